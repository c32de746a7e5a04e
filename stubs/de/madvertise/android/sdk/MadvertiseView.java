// Stand-in for the madvertise SDK's ad view, which can't be had here: no placement is served, and
// a listener is told so as soon as it is set.
package de.madvertise.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MadvertiseView extends View {
	public interface MadvertiseViewCallbackListener {
		void onLoaded(boolean isAdPlacementAvailable, MadvertiseView madvertiseView);

		void onError(Exception exception);

		void onIllegalHttpStatusCode(int statusCode, String errorMessage);

		void onAdClicked();

		void onApplicationPause();

		void onApplicationResume();
	}

	public MadvertiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMadvertiseViewCallbackListener(MadvertiseViewCallbackListener listener) {
		Log.i("Madvertise", "banner ad asked for");
		listener.onLoaded(false, this);
	}
}
