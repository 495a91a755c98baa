/*
 * Enum without constants that holds two integer mode codes and a private array of both.
 */
package com.obbebex.endgame.ui.utils.chessboard;

public enum DrawMode
{
  ;
  private static final int[] MODES;
  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;

  static
  {
    MODES = new int[] { MODE_ONE, MODE_TWO };
  }
}
