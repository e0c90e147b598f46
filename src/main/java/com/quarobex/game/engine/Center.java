/*
 * A Node that places each child inside its own box on every Tick. Children are centred by default,
 * or pushed to an edge by the TOP, BOTTOM, LEFT and RIGHT bits of align.
 */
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
		
		// take over the parent's size when the parent is a scene
		if(parent != null) if((parent.type & SCENE)==SCENE)
			size = parent.size.cpy();
		for(int i=0; i<children.size(); i++) {
			Node child = children.get(i);
			Vector2 size = child.getSize();
			// The top is set to the box height with y up. For example, a 100-high box gives a
			// 20-high child a top of 50 + 10 = 60.
			pos.y = this.size.y;			
			Vector2 center = pos.cpy().add(this.size.x * 0.5f, -this.size.y * 0.5f);
			
			child.pos.x = center.x - size.x * 0.5f;
			child.pos.y = center.y + size.y * 0.5f;
			if ((align & TOP) == TOP) child.pos.y = pos.y;
            else if ((align & BOTTOM) == BOTTOM) child.pos.y = pos.y - this.size.y + size.y;
            if ((align & LEFT) == LEFT) child.pos.x = pos.x;
            else if ((align & RIGHT) == RIGHT) child.pos.x = pos.x + this.size.x - size.x;

		}

		super.Tick();
	}
	
}
