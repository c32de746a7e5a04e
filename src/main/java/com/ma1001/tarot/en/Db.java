/*
 * Stores one row per reading, a date and three card indexes, in the "cards" table of the "tarot"
 * database. open must be called before any query or insert, and close releases the connection. The
 * inner helper opens an existing file directly when its version matches and otherwise goes through
 * SQLiteOpenHelper. When the table is first created, a reading for today already saved in shared
 * preferences is copied into it. purge keeps only the rows getAllData returns.
 */
package com.ma1001.tarot.en;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Db {
	/**
	 * ArchiveActivity reads these columns by the same literal names.
	 */
	public static final String ID = "_id";	// key
	public static final String DATE = "carddate";
	public static final String CARD1 = "card1";
	public static final String CARD2 = "card2";
	public static final String CARD3 = "card3";

	private static final String DB_NAME = "tarot";
	private static final int DB_VERSION = 1;
	private static final String DB_TABLE = "cards";
	private static final String DB_CREATE = "create table " + DB_TABLE + "(" + ID
			+ " integer primary key autoincrement, " + DATE +" text, " + CARD1 + " integer, "
			+ CARD2 + " integer, " + CARD3 + " integer);";

	private final Context context;
	private DBHelper mDBHelper;
	private SQLiteDatabase mDB;
	
	private SharedPreferences preferences;

	public Db(final Context ctx) {
		this.context = ctx;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Keeps the database file path and the required version so getWritableDatabase can bypass the
	 * base class when the file already exists.
	 */
	private class DBHelper extends SQLiteOpenHelper {
		private File dbFile;
		int needVersion;

		public DBHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
			super(context, name, factory, version);
			dbFile = context.getDatabasePath(name);
			needVersion = version;
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			// Table creation and the seed row share one transaction; if setTransactionSuccessful
			// is not reached, endTransaction rolls both back.
			db.beginTransaction();
			try {
				db.execSQL(DB_CREATE);
				SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
				// A row is seeded only when the stored "date" equals today in yyyy-MM-dd form and
				// card1 holds a value other than the -1 default.
				if(preferences.getString("date", "").equals(timeFormat.format(new Date())) && preferences.getInt("card1", -1) != -1){
					Log.d("Db", "DATE=" + preferences.getString("date", ""));
					Log.d("Db", "curdate=" + timeFormat.format(new Date()));
					ContentValues cv = new ContentValues();
					cv.put(Db.DATE, timeFormat.format(new Date()));
					cv.put(Db.CARD1, preferences.getInt("card1", -1));
					cv.put(Db.CARD2, preferences.getInt("card2", -1));
					cv.put(Db.CARD3, preferences.getInt("card3", -1));
					db.insert(DB_TABLE, null, cv);
					// Emptying the stored date means the check above no longer matches today.
					preferences.edit().putString("date", "").commit();
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		}

		// opens an existing database directly; falls back to the helper when it is missing or has another version
		@Override
	    public synchronized SQLiteDatabase getWritableDatabase() {
	    	SQLiteDatabase db;
	    	
	        if (dbFile.exists()) {
	            // The file is opened read-write without localized collators.
	            db = SQLiteDatabase.openDatabase(dbFile.toString(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	            // On a version mismatch the direct handle is closed and the helper reopens the
	            // file, so its create or upgrade callbacks can run.
	            if (db.getVersion() != needVersion) {
	                db.close();
	                db = super.getWritableDatabase();
	            }
	        } else {
	            db = super.getWritableDatabase(); // database didn't exist	
	        }
	        
	        return db;
	    }
	}

	public void open() {
		mDBHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
		mDB = mDBHelper.getWritableDatabase();
	}

	public void close() {
		// The helper does not track a database that getWritableDatabase opened directly.
		if (mDB != null) mDB.close();
		if (mDBHelper != null) mDBHelper.close();
	}

	public Cursor getAllData() {
		// Returns at most seven rows, highest id first.
		return mDB.query(DB_TABLE, null, null, null, null, null, ID + " DESC", "7");
	}

	public Cursor getLast() {
		// Returns only the newest row; an empty table yields a cursor with no rows.
		return mDB.query(DB_TABLE, null, null, null, null, null, ID + " DESC", "1");
	}
	
	public void addRec(final String date, final int card1, final int card2, final int card3) {
		final ContentValues cv = new ContentValues();
		cv.put(Db.DATE, date);
		cv.put(Db.CARD1, card1);
		cv.put(Db.CARD2, card2);
		cv.put(Db.CARD3, card3);
		// insert returns -1 on failure, and that value is logged as is.
		long id = mDB.insert(DB_TABLE, null, cv);
		Log.d("Db", "add rec " + id);
	}

	public void delRec(final long id) {
		// The id is joined into the where clause directly, so exactly the row with that id is
		// deleted.
		mDB.delete(DB_TABLE, ID + " = " + id, null);
	}

	/**
	 * Walks getAllData's newest-first rows, so id ends at the lowest of at most seven ids, and
	 * every older row is deleted. Example: ids 10 down to 4 leave id at 4, and rows below 4 are
	 * removed. An empty table leaves id at 0, and nothing is deleted.
	 */
	public void purge(final int leaveRecords) {
		int id = 0;
		Cursor cursor = getAllData();
		if (cursor.moveToFirst()) {
			do {
				id = cursor.getInt(cursor.getColumnIndex(Db.ID));
			} while (cursor.moveToNext());
		}
		cursor.close();
		mDB.delete(DB_TABLE, ID + " < " + id, null);
	}
}
