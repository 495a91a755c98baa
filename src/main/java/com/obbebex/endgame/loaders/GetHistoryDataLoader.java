/*
 * Loads a played game in the background as a three-slot array. Slot 0 is the history item, slot 1
 * says whether adjacent games exist for its puzzle row id, and slot 2 is the puzzle found in the
 * keyed repository.
 */
package com.obbebex.endgame.loaders;

import android.content.Context;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.database.DatabaseHolder;
import com.obbebex.endgame.database.PuzzleDatabase;
import com.obbebex.endgame.database.PuzzleRepository;
import com.obbebex.endgame.model.HistoryItem;

public class GetHistoryDataLoader extends BasePuzzleLoader<Object[]> {

    private PuzzleRepository puzzleProvider;
    private PuzzleDatabase database = EndGameApplication.getDatabase();

    public GetHistoryDataLoader(Context context, String key) {
        super(context, key);
        this.puzzleProvider = DatabaseHolder.getInstance(context, key);
    }

    @Override
    public final Object[] loadInBackground() {
        // A serialized item in the arguments is used as is; only when it is missing is the game
        // read by history_item_id.
        HistoryItem history = (HistoryItem) this.arguments.getSerializable("history_item");
        if (history == null) {
            long id = this.arguments.getLong("history_item_id");
            history = database.getGame(id);
        }

        Object[] result = new Object[3];
        result[0] = history;
        // The neighbour check uses puzzleRowId, while slot 2 is looked up by the separate puzzleId
        // field.
        result[1] = database.hasAdjacentGames(history.puzzleRowId);

        long puzzleId = history.puzzleId;

        result[2] = puzzleProvider.findPuzzleById(puzzleId);

        return result;
    }
}
