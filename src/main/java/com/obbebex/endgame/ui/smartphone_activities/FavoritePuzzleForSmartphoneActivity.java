/*
 * Smartphone variant of the favorite-puzzle screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.FavoritePuzzleActivity;

public class FavoritePuzzleForSmartphoneActivity extends FavoritePuzzleActivity {
}
