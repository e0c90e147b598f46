/*
 * A board cell drawn as an IconButton. Each cell keeps its grid coordinates and a value code,
 * while static fields hold the knight's position px, py and the shared sprites. Tick updates the
 * button state, recomputes the cell's center from pos and size, and applies a fixed warm tint.
 * Draw renders the tile only while fine is true, then overlays the knight where px, py match this
 * cell. It draws an apple for value 2, a glowing spider for 3 and a glowing pineapple for 4.
 */
package com.quarobex.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.IconButton;

public class Cell extends IconButton {
	public int x, y;
	public boolean opened, ismine, isflagged;
	
	public int value = 0;
	public boolean fine = true;
	public Vector2 center;
	public static float ix, iy;
	public static int enemy = 0;
	public static int px = 2,py=2, apple, papple;
	public static int ppx, ppy;
	static boolean startup = true;

	public static Sprite flag, spider, mine, circle, round, knight, sapple, pineapple, glow;
	public Cell(int nx, int ny) {
		x = nx;
		y = ny;
		drawicon = false;
		pos.set(1216, 656);
		center = new Vector2();
		// shared sprites are loaded once, by the first cell
		if(startup) {
			startup = false;
			round = Game.getSprite("rounded.png");
			circle = Game.getSprite("circle.png");
			sapple = Game.getSprite("apple.png");
			knight = Game.getSprite("wknight.png");
			pineapple = Game.getSprite("pineapple.png");
			glow = Game.getSprite("glow.png");
			circle.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	@Override
	public void Tick() {
		if(px == x && py == y && px == ppx && py == ppy) {			
		}
		super.Tick();
		// pos is the top-left corner with y pointing up, so the center lies half a width right and
		// half a height below it. For example, pos (100, 300) and size (64, 64) give (132, 268).
		center.set(pos.x + size.x/2, pos.y - size.y/2);
		tint.set(0.999f, 0.92f, 0.62f);
	}

	
	@Override
	public void Draw() {
		zindex = 0;
		if(fine) super.Draw();

		itint.set(1, 1, 1);
		if(px == x && py == y) drawIcon(knight);


		if(value == 2) drawIcon(sapple);
		if(value == 3) {
			itint.set(0.99f, 0.4f, 0.1f);
			fraction = 1.4f;
			drawIcon(glow);
			itint.set(1,1,1);
			fraction = 0.78f;
			drawIcon(spider);
			zindex = 1;
		}
		if(value == 4) {
			fraction = 1.7f;
			drawIcon(glow);
			itint.set(1,1,1);
			fraction = 0.78f;
			drawIcon(pineapple);
			zindex = 1;
		}
	}
}
