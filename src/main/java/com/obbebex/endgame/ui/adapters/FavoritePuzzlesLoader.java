/*
 * Task posted by FavoritePuzzlesAdapter when a row lacks its board; it passes the pending ids, the
 * board cache and the adapter to UiHelper.fetchMissingItems.
 */
package com.obbebex.endgame.ui.adapters;

import com.obbebex.endgame.ui.utils.UiHelper;

final class FavoritePuzzlesLoader implements Runnable {

  FavoritePuzzlesLoader(final FavoritePuzzlesAdapter adapter) {
    this.adapter = adapter;
  }

  public final void run() {
    UiHelper.fetchMissingItems(this.adapter.pendingPuzzleIds, 
        this.adapter.puzzles, this.adapter);
  }

  final FavoritePuzzlesAdapter adapter;
}
