/*
 * Runs three rounds in which the user picks one of three distinct random smiley images drawn from
 * six. The chosen image index of round n is stored under preference key objectn. onCreate zeroes
 * the three keys and shows round 0, and each onPlay tap records a choice and either shows the next
 * round or, after the third, opens PlayActivity, which seeds its card draw from these values. When
 * PlayActivity returns, this activity finishes.
 */
package com.ma1001.tarot.en;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class ObjectsActivity extends Activity{
	
	/**
	 * Image indexes 0 to 5 currently on the three buttons, rewritten by showObjects and read back
	 * by getIdValue.
	 */
	private int id1, id2, id3;
	
	private Random randomizer = new Random();
	
	private Button object1, object2, object3; 
	
	LinearLayout objectsLayout;
	
	AlphaAnimation fadeInAnimation;
	
	private TextView tip;
	
	/**
	 * Number of picks made so far, from 0 to 3; it also selects the tip text.
	 */
	private int step = 0;
	
	private SharedPreferences preferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.objects);
	    preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    object1 = (Button)findViewById(R.id.object1);
	    object2 = (Button)findViewById(R.id.object2);
	    object3 = (Button)findViewById(R.id.object3);
	    tip = (TextView)findViewById(R.id.objectsTip);
	    objectsLayout = (LinearLayout)findViewById(R.id.objectsLayout);
	    
	    fadeInAnimation = new AlphaAnimation(0.0f, 1.0f); 
	    fadeInAnimation.setDuration(2000);
	    
	    preferences.edit()
			.putInt("object1", 0)
			.putInt("object2", 0)
			.putInt("object3", 0)
			.commit();
	    
	    showObjects(0);
	}
	
	/**
	 * step is incremented first, so the first tap writes object1. Example: tapping object3 in
	 * round 0 while id3 is 4 stores object1 = 4 and shows round 1.
	 */
	public void onPlay(View v) {
		step++;		
		
		preferences.edit()
			.putInt("object" + String.valueOf(step), getIdValue(v.getId()))
			.commit();
		
		if (step < 3)
			showObjects(step);
		else {
			startActivityForResult(new Intent(ObjectsActivity.this, PlayActivity.class), 0);
		}
	}
	
	/**
	 * Any view other than object2 or object3 falls to the default and yields id1.
	 */
	private int getIdValue(int objectId) {
		int value;
		switch (objectId) {
		case R.id.object2:
			value = id2;
			break;
		case R.id.object3:
			value = id3;
			break;
		default:
			value = id1;
			break;
		}
		return value;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishing whatever the result means leaving PlayActivity returns to MainActivity, not to
		// this chooser.
		finish();
	}
	
	private void showObjects(int step) {
		tip.setText(getDescription(step));
		// Rejection loops: id2 is redrawn until it differs from id1, and id3 until it differs from
		// both, giving three distinct images out of six.
		object1.setBackgroundResource(getObjectResource(id1 = randomizer.nextInt(6)));
		while (id1 == (id2 = randomizer.nextInt(6)));
		object2.setBackgroundResource(getObjectResource(id2));
		while (id1 == (id3 = randomizer.nextInt(6)) || id2 == id3);
		object3.setBackgroundResource(getObjectResource(id3));
		objectsLayout.startAnimation(fadeInAnimation);
		
	}
	
	/**
	 * Indexes 0 to 5 map to smiley01 to smiley06; any other value falls to smiley07, which
	 * showObjects never requests because nextInt(6) stays within 0 to 5.
	 */
	private int getObjectResource(int id) {
		int resource;
		switch (id) {
			case 0:
				resource = R.drawable.smiley01;
				break;
			case 1:
				resource = R.drawable.smiley02;
				break;
			case 2:
				resource = R.drawable.smiley03;
				break;
			case 3:
				resource = R.drawable.smiley04;
				break;
			case 4:
				resource = R.drawable.smiley05;
				break;
			case 5:
				resource = R.drawable.smiley06;
				break;
			default:
				resource = R.drawable.smiley07;
		}
		return resource;
	}
	
	/**
	 * Steps 0 and 1 have their own tips; step 2 and above share objects_desc2.
	 */
	private int getDescription(int step) {
		int resource;
		switch (step) {
			case 0:
				resource = R.string.objects_desc0;
				break;
			case 1:
				resource = R.string.objects_desc1;
				break;
			default:
				resource = R.string.objects_desc2;
				break;
		}
		return resource;
	}
	
}
