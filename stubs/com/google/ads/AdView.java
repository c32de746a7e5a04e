// Stand-in for the AdMob SDK's banner view, which can't be had here: it serves no ad and logs each request.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner ad asked for");
	}

	public void destroy() {
	}
}
