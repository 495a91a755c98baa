/*
 * Smartphone variant of the statistics screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.StatisticsActivity;

public class StatisticsForSmartphoneActivity extends StatisticsActivity {
}
