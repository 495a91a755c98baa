/*
 * Acts on the chosen popup item for one comment, reaching the activity, fragment and puzzle id
 * through the click listener's adapter. Reply and edit start PuzzleCommentNewActivity; remove
 * shows a confirmation dialog targeted at the comments fragment. Each handled item logs its own
 * analytics event, and any other item returns false so the menu can pass it on.
 */
package com.obbebex.endgame.ui.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters.Comment;
import com.obbebex.endgame.ui.PuzzleCommentNewActivity;
import com.obbebex.endgame.ui.fragments.AlertDialogFragment;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

final class PuzzleCommentMenuItemListener implements PopupMenu.OnMenuItemClickListener {
  final PuzzleCommentMenuClickListener menuClickListener;
  final Comment comment;

  PuzzleCommentMenuItemListener(final PuzzleCommentMenuClickListener listener, 
      final Comment comment) {
    this.menuClickListener = listener;
    this.comment = comment;
  }

  public final boolean onMenuItemClick(final MenuItem menuItem) {
    boolean handled = false;
    if (menuItem.getItemId() == R.id.mi_comment_reply) {
      PuzzleCommentNewActivity.startForPuzzle(
          this.menuClickListener.adapter.activity, comment.commentKey, "", this.menuClickListener.adapter.puzzleId);
      AnalyticsTracker.getInstance().sendParams(
        EventBuilder.createEvent("Puzzle Comments", 
         "Reply To Puzzle Comment Pressed", null, 1L).build());
      handled = true;
    } else if (menuItem.getItemId() == R.id.mi_comment_edit) {
      // Passes the comment's key, its current text and its author.
      PuzzleCommentNewActivity.startForComment(
          this.menuClickListener.adapter.activity, comment.commentKey, comment.text, comment.author);
      AnalyticsTracker.getInstance()
          .sendParams(EventBuilder.createEvent("Puzzle Comments", 
          "Edit Puzzle Comment Pressed", null, 1L).build());
      handled = true;
    } else if (menuItem.getItemId() == R.id.mi_comment_remove) {
      final AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
          this.menuClickListener.adapter.activity.getString(
              R.string.are_you_sure_to_remove_puzzle_comment), 
          this.menuClickListener.adapter.activity.getString(R.string.yes),
          this.menuClickListener.adapter.activity.getString(R.string.cancel));
      final String commentKey = comment.commentKey;
      // The comment key is stored in the dialog's own arguments under "user_data", which survive
      // the dialog being recreated.
      dialogFragment.getArguments().putSerializable("user_data", commentKey);
      // Request code 27200 lets the target fragment tell this dialog's result from others.
      dialogFragment.setTargetFragment(this.menuClickListener.adapter.fragment, 27200);
      dialogFragment.show(this.menuClickListener.adapter.activity.getSupportFragmentManager(), "tagConfirmRemovePuzzleComment");
      AnalyticsTracker.getInstance()
          .sendParams(EventBuilder.createEvent("Puzzle Comments", 
              "Remove Comment Pressed", null, 1L).build());
      handled = true;
    }
    return handled;
  }
}
