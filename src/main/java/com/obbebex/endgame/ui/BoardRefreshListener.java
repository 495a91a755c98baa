package com.obbebex.endgame.ui;

import com.obbebex.endgame.ui.utils.ActionCallback;

final class BoardRefreshListener implements ActionCallback {
    private final BaseChessActivity activity;

    BoardRefreshListener(BaseChessActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the action to a refresh of the current board.
     */
    @Override
    public void onAction() {
        activity.boardController.board.refresh();
    }
}
