package com.obbebex.endgame.ui.utils;

import com.nineoldandroids.animation.Animator;

final class UndoAnimationListener
  implements Animator.AnimatorListener
{
  final UndoBar undoBar;

  UndoAnimationListener(UndoBar paramUndoBar)
  {
    this.undoBar = paramUndoBar;
  }

  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
  }

  // Called when the hide animation ends
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.undoBar.view.setVisibility(8);
    this.undoBar.undoToken = null;
    // undoAction runs only if no button click has cleared it.
    if (this.undoBar.undoAction != null)
      this.undoBar.undoAction.run();
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationRepeat(Animator paramAnimator)
  {
  }
}
