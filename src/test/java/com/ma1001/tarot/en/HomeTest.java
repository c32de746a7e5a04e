/*
 * Robolectric tests of the home screen: the splash, the first-run path through the instructions,
 * how a saved deal for today picks Open over Start, the reset and more-apps buttons, leaving, and
 * the rating prompt. Helpers fake a later launch, store a deal and set launch counts by writing
 * the same preferences and database the app reads. idle moves the main looper clock so delayed
 * work such as the 3 s splash runs.
 */
package com.ma1001.tarot.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The app's default preferences; Robolectric starts each test with them empty.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Runs every main-looper task due within the given time, advancing the fake clock.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** A launch after the first one: the menu shows once the splash has passed. */
	private MainActivity launch() {
		// Any start value marks the first run as done, so the splash leads to the menu instead of
		// the instructions.
		prefs.edit().putString("start", "1").commit();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(3);
		return home;
	}

	private void saveDeal(String date, boolean turned) {
		// Stores cards 4, 5 and 6 for the date, and card2side records whether the second card is
		// turned.
		Db db = new Db(RuntimeEnvironment.getApplication());
		db.open();
		db.addRec(date, 4, 5, 6);
		db.close();
		prefs.edit().putBoolean("card2side", turned).commit();
	}

	private static boolean shows(MainActivity home, int id) {
		return home.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void homeShowsVersionThenMenuAndAnimatesWhileFocused() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		assertEquals("v1.0", ((TextView) home.findViewById(R.id.version)).getText().toString());
		assertFalse(shows(home, R.id.buttonsLayout));
		// Written after setup but before the splash ends, and the menu still shows at 3 s.
		prefs.edit().putString("start", "1").commit();
		idle(3);
		assertTrue(shows(home, R.id.buttonsLayout));
		AnimationDrawable frames = (AnimationDrawable) home.findViewById(R.id.maButton).getBackground();
		// The more-apps frames run only while the window has focus.
		controller.windowFocusChanged(true);
		assertTrue(frames.isRunning());
		controller.windowFocusChanged(false);
		assertFalse(frames.isRunning());
	}

	@Test
	public void firstRunShowsInstructionsWithContinueThenPicks() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// No start key is set here, so this is a first run.
		idle(3);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(InstructionsActivity.class.getName(), next.getComponent().getClassName());
		InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, instructions.findViewById(R.id.play).getVisibility());
		instructions.findViewById(R.id.play).performClick();
		assertTrue(instructions.isFinishing());
		// Feeds the instructions' cancelled result back to home, which then shows the menu and
		// starts the smiley picks.
		shadowOf(home).receiveResult(next, android.app.Activity.RESULT_CANCELED, null);
		assertTrue(shows(home, R.id.buttonsLayout));
		assertEquals(ObjectsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// A second home in the same test starts nothing, so the first run was recorded.
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(3);
		assertNull(shadowOf(later).getNextStartedActivity());
		assertTrue(shows(later, R.id.buttonsLayout));
	}

	@Test
	public void menuOpensInstructionsWithoutContinue() {
		MainActivity home = launch();
		home.findViewById(R.id.instructionsButton).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class, next).setup().get();
		assertEquals(View.GONE, instructions.findViewById(R.id.play).getVisibility());
		// Back is the only way out here, and it finishes the screen.
		instructions.onBackPressed();
		assertTrue(instructions.isFinishing());
	}

	@Test
	public void todaysTurnedDealShowsOpen() {
		saveDeal(Utils.getToday(), true);
		MainActivity home = launch();
		assertTrue(shows(home, R.id.openButton) && shows(home, R.id.openMessage));
		assertFalse(shows(home, R.id.startButton));
		home.findViewById(R.id.openButton).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class, next).setup().get();
		// The stored second card, 5, shows face up as R.drawable.fool.
		assertEquals(R.drawable.fool, shadowOf(play.findViewById(R.id.card2).getBackground()).getCreatedFromResId());
	}

	@Test
	public void earlierDealOrNoTurnedCardResetsToStart() {
		// An old date clears the stored deal: card1 becomes -1 and card2side becomes false.
		saveDeal("2012-01-01", true);
		MainActivity home = launch();
		assertTrue(shows(home, R.id.startButton));
		assertFalse(shows(home, R.id.openButton));
		assertEquals(-1, prefs.getInt("card1", 0));
		assertFalse(prefs.getBoolean("card2side", true));

		// Today's date alone is not enough: with no card turned, Start still shows.
		saveDeal(Utils.getToday(), false);
		assertTrue(shows(launch(), R.id.startButton));
	}

	@Test
	public void resetReplacesNewestRecordWithSamples() {
		saveDeal(Utils.getToday(), true);
		MainActivity home = launch();
		home.findViewById(R.id.resetButton).performClick();
		assertTrue(shows(home, R.id.startButton));
		assertEquals(-1, prefs.getInt("card1", 0));
		// Today's record is gone, and nine sample records match 2012-01-0_, where _ matches one
		// character. The raw count is used because getAllData stops at seven.
		assertEquals(0, ReadingTest.records(Utils.getToday()));
		assertEquals(9, ReadingTest.records("2012-01-0_"));
	}

	@Test
	public void maButtonOpensMoreApps() {
		MainActivity home = launch();
		home.findViewById(R.id.maButton).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		// Opens whatever ma1001_uri holds with ACTION_VIEW.
		assertEquals(home.getString(R.string.ma1001_uri), next.getDataString());
	}

	@Test
	public void backShowsExitingUntilNoAdThenFinishes() {
		MainActivity home = launch();
		home.onBackPressed();
		// The exiting dialog is already dismissed, and home is finishing, by the time
		// onBackPressed returns, with no ad shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.exiting), shadowOf((android.app.ProgressDialog) dialog).getMessage().toString());
		assertFalse(dialog.isShowing());
		assertTrue(home.isFinishing());
	}

	/**
	 * Stores count - 1 because the launch itself adds one: launches(7, t) saves 6, and
	 * app_launched makes it 7.
	 */
	private void launches(int count, long firstLaunch) {
		RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit()
			.putLong("launch_count", count - 1).putLong("date_firstlaunch", firstLaunch).commit();
		launch();
	}

	@Test
	public void rateDialogAfterSevenLaunchesAndThreeDays() {
		long fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 3600 * 1000L;
		// Six launches over four days fails the count, and seven launches made just now fail the
		// three days; only seven over four days prompts.
		launches(6, fourDaysAgo);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launches(7, System.currentTimeMillis());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		launches(7, fourDaysAgo);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.apprater_enjoy_rate_app),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog button's listener runs from a message posted to the main looper, so idle(0)
		// runs it before the check.
		idle(0);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.ma1001.tarot.en", market.getDataString());
	}

	@Test
	public void rateDialogRemindLaterAsksAgainNoThanksNever() {
		long fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 3600 * 1000L;
		launches(7, fourDaysAgo);
		// Remind later keeps the counts, so the next launch, now the eighth, asks again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Forgets the dialogs shown so far, so a later null means none was shown.
		ShadowAlertDialog.reset();
		launch();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		ShadowAlertDialog.reset();
		launch();
		// No thanks set dontshowagain, so no dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
