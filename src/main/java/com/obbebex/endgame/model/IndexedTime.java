/*
 * Immutable pair of an int index and a long time, both fixed at construction.
 */
package com.obbebex.endgame.model;

public final class IndexedTime {

    public final int index;
    public final long time;

    public IndexedTime(int index, long time) {
        this.index = index;
        this.time = time;
    }

}
