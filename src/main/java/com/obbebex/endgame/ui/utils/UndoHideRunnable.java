/*
 * Delayed task that fades the undo bar out through hide(false).
 */
package com.obbebex.endgame.ui.utils;

final class UndoHideRunnable
  implements Runnable
{
  final UndoBar undoBar;

  UndoHideRunnable(UndoBar undoBar)
  {
    this.undoBar = undoBar;
  }

  public final void run()
  {
    this.undoBar.hide(false);
  }
}
