/*
 * Looks up one puzzle by the puzzle_id long in the loader arguments and wraps it in a one-slot
 * array.
 */
package com.obbebex.endgame.loaders;

import android.content.Context;

public class GetPuzzleByIdLoader extends BasePuzzleLoader<Object[]> {

    public static String puzzleIdKey = "puzzle_id";

    public GetPuzzleByIdLoader(Context context, String key) {
        super(context, key);
    }

    @Override
    public final Object[] loadInBackground() {
        // If puzzle_id is absent, Bundle.getLong yields 0 and that id is looked up.
        long id = this.arguments.getLong(puzzleIdKey);
        Object[] result = new Object[]{puzzleStore.findPuzzleById(id)};
        return result;
    }

}
