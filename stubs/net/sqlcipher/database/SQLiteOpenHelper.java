/* Stand-in for SQLCipher's SQLiteOpenHelper; see SQLiteDatabase. It opens the named database read-only. */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

	private final Context context;
	private final String name;
	private SQLiteDatabase database;

	public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		this.context = context;
		this.name = name;
	}

	/**
	 * Never calls onCreate or onUpgrade, unlike SQLCipher, which creates or upgrades the database
	 * by its version.
	 */
	public SQLiteDatabase getReadableDatabase(String password) {
		if (database == null) {
			database = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(
					context.getDatabasePath(name).getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY));
		}
		return database;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
