package com.obbebex.endgame.ui;

import android.support.v4.view.db;

/**
 * Passes the int from a(int) to selectTab of AppSettingsActivity. The other two callbacks do
 * nothing.
 */
final class AppSettingsPageListener implements db {

    final AppSettingsActivity activity;

    AppSettingsPageListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int page) {
        activity.selectTab(page);
    }

    @Override
    public final void a(int arg0, float arg1) {

    }

    @Override
    public final void b(int arg0) {

    }
}
