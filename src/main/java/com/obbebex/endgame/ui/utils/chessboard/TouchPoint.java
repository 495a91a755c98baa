/*
 * Holds float x and y offsets tied to one figures board.
 */
package com.obbebex.endgame.ui.utils.chessboard;

final class TouchPoint
{
  float offsetX;
  float offsetY;
  final ChessBoardWithFigures figures;

  TouchPoint(ChessBoardWithFigures figures)
  {
    this.figures = figures;
  }
}
