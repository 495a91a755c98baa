/*
 * Runs the endgame training screen on top of GameChessActivity. start picks the phone or tablet
 * activity class, onCreate warns about a misconfigured build or an unsupported device, and
 * restoreLocalState inflates the layout, sets up the phone-only sliding menu and runs injection.
 * Back and action-bar presses first close an open sliding menu. Game start, certain captures,
 * failed puzzles and navigation refreshes are forwarded to gameDelegate when it is set.
 */
package com.obbebex.endgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.ui.fragments.AlertDialogFragment;
import com.obbebex.endgame.ui.smartphone_activities.EndGameForSmartphoneActivity;
import com.obbebex.endgame.utils.Logger;
import com.obbebex.endgame.utils.SystemUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class EndGameActivity extends GameChessActivity {

	/**
	 * The class is chosen by device type, so callers never pick the variant themselves. With
	 * CLEAR_TOP and SINGLE_TOP, an instance already in the task is reused and the activities above
	 * it are closed, instead of a second copy being stacked.
	 */
	public static void start(Activity context) {
		Intent intent;
		Class clazz;

		if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE)
			clazz = EndGameForSmartphoneActivity.class;
		else
			clazz = EndGameActivity.class;

		intent = new Intent(context, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setHomeButtonEnabled(false);

		// Phones show the home icon as an up indicator, and onOptionsItemSelected turns a home
		// press into a sliding-menu toggle.
		if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		try {
			// A bundled endgame_db.sqlite in an unconfigured build opens a dialog whose result
			// callback finishes the activity. If listing the assets throws an IOException, it is
			// only logged and startup continues.
			List<String> assets = Arrays.asList(getResources().getAssets().list(""));
			if (assets.contains("endgame_db.sqlite") && !EndGameApplication.isBuildConfigured())
				AlertDialogFragment.newInstance("Build configurations are set incorrectly. Pleace read build instruction to fix the problem.", new ResultReceiver(new Handler()) {
					@Override
					protected void onReceiveResult(int resultCode, Bundle resultData) {
						finish();
					}
				}).show(getSupportFragmentManager(), "incorrect_config_alert_dialog");
		} catch (IOException e) {
			Logger.logException(e);
		}

		// This check is separate from the one above, so both dialogs can appear.
		if (!SystemUtils.isNativeCompatible()) {
			AlertDialogFragment.newInstanceFromResource(R.string.sorry_but_endgametrainer_does_not_support_your_device).show(getSupportFragmentManager(), "Alert dialog");
		}
	}

	@Override
	public void onBackPressed() {
		// slidingMenu is only created on phones, so on tablets back always reaches the base class.
		if (slidingMenu != null && slidingMenu.isMenuShowing())
			slidingMenu.showContent(true);
		else
			super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_actionbar_elo, menu);
		boolean result = super.onCreateOptionsMenu(menu);
		menu.findItem(R.id.mi_game_types).setVisible(true);

		// Tablets pin the next-problem item to the action bar together with its text.
		if (EndGameApplication.getDeviceType() == DeviceType.TABLET)
			MenuItemCompat.setShowAsAction(menu.findItem(R.id.mi_next_problem),
					MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// Any press closes an open menu first. Home then toggles the menu, and every other item
		// goes to the base class.
		if (slidingMenu != null && slidingMenu.isMenuShowing())
			slidingMenu.showContent(true);

		if (item.getItemId() == android.R.id.home && slidingMenu != null) {
			slidingMenu.toggle();
		} else
			result = super.onOptionsItemSelected(item);

		return result;
	}

	@Override
	protected final void restoreLocalState(Bundle savedInstanceState) {
		setContentView(R.layout.a_main_game);

		// Touch opening is turned off above the content. Injection runs after setContentView.
		if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE) {
			slidingMenu = (SlidingMenu)findViewById(R.id.sliding_menu_layout);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			slidingMenu.setOnOpenedListener(new MainMenuOpenListener(this));
		}

		EndGameApplication.getAppComponent().inject(this);
	}

	@Override
	public final void updateProgressItem() {
		super.updateProgressItem();

		if (optionsMenu != null) {
			// Next-problem is hidden only while playing, and discuss shows only when watching or
			// analysing. showScore gets userWon once a non-PLAYING mode is set. With no mode or
			// while playing it gets null as the outcome.
			optionsMenu.findItem(R.id.mi_next_problem).setVisible(gameMode != ActivityMode.PLAYING);
			optionsMenu.findItem(R.id.mi_discuss).setVisible(gameMode == ActivityMode.GAME_WATCHING || gameMode == ActivityMode.ANALYSIS);
			if (gameMode != ActivityMode.PLAYING && gameMode != null)
				showScore(userWon, getUserScore(), getUserScoreProgress());
			else
				showScore(null, getUserScore(), getUserScoreProgress());
		}
	}

	@Override
	protected final void onMoveMade(Move move) {
		// The capture counts only while PLAYING and when the side to move differs from the user's
		// colour. Example: with aiOpponentPlaysWhite true and boardBefore.whiteTurn true, false !=
		// true passes, so the capture is tracked.
		if (!game.aiOpponentPlaysWhite != move.boardBefore.whiteTurn && gameMode == ActivityMode.PLAYING && move.isCaptureSet()) {
			if (gameDelegate != null)
				gameDelegate.trackCapture(this);
		}
	}

	@Override
	protected final void onGameStarted() {
		super.onGameStarted();
		if (gameDelegate != null) {
			gameDelegate.trackStart(this);
		}
	}

	@Override
	public final void onPuzzleFailed(boolean userFailed, MoveEntry failedMove) {
		super.onPuzzleFailed(userFailed, failedMove);
		if (gameDelegate != null) {
			// After base handling, a loss is reported with the current score.
			gameDelegate.trackResult(this, false, getUserScore());
		}
	}

	@Override
	protected final void refreshNavigation() {
		super.refreshNavigation();
		if (gameDelegate != null) {
			// The outcome in userWon and the score are reported on each navigation refresh.
			gameDelegate.trackResult(this, userWon, getUserScore());
		}
	}
}
