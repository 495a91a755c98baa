/*
 * One move in a PGN move tree. nextMove continues the main line, and alternativeMoves holds
 * branches from this point. Each move is parcelled recursively with its whole subtree, and
 * PgnMoveCreator rebuilds it in the same field order.
 */
package com.obbebex.endgame.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbebex.endgame.model.moves.Move;

import java.util.ArrayList;
import java.util.List;

public class PgnMove implements Parcelable {

    public String fenMove;
    public Move squares;
    public List<PgnMove> alternativeMoves = new ArrayList<>();
    public PgnMove nextMove;
    public boolean isWhiteMove;
    public MoveQuality quality = MoveQuality.NORMAL_MOVE;
    /**
     * Package-private so that PgnMoveCreator in the same package can restore it.
     */
    int index;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this.squares);
        out.writeParcelable(this.nextMove, flags);
        out.writeList(this.alternativeMoves);
        out.writeString(this.fenMove);
        // The quality is stored by enum name and restored with MoveQuality.valueOf.
        out.writeString(this.quality.name());
        out.writeInt(this.index);
        // The boolean is stored as 1 or 0 and read back as nonzero-means-true.
        out.writeInt(this.isWhiteMove ? 1 : 0);
    }

    public static final Parcelable.Creator<PgnMove> CREATOR = new PgnMoveCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Move [fenMove=" + fenMove + ", from=" + squares.fromSquare + ", to=" + squares.toSquare + ", index="
                + index + ", isWhiteMove=" + isWhiteMove + ", alternativeMoves=" + alternativeMoves + ", nextMove="
                + nextMove + ", quality=" + quality + "]";
    }
}
