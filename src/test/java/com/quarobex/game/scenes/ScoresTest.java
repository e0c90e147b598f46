/*
 * Tests the world leaderboard, the name upload and the version check against a ScoreServer started
 * on a free local port before each test and stopped after it. The game finds the server through
 * the scores.url system property. The tests write and read records over HTTP themselves, so they
 * see exactly what the game uploaded. The game's requests finish in their own time, so results are
 * polled with waitFor while frames are drawn.
 */
package com.quarobex.game.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Row;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.engine.TextButton;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import renderer.ShadowGLES20Status;
import scores.ScoreServer;

/** The world leaderboard and the version check, against the score server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Status.class)
public class ScoresTest {
	/**
	 * Used both as the Android ID and as the key of this device's record on the server.
	 */
	static final String DEVICE = "device-7";
	ScoreServer server;
	GameRun run;

	@Before
	public void serve() throws IOException {
		// Port 0 lets the system pick a free port. Reset clears the local state, but no game
		// starts here, so each test arranges the server and files and then starts the game itself.
		serve(0, "1.2");
		GameRun.reset();
	}

	void serve(int port, String version) throws IOException {
		server = new ScoreServer(port, version);
		System.setProperty("scores.url", "http://127.0.0.1:" + server.port());
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("scores.url");
	}

	HttpURLConnection open(String path) throws IOException {
		return (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
	}

	/**
	 * Writes a record with the keys used in this file, "name " and "score", under
	 * /HighScores/<id>.json. Any answer other than 200 fails the test.
	 */
	void put(String id, String name, int score) throws IOException {
		HttpURLConnection connection = open("/HighScores/" + id + ".json");
		connection.setRequestMethod("PUT");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("{\"name \":\"" + name + "\",\"score\":" + score + "}").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
	}

	/** The device's record on the server, or null. */
	JsonValue record() {
		try {
			HttpURLConnection connection = open("/HighScores.json");
			// A 404 means the server holds no records yet. Otherwise the whole list is parsed and
			// the entry for DEVICE is taken, which stays null until this device has uploaded.
			if (connection.getResponseCode() == 404)
				return null;
			return new JsonReader().parse(connection.getInputStream()).get(DEVICE);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the game as a player who has played before, with this local top score. */
	void start(float topScore) throws IOException {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		files.mkdirs();
		// Writes a 20-byte scores.data with topScore as its first big-endian float and zeros after
		// it, so the game starts with this local best.
		Files.write(new File(files, "scores.data").toPath(), ByteBuffer.allocate(20).putFloat(topScore).array());
		run = new GameRun(DEVICE);
	}

	void openWorldTab() {
		run.tap(((Menu) Scene.activeScene).hscores);
		run.tap(((HighScores) Scene.activeScene).world);
	}

	/** Drags the world list down from its top edge, past a quarter of its height, and releases. */
	void pullWorldList() {
		run.settle();
		// The press lands 5 pixels inside the list's top edge, in y-down touch coordinates. Ten
		// drags of 5% each then move it down half the list's height.
		float x = HighScores.wscores.pos.x + HighScores.wscores.size.x / 2;
		float y = Game.height - HighScores.wscores.pos.y + 5;
		run.press(x, y);
		run.frames(1);
		for (int i = 0; i < 10; i++) {
			y += HighScores.wscores.size.y * 0.05f;
			run.drag(x, y);
			run.frames(1);
		}
		run.release(x, y);
		run.frames(2);
	}

	String row(int rank) {
		// Rank 1 is the first child. The row's three text buttons are joined, with a space before
		// the third, and their markup tags are kept.
		Row row = (Row) HighScores.wscores.children.get(rank - 1);
		return ((TextButton) row.children.get(0)).text + ((TextButton) row.children.get(1)).text + " "
				+ ((TextButton) row.children.get(2)).text;
	}

	@Test
	public void theWorldTabListsTheServersScoresRankedAndPullingDownFetchesThemAgain() throws IOException {
		put("a", "Ann", 40);
		put("b", "Bob", 90);
		put("c", "Cy", 12);
		run = new GameRun(DEVICE);
		openWorldTab();
		// Before any pull, the rows show placeholders even though the server already holds three
		// records.
		assertEquals("[a]1[][d]--[] [d]--[]", row(1));
		pullWorldList();
		// Rows are ranked by score, highest first, and ranks with no record keep the placeholder.
		run.waitFor(() -> row(3).contains("Cy"));
		assertEquals("[a]1[] [CORAL]Bob[] 90", row(1));
		assertEquals("[a]2[] [CORAL]Ann[] 40", row(2));
		assertEquals("[a]3[] [CORAL]Cy[] 12", row(3));
		assertEquals("[a]4[][d]--[] [d]--[]", row(4));

		// Dee's 120 takes rank 1, and Cy's replaced record moves from 12 to 50, above Ann.
		put("d", "Dee", 120);
		put("c", "Cy", 50);
		pullWorldList();
		run.waitFor(() -> row(1).contains("Dee"));
		assertEquals("[a]2[] [CORAL]Bob[] 90", row(2));
		assertEquals("[a]3[] [CORAL]Cy[] 50", row(3));
		assertEquals("[a]4[] [CORAL]Ann[] 40", row(4));
	}

	@Test
	public void enteringANameSavesItAndUploadsTheTopScoreUnderIt() throws IOException {
		// Starting with a local best of 7 uploads it under the name stranger without any player
		// action.
		start(7);
		run.waitFor(() -> record() != null);
		assertEquals("stranger", record().getString("name "));
		run.tap(((Menu) Scene.activeScene).hscores);
		HighScores highScores = (HighScores) Scene.activeScene;
		run.tap(highScores.pname);
		// Deletes as many characters as the default name has, which empties the field before ann
		// is typed.
		for (int i = 0; i < HighScores.defaultName.length(); i++)
			run.key(KeyEvent.KEYCODE_DEL);
		for (int key : new int[] { KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_ENTER })
			run.key(key);

		assertEquals("ann", Game.data.getString("playerName"));
		// Enter saves the name. The upload that follows replaces the record with the new name and
		// keeps the score of 7.
		run.waitFor(() -> "ann".equals(record().getString("name ")));
		assertEquals(7, record().getInt("score"));
	}

	@Test
	public void aNewLocalTopScoreOfFiveOrMoreIsUploadedAfterAGame() {
		run = new GameRun(DEVICE);
		run.tap(((Menu) Scene.activeScene).play);
		// A round ending at 4 stays under five and leaves the server empty. The next round, at 7,
		// is uploaded.
		Mines.score = 4;
		Mines.mines.time = 0.01f;
		run.waitFor(() -> Mines.mines.state == Scene.State.loser);
		run.tap(Mines.mines.reset);
		Mines.score = 7;
		Mines.mines.time = 0.01f;
		run.waitFor(() -> record() != null);
		assertEquals(7, record().getInt("score"));
		assertEquals(7f, Mines.scores.get(0), 0);
	}

	@Test
	public void aNewerServerVersionShowsUpdateAvailable() throws IOException {
		server.stop();
		// With 1.1 from the server, latestVersion takes that value and the menu keeps its
		// greeting. With 1.3, the subtitle switches to Menu.updatext.
		serve(0, "1.1");
		run = new GameRun(DEVICE);
		run.waitFor(() -> Game.latestVersion == 1.1f);
		run.frames(2);
		assertEquals("\n[o]hello[] there!\n", Menu.subtitle.text);

		server.stop();
		serve(0, "1.3");
		run = new GameRun(DEVICE);
		run.waitFor(() -> Menu.updatext.equals(Menu.subtitle.text));
	}

	@Test
	public void withTheServerDownTheRowsKeepTheirPlaceholdersAndTheGameGoesOn() throws IOException {
		// Keeps the port, so the server can come back at the address the game was given.
		int port = server.port();
		server.stop();
		start(7);
		openWorldTab();
		pullWorldList();
		// Thirty frames, about half a second, give the failed fetch time to end. The rows keep
		// their placeholders, and whscores stays null.
		run.frames(30);
		assertEquals("[a]1[][d]--[] [d]--[]", row(1));
		assertNull(HighScores.whscores);
		run.tap(((HighScores) Scene.activeScene).back);
		run.tap(((Menu) Scene.activeScene).play);
		assertSame(Mines.mines, Scene.activeScene);

		// The server comes back empty: its answer has no body, and the game uploads its top score.
		serve(port, "1.2");
		// Leaves the game through its own dialog and pulls the list again, after which the record
		// of 7 appears on the server.
		run.tap(Mines.mines.gohome);
		run.tap(Mines.mines.ysure);
		openWorldTab();
		pullWorldList();
		run.waitFor(() -> record() != null);
		assertEquals(7, record().getInt("score"));
	}
}
