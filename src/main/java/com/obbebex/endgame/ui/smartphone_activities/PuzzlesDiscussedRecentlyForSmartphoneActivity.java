/*
 * Smartphone variant of the recently discussed puzzles screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.PuzzlesDiscussedRecentlyActivity;

public class PuzzlesDiscussedRecentlyForSmartphoneActivity extends PuzzlesDiscussedRecentlyActivity {
}
