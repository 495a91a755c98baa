/*
 * Opens the per-comment popup menu from a row's overflow button. The position tag set by
 * PuzzleCommentsAdapter.getView selects both the comment and its depth: reply shows only below
 * depth 2, while edit and remove show only when isSameUser is nonzero.
 */
package com.obbebex.endgame.ui.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters.Comment;

final class PuzzleCommentMenuClickListener implements View.OnClickListener {

  public final void onClick(final View view) {
    final int position = (Integer) view.getTag();
    final Comment comment = adapter.comments[position];
    final PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
    popupMenu.inflate(R.menu.menu_puzzle_comments_popup);
    // Depths 0 and 1 allow replies, so nesting stops at depth 2.
    popupMenu.getMenu().findItem(R.id.mi_comment_reply).setVisible(adapter.depths[position] < 2);
    popupMenu.getMenu().findItem(R.id.mi_comment_edit).setVisible(comment.isSameUser != 0);
    popupMenu.getMenu().findItem(R.id.mi_comment_remove).setVisible(comment.isSameUser != 0);
    
    popupMenu.setOnMenuItemClickListener(new PuzzleCommentMenuItemListener(this, comment));
    popupMenu.show();
  }

  PuzzleCommentMenuClickListener(
      final PuzzleCommentsAdapter adapter) {
    this.adapter = adapter;
  }

  final PuzzleCommentsAdapter adapter;
}
