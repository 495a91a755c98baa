/*
 * Background task that turns discussed-puzzle entries from the server into full puzzle records and
 * flags which entries have comments newer than the user's last look. doInBackground collects the
 * ids, looks the puzzles up in the puzzle content database in that same order, then reads the
 * stored open times and sets each entry's isNew flag. onPostExecute hands both the entries and the
 * loaded puzzles to the fragment unless its activity is finishing.
 */
package com.obbebex.endgame.ui.fragments;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters.DiscussedPuzzle;
import com.obbebex.endgame.database.PuzzleContentDatabase;
import com.obbebex.endgame.ui.BaseChessActivity;
import com.obbebex.endgame.utils.Logger;
import com.obbebex.endgame.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

final class DiscussedPuzzlesLoader extends AsyncTask<Void, Void, Object> {
    final PuzzlesDiscussedRecentlyFragment fragment;
    final List puzzles;

    DiscussedPuzzlesLoader(PuzzlesDiscussedRecentlyFragment fragment, List puzzles) {
        this.fragment = fragment;
        this.puzzles = puzzles;
    }

    @Override
    protected final Object doInBackground(Void... params) {
        return loadPuzzleData();
    }

    private Object loadPuzzleData() {
        EndGameApplication application = EndGameApplication.getInstance();
        List discussedPuzzles = new ArrayList();
        // Null or empty input skips every lookup and yields an empty list.
        if (puzzles != null && puzzles.size() > 0) {
            int[] puzzleIds = new int[puzzles.size()];
            for (int i = 0; i < puzzles.size(); i++) {
                puzzleIds[i] = Integer.valueOf(((DiscussedPuzzle) puzzles.get(i)).puzzleId);
            }
            try {
                // the puzzle content database is opened with a key derived from the activity's bytes
                SparseArray puzzleArray = PuzzleContentDatabase.getInstance(SystemUtils.xorCrypt(new String(BaseChessActivity.magicBytes), "ItemCount") + EndGameApplication.getDatabaseKeySuffix(), application).findPuzzlesByIds(puzzleIds);
                // Results are added in id order, so the n-th puzzle lines up with the n-th entry;
                // a failure is only logged, so the list may come back shorter than the entries.
                for (int num : puzzleIds) {
                    discussedPuzzles.add(puzzleArray.get(num));
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            SparseArray<Long> openedSparseArray = EndGameApplication.getDatabase().getCommentsOpenAt(puzzleIds);
            for (DiscussedPuzzle puzzle : (List<DiscussedPuzzle>) puzzles) {
                // An entry with no stored open time is compared against 0, so any positive comment
                // time marks it new; for example, a last comment at 5000 against an open time of
                // 4000 gives true.
                puzzle.isNew = puzzle.lastCommentAtMs > openedSparseArray.get(Integer.valueOf(puzzle.puzzleId).intValue(), Long.valueOf(0)).longValue();
            }
        }
        return discussedPuzzles;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List puzzles = (List) result;
        if (!this.fragment.activity.isFinishing()) {
            PuzzlesDiscussedRecentlyFragment.showDiscussedPuzzles(this.fragment, this.puzzles, puzzles);
        }
    }
}
