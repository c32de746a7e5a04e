/*
 * Decides on each app start whether to ask for a rating: app_launched bumps the stored launch
 * count, records the first launch time once, saves both, and shows the dialog when both limits are
 * met. Rate and No thanks set dontshowagain, which makes every later call return before counting.
 */
package com.ma1001.tarot.en;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days. The
 * counts are kept in preferences of their own.
 */
public class AppRater {
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
	
	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false))
			return;
		
		// Saved before the check, so the seventh call itself can prompt.
		long launches = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means nothing is stored yet, so the wait starts now.
		if (firstLaunch == 0)
			firstLaunch = System.currentTimeMillis();
		prefs.edit()
			.putLong("launch_count", launches)
			.putLong("date_firstlaunch", firstLaunch)
			.commit();
		
		// Both limits must hold: seven launches on the first day still wait until three days,
		// 259,200,000 ms, have passed since the first launch.
		if (launches >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS)
			showRateDialog(context, prefs);
	}
	
	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
			.setTitle(R.string.app_name)
			.setMessage(R.string.apprater_enjoy_rate_app)
			.setPositiveButton(R.string.apprater_rate_app, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Saved before opening the store, so the dialog never returns.
					prefs.edit().putBoolean("dontshowagain", true).commit();
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
			})
			// Remind later only closes the dialog: the next launch asks again.
			.setNeutralButton(R.string.apprater_remind_later, null)
			.setNegativeButton(R.string.apprater_no_thanks, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean("dontshowagain", true).commit();
				}
			})
			.show();
	}
}
