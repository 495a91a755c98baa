/*
 * The constructor makes sure a current copy of the bundled file is in the app's database folder,
 * then opens it with the key for reading; onCreate and onUpgrade are empty because all content
 * comes from that copy. getInstance loads the SQLCipher native libraries once, before the first
 * construction. findPuzzle counts the rows that match a filter, picks a random offset and fetches
 * one row in difficulty order; the id lookups fetch rows directly. Every query logs and swallows
 * its errors and returns 0, null or a partial result. The exception is findPuzzle with no matching
 * rows, which throws.
 */
package com.obbebex.endgame.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.dorvolio.endgame.Points;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.utils.DebugHelper;
import com.obbebex.endgame.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Singleton over the bundled database file math.mps. It is copied from assets when missing or when
 * the stored db_ver is below 2.
 */
public class PuzzleContentDatabase extends SQLiteOpenHelper implements PuzzleRepository {
    private static final String TAG = PuzzleContentDatabase.class.getName();

    private static PuzzleContentDatabase instance;
    private final Context context;

    /**
     * Null means loading was not tried yet; a failed load stays false and is not retried.
     */
    private static Boolean librariesLoaded;

    private SQLiteDatabase database;
    private String databaseKey;

    /**
     * The key from the first call is kept and later keys are ignored. Throws RuntimeException when
     * the native libraries could not be loaded.
     */
    public static PuzzleContentDatabase getInstance(String databaseKey, Context context) throws IOException {
        if (instance == null) {
            // instance stays null after a failure, so each later call reaches this check and
            // throws again.
            if (!loadLibraries(context)) {
                throw new RuntimeException("Can't load SQLCipher libs!");
            }
            instance = new PuzzleContentDatabase(databaseKey, context);
        }
        return instance;
    }

    private static boolean loadLibraries(Context context) {
        if (librariesLoaded == null) {
            try {
                //Load SQLCipher native library
                SQLiteDatabase.loadLibs(context);
                librariesLoaded = true;
            } catch (Throwable e) {
                Logger.logException(e);
                librariesLoaded = false;
            }
        }

        return librariesLoaded;
    }

    private PuzzleContentDatabase(String databaseKey, Context context) throws IOException {
        // open database and upgrade if necessary
        super(context, "math.mps", null, 2);

        this.databaseKey = databaseKey;
        this.context = context;
        File dbFile = this.context.getDatabasePath("math.mps");

        // The copy must be in place before getReadableDatabase below: with no file there, the
        // helper would create an empty database, because onCreate adds no tables.
        if (dbFile.exists()) {
            SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            // A missing db_ver counts as 1, so an existing file with no recorded version is
            // deleted and copied again.
            int currentVer = appPrefs.getInt("db_ver", 1);
            // Example: a stored db_ver of 1 is below 2 and forces the copy, while 2 keeps the
            // existing file.
            if (2 > currentVer) {
                dbFile.delete();
                copyDatabaseFromAssets();
            }
        } else {
            copyDatabaseFromAssets();
        }
        // Read-only use; every query below is a SELECT.
        database = super.getReadableDatabase(this.databaseKey);
    }

    /**
     * Copies database from assets to database folder.
     *
     * @throws IOException if copying fails
     */
    private void copyDatabaseFromAssets() throws IOException {
        // An IOException while copying or closing deletes the partial file. db_ver is written only
        // after a complete copy and close.
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open("math.mps");

            //create directories for write
            File dbFile = context.getDatabasePath("math.mps");
            // The parent folder is created because the database folder need not exist before any
            // database has been opened.
            if (!dbFile.getParentFile().exists()) {
                dbFile.getParentFile().mkdirs();
            }
            os = new FileOutputStream(dbFile.getAbsolutePath());
            // Copies in 1 KB chunks; the loop ends when read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            os.flush();
        } catch (Throwable e) {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                throw e;
            } catch (IOException ioException) {
                //copy or cleanup failed - delete file
                context.deleteDatabase("math.mps");
                throw ioException;
            }
        }
        try {
            // os is non-null here, because reaching this point means the try block assigned it.
            os.close();
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            //cleanup did not finish successfully - delete file
            context.deleteDatabase("math.mps");
            throw e;
        }

        // set the version
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = appPrefs.edit();
        // Written last, so an interrupted copy leaves the old version and the copy is repeated on
        // the next start.
        editor.putInt("db_ver", 2);
        editor.apply();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void closeCursor(Cursor cursor) {
        // The guard lets callers pass a cursor that was never assigned because rawQuery threw.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * qualifier is appended directly and must begin with a space. Returns 0 on any query error.
     */
    private long countPuzzles(String qualifier) {
        long count = 0l;
        Cursor countQuery = null;
        try {
            final String sql = "Select Count(*) From compositions" + qualifier;
            countQuery = database.rawQuery(sql, null);
            // Count(*) always returns exactly one row, so moveToFirst needs no check. A failure
            // leaves count at 0, which findPuzzle then treats as no matches.
            countQuery.moveToFirst();
            count = countQuery.getLong(0);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            closeCursor(countQuery);
        }
        return count;
    }

    @Override
    public final Puzzle findPuzzle(String pgnFilter, boolean orderPuzzles) {
        // pgnFilter must be a complete SQL condition; it is inserted as text into both the count
        // and the select.
        final String whereClause = " Where " + pgnFilter;
        final long maxOffset = countPuzzles(whereClause);
        long offset;
        Random random;
        // Example: 100 matches give a limit of 66, so offsets run 0..65. A single match is always
        // reachable.
        long offsetLimit = orderPuzzles && maxOffset > 1 ? (long) (maxOffset * 0.66) : maxOffset; //If requested, picking only first 66% of available puzzles. The rest 34% of puzzles will be unreachable
        try {
            random = new Random();
            // Zero matches, or a count that failed, give a limit of 0. nextRandomBelow then
            // throws, and the filter is recorded before the exception reaches the caller.
            offset = nextRandomBelow(random, offsetLimit);
        } catch (IllegalArgumentException e) {
            DebugHelper.addMessage("TT-253", "getPgnPuzzle()[" + pgnFilter + "]");
            throw e;
        }


        // Count and select must use the same whereClause. Offsets follow difficulty descending, so
        // the reachable part holds the highest difficulty values.
        final String sql = "Select * From compositions" + whereClause + " Order by difficulty DESC, id ASC Limit 1 Offset " + offset;

        return queryPuzzle(sql);
    }

    @Override
    public final Puzzle findPuzzleById(long puzzleId) {
        String sql = "Select * From compositions Where id=" + puzzleId;
        return queryPuzzle(sql);
    }

    /**
     * Returns null when no row matches or the query throws.
     */
    private Puzzle queryPuzzle(final String sql) {
        Puzzle puzzle = null;

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            // Only the first row is converted; any further rows are ignored.
            if (cursor.moveToFirst()) {
                puzzle = cursorToPuzzle(cursor);
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            closeCursor(cursor);
        }

        return puzzle;
    }

    /**
     * All five columns must exist; getColumnIndexOrThrow throws otherwise, and the callers' catch
     * blocks swallow it.
     */
    private static Puzzle cursorToPuzzle(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        String fen = cursor.getString(cursor.getColumnIndexOrThrow("fen"));
        String pgn = cursor.getString(cursor.getColumnIndexOrThrow("moves"));
        String gameType = cursor.getString(cursor.getColumnIndexOrThrow("game_type"));
        int difficulty = cursor.getInt(cursor.getColumnIndexOrThrow("difficulty"));

        return new Puzzle(id, fen, pgn, gameType, new Points(difficulty));
    }

    /**
     * Returns a pseudo-random number between zero (inclusive) and n (exclusive).
     */
    private static long nextRandomBelow (Random random, long n) {
        // Zero or negative n throws here; findPuzzle relies on this to reject an empty match set.
        if (n <= 0) throw new IllegalArgumentException("n must be positive; n = " + n);
        long bits, val;
        // This is a rejection loop that keeps results uniform. bits - val is the start of the
        // block of n values that holds bits, and adding n-1 overflows past Long.MAX_VALUE only
        // when the top of the range cuts that block off. Example with n = 3: 2^63 leaves remainder
        // 2, so the draws 2^63-2 and 2^63-1 are repeated, and 0, 1 and 2 stay equally likely.
        do {
            // Left shift, then unsigned right shift, clears the top bit, giving 0..2^63-1.
            bits = (random.nextLong() << 1) >>> 1; // strip off sign bit
            val = bits % n;
        } while (bits - val + (n-1) < 0L);
        return val;
    }

    /**
     * Result is keyed by puzzle id; ids not found are absent and duplicate ids yield one entry. On
     * error, rows read before the error are still returned.
     */
    public final SparseArray<Puzzle> findPuzzlesByIds(int[] puzzleIds) {
        Cursor cursor = null;
        SparseArray<Puzzle> puzzles = new SparseArray<Puzzle>();
        StringBuilder builderSql = new StringBuilder("Select * From compositions Where id IN (");
        // Ids are joined with ", ": {3, 7, 7} gives "id IN (3, 7, 7)", and SQL returns the row
        // with id 7 only once.
        for (int i = 0; i < puzzleIds.length; i++) {
            if (i > 0) {
                builderSql.append(", ");
            }
            builderSql.append(puzzleIds[i]);
        }
        builderSql.append(")");
        final String sql = builderSql.toString();
        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Puzzle puzzle = cursorToPuzzle(cursor);
                // Keyed by the id read from the row; a SparseArray keeps its keys sorted, so the
                // order follows id, not puzzleIds.
                puzzles.put(puzzle.id, puzzle);
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            closeCursor(cursor);
        }

        return puzzles;
    }
}
