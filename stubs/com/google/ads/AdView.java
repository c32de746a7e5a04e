// Stand-in for the AdMob SDK's banner view, which can't be had here: an empty view of the ad's
// size that serves no ad and logs each request.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
				resolveSize((int) (adSize.height * density), heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner ad asked for");
	}

	/**
	 * Empty here, while the SDK's destroy releases the banner's resources.
	 */
	public void destroy() {
	}
}
