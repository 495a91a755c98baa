/*
 * Hosts the list of recently discussed puzzles. onCreate caps the width of its container, and a
 * refresh item in the menu reloads the list through the fragment declared in the layout. launch
 * picks the smartphone subclass or this class from the device type.
 */
package com.obbebex.endgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.fragments.PuzzlesDiscussedRecentlyFragment;
import com.obbebex.endgame.ui.smartphone_activities.PuzzlesDiscussedRecentlyForSmartphoneActivity;
import com.obbebex.endgame.ui.utils.UiHelper;

public class PuzzlesDiscussedRecentlyActivity extends BaseActionBarActivity {

    public static void launch(Activity activity) {
        Class<?> activityClass;
        if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE) {
            activityClass = PuzzlesDiscussedRecentlyForSmartphoneActivity.class;
        } else {
            activityClass = PuzzlesDiscussedRecentlyActivity.class;
        }

        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_puzzles_discussed_recently);

        FrameLayout container = (FrameLayout) findViewById(R.id.fl_discussed_list);
        ViewGroup.LayoutParams containerLp = container.getLayoutParams();

        // Container width is the screen width capped at 640 dp, both converted to pixels. An 800
        // dp screen gets 640 dp, and a 480 dp screen keeps 480 dp. The cast drops any fractional
        // dp before conversion.
        float screenWidthDp = UiHelper.getScreenWidthDp();
        int widthPx = UiHelper.dpToPx((int) screenWidthDp);
        containerLp.width = Math.min(widthPx, UiHelper.dpToPx(640));
        container.setLayoutParams(containerLp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Makes visible the refresh item from the menu built by the base class.
        MenuItem miRefresh = menu.findItem(R.id.mi_refresh);
        miRefresh.setVisible(true);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment is found by its layout id, and the list reloads only if it is present.
        if (item.getItemId() == R.id.mi_refresh) {
            PuzzlesDiscussedRecentlyFragment fragment
                    = (PuzzlesDiscussedRecentlyFragment) getSupportFragmentManager().findFragmentById(R.id.f_puzzles_discussed_recently);
            if (fragment != null) {
                fragment.loadDiscussedPuzzles();
            }
            trackSettingsEvent("Refresh Discussed Recently Puzzles");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
