/*
 * Smartphone variant of the progress chart screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.ProgressChartActivity;

public class ProgressChartForSmartphoneActivity extends ProgressChartActivity {
}
