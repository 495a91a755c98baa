/*
 * Aggregate puzzle statistics: counts, streaks, daily figures, score range and last play date.
 * equals and hashCode compare every field.
 */
package com.obbebex.endgame.model;

import java.util.Date;

public final class PuzzleStats {

    public int solved, failed, streak, bestStreak, playedToday, solvedToday, dailyHighestPlayed, dailyHighestSolved;
    /**
     * The scores start at 0 explicitly; the int counters default to 0 and lastPlayed to null.
     */
    public float score = 0, maxScore = 0, minScore = 0;
    public Date lastPlayed;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof PuzzleStats)) {
            return false;
        }

        PuzzleStats that = (PuzzleStats) obj;

        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0. lastPlayed
        // is dereferenced directly, so it must be non-null here.
        return Float.compare(that.score, score) == 0 && Float.compare(that.maxScore, maxScore) == 0 && Float.compare(that.minScore, minScore) == 0
                && solved == that.solved && failed == that.failed && streak == that.streak && bestStreak == that.bestStreak && playedToday == that.playedToday && solvedToday == that.solvedToday
                && dailyHighestPlayed == that.dailyHighestPlayed && dailyHighestSolved == that.dailyHighestSolved && lastPlayed.equals(that.lastPlayed);
    }

    @Override
    public final int hashCode() {
        // A zero score contributes 0 and any other score its float bits. Each further field is
        // folded in as 31 * result + value, ending with lastPlayed's hash, which also requires it
        // to be non-null.
        int result = (score != 0f ? Float.floatToIntBits(score) : 0);
        result = 31 * result + (maxScore != 0f ? Float.floatToIntBits(maxScore) : 0);
        result = 31 * result + (minScore != 0f ? Float.floatToIntBits(minScore) : 0);
        result = 31 * result + solved;
        result = 31 * result + failed;
        result = 31 * result + streak;
        result = 31 * result + bestStreak;
        result = 31 * result + playedToday;
        result = 31 * result + solvedToday;
        result = 31 * result + dailyHighestPlayed;
        result = 31 * result + dailyHighestSolved;
        result = 31 * result + lastPlayed.hashCode();
        return result;
    }
}
