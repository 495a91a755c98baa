/*
 * Replays a finished puzzle from the history in watching mode. The item comes from the saved
 * instance state, from the database's latest game, or from loader 0, which returns the item, a
 * pair of previous and next flags, and its puzzle. The stored move history is replayed from the
 * start. Whenever the board stands at the failing ply of a lost game, the wrong move's squares are
 * marked. The previous and next menu items load the rows next to the current one.
 */
package com.obbebex.endgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.loaders.GetHistoryDataLoader;
import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.ui.smartphone_activities.HistoryForSmartphoneActivity;
import com.obbebex.endgame.ui.utils.UiHelper;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.SystemUtils;

public class HistoryActivity extends BaseChessActivity implements LoaderManager.LoaderCallbacks<Object[]> {
    /**
     * The item on screen, saved whole in the instance Bundle so a recreation needs no reload.
     */
    public HistoryItem historyItem;
    /**
     * Index 0 enables previous and index 1 enables next; null until the loader's first result.
     */
    boolean[] navigationEnabled;
    /**
     * Id from the launching intent, -1 when none was given.
     */
    private long itemId;
    /**
     * Set once onRestoreInstanceState has restored an item, so onBoardReady does not load it
     * again.
     */
    private boolean dataLoaded = false;
    /**
     * Set when the item comes from saved state, so the next loader result is dropped.
     */
    private boolean skipNextLoad;
    /**
     * Mirrors the progress state and blocks the previous and next items while a load runs.
     */
    private boolean loading;

    /**
     * A null itemId adds no extra, so onCreate reads -1 and shows the latest game.
     */
    public static void launch(Activity activity, Long itemId) {
        boolean isSimpleVersion = EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE;
        Class activityClass = isSimpleVersion ? HistoryForSmartphoneActivity.class : HistoryActivity.class;

        Intent intent = new Intent(activity, activityClass);
        if (itemId != null) {
            intent.putExtra("history_item_id", itemId);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a first start, or when no item was saved, the item comes from the intent id or,
        // without one, from the latest game.
        if (savedInstanceState == null || savedInstanceState.getSerializable("history_item") == null) {
            Intent intent = getIntent();
            itemId = intent.getLongExtra("history_item_id", -1);

            if (itemId == -1) {
                historyItem = EndGameApplication.getDatabase().getLatestGame();

                // With no history at all the screen closes, and the return also skips the loader
                // setup.
                if (historyItem == null) {
                    Toast.makeText(this, R.string.you_do_not_have_any_history, Toast.LENGTH_LONG).show();
                    this.finish();
                    return;
                }
            }

        } else {
            historyItem = (HistoryItem) savedInstanceState.getSerializable("history_item");
            skipNextLoad = true;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * Sets the layout. On tablets in portrait the sliding menu ignores touch and is toggled only
     * on first creation, so a recreation does not toggle it again.
     */
    @Override
    protected final void restoreLocalState(Bundle savedInstanceState) {
        this.setContentView(R.layout.a_history);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            boolean isTabletDevice = EndGameApplication.getDeviceType() == DeviceType.TABLET;
            if (isTabletDevice) {
                slidingMenu = (SlidingMenu) this.findViewById(R.id.sliding_menu_layout);
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                if (savedInstanceState == null) {
                    slidingMenu.toggle();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_actionbar_elo, menu);
        this.getMenuInflater().inflate(R.menu.menu_prev_next, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs while no data is loaded. An item already known is sent to the loader as it is;
     * otherwise the loader gets the intent id.
     */
    @Override
    protected final void onBoardReady() {
        if (!dataLoaded) {
            Bundle args = new Bundle();
            if (historyItem != null) {
                openHistoryItem(historyItem);
            } else {
                args.putLong("history_item_id", itemId);
                startLoader(0, args);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // With no item saved yet, the item is loaded as on a first start.
        if (historyItem == null) return;
        this.syncBoard();

        // This marks the failing move's squares while the board is at its ply in watching mode.
        // wrongMoveIndex is null for won or given-up items.
        if (historyItem.wrongMoveIndex != null && game.currentBoardIndex == historyItem.wrongMoveIndex && gameMode == ActivityMode.GAME_WATCHING) {
            markWrongMove(historyItem.wrongMoveFrom, historyItem.wrongMoveTo);
        }

        dataLoaded = true;
    }

    @Override
    public void onLoaderReset(Loader<Object[]> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Object[]> loader, Object[] data) {
        // The first result after a recreation is ignored, because the item was restored from the
        // Bundle.
        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }

        this.endLoading();

        switch (loader.getId()) {
            case 0:
                // data holds the item, the navigation flags and the puzzle, in that order.
                HistoryItem item = (HistoryItem) data[0];
                boolean[] navigationEnabled = (boolean[]) data[1];
                Puzzle puzzle = (Puzzle) data[2];

                if (skipNextLoad) {
                    skipNextLoad = false;
                } else {
                    this.historyItem = item;
                    this.puzzle = puzzle;
                    this.navigationEnabled = navigationEnabled;

                    this.loadPuzzle(puzzle);
                    // Index 0 replays the history from the start position.
                    this.restoreMoveHistory(item.moveHistory, 0);
                    this.setGameMode(ActivityMode.GAME_WATCHING);
                    this.boardController.setGame(game, false);
                    updateButtonStates();
                }
                break;
        }
    }

    @Override
    public final void beginLoading() {
        super.beginLoading();

        loading = true;
    }

    @Override
    public final void endLoading() {
        super.endLoading();

        loading = false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putSerializable("history_item", historyItem);
    }

    private void loadHistoryItemById(long itemId) {
        Bundle args = new Bundle();
        args.putLong("history_item_id", itemId);
        startLoader(0, args);
    }

    public final void openHistoryItem(HistoryItem item) {
        Bundle args = new Bundle();
        args.putSerializable("history_item", item);
        startLoader(0, args);
    }

    /**
     * Marks the wrong move only while the board stands at the failing ply in watching mode, and
     * clears it in every other case. resetPuzzle calls it too, so a reset re-evaluates the mark.
     */
    @Override
    protected final void onBoardLoaded() {
        if (historyItem.wrongMoveIndex != null
                && game.currentBoardIndex == historyItem.wrongMoveIndex
                && gameMode == ActivityMode.GAME_WATCHING) {
            markWrongMove(historyItem.wrongMoveFrom, historyItem.wrongMoveTo);
        } else {
            clearWrongMove();
        }
    }

    @Override
    protected final void onMoveMade(Move move, boolean scheduleForNextTime) {
        super.onMoveMade(move, scheduleForNextTime);

        // Only analysis moves need the engine; watching moves change nothing else here.
        if (gameMode == ActivityMode.ANALYSIS) {
            syncEngine();
        }
    }

    @Override
    public final void startAnalysis() {
        super.startAnalysis();

        // The wrong-move mark is cleared when analysis starts.
        this.clearWrongMove();
    }

    @Override
    protected final void resetPuzzle() {
        super.resetPuzzle();

        this.onBoardLoaded();
    }

    @Override
    public final void updateProgressItem() {
        super.updateProgressItem();

        if (optionsMenu != null) {
            // Discuss is shown only for a puzzle with an id.
            optionsMenu.findItem(R.id.mi_discuss).setVisible(puzzle != null && puzzle.id != null);

            // Tablets hide previous and next. Other devices enable each by its flag, and only
            // while no load runs.
            if (EndGameApplication.getDeviceType() == DeviceType.TABLET) {
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.mi_item_next).setVisible(false);
                    optionsMenu.findItem(R.id.mi_item_prev).setVisible(false);
                }
            } else {
                if (navigationEnabled != null) {
                    UiHelper.setMenuItemEnabled(optionsMenu.findItem(R.id.mi_item_prev), !loading && navigationEnabled[0]);
                    UiHelper.setMenuItemEnabled(optionsMenu.findItem(R.id.mi_item_next), !loading && navigationEnabled[1]);
                }
            }

            if (historyItem != null) {
                // The score, its change and the result come from the history item, not from the
                // current preferences.
                showScore(historyItem.solved, historyItem.score, historyItem.scoreProgress);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        final int id = item.getItemId();

        if (id == R.id.mi_item_prev) {
            this.stopAnalysis();
            // Neighbouring items are requested by puzzleRowId minus or plus one, and the flags
            // from the loader decide whether these items are enabled.
            this.loadHistoryItemById(historyItem.puzzleRowId - 1);
            AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("History of Puzzles", "Open Previous Puzzle Pressed", null, 1L).build());

            handled = true;
        } else if (id == R.id.mi_item_next) {
            this.stopAnalysis();
            this.loadHistoryItemById(historyItem.puzzleRowId + 1);
            AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("History of Puzzles", "Open Next Puzzle Pressed", null, 1L).build());

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Builds the history loader from the string derived from magicBytes with SystemUtils.xorCrypt.
     * If that throws, a toast is shown and null is returned, as for any other id.
     */
    @Override
    public Loader<Object[]> onCreateLoader(int id, Bundle args) {
        Loader<Object[]> loader;
        switch (id) {
            case 0:
                try {
                    String decryptedVersionCode = SystemUtils.xorCrypt(new String(magicBytes), "ItemCount");
                    loader = new GetHistoryDataLoader(this, decryptedVersionCode);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.unable_to_load_data, Toast.LENGTH_SHORT).show();
                    loader = null;
                }
                break;
            default:
                loader = null;
        }

        return loader;
    }

}
