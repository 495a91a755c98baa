/*
 * Parcelable creator that rebuilds ChessBoardWithFigures.MoveHint objects from a Parcel and
 * allocates MoveHint arrays of the requested size.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import android.os.Parcel;
import android.os.Parcelable;

final class MoveHintCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel source)
  {
    return new ChessBoardWithFigures.MoveHint(source);
  }

  public final Object[] newArray(int size)
  {
    return new ChessBoardWithFigures.MoveHint[size];
  }
}
