package com.quarobex.game.scenes;

import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.quarobex.game.AndroidLauncher;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Node;
import com.quarobex.game.engine.Scene;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import renderer.StubGL10;

/**
 * Starts AndroidLauncher under Robolectric and does the GL thread's part: the renderer callbacks
 * on the backend's AndroidGraphics, one onDrawFrame a frame, about 16 ms apart. Touches and keys
 * go through the activity, as the device would send them.
 */
public class GameRun {
	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	public final AndroidGraphics graphics;
	final GL10 gl = StubGL10.create();
	long downTime;

	/** Starts the game again, keeping what earlier starts saved. */
	public GameRun(String deviceId) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, deviceId);
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		View view = graphics.getView();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		frames(2);
	}

	/** Starts the game as if newly installed. */
	public static GameRun fresh(String deviceId) {
		reset();
		return new GameRun(deviceId);
	}

	/** Removes the local scores, and sets the static state back to what a new process has. */
	public static void reset() {
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "scores.data").delete();
		Game.data = null;
		Game.desktop = false;
		Game.latestVersion = Game.version;
		Mines.scores = null;
		HighScores.TopScore = 0;
		HighScores.whscores = null;
		HighScores.PlayerName = HighScores.defaultName;
		Mines.king = false;
		Mines.columns = Mines.rows = 5;
		Mines.hardmode = false;
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			graphics.onDrawFrame(gl);
		}
	}

	/**
	 * Draws a frame, so the layout follows the latest state, and lets the scene's entry animation
	 * finish: Scene.impol reaches 1 a second after a change.
	 */
	public void settle() {
		do
			frames(1);
		while (Scene.impol < 1);
	}

	/** Draws frames until the condition holds, for five seconds at most. */
	public void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			frames(1);
		if (!condition.getAsBoolean())
			throw new AssertionError("still waiting after five seconds");
	}

	/**
	 * The activity pauses, the backend waiting until the GL thread has drawn a frame, and resumes.
	 */
	public void pauseAndResumeApp() throws InterruptedException {
		AtomicBoolean paused = new AtomicBoolean();
		Thread glThread = new Thread(() -> {
			while (!paused.get())
				frames(1);
		});
		glThread.start();
		controller.pause();
		paused.set(true);
		glThread.join();
		controller.resume();
		frames(2);
	}

	/** Presses at x,y (pixels from the top left), then releases there on a later frame. */
	public void tap(float x, float y) {
		press(x, y);
		frames(2);
		release(x, y);
		frames(2);
	}

	public void tap(Node node) {
		settle();
		tap(node.pos.x + node.size.x / 2, Game.height - (node.pos.y - node.size.y / 2));
	}

	public void press(float x, float y) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void drag(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void release(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses and releases a key, a frame apart. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(2);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(2);
	}
}
