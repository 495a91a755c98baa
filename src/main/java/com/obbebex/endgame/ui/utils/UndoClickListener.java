/*
 * Handles the undo button. It clears the pending action so the end of the fade skips it, fades the
 * bar out and then calls the listener's action.
 */
package com.obbebex.endgame.ui.utils;

import android.view.View;

final class UndoClickListener
  implements View.OnClickListener
{
  final UndoBar bar;

  UndoClickListener(UndoBar bar)
  {
    this.bar = bar;
  }

  public final void onClick(View view)
  {
    this.bar.undoAction = null;
    this.bar.hide(false);
    this.bar.listener.onAction();
  }
}
