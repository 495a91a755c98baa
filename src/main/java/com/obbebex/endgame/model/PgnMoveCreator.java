/*
 * Rebuilds a PgnMove from a Parcel by reading fields in the exact order PgnMove.writeToParcel
 * wrote them, recursing into nextMove and the alternative moves.
 */
package com.obbebex.endgame.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbebex.endgame.model.moves.Move;

final class PgnMoveCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // This class loader is passed to readParcelable and readList so that the nested PgnMove
        // objects can be instantiated.
        ClassLoader classLoader = this.getClass().getClassLoader();
        PgnMove result = new PgnMove();
        result.squares = (Move) in.readSerializable();
        result.nextMove = (PgnMove) in.readParcelable(classLoader);
        // Reads the alternatives into the list that PgnMove already creates, instead of replacing
        // it.
        in.readList(result.alternativeMoves, classLoader);
        result.fenMove = in.readString();
        // valueOf throws IllegalArgumentException for a name that is not an enum constant.
        result.quality = MoveQuality.valueOf(in.readString());
        result.index = in.readInt();
        result.isWhiteMove = in.readInt() != 0;
        return result;
    }

    @Override
    public final Object[] newArray(int size) {
        return new PgnMove[size];
    }
}
