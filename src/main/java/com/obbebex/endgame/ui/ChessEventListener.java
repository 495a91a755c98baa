/*
 * Declares one no-argument callback, onEvent, for implementers to handle.
 */
package com.obbebex.endgame.ui;

public interface ChessEventListener {

    void onEvent();
}
