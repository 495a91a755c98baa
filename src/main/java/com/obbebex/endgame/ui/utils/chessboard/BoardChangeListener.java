/*
 * Callback with one no-argument method signalling that the board changed.
 */
package com.obbebex.endgame.ui.utils.chessboard;

public abstract interface BoardChangeListener
{
  public abstract void onBoardChanged();
}
