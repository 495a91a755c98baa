/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose native library can't load here: it
 * reads plain SQLite files through android.database.sqlite, and the key it is given is not used.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

public class SQLiteDatabase {

	public interface CursorFactory {
	}

	private static final class PlainCursor extends CursorWrapper implements net.sqlcipher.Cursor {
		PlainCursor(android.database.Cursor cursor) {
			super(cursor);
		}
	}

	final android.database.sqlite.SQLiteDatabase database;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Does nothing here, while SQLCipher's loadLibs loads the native libraries needed before any
	 * database opens.
	 */
	public static void loadLibs(Context context) {
	}

	public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
		return new PlainCursor(database.rawQuery(sql, selectionArgs));
	}
}
