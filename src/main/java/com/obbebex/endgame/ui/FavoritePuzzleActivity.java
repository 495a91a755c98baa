/*
 * Shows one saved favourite puzzle at a time and lets the user replay it, give up, rename it and
 * step to the previous or next favourite. onCreate takes the item from the intent id, from the
 * first favourite when no id is given, or from saved state. Loader 3 then returns the item, its
 * neighbour ids and optionally the parsed puzzle, and onLoadFinished stores them and either shows
 * the puzzle or refreshes the menu. The reloading and restored flags coordinate showPuzzle with
 * those loads. updateProgressItem derives menu visibility and prev/next enablement from puzzle,
 * gameMode and navEnabled.
 */
package com.obbebex.endgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbebex.endgame.database.PuzzleDatabase;
import com.obbebex.endgame.loaders.GetFavoriteDataLoader;
import com.obbebex.endgame.model.FavoriteItem;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.ui.fragments.FavoritePuzzlesListFragment;
import com.obbebex.endgame.ui.fragments.InputDialogFragment;
import com.obbebex.endgame.ui.smartphone_activities.FavoritePuzzleForSmartphoneActivity;
import com.obbebex.endgame.ui.utils.UiHelper;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.SystemUtils;

public class FavoritePuzzleActivity extends GameChessActivity implements View.OnClickListener {

	public static final String TAG = FavoritePuzzleActivity.class.getName();
	/**
	 * Neighbour ids from the last load, or null when there is no neighbour on that side.
	 */
	private Long previousId;
	private Long nextId;
	/**
	 * [0] enables previous and [1] enables next. Both are reset to false while a load is pending,
	 * and the array is null until the first reset or load.
	 */
	private boolean[] navEnabled;

	/**
	 * True while a reload is in flight, so showPuzzle does not start another reload from the
	 * loader's own result.
	 */
	private boolean reloading;
	/**
	 * True after state restore: loader results are ignored and showPuzzle syncs the board
	 * instead of replaying, then clears it.
	 */
	private boolean restored;

	/**
	 * Saved as cur_puzzle in onSaveInstanceState. Its puzzle field is filled from loader results.
	 */
	public FavoriteItem favoriteItem;

	public static void start(Activity context, Long id) {
		Intent intent;
		Class clazz;

		if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE)
			clazz = FavoritePuzzleForSmartphoneActivity.class;
		else
			clazz = FavoritePuzzleActivity.class;

		intent = new Intent(context, clazz);
		// With no id the extra is omitted, so onCreate falls back to the first favourite through
		// the -1 default.
		if (id != null)
			intent.putExtra("favorite_puzzle_id", id);
		context.startActivity(intent);
	}

	@Override
	protected final void restoreLocalState(Bundle savedInstanceState) {
		setContentView(R.layout.a_favorite_puzzle);

		// The sliding menu exists only on tablets in portrait. It is toggled once on a fresh start
		// and left as restored otherwise.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && EndGameApplication.getDeviceType() == DeviceType.TABLET) {
			slidingMenu = (SlidingMenu)findViewById(R.id.sliding_menu_layout);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

			if (savedInstanceState == null)
				slidingMenu.toggle();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long id;
		PuzzleDatabase db;

		if (savedInstanceState == null) {
			// -1 marks a missing extra. With no favourites a toast is shown and finish is
			// requested.
			id = getIntent().getLongExtra("favorite_puzzle_id", -1L);
			db = EndGameApplication.getDatabase();
			if (id == -1L) {
				favoriteItem = db.getFirstFavorite();
				if (favoriteItem == null) {
					Toast.makeText(this, R.string.you_do_not_have_any_favorite_puzzles, Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				favoriteItem = db.getFavorite(id);
			}
		} else {
			// On restore the saved item is used as-is, with no database read.
			favoriteItem = (FavoriteItem)savedInstanceState.getSerializable("cur_puzzle");
			restored = true;
		}

		// reloadPuzzle, openPuzzleById and openPuzzle later start loader 3 with their own
		// arguments.
		getSupportLoaderManager().initLoader(3, null, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cur_puzzle", favoriteItem);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume asks for a fresh load of the current item, on phones only.
		reloadPuzzle();
	}

	@Override
	protected final void onBoardReady() {
		// Without a puzzle, the whole item is sent to the loader. Otherwise the loaded puzzle is
		// shown.
		if (favoriteItem.puzzle == null) {
			openPuzzle(favoriteItem);
		} else
			showPuzzle();
	}

	private void showPuzzle() {
		// Right after a restore, the board is synced instead of replayed, and the flag is consumed
		// so later calls replay.
		if (!restored) {
			replayPuzzle();
		} else {
			syncBoard();
			restored = false;
		}

		updateTitle();

		// Buttons are refreshed only outside play and outside a running analysis.
		if (gameMode != ActivityMode.PLAYING && !analysisRunning) {
			if (gameMode == ActivityMode.ANALYSIS)
				restoreButtonStates();
			else
				updateButtonStates();
		}

		if (optionsMenu != null)
			updateProgressItem();

		// reloadPuzzle sets reloading, and only a load that returns no puzzle clears it. Its own
		// result therefore reaches here with the flag set and does not trigger another load.
		if (!reloading)
			reloadPuzzle();
	}

	private void replayPuzzle() {
		puzzle = favoriteItem.puzzle;
		// Every replay, whether from this method's callers or the menu, restarts with attempts set
		// to 3.
		attempts = 3;
		onPuzzleLoaded(puzzle);

		endLoading();
		if (optionsMenu != null)
			updateProgressItem();
	}

	@Override
	protected final void onFavoriteAdded() {
		super.onFavoriteAdded();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.favorite_puzzles_list_fragment);

		// The list fragment is refreshed only when the layout contains it.
		if (f != null)
			((FavoritePuzzlesListFragment)f).loadPuzzles();
	}

	private void updateTitle() {
		if (optionsMenu != null) {
			if (favoriteItem != null) {
				getSupportActionBar().setTitle(favoriteItem.name);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_actionbar_elo, menu);
		getMenuInflater().inflate(R.menu.menu_prev_next, menu);
		boolean result = super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_replay, menu);

		// The ELO change label is hidden, leaving only the passed/failed icon set in
		// updateProgressItem.
		MenuItemCompat.getActionView(menu.findItem(R.id.mi_elo)).findViewById(R.id.elo_change).setVisibility(View.GONE);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();

		if (id == R.id.mi_rename) {
			// onInputConfirmed matches request code 27211 to recognise the rename dialog's answer.
			DialogFragment df = InputDialogFragment.newInstance(favoriteItem.name, getString(R.string.rename), getString(R.string.cancel)).setRequestCode(27211);
			df.show(getSupportFragmentManager(), "input dialog for rename");

			trackSettingsEvent("Rename Favorite Puzzle");
		} else if (id == R.id.mi_item_prev) {
			// Analysis is stopped before switching or replaying a puzzle.
			stopAnalysis();
			openPuzzleById(previousId);

			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Favorite Puzzles", "Open Previous Puzzle Pressed", null, 1L).build());
		} else if (id == R.id.mi_item_next) {
			stopAnalysis();
			openPuzzleById(nextId);

			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Favorite Puzzles", "Open Next Puzzle Pressed", null, 1L).build());
		} else if (id == R.id.mi_replay) {
			stopAnalysis();
			replayPuzzle();

			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Favorite Puzzles", "Replay Pressed", null, 1L).build());
		} else if (id == R.id.mi_give_up) {
			// Giving up reports a user failure with no failed move.
			onPuzzleFailed(true, null);
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Favorite Puzzles", "Give Up Pressed", null, 1L).build());
		} else
			result = super.onOptionsItemSelected(item);

		return result;
	}

	private void reloadPuzzle() {
		// Tablets never load through here, and updateProgressItem hides prev/next on them.
		if (EndGameApplication.getDeviceType() == DeviceType.TABLET) return;

		// Navigation stays disabled until new neighbour ids arrive. The request asks for the
		// parsed puzzle, so its result goes through showPuzzle.
		navEnabled = new boolean[]{false, false};
		if (optionsMenu != null)
			updateProgressItem();

		reloading = true;
		Bundle bundle = new Bundle();
		bundle.putLong("favorite_item_id", favoriteItem.id);
		bundle.putBoolean("arg_with_pgn_puzzle", true);
		startLoader(3, bundle);
	}

	private void openPuzzleById(long id) {
		// The load is made without the parsed puzzle, so onLoadFinished takes the branch that
		// refreshes the menu and clears reloading.
		navEnabled = new boolean[]{false, false};
		updateProgressItem();

		Bundle bundle = new Bundle();
		bundle.putLong("favorite_item_id", id);
		bundle.putBoolean("arg_with_pgn_puzzle", false);
		startLoader(3, bundle);
	}

	public final void openPuzzle(FavoriteItem puzzle) {
		Bundle bundle = new Bundle();
		// The whole item is passed instead of an id, again without the parsed puzzle.
		bundle.putSerializable("favorite_item", puzzle);
		bundle.putBoolean("arg_with_pgn_puzzle", false);
		startLoader(3, bundle);
	}

	@Override
	public final void onInputConfirmed(int requestCode, String name) {
		super.onInputConfirmed(requestCode, name);
		Fragment f;
		PuzzleDatabase database;

		if (requestCode == 27211) {
			try {
				database = EndGameApplication.getDatabase();
				// A duplicate name throws SQLiteConstraintException before the name is assigned,
				// so the old name stays and a toast is shown. loadPuzzleInfo runs in both cases.
				database.renameFavorite(favoriteItem.id, name);
				favoriteItem.name = name;

				updateTitle();

				f = getSupportFragmentManager().findFragmentById(R.id.favorite_puzzles_list_fragment);
				if (f != null) {
					((FavoritePuzzlesListFragment)f).loadPuzzles();
				}
			} catch (SQLiteConstraintException e) {
				Toast.makeText(this, R.string.puzzle_with_such_name_already_exists, Toast.LENGTH_LONG).show();
			}

			loadPuzzleInfo();
		}
	}

	/**
	 * The empty body means the base implementation does not run for favourites.
	 */
	@Override
	protected final void recordResult(boolean won, MoveEntry failedMove) {

	}

	@Override
	protected final void showScore(Boolean won, float eloChange, float newElo) {
		// No score is shown here. Only the menu is refreshed, and its passed/failed icon reflects
		// userWon.
		if (optionsMenu != null)
			updateProgressItem();
	}

	@Override
	protected final void showAnalyzedMoves(boolean firstTime) {
	}

	@Override
	public final void updateProgressItem() {
		super.updateProgressItem();

		if (optionsMenu != null) {
			if (puzzle != null) {
				// The ELO item is hidden while playing, and afterwards it shows passed or failed
				// from userWon.
				if (gameMode == ActivityMode.PLAYING)
					optionsMenu.findItem(R.id.mi_elo).setVisible(false);
				else {
					MenuItem mi = optionsMenu.findItem(R.id.mi_elo);
					ImageView icon = (ImageView)MenuItemCompat.getActionView(optionsMenu.findItem(R.id.mi_elo)).findViewById(R.id.elo_image);

					mi.setVisible(true);
					if (userWon)
						icon.setImageResource(R.drawable.passed);
					else
						icon.setImageResource(R.drawable.failed);
				}
			}
			if (EndGameApplication.getDeviceType() == DeviceType.TABLET) {
				optionsMenu.findItem(R.id.mi_item_next).setVisible(false);
				optionsMenu.findItem(R.id.mi_item_prev).setVisible(false);
			}
			if (navEnabled != null) {
				UiHelper.setMenuItemEnabled(optionsMenu.findItem(R.id.mi_item_prev), navEnabled[0]);
				UiHelper.setMenuItemEnabled(optionsMenu.findItem(R.id.mi_item_next), navEnabled[1]);
			}
			optionsMenu.findItem(R.id.mi_replay).setVisible(gameMode != ActivityMode.PLAYING);
			// Discuss is shown only when the puzzle has an id.
			optionsMenu.findItem(R.id.mi_discuss).setVisible(puzzle != null && puzzle.id != null);
			optionsMenu.findItem(R.id.mi_rename).setVisible(true);
			updateTitle();
		}
	}

	@Override
	protected final void setNavigationVisibility(int visibility) {
		// A non-visible request disables navigation, but the bar itself is always made visible.
		// Puzzle info is reloaded on every call.
		if (visibility != View.VISIBLE)
			setNavigationEnabled(false);

		loadPuzzleInfo();

		super.setNavigationVisibility(View.VISIBLE);
	}

	//LOADING

	@Override
	public final Loader<Object[]> onCreateLoader(int id, Bundle args) {
		Loader<Object[]> loader = null;
		try {
			switch (id) {

				case 3:
					// Only id 3 is built here, from a value derived by SystemUtils.xorCrypt. Any
					// exception while creating a loader shows a toast and returns null.
					loader = new GetFavoriteDataLoader(this, SystemUtils.xorCrypt(new String(magicBytes), "ItemCount"));
					break;
				default:
					// GameChessActivity's ids 0 and 1 need a loader; it loads only when started.
					loader = super.onCreateLoader(id, args);

			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.unable_to_load_data, Toast.LENGTH_SHORT).show();
		}
		return loader;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onLoadFinished(Loader<Object[]> loader, Object[] data) {
		// The progress indicator is closed for every result, including ignored ones.
		if (isProgressShowing())
			endLoading();

		// Results are ignored until showPuzzle clears restored.
		if (!restored)
			switch (loader.getId()) {
				case 3:
					{
						// data holds the item, the {previous, next} ids and the parsed puzzle or
						// null. Example: ids {null, 42} give navEnabled {false, true}, so only
						// next is enabled.
						favoriteItem = (FavoriteItem)data[0];
						Long[] prevnext = (Long[])data[1];

						previousId = prevnext[0];
						nextId = prevnext[1];
						navEnabled = new boolean[]{previousId != null, nextId != null};

						// A parsed puzzle is attached and shown. Without one, the menu is
						// refreshed, the favourite control is enabled and reloading ends.
						if (data[2] != null) {
							puzzle = (Puzzle)data[2];
							favoriteItem.puzzle = puzzle;
							showPuzzle();
						} else {
							if (puzzle != null)
								favoriteItem.puzzle = puzzle;

							reloading = false;

							if (optionsMenu != null)
								updateProgressItem();

							enableFavorite();
						}
					}
					break;
			}
	}
}
