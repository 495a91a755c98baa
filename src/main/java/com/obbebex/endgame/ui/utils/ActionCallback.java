/*
 * Callback with one no-argument method, invoked to signal an action.
 */
package com.obbebex.endgame.ui.utils;

public interface ActionCallback {

    // METHODS

    public void onAction();
}
