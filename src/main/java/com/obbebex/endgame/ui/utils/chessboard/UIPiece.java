/*
 * Serializable piece holding a type, an image resource id and a color. The bitmap, bounds and
 * image flag are transient, so they come back null or false after deserialization and must be set
 * again.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.Serializable;

public final class UIPiece
  implements Serializable
{
  public int imgResId;
  public int pieceType;
  public transient Bitmap image;
  transient RectF bounds;
  transient boolean hasImage;
  PieceColor type;

  public UIPiece(int pieceType, int imgResId, PieceColor type)
  {
    this.pieceType = pieceType;
    this.imgResId = imgResId;
    this.type = type;
  }

  public final void setImage(Bitmap img)
  {
    this.image = img;
    // Keeps hasImage in step with image, so image is best set only through this method.
    this.hasImage = (img != null);
  }

  public final String toString()
  {
    return "UIPiece [imgResId=" + this.imgResId + ", PieceType=" + this.pieceType + ", img=" + this.image + ", bounds=" + this.bounds + ", isImage=" + this.hasImage + ", type=" + this.type + "]";
  }
}
