/*
 * Counts launches and the time since the first one in a private preferences file, and shows the
 * rating dialog when both thresholds are met. The package helpers each write one key through a
 * given editor and apply it at once.
 */
package com.obbebex.endgame.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.BaseChessActivity;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days: Rate
 * opens the store page and ends the prompts, Later starts the count again, and No thanks ends the
 * prompts.
 */
public final class RatingHelper {

    static final String PREFERENCES = "rating";
    static final String LAUNCH_COUNT = "launch_count";
    static final String FIRST_LAUNCH = "first_launch";
    static final String DONT_SHOW_AGAIN = "dont_show_again";
    static final String ANSWERED = "answered";
    static final String RATED = "rated";
    static final String DECLINED = "declined";
    static final String REMIND_LATER = "remind_later";

    static final int LAUNCHES_UNTIL_PROMPT = 7;
    static final long DAYS_UNTIL_PROMPT = 3;
    /**
     * This is 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private RatingHelper() {
    }

    /** Counts this launch and shows the rating dialog when it is due. */
    public static void trackLaunch(BaseChessActivity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Once DONT_SHOW_AGAIN is set, launches are no longer counted either.
        if (preferences.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The count is saved before the check, so it keeps rising on every launch until something
        // resets it.
        long launchCount = preferences.getLong(LAUNCH_COUNT, 0) + 1;
        editor.putLong(LAUNCH_COUNT, launchCount);
        long firstLaunch = preferences.getLong(FIRST_LAUNCH, 0);
        // A stored 0 means no first launch yet, so the time is stored only once.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong(FIRST_LAUNCH, firstLaunch);
        }
        editor.apply();
        // Both conditions must hold: for example, a 7th launch two days after the first shows
        // nothing, while the next launch after three days does. Until the preferences change,
        // every later launch shows the dialog again.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            new RatingDialog().show(activity.getSupportFragmentManager(), "rating_dialog");
        }
    }

    static void handleButtonPressed(SharedPreferences.Editor editor) {
        editor.putLong(ANSWERED, System.currentTimeMillis()).apply();
    }

    static void disableFuturePrompts(SharedPreferences.Editor editor) {
        // From then on, trackLaunch returns early on every launch.
        editor.putBoolean(DONT_SHOW_AGAIN, true).apply();
    }

    static void saveRated(SharedPreferences.Editor editor) {
        editor.putBoolean(RATED, true).apply();
    }

    static void resetLaunchCount(SharedPreferences.Editor editor) {
        // Setting the count to 0 and the first launch to now restarts both the seven-launch wait
        // and the three-day wait.
        editor.putLong(LAUNCH_COUNT, 0).putLong(FIRST_LAUNCH, System.currentTimeMillis()).apply();
    }

    static void saveDeclined(SharedPreferences.Editor editor) {
        editor.putBoolean(DECLINED, true).apply();
    }

    static void saveRemindLater(SharedPreferences.Editor editor) {
        editor.putLong(REMIND_LATER, System.currentTimeMillis()).apply();
    }

    /** The rating prompt with its Rate, Later and No thanks buttons. */
    public static final class RatingDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity());
            // This is called before setContentView, as Android requires for window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.d_rate_app);
            // One editor is shared by the three button listeners.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
            dialog.findViewById(R.id.btn_rate).setOnClickListener(new RateClickListener(this, editor, dialog));
            dialog.findViewById(R.id.btn_remind_later).setOnClickListener(new RemindLaterClickListener(this, editor, dialog));
            dialog.findViewById(R.id.btn_no_thanks).setOnClickListener(new NoThanksClickListener(this, editor, dialog));
            return dialog;
        }
    }
}
