/*
 * Creates a SQLite database named "taro" at version 1, holding a "cards" table with an
 * autoincrement id, a text date and three integer card columns.
 */
package com.ma1001.tarot.en;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBHelper extends SQLiteOpenHelper {
public DBHelper(final Context context) {
    // The name and version passed here decide which file is opened and when onCreate or onUpgrade
    // runs.
    super(context, "taro", null, 1);
  }

  @Override
  public void onCreate(final SQLiteDatabase db) {
    final String CARDS_TABLE = "cards";
    final String CARDS_TABLE_ID = "_id";
    final String CARDS_TABLE_DATE = "carddate";
    final String CARDS_TABLE_CARD1 = "card1";
    final String CARDS_TABLE_CARD2 = "card2";
    final String CARDS_TABLE_CARD3 = "card3";

    final String CARDS_TABLE_CREATE = "create table " + CARDS_TABLE + " ("
    + CARDS_TABLE_ID + " integer primary key autoincrement,"
    + CARDS_TABLE_DATE + " text,"
    + CARDS_TABLE_CARD1 + " integer,"
    + CARDS_TABLE_CARD2 + " integer,"
    + CARDS_TABLE_CARD3 + " integer);";
    // Runs only when the database file is first created.
    db.execSQL(CARDS_TABLE_CREATE);
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
  }
}
