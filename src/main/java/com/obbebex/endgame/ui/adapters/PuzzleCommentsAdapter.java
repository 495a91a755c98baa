/*
 * Shows a comment tree as a flat list, indenting each row by its nesting depth. The constructor
 * counts all comments recursively, sizes two parallel arrays, and fills them depth-first so every
 * reply follows its parent; positions index those arrays and double as item ids. Comments created
 * at or after lastVisitMs are shown bold, and every overflow button shares one listener that reads
 * the position from the button's tag.
 */
package com.obbebex.endgame.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters.Comment;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.UiHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class PuzzleCommentsAdapter extends BaseAdapter {

  public PuzzleCommentsAdapter(final BaseActionBarActivity ctx, 
      final Fragment fragment, final List<Comment> commentsList, 
      final int puzzleId, final long lastVisitMs) {
    this.menuListener = new PuzzleCommentMenuClickListener(this);
    // countComments must run first, because flattenComments writes into arrays sized from it.
    final int totalComments = countComments(commentsList);
    this.comments = new Comment[totalComments];
    this.depths = new int[totalComments];
    // E.g. A with child B, then C, gives comments A, B, C with depths 0, 1, 0.
    flattenComments(0, 0, commentsList);
    this.activity = ctx;
    this.puzzleId = puzzleId;
    this.lastVisitMs = lastVisitMs;
    this.fragment = fragment;
  }

  public final Object getItem(final int position) {
    return comments[position];
  }

  public final long getItemId(final int position) {
    // Position ids are not stable, which matches BaseAdapter's default hasStableIds of false.
    return position;
  }

  public final View getView(final int position, final View convertView,
      final ViewGroup parent) {
    View result;
    Comment comment;
    Typeface typeface;

    result = convertView;
    final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (result == null) {
      result = layoutInflater.inflate(R.layout.i_list_item_puzzle_comment, 
          parent, false);
      final PuzzleCommentViewHolder holder = new PuzzleCommentViewHolder();
      holder.overflowButton = (ImageButton) result
          .findViewById(R.id.ib_overflow_menu);
      holder.authorView = (TextView) result
          .findViewById(R.id.tv_author);
      holder.textView = (TextView) result
          .findViewById(R.id.tv_comment_text);
      holder.timeView = (TextView) result.findViewById(R.id.tv_time);
      holder.padding = result.findViewById(R.id.v_left_padding);
      holder.separator = result.findViewById(R.id.v_comments_separator);
      result.setTag(holder);
    }
    final PuzzleCommentViewHolder viewHolder = (PuzzleCommentViewHolder) result.getTag();
    comment = this.comments[position];
    final ViewGroup.LayoutParams layoutParams = viewHolder.padding
        .getLayoutParams();
    // Indent is 15 dp per level, e.g. depth 2 gives a 30 dp spacer.
    layoutParams.width = UiHelper.dpToPx(15 * this.depths[position]);
    viewHolder.padding.setLayoutParams(layoutParams);
    // The menu listener reads this tag to find the comment, so a recycled row must get it reset on
    // each bind.
    viewHolder.overflowButton.setTag(position);
    viewHolder.overflowButton.setOnClickListener(this.menuListener);
    viewHolder.authorView.setText(comment.author);
    viewHolder.textView.setText(comment.text);
    viewHolder.timeView.setText(SimpleDateFormat.getDateTimeInstance(
        DateFormat.DEFAULT, DateFormat.SHORT).format(
            new Date(comment.createdAtMs)));
    // A comment created exactly at the last visit time counts as new.
    if (comment.createdAtMs >= this.lastVisitMs) {
      typeface = Typeface.DEFAULT_BOLD;
    } else {
      typeface = Typeface.DEFAULT;
    }
    viewHolder.textView.setTypeface(typeface);
    viewHolder.timeView.setTypeface(typeface);
    // Hidden after the last row and when the next row is a reply, so it shows only before a
    // top-level comment, e.g. depths 0, 1, 0 show it on row 1 only; the length check runs first to
    // keep depths in bounds.
    if (position >= this.comments.length - 1 || this.depths[(position + 1)] != 0) {
      viewHolder.separator.setVisibility(View.GONE);
    }
    else {
      viewHolder.separator.setVisibility(View.VISIBLE);
    }
    // The overflow menu is hidden only for others' comments that are nested too deep to reply to
    int visibility;
    // Matches the popup rules: at depth 2 or more reply is hidden, and without ownership edit and
    // remove are too, so the menu would be empty.
    if (this.comments[position].isSameUser == 0 && 
        this.depths[position] >= 2) {
      visibility = View.INVISIBLE;
    }
    else {
      visibility = View.VISIBLE;
    }
    viewHolder.overflowButton.setVisibility(visibility);
    return result;
  }

  public final int getCount() {
    return comments.length;
  }

  final BaseActionBarActivity activity;
  /**
   * depths[i] is the nesting level of comments[i]; both arrays share indexes.
   */
  int[] depths;
  final Fragment fragment;
  private long lastVisitMs;

  Comment[] comments;
  int puzzleId;

  private final PuzzleCommentMenuClickListener menuListener;

  /**
   * Counts a list plus all its descendants; a null list, as a leaf's childs may be, counts as 0.
   */
  private static int countComments(List<Comment> comments) {
    int number = 0;
    if (comments == null) {
      number = 0;
    } else {
      number = comments.size();
      Iterator<Comment> iterator = comments.iterator();
      while (iterator.hasNext()) {
        number += countComments(iterator.next().childs);
      }
    }
    return number;
  }

  // Flattens the comment tree depth-first, storing each comment's nesting depth; returns the next free index
  private int flattenComments(int startIndex, int depth, List<Comment> commentList) {
    int i = startIndex;
    if (commentList != null) {
      Iterator<Comment> iter = commentList.iterator();
      while (iter.hasNext()) {
        Comment comment = iter.next();
        comments[i] = comment;
        depths[i] = depth;
        // The recursive call returns the index after the child's whole subtree, so the next
        // sibling lands right after it.
        i = flattenComments(i + 1, depth + 1, comment.childs);
      }
    }
    return i;
  }
}
