/*
 * Shows past puzzle attempts, each row with the play time, the score, its change and a mini board.
 * Boards come from a cache keyed by puzzle id; misses go into a pending set and a HistoryLoader is
 * posted on the row view. Rows are read from the array given to the constructor, and the row
 * matching selectedGameId, which starts at the last entry's row id, is drawn blue and disabled
 * only inside HistoryActivity.
 */
package com.obbebex.endgame.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.HistoryActivity;
import com.obbebex.endgame.ui.fragments.HistoryListFragment;
import com.obbebex.endgame.ui.utils.chessboard.MiniChessboardView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public final class HistoryAdapter extends ArrayAdapter<HistoryItem> {
  /**
   * Board cache keyed by the history item's puzzleId cast to int.
   */
  SparseArray<Puzzle> puzzles = new SparseArray<Puzzle>();
  Set<Integer> pendingPuzzleIds = new HashSet<Integer>();
  final BaseActionBarActivity activity;
  HistoryListFragment fragment;
  private final HistoryItem[] games;
  public Long selectedGameId;

  public HistoryAdapter(final HistoryListFragment historyListFragment, final HistoryItem[] historyItems) {
    super(historyListFragment.getActivity(), R.layout.i_list_item_history, historyItems);
    this.activity = (BaseActionBarActivity)historyListFragment.getActivity();
    this.fragment = historyListFragment;
    this.games = historyItems;
    if (this.games.length > 0) {
      // Selects the last entry, e.g. with three items the one at index 2.
      this.selectedGameId = games[this.games.length - 1].puzzleRowId;
    }
  }

  public final View getView(final int position, final View view, final ViewGroup viewGroup) {
    HistoryViewHolder holder;
    HistoryItem historyItem;
    View result;

    result = view;
    final LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (result == null) {
      result = layoutInflater.inflate(R.layout.i_list_item_history, viewGroup, false);
      holder = new HistoryViewHolder();
      holder.timeView = (TextView) result.findViewById(R.id.time);
      holder.eloView = (TextView) result.findViewById(R.id.elo_value);
      holder.eloChangeView = (TextView) result.findViewById(R.id.elo_change);
      holder.boardView = (MiniChessboardView) result.findViewById(R.id.mbv_board);
      result.setTag(holder);
    }
    holder = (HistoryViewHolder) result.getTag();
    // Rows come from the array kept at construction, the same one passed to the superclass, so
    // positions match what it counts.
    historyItem = games[position];
    final String format = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(historyItem.playedDate);
    holder.timeView.setText(format);
    // One decimal place in the default locale, e.g. a score of 1523.46 shows as "1523.5" and a
    // change of -8.04 as "(-8.0)".
    holder.eloView.setText(String.format("%.1f", historyItem.score));
    holder.eloChangeView.setText(String.format("(%.1f)", historyItem.scoreProgress));
    holder.eloChangeView.setTextColor(historyItem.solved ? Color.GREEN : Color.RED);
    // Lookup and pending set both use the id cast to int, since SparseArray keys are ints.
    Puzzle puzzle = puzzles.get((int) historyItem.puzzleId);
    if (puzzle == null) {
      pendingPuzzleIds.add((int) historyItem.puzzleId);
      // Posted on the row view, so the loader runs later on the UI thread, after this bind
      // returns.
      result.post(new HistoryLoader(this));
    }
    holder.boardView.setPuzzle(puzzle);
    holder.boardView.setVisibility(puzzle == null ?
        View.INVISIBLE : View.VISIBLE);
    // The null check comes first so selectedGameId is never unboxed while null.
    if (selectedGameId != null && historyItem.puzzleRowId == selectedGameId && activity instanceof HistoryActivity) {
      result.setBackgroundColor(Color.BLUE);
      result.setEnabled(false);
    }
    else {
      result.setBackgroundResource(R.drawable.background_transparent_clickable);
      result.setEnabled(true);
    }
    result.setOnClickListener(new HistoryItemClickListener(this, historyItem));
    return result;
  }
}
