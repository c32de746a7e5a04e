/*
 * Sets the instructions layout and leaves the play button visible only when the intent asks for
 * it; every way out just finishes.
 */
package com.ma1001.tarot.en;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows how a reading goes. On the first run MainActivity asks for the Continue button with the
 * "showContinue" extra; closing this screen returns to MainActivity.onActivityResult.
 */
public class InstructionsActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		
		if (!getIntent().getBooleanExtra("showContinue", false))
			findViewById(R.id.play).setVisibility(View.GONE);
	}
	
	/**
	 * Finishes without setting a result, so the caller gets RESULT_CANCELED.
	 */
	public void onContinue(View view) {
		finish();
	}
}
