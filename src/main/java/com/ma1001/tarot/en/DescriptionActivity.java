/*
 * Shows one card from the intent's extras: its image, its name from the cards array, and a
 * description chosen by card and by the slot it was drawn in. The description is flowed around the
 * card image through FlowTextHelper using the default display, and the shared banner is placed in
 * this screen's ad layout. onClick closes the screen.
 */
package com.ma1001.tarot.en;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DescriptionActivity extends Activity {
	private ImageView card;
	private TextView desc;
	private TextView header;
	private int testCard = 0;
	private int testPlace = 0;
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description);
        
        Intent it = getIntent();
        // "place" carries the view id of the tapped slot, not an index; a missing extra gives 0,
        // which matches neither card id, so the third text is used.
        int place = it.getIntExtra("place", 0);
        int cardId = it.getIntExtra("card", 0);
        
        card = (ImageView)findViewById(R.id.cardView);
        desc = (TextView)findViewById(R.id.description);
        header = (TextView)findViewById(R.id.descriptionHeader);
        card.setImageResource(getObjectResource(cardId));
        // cardId indexes the cards array directly, so it must fall within that array's length.
        header.setText(getResources().getStringArray(R.array.cards)[cardId]);
        
        // Example: card 3 drawn in the R.id.card2 slot reads entry 1 of R.array.emperor.
        String text = getResources().getStringArray(getCardDescription(cardId))[getCardPlace(place)];
        
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();

		// The text, image view, text view, display and the value 20 are all passed to
		// FlowTextHelper.tryFlowText.
		FlowTextHelper.tryFlowText(text, card, desc, display, 20);

		// AdMob moves its single banner into this layout, building a new one if the kept activity
		// is finishing.
		AdMob.init(this, (LinearLayout) findViewById(R.id.adDescriptionLayout));
    }
    
    /**
     * Any click routed here closes the screen.
     */
    public void onClick(final View view) {
		finish();
	}

	/**
	 * Indexes 0 to 20 map in the order below, and any other value, including a negative one, maps
	 * to the world image; this order must match getCardDescription and the cards array.
	 */
	private int getObjectResource(final int cardId){
    	int id;
    	switch(cardId){
    	case 0: id = R.drawable.chariot; break;
    	case 1: id = R.drawable.death; break;
    	case 2: id = R.drawable.devil; break;
    	case 3: id = R.drawable.emperor; break;
    	case 4: id = R.drawable.empress; break;
    	case 5: id = R.drawable.fool; break;
    	case 6: id = R.drawable.hanged; break;
    	case 7: id = R.drawable.hermit; break;
    	case 8: id = R.drawable.hierophant; break;
    	case 9: id = R.drawable.judgement; break;
    	case 10: id = R.drawable.justice; break;
    	case 11: id = R.drawable.lovers; break;
    	case 12: id = R.drawable.magician; break;
    	case 13: id = R.drawable.moon; break;
    	case 14: id = R.drawable.priestess; break;
    	case 15: id = R.drawable.star; break;
    	case 16: id = R.drawable.strength; break;
    	case 17: id = R.drawable.sun; break;
    	case 18: id = R.drawable.temperance; break;
    	case 19: id = R.drawable.tower; break;
    	case 20: id = R.drawable.wheel; break;
    	default: id = R.drawable.world;
    	}
    	return id;
    }
    
    /**
     * Uses the same index order as getObjectResource, so an image and its text always match.
     */
    private int getCardDescription(final int cardId){
    	int id;
    	switch(cardId){
    	case 0: id = R.array.chariot; break;
    	case 1: id = R.array.death; break;
    	case 2: id = R.array.devil; break;
    	case 3: id = R.array.emperor; break;
    	case 4: id = R.array.empress; break;
    	case 5: id = R.array.fool; break;
    	case 6: id = R.array.hanged; break;
    	case 7: id = R.array.hermit; break;
    	case 8: id = R.array.hierophant; break;
    	case 9: id = R.array.judgement; break;
    	case 10: id = R.array.justice; break;
    	case 11: id = R.array.lovers; break;
    	case 12: id = R.array.magician; break;
    	case 13: id = R.array.moon; break;
    	case 14: id = R.array.priestess; break;
    	case 15: id = R.array.star; break;
    	case 16: id = R.array.strength; break;
    	case 17: id = R.array.sun; break;
    	case 18: id = R.array.temperance; break;
    	case 19: id = R.array.tower; break;
    	case 20: id = R.array.wheel; break;
    	default: id = R.array.world;
    	}
    	return id;
    }

	/**
	 * Example: R.id.card1 gives 0, R.id.card2 gives 1, and any other id gives 2.
	 */
	private int getCardPlace(final int id){
    	int i;
    	switch(id){
    	case R.id.card1: i = 0; break;
    	case R.id.card2: i = 1; break;
    	default: i = 2;
    	}
    	return i;
    }
    
	/**
	 * Uses the slot indexes from getCardPlace: 0 is love, 1 is fate, and any other value is
	 * career.
	 */
	private String getCardPlaceTitle(final int id){
    	String s;
    	switch(id){
    	case 0: s = getString(R.string.love); break;
    	case 1: s = getString(R.string.fate); break;
    	default: s = getString(R.string.career);
    	}
    	return s;
    }
}
