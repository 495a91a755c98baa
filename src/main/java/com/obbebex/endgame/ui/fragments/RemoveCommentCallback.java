/*
 * Handles the reply to a comment removal and reloads the comments whether the removal worked or
 * not.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.communication.ResponseCallback;

final class RemoveCommentCallback extends ResponseCallback {
    final PuzzleCommentsFragment fragment;

    RemoveCommentCallback(PuzzleCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object res) {
        // The fragment's comment loading is reused, so a removed comment disappears by refetching
        // instead of by editing the list.
        this.fragment.loadComments();
    }

    @Override
    public final void onError(boolean errorOnServer) {
        // The list also reloads after the failure notice, so both outcomes end in a fresh load.
        AlertDialogFragment.newInstanceFromResource(R.string.cant_remove_comment).show(this.fragment.getFragmentManager(), "cantRemoveCommentConfirmDlg");
        this.fragment.loadComments();
    }

    /**
     * A cancelled removal only hides the indicator and does not reload.
     */
    @Override
    public final void onCancelled() {
        // INVISIBLE, so the indicator keeps its layout space.
        this.fragment.loadingIndicator.setVisibility(View.INVISIBLE);
    }
}
