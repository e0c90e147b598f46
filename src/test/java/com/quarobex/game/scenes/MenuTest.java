/*
 * Drives the menu with real taps and key presses on a freshly started game and checks which scene
 * becomes active. Each menu button opens its scene, and that scene's back button or the Android
 * back key returns to the menu. The gear opens the difficulty index, whose buttons set the board
 * and mode. The desktop-only keys W and S change the top score, and Q quits. Scenes are looked up
 * in Scene.scenes by key and compared by identity.
 */
package com.quarobex.game.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Scene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import renderer.ShadowGLES20Status;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Status.class)
public class MenuTest {
	GameRun run;
	Menu menu;

	@Before
	public void start() {
		run = GameRun.fresh("menu-test");
		menu = (Menu) Scene.scenes.get("menu");
	}

	/**
	 * The key doubles as the failure message, so a failed check names the scene that was expected.
	 */
	void assertScene(String key) {
		assertSame(key, Scene.scenes.get(key), Scene.activeScene);
	}

	@Test
	public void buttonsOpenTheirScenesAndBackButtonsReturn() {
		run.tap(menu.hscores);
		assertScene("highscores");
		run.tap(((HighScores) Scene.activeScene).back);
		assertScene("menu");
		run.tap(menu.help);
		assertScene("help");
		run.tap(((Help) Scene.activeScene).back);
		assertScene("menu");
		run.tap(menu.credits);
		assertScene("credits");
		run.tap(((Credits) Scene.activeScene).back);
		assertScene("menu");
		run.tap(menu.play);
		assertScene("mines");
	}

	@Test
	public void keysOpenScenesAndAndroidBackReturns() {
		run.key(KeyEvent.KEYCODE_H);
		assertScene("help");
		run.key(KeyEvent.KEYCODE_BACK);
		assertScene("menu");
		run.key(KeyEvent.KEYCODE_C);
		assertScene("credits");
		run.key(KeyEvent.KEYCODE_BACK);
		assertScene("menu");
		// High scores are reached by a tap here. Only help, credits and play are opened by keys.
		run.tap(menu.hscores);
		assertScene("highscores");
		run.key(KeyEvent.KEYCODE_BACK);
		assertScene("menu");
		run.key(KeyEvent.KEYCODE_SPACE);
		assertScene("mines");
	}

	@Test
	public void gearOpensDifficultyWhoseButtonsStartTheGame() {
		run.tap(menu.settings);
		assertScene("index");
		// index is read once and reused later, because changing to index brings back the same
		// registered instance.
		Index index = (Index) Scene.activeScene;
		run.tap(index.back);
		assertScene("menu");
		run.tap(menu.settings);
		run.key(KeyEvent.KEYCODE_BACK);
		assertScene("menu");

		run.tap(menu.settings);
		// Hardcore and brutal both set hardmode. Brutal also builds a 7 by 7 grid of 49 cells, and
		// classic clears hardmode on the 5 by 5 grid of 25.
		run.tap(index.hardcore);
		assertScene("mines");
		assertTrue(Mines.hardmode);
		// The scene is switched directly rather than through the menu. The two frames draw the
		// change before the next tap settles.
		Scene.changeScene("index");
		run.frames(2);
		run.tap(index.brutal);
		assertScene("mines");
		assertEquals(49, ((Mines) Scene.activeScene).grid.children.size());
		assertTrue(Mines.hardmode);
		Scene.changeScene("index");
		run.frames(2);
		run.tap(index.classic);
		assertScene("mines");
		assertFalse(Mines.hardmode);
		assertEquals(25, ((Mines) Scene.activeScene).grid.children.size());
	}

	@Test
	public void onDesktopWAndSCycleTheTopScoreAndQQuits() {
		// Without Game.desktop, W leaves the top score at 0. With it, W makes the top score 10 and
		// S makes it 110, and each value brings its own menu subtitle.
		run.key(KeyEvent.KEYCODE_W);
		assertEquals(0f, Mines.scores.get(0), 0);
		Game.desktop = true;
		run.key(KeyEvent.KEYCODE_W);
		assertEquals(10f, Mines.scores.get(0), 0);
		assertEquals("\nquite impressive for a [o]bird[]", Menu.subtitle.text);
		run.key(KeyEvent.KEYCODE_S);
		assertEquals(110f, Mines.scores.get(0), 0);
		assertEquals("now [o]show off[] until your friends [ro]abandon[] you", Menu.subtitle.text);

		run.key(KeyEvent.KEYCODE_Q);
		// The finish takes effect only once the main looper runs its queued work, so the looper is
		// idled before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(run.activity.isFinishing());
	}
}
