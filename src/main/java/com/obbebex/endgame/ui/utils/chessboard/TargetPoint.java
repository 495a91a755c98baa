/*
 * Board square that also refers to another point as its target, beside the inherited column and
 * row.
 */
package com.obbebex.endgame.ui.utils.chessboard;

public final class TargetPoint extends BoardPoint
{

  /** target point coordinates */
  public BoardPoint target;

  public TargetPoint(short x, short y, BoardPoint target)
  {
    super(x, y);
    this.target = target;
  }
}
