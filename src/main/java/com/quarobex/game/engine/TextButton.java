/*
 * A button that shows its text centered, taking its colors from the shared bcolor and fcolor. Draw
 * rebuilds the GlyphLayout and scale only after the size differs from psize or setText sets
 * resized. In wrap mode, getfsize searches for a scale at which the wrapped text fits the height.
 */
package com.quarobex.game.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class TextButton extends Button{

	public static Vector3 fcolor = new Vector3(0.8f,0.9f,0.99f),
	bcolor = new Vector3(0.968f,0.902f,0.209f);

	public Vector3 color;
	public float lw,lh,offx,offy;
	// layout provides length of text to dynamically align
	// and center the string.
	public GlyphLayout layout;
	public boolean wrap=false;
	public Vector2 psize;
	public boolean resized=false;
	public float falpha=1;
	public float scale=1;
	public float pad=0;
	public float fsize = 1;
	public short halign = 1;

	public String text;
	public TextButton(String text){
		super();
		type |= LABEL;
		this.text = text;
		color = fcolor.cpy();
		layout   = new GlyphLayout();
		scale =  Game.fscale*Game.height*0.2f;
		// Sized to the text measured at a height-based scale; scale is then reset to 1 and used
		// until the first relayout.
		size.set(getTSize());
		psize = this.size.cpy();
		Tick();
		ucolor = bcolor.cpy();
		dcolor = bcolor.cpy().scl(0.8f);
		hcolor = bcolor.cpy().scl(1.2f);
		vclamp(hcolor);
		scale = 1;
	}
	@Override public
	void Tick() {
		if(parent!=null) {
		}
		super.Tick();
	}

	public
	void Draw(){
		resized = resized || !psize.equals(size);
		if(!draw)
			return;
		super.Draw();

		if(resized) {
			if(wrap)
				scale = getfsize();
			else {
				// The smaller of a width factor and a height factor, e.g. 500x100 gives min(0.96,
				// 0.81) = 0.81, times fsize.
				scale = Math.min(size.x*0.0016f*1.2f, size.y*0.009f*0.90f);
				// The floor keeps the scale positive when the size is zero.
				scale = Math.max(0.000001f,scale)*fsize;
			}
			Game.font.getData().setScale(scale);
			layout.setText(Game.font, text,Color.WHITE,size.x,halign,wrap);
			lw = layout.width;
			lh = layout.height;
			resized = false;
		}

		offx = (size.x-lw)*0.5f;
		// pos is the top edge with y growing upward, so offy is negative, e.g. height 50 and lh 20
		// give -15.
		offy = (-size.y+lh)*0.5f;
		// Game.font is shared with other labels, so its scale is set again before each draw.
		Game.font.getData().setScale(scale);
		Game.font.setColor(color.x,color.y,color.z,falpha);
		if(wrap)
			Game.font.draw(batch,text,pos.x,pos.y+offy,size.x,halign,true);
		else{
			Game.font.draw(batch,text,
					pos.x + offx,
					pos.y + offy,lw, halign, false);
		}
		// Stored for the next frame's size-change test.
		psize.set(size);
	}

	public
	Vector2 getTSize() {
		// For example, a height of 900 gives scale 2.
		float tsca = Game.height/900f*2;
		Vector2 tsize = size.cpy();
		Game.font.getData().setScale(tsca);
		layout.setText(Game.font,text);
		tsize.x = layout.width;
		tsize.y = layout.height;
		return tsize;
	}

	//Dynamic font adjuster
	public
	float getfsize() {
		//find a scale at which the text fits the height
		if(size.x<0.01f||size.y<0.01f)return 0.4f;
		int i=0;
		float lheight = 5000;
		float asca=1;
		Game.font.getData().setScale(asca);
		layout.setText(Game.font,text,Color.WHITE, size.x*0.7f,halign,wrap);
		// Starts at three times the scale estimated to fill 90% of the height, then shrinks 3% per
		// pass.
		asca = asca*size.y*0.9f/layout.height*3;
		while( lheight > size.y * 0.9f){
			Game.font.getData().setScale(asca);
			layout.setText(Game.font,text,Color.WHITE, size.x*0.7f,halign,wrap);
			lheight = layout.height;
			// Shrunk after measuring, so the returned value is 0.97 times the last scale that fit.
			asca *= 0.97f;
			i++;
		}
		System.out.println(i+" fsize attempts " +asca);
		return asca*fsize;
	}	
	public void setText(String str) {
		text = str;
		// Forces Draw to lay out the new text.
		resized = true;
	}

}
