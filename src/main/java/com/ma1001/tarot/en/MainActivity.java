/*
 * Runs the start screen. After the delay in Settings.startButtonsDelay, it either opens
 * InstructionsActivity on the first launch or fades in the button row. On every resume it decides
 * whether to offer reopening today's spread or starting a new one. isDeal makes that decision from
 * the cardN ids and cardNside flags that PlayActivity writes to the default SharedPreferences,
 * restoring the ids from the latest stored row when that row is dated today and clearing them
 * otherwise. The back button shows a progress dialog, and finish runs only from the RevMob
 * fullscreen listener callbacks.
 */
package com.ma1001.tarot.en;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heyzap.sdk.HeyzapLib;
import com.revmob.ads.RevMobAdsListener;
import com.revmob.ads.fullscreen.Fullscreen;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity{
	
	Handler handler;
	
	Button startButton, openButton, instructionsButton, archiveButton;
	
	LinearLayout buttonsLayout;
	
	AlphaAnimation fadeInAnimation;
	
	private AnimationDrawable frameAnimation; // animated button drawable
	  
	private Button maButton;
	
	private SharedPreferences preferences;
	
	TextView version;
	
	/**
	 * Made visible together with openButton only when isDeal reports a spread from today that can
	 * be reopened.
	 */
	TextView openMessage;
	
	// Shown while the exit ad is loading
	ProgressDialog dialog;
	
	
	Db db;
	
	boolean showButtons = false;
	
	/**
     * Called when the activity is first created.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        startButton = (Button)findViewById(R.id.startButton);
        openButton = (Button)findViewById(R.id.openButton);
        openMessage = (TextView)findViewById(R.id.openMessage);
        instructionsButton = (Button)findViewById(R.id.instructionsButton);
        archiveButton = (Button)findViewById(R.id.archiveButton);
        buttonsLayout = (LinearLayout)findViewById(R.id.buttonsLayout);
        
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f); 
        fadeInAnimation.setDuration(Settings.startButtonsDuration);
        
        // Button frame animation
        maButton = (Button)findViewById(R.id.maButton); 
        // The layout must give maButton an AnimationDrawable background, or this cast throws
        // ClassCastException; the animation is started and stopped in onWindowFocusChanged.
        frameAnimation = (AnimationDrawable) maButton.getBackground(); 
  	    frameAnimation.setCallback(maButton); 
        
        // Version
        try {
        	// If the package lookup throws NameNotFoundException, the version label is never set
        	// and keeps whatever text the layout gives it.
        	PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        	version = (TextView)findViewById(R.id.version);
        	version.setText('v' + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        handler = new Handler();
        // The runnable runs on the main thread after the delay. The "start" key records that
        // first-run instructions were shown, so every later launch goes straight to showButtons.
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showButtons = true;
				if (preferences.getString("start", "")=="") { 
					// no preferences
					preferences.edit().putString("start", "1").commit();					
					Intent instructions = new Intent(MainActivity.this, InstructionsActivity.class);
					instructions.putExtra("showContinue", true);
					// This is the only startActivityForResult in this class, so onActivityResult
					// always follows the first-run instructions.
					startActivityForResult(instructions, 0);
				} else {
					showButtons();
				}
			}
        	
        }, Settings.startButtonsDelay); // show after 3 seconds
        
        // Opened and closed around each use in isDeal and onReset rather than kept open.
        db = new Db(this);
        
        AppRater.app_launched(this);
        
        // Set RevMob
        
        RevMob.init(this);
        
        HeyzapLib.load(this);
    }
    
    private void showOpen() {
    	startButton.setVisibility(View.GONE);
    	openButton.setVisibility(View.VISIBLE);
    	openMessage.setVisibility(View.VISIBLE);
    }
    
    private void showStart() {
    	startButton.setVisibility(View.VISIBLE);
    	openButton.setVisibility(View.GONE);
    	openMessage.setVisibility(View.GONE);
    }
    
    private void showButtons() {
    	buttonsLayout.setVisibility(View.VISIBLE);
		buttonsLayout.startAnimation(fadeInAnimation);    	
    }
    
	@Override
	    protected void onResume() {
		
	    	super.onResume();
	    	
	    	// Set RevMob
	    	RevMob.init(this);
	    	
	    	// Runs on every resume so a spread saved by PlayActivity is picked up. isDeal may
	    	// itself call resetCards, which already calls showStart.
	    	if (isDeal())
	    		showOpen(); 
	    	else
	    		showStart();
	}

	public void onOpen(View view) {
		startActivity(new Intent(MainActivity.this, PlayActivity.class));
	}

	public void onStart(View view) {		
		startActivity(new Intent(MainActivity.this, ObjectsActivity.class));
	}
    
    /**
     * Returns true when today's spread can be reopened. If any card is face up, it reads the first
     * row of getLast. When that row's carddate equals today as yyyy-MM-dd, its three ids are
     * copied back into preferences; otherwise, and also when no card is face up, resetCards sets
     * every id to -1. Example: card2side true and a last row dated today with ids 4, 9, 17 gives
     * card1 = 4 and true; the same row dated earlier gives -1 and false.
     */
    private boolean isDeal() {
    	// No opened cards means new deal
    	if (preferences.getBoolean("card1side", false) || preferences.getBoolean("card2side", false) || preferences.getBoolean("card3side", false)) {
    	
    	db.open();
    	
    	SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
    	
    	// Show saved cards if from today
    	Cursor cursor = db.getLast();
    	// The comparison is on strings, so this pattern must match the one PlayActivity formats
    	// saveDate with.
    	if (cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("carddate")).equals(f.format(new Date()))) {
    			preferences.edit()
    	    		.putInt("card1", cursor.getInt(cursor.getColumnIndex("card1")))
    	    		.putInt("card2", cursor.getInt(cursor.getColumnIndex("card2")))
    	    		.putInt("card3", cursor.getInt(cursor.getColumnIndex("card3")))
    	    		.commit();
    	} else 
    		resetCards();
    	
    	
    	cursor.close();
    	
    	db.close();
    	} else
    		resetCards();
    	
    	return preferences.getInt("card1", -1) != -1;
    	
    }
	
	public void onInstructions(View view) {		
		startActivity(new Intent(MainActivity.this, InstructionsActivity.class));
	}
	
	public void onArchive(View view) {
		startActivity(new Intent(MainActivity.this, ArchiveActivity.class));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// start game after continue after instructions
		showButtons();
		// This calls the onStart(View) handler of this class, not the lifecycle onStart(); the
		// handler ignores its argument, so null is accepted.
		onStart(null);
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			frameAnimation.start();
		else
			frameAnimation.stop();
	}

	public void onSocial(View v) {
		// Only maButton is handled; it opens the ma1001_uri string with ACTION_VIEW, and other ids
		// do nothing.
		switch (v.getId()) {
			case R.id.maButton:
				startActivity(new Intent(Intent.ACTION_VIEW,
			    		Uri.parse(getResources().getString(R.string.ma1001_uri))));
				break;
		}
	}
	
	/**
	 * Deletes the row returned by getLast, then adds nine fixed rows, each with card ids 1, 2, 3.
	 * If there is no last row, nothing is deleted or added. The card preferences are cleared in
	 * either case.
	 */
	public void onReset(View view) {
		db.open();
    	Cursor cursor = db.getLast();
    	if (cursor.moveToFirst()) {
    		int id = cursor.getInt(cursor.getColumnIndex("_id"));
    		db.delRec(id);
    		
    		db.addRec("2012-01-01", 1, 2, 3);
    		db.addRec("2012-01-02", 1, 2, 3);
    		db.addRec("2012-01-03", 1, 2, 3);
    		db.addRec("2012-01-04", 1, 2, 3);
    		db.addRec("2012-01-05", 1, 2, 3);
    		db.addRec("2012-01-06", 1, 2, 3);
    		db.addRec("2012-01-07", 1, 2, 3);
    		db.addRec("2012-01-08", 1, 2, 3);
    		db.addRec("2012-01-09", 1, 2, 3);
    	}
    	db.close();
    	
    	resetCards();
		
		
	}
	
	/**
	 * -1 is the id value isDeal treats as having no spread; clearing every face-up flag makes
	 * PlayActivity draw fresh cards on its next first tap.
	 */
	private void resetCards() {
		preferences.edit()
			.putInt("card1", -1)
			.putInt("card2", -1)
			.putInt("card3", -1)
    		.putBoolean("card1side", false)
    		.putBoolean("card2side", false)
    		.putBoolean("card3side", false)
    		.commit();
		
    	showStart();
		
	}
	
	@Override
	public void onBackPressed() {
		
		dialog = ProgressDialog.show(MainActivity.this, "", 
                getResources().getString(R.string.exiting), true);
		
		final Fullscreen fs = RevMob.session.createFullscreen(this);
		
		// The activity finishes only from these callbacks. When an ad arrives it is shown and the
		// activity finishes behind it; when none arrives, or it is dismissed, the dialog is closed
		// and finish runs. A click alone finishes nothing.
		RevMobAdsListener listener = new RevMobAdsListener() {
	        @Override public void onRevMobAdReceived() {
	        	fs.show();
	        	dialog.dismiss();
	    		finishRevmob();
	        }
	        @Override public void onRevMobAdNotReceived(String message) {
	        	dialog.dismiss();
	        	finishRevmob();
	        }
	        @Override public void onRevMobAdDismiss() {
	        	dialog.dismiss();
	        	finishRevmob();
	    	}
	        @Override public void onRevMobAdClicked() {}
	    };
	    
	    fs.setRevMobListener(listener);

	}
	 
	public void finishRevmob() {
		finish();
	}
    
}
