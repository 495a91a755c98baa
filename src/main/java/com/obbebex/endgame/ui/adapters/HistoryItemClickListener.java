/*
 * Handles a tap on a history row: inside HistoryActivity it stops analysis, opens the item in
 * place and moves the fragment's selection; from any other activity it launches HistoryActivity on
 * the item's row id. Both paths log the same analytics event.
 */
package com.obbebex.endgame.ui.adapters;

import android.view.View;

import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.ui.HistoryActivity;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

final class HistoryItemClickListener implements View.OnClickListener {
  public final void onClick(final View view) {
    if (adapter.activity instanceof HistoryActivity) {
      ((HistoryActivity) adapter.activity).stopAnalysis();
      ((HistoryActivity) adapter.activity).openHistoryItem(item);
      adapter.fragment.selectItem(item);
    } else {
      HistoryActivity.launch(adapter.activity, item.puzzleRowId);
    }
    AnalyticsTracker.getInstance().sendParams(
        EventBuilder.createEvent("History of Puzzles", 
            "History Puzzle List Item Pressed", null, 1L)
        .build());
  }

  HistoryItemClickListener(final HistoryAdapter adapter, final HistoryItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  final HistoryAdapter adapter;
  final HistoryItem item;
}
