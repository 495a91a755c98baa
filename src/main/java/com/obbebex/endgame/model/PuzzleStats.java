package com.obbebex.endgame.model;

import java.util.Date;

public final class PuzzleStats {

    public int solved, failed, streak, bestStreak, attempts, hints, skipped, total;
    public float successRate = 0, averageTime = 0, bestTime = 0;
    public Date lastPlayed;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof PuzzleStats)) {
            return false;
        }

        PuzzleStats that = (PuzzleStats) obj;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. lastPlayed
        // must not be null on this object.
        return Float.compare(that.successRate, successRate) == 0 && Float.compare(that.averageTime, averageTime) == 0 && Float.compare(that.bestTime, bestTime) == 0
                && solved == that.solved && failed == that.failed && streak == that.streak && bestStreak == that.bestStreak && attempts == that.attempts && hints == that.hints
                && skipped == that.skipped && total == that.total && lastPlayed.equals(that.lastPlayed);
    }

    @Override
    public final int hashCode() {
        // Because -0.0f != 0f is false, both zeros hash to 0. Equal objects still get equal
        // hashes. lastPlayed must not be null here either.
        int result = (successRate != 0f ? Float.floatToIntBits(successRate) : 0);
        result = 31 * result + (averageTime != 0f ? Float.floatToIntBits(averageTime) : 0);
        result = 31 * result + (bestTime != 0f ? Float.floatToIntBits(bestTime) : 0);
        result = 31 * result + solved;
        result = 31 * result + failed;
        result = 31 * result + streak;
        result = 31 * result + bestStreak;
        result = 31 * result + attempts;
        result = 31 * result + hints;
        result = 31 * result + skipped;
        result = 31 * result + total;
        result = 31 * result + lastPlayed.hashCode();
        return result;
    }
}
