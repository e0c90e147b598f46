package com.quarobex.game;

import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Node;
import com.quarobex.game.engine.Scene;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.khronos.opengles.GL10;

import renderer.StubGL10;

/**
 * Starts AndroidLauncher under Robolectric and does the GL thread's part: the renderer callbacks
 * on the backend's AndroidGraphics, one onDrawFrame a frame. Touches and keys go through the
 * activity, as the device would send them.
 */
public class GameRun {
	public final AndroidLauncher activity;
	public final AndroidGraphics graphics;
	final GL10 gl = StubGL10.create();
	long downTime;

	public GameRun(String deviceId) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, deviceId);
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		View view = graphics.getView();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		frames(2);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			graphics.onDrawFrame(gl);
	}

	/** Presses at x,y (pixels from the top left), then releases there on a later frame. */
	public void tap(float x, float y) {
		press(x, y);
		frames(2);
		release(x, y);
		frames(2);
	}

	public void tap(Node node) {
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

	public Scene scene() {
		return Scene.activeScene;
	}
}
