package com.obbebex.endgame.ui;

import android.support.v4.view.ViewPager;

/**
 * Passes the int from onPageSelected to selectTab of AppSettingsActivity. The other two callbacks do
 * nothing.
 */
final class AppSettingsPageListener implements ViewPager.OnPageChangeListener {

    final AppSettingsActivity activity;

    AppSettingsPageListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int page) {
        activity.selectTab(page);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
