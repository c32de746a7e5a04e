/*
 * Robolectric tests of a reading from start to end: three rounds of smiley picks, dealing and
 * turning cards in PlayActivity, the seven-record limit, the description screen with its text
 * flowed around the card, the archive list, and the one-time import of a stored deal into a new
 * database. Helpers read background resource ids and texts, open the app's Db, and count rows
 * straight from the database file.
 */
package com.ma1001.tarot.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
	/**
	 * The same default preferences the app reads; the object and card keys are written here to set
	 * up a deal.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * The resource id the view's background drawable was built from, as Robolectric records it.
	 */
	private static int background(android.app.Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Db openDb() {
		Db db = new Db(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	/** Counts the stored records whose date matches, past getAllData's limit of seven. */
	static long records(String dateLike) {
		// Opens the app's tarot database file read-only, apart from Db, and counts the cards rows
		// whose date matches the LIKE pattern; % matches all.
		SQLiteDatabase file = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("tarot").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		long count = DatabaseUtils.queryNumEntries(file, "cards", Db.DATE + " like ?", new String[] { dateLike });
		file.close();
		return count;
	}

	private PlayActivity deal(int object1, int object2, int object3, int tapped) {
		// Stores the three picks and all sides face down, so the new PlayActivity starts with no
		// card turned, then taps one card.
		prefs.edit().putInt("object1", object1).putInt("object2", object2).putInt("object3", object3)
			.putBoolean("card1side", false).putBoolean("card2side", false).putBoolean("card3side", false).commit();
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		play.findViewById(tapped).performClick();
		return play;
	}

	@Test
	public void picksThreeRoundsOfDifferentSmileysThenOpensCards() {
		ObjectsActivity objects = Robolectric.buildActivity(ObjectsActivity.class).setup().get();
		int[] tips = { R.string.objects_desc0, R.string.objects_desc1, R.string.objects_desc2 };
		for (int round = 0; round < 3; round++) {
			assertEquals(objects.getString(tips[round]), text(objects, R.id.objectsTip));
			Set<Integer> smileys = new HashSet<Integer>();
			for (int id : new int[] { R.id.object1, R.id.object2, R.id.object3 })
				smileys.add(background(objects, id));
			assertEquals(3, smileys.size());
			// The stored pick is the tapped drawable's id minus R.drawable.smiley01, so the smiley
			// ids are taken to run in order.
			int picked = background(objects, R.id.object2) - R.drawable.smiley01;
			objects.findViewById(R.id.object2).performClick();
			assertEquals(picked, prefs.getInt("object" + (round + 1), -1));
		}
		Intent next = shadowOf(objects).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
		// The picks screen stays open until PlayActivity returns, then finishes.
		assertFalse(objects.isFinishing());
		shadowOf(objects).receiveResult(next, android.app.Activity.RESULT_CANCELED, null);
		assertTrue(objects.isFinishing());
	}

	@Test
	public void firstTapDealsSavesAndTurnsLaterTapsTurnThenDescribe() {
		PlayActivity play = deal(7, 8, 9, R.id.card2);
		int card1 = prefs.getInt("card1", -1), card2 = prefs.getInt("card2", -1), card3 = prefs.getInt("card3", -1);
		// The first tap deals three different cards, each from 0 to 20, and turns only the tapped
		// one.
		assertTrue(card1 != card2 && card2 != card3 && card1 != card3);
		for (int card : new int[] { card1, card2, card3 })
			assertTrue(card >= 0 && card <= 20);
		assertEquals(Utils.getObjectResource(card2), background(play, R.id.card2));
		assertEquals(R.drawable.back, background(play, R.id.card1));
		// The deal is saved at once as today's record.
		Db db = openDb();
		Cursor last = db.getLast();
		last.moveToFirst();
		assertEquals(Utils.getToday(), last.getString(last.getColumnIndex(Db.DATE)));
		assertEquals(card3, last.getInt(last.getColumnIndex(Db.CARD3)));
		last.close();
		db.close();

		// A second card turns without a new deal: card1 keeps its value and there is still one
		// record.
		play.findViewById(R.id.card1).performClick();
		assertEquals(Utils.getObjectResource(card1), background(play, R.id.card1));
		assertEquals(card1, prefs.getInt("card1", -1));
		assertEquals(1, records("%"));

		// Tapping a card that is already turned opens its description, with the view id as place
		// and the card index as card.
		play.findViewById(R.id.card2).performClick();
		Intent describe = shadowOf(play).getNextStartedActivity();
		assertEquals(DescriptionActivity.class.getName(), describe.getComponent().getClassName());
		assertEquals(R.id.card2, describe.getIntExtra("place", 0));
		assertEquals(card2, describe.getIntExtra("card", -1));

		// A new PlayActivity with the sides reset keeps today's cards rather than dealing again.
		deal(7, 8, 9, R.id.card3);
		assertEquals(card1, prefs.getInt("card1", -1));
		assertEquals(card2, prefs.getInt("card2", -1));
	}

	@Test
	public void dealKeepsNewestSevenRecords() {
		Db db = openDb();
		// Nine older dates plus today's deal make ten records. The three oldest go, leaving today
		// and 2012-01-09 down to 2012-01-04.
		for (int day = 1; day <= 9; day++)
			db.addRec("2012-01-0" + day, 1, 2, 3);
		db.close();
		deal(1, 2, 3, R.id.card1);
		db = openDb();
		assertEquals(7, records("%"));
		Cursor all = db.getAllData();
		all.moveToLast();
		// getAllData lists the newest first, so its last row is the oldest one kept.
		assertEquals("2012-01-04", all.getString(all.getColumnIndex(Db.DATE)));
		all.close();
		db.close();
	}

	@Test
	public void descriptionShowsCardAndPlaceMeaningFlowedAroundImage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class)
			.putExtra("place", R.id.card1).putExtra("card", 3);
		DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
		assertEquals("The Emperor", text(description, R.id.descriptionHeader));
		assertEquals(R.drawable.emperor, shadowOf(((android.widget.ImageView) description.findViewById(R.id.cardView))
				.getDrawable()).getCreatedFromResId());
		String[] meanings = description.getResources().getStringArray(R.array.emperor);
		TextView text = (TextView) description.findViewById(R.id.description);
		// Place card1 shows the first meaning; place 0, further down, shows the third.
		assertEquals(meanings[0], text.getText().toString());
		LeadingMarginSpan.LeadingMarginSpan2 flow = ((Spanned) text.getText())
			.getSpans(0, 1, LeadingMarginSpan.LeadingMarginSpan2.class)[0];
		View card = description.findViewById(R.id.cardView);
		// The margin is the card's width plus 20, on the first lines only.
		assertEquals(card.getMeasuredWidth() + 20, flow.getLeadingMargin(true));
		assertEquals(0, flow.getLeadingMargin(false));
		// The indented line count is the card's height over the line height, rounded up, and is at
		// least one.
		assertEquals((int) Math.ceil((double) card.getMeasuredHeight() / text.getLineHeight()), flow.getLeadingMarginLineCount());
		assertTrue(flow.getLeadingMarginLineCount() > 0);
		// A tap anywhere on the layout closes the screen.
		description.findViewById(R.id.descriptionLayout).performClick();
		assertTrue(description.isFinishing());

		intent.putExtra("place", 0);
		description = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
		assertEquals(meanings[2], text(description, R.id.description));
	}

	@Test
	public void archiveListsReadingsAndReopensOneFaceUp() {
		Db db = openDb();
		db.addRec("2012-01-02", 1, 2, 3);
		db.addRec(Utils.getToday(), 4, 5, 6);
		db.close();
		ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
		ListView list = (ListView) archive.findViewById(R.id.archiveListView);
		// Lays out the list's rows so that getChildAt returns them.
		shadowOf(list).populateItems();
		View today = list.getChildAt(0), older = list.getChildAt(1);
		// Today's row is listed first, with counter 2, and the older row second.
		assertEquals("2", ((TextView) today.findViewById(R.id.counterTextView)).getText().toString());
		assertEquals("Today", ((TextView) today.findViewById(R.id.dateTextView)).getText().toString());
		// Today's row shows Today and no weekday; older rows show the date and its weekday.
		assertEquals("", ((TextView) today.findViewById(R.id.dayTextView)).getText().toString());
		// Card 4 in the first place shows as R.drawable.empress.
		assertEquals(R.drawable.empress, shadowOf(((android.widget.ImageView) today.findViewById(R.id.archiveCard1))
				.getDrawable()).getCreatedFromResId());
		assertEquals("2012-01-02", ((TextView) older.findViewById(R.id.dateTextView)).getText().toString());
		assertEquals("Mon", ((TextView) older.findViewById(R.id.dayTextView)).getText().toString());

		for (int row = 0; row < 2; row++) {
			// Each row reopens PlayActivity with saved set, showing that reading's date and its
			// cards face up.
			shadowOf(list).performItemClick(row);
			Intent next = shadowOf(archive).getNextStartedActivity();
			assertTrue(next.getBooleanExtra("saved", false));
			PlayActivity play = Robolectric.buildActivity(PlayActivity.class, next).setup().get();
			assertEquals(row == 0 ? "Today" : "2012-01-02", text(play, R.id.archiveDate));
			assertEquals(Utils.getObjectResource(row == 0 ? 4 : 1), background(play, R.id.card1));
			assertEquals(Utils.getObjectResource(row == 0 ? 6 : 3), background(play, R.id.card3));
		}
	}

	@Test
	public void newDatabaseImportsOnlyTodaysStoredReading() {
		// A stored deal from another day is not imported into a new database.
		prefs.edit().putString("date", "2012-01-01").putInt("card1", 1).putInt("card2", 2).putInt("card3", 3).commit();
		openDb().close();
		assertEquals(0, records("%"));
		// Deleting the file makes the next open create the database again.
		RuntimeEnvironment.getApplication().deleteDatabase("tarot");

		prefs.edit().putString("date", Utils.getToday()).commit();
		Db db = openDb();
		Cursor last = db.getLast();
		assertTrue(last.moveToFirst());
		assertEquals(Utils.getToday(), last.getString(last.getColumnIndex(Db.DATE)));
		assertEquals(2, last.getInt(last.getColumnIndex(Db.CARD2)));
		last.close();
		db.close();
		// The import clears the stored date, so it runs only once.
		assertEquals("", prefs.getString("date", null));
	}
}
