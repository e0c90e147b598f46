/*
 * Ad operations the game can request; AndroidLauncher implements them by forwarding to AdNetwork.
 */
package com.quarobex.game.engine;

public interface AdHandler {
	void showInterstitial();
	void showBanner(boolean visible);
	void showRewarded();
	void loadRewarded();
}
