package com.obbebex.endgame.ui.fragments;

import android.widget.CompoundButton;

import com.dorvolio.endgame.R;

/**
 * Handles every filter checkbox in the filter dialog. Only the first three endgame types are free;
 * all others need the app to be unlocked.
 */
final class GameFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GameFilterDialogFragment dialog;

    GameFilterCheckedListener(GameFilterDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // These free categories write their preference directly and never check the unlock state.
        switch (view.getId()) {
        case R.id.pawn_endings:
            dialog.filterPrefs.setPawnEndings(isChecked);
            break;
        case R.id.knight_and_pawn_endings:
            dialog.filterPrefs.setKnightAndPawnEndings(isChecked);
            break;
        case R.id.knight_vs_knight:
            dialog.filterPrefs.setKnightVsKnight(isChecked);
            break;
        default:
            // When the app is locked, the purchase dialog is shown and the box is unchecked again,
            // so a locked filter never stays on and its preference is not written.
            if (!dialog.app.isUnlocked()) {
                GameFilterDialogFragment.showPurchaseDialog(dialog);
                view.setChecked(false);
            } else {
                // Only reached when unlocked. Any id not listed here is ignored.
                switch (view.getId()) {
                case R.id.bishop_and_pawn_endings:
                    dialog.filterPrefs.setBishopAndPawnEndings(isChecked);
                    break;
                case R.id.bishop_vs_knight_endings:
                    dialog.filterPrefs.setBishopVsKnightEndings(isChecked);
                    break;
                case R.id.rook_and_pawn_endings:
                    dialog.filterPrefs.setRookAndPawnEndings(isChecked);
                    break;
                case R.id.rook_vs_rook:
                    dialog.filterPrefs.setRookVsRook(isChecked);
                    break;
                case R.id.rook_vs_minor_piece:
                    dialog.filterPrefs.setRookVsMinorPiece(isChecked);
                    break;
                case R.id.two_minor_pieces_vs_rook:
                    dialog.filterPrefs.setTwoMinorPiecesVsRook(isChecked);
                    break;
                case R.id.queen_and_pawn_endings:
                    dialog.filterPrefs.setQueenAndPawnEndings(isChecked);
                    break;
                case R.id.queen_vs_rook:
                    dialog.filterPrefs.setQueenVsRook(isChecked);
                    break;
                case R.id.queen_vs_two_rooks:
                    dialog.filterPrefs.setQueenVsTwoRooks(isChecked);
                    break;
                case R.id.queen_vs_rooks_and_minor_piece:
                    dialog.filterPrefs.setQueenVsRooksAndMinorPiece(isChecked);
                    break;
                case R.id.piece_vs_pawns:
                    dialog.filterPrefs.setPieceVsPawns(isChecked);
                    break;
                case R.id.no_pawns:
                    dialog.filterPrefs.setNoPawns(isChecked);
                    break;
                }
            }
        }
    }
}
