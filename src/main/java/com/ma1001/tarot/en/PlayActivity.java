/*
 * Shows the three-card spread, keeping card ids and face-up flags in the default
 * SharedPreferences. The first tap while no card is face up draws three distinct ids from 0 to 20,
 * using a Random seeded from the ObjectsActivity picks; it stores them and adds a dated record,
 * then calls purge(7). A tap on a face-down card turns it face up, and a tap on a face-up card
 * opens DescriptionActivity with the card's position and id. With the saved extra set, all three
 * faces are shown at once from the stored ids.
 */
package com.ma1001.tarot.en;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class PlayActivity extends Activity {

	boolean saved = false;
	
	private SharedPreferences preferences;
	
	private Random randomizer = new Random();
	
	Button card1, card2, card3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		card1 = (Button) findViewById(R.id.card1);
		card2 = (Button) findViewById(R.id.card2);
		card3 = (Button) findViewById(R.id.card3);
		
		saved = getIntent().getBooleanExtra("saved", false);
		
		String date = getIntent().getStringExtra("archiveDate");
		
		TextView archiveDate = (TextView)findViewById(R.id.archiveDate);
		
        // A missing or empty archiveDate leaves the label blank, a date equal to Utils.getToday()
        // becomes the today string, and any other date is shown as passed in.
        if (date==null || date.equals("")) {
        	date = "";
        } else if (date.equals(Utils.getToday())) {
        	date = getResources().getString(R.string.today);
        }
		
		archiveDate.setText(date);
		
		showCards();
		
	}
	
	@Override
	protected void onResume() {
		

		super.onResume();
		
		/* AdMob */
		AdMob.init(this, (LinearLayout)findViewById(R.id.adPlayLayout));
		
	}
	
	
	private void generateCards() {
		
		// The seed is 2a + 3b + 5c over picks in 0 to 5, so it ranges from 0 to 50, and the same
		// picks always give the same cards. Example: picks 1, 0, 4 give 2 + 0 + 20 = 22. Different
		// picks can collide: 3, 0, 0 and 0, 2, 0 both give 6.
		long seed = preferences.getInt("object1", 0)*2+
					preferences.getInt("object2", 0)*3+
					preferences.getInt("object3", 0)*5;
						
		randomizer.setSeed(seed);
		// As in ObjectsActivity, the loops below redraw until all three ids differ, here among 21
		// values.
		int id1 = randomizer.nextInt(21);
		
		int id2, id3;
		
		while (id1 == (id2 = randomizer.nextInt(21)));
		while (id1 == (id3 = randomizer.nextInt(21)) || id2 == id3);
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// Formatted as yyyy-MM-dd because MainActivity.isDeal compares carddate against this same
		// pattern for today.
		String saveDate = f.format(new Date());
		
		preferences.edit()
			.putInt("card1", id1)
			.putInt("card2", id2)
			.putInt("card3", id3)
    		.putBoolean("card1side", false)
    		.putBoolean("card2side", false)
    		.putBoolean("card3side", false)
    		.commit();
		
		// Save cards
    	
    	Db db = new Db(this);
    	db.open();
    	db.addRec(saveDate, id1, id2, id3);
    	// Cut off old records
    	db.purge(7);
    	db.close();
		
	}
	
	private void showCards() {
		
		// Only face-up cards, or all three when saved is set, get a face image; the others keep
		// the layout background. A missing id reads as 0.
		if (saved || preferences.getBoolean("card1side", false))
			card1.setBackgroundResource(getObjectResource(preferences.getInt("card1", 0)));
		if (saved || preferences.getBoolean("card2side", false))
			card2.setBackgroundResource(getObjectResource(preferences.getInt("card2", 0)));		
		if (saved || preferences.getBoolean("card3side", false))
			card3.setBackgroundResource(getObjectResource(preferences.getInt("card3", 0)));
		
	}
	
	public void onClick(View view) {
		// Cards are drawn only while no card is face up, that is, on the first tap of a new
		// spread; every later tap reuses the stored ids.
		if (!preferences.getBoolean("card1side", false) &&
				!preferences.getBoolean("card2side", false) &&
				!preferences.getBoolean("card3side", false))
			generateCards();
		
		Button card = (Button)view;
		String idPref = getCardPreference(view.getId());
		String idPrefSide = idPref + "side";		
						
		if (!preferences.getBoolean(idPrefSide, false)) {			
			card.setBackgroundResource(getObjectResource(preferences.getInt(idPref, 0)));
			preferences.edit().putBoolean(idPrefSide, true).commit();
		} else {
			Intent cardDesc =  new Intent(this, DescriptionActivity.class);
			// place carries the view id of the tapped card, so DescriptionActivity receives a
			// layout id, not a 1 to 3 position.
			cardDesc.putExtra("place", view.getId());
			cardDesc.putExtra("card", preferences.getInt(idPref, 0));
			startActivity(cardDesc);
		}
	}
	
	/**
	 * Maps a card view id to its preference key. Any other id gives an empty string, making
	 * onClick read the keys "" and "side".
	 */
	private String getCardPreference(int cardId) {
		String cardPref;
		switch (cardId) {
		case R.id.card2:
			cardPref = "card2";
			break;
		case R.id.card3:
			cardPref = "card3";
			break;
		case R.id.card1:
			cardPref = "card1";
			break;
		default:
			cardPref = "";
		}
		return cardPref;
	}
	
	private int getObjectResource(int id) {
		return Utils.getObjectResource(id);
	}
	
}
