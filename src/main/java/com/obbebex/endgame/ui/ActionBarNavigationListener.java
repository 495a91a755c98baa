package com.obbebex.endgame.ui;

import android.support.v7.app.ActionBar;

final class ActionBarNavigationListener implements ActionBar.OnNavigationListener {
    private final BaseActionBarActivity activity;
    private final int navigationMode;
    private final ActionBar actionBar;

    ActionBarNavigationListener(BaseActionBarActivity activity, int navigationMode, ActionBar actionBar) {
        this.activity = activity;
        this.navigationMode = navigationMode;
        this.actionBar = actionBar;
    }

    @Override
    public boolean onNavigationItemSelected(int position, long itemId) {
        // Any position other than navigationMode navigates by itemId and reports the selection
        // handled; navigationMode itself returns false.
        if (position != navigationMode) {
            activity.receiverHub.onItemSelected(itemId);
            actionBar.setSelectedNavigationItem(navigationMode);
            return true;
        }
        return false;
    }
}
