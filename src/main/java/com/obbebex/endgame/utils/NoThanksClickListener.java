/*
 * Handles the rating dialog's decline button. It records the choice through RatingHelper on the
 * given editor, closes the dialog and reports a "No Thanks Pressed" event. Unlike the remind-later
 * listener, it also disables future prompts and saves a declined flag.
 */
package com.obbebex.endgame.utils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Map;

final class NoThanksClickListener implements View.OnClickListener {

    final RatingHelper.RatingDialog ratingDialog;
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    NoThanksClickListener(RatingHelper.RatingDialog ratingDialog, SharedPreferences.Editor editor, Dialog dialog) {
        this.ratingDialog = ratingDialog;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A null editor throws before the dialog is dismissed or any event is sent.
        if (editor != null) {
            RatingHelper.handleButtonPressed(editor);
            RatingHelper.disableFuturePrompts(editor);
            RatingHelper.resetLaunchCount(editor);
            RatingHelper.saveDeclined(editor);
        } else {
            throw new NullPointerException("Must pass a valid SharedPreferences Editor");
        }

        dialog.dismiss();

        Map<String, String> params = EventBuilder.createEvent("Rate Application", "No Thanks Pressed", null, 1L).build();
        AnalyticsTracker.getInstance().sendParams(params);
    }
}
