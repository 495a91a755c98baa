package com.obbebex.endgame.ui;

import com.obbebex.endgame.ui.utils.ActionCallback;

final class BoardRefreshListener implements ActionCallback {
    private final BaseChessActivity activity;

    BoardRefreshListener(BaseChessActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes back the move that was not confirmed and refreshes the board.
     */
    @Override
    public void onAction() {
        activity.undoLastMove();
        activity.boardController.board.refresh();
    }
}
