/*
 * Handles the server reply to a puzzle comments request. A successful response goes to the
 * fragment's comments task together with the fragment's puzzle id. An error shows an error dialog
 * and hides the loading indicator.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters;
import com.obbebex.endgame.communication.ResponseCallback;
import com.obbebex.endgame.ui.utils.UiHelper;

final class PuzzleCommentsCallback extends ResponseCallback {
    final PuzzleCommentsFragment fragment;

    PuzzleCommentsCallback(PuzzleCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object res) {
        PuzzleCommentsApiParameters.GetPuzzleCommentsResponse response = (PuzzleCommentsApiParameters.GetPuzzleCommentsResponse) res;
        // The puzzle id is read from the fragment at the moment the reply arrives.
        PuzzleCommentsFragment.startCommentsTask(this.fragment, this.fragment.puzzleId, response);
    }

    @Override
    public final void onError(boolean show) {
        UiHelper.showErrorDialog(this.fragment.getFragmentManager(), show);
        this.fragment.loadingIndicator.setVisibility(View.GONE);
    }
}
