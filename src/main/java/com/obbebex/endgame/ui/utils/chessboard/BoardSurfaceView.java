/*
 * Wraps a SurfaceView as a CanvasTarget so a drawing loop can lock, fill and post its canvas, and
 * passes surface lifecycle events on to the board. Creation calls createBoardView, size changes
 * call createCoordinateLayer, and destruction calls createOverlay.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class BoardSurfaceView extends SurfaceView
  implements SurfaceHolder.Callback, CanvasTarget
{
  private ChessBoardPlain board;

  public BoardSurfaceView(ChessBoardPlain board)
  {
    super(board.getContext());
    this.board = board;
    getHolder().addCallback(this);
    // Places the surface above the window; the translucent format below lets areas the board
    // leaves transparent show through.
    setZOrderOnTop(true);
    getHolder().setFormat(PixelFormat.TRANSLUCENT);
  }

  public final Canvas lockCanvas()
  {
    // SurfaceHolder returns null while no surface exists, and DrawThread skips the frame in that
    // case.
    return getHolder().lockCanvas();
  }

  public final void unlockCanvasAndPost(Canvas canvas)
  {
    getHolder().unlockCanvasAndPost(canvas);
  }

  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    this.board.createCoordinateLayer();
  }

  public final void surfaceCreated(SurfaceHolder holder)
  {
    this.board.createBoardView();
  }

  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    this.board.createOverlay();
  }
}
