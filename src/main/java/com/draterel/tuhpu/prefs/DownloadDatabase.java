/*
 * One SQLite table holds a single state per download key. DownloadTask.fetch marks a key pending
 * before it connects and clears it in its finally block. tryDownload records the key afterwards.
 * The single instance is built lazily.
 */
package com.draterel.tuhpu.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The keys of the cache downloads: pending while a fetch runs, recorded once its file is complete.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
	private static final int PENDING = 0;
	private static final int RECORDED = 1;
	private static DownloadDatabase instance;

	private DownloadDatabase(Context context) {
		super(context, "tuhpu_downloads.db", null, 1);
	}

	public static synchronized DownloadDatabase getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an activity.
			instance = new DownloadDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE downloads (key TEXT PRIMARY KEY, state INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private boolean hasState(String key, int state) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT 1 FROM downloads WHERE key = ? AND state = ?",
				new String[] { key, String.valueOf(state) });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Replace on a conflict of the primary key means a key holds one state at a time: recording it
	 * overwrites its pending row.
	 */
	private void setState(String key, int state) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("state", state);
		getWritableDatabase().insertWithOnConflict("downloads", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Deleting only when the state matches means clearPending cannot erase a key already recorded,
	 * and removeRecord leaves a pending fetch alone.
	 */
	private void remove(String key, int state) {
		getWritableDatabase().delete("downloads", "key = ? AND state = ?",
				new String[] { key, String.valueOf(state) });
	}

	public boolean isRecorded(String key) {
		return hasState(key, RECORDED);
	}

	public void record(String key) {
		setState(key, RECORDED);
	}

	public void removeRecord(String key) {
		remove(key, RECORDED);
	}

	public boolean isPending(String key) {
		return hasState(key, PENDING);
	}

	public void setPending(String key) {
		setState(key, PENDING);
	}

	public void clearPending(String key) {
		remove(key, PENDING);
	}

	public void removeAll() {
		getWritableDatabase().delete("downloads", null, null);
	}
}
