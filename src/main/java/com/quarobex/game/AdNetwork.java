/*
 * Ad hooks with no behaviour: the Activity constructor stores the activity and its application
 * context, then calls Create. Every load, show and lifecycle method returns without doing
 * anything.
 */
package com.quarobex.game;

import android.app.Activity;
import android.content.Context;

public class AdNetwork {
	public Activity activity;
	public Context context;

	AdNetwork(Activity activity) {
        this.activity = activity;
        this.context = this.activity.getApplicationContext();
        Create();
    }
	AdNetwork() {
		
	};
    void Create() {

        }

	  void loadInterstitial() {

		  	return;
	  }
    void showInterstitial() {

          return;
    }

    void showRewarded() {
        return;
    }

    void onStart() {

    }
    void onPause() {
    	
    }
    void onResume() {
    	
    }
    void onStop() {
    	
    }
    void onDestroy() {
    	
    }
    void showBanner(boolean b) {}
    void loadRewarded() {}
}
