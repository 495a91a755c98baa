/*
 * Lazily created singleton that forwards puzzle lookups to the PuzzleRepository from
 * PuzzleContentDatabase.getInstance. That repository is opened with a key assembled from the
 * caller's hashCode, part of a string resource and a constant.
 */
package com.obbebex.endgame.database;

import android.content.Context;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.utils.SystemUtils;

import java.io.IOException;
import java.util.Locale;

public final class DatabaseHolder implements PuzzleRepository {
    private static DatabaseHolder instance;
    private PuzzleRepository puzzles;

    private DatabaseHolder(Context context, String databaseKey) {
        try {
            puzzles = PuzzleContentDatabase.getInstance(databaseKey, context);
        } catch (IOException e) {
            // On IOException the error is logged and a toast is shown; puzzles stays null, so
            // later find calls on this instance throw NullPointerException.
            Crashlytics.logException(e);
            Toast.makeText(context, "Can not open realize database!", Toast.LENGTH_LONG).show();
        }
    }

    public static DatabaseHolder getInstance(Context context, String hashCode) {
        if (instance == null) {
            // Only the arguments of the first call are used, and later calls return the cached
            // instance; hashCode needs at least 7 characters and the resource at least 16, or
            // substring throws.
            String databaseKey = hashCode.substring(0, 7) + context.getString(R.string.lets_have_fun).substring(13, 16) + "_" +
                    hashCode.substring(7, hashCode.length()) + "_" +
                    SystemUtils.xorCrypt("=\u001C\f>", "ItemCount").toLowerCase(Locale.US);
            instance = new DatabaseHolder(context, databaseKey);
        }
        return instance;
    }

    @Override
    public final Puzzle findPuzzle(String pgnFilter, boolean orderPuzzles) {
        return puzzles.findPuzzle(pgnFilter, orderPuzzles);
    }

    @Override
    public final Puzzle findPuzzleById(long puzzleId) {
        return puzzles.findPuzzleById(puzzleId);
    }
}
