/*
 * Runnable that finishes the figures board's current animation by calling completeAnimation with
 * true.
 */
package com.obbebex.endgame.ui.utils.chessboard;

final class FiguresRedrawTask
  implements Runnable
{
  final ChessBoardWithFigures figures;

  FiguresRedrawTask(ChessBoardWithFigures figures)
  {
    this.figures = figures;
  }

  public final void run()
  {
    this.figures.completeAnimation(true);
  }
}
