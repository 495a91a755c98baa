/*
 * Each time the sliding menu finishes opening, sends one analytics event built from "Main Menu"
 * and "Main Menu Opened", a null third argument and the value 1.
 */
package com.obbebex.endgame.ui;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

// Track when menu is opened.
final class MainMenuOpenListener implements SlidingMenu.OnOpenedListener {
    private final EndGameActivity activity;

    MainMenuOpenListener(EndGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened() {
        AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Main Menu", "Main Menu Opened", null, 1L).build());
    }
}
