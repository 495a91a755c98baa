package com.obbebex.endgame.ui.utils;

/**
 * MODE_TOUCH is 1 and MODE_SCROLL is 2. MODES holds them in that order.
 */
public final class ListMode
{
  public static final int MODE_SCROLL;
  public static final int MODE_TOUCH = 1;
  private static final int[] MODES;

  static
  {
    MODE_SCROLL = 2;
    int[] arrayOfInt = new int[2];
    arrayOfInt[0] = MODE_TOUCH;
    arrayOfInt[1] = MODE_SCROLL;
    MODES = arrayOfInt;
  }
}
