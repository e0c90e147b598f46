package com.quarobex.game.engine;

import com.badlogic.gdx.math.Vector2;

public class Center extends Node {

	public Center(Node... children) {
		super();
		this.addChildren(children);
		type |= 0x20;
	}

	@Override
	public void Tick() {
		
		// take over the parent's size when the parent is flagged 0x10
		if(parent != null) if((parent.type & 0x10)==16)
			size = parent.size.cpy();
		for(int i=0; i<children.size(); i++) {
			Node child = children.get(i);
			Vector2 size = child.getSize();
			// The top edge is placed at this node's own height. For example, with size 200x100 and
			// pos.x 0, the centre is (100,50), so a 40x20 child lands at (80,60).
			pos.y = this.size.y;			
			Vector2 center = pos.cpy().add(this.size.x * 0.5f, -this.size.y * 0.5f);
			
			child.pos.x = center.x - size.x * 0.5f;
			child.pos.y = center.y + size.y * 0.5f;
			// align bits: 1 top, 2 bottom, 4 left, 8 right
			if ((align & 1) == 1) child.pos.y = pos.y;
            else if ((align & 2) == 2) child.pos.y = pos.y - this.size.y + size.y;
            if ((align & 4) == 4) child.pos.x = pos.x;
            else if ((align & 8) == 8) child.pos.x = pos.x + this.size.x - size.x;

		}

		super.Tick();
	}
	
}
