/*
 * Base for background loaders that read puzzle data: the constructor fetches a repository from
 * DatabaseHolder by the given key. setArguments must be called before loading, because subclasses
 * read the Bundle in loadInBackground.
 */
package com.obbebex.endgame.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.obbebex.endgame.database.DatabaseHolder;
import com.obbebex.endgame.database.PuzzleRepository;

public abstract class BasePuzzleLoader<T> extends AsyncTaskLoader<T> {

    protected PuzzleRepository puzzleStore;
    protected Bundle arguments;

    public BasePuzzleLoader(Context context, String key) {
        super(context);

        puzzleStore = DatabaseHolder.getInstance(context, key);
    }

    public final void setArguments(Bundle args) {
        arguments = args;
    }
}
