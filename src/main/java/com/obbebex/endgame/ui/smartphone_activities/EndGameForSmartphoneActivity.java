/*
 * Smartphone variant of the end-game screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.EndGameActivity;

public class EndGameForSmartphoneActivity extends EndGameActivity {
}
