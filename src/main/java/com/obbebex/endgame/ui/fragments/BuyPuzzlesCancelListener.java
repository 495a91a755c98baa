/*
 * Closes the buy-puzzles suggestion dialog when cancel is clicked, and takes no other action.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;

final class BuyPuzzlesCancelListener implements View.OnClickListener {
    final BuyPuzzlesSuggestionDialogFragment fragment;

    BuyPuzzlesCancelListener(BuyPuzzlesSuggestionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismiss();
    }
}
