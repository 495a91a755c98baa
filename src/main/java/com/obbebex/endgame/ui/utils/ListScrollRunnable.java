package com.obbebex.endgame.ui.utils;

class ListScrollRunnable
  implements Runnable
{
  final EndGameTrainerListView listView;

  ListScrollRunnable(EndGameTrainerListView paramEndGameTrainerListView)
  {
    this.listView = paramEndGameTrainerListView;
  }

  /**
   * Posted task that defers the selection check to notifySelectionIfSettled.
   */
  public final void run()
  {
    this.listView.notifySelectionIfSettled();
  }
}
