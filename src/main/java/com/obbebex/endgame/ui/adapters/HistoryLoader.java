/*
 * Task HistoryAdapter posts on a cache miss; it passes the pending ids, the board cache and the
 * adapter to UiHelper.fetchMissingItems.
 */
package com.obbebex.endgame.ui.adapters;

import com.obbebex.endgame.ui.utils.UiHelper;

final class HistoryLoader implements Runnable {
  public final void run() {
    UiHelper.fetchMissingItems(adapter.pendingPuzzleIds, adapter.puzzles, adapter);
  }

  HistoryLoader(HistoryAdapter adapter) {
    this.adapter = adapter;
  }

  final HistoryAdapter adapter;
}
