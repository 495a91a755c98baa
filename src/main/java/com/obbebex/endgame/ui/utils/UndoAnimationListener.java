package com.obbebex.endgame.ui.utils;

final class UndoAnimationListener
  implements com.a.a.b_2
{
  final UndoBar undoBar;

  UndoAnimationListener(UndoBar paramUndoBar)
  {
    this.undoBar = paramUndoBar;
  }

  @Override
  public final void b(com.a.a.a_2 paramAnimator)
  {
  }

  // Called when the hide animation ends
  @Override
  public final void a(com.a.a.a_2 paramAnimator)
  {
    this.undoBar.view.setVisibility(8);
    this.undoBar.undoToken = null;
    // undoAction runs only if no button click has cleared it.
    if (this.undoBar.undoAction != null)
      this.undoBar.undoAction.run();
  }

  @Override
  public final void c(com.a.a.a_2 paramAnimator)
  {
  }

  @Override
  public final void d(com.a.a.a_2 paramAnimator)
  {
  }
}
