/*
 * Moves a list row one step toward a target offset from the top and then schedules the next step,
 * which gives a stepwise scroll.
 */
package com.obbebex.endgame.ui.utils;

class SmoothScrollRunnable
  implements Runnable
{
  final EndGameTrainerListView listView;
  final int position;
  final int startY;
  final int targetY;

  SmoothScrollRunnable(EndGameTrainerListView listView, int startY, int targetY, int position)
  {
    this.listView = listView;
    this.startY = startY;
    this.targetY = targetY;
    this.position = position;
  }

  public final void run()
  {
    int step = 5;
    // A pending selection stops the scroll here, and no further step is scheduled.
    if (!this.listView.selectionPending)
    {
      // Slow down to single steps when close to the target
      if (Math.abs(this.startY - this.targetY) < 5)
        step = 1;
      int y;
      if (this.startY > this.targetY)
      {
        y = this.startY - step;
      }
      else
      {
        // Equal offsets end the scroll. Going from 12 to 0 the gap is at least 5, so y becomes 7;
        // going from 3 to 0 the step is 1, so y becomes 2.
        if (this.startY >= this.targetY)
          return;
        y = step + this.startY;
      }
      this.listView.setSelectionFromTop(this.position, y);
      this.listView.scheduleScrollTo(this.position, y, this.targetY);
    }
  }
}
