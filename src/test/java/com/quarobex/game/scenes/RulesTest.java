/*
 * Calls the mines scene's rule methods directly on a fresh 5 by 5 board, without taps. It covers
 * knight moves, how far the apple spawns from the knight, how speed and depth set a catch's
 * points, the five stored top scores and their 20-byte file, the daily refill of lives, and
 * editing the player name field. Cell.px and Cell.py are static, so setting them moves the knight
 * for the next rule call.
 */
package com.quarobex.game.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.quarobex.game.Cell;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.engine.TextField;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import renderer.ShadowGLES20Status;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Status.class)
public class RulesTest {
	GameRun run;
	Mines mines;

	@Before
	public void start() {
		run = GameRun.fresh("rules-test");
		mines = Mines.mines;
	}

	/**
	 * Places the knight at column x, row y and collects its legal moves as cell indexes, row times
	 * 5 plus column. The expected lists below are in ascending order.
	 */
	ArrayList<Integer> movesFrom(int x, int y) {
		ArrayList<Integer> moves = new ArrayList<>();
		Cell.px = x;
		Cell.py = y;
		mines.getMovables(moves);
		return moves;
	}

	@Test
	public void knightMovesFromTheCentreAnEdgeAndACorner() {
		// From the centre (2,2) all eight moves fit, and from the middle of the left edge four do.
		// From a corner only two fit: 7, which is (2,1), and 11, which is (1,2).
		assertEquals(Arrays.asList(1, 3, 5, 9, 15, 19, 21, 23), movesFrom(2, 2));
		assertEquals(Arrays.asList(1, 7, 17, 21), movesFrom(0, 2));
		assertEquals(Arrays.asList(7, 11), movesFrom(0, 0));
	}

	@Test
	public void theAppleWalksAsManyKnightMovesAsItsDepth() {
		// The starts are the centre, a corner, an edge and the cell one step in diagonally. Forty
		// tries per depth exercise the random choice.
		for (int start : new int[] { 12, 0, 10, 6 }) {
			int x = start % 5, y = start / 5;
			List<Integer> one = movesFrom(x, y);
			List<Integer> two = new ArrayList<>();
			for (int cell : one)
				two.addAll(movesFrom(cell % 5, cell / 5));
			for (int depth = 1; depth <= 4; depth++)
				for (int n = 0; n < 40; n++) {
					Cell.px = x;
					Cell.py = y;
					int apple = mines.spawnApple(depth);
					// spawnApple must leave the knight where it was and mark the apple's cell with
					// 2. The mark is then cleared, so the next try starts from an empty board.
					assertEquals(start, Cell.py * 5 + Cell.px);
					assertEquals(2, ((Cell) mines.grid.children.get(apple)).value);
					((Cell) mines.grid.children.get(apple)).value = 0;
					assertTrue(apple != start);
					// Only depth 1 lands on a cell one move away. Depth 2 lands on a cell two
					// moves away, and depth 4 never does.
					assertEquals("depth " + depth, depth == 1, one.contains(apple));
					if (depth == 2)
						assertTrue(two.contains(apple));
					if (depth == 4)
						assertFalse(two.contains(apple));
				}
		}
	}

	@Test
	public void speedAndDepthMultiplyTheScore() {
		// depth, share of the allowance used, points
		float[][] cases = { { 1, 0.05f, 3 }, { 1, 0.1f, 2 }, { 1, 0.2f, 1 }, { 4, 0.2f, 12 }, { 4, 0.4f, 8 },
				{ 4, 0.6f, 4 } };
		// Each case rebuilds the board and marks the knight's own cell with the apple value, so
		// Step scores a catch. The clock keeps 10.4 times the unused share. Depth 1 scores 3, 2
		// and 1 at 5%, 10% and 20% used, while depth 4 scores 12, 8 and 4 at 20%, 40% and 60%.
		for (float[] c : cases) {
			mines.Reset(5, 5);
			mines.depth = (int) c[0];
			((Cell) mines.grid.children.get(Cell.apple)).value = 0;
			((Cell) mines.grid.children.get(Cell.py * 5 + Cell.px)).value = 2;
			mines.time = 10.4f * (1 - c[1]);
			mines.Step();
			assertEquals(Arrays.toString(c), (int) c[2], Mines.score);
		}
	}

	@Test
	public void theTopFiveKeepTheBestScoresAndSurviveTheFile() {
		Mines.scores = new ArrayList<>(Arrays.asList(9f, 7f, 5f, 3f, 1f));
		// 4 enters at fourth place and pushes 1 out, but it is not the new best, so checkScore
		// returns false. 0 does not enter at all. 12 becomes the best and returns true.
		assertFalse(mines.checkScore(4));
		assertEquals(Arrays.asList(9f, 7f, 5f, 4f, 3f), Mines.scores.subList(0, 5));
		assertFalse(mines.checkScore(0));
		assertEquals(Arrays.asList(9f, 7f, 5f, 4f, 3f), Mines.scores.subList(0, 5));
		assertTrue(mines.checkScore(12));
		assertEquals(Arrays.asList(12f, 9f, 7f, 5f, 4f), Mines.scores.subList(0, 5));

		byte[] file = Gdx.files.local("scores.data").readBytes();
		// Five 4-byte floats, best first, read big-endian as ByteBuffer does by default.
		assertEquals(20, file.length);
		assertEquals(12f, ByteBuffer.wrap(file).getFloat(), 0);
		// Zeroes the list, so loadScores has to restore it from the file alone.
		Mines.scores = new ArrayList<>(Arrays.asList(0f, 0f, 0f, 0f, 0f));
		((Menu) Scene.scenes.get("menu")).loadScores();
		assertEquals(Arrays.asList(12f, 9f, 7f, 5f, 4f), Mines.scores);
	}

	@Test
	public void livesRefillOnceANewDayStarts() {
		// Whole days since the epoch, from UTC milliseconds. A lastdate of yesterday refills lives
		// to maxlives and stamps today's date.
		int today = (int) (System.currentTimeMillis() / 86400 / 1000);
		Game.data.putInteger("lastdate", today - 1);
		Game.data.putInteger("lives", 2);
		Game.data.flush();
		Game.Prefs();
		assertEquals(Game.maxlives, Game.lives);
		assertEquals(today, Game.data.getInteger("lastdate"));

		// A second Prefs call on the same day keeps the 2 lives that were written.
		Game.data.putInteger("lives", 2);
		Game.data.flush();
		Game.Prefs();
		assertEquals(2, Game.lives);
	}

	void type(int... keys) {
		for (int key : keys)
			run.key(key);
	}

	@Test
	public void theNameFieldEditsAtItsCursorUpTo25CharactersUntilEnter() {
		run.tap(((Menu) Scene.activeScene).hscores);
		HighScores highScores = (HighScores) Scene.activeScene;
		TextField name = (TextField) highScores.pname;
		name.setText("knight");
		run.tap(name);
		assertTrue(name.toggle);

		// The cursor starts at the end, so delete removes the h. Two moves left put the cursor
		// before the g, where the a goes in.
		type(KeyEvent.KEYCODE_DEL);
		assertEquals("knigh", name.text);
		type(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_A);
		assertEquals("kniagh", name.text);
		// Typing stops at 25 characters: only 19 of the 21 b's fit beside the six letters already
		// there.
		for (int i = 0; i < 21; i++)
			type(KeyEvent.KEYCODE_B);
		assertEquals("kniabbbbbbbbbbbbbbbbbbbgh", name.text);

		// Enter closes the field and saves the name both as PlayerName and in the preferences.
		type(KeyEvent.KEYCODE_ENTER);
		assertFalse(name.toggle);
		assertEquals(name.text, HighScores.PlayerName);
		assertEquals(name.text, Game.data.getString("playerName"));
	}
}
