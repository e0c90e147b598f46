/*
 * Android entry activity. onCreate builds a full-screen RelativeLayout, embeds the libGDX view of
 * MyGdxGame in it pinned to the bottom, then stores the device's ANDROID_ID in the static
 * Game.deviceID. The AdHandler methods forward to the adwork field. Each one except showBanner
 * posts its call to the Android UI thread.
 */
package com.quarobex.game;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.quarobex.game.engine.AdHandler;
import com.quarobex.game.engine.Game;

public class AndroidLauncher extends AndroidApplication implements AdHandler {
    AdNetwork adwork;
    RelativeLayout layout;


    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams basics = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        layout.setLayoutParams(basics);

        // initializeForView creates the libGDX surface and returns it as a View rather than
        // setting it as the content, so it can be placed inside the layout with its own
        // parameters.
        View gameView = initializeForView(new MyGdxGame(), config);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The game view is pinned to the bottom and centred horizontally.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        gameView.setLayoutParams(params);

        layout.addView(gameView);
        setContentView(layout);

        // This runs after setContentView, and the ID goes into a static field that the engine's
        // Game class can read from anywhere.
        Game.deviceID = Settings.Secure.getString(this.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        System.out.println("@@@@@@@@@@ device id:" + Game.deviceID);
    }

    @Override
    public void showBanner(boolean b) {
        // Unlike the other handler methods, this forwards on whatever thread calls it.
        adwork.showBanner(b);
    }

    @Override
    public void showInterstitial() {
        // runOnUiThread runs the call on the Android main thread, whichever thread the request
        // came from, and returns at once without waiting for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adwork.showInterstitial();
            }
        });
    }

    @Override
    public void showRewarded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adwork.showRewarded();
            }
        });
    }

    @Override
    public void loadRewarded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adwork.loadRewarded();
            }
        });
    }
}
