package com.obbebex.endgame.ui.utils.chessboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A from/to square pair drawn as an arrow. primary picks the paint list.
 */
public class ChessBoardWithFigures$MoveHint
    implements Parcelable
{

    public static final Parcelable.Creator<ChessBoardWithFigures$MoveHint> CREATOR = new MoveHintCreator();

    short from;
    short to;
    boolean primary;

    public ChessBoardWithFigures$MoveHint(short word0, short word1, boolean flag)
    {
        from = word0;
        to = word1;
        primary = flag;
    }

    private ChessBoardWithFigures$MoveHint(Parcel parcel)
    {
        // Fields are read in the order writeToParcel writes them: two ints, then a byte.
        from = (short)parcel.readInt();
        to = (short)parcel.readInt();
        boolean flag;
        if(parcel.readByte() != 0)
            flag = true;
        else
            flag = false;
        primary = flag;
    }

    ChessBoardWithFigures$MoveHint(Parcel parcel, byte byte0)
    {
        this(parcel);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Shorts are written as ints and narrowed again on read. primary is stored as byte 1 or 0.
        parcel.writeInt(from);
        parcel.writeInt(to);
        byte byte0;
        if(primary)
            byte0 = 1;
        else
            byte0 = 0;
        parcel.writeByte(byte0);
    }

}
