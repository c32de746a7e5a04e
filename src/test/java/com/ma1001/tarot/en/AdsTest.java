/*
 * Robolectric tests that ad banners are reused rather than rebuilt when a new screen opens, that
 * the fullscreen wait fires at sixty seconds and can be cancelled, and that the mediation and web
 * view adapters call back as expected. The ad SDK classes used here log under AdMob and RevMob
 * instead of serving ads, so log counts stand for ad requests.
 */
package com.ma1001.tarot.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.revmob.ads.RevMobWebViewClient;
import com.revmob.ads.banner.Banner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** AdMob and RevMob keep static state across tests, so nothing here relies on what ran before. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Builds the cards screen, then a description for card 1, and checks that the same AdView
	 * instance moved to the new layout and left the old one empty.
	 */
	@Test
	public void admobBannerMovesFromCardsToDescription() {
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		LinearLayout playAds = (LinearLayout) play.findViewById(R.id.adPlayLayout);
		View banner = playAds.getChildAt(0);
		assertTrue(banner instanceof AdView);
		Intent intent = new Intent(play, DescriptionActivity.class).putExtra("card", 1);
		Activity description = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
		assertSame(banner, ((LinearLayout) description.findViewById(R.id.adDescriptionLayout)).getChildAt(0));
		assertEquals(0, playAds.getChildCount());
		// At most one logged request: moving the banner asks for no new ad.
		assertTrue(ShadowLog.getLogsForTag("AdMob").size() <= 1);
		AdMob.onDestroy();
	}

	@Test
	public void revmobBannerMovesAndFullscreenWaitsSixtySeconds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout first = new LinearLayout(activity), second = new LinearLayout(activity);
		RevMob.init(activity, first);
		View banner = first.getChildAt(0);
		assertTrue(banner instanceof Banner);
		// A second init with another layout reuses the first banner instead of creating one.
		RevMob.init(activity, second);
		assertSame(banner, second.getChildAt(0));
		assertEquals(0, first.getChildCount());
		activity.finish();
		// After the first activity finishes, init builds a banner bound to the new activity's
		// context.
		Activity later = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout third = new LinearLayout(later);
		RevMob.init(later, third);
		assertSame(later, third.getChildAt(0).getContext());

		// Drops the banner logs so that only the fullscreen timer's output is counted.
		ShadowLog.clear();
		RevMob.startWaiting();
		// Nothing is logged by 59 s; one more second makes 60, and exactly one RevMob log appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertTrue(ShadowLog.getLogsForTag("RevMob").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ShadowLog.getLogsForTag("RevMob").size());

		ShadowLog.clear();
		RevMob.startWaiting();
		// Stopping before the timer fires means no log even after 61 s.
		RevMob.stopWaiting();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(ShadowLog.getLogsForTag("RevMob").isEmpty());
	}

	@Test
	public void madvertiseWithoutPlacementFailsToReceive() {
		final StringBuilder calls = new StringBuilder();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new MAdvertise().requestBannerAd(new CustomEventBannerListener() {
			@Override public void onReceivedAd(View view) { calls.append("received "); }
			@Override public void onFailedToReceiveAd() { calls.append("failed "); }
			@Override public void onClick() { calls.append("click "); }
		}, activity, "label", "", AdSize.BANNER, new MediationAdRequest());
		// Checked right after the call, without idling, so the failure is reported synchronously;
		// the empty server parameter gives no placement.
		assertEquals("failed ", calls.toString());
	}

	@Test
	public void revmobWebViewClientHandsCloseAndClickToActions() {
		final StringBuilder calls = new StringBuilder();
		RevMobWebViewClient client = new RevMobWebViewClient(new RevMobWebViewClient.RevMobClientActions() {
			@Override public boolean onClose() { calls.append("close "); return true; }
			@Override public boolean onClick() { calls.append("click "); return false; }
		});
		WebView view = new WebView(RuntimeEnvironment.getApplication());
		// A close fragment calls onClose and returns its true. A click fragment calls onClick and
		// returns its false. No fragment calls neither and returns false.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://ads.invalid/ad#close"));
		assertFalse(client.shouldOverrideUrlLoading(view, "http://ads.invalid/ad#click"));
		assertFalse(client.shouldOverrideUrlLoading(view, "http://ads.invalid/ad"));
		assertEquals("close click ", calls.toString());
	}
}
