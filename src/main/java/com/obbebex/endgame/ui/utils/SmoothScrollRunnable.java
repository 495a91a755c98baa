package com.obbebex.endgame.ui.utils;

class SmoothScrollRunnable
  implements Runnable
{
  final EndGameTrainerListView listView;
  final int position;
  final int startY;
  final int targetY;

  SmoothScrollRunnable(EndGameTrainerListView paramEndGameTrainerListView, int paramInt1, int paramInt2, int paramInt3)
  {
    this.listView = paramEndGameTrainerListView;
    this.startY = paramInt1;
    this.targetY = paramInt2;
    this.position = paramInt3;
  }

  /**
   * Moves one step per run, 5 px or 1 px, and reschedules itself with the new offset. Start 12 and
   * target 0 give 7, 2, 1, 0, then it stops. It aborts while a selection is pending.
   */
  public final void run()
  {
    int j = 5;
    if (!this.listView.selectionPending)
    {
      // Slow down to single steps when close to the target
      if (Math.abs(this.startY - this.targetY) < 5)
        j = 1;
      int k = this.startY;
      int i;
      if (this.startY > this.targetY)
      {
        i = k - j;
      }
      else
      {
        // Equal offsets mean the target has been reached, so nothing more is scheduled.
        if (this.startY >= this.targetY)
          return;
        i = j + k;
      }
      this.listView.setSelectionFromTop(this.position, i);
      this.listView.scheduleScrollTo(this.position, i, this.targetY);
    }
  }
}
