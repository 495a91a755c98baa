/*
 * A serializable favorite entry that links a name to a puzzle id and, optionally, a Puzzle.
 * Entries are ordered by their Long id.
 */
package com.obbebex.endgame.model;

import java.io.Serializable;

public final class FavoriteItem implements Serializable, Comparable {

    public Long id;
    public Puzzle puzzle;
    public String name;
    public Integer puzzleId;

    @Override
    public final int compareTo(Object another) {
        FavoriteItem other = (FavoriteItem) another;
		return this.id.compareTo(other.id);
    }

	public final void setId(long id) {
		this.id = id;
	}

	public final void setPuzzleId(int puzzleId) {
		this.puzzleId = puzzleId;
	}

	/**
	 * Returns only the name, which is null if never set.
	 */
	@Override
	public final String toString() {
		return this.name;
	}
}
