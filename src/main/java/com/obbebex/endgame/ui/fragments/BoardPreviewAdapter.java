/*
 * Preview list adapter whose cells each show a small board with six piece images. showSelection
 * picks a cell by the board-theme index and fills its pieces from the fragment's renderer, sized
 * to one square. hideSelection and showSelection both go through setPiecesVisibility. That method
 * changes only the last cell shown and then notifies the list.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.adapters.ListAdapterBase;

final class BoardPreviewAdapter extends ListAdapterBase {
    /**
     * This is the last cell passed to showSelection. It is null before the first call, and while
     * it is null, visibility changes do nothing.
     */
    private View currentCell;
    final SettingsChessboardFragment fragment;

    public BoardPreviewAdapter(SettingsChessboardFragment fragment, Context context, View[] views) {
        super(context, views);
        this.fragment = fragment;
    }

    @Override
    public final void hideSelection() {
        // INVISIBLE, so the pieces keep their layout space.
        this.setPiecesVisibility(View.INVISIBLE);
    }

    @Override
    public final void showSelection(int boardTheme, int pieceTheme) {
        // The cell is chosen by the board-theme argument, so that index must lie within cells.
        this.currentCell = this.cells[boardTheme];
        View square = this.currentCell.findViewById(R.id.cell_board_1);
        // The bitmap size is the smaller side of one square. For example, a square 40 wide and 36
        // high gives 36. Before layout, both sides may still be 0.
        fragment.cellSize = Math.min(square.getHeight(), square.getWidth());
        ImageView pieceView2 = ((ImageView) this.currentCell.findViewById(R.id.piece_2));
        ImageView pieceView3 = ((ImageView) this.currentCell.findViewById(R.id.piece_3));
        ImageView pieceView4 = ((ImageView) this.currentCell.findViewById(R.id.piece_4));
        ImageView pieceView6 = ((ImageView) this.currentCell.findViewById(R.id.piece_6));
        ImageView pieceView7 = ((ImageView) this.currentCell.findViewById(R.id.piece_7));
        ImageView pieceView8 = ((ImageView) this.currentCell.findViewById(R.id.piece_8));
        // Renderer codes do not follow slot order: slot 3 gets code 2, slot 4 gets code 1, slot 7
        // gets code 8 and slot 8 gets code 7.
        pieceView2.setImageBitmap(fragment.pieceThemeRenderer.getPieceBitmap(0, fragment.cellSize, false));
        pieceView3.setImageBitmap(fragment.pieceThemeRenderer.getPieceBitmap(2, fragment.cellSize, false));
        pieceView4.setImageBitmap(fragment.pieceThemeRenderer.getPieceBitmap(1, fragment.cellSize, false));
        pieceView6.setImageBitmap(fragment.pieceThemeRenderer.getPieceBitmap(6, fragment.cellSize, false));
        pieceView7.setImageBitmap(fragment.pieceThemeRenderer.getPieceBitmap(8, fragment.cellSize, false));
        pieceView8.setImageBitmap(fragment.pieceThemeRenderer.getPieceBitmap(7, fragment.cellSize, false));
        // When piecesDefault is set, the fragment also reloads its piece theme images.
        if (fragment.piecesDefault) {
            fragment.loadPieceThemeImages();
        }

        this.setPiecesVisibility(View.VISIBLE);
    }

    /**
     * Sets all six piece slots of the current cell to the same visibility, then asks the list to
     * redraw.
     */
    private void setPiecesVisibility(int visibility) {
        if (this.currentCell != null) {
            this.currentCell.findViewById(R.id.piece_2).setVisibility(visibility);
            this.currentCell.findViewById(R.id.piece_3).setVisibility(visibility);
            this.currentCell.findViewById(R.id.piece_4).setVisibility(visibility);
            this.currentCell.findViewById(R.id.piece_6).setVisibility(visibility);
            this.currentCell.findViewById(R.id.piece_7).setVisibility(visibility);
            this.currentCell.findViewById(R.id.piece_8).setVisibility(visibility);
            this.notifyDataSetChanged();
        }
    }
}
