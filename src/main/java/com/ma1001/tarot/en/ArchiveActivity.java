/*
 * Lists the most recent saved readings and lets the user reopen one. The database is opened in
 * onCreate and closed in onDestroy, and its cursor feeds a custom adapter that fills each row with
 * a counter, a date or the word for today, a weekday and three card images. Tapping a row copies
 * that row's three card indexes into the default shared preferences and starts PlayActivity with
 * the extras "saved" and "archiveDate".
 */
package com.ma1001.tarot.en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ArchiveActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * These column names must match the ones Db creates.
	 */
	final String id = "_id";
	final String date = "carddate";
	final String card1 = "card1";
	final String card2 = "card2";
	final String card3 = "card3";
	ListView archiveList;
	Cursor cursor;
	private SharedPreferences preferences;
	ArchiveCursorAdapter adapter;
	Db db;
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive);
 
        db = new Db(this);
        db.open();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
        archiveList = (ListView)findViewById(R.id.archiveListView);
        archiveList.setOnItemClickListener(this);
        archiveList.setAdapter(getAdapter());
        archiveList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private ListAdapter getAdapter() {
    	// getAllData returns at most seven rows, newest id first, and startManagingCursor ties the
    	// cursor's lifecycle to this activity.
    	cursor = db.getAllData();
    	startManagingCursor(cursor);
    	
      	// Only _id and the date are bound by the superclass, into the counter and date text views;
      	// the weekday and card images are filled in getView.
      	String[] cols = { id, date };
      	int[] views = { R.id.counterTextView, R.id.dateTextView };
       	adapter = new ArchiveCursorAdapter(this, R.layout.archive_row, cursor, cols, views);
		
      	return adapter;
	}
    
    class ArchiveCursorAdapter extends SimpleCursorAdapter {
    	/**
    	 * dfrom reads the stored yyyy-MM-dd text, and dto's "E" pattern turns the parsed date into
    	 * an abbreviated weekday name in the default locale.
    	 */
    	SimpleDateFormat dfrom = new SimpleDateFormat("yyyy-MM-dd");
    	SimpleDateFormat dto = new SimpleDateFormat("E");
    	
    	public ArchiveCursorAdapter(final Context context, final int layout, final Cursor c, final String[] from, final int[] to) {
    		super(context, layout, c, from, to);
    	}
    	
		@Override
		public View getView(final int pos, final View inView, final ViewGroup parent) {
		    Cursor c = getCursor();
		    // super.getView moves the shared cursor to pos, so the column reads below refer to
		    // this row.
		    View v = super.getView(pos, inView, parent);
		  
		    String today = Utils.getToday();
		    // When the row's date equals Utils.getToday, the bound date text is replaced by the
		    // "today" string.
		    if (today.equals(c.getString(c.getColumnIndex(date)))) {
		    	((TextView) v.findViewById(R.id.dateTextView)).setText(R.string.today);
		    }
		    
		    TextView day = (TextView) v.findViewById(R.id.dayTextView);
		    // A recycled row may still hold another row's weekday.
		    day.setText("");
		    try {
		    	// A weekday is shown only for rows that are not today; a date that fails to parse
		    	// leaves the weekday empty and prints the stack trace.
		    	if (!today.equals(c.getString(c.getColumnIndex(date))))
		    		day.setText(dto.format(dfrom.parse(c.getString(c.getColumnIndex(date)))));
			} catch (final ParseException e) {
				e.printStackTrace();
			}
		    
		    ImageView img1 = (ImageView) v.findViewById(R.id.archiveCard1);
		    // Each card column holds a card index, which Utils.getObjectResource maps to a
		    // drawable.
		    img1.setImageResource(Utils.getObjectResource(c.getInt(c.getColumnIndex(card1))));
		    
		    ImageView img2 = (ImageView) v.findViewById(R.id.archiveCard2);
		    img2.setImageResource(Utils.getObjectResource(c.getInt(c.getColumnIndex(card2))));
		    
		    ImageView img3 = (ImageView) v.findViewById(R.id.archiveCard3);
		    img3.setImageResource(Utils.getObjectResource(c.getInt(c.getColumnIndex(card3))));
		    
		    return v;
		  }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The position is taken from the clicked view and used to move the same cursor the adapter
		// reads.
		int pos = parent.getPositionForView(view);
    	cursor.moveToPosition(pos);
    	// commit writes synchronously, so the three card indexes are stored before PlayActivity is
    	// started.
    	preferences.edit()
    		.putInt("card1", cursor.getInt(cursor.getColumnIndex(card1)))
    		.putInt("card2", cursor.getInt(cursor.getColumnIndex(card2)))
    		.putInt("card3", cursor.getInt(cursor.getColumnIndex(card3)))
    		.commit();

		Intent intent = new Intent(this, PlayActivity.class);
    	intent.putExtra("saved", true);
    	intent.putExtra("archiveDate", cursor.getString(cursor.getColumnIndex(date)));
		startActivity(intent);	
	}
}
