/*
 * Smartphone variant of the purchased-features help screen, inheriting all behavior unchanged.
 */
package com.obbebex.endgame.ui.smartphone_activities;

import com.obbebex.endgame.ui.HelpPurchasedFeaturesActivity;

public class HelpPurchasedFeaturesForSmartphoneActivity extends HelpPurchasedFeaturesActivity {
}
