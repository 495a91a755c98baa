/*
 * Broadcast receiver that keeps a comments fragment current when comments change, by reloading now
 * or deferring the reload.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommentsChangeReceiver extends BroadcastReceiver {
    final PuzzleCommentsFragment fragment;

    CommentsChangeReceiver(PuzzleCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.fragment.started) {
            this.fragment.loadComments();
        } else {
            // When the fragment is not started it is only marked as needing a reload, instead of
            // loading now.
            PuzzleCommentsFragment.markReloadPending(this.fragment, true);
        }
    }
}
