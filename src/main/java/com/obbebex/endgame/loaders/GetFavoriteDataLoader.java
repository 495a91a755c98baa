/*
 * Loads a favorite in the background and returns a three-slot array. Slot 0 holds the favorite,
 * slot 1 its neighbours from the application database, and slot 2 its puzzle from the keyed
 * repository, or null when the caller asked for a PGN puzzle.
 */
package com.obbebex.endgame.loaders;

import android.content.Context;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.database.DatabaseHolder;
import com.obbebex.endgame.database.PuzzleDatabase;
import com.obbebex.endgame.database.PuzzleRepository;
import com.obbebex.endgame.model.FavoriteItem;

public class GetFavoriteDataLoader extends BasePuzzleLoader<Object[]> {

    private PuzzleRepository puzzleProvider;
    private PuzzleDatabase database = EndGameApplication.getDatabase();

    public GetFavoriteDataLoader(Context context, String key) {
        super(context, key);
        puzzleProvider = DatabaseHolder.getInstance(context, key);
    }

    @Override
    public final Object[] loadInBackground() {
        Object[] result = new Object[3];

        final FavoriteItem favorite;
        // A serialized favorite in the arguments wins; the database is queried by favorite_item_id
        // only when that entry is absent.
        FavoriteItem item = (FavoriteItem) this.arguments.getSerializable("favorite_item");
        if (item == null) {
            long id = this.arguments.getLong("favorite_item_id");
            favorite = database.getFavorite(id);
        } else {
            favorite = item;
        }

		result[0] = favorite;

        result[1] = database.getFavoriteNeighbours(favorite.id);

        // The puzzle id comes from the favorite's puzzleId, not from its id.
        long puzzleId = favorite.puzzleId.intValue();
        // When arg_with_pgn_puzzle is set, the repository lookup is skipped and slot 2 stays null.
        if (this.arguments.getBoolean("arg_with_pgn_puzzle")) {
            result[2] = null;
        } else {
            result[2] = puzzleProvider.findPuzzleById(puzzleId);
        }

        return result;
    }

}
