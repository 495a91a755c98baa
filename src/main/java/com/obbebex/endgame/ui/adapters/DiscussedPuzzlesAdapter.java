/*
 * Backs a list of recently discussed puzzles with two parallel lists: each DiscussedPuzzle entry
 * supplies the text, timestamp and new flag, and the Puzzle at the same index supplies the mini
 * board. getView recycles rows through a ViewHolder, stores the Puzzle as the board view's tag,
 * and gives the board and the whole row shared click listeners that find their puzzle through
 * those tags. The two lists must be in the same order and boards at least as long as puzzles,
 * since getCount follows only puzzles.
 */
package com.obbebex.endgame.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters.DiscussedPuzzle;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.chessboard.MiniChessboardView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class DiscussedPuzzlesAdapter extends BaseAdapter {

  public DiscussedPuzzlesAdapter(final BaseActionBarActivity activity,
      final List<DiscussedPuzzle> puzzles,
      final List<Puzzle> boards) {
    // One listener of each kind serves every row; they read the row's data from view tags, so they
    // keep no per-position state.
    this.boardClickListener = new DiscussedPuzzleBoardClickListener(this);
    this.itemClickListener = new DiscussedPuzzleClickListener(this);
    this.activity = activity;
    this.puzzles = puzzles;
    this.boards = boards;
  }

  public final Object getItem(final int position) {
    return puzzles.get(position);
  }

  /**
   * Row ids are the puzzles' own ids, so the undo row stays on its puzzle when a row above goes;
   * hasStableIds below relies on them.
   */
  public final long getItemId(final int position) {
    // puzzleId must hold a decimal number that fits in a long, for example "1234" gives the id
    // 1234.
    return Long.parseLong(this.puzzles.get(position).puzzleId);
  }

  public final View getView(final int position, final View view, final ViewGroup viewGroup) {
    ViewHolder viewHolder;
    LayoutInflater inflater;
    DiscussedPuzzle puzzle;
    Puzzle board;
    Typeface typeface;

    View result = view;
    if (result == null) {
      inflater = 
          (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      result = inflater
          .inflate(R.layout.i_list_item_puzzle_discussed, viewGroup, false);
      viewHolder = new ViewHolder();
      viewHolder.titleView = (TextView) result
          .findViewById(R.id.tv_first_comment);
      viewHolder.chessboardView = (MiniChessboardView) result
          .findViewById(R.id.mbv_board);
      viewHolder.subtitleView = (TextView) result
          .findViewById(R.id.tv_updated_at);
      viewHolder.iconView = (ImageView) result
          .findViewById(R.id.iv_new_comment_available);
      result.setTag(viewHolder);
    }
    // Read back after the null branch so that recycled and newly inflated rows take the same path.
    viewHolder = (ViewHolder) result.getTag();
    puzzle = this.puzzles.get(position);
    // boards is indexed with the same position as puzzles, so it must have at least as many
    // entries.
    board = this.boards.get(position);
    if (puzzle.isNew) {
      typeface = Typeface.DEFAULT_BOLD;
    }
    else {
      typeface = Typeface.DEFAULT;
    }
    // Collapses every run of whitespace, newlines included, into one space and trims the ends, so
    // "Nice\n\n  move " shows as "Nice move" on one line.
    viewHolder.titleView.setText(puzzle.firstComment.replaceAll("(\\s+)", 
        " ").trim());
    viewHolder.titleView.setTypeface(typeface);
    viewHolder.chessboardView.setOnClickListener(this.boardClickListener);
    viewHolder.chessboardView.setTag(board);
    viewHolder.chessboardView.setPuzzle(board);
    viewHolder.subtitleView.setText(
        SimpleDateFormat.getDateTimeInstance(DateFormat.DEFAULT,
        DateFormat.SHORT).format(new Date(puzzle.updatedAtMs)));
    viewHolder.subtitleView.setTypeface(typeface);
    viewHolder.iconView.setVisibility(puzzle.isNew ? View.VISIBLE : View.GONE);
    result.setOnClickListener(this.itemClickListener);
    return result;
  }

  public final int getCount() {
    return puzzles.size();
  }

  public final boolean hasStableIds() {
    return true;
  }

  BaseActionBarActivity activity;

  private List<DiscussedPuzzle> puzzles;
  private List<Puzzle> boards;

  private View.OnClickListener boardClickListener;
  private View.OnClickListener itemClickListener;
}
