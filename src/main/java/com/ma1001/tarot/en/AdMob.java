package com.ma1001.tarot.en;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Static holder for a single banner view shared by the activities; the view is moved into
 * whichever layout asks for it, and built anew once the activity it was built for is finishing.
 */
public class AdMob {
	private static AdView adView;
	private static AdRequest adRequest;
	private static boolean adEnabled = true;
	private static boolean adTestMode = false;
	private static Activity context = null;
	private static String appId;
	
	public static void init(final Activity ctx){
		// The activity passed is kept until it is finishing, and the publisher id is read from its
		// resources each time one is kept.
		if(adEnabled && (context == null || context.isFinishing())){
			context = ctx;
			appId = context.getResources().getString(R.string.admob_publisher_id);
		}
	}
	
	public static void init(final Activity ctx, final LinearLayout lay){
		if(adEnabled){
			init(ctx);
			
			if(adView == null || adView.getContext() != context){
				try{
					adView = new AdView(context, AdSize.BANNER, appId);
				}
				catch(final Exception e){
					adView = null;
					return;
				}
			}
			final LinearLayout vg = (LinearLayout)adView.getParent();
			// An ad is requested only when the view has no parent yet; moving it between layouts
			// keeps the ad it already shows.
			if(vg != lay ){
				if(vg == null){
					lay.addView(adView);
					try {
						adView.loadAd(getRequest());
					} catch (final Exception e) {
						Log.e("adMob", e.getMessage(), e);
					}
				}
				else {
					vg.removeView(adView);
					lay.addView(adView);
				}
			}
		}
	}
	
	public static AdRequest getRequest() {
		// Built once and reused for every later load.
		if(adRequest == null) {
			adRequest = new AdRequest();
			
			if(adTestMode) {
				adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				adRequest.addTestDevice("TEST_DEVICE_ID");
			}
		}
		return adRequest;
	}
	
	public static void onDestroy(){
		if(adView != null){
			adView.destroy();
		}
	}
}
