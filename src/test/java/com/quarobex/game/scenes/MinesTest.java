/*
 * Plays the mines scene through taps and frames, starting from the menu's play button. It covers
 * moving the knight onto the apple, the pineapple bonus, the limit of three pauses, the
 * confirmation dialogs, time-out endings with the high-score list read back on the next start, and
 * the desktop revive countdown. Most tests shorten the clock by setting mines.time just above zero
 * and drawing a few frames.
 */
package com.quarobex.game.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.quarobex.game.Cell;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.engine.Scene.State;
import com.quarobex.game.engine.TextButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import renderer.ShadowGLES20Status;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Status.class)
public class MinesTest {
	GameRun run;
	Mines mines;

	@Before
	public void play() {
		run = GameRun.fresh("mines-test");
		run.tap(((Menu) Scene.activeScene).play);
		mines = Mines.mines;
		assertSame(mines, Scene.activeScene);
		// Waits out the scene's entry animation, so the cell positions the taps aim at are final.
		run.settle();
	}

	Cell cell(int index) {
		return (Cell) mines.grid.children.get(index);
	}

	void timeOut() {
		// With 0.01 seconds left, the clock runs out within three 16 ms frames and the round ends
		// without waiting the full time.
		mines.time = 0.01f;
		run.frames(3);
	}

	@Test
	public void tapOnAnOrangeCellMovesTheKnightAndCatchesTheApple() {
		int apple = Cell.apple;
		// The apple's cell carries the orange tint (1, 0.7, 0.3).
		assertEquals(new Vector3(1, 0.7f, 0.3f), cell(apple).tint);
		// 10.4 seconds is the allowance that RulesTest scales. Catching right away uses almost
		// none of it, which scores the top 3 points, and the clock must still read within 0.2 of
		// 10.4 afterwards.
		mines.time = 10.4f;
		run.tap(cell(apple));

		// The knight's cell index is row times columns plus column, and it must equal the tapped
		// apple. A new apple, marked with value 2, then appears somewhere else.
		assertEquals(apple, Cell.py * Mines.columns + Cell.px);
		assertEquals(3, Mines.score);
		assertEquals(10.4f, mines.time, 0.2f);
		assertNotEquals(apple, Cell.apple);
		assertEquals(2, cell(Cell.apple).value);
	}

	@Test
	public void everyFifthAppleBringsAPineappleThatLeavesTheClockAlone() {
		// Four apples are already counted, so this catch is the fifth and it brings a pineapple,
		// marked with value 4.
		mines.napples = 4;
		run.tap(cell(Cell.apple));
		assertTrue(Cell.papple >= 0);
		assertEquals(4, cell(Cell.papple).value);

		int score = Mines.score;
		mines.time = 5;
		// The knight is placed on the pineapple directly instead of by a tap, so one frame
		// collects it. It scores depth times 4 and leaves the clock at 5.
		Cell.px = Cell.papple % Mines.columns;
		Cell.py = Cell.papple / Mines.columns;
		run.frames(1);
		assertEquals(score + mines.depth * 4, Mines.score);
		assertEquals(5, mines.time, 0.1f);
		assertEquals(-1, Cell.papple);
	}

	@Test
	public void pausesAtMostThreeTimesAndTheAppPausingPausesTheGame() throws InterruptedException {
		// The app pausing counts as the first of the three pauses. After two more pause-and-resume
		// rounds the button hides.
		run.pauseAndResumeApp();
		assertEquals(State.paused, mines.state);
		assertTrue(Game.paused);
		run.tap(mines.pause);
		assertEquals(State.playing, mines.state);
		for (int i = 0; i < 2; i++) {
			run.tap(mines.pause);
			assertEquals("paused", mines.status.text);
			assertEquals(State.paused, mines.state);
			run.tap(mines.pause);
			assertEquals(State.playing, mines.state);
		}
		assertFalse(mines.pause.visible);
		// Calls the listener's pause as the backend does on an app pause. A fourth pause is
		// refused, and the game keeps playing.
		Gdx.app.getApplicationListener().pause();
		run.frames(2);
		assertEquals(State.playing, mines.state);
	}

	@Test
	public void restartAndGoHomeAskFirst() {
		run.tap(mines.pause);
		run.tap(mines.gohome);
		assertEquals(State.dialog, mines.state);
		assertTrue(mines.exdialog.visible);
		// Answering no to the home dialog goes back to the paused state, not to playing.
		run.tap(mines.nsure);
		assertEquals(State.paused, mines.state);
		run.tap(mines.pause);

		// Catches an apple first, so there is a score for the reset dialog to keep or clear.
		run.tap(cell(Cell.apple));
		run.tap(mines.reset);
		assertEquals(State.dialog, mines.state);
		run.tap(mines.nsure);
		assertEquals(State.playing, mines.state);
		assertTrue(Mines.score > 0);
		run.tap(mines.reset);
		run.tap(mines.ysure);
		assertEquals(State.playing, mines.state);
		assertEquals(0, Mines.score);

		// Home asks first from play too, and yes leaves for the menu.
		run.tap(mines.gohome);
		run.tap(mines.ysure);
		assertSame(Scene.scenes.get("menu"), Scene.activeScene);
	}

	@Test
	public void timeOutEndsTheGameAndTheMenuReadsTheTopFiveBackOnTheNextStart() {
		timeOut();
		assertEquals(State.loser, mines.state);
		assertEquals("Game Over!", mines.status.text);

		// The first round ends at 0 with Game Over. After a restart, a score of 7 beats the stored
		// zeros and shows New High Score.
		run.tap(mines.reset);
		Mines.score = 7;
		timeOut();
		assertEquals("New High Score!", mines.status.text);

		// A new GameRun without reset keeps scores.data. The menu reads 7 back as the top score,
		// which picks the subtitle and fills the first high-score row.
		run = new GameRun("mines-test");
		assertEquals(7f, Mines.scores.get(0), 0);
		assertEquals("\n[o]baby[] steps\n", Menu.subtitle.text);
		run.tap(((Menu) Scene.activeScene).hscores);
		run.frames(2);
		assertEquals(" 7", ((TextButton) HighScores.scores.children.get(0)).text);
	}

	@Test
	public void onDesktopTimeOutFirstOffersAReviveCountdown() {
		// In desktop mode a time-out first offers the revive, and the state arrives some frames
		// later, hence waitFor. Declining loses at once.
		Game.desktop = true;
		timeOut();
		run.waitFor(() -> mines.state == State.saveme);
		run.frames(2);
		assertEquals("5", mines.countdown.text);
		run.tap(mines.nothanks);
		assertEquals(State.loser, mines.state);

		run.tap(mines.reset);
		timeOut();
		run.waitFor(() -> mines.state == State.saveme);
		// With 0.05 seconds left, the revive countdown runs out within five 16 ms frames and the
		// round is lost.
		mines.rewardtimer = 0.05f;
		run.frames(5);
		assertEquals(State.loser, mines.state);
	}
}
