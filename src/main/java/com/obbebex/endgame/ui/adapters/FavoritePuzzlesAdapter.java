/*
 * Lists favorite puzzles, each row showing a name and a mini board. Boards come from a cache keyed
 * by puzzle id; a row whose puzzle is absent is drawn with its board hidden, its id joins a
 * pending set, and a FavoritePuzzlesLoader is posted to a handler on the constructing thread's
 * looper, which passes the set, the cache and this adapter to UiHelper.fetchMissingItems.
 * selectedPuzzleId marks the row drawn blue and disabled, but only while hosted by
 * FavoritePuzzleActivity.
 */
package com.obbebex.endgame.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.FavoriteItem;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.FavoritePuzzleActivity;
import com.obbebex.endgame.ui.fragments.FavoritePuzzlesListFragment;
import com.obbebex.endgame.ui.utils.chessboard.MiniChessboardView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FavoritePuzzlesAdapter extends ArrayAdapter<FavoriteItem> {
  /**
   * Board cache keyed by FavoriteItem.puzzleId; this class only reads it and hands it to the
   * loader.
   */
  SparseArray<Puzzle> puzzles;
  /**
   * Puzzle ids waiting to be fetched; being a Set, a row bound many times before loading queues
   * its id once.
   */
  Set<Integer> pendingPuzzleIds;
  private final Handler handler;
  private final BaseActionBarActivity activity;
  final FavoritePuzzlesListFragment fragment;
  /**
   * Null when the constructor got an empty list; otherwise it starts as the first item's id.
   */
  public Long selectedPuzzleId;

  public FavoritePuzzlesAdapter(final FavoritePuzzlesListFragment listFragment, List<FavoriteItem> items) {
    super(items);

    this.puzzles = new SparseArray<Puzzle>();
    this.pendingPuzzleIds = new HashSet<Integer>();

    this.activity = (BaseActionBarActivity)listFragment.getActivity();
    this.fragment = listFragment;
    if (items.size() > 0) {
      this.selectedPuzzleId = items.get(0).id;
    }
    this.handler = new Handler();
  }

  public final long getItemId(final int position) {
    // Uses the favorite's own id so ids stay with items as rows move, as hasStableIds promises.
    return this.getItem(position).id;
  }

  public final View getView(final int position, final View convertView, final ViewGroup parent) {
    FavoritePuzzleViewHolder holder;
    FavoriteItem favoriteItem;
    Puzzle puzzle;
    View result;

    result = convertView;

    if (result == null) {
      final LayoutInflater inflater =
          (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      result = inflater.inflate(R.layout.i_list_item_favorite_puzzle, parent, false);
      holder = new FavoritePuzzleViewHolder();
      holder.nameView = (TextView) result.findViewById(R.id.puzzle_name);
      holder.boardView = (MiniChessboardView) result.findViewById(R.id.mbv_board);
      result.setTag(holder);
    }

    holder = (FavoritePuzzleViewHolder) result.getTag();
    favoriteItem = this.getItem(position);

    holder.nameView.setText(favoriteItem.name);

    // The selected look applies only inside FavoritePuzzleActivity; elsewhere every row stays
    // clickable, even the one matching selectedPuzzleId.
    if (this.selectedPuzzleId != null && favoriteItem.id.equals(this.selectedPuzzleId) && this.activity instanceof FavoritePuzzleActivity) {
      result.setBackgroundColor(Color.BLUE);
      result.setEnabled(false);
    } else {
      result.setBackgroundResource(R.drawable.background_transparent_clickable);
      result.setEnabled(true);
    }

    result.setOnClickListener(new FavoritePuzzleClickListener(this, parent, position));

    // The cache is keyed by favoriteItem.puzzleId, not by the item id.
    puzzle = this.puzzles.get(favoriteItem.puzzleId);

    // Puzzles not loaded yet are queued and fetched later on the handler
    if (puzzle == null) {
      this.pendingPuzzleIds.add(favoriteItem.puzzleId);
      // A loader is posted on every miss, so several may run; the pending set keeps each id once.
      this.handler.post(new FavoritePuzzlesLoader(this));
    }

    holder.boardView.setPuzzle(puzzle);
    holder.boardView.setVisibility(puzzle == null ? View.INVISIBLE : View.VISIBLE);

    return result;
  }

  public final boolean hasStableIds() {
    return true;
  }
}
