/*
 * Deferred task that asks the list view to report its selection if scrolling has settled.
 */
package com.obbebex.endgame.ui.utils;

class ListScrollRunnable
  implements Runnable
{
  final EndGameTrainerListView listView;

  ListScrollRunnable(EndGameTrainerListView listView)
  {
    this.listView = listView;
  }

  public final void run()
  {
    this.listView.notifySelectionIfSettled();
  }
}
