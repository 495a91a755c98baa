/*
 * Shows the move-confirmation dialog and lets the user drag it around its window. A touch-down
 * inside the dialog view starts a drag and records where the finger sits relative to the view's
 * screen position. Each later move lays the view out again at the finger position minus that
 * offset, clamped to the root layout. The status bar height is computed on the first move and
 * cached in a field. Every touch event is then passed on to the superclass.
 */
package com.obbebex.endgame.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvolio.endgame.R;

public final class DraggableConfirmDialog
  extends PositiveNegativeDialog
{
  private View dialogView;
  private boolean dragging;
  /**
   * Null until the first drag move. It then holds the display height minus the root layout's
   * measured height and is reused for every later move.
   */
  private Integer statusBarHeight;
  private int touchOffsetX;
  private int touchOffsetY;

  public DraggableConfirmDialog(Context context)
  {
    super(context);
    setMessage(getContext().getString(R.string.confirm_current_move));
    // Looked up once here; the touch handler measures and moves this view.
    this.dialogView = findViewById(R.id.dialog);
  }

  public final void setMessage(CharSequence message)
  {
    ((TextView)findViewById(R.id.message)).setText(message);
  }

  protected final int getLayoutResId()
  {
    return R.layout.d_confirm;
  }

  /**
   * Every action other than down and move, such as up, cancel or pointer events, ends a drag.
   */
  public final boolean onTouchEvent(MotionEvent event)
  {
    // Stays 0 unless a move computes a top edge at or below the status bar.
    int top = 0;
    int x = (int)event.getX();
    int y = (int)event.getY();
    switch (MotionEvent.ACTION_MASK & event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
    {
      int[] windowLocation = new int[2];
      // In window coordinates, like the touch
      this.dialogView.getLocationInWindow(windowLocation);
      int dialogLeft = windowLocation[0];
      int dialogTop = windowLocation[1];
      int dialogWidth = this.dialogView.getWidth();
      int dialogHeight = this.dialogView.getHeight();
      // Start dragging only when the touch lands inside the dialog
      if ((dialogLeft < x) && (x < dialogLeft + dialogWidth) && (dialogTop < y) && (y < dialogTop + dialogHeight))
      {
        this.dragging = true;
        int[] screenLocation = new int[2];
        this.dialogView.getLocationOnScreen(screenLocation);
        // Kept so that the grabbed point of the dialog stays under the finger during later moves.
        this.touchOffsetX = (x - screenLocation[0]);
        this.touchOffsetY = (y - screenLocation[1]);
      }
      break;
    }
    case MotionEvent.ACTION_MOVE:
      if (this.dragging)
      {
        View root = findViewById(R.id.root_layout);
        int rootWidth = root.getWidth();
        int rootHeight = root.getHeight();
        // Clamps left to the range from 0 to the root width minus the dialog width. With a root
        // width of 480 and a dialog width of 400, left can be at most 80.
        int left = x - this.touchOffsetX;
        if (left < 0)
          left = 0;
        else if (left + this.dialogView.getWidth() > rootWidth)
          left = rootWidth - this.dialogView.getWidth();
        int touchTop = y - this.touchOffsetY;
        if (this.statusBarHeight == null)
        {
          DisplayMetrics metrics = new DisplayMetrics();
          getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
          this.statusBarHeight = Integer.valueOf(metrics.heightPixels - 
            findViewById(R.id.root_layout).getMeasuredHeight());
        }
        // Touch y 300 with offset 40 gives 260, and 260 - 75 = 185. With a root height of 500 and
        // a dialog height of 400, this clamps to 100. A negative value leaves top at 0.
        int topBelowStatusBar = touchTop - this.statusBarHeight.intValue();
        if (topBelowStatusBar >= 0)
        {
          if (topBelowStatusBar + this.dialogView.getHeight() > rootHeight)
            top = rootHeight - this.dialogView.getHeight();
          else
            top = topBelowStatusBar;
        }
        // Sets the view's bounds directly from the clamped left and top, keeping the dialog's
        // current width and height.
        this.dialogView.layout(left, top, left + this.dialogView.getWidth(), top + this.dialogView.getHeight());
      }
      break;
    default:
      this.dragging = false;
      break;
    }
    // Runs whether or not the dialog was moved or a drag started.
    return super.onTouchEvent(event);
  }
}
