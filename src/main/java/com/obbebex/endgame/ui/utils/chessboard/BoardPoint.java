package com.obbebex.endgame.ui.utils.chessboard;

/** Pair of coordinates to determine exact square position */
public class BoardPoint
{
  public short column;
  public short row;
  public Object tag;

  /**
   * x is stored as column and y as row; tag carries caller data.
   */
  public BoardPoint(short x, short y)
  {
    this.column = x;
    this.row = y;
  }
}
