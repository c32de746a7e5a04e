/*
 * Supplies today's date as text and maps a card index to its image resource.
 */
package com.ma1001.tarot.en;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	
	public static String getToday() {
		// The pattern pads month and day to two digits and uses the default time zone, so the
		// string is the local calendar date.
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return timeFormat.format(date);

	}
	
	/**
	 * Indices 0 to 21 follow the alphabetical order of the drawable names, so 5 gives fool and 21
	 * gives world; any other index skips every case and returns 0, which is not a valid resource
	 * id.
	 */
	public static int getObjectResource(int id) {
		
		int dRes=0;
		switch (id) {			
		case 0:
			dRes=R.drawable.chariot;
			break;
		case 1:
			dRes=R.drawable.death;
			break;
		case 2:
			dRes=R.drawable.devil;
			break;
		case 3:
			dRes=R.drawable.emperor;
			break;
		case 4:
			dRes=R.drawable.empress;
			break;
		case 5:
			dRes=R.drawable.fool;
			break;
		case 6:
			dRes=R.drawable.hanged;
			break;
		case 7:
			dRes=R.drawable.hermit;
			break;
		case 8:
			dRes=R.drawable.hierophant;
			break;
		case 9:
			dRes=R.drawable.judgement;
			break;
		case 10:
			dRes=R.drawable.justice;
			break;
		case 11:
			dRes=R.drawable.lovers;
			break;
		case 12:
			dRes=R.drawable.magician;
			break;
		case 13:
			dRes=R.drawable.moon;
			break;
		case 14:
			dRes=R.drawable.priestess;
			break;
		case 15:
			dRes=R.drawable.star;
			break;
		case 16:
			dRes=R.drawable.strength;
			break;
		case 17:
			dRes=R.drawable.sun;
			break;
		case 18:
			dRes=R.drawable.temperance;
			break;
		case 19:
			dRes=R.drawable.tower;
			break;
		case 20:
			dRes=R.drawable.wheel;
			break;
		case 21:
			dRes=R.drawable.world;
			break;
		}
		
			return dRes;
	}
	
}
