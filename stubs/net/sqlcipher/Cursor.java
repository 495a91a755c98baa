/* Stand-in for SQLCipher for Android (net.sqlcipher), whose native library can't load here; see SQLiteDatabase. */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
