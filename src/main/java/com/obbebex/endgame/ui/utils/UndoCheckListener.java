/*
 * When the bar's checkbox is ticked, turns off the move confirmation preference and fades the bar
 * out. Unticking does nothing.
 */
package com.obbebex.endgame.ui.utils;

import android.widget.CompoundButton;

final class UndoCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final UndoBar bar;

  UndoCheckListener(UndoBar bar)
  {
    this.bar = bar;
  }

  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked)
    {
      this.bar.settings.setBoolean("TurnOnMoveConfirmationDialog", false);
      this.bar.hide(false);
    }
  }
}
