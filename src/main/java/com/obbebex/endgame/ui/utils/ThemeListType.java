/*
 * Tells which theme list, board or piece, a selection came from.
 */
package com.obbebex.endgame.ui.utils;

public enum ThemeListType
{
  BOARD_THEMES_LIST_VIEW,
  PIECE_THEMES_LIST_VIEW
}
