package com.obbebex.endgame.ui.utils;

import android.view.MotionEvent;
import android.view.View;

import com.obbebex.endgame.ui.adapters.ListAdapterBase;

class ListTouchListener
  implements View.OnTouchListener
{
  final EndGameTrainerListView listView;

  ListTouchListener(EndGameTrainerListView paramEndGameTrainerListView)
  {
    this.listView = paramEndGameTrainerListView;
  }

  /**
   * Action 0 is DOWN, 1 is UP and 3 is CANCEL. Returning false lets the list keep its normal touch
   * handling. The adapter must be a ListAdapterBase, or the cast throws.
   */
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getAction();
    if (i == 0)
    {
      this.listView.cancelPendingScroll();
      this.listView.scrollMode = ListMode.MODE_TOUCH;
      ((ListAdapterBase)this.listView.getAdapter()).clearSelection();
      this.listView.lastSelectTime = System.currentTimeMillis();
    }
    if ((i == 1) || (i == 3))
      this.listView.markTouched();
    return false;
  }
}
