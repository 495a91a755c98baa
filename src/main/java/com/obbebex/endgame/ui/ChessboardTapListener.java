/*
 * A board-change listener that sends every board change to the activity's onBoardReady handler.
 */
package com.obbebex.endgame.ui;

import com.obbebex.endgame.ui.utils.chessboard.BoardChangeListener;

final class ChessboardTapListener implements BoardChangeListener {
    private final BaseChessActivity activity;

    ChessboardTapListener(BaseChessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBoardChanged() {
        activity.onBoardReady();
    }
}
