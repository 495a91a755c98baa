/*
 * Handles the rating dialog's rate button. It records the choice through RatingHelper, opens this
 * app's own store listing, closes the dialog and reports a "Rate Pressed" event. Future prompts
 * are disabled and the rated flag is saved before the store is opened.
 */
package com.obbebex.endgame.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.util.Map;

final class RateClickListener implements View.OnClickListener {
    final RatingHelper.RatingDialog ratingDialog;
    final SharedPreferences.Editor editor;
    final Dialog dialog;


    RateClickListener(RatingHelper.RatingDialog ratingDialog, SharedPreferences.Editor editor, Dialog dialog) {
        this.ratingDialog = ratingDialog;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (editor != null) {
            RatingHelper.handleButtonPressed(editor);
            RatingHelper.disableFuturePrompts(editor);
            RatingHelper.saveRated(editor);
        } else {
            throw new NullPointerException("Must pass a valid SharedPreferences Editor");
        }


        try {
            // The market: URI needs an installed app that handles it; the package name comes from
            // the dialog's activity, so the link always names this app.
            ratingDialog.getActivity().startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + ratingDialog.getActivity().getPackageName())));
        } catch (ActivityNotFoundException ignore) {
            // Without a handler the exception is reported to Crashlytics, and the dialog still
            // closes and the event is still sent.
            Crashlytics.logException(ignore);
        }
        dialog.dismiss();


        Map<String, String> params = EventBuilder.createEvent("Rate Application", "Rate Pressed", null, 1L).build();
        AnalyticsTracker.getInstance().sendParams(params);
    }
}
