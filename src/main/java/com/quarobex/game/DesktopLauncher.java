/*
 * Launches the game on libGDX's LWJGL3 desktop backend in a 640 by 480 window, with a new
 * MyGdxGame as the application listener.
 */
package com.quarobex.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Apple Knight");
		config.setWindowedMode(640, 480);
		new Lwjgl3Application(new MyGdxGame(), config);
	}
}
