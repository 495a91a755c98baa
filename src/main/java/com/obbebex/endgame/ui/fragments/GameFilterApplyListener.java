/*
 * Apply button handler for the endgame filter dialog. It reads every checkbox whose id the
 * fragment lists and writes each state into the filter through the matching setter. If at least
 * one box is checked, the filter editor is saved and the dialog closes. If none is checked, the
 * editor is cleared instead of saved, the dialog stays open and a toast asks for a selection. An
 * id with no matching branch only counts toward anyChecked.
 */
package com.obbebex.endgame.ui.fragments;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.preferences.EndgameFilter;

final class GameFilterApplyListener implements View.OnClickListener {
    final GameFilterDialogFragment fragment;
    final Dialog dialog;

    GameFilterApplyListener(GameFilterDialogFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int count = fragment.checkboxIds.length;
        int index = 0;
        // Each box's state is ORed in, so a single checked box is enough to save.
        boolean anyChecked = false;
        while (index < count) {
            int id = fragment.checkboxIds[index];
            // Each listed id must exist in the dialog's layout; otherwise findViewById gives null
            // and isChecked fails.
            boolean checked = ((CheckBox) this.dialog.findViewById(id)).isChecked();
            anyChecked |= checked;
            // These are separate ifs rather than else-ifs. Since the ids differ, each id matches
            // at most one branch.
            if (id == R.id.pawn_endings) {
                fragment.filter.setPawnEndings(checked);
            }

            if (id == R.id.knight_and_pawn_endings) {
                fragment.filter.setKnightAndPawnEndings(checked);
            }

            if (id == R.id.knight_vs_knight) {
                fragment.filter.setKnightVsKnight(checked);
            }

            if (id == R.id.bishop_and_pawn_endings) {
                fragment.filter.setBishopAndPawnEndings(checked);
            }

            if (id == R.id.bishop_vs_knight_endings) {
                fragment.filter.setBishopVsKnightEndings(checked);
            }

            if (id == R.id.rook_and_pawn_endings) {
                fragment.filter.setRookAndPawnEndings(checked);
            }

            if (id == R.id.rook_vs_rook) {
                fragment.filter.setRookVsRook(checked);
            }

            if (id == R.id.rook_vs_minor_piece) {
                fragment.filter.setRookVsMinorPiece(checked);
            }

            if (id == R.id.two_minor_pieces_vs_rook) {
                fragment.filter.setTwoMinorPiecesVsRook(checked);
            }

            if (id == R.id.queen_and_pawn_endings) {
                fragment.filter.setQueenAndPawnEndings(checked);
            }

            if (id == R.id.queen_vs_rook) {
                fragment.filter.setQueenVsRook(checked);
            }

            if (id == R.id.queen_vs_two_rooks) {
                fragment.filter.setQueenVsTwoRooks(checked);
            }

            if (id == R.id.queen_vs_rooks_and_minor_piece) {
                fragment.filter.setQueenVsRooksAndMinorPiece(checked);
            }

            if (id == R.id.piece_vs_pawns) {
                fragment.filter.setPieceVsPawns(checked);
            }

            if (id == R.id.no_pawns) {
                fragment.filter.setNoPawns(checked);
            }

            ++index;
        }

        if (anyChecked) {
            EndgameFilter filter = fragment.filter;
            // apply writes asynchronously but exists only from Gingerbread on, so older releases
            // use the synchronous commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                filter.editor.apply();
            }
            else {
                filter.editor.commit();
            }

            fragment.dismiss();
            return;
        }

        // On this path the editor is neither applied nor committed, and the dialog is not
        // dismissed.
        fragment.filter.editor.clear();
        Toast.makeText(fragment.getActivity(), R.string.at_least_one_item_must_be_selected, Toast.LENGTH_LONG).show();
    }
}
