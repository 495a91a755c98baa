package com.obbebex.endgame.ui.utils;

/**
 * Constants for whether a list is being driven by touch or by scrolling.
 */
public final class ListMode
{
  public static final int MODE_SCROLL = 2;
  public static final int MODE_TOUCH = 1;
  private static final int[] MODES = { MODE_TOUCH, MODE_SCROLL };
}
