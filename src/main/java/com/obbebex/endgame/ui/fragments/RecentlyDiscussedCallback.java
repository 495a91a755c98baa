/*
 * Handles the server reply listing recently discussed puzzles. On success the puzzle entries start
 * the fragment's loading task. On error an error dialog appears and the loading indicator is
 * hidden.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters.GetDiscussedPuzzleResponse;
import com.obbebex.endgame.communication.ResponseCallback;
import com.obbebex.endgame.ui.utils.UiHelper;

final class RecentlyDiscussedCallback extends ResponseCallback {
    final PuzzlesDiscussedRecentlyFragment fragment;

    RecentlyDiscussedCallback(PuzzlesDiscussedRecentlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object res) {
        GetDiscussedPuzzleResponse response = (GetDiscussedPuzzleResponse) res;
        PuzzlesDiscussedRecentlyFragment.startDiscussedPuzzlesTask(this.fragment, response.puzzles);
    }

    @Override
    public final void onError(boolean errorOnServer) {
        // The flag is passed unchanged to the error dialog helper.
        UiHelper.showErrorDialog(this.fragment.getFragmentManager(), errorOnServer);
        this.fragment.loadingIndicator.setVisibility(View.GONE);
    }
}
