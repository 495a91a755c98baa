/*
 * Opens the game-history list screen only when the database holds at least one game. Otherwise it
 * shows a long toast and closes at once.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.BaseActionBarActivity;

public class HistoryListForSmartphoneActivity extends BaseActionBarActivity {

	/**
	 * Launches this screen from the given activity with an explicit intent.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, HistoryListForSmartphoneActivity.class);
		activity.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// With zero games the layout is never set, and finish() closes the screen before it
		// appears.
		if (EndGameApplication.getDatabase().countGames() < 1) {
            Toast.makeText(this, R.string.you_do_not_have_any_history, Toast.LENGTH_LONG).show();
			finish();
		} else {
            setContentView(R.layout.a_history_list);
		}
    }
}
