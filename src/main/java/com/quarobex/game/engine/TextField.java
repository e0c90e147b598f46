/*
 * An editable text field built on a toggle button. While toggled, Tick moves the cursor, blinks
 * the beam sprite and inserts the static typed string at the cursor when istyped is set. It then
 * clears both fields, so each input applies once. isdone is true only on the tick in which Enter
 * or a click outside ends the edit.
 */
package com.quarobex.game.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class TextField extends TextButton{
	public static boolean istyped=false;
	public static String otext = "",typed="";
	int cursor=0;
	public boolean isdone=false;
	float blinktime = 0.6f,blink = blinktime;
	Sprite2D ibeam;
	public TextField(String text) {
		super(text);
		istoggle = true;
		ibeam = new Sprite2D();
	}
	@Override
	public void Tick() {
		super.Tick();
		isdone = false;
		if(toggle) {
			blink = blink + Gdx.graphics.getDeltaTime();

	
			// blink cycles over 1.2 s, and the beam shows in the half above blinktime.
			if(blink> blinktime*2)
				blink = 0;
			if(tapped) {
				blink = blinktime;
				cursor = text.length();
				Gdx.input.setOnscreenKeyboardVisible(true);
				typed = "";
				// otext keeps the text as it was before this edit.
				otext = text;
			}

			if(Gdx.input.isKeyJustPressed(Keys.ENTER) || ( Game.clicked && !hover) ) {
				toggle = false;
				Gdx.input.setOnscreenKeyboardVisible(false);
				isdone =true;
			}

			if(Gdx.input.isKeyJustPressed(Keys.RIGHT))
				cursor++;
			if(Gdx.input.isKeyJustPressed(Keys.LEFT))
				cursor--;

			cursor = Math.max(0,cursor);
			cursor = Math.min(text.length(),cursor);

			//update ibeam
			ibeam.pos.y = pos.y-size.y;
			ibeam.pos.x = pos.x-4;
			// The negative height together with the shifted y places the beam over the field's
			// full height.
			ibeam.size.y = -size.y;
			ibeam.size.x = 2;
			ibeam.tint.set(1,1,0);

			ibeam.zindex = zindex+1;


			if(blink>blinktime) {
				ibeam.Paint();
			}
			ibeam.Tick();

			GlyphLayout layout = new GlyphLayout();
			Game.font.getData().setScale(scale);
			layout.setText(Game.font, text.substring(0,cursor),Color.WHITE,size.x,halign,wrap);
			// The beam sits after the cursor's prefix, measured at the current scale.
			ibeam.pos.x = pos.x+offx+layout.width;
			boolean back = Gdx.input.isKeyPressed(Keys.BACKSPACE)||Gdx.input.isKeyJustPressed(Keys.DEL);
			// Only fewer than 25 characters accept input, and the cursor advances one place.
			if(istyped && !back&& text.length()<25) {
				System.out.println("typed :"+cursor+" time:"+Game.time);
				text = text.substring(0,cursor)+typed+text.substring(cursor,text.length());
				resized = true;
				cursor++;
				blink = blinktime;
			}
			// Removes the character before the cursor and puts typed in its place; the cursor>0
			// test keeps substring in range.
			if((Gdx.input.isKeyJustPressed(Keys.BACKSPACE)||(istyped&&back)) && cursor>0){
				System.out.println("cursor:"+cursor+" time:"+Game.time);
				text = text.substring(0,cursor-1)+typed+text.substring(cursor,text.length());
				resized = true;
				cursor--;
				blink = blinktime;
			}
		
			istyped = false;typed="";
		}
	}

	@Override
	public
	void Draw() {
		Game.batch.setColor(0.5f,0.5f,0.5f,1);
		// A gray border one pixel wider on every side, drawn before the label.
		Game.batch.draw(Game.twhite,pos.x-1,pos.y-1-size.y, size.x+2,size.y+2);
		super.Draw();
	}



}
