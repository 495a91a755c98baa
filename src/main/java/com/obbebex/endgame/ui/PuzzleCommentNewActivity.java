/*
 * Form that writes a new puzzle comment or edits an existing one, then sends it through
 * ApiRequestManager. The two static starters fill the intent with the text and either a parent
 * comment key and puzzle id, or a comment key and author. onCreate reads these extras back. A
 * non-empty commentKey later chooses the edit request over the add request. onClick cleans both
 * inputs, shows an alert when either is empty, and otherwise locks the form and sends the request,
 * whose outcome goes to PuzzleCommentCallback. onPause cancels requests the client still has open.
 */
package com.obbebex.endgame.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.communication.ApiRequestManager;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.fragments.AlertDialogFragment;
import com.obbebex.endgame.ui.smartphone_activities.PuzzleCommentNewForSmartphoneActivity;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.SystemUtils;

public class PuzzleCommentNewActivity extends BaseActionBarActivity implements View.OnClickListener {

    EditText authorInput;
    EditText textInput;
    Button sendButton;
    ProgressBar progressIndicator;
    private TextView titleView;
    private String parentCommentKey;
    private int puzzleId;
    /**
     * When non-empty, the form edits the comment with this key. When empty or null, it adds a new
     * comment.
     */
    String commentKey;
    /**
     * Author name as cleaned on the last press of send.
     */
    String author;
    private ApiRequestManager apiClient;

    public PuzzleCommentNewActivity() {
        // One client per activity instance, so onPause cancels only this screen's requests.
        apiClient = new ApiRequestManager();
    }

    /**
     * New comment or reply. parentCommentKey is passed on unchanged to the add request, and no
     * author extra is set.
     */
    public static void startForPuzzle(Activity activity, String parentCommentKey, String text, int puzzleId) {
        Class<?> activityClass;
        if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE) {
            activityClass = PuzzleCommentNewForSmartphoneActivity.class;
        } else {
            activityClass = PuzzleCommentNewActivity.class;
        }

        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("comment_text", text);
        intent.putExtra("parent_comment_key", parentCommentKey);
        intent.putExtra("puzzle_id", puzzleId);
        activity.startActivity(intent);
    }

    /**
     * Edit of an existing comment. No puzzle id extra is set, so getInt yields 0 in onCreate, and
     * the edit request does not use it.
     */
    public static void startForComment(Activity activity, String commentKey, String text, String author) {
        Class<?> activityClass;
        if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE) {
            activityClass = PuzzleCommentNewForSmartphoneActivity.class;
        } else {
            activityClass = PuzzleCommentNewActivity.class;
        }

        Intent intent = new Intent(activity, activityClass);

        intent.putExtra("comment_text", text);
        intent.putExtra("comment_key", commentKey);
        intent.putExtra("author", author);

        activity.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_puzzle_comment_new);
        // setFinishOnTouchOutside exists from Honeycomb on, so older versions skip it. On newer
        // ones, touching outside the window does not close the form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }

        authorInput = (EditText) findViewById(R.id.et_author);
        textInput = (EditText) findViewById(R.id.et_text);
        sendButton = (Button) findViewById(R.id.btn_send);
        progressIndicator = (ProgressBar) findViewById(R.id.pb_add_comment_indicator);
        titleView = (TextView) findViewById(R.id.tvTitle);

        sendButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();

        // Without extras, the inputs stay empty, commentKey stays null (so add mode), and puzzleId
        // stays 0.
        if (extras != null) {
            parentCommentKey = extras.getString("parent_comment_key");

            String text = extras.getString("comment_text");
            textInput.setText(text);

            String author = extras.getString("author");
            authorInput.setText(author);

            puzzleId = extras.getInt("puzzle_id");
            commentKey = extras.getString("comment_key");
            // An edit shows the comment title instead of the layout's default title.
            if (!TextUtils.isEmpty(commentKey)) {
                titleView.setText(R.string.comment);
            }

            // An author name stored under "puzzle_comments_author" replaces the author extra, even
            // when editing. Focus then goes to the text field.
            final AppPreferences appPreferences = AppPreferences.getInstance();
            String previousCommentAuthor = appPreferences.prefs
                    .getString("puzzle_comments_author", null);

            if (!TextUtils.isEmpty(previousCommentAuthor)) {
                authorInput.setText(previousCommentAuthor);
                textInput.requestFocus();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests still open when the screen pauses are cancelled through the client.
        apiClient.cancelAll();
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            // Both inputs pass through SystemUtils.collapseWhitespace before the emptiness checks,
            // so the checks and the request see the processed text.
            author = SystemUtils.collapseWhitespace(authorInput.getText().toString());
            String text = SystemUtils.collapseWhitespace(textInput.getText().toString());

            // The author is checked before the text, so only one alert shows per press. Each alert
            // has its own fragment tag, built from the field's hint.
            if (TextUtils.isEmpty(author)) {
                AlertDialogFragment
                        .newInstance(getString(R.string.field_x_cant_be_empty, authorInput.getHint().toString()))
                        .show(getSupportFragmentManager(), "field_author_empty");
            } else if (TextUtils.isEmpty(text)) {
                AlertDialogFragment
                        .newInstance(getString(R.string.field_x_cant_be_empty, textInput.getHint().toString()))
                        .show(getSupportFragmentManager(), "field_text_empty");
            } else {
                // The inputs and button are disabled while the request runs, so another tap cannot
                // send it a second time.
                progressIndicator.setVisibility(View.VISIBLE);
                authorInput.setEnabled(false);
                textInput.setEnabled(false);
                sendButton.setEnabled(false);

                if (TextUtils.isEmpty(commentKey)) {
                    PuzzleCommentsApiParameters.AddPuzzleCommentRequest addPuzzleCommentRequest
                            = new PuzzleCommentsApiParameters.AddPuzzleCommentRequest();
                    addPuzzleCommentRequest.author = author;
                    // The request carries the puzzle id as a string.
                    addPuzzleCommentRequest.puzzleId = String.valueOf(puzzleId);
                    addPuzzleCommentRequest.text = text;
                    // The device id serves as the user id, in both the add and the edit request.
                    addPuzzleCommentRequest.userId = SystemUtils.getDeviceId();
                    addPuzzleCommentRequest.parentCommentKey = parentCommentKey;

                    // The result type is Void, and the outcome goes to a PuzzleCommentCallback
                    // that holds this activity.
                    apiClient.execute(this, addPuzzleCommentRequest, "comments.addPuzzleComment", Void.class,
                            new PuzzleCommentCallback(this));

                    // The analytics event is sent when the request is submitted, before any reply
                    // arrives.
                    AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent(
                            "Puzzle Comments",
                            "Send New Puzzle Comment Submitted",
                            null, 1L).build());
                } else {
                    // An edit names the comment by its key and carries no parent key or puzzle id.
                    PuzzleCommentsApiParameters.EditPuzzleCommentRequest editPuzzleCommentRequest
                            = new PuzzleCommentsApiParameters.EditPuzzleCommentRequest();
                    editPuzzleCommentRequest.author = author;
                    editPuzzleCommentRequest.commentKey = commentKey;
                    editPuzzleCommentRequest.text = text;
                    editPuzzleCommentRequest.userId = SystemUtils.getDeviceId();

                    apiClient.execute(this, editPuzzleCommentRequest, "comments.editPuzzleComment", Void.class,
                            new PuzzleCommentCallback(this));

                    AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent(
                            "Puzzle Comments",
                            "Edit Puzzle Comment Submitted",
                            null, 1L).build());
                }
            }
        }
    }
}
