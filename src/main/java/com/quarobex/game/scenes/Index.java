/*
 * A difficulty picker with three large buttons, a title and a back button. Tapping a difficulty
 * writes the board size and hard flag into Mines' static fields and switches to the mines scene;
 * back or the platform back key returns to the menu.
 */
package com.quarobex.game.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.quarobex.game.engine.Center;
import com.quarobex.game.engine.Column;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Label;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.engine.Spacer;
import com.quarobex.game.engine.TextButton;

public class Index extends Scene {
	
	TextButton classic ,hardcore,brutal,back;
	TextButton title;
	Column buttons;
	
	public Index() {
		
		// fscale and the static TextButton styles are changed around each group of buttons, then
		// restored.
		Game.fscale = 1.6f;
		
		TextButton.rradius = 30f;
		TextButton.fcolor.set(0.4f, .5f, 1f);
		TextButton.fcolor.set(0.99f,0.5f,0.29f).scl(0.9f);
		classic = new TextButton("classic");
		hardcore = new TextButton("hardcore");
		brutal = new TextButton("brutal");
		// The font colour is reset to white so buttons built later, here and elsewhere, do not
		// keep the orange.
		TextButton.fcolor.set(1f,1f,1f);
		
		Game.fscale = 1.0f;
		TextButton.rradius = 100f;
		back = new TextButton("back");
		title = new Label("Select Difficluty");
		title.scale = 1280f/Game.width ;
		
		back.zindex = 4;
		back.setColor(.9f, 0.4f, 0.2f);
		title.color.set(0.5f,0.6f,0.99f); 
		title.color.set(1.0f,0.7f,0.4f);
		  
		buttons = new Column();
		children.add(title);
		buttons.addChildren(classic, hardcore, brutal);
		
		buttons.padding = 2.4f;
		back.weight = 0.12f;
		title.weight = 0.3f;
		buttons.weight = 0.5f;
		Column  menu = new Column(title,buttons,new Spacer(),back );
		menu.padding = 3;
		addChild(new Center(menu));
		Game.fscale = 1f;
	}
	
	public void Tick() {

	
		// Classic is a 5x5 board without hard mode, hardcore is 5x5 with it and brutal is 7x7 with
		// it.
		if(classic.tapped || hardcore.tapped || brutal.tapped)
		{
			if(classic.tapped ) 
			{
	
				Mines.columns = 5;
				Mines.rows = 5;
				Mines.hardmode = false;
			}
			else if(hardcore.tapped )
			{
				Mines.columns = 5;
				Mines.rows = 5;
				Mines.hardmode = true;
			}
			
			else if(brutal.tapped )  {
				Mines.columns = 7;
				Mines.rows = 7;
				Mines.hardmode = true;
			}
			// The Mines fields are set before the scene change, so the new game reads the chosen
			// size.
			changeScene("mines");
		}
		
		if(back.tapped || Gdx.input.isKeyPressed(Keys.BACK))Scene.changeScene("menu");
		super.Tick();
		Draw();
	}
	
	public void Draw() {
		Game.background();
		super.Draw();
	}
}
