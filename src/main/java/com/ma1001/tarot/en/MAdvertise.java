/*
 * Lets AdMob mediation show a banner from the Madvertise SDK. A view is inflated from the
 * madvertise layout, and its callback forwards the outcome to the mediation listener: loaded with
 * a placement becomes a received ad, and every error path becomes a failure.
 */
package com.ma1001.tarot.en;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import de.madvertise.android.sdk.MadvertiseView;

public class MAdvertise implements CustomEventBanner {
    @Override
    public void requestBannerAd(final CustomEventBannerListener listener, final Activity activity, final String label,
      final String serverParameter, final AdSize adSize, final MediationAdRequest request) {

      // The view is inflated without a parent and is handed to the listener only after it reports
      // a load.
      final MadvertiseView view = (MadvertiseView) activity.getLayoutInflater().inflate(R.layout.madvertise, null, false);

      view.setMadvertiseViewCallbackListener(new MadvertiseView.MadvertiseViewCallbackListener() {
        @Override
        public void onLoaded(final boolean isAdPlacementAvailable, final MadvertiseView madvertiseView) {
          // A load without an available placement is reported as a failure, not as a received ad.
          if (isAdPlacementAvailable) { 
            listener.onReceivedAd(view);
          } else {
            listener.onFailedToReceiveAd();
          }
        }

        @Override
        public void onError(final Exception exception) {
          // Exceptions and unexpected HTTP status codes are both reported to mediation as a plain
          // failure.
          listener.onFailedToReceiveAd();
        }

        @Override
        public void onIllegalHttpStatusCode(final int statusCode, final String errorMessage) {
          listener.onFailedToReceiveAd();
        }

        @Override
        public void onAdClicked() {
          // Clicks are forwarded so mediation can record them.
          listener.onClick();
        }

        @Override
        public void onApplicationPause() {}

        @Override
        public void onApplicationResume() {}
      });
    }
}
