/*
 * Adds no behavior; it only gives StartupActivity another class name.
 */
package com.obbebex.endgame.ui;

public class GooglePlayStartupActivity extends StartupActivity {

}
