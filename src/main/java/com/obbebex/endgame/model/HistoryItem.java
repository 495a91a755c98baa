/*
 * A serializable record of one played puzzle: moves, outcome, scores, date and the wrong move's
 * position. Records are ordered by puzzleRowId.
 */
package com.obbebex.endgame.model;

import java.io.Serializable;
import java.util.Date;

public final class HistoryItem implements Serializable, Comparable {

    public String moveHistory;
    public boolean solved;
    public float score, scoreProgress;
    public Date playedDate;
    public Short wrongMoveFrom, wrongMoveTo, wrongMoveIndex;
    public Long puzzleRowId;
    public long puzzleId;

    @Override
    public final int compareTo(Object another) {
        HistoryItem other = (HistoryItem) another;

		return this.puzzleRowId.compareTo(other.puzzleRowId);
    }

}
