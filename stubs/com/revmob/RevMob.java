// Stand-in for the RevMob SDK's session, which can't be had here: it serves no ad and logs each request.
package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.ads.banner.Banner;
import com.revmob.ads.fullscreen.Fullscreen;

public class RevMob {
	/**
	 * appId is ignored here, while the SDK starts its session with it.
	 */
	public static RevMob start(Activity activity, String appId) {
		return new RevMob();
	}

	public Banner createBanner(Activity activity) {
		Log.i("RevMob", "banner ad asked for");
		return new Banner(activity);
	}

	public Fullscreen createFullscreen(Activity activity) {
		Log.i("RevMob", "fullscreen ad asked for");
		return new Fullscreen();
	}

	public void showFullscreenAd(Activity activity) {
		Log.i("RevMob", "fullscreen ad asked to show");
	}
}
