/*
 * Implemented by the activity to receive the piece class chosen for a pawn promotion.
 */
package com.obbebex.endgame.ui.fragments;

public interface PromotionCallback {
    void onPromotionChosen(Class<?> cls);
}
