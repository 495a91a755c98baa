package com.obbebex.endgame.ui;

import android.support.v7.app.ActionBar;

final class ActionBarNavigationListener implements ActionBar.OnNavigationListener {
    private final BaseActionBarActivity activity;
    private final int currentPosition;
    private final ActionBar actionBar;

    ActionBarNavigationListener(BaseActionBarActivity activity, int currentPosition, ActionBar actionBar) {
        this.activity = activity;
        this.currentPosition = currentPosition;
        this.actionBar = actionBar;
    }

    @Override
    public boolean onNavigationItemSelected(int position, long itemId) {
        // Any position other than the current one navigates by itemId and reports the selection
        // handled; the current position itself returns false.
        if (position != currentPosition) {
            activity.mainMenu.onItemSelected(itemId);
            actionBar.setSelectedNavigationItem(currentPosition);
            return true;
        }
        return false;
    }
}
