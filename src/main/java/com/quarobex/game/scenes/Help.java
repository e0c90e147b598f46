/*
 * A help screen: one wrapped instruction label at full font size over an orange back button,
 * centred on screen. Each tick runs the children's update, switches to the menu scene when back is
 * tapped or the platform back key is held, and then draws the background before the children.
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

public class Help extends Scene {
	TextButton back = new TextButton("back!");
	public Help() {
		Label instructions = new Label("[r]Knight[] moves just like in [o] chess []"
				+ "\n\nTap the [r]orange tiles[] to []move[] to them"
				+ "\n\nCatch the [SCARLET]apple[] before time runs out"
				+ "\n\n[r]score[] depends on the [r]difficulty[] and your [o]speed[]" 
				+ "\n\n[r]Pineapple[] gives [o]4x[] [r]score[] but [r]no[o] time[][]" 
				+ "\n\nYou can [r]pause[] the game [o]3[] times"
				+ "\n\n");
		instructions.fsize = 1.0f;
		instructions.wrap = true;
		Column menu = new Column(instructions);
		menu.easey = true;
		// The label's column is wrapped in a second column with the button, so the scrolling text
		// and the button are laid out as one centred block.
		menu = new Column(menu, back );
		menu.pscale.x = .9f;
		back.setColor(0.9f, 0.4f, 0.2f);
		back.weight = 0.1f;
		addChild(new Center(menu));
	}
	
	public void Tick() {
		super.Tick();
		if(back.tapped || Gdx.input.isKeyPressed(Keys.BACK))Scene.changeScene("menu");
		Draw();
	}
	
	public void Draw() {
		Game.background();
		super.Draw();
	}
	
}
