package com.obbebex.endgame.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.obbebex.endgame.ui.smartphone_activities.EndGameForSmartphoneActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void start() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        ActivityController<StartupActivity> c = Robolectric.buildActivity(StartupActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        ActivityController<EndGameForSmartphoneActivity> g = Robolectric.buildActivity(EndGameForSmartphoneActivity.class, next).setup();
        g.get().onWindowFocusChanged(true);
        android.view.TextureView tv = (android.view.TextureView) ((android.view.ViewGroup) g.get().findViewById(com.dorvolio.endgame.R.id.chess_board)).getChildAt(0);
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 320, 320);
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("PUZZLE=" + g.get().puzzle + " fen=" + (g.get().puzzle == null ? null : g.get().puzzle.fen));
    }
}
