/*
 * Receives the result of an input dialog: either the entered text with its request code, or a
 * cancel.
 */
package com.obbebex.endgame.ui.fragments;

public interface InputCallback {
    void onCancelled();

    void onInputConfirmed(int requestCode, String input);
}
