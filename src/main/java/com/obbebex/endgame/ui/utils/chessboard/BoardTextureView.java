/*
 * TextureView counterpart of BoardSurfaceView. TextureView's own lockCanvas and
 * unlockCanvasAndPost satisfy CanvasTarget. Texture events go to the board: createBoardView when
 * the texture is available, createCoordinateLayer on resize, and createOverlay on destruction. The
 * API 14 annotation matches the level where TextureView appeared.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

@TargetApi(14)
public final class BoardTextureView extends TextureView
  implements TextureView.SurfaceTextureListener, CanvasTarget
{
  private ChessBoardPlain board;

  public BoardTextureView(ChessBoardPlain board)
  {
    super(board.getContext());
    this.board = board;
    setSurfaceTextureListener(this);
  }

  public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
  {
    this.board.createOverlay();
    // Returning true lets the view release the SurfaceTexture.
    return true;
  }

  public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
  {
    this.board.createCoordinateLayer();
  }

  /**
   * Each new frame needs no reaction here.
   */
  public final void onSurfaceTextureUpdated(SurfaceTexture surface)
  {
  }

  public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
  {
    this.board.createBoardView();
  }
}
