/*
 * Callback for a chosen theme, given by list type and by position within that list.
 */
package com.obbebex.endgame.ui.utils;

public abstract interface ThemeSelectionListener
{
  public abstract void onThemeSelected(ThemeListType type, int index);
}
