package com.obbebex.endgame.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvolio.endgame.R;

/**
 * Confirmation dialog that the user can drag by its body. Position is clamped to the root layout
 * and set directly with layout().
 */
public final class DraggableConfirmDialog
  extends PositiveNegativeDialog
{
  private View dialogView;
  private boolean dragging;
  /**
   * Null until the first drag computes it, then reused for every later move.
   */
  private Integer statusBarHeight;
  private int touchOffsetX;
  private int touchOffsetY;

  public DraggableConfirmDialog(Context paramContext)
  {
    super(paramContext);
    setMessage(getContext().getString(R.string.confirm_current_move));
    this.dialogView = findViewById(R.id.dialog);
  }

  public final void setMessage(CharSequence paramCharSequence)
  {
    ((TextView)findViewById(R.id.message)).setText(paramCharSequence);
  }

  protected final int getLayoutResId()
  {
    return R.layout.d_confirm;
  }

  /**
   * Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Every other action, such as up, cancel or
   * pointer events, ends a drag.
   */
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = 0;
    int j = (int)paramMotionEvent.getX();
    int k = (int)paramMotionEvent.getY();
    switch (0xFF & paramMotionEvent.getAction())
    {
    case 0:
    {
      // The inequalities are strict, so a touch exactly on the dialog's edge pixels does not start
      // a drag.
      int[] arrayOfInt = new int[2];
      // In window coordinates, like the touch
      this.dialogView.getLocationInWindow(arrayOfInt);
      int i6 = arrayOfInt[0];
      int i7 = arrayOfInt[1];
      int i8 = this.dialogView.getWidth();
      int i9 = this.dialogView.getHeight();
      // Start dragging only when the touch lands inside the dialog
      if ((i6 < j) && (j < i6 + i8) && (i7 < k) && (k < i7 + i9))
      {
        this.dragging = true;
        int[] arrayOfInt2 = new int[2];
        this.dialogView.getLocationOnScreen(arrayOfInt2);
        // Keeping the grab offset lets the dialog move without jumping its corner to the finger.
        this.touchOffsetX = (j - arrayOfInt2[0]);
        this.touchOffsetY = (k - arrayOfInt2[1]);
      }
      break;
    }
    case 2:
      if (this.dragging)
      {
        View localView = findViewById(R.id.root_layout);
        int i1 = localView.getWidth();
        int i2 = localView.getHeight();
        // Clamped to [0, rootWidth - dialogWidth].
        int i3 = j - this.touchOffsetX;
        if (i3 < 0)
          i3 = 0;
        else if (i3 + this.dialogView.getWidth() > i1)
          i3 = i1 - this.dialogView.getWidth();
        int i4 = k - this.touchOffsetY;
        // Display height minus the root layout's measured height. For example, 1920 - 1845 gives
        // 75.
        if (this.statusBarHeight == null)
        {
          DisplayMetrics localDisplayMetrics = new DisplayMetrics();
          getWindow().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
          this.statusBarHeight = Integer.valueOf(localDisplayMetrics.heightPixels - 
            findViewById(R.id.root_layout).getMeasuredHeight());
        }
        // Touch y 300 with offset 40 gives 260, and 260 - 75 = 185. With a root height of 500 and
        // a dialog height of 400, this clamps to 100. A negative value leaves i at 0.
        int i5 = i4 - this.statusBarHeight.intValue();
        if (i5 >= 0)
        {
          if (i5 + this.dialogView.getHeight() > i2)
            i = i2 - this.dialogView.getHeight();
          else
            i = i5;
        }
        this.dialogView.layout(i3, i, i3 + this.dialogView.getWidth(), i + this.dialogView.getHeight());
      }
      break;
    default:
      this.dragging = false;
      break;
    }
    // The default handling always runs, whether or not a drag happened.
    return super.onTouchEvent(paramMotionEvent);
  }
}
