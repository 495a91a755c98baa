/*
 * Handles the server response to sending or editing a puzzle comment. On success, it broadcasts
 * within the app that puzzle comments changed, stores the author in preferences, logs an analytics
 * event and closes the activity. On error, it shows an error dialog, hides the progress indicator
 * and re-enables the inputs. On cancel, it only sends the broadcast.
 */
package com.obbebex.endgame.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.obbebex.endgame.communication.ResponseCallback;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.utils.UiHelper;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

final class PuzzleCommentCallback extends ResponseCallback {

    private final PuzzleCommentNewActivity activity;

    PuzzleCommentCallback(PuzzleCommentNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // A local broadcast stays inside the app process; receivers match on the action
        // puzzle_comments_changed.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("puzzle_comments_changed"));
        AppPreferences.getInstance().setString("puzzle_comments_author",
                activity.author);

        String label;
        // A null or empty commentKey counts as a new comment; any other key means an existing
        // comment was edited.
        if (TextUtils.isEmpty(activity.commentKey)) {
            label = "Send New Puzzle Comment Completed";
        } else {
            label = "Edit Puzzle Comment Completed";
        }
        AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Puzzle Comments", label, null, 1L).build());
        activity.finish();
    }

    @Override
    public void onError(boolean shouldRetry) {
        // shouldRetry is passed on so the dialog can reflect whether retrying makes sense.
        UiHelper.showErrorDialog(activity.getSupportFragmentManager(), shouldRetry);
        activity.progressIndicator.setVisibility(View.GONE);

        // Re-enabling the fields and button lets the user change the comment and send again.
        activity.authorInput.setEnabled(true);
        activity.textInput.setEnabled(true);
        activity.sendButton.setEnabled(true);
    }

    @Override
    public void onCancelled() {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("puzzle_comments_changed"));
    }
}
