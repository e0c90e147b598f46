/*
 * A credits screen: a wrapped, shrunken text block, a version line and a back button, stacked and
 * centred. Each tick updates the children, returns to the menu scene on back, then draws the
 * background before them.
 */
package com.quarobex.game.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.quarobex.game.engine.Center;
import com.quarobex.game.engine.Column;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Label;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.engine.TextButton;

public class Credits extends Scene{
	TextButton back = new TextButton("back!");
	public Credits() {
		Label about = new Label("[r]developer:[]\n alex [#404b57]doe[]\n\n "
				+ "[r]Testers:[]\nSam\n Robin\n Casey\n \n\n[r]framework:[]\n lib[ro]GDX[]\n\n"
				+ "[r]font:[]\n ubuntu");
		about.fsize  =	0.64f;
		about.wrap = true;
		Column menu = new Column(about);
		menu.easey = true;
		
		Label  version = new Label("[ro]version: []"+Game.version);
		version.weight = .05f;
		// The text column is nested inside this outer column, so only it carries easey while the
		// version label and button take small fixed weights.
		menu = new Column(menu, version, back);
		menu.pscale.x = .9f;
		back.setColor(0.9f, 0.4f, 0.2f);
		back.weight = 0.1f;
		addChild(new Center(menu));
	}
	
	public void Tick() {
		super.Tick();
		// isKeyPressed reports a key held right now, so the menu scene is requested on every tick
		// the back key stays down.
		if(back.tapped || Gdx.input.isKeyPressed(Keys.BACK))Scene.changeScene("menu");
		Draw();
	}
	
	public void Draw() {
		Game.background();
		super.Draw();
	}
}
