package com.obbebex.endgame.ui.utils.chessboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A bitmap for the board together with a canvas that draws into it */
public final class BoardBuffer
{
  final ChessBoardPlain board;
  Bitmap bitmap;
  Canvas canvas;

  protected BoardBuffer(ChessBoardPlain board, Bitmap bitmap)
  {
    this.board = board;
    this.bitmap = bitmap;
    // The canvas stays bound to this bitmap even if the field is reassigned.
    this.canvas = new Canvas(bitmap);
  }
}
