/*
 * Stand-in for BaseGameUtils' GameHelper, the Google Play Games sign-in service, which can't be had
 * here. Signing in needs no account: a user-initiated sign-in (or a connect on start after an
 * earlier sign-in) succeeds at once and tells the listener.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public static final int CLIENT_GAMES = 0x01;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private static final String TAG = "GameHelper";

	private boolean debugLog;
	private boolean connectOnStart = true;
	private boolean signedIn;
	private GameHelperListener listener;

	/**
	 * activity and clientsToUse are ignored, so no Google API client is built, unlike
	 * BaseGameUtils, which creates one for the clients asked for.
	 */
	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setConnectOnStart(boolean connectOnStart) {
		if (debugLog) {
			Log.d(TAG, "Forcing mConnectOnStart=" + connectOnStart);
		}
		this.connectOnStart = connectOnStart;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void onStart(Activity activity) {
		if (connectOnStart && !signedIn) {
			connect();
		}
	}

	public void onStop() {
		signedIn = false;
	}

	/**
	 * Empty, so sign-in resolution results are dropped.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void beginUserInitiatedSignIn() {
		connectOnStart = true;
		connect();
	}

	public void disconnect() {
		signedIn = false;
	}

	/** No Games client exists here: the Games stand-in takes no client. */
	public GoogleApiClient getApiClient() {
		return null;
	}

	private void connect() {
		signedIn = true;
		if (listener != null) {
			listener.onSignInSucceeded();
		}
	}
}
