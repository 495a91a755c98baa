/*
 * Applies each endgame-type checkbox in the filter dialog to the dialog's filter object. Three
 * endgame types map straight to their setters. Every other checkbox first checks whether the
 * unlock-puzzles purchase was made. Without that purchase it shows a buy suggestion and unchecks
 * the box instead of changing the filter.
 */
package com.obbebex.endgame.ui.fragments;

import android.widget.CompoundButton;

import com.dorvolio.endgame.R;

final class GameFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GameFilterDialogFragment dialog;

    GameFilterCheckedListener(GameFilterDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // The first three ids are free categories and bypass the purchase check.
        switch (view.getId()) {
        case R.id.pawn_endings:
            // The setter gets isChecked directly, so unchecking removes the category from the
            // filter.
            dialog.filter.setPawnEndings(isChecked);
            break;
        case R.id.knight_and_pawn_endings:
            dialog.filter.setKnightAndPawnEndings(isChecked);
            break;
        case R.id.knight_vs_knight:
            dialog.filter.setKnightVsKnight(isChecked);
            break;
        // Any id not listed above lands here, including ids that match none of the inner cases,
        // which then change nothing.
        default:
            if (!dialog.purchaseManager.isUnlockPuzzlesPurchased()) {
                GameFilterDialogFragment.showBuyPuzzleSuggestion(dialog);
                // Resetting the box reverts the user's tap, so the checkbox matches the unchanged
                // filter; no filter setter runs on this path.
                view.setChecked(false);
            } else {
                // With the purchase present, the same id is switched on again to pick the paid
                // category's setter.
                switch (view.getId()) {
                case R.id.bishop_and_pawn_endings:
                    dialog.filter.setBishopAndPawnEndings(isChecked);
                    break;
                case R.id.bishop_vs_knight_endings:
                    dialog.filter.setBishopVsKnightEndings(isChecked);
                    break;
                case R.id.rook_and_pawn_endings:
                    dialog.filter.setRookAndPawnEndings(isChecked);
                    break;
                case R.id.rook_vs_rook:
                    dialog.filter.setRookVsRook(isChecked);
                    break;
                case R.id.rook_vs_minor_piece:
                    dialog.filter.setRookVsMinorPiece(isChecked);
                    break;
                case R.id.two_minor_pieces_vs_rook:
                    dialog.filter.setTwoMinorPiecesVsRook(isChecked);
                    break;
                case R.id.queen_and_pawn_endings:
                    dialog.filter.setQueenAndPawnEndings(isChecked);
                    break;
                case R.id.queen_vs_rook:
                    dialog.filter.setQueenVsRook(isChecked);
                    break;
                case R.id.queen_vs_two_rooks:
                    dialog.filter.setQueenVsTwoRooks(isChecked);
                    break;
                case R.id.queen_vs_rooks_and_minor_piece:
                    dialog.filter.setQueenVsRooksAndMinorPiece(isChecked);
                    break;
                case R.id.piece_vs_pawns:
                    dialog.filter.setPieceVsPawns(isChecked);
                    break;
                case R.id.no_pawns:
                    dialog.filter.setNoPawns(isChecked);
                    break;
                }
            }
        }
    }
}
