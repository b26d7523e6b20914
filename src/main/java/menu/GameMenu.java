/*
 * Keeps one SQLite table of level results, one row per level, behind an open helper that creates
 * the table on first open. Reads go through a cursor that toRecord turns into LevelRecord objects,
 * and the cursor is closed whatever happens; writes build their columns in toValues. A level needs
 * passedLevel once, to insert its row, and updateLevel afterwards, since an update only touches a
 * row that already exists. release closes the helper's database.
 */
package menu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import progress.LevelRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The local level records, one row per level played: score, best score and stars.
 */
public final class GameMenu extends SQLiteOpenHelper {
	private static final String TABLE = "records";

	public GameMenu(Context context) {
		// onCreate runs only when records.db does not exist yet.
		super(context, "records.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// level is the primary key, so a second insert for the same level is rejected rather than
		// adding a row.
		db.execSQL("CREATE TABLE " + TABLE
				+ " (level INTEGER PRIMARY KEY, score INTEGER, best INTEGER, stars INTEGER)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * All records, ordered by level.
	 */
	public final List getRecords() {
		List records = new ArrayList();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "level");
		try {
			while (cursor.moveToNext()) {
				records.add(toRecord(cursor));
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	/**
	 * The record of a level, or null if the level has none.
	 */
	public final LevelRecord getRecord(int level) {
		Cursor cursor = getReadableDatabase().query(TABLE, null, "level = ?",
				new String[] { String.valueOf(level) }, null, null, null);
		try {
			// The primary key allows at most one matching row.
			return cursor.moveToNext() ? toRecord(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Adds the first record of a level.
	 */
	public final void passedLevel(int level, int score, int best, int stars) {
		ContentValues values = toValues(score, best, stars);
		values.put("level", level);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * Replaces the record of a level.
	 */
	public final void updateLevel(int level, int score, int best, int stars) {
		getWritableDatabase().update(TABLE, toValues(score, best, stars), "level = ?",
				new String[] { String.valueOf(level) });
	}

	public final void release() {
		close();
	}

	private static ContentValues toValues(int score, int best, int stars) {
		ContentValues values = new ContentValues();
		values.put("score", score);
		values.put("best", best);
		values.put("stars", stars);
		return values;
	}

	private static LevelRecord toRecord(Cursor cursor) {
		LevelRecord record = new LevelRecord();
		// The score column fills lastScore; getColumnIndexOrThrow throws if a column is missing.
		record.level = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
		record.lastScore = cursor.getInt(cursor.getColumnIndexOrThrow("score"));
		record.bestScore = cursor.getInt(cursor.getColumnIndexOrThrow("best"));
		record.stars = cursor.getInt(cursor.getColumnIndexOrThrow("stars"));
		return record;
	}
}
