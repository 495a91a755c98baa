package com.obbebex.endgame.ui.fragments;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.preferences.EndgameFilter;

/**
 * Writes each endgame category checkbox to the filter. The filter is saved and the dialog closed
 * only if at least one box is checked.
 */
final class GameFilterApplyListener implements View.OnClickListener {
    final GameFilterDialogFragment fragment;
    final Dialog dialog;

    GameFilterApplyListener(GameFilterDialogFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Every id in checkboxIds should match one branch below. An id that matches none still
        // counts toward anyChecked but sets nothing.
        int count = fragment.checkboxIds.length;
        int index = 0;
        boolean anyChecked = false;
        while (index < count) {
            int id = fragment.checkboxIds[index];
            boolean checked = ((CheckBox) this.dialog.findViewById(id)).isChecked();
            // Once any box is checked, anyChecked stays true for the rest of the loop.
            anyChecked |= checked;
            if (id == R.id.pawn_endings) {
                fragment.filterPrefs.setPawnEndings(checked);
            }

            if (id == R.id.knight_and_pawn_endings) {
                fragment.filterPrefs.setKnightAndPawnEndings(checked);
            }

            if (id == R.id.knight_vs_knight) {
                fragment.filterPrefs.setKnightVsKnight(checked);
            }

            if (id == R.id.bishop_and_pawn_endings) {
                fragment.filterPrefs.setBishopAndPawnEndings(checked);
            }

            if (id == R.id.bishop_vs_knight_endings) {
                fragment.filterPrefs.setBishopVsKnightEndings(checked);
            }

            if (id == R.id.rook_and_pawn_endings) {
                fragment.filterPrefs.setRookAndPawnEndings(checked);
            }

            if (id == R.id.rook_vs_rook) {
                fragment.filterPrefs.setRookVsRook(checked);
            }

            if (id == R.id.rook_vs_minor_piece) {
                fragment.filterPrefs.setRookVsMinorPiece(checked);
            }

            if (id == R.id.two_minor_pieces_vs_rook) {
                fragment.filterPrefs.setTwoMinorPiecesVsRook(checked);
            }

            if (id == R.id.queen_and_pawn_endings) {
                fragment.filterPrefs.setQueenAndPawnEndings(checked);
            }

            if (id == R.id.queen_vs_rook) {
                fragment.filterPrefs.setQueenVsRook(checked);
            }

            if (id == R.id.queen_vs_two_rooks) {
                fragment.filterPrefs.setQueenVsTwoRooks(checked);
            }

            if (id == R.id.queen_vs_rooks_and_minor_piece) {
                fragment.filterPrefs.setQueenVsRooksAndMinorPiece(checked);
            }

            if (id == R.id.piece_vs_pawns) {
                fragment.filterPrefs.setPieceVsPawns(checked);
            }

            if (id == R.id.no_pawns) {
                fragment.filterPrefs.setNoPawns(checked);
            }

            ++index;
        }

        if (anyChecked) {
            EndgameFilter filter = fragment.filterPrefs;
            // apply() exists from API 9 and writes to disk in the background. commit() is the
            // blocking fallback on older systems.
            if (Build.VERSION.SDK_INT >= 9) {
                filter.editor.apply();
            }
            else {
                filter.editor.commit();
            }

            // The dialog closes only after a save.
            fragment.dismissInternal(false);
            return;
        }

        // With nothing checked, the dialog stays open and the user is told to select at least one
        // category.
        fragment.filterPrefs.editor.clear();
        Toast.makeText(fragment.hostActivity, R.string.at_least_one_item_must_be_selected, 1).show();
    }
}
