// Stand-in for the RevMob SDK's fullscreen ad, which can't be had here: no ad is served, and a
// listener is told so as soon as it is set.
package com.revmob.ads.fullscreen;

import android.util.Log;

import com.revmob.ads.RevMobAdsListener;

public class Fullscreen {
	public void setRevMobListener(RevMobAdsListener listener) {
		listener.onRevMobAdNotReceived("no ad is served by the stand-in");
	}

	public void show() {
		Log.i("RevMob", "fullscreen ad asked to show");
	}
}
