/*
 * Stores the time of every scroll callback on the list view, so the list can tell how recently it
 * scrolled. Changes of scroll state are ignored.
 */
package com.obbebex.endgame.ui.utils;

import android.widget.AbsListView;

class ListScrollListener
  implements AbsListView.OnScrollListener
{
  final EndGameTrainerListView listView;

  ListScrollListener(EndGameTrainerListView listView)
  {
    this.listView = listView;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.listView.lastScrollTime = System.currentTimeMillis();
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
