/*
 * Smartphone variant of the app settings screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.AppSettingsActivity;

public class AppSettingsForSmartphoneActivity extends AppSettingsActivity {
}
