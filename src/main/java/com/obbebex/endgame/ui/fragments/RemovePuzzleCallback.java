/*
 * Once the server confirms that a discussed puzzle was removed, drops the entry from the
 * fragment's list together with the board at the same index. It then shifts the remembered swiped
 * row if needed and refreshes the adapter. Errors only show an error dialog.
 */
package com.obbebex.endgame.ui.fragments;

import com.obbebex.endgame.communication.PuzzleCommentsApiParameters.DiscussedPuzzle;
import com.obbebex.endgame.communication.ResponseCallback;
import com.obbebex.endgame.ui.utils.UiHelper;

final class RemovePuzzleCallback extends ResponseCallback {
    final PuzzlesDiscussedRecentlyFragment fragment;
    final DiscussedPuzzle puzzle;

    RemovePuzzleCallback(PuzzlesDiscussedRecentlyFragment fragment, DiscussedPuzzle puzzle) {
        this.fragment = fragment;
        this.puzzle = puzzle;
    }

    @Override
    public final void onSuccess(Object res) {
        // The index is taken before the removal, since the entry can't be found afterwards; -1
        // means it was already gone, and the boards and swiped row stay as they are.
        int index = this.fragment.puzzles.indexOf(this.puzzle);
        this.fragment.puzzles.remove(this.puzzle);
        // Its board goes with it, so each row below keeps its own board.
        if (index >= 0) {
            this.fragment.boards.remove(index);
        }
        // A row swiped below the removed one moves up with it.
        if (index >= 0 && this.fragment.swipedPosition != null && this.fragment.swipedPosition > index) {
            this.fragment.swipedPosition = this.fragment.swipedPosition - 1;
        }
        this.fragment.discussedAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(boolean errorOnServer) {
        UiHelper.showErrorDialog(this.fragment.getFragmentManager(), errorOnServer);
    }
}
