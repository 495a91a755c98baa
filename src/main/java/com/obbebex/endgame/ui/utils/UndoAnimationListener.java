/*
 * Finishes hiding an undo bar when its fade-out ends. It takes the bar view out of layout, clears
 * the undo token and runs the pending undo action if one is set.
 */
package com.obbebex.endgame.ui.utils;

import android.view.View;
import com.nineoldandroids.animation.Animator;

final class UndoAnimationListener
  implements Animator.AnimatorListener
{
  final UndoBar undoBar;

  UndoAnimationListener(UndoBar undoBar)
  {
    this.undoBar = undoBar;
  }

  @Override
  public final void onAnimationStart(Animator animator)
  {
  }

  // Called when the hide animation ends
  @Override
  public final void onAnimationEnd(Animator animator)
  {
    this.undoBar.view.setVisibility(View.GONE);
    this.undoBar.undoToken = null;
    if (this.undoBar.undoAction != null)
      this.undoBar.undoAction.run();
  }

  @Override
  public final void onAnimationCancel(Animator animator)
  {
  }

  @Override
  public final void onAnimationRepeat(Animator animator)
  {
  }
}
