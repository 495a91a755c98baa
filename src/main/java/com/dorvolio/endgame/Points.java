package com.dorvolio.endgame;

import java.io.Serializable;

public final class Points implements Serializable {

    private float value;

    public Points(final float value) {
        this.value = value;
    }

    /**
     * Maps the stored value to a level number.
     */
    public final int getLevel() {
        // Lower values give higher levels: 15264 gives 1, and 15264 minus 2105.03 gives 3.
        final float distance = 15264 - value;
        return (int) Math.round(1 + distance/1052.51725);
    }
}
