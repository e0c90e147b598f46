/*
 * Checks that a fresh start through GameRun runs on libGDX's Android backend, takes the device ID
 * from the Android ID it was given, and opens on the menu scene.
 */
package com.quarobex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.scenes.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import renderer.ShadowGLES20Status;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Status.class)
public class AndroidLauncherTest {
	@Test
	public void startsTheGameOnTheAndroidBackendAtTheMenu() {
		// fresh deletes the saved scores and resets the static game state before it launches the
		// activity with this Android ID.
		GameRun.fresh("device-42");

		assertEquals(Application.ApplicationType.Android, Gdx.app.getType());
		assertEquals("device-42", Game.deviceID);
		// Compares by identity, so the active scene must be the very instance registered under the
		// key menu.
		assertSame(Scene.scenes.get("menu"), Scene.activeScene);
	}
}
