/*
 * Abstracts the lock, draw and post cycle shared by the surface-based and texture-based board
 * views.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import android.graphics.Canvas;

public abstract interface CanvasTarget {
  public abstract Canvas lockCanvas();

  public abstract void unlockCanvasAndPost(Canvas canvas);
}
