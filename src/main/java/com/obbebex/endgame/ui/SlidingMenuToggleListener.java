package com.obbebex.endgame.ui;

import android.widget.ToggleButton;

final class SlidingMenuToggleListener implements com.jeremyfeinstein.slidingmenu.lib.m {
    private final BaseChessActivity activity;

    SlidingMenuToggleListener(BaseChessActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the slide button's checked state from slidingMenu.b().
     */
    @Override
    public void a() {
        ((ToggleButton) activity.slideButton).setChecked(activity.slidingMenu.b());
    }
}
