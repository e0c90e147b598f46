/*
 * A Sprite2D that tracks pointer state on each Tick: hover from Game.mp, down while hovered and
 * Game.clicked are both true, right-button state, just-pressed and tapped edges, and an optional
 * toggle. Its tint is picked from normal, hover and down colours, which setColor and setTColor
 * derive from one base colour.
 */
package com.quarobex.game.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Button extends Sprite2D {
	public boolean down, hover;
	public boolean pdown, rdown, rpdown, jdown, tapped;
	public boolean toggle = false, istoggle = false;
	public Vector3 hcolor = new Vector3(.4f,.45f,.5f);
	public Vector3 dcolor = new Vector3(.15f,.2f,.25f);
	public Vector3 orange = new Vector3(1.0f,.6f,.2f);

	public Vector3 ucolor = new Vector3(.25f, .3f, .35f);
	
	public void setTColor(float r, float g, float b) {
		ucolor.set(r,g,b);
		hcolor = ucolor.cpy().add(0.1f);
		dcolor = ucolor.cpy().add(-0.1f);
	}


	public void setColor(Vector3 temp) {
		setColor(temp.x, temp.y, temp.z);
	}

	/**
	 * Down is 80% and hover is 120% of the base, with each channel capped at 1. For example, (0.5,
	 * 0.9, 0.2) gives a hover colour of (0.6, 1, 0.24).
	 */
	public void setColor(float r,float g,float b) {
		ucolor.set(r,g,b);vclamp(ucolor);
		dcolor.set(r,g,b).scl(0.8f);vclamp(dcolor);
		hcolor.set(r,g,b).scl(1.2f);vclamp(hcolor);


	}

	public static void vclamp(Vector3 temp) {
		temp.x = Math.min(1,temp.x);
		temp.y = Math.min(1,temp.y);
		temp.z = Math.min(1,temp.z);
	}
	
	public Button() {
		super();
		type |= BUTTON;
	}
	
	@Override
	public void Tick() {
		super.Tick();
		Vector2 mp = Game.mp;
		hover = contains(mp,pos,size);
		boolean fingerInside = contains(Game.fmp,pos,size);

		// Last frame's values are saved before down and rdown are recomputed. This is what lets
		// jdown be true only on the first frame of a press.
		pdown = down;
		rpdown = rdown;
		down =  hover && (Game.clicked);
		rdown =  hover && (Gdx.input.isButtonPressed(Input.Buttons.RIGHT));
		jdown = down && !pdown;

        // a tap is a release while the pointer is still over the button
        tapped = pdown && !down && hover && fingerInside;

		if(istoggle) {
			if(tapped) toggle ^= true;
		}
		// The hover colour is skipped on mobile, and being down or toggled overrides either
		// colour.
		if(hover && (!Game.mobile)) {
			tint.set(hcolor);
		}
		else tint.set(ucolor);
		if (down || toggle) {
			tint.set(dcolor);
		}

	}
	
	
	@Override
	public void Draw() {
		super.Draw();
	}
}
