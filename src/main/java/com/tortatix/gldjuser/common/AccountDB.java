package com.tortatix.gldjuser.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Addresses the user picked for the errand service, newest first. */
public class AccountDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "account.db";
	private static final String TABLE = "buyaddr";

	public AccountDB(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name TEXT, address TEXT, lat TEXT, lng TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** Columns: 0 _id, 1 name, 2 address, 3 lat, 4 lng. */
	public Cursor select() {
		return getReadableDatabase().query(TABLE,
				new String[] { "_id", "name", "address", "lat", "lng" }, null, null, null,
				null, "_id DESC");
	}

	/** Saves an address; an earlier row with the same name and address is replaced. */
	public long insert(String name, String address, String lat, String lng) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "name = ? AND address = ?", new String[] { name, address });
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("address", address);
		cv.put("lat", lat);
		cv.put("lng", lng);
		return db.insert(TABLE, null, cv);
	}
}
