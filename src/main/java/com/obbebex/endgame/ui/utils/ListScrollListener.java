package com.obbebex.endgame.ui.utils;

import android.widget.AbsListView;

class ListScrollListener
  implements AbsListView.OnScrollListener
{
  final EndGameTrainerListView listView;

  ListScrollListener(EndGameTrainerListView paramEndGameTrainerListView)
  {
    this.listView = paramEndGameTrainerListView;
  }

  /**
   * Stamps every scroll callback so the list can tell whether scrolling has recently stopped.
   */
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    this.listView.lastScrollTime = System.currentTimeMillis();
  }

  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
