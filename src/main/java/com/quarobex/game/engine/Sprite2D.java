package com.quarobex.game.engine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Sprite2D extends Node{
	static public float rradius;
	static public SpriteBatch batch;
	public Vector3 tint;
	public Sprite sprite;
	public float alpha=1;
	public float radius=0;

	public Sprite2D(){
		//colored sprite built from the 1px white texture
		type |= SPRITE;
		sprite = new Sprite( Game.twhite );
		tint = new Vector3(1,1,1);
		radius = rradius;
	}

	public Sprite2D(String path){
		type |= SPRITE;
		sprite = Game.getSprite(path);
		tint = new Vector3(1,1,1);
		radius = rradius;
	}

	public
	void Draw() {
		// pos is the top-left corner, while the sprite is positioned from its bottom edge.
		sprite.setPosition( pos.x, pos.y-size.y );
		sprite.setSize( size.x, size.y );
		// Drawn only while the SPRITE bit, set by both constructors, is on.
		if((type&SPRITE)==SPRITE) {
			sprite.setColor(tint.x,tint.y,tint.z,alpha);
			if(radius>0) {
				Rounded(pos,size,radius);
			}
			else
				sprite.draw( Game.batch );
			sprite.setColor(1,1,1,1);//reset tint
		}
		
	}

	public void Rounded(Vector2 pos, Vector2 size, float r) {
		// The radius scales with the shorter side and is capped at half of each side. For example,
		// radius 40 on 200x100 gives 40*100*0.005 = 20.
		r = r*Math.min(this.size.x,this.size.y) * 0.005f;
		r = Math.min(this.size.x*0.5f,r);
		r = Math.min(this.size.y*0.5f,r);
		//full-width band
		sprite.setSize(size.x, size.y - r*2);
		sprite.setPosition(pos.x,pos.y-size.y+r);
		sprite.draw( Game.batch );
		//full-height band
		sprite.setSize(size.x- r*2, size.y);
		sprite.setPosition(pos.x+ r,pos.y-size.y);
		sprite.draw( Game.batch );
		// batch.draw uses the batch colour, not the sprite's, so the tint is copied there. The
		// negative sizes mirror the one corner texture into each corner.
		Game.batch.setColor(tint.x,tint.y,tint.z,alpha);
		//bottom right corner
		Game.batch.draw(Game.corner,pos.x+size.x-r,pos.y-size.y,r,r);
		//bottom left corner
		Game.batch.draw(Game.corner,pos.x+ r,pos.y-size.y,-r,r);
		//top right corner
		Game.batch.draw(Game.corner,pos.x+size.x-r,pos.y,r,-r);
		//top left corner
		Game.batch.draw(Game.corner,pos.x+ r,pos.y,-r,-r);
	}
}
