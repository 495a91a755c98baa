/*
 * Pager adapter for two settings pages: position 0 is the general settings fragment and position 1
 * the chessboard settings fragment. FragmentPagerAdapter calls getItem only when it holds no
 * fragment for a position yet, so each call builds a new instance.
 */
package com.obbebex.endgame.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obbebex.endgame.ui.fragments.BaseSettingsFragment;
import com.obbebex.endgame.ui.fragments.SettingsChessboardFragment;
import com.obbebex.endgame.ui.fragments.SettingsGeneralFragment;

final class SettingsPagerAdapter extends FragmentPagerAdapter {

    private final AppSettingsActivity activity;

    public SettingsPagerAdapter(AppSettingsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        // Any position other than 0 or 1 returns null; getCount keeps the pager to these two
        // positions.
        BaseSettingsFragment fragment = null;
        switch (i) {
            case 0:
                fragment = new SettingsGeneralFragment();
                break;
            case 1:
                fragment = new SettingsChessboardFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // General and Chessboard
        return 2;
    }
}
