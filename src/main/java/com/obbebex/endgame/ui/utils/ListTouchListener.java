package com.obbebex.endgame.ui.utils;

import android.view.MotionEvent;
import android.view.View;

import com.obbebex.endgame.ui.adapters.ListAdapterBase;

class ListTouchListener
  implements View.OnTouchListener
{
  final EndGameTrainerListView listView;

  ListTouchListener(EndGameTrainerListView listView)
  {
    this.listView = listView;
  }

  /**
   * Returning false lets the list keep its normal touch handling. The adapter must be a
   * ListAdapterBase, or the cast throws.
   */
  public final boolean onTouch(View view, MotionEvent event)
  {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN)
    {
      this.listView.cancelPendingScroll();
      this.listView.scrollMode = ListMode.MODE_TOUCH;
      ((ListAdapterBase)this.listView.getAdapter()).clearSelection();
      this.listView.lastSelectTime = System.currentTimeMillis();
    }
    if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL))
      this.listView.markTouched();
    return false;
  }
}
