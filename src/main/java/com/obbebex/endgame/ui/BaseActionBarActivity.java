/*
 * Shared base for the app's activities. On create it builds the purchase manager, attaches the
 * game-services delegate, builds the main menu, and on tablets turns the action bar into a list
 * navigation over that menu. Start sends a screen view and, once per process, device information
 * to analytics. Resume and pause pair up receiver registration, system-sound muting and, when a
 * delegate exists, the flushing of cached preferences. Activity results go to billing first and
 * then to the delegate. A depth counter drives a progress item in the options menu.
 */
package com.obbebex.endgame.ui;

import com.google.android.gms.analytics.HitBuilders;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;
import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.BaseGameDelegate;
import com.dorvolio.endgame.MainMenu;
import com.dorvolio.endgame.MainMenuItem;
import com.dorvolio.endgame.MenuChangeListener;
import com.dorvolio.endgame.PreferencesCache;
import com.dorvolio.endgame.R;
import com.dorvolio.endgame.TrackerType;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.fragments.MainMenuFragment;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.Logger;
import com.obbebex.endgame.utils.SystemUtils;
import com.obbebex.endgame.ads.PurchaseManagerBase;
import com.obbebex.endgame.ui.adapters.MainMenuSpinnerAdapter;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BaseActionBarActivity extends AppCompatActivity implements MenuChangeListener {

	/**
	 * Static, so device information is sent once for all instances in the process.
	 */
	private static boolean deviceInfoLogged;
	/**
	 * Counts live instances: incremented in onCreate and decremented in onDestroy.
	 */
	private static int instanceCount;

	protected PurchaseManagerBase billing;
	protected MainMenu mainMenu;
	protected BaseGameDelegate gameDelegate;
	protected Menu optionsMenu;

	private MainMenuSpinnerAdapter menuAdapter;
	/**
	 * Nesting count of progress requests. The progress item is visible while the count is above
	 * zero.
	 */
	private int progressDepth = 0;
	/**
	 * Records that this activity muted system sounds, so onPause unmutes only what it muted
	 * itself.
	 */
	private boolean muted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instanceCount++;
		super.onCreate(savedInstanceState);

		EndGameApplication application = (EndGameApplication) getApplication();
		billing = application.createPurchaseManager(this);
		gameDelegate = EndGameApplication.getInstance().getGameServicesHelper();
		if (gameDelegate != null) {
			gameDelegate.onAttach(this);
		}

		mainMenu = new MainMenu(this, this);

		ActionBar actionBar = getSupportActionBar();
		// Tablets navigate through an action-bar spinner; other devices use the menu fragment, as
		// onMenuChanged shows.
		if (EndGameApplication.getDeviceType() == DeviceType.TABLET && actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			menuAdapter = new MainMenuSpinnerAdapter(actionBar.getThemedContext(), mainMenu);
			int currentId = mainMenu.getCurrentMenuId();
			List<MainMenuItem> items = mainMenu.buildMenuItems();
			// Selects the entry whose id matches the current menu id, or the first entry when none
			// matches. For example, ids 3, 7 and 9 with current id 7 give position 1.
			int position = 0;
			for (int x = 0; x < items.size(); x++) {
				if (items.get(x).id == currentId) {
					position = x;
					break;
				}
			}
			ActionBarNavigationListener navListener = new ActionBarNavigationListener(this, position, actionBar);
			actionBar.setListNavigationCallbacks(menuAdapter, navListener);
			actionBar.setSelectedNavigationItem(position);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Tracker appTracker = EndGameApplication.getInstance().getTracker(TrackerType.APP_TRACKER);
		// The screen name is set only for this hit and cleared right after it, so later hits from
		// the same tracker do not carry it.
		appTracker.set("&cd", this.getClass().getSimpleName());
		appTracker.send(new HitBuilders.AppViewBuilder()
				.build());
		appTracker.set("&cd", null);

		// one-time basic device information collection
		if (!deviceInfoLogged) {
			final AnalyticsTracker analytics = AnalyticsTracker.getInstance();
			EndGameApplication endGameApp = EndGameApplication.getInstance();

			final Display display = ((WindowManager)endGameApp.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			final Point size = new Point();
			// On API 17 and later the real size includes system decorations. Older APIs fall back
			// to getSize or to the width and height getters.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				display.getRealSize(size);
			} else	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				display.getSize(size);
			} else {
				size.x = display.getWidth();
				size.y = display.getHeight();
			}

			final DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			final int screenLayout = endGameApp.getResources().getConfiguration().screenLayout;
			// Keeps only the screen-size bits of the layout flags.
			final int sizeCode = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			final String screenSize = String.format(Locale.US, "density: %d, size: %dx%d, size code: %d", metrics.densityDpi, size.x, size.y, sizeCode);
			final String appType = EndGameApplication.getDeviceType().toString();
			final String appClass = EndGameApplication.getInstance().getClass().getSimpleName();
			final String purchases = "remove_ad_&_analysis: " + billing.isRemoveAdsPurchased() + ", ulock all puzzles: " + billing.isUnlockPuzzlesPurchased();
			final String processorType = "CPU_ABI: " + Build.CPU_ABI + ", CPU_ABI2: " + Build.CPU_ABI2;
			analytics.setCustomDimension(1, screenSize);
			analytics.setCustomDimension(2, appType);
			analytics.setCustomDimension(3, appClass);
			analytics.setCustomDimension(4, purchases);

			analytics.sendParams(EventBuilder.createEvent("Device Info", "Screen Size", screenSize, 1L)
					.build());
			analytics.sendParams(EventBuilder.createEvent("Device Info", "App Type", appType, 1L)
					.build());
			analytics.sendParams(EventBuilder.createEvent("Device Info", "Application Class", appClass, 1L)
					.build());
			analytics.sendParams(EventBuilder.createEvent("Device Info", "Purchases", purchases, 1L)
					.build());
			analytics.sendParams(EventBuilder.createEvent("Device Info", "Processor Type", processorType, 1L)
					.build());

			if (!SystemUtils.isNativeCompatible()) {
				analytics.sendParams(EventBuilder.createEvent("Device Info", "SqlChipher is not supported", null, 1L).build());
			}

			// The flag is set only after every event is sent. An exception above leaves it unset,
			// so the next start tries again.
			deviceInfoLogged = true;
		}

		if (gameDelegate != null) {
			gameDelegate.onStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (gameDelegate != null) {
			gameDelegate.onStop(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		// Receivers are registered here and unregistered in onPause, so they are active only
		// between resume and pause.
		broadcastManager.registerReceiver(mainMenu.signInReceiver, new IntentFilter("leaderboard_is_available"));
		broadcastManager.registerReceiver(mainMenu.purchaseReceiver, new IntentFilter("purchases_changed"));
		// Calling the receivers directly with null arguments brings the menu up to date with
		// changes made while paused, so both must accept null.
		mainMenu.signInReceiver.onReceive(null, null);
		mainMenu.purchaseReceiver.onReceive(null, null);

		if (!AppPreferences.getInstance().isSoundEnabled()) {
			// mute system sounds while sound is turned off in the app
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
			muted = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cached preferences are written out only when a game delegate exists.
		if (gameDelegate != null) {
			// flush cached preference values
			PreferencesCache cache = PreferencesCache.getInstance();
			SharedPreferences.Editor editor = cache.preferences.edit();
			// Each pending value goes to the setter for its type: Boolean, Integer, Long or
			// String. Values of any other type are not written.
			for (Map.Entry<String, Object> entry : cache.pendingValues.entrySet()) {
				if (entry.getValue() instanceof Boolean) {
					editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
					continue;
				}
				if (entry.getValue() instanceof Integer) {
					editor.putInt(entry.getKey(), (Integer) entry.getValue());
					continue;
				}
				if (entry.getValue() instanceof Long) {
					editor.putLong(entry.getKey(), (Long) entry.getValue());
					continue;
				}
				if (entry.getValue() instanceof String) {
					editor.putString(entry.getKey(), (String) entry.getValue());
				}
			}
			// SharedPreferences.apply writes to disk asynchronously. The pending map is cleared
			// afterwards, so the next flush starts empty.
			editor.apply();
			cache.pendingValues.clear();
		}
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.unregisterReceiver(mainMenu.purchaseReceiver);
		broadcastManager.unregisterReceiver(mainMenu.signInReceiver);
		if (muted) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
			muted = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing gets the first chance at the result. If billing is null or throws, the exception
		// is logged and the result counts as unhandled, which passes it on to the framework and
		// the delegate.
		boolean handled = false;
		try {
			handled = billing != null && billing.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Crashlytics.logException(e);
		}

		if (!handled) {
			super.onActivityResult(requestCode, resultCode, data);
			if (gameDelegate != null) {
				gameDelegate.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		billing.dispose();
		super.onDestroy();
		instanceCount--;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_settings, menu);
		optionsMenu = menu;
		// The menu is kept so the progress item can be updated outside the menu callbacks.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		optionsMenu = menu;
		// Failures while updating the progress item are logged so they do not stop the menu from
		// being prepared.
		try {
			updateProgressItem();
		} catch (Exception e) {
			Logger.logException(e);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	protected static void trackSettingsEvent(String event) {
		AnalyticsTracker.getInstance().sendParams(
				EventBuilder.createEvent("Settings Menu", event, null, 1L).build());
	}

	/** Builds the options menu again and updates its progress item. */
	public void refreshOptionsMenu() {
		supportInvalidateOptionsMenu();
		updateProgressItem();
	}

	public final PurchaseManagerBase getBilling() {
		return billing;
	}

	public final BaseGameDelegate getGameDelegate() {
		return gameDelegate;
	}

	/**
	 * Show and hide calls must pair up. For example, two shows and one hide leave depth 1, so the
	 * progress item stays visible.
	 */
	public final void adjustProgress(boolean show) {
		if (show) {
			progressDepth = progressDepth + 1;
		} else {
			progressDepth = progressDepth - 1;
		}
		if (optionsMenu != null) {
			updateProgressItem();
		}
	}

	public void updateProgressItem() {
		if (optionsMenu != null) {
			// The inflated menu must contain the progress item, otherwise findItem returns null
			// here.
			optionsMenu.findItem(R.id.mi_progress).setVisible(isProgressShowing());
		}
	}

	public final boolean isProgressShowing() {
		return progressDepth > 0;
	}

	@Override
	public final void onMenuChanged() {
		// Tablets refresh the spinner's items. Other devices repopulate the menu fragment in the
		// menu bar, if one is there.
		if (EndGameApplication.getDeviceType() == DeviceType.TABLET) {
			if (menuAdapter != null) {
				menuAdapter.items = mainMenu.buildMenuItems();
				menuAdapter.notifyDataSetChanged();
			}
		} else {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.menu_bar);
			if (fragment instanceof MainMenuFragment) {
				((MainMenuFragment) fragment).populateMenu();
			}
		}
	}

	public final MainMenu getMainMenu() {
		return mainMenu;
	}
}
