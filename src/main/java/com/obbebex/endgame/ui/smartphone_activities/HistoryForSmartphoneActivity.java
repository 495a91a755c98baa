/*
 * Smartphone variant of the history screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.HistoryActivity;

public class HistoryForSmartphoneActivity extends HistoryActivity {
}
