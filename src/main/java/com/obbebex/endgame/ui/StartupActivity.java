/*
 * Opens EndGameActivity as soon as it is created, then finishes itself, so it does not remain in
 * the back stack.
 */
package com.obbebex.endgame.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class StartupActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EndGameActivity.start(this);
        finish();
    }
}
