/*
 * When the sliding menu closes, sets the slide toggle button's checked state to whether the menu
 * is still showing. The activity's slideButton must be a ToggleButton, because it is cast without
 * a check.
 */
package com.obbebex.endgame.ui;

import android.widget.ToggleButton;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class SlidingMenuToggleListener implements SlidingMenu.OnClosedListener {
    private final BaseChessActivity activity;

    SlidingMenuToggleListener(BaseChessActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the slide button's checked state from slidingMenu.isMenuShowing().
     */
    @Override
    public void onClosed() {
        ((ToggleButton) activity.slideButton).setChecked(activity.slidingMenu.isMenuShowing());
    }
}
