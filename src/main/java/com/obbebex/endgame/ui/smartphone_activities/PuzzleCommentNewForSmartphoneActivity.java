/*
 * Smartphone variant of the new-comment screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.PuzzleCommentNewActivity;

public class PuzzleCommentNewForSmartphoneActivity extends PuzzleCommentNewActivity {
}
