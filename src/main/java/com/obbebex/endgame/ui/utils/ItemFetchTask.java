/*
 * Loads puzzles by id on a background thread and merges them into a shared cache. The ids are
 * copied into an int array and looked up in a puzzle content database. The database name joins a
 * key produced by SystemUtils.xorCrypt with an application suffix. On the UI thread the results go
 * into the cache and the adapter is told to redraw. A failed lookup is logged and leaves both the
 * cache and the adapter untouched.
 */
package com.obbebex.endgame.ui.utils;

import android.os.AsyncTask;
import android.util.SparseArray;
import android.widget.BaseAdapter;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.database.PuzzleContentDatabase;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.ui.BaseChessActivity;
import com.obbebex.endgame.utils.Logger;
import com.obbebex.endgame.utils.SystemUtils;

import java.util.ArrayList;

final class ItemFetchTask extends AsyncTask
{
	final ArrayList ids;
	/**
	 * Shared with the caller; this task writes to it only in onPostExecute, on the UI thread.
	 */
	final SparseArray cache;
	final BaseAdapter adapter;

	ItemFetchTask(ArrayList ids, SparseArray cache, BaseAdapter adapter)
	{
		this.ids = ids;
		this.cache = cache;
		this.adapter = adapter;
	}

	protected final Object doInBackground(Object[] params)
	{
		return fetchItems();
	}

	protected final void onPostExecute(Object result)
	{
		SparseArray puzzles = (SparseArray) result;
		if (puzzles != null)
		{
			int i = 0;
			for (; i < puzzles.size(); i++)
			{
				int key = puzzles.keyAt(i);
				Puzzle puzzle = (Puzzle) puzzles.valueAt(i);
				cache.put(key, puzzle);
			}
			// Called once per successful fetch, even when no puzzles came back.
			this.adapter.notifyDataSetChanged();
		}
	}

	private SparseArray<Puzzle> fetchItems()
	{
		int[] puzzleIds = new int[this.ids.size()];
		// Fills puzzleIds one element per pass. Once the index reaches the list size, the database
		// is queried and the method returns from inside the loop.
		for (int i = 0;; i++)
		{
			if (i >= this.ids.size())
				try
				{
					EndGameApplication application = EndGameApplication.getInstance();
					String databaseKey = SystemUtils.xorCrypt(new String(BaseChessActivity.magicBytes), "ItemCount");
					String databaseKeySuffix = EndGameApplication.getDatabaseKeySuffix();
					String databaseName = databaseKey + databaseKeySuffix;
					PuzzleContentDatabase database = PuzzleContentDatabase.getInstance(databaseName,
							application);
					SparseArray puzzles = database.findPuzzlesByIds(puzzleIds);
					return puzzles;
				}
				catch (Exception e)
				{
					Logger.logException(e);
					return null;
				}
			puzzleIds[i] = (Integer) this.ids.get(i);
		}
	}
}
