package com.obbebex.endgame.ui.utils;

import android.widget.CompoundButton;

final class UndoCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final UndoBar bar;

  UndoCheckListener(UndoBar paramUndoBar)
  {
    this.bar = paramUndoBar;
  }

  /**
   * Checking the box turns off the move confirmation setting and fades the bar out. Unchecking
   * does nothing.
   */
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.bar.settings.setBoolean("TurnOnMoveConfirmationDialog", false);
      this.bar.hide(false);
    }
  }
}
