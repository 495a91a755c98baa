/*
 * Smartphone variant of the puzzle comments screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.PuzzleCommentsActivity;

public class PuzzleCommentsForSmartphoneActivity extends PuzzleCommentsActivity {
}
