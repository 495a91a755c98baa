/*
 * Device kinds. MainMenu opens separate list screens on SMARTPHONE.
 */
package com.dorvolio.endgame;

public enum DeviceType {
	SMARTPHONE,
	TABLET;
}
