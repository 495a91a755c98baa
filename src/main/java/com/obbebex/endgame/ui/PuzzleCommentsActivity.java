/*
 * Shows a puzzle's comment list together with a chessboard that replays the puzzle. When the
 * screen is at least 672 dp wide, both show side by side. On narrower screens one pane shows at a
 * time, and the menu switches between them through showBoard and showCommentsList.
 * refreshOptionsMenu keeps the menu items in line with what is visible. onCreate runs after the
 * layout has been set, through restoreLocalState, since it uses twoPaneContainer, which is only
 * assigned there. onBoardReady loads the puzzle into the board. chessboardInitialized goes into
 * the saved state, so a recreated activity knows how to treat the board.
 */
package com.obbebex.endgame.ui;

import android.support.v4.app.FragmentManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.ui.fragments.PuzzleCommentsFragment;
import com.obbebex.endgame.ui.smartphone_activities.PuzzleCommentsForSmartphoneActivity;
import com.obbebex.endgame.ui.utils.UiHelper;
import com.obbebex.endgame.ui.utils.chessboard.ChessBoardWithFigures;

public class PuzzleCommentsActivity extends BaseChessActivity {

    private static String PUZZLE_EXTRA = "puzzle";
    private static String SHOW_BOARD_EXTRA = "show_board";
    private static String COMMENTS_LIST_TAG = "puzzle_comments_list";
    /**
     * Width in dp from which both panes show. A 700 dp screen gets two panes, and a 600 dp screen
     * gets one.
     */
    private static float TWO_PANE_MIN_WIDTH = 672;

    private boolean showBoardOnStart;
    private boolean twoPane;
    private FrameLayout twoPaneContainer;
    private LinearLayout puzzleBoardLayout;
    private FrameLayout singlePaneContainer;
    private ChessBoardWithFigures boardView;
    /**
     * Becomes true once the board has been set up, either in two-pane mode or when it is shown at
     * start.
     */
    private boolean chessboardInitialized;
    /**
     * True after recreation when the board had not been set up. onBoardReady then takes its short
     * path and clears the flag.
     */
    private boolean restoringBoard;
    private LinearLayout moveHistoryTab;

    public PuzzleCommentsActivity() {
        chessboardInitialized = false;
    }

    public static void launch(Activity activity, Puzzle puzzle, boolean showBoard) {
        Class<?> activityClass;
        if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE) {
            activityClass = PuzzleCommentsForSmartphoneActivity.class;
        } else {
            activityClass = PuzzleCommentsActivity.class;
        }

        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(PUZZLE_EXTRA, puzzle);
        intent.putExtra(SHOW_BOARD_EXTRA, showBoard);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // restoringBoard is set to the inverse of the saved flag.
            chessboardInitialized = savedInstanceState.getBoolean("is_chessboard_initialized");
            restoringBoard = !chessboardInitialized;
        }

        Bundle extras = getIntent().getExtras();
        // Assigns the inherited puzzle field. The extras must contain the puzzle, because
        // getExtras is used without a null check.
        puzzle = (Puzzle) extras.getSerializable(PUZZLE_EXTRA);
        showBoardOnStart = extras.getBoolean(SHOW_BOARD_EXTRA);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(COMMENTS_LIST_TAG);

        // After recreation, the old list fragment is removed and the removal is run at once. This
        // lets it be added again below under the same tag, in whichever container suits the
        // current width.
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
            fragmentManager.executePendingTransactions();
        } else {
            fragment = new PuzzleCommentsFragment();
        }

        // Screen width in dp decides the layout, so a rotation can switch between one pane and
        // two.
        twoPane = UiHelper.getScreenWidthDp() >= TWO_PANE_MIN_WIDTH;
        int containerId;
        if (twoPane) {
            containerId = R.id.fl_puzzle_comments_two_pane;
        } else {
            containerId = R.id.fl_puzzle_comments_single_pane;
        }

        fragmentManager.beginTransaction()
                .replace(containerId, fragment, COMMENTS_LIST_TAG)
                .commit();

        // The list fragment gets the puzzle id as an int through its public field.
        if (fragment != null) {
            ((PuzzleCommentsFragment) fragment).puzzleId = puzzle.id.intValue();
        }

        // In two-pane mode the board is visible from the start, so it counts as set up.
        if (twoPane) {
            twoPaneContainer.setVisibility(View.VISIBLE);
            chessboardInitialized = true;
        } else {
            twoPaneContainer.setVisibility(View.GONE);

            if (showBoardOnStart) {
                showBoard();
                chessboardInitialized = true;
            } else {
                showCommentsList();
            }
        }

        // The soft keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_puzzle_comments, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads the comments only when the list fragment is found by its tag.
        if (item.getItemId() == R.id.mi_refresh) {
            PuzzleCommentsFragment puzzleCommentsFragment
                    = (PuzzleCommentsFragment) getSupportFragmentManager().findFragmentByTag(COMMENTS_LIST_TAG);
            if (puzzleCommentsFragment != null) {
                puzzleCommentsFragment.loadComments();
            }
            trackSettingsEvent("Refresh Puzzle Comments");
        } else if (item.getItemId() == R.id.mi_puzzle_comments) {
            showCommentsList();
        } else if (item.getItemId() == R.id.mi_puzzle_comments_chessboard) {
            showBoard();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that onCreate can set restoringBoard after recreation.
        outState.putBoolean("is_chessboard_initialized", chessboardInitialized);
    }

    @Override
    protected final void restoreLocalState(Bundle savedInstanceState) {
        // Sets the layout and looks up the views that onCreate and the pane switches rely on.
        setContentView(R.layout.a_puzzle_comments);

        singlePaneContainer = (FrameLayout) findViewById(R.id.fl_puzzle_comments_single_pane);
        twoPaneContainer = (FrameLayout) findViewById(R.id.fl_puzzle_comments_two_pane);
        puzzleBoardLayout = (LinearLayout) findViewById(R.id.ll_puzzle_board);
        boardView = (ChessBoardWithFigures) findViewById(R.id.chess_board);
        moveHistoryTab = (LinearLayout) findViewById(R.id.move_history_tab);

        // The ImageButtons in the move history tab are resized to wrap their content. Other child
        // views are left as they are.
        for (int i = 0; i < moveHistoryTab.getChildCount(); i++) {
            View v = moveHistoryTab.getChildAt(i);
            if (v instanceof ImageButton) {
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected final void onBoardReady() {
        // Normal path: load the puzzle, replay moveHistory from index 0, then watch the game and
        // update the buttons. The restoring path only attaches the game to the board controller
        // again in watching mode.
        if (!restoringBoard) {
            loadPuzzle(puzzle);
            restoreMoveHistory(moveHistory.toString(), 0);
            setGameMode(ActivityMode.GAME_WATCHING);
            boardController.setGame(game, false);
            updateButtonStates();
        } else {
            setGameMode(ActivityMode.GAME_WATCHING);
            boardController.setGame(game, false);
            restoringBoard = false;
        }

        // The menu may not exist yet when the board becomes ready, so the refresh waits for it.
        if (optionsMenu != null) {
            refreshOptionsMenu();
        }
    }

    private void showBoard() {
        // Shows every child of the board view, hides the list pane and shows the board layout.
        for (int i = 0; i < boardView.getChildCount(); i++) {
            View child = boardView.getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }

        singlePaneContainer.setVisibility(View.GONE);
        puzzleBoardLayout.setVisibility(View.VISIBLE);

        if (optionsMenu != null) {
            refreshOptionsMenu();
        }
    }

    private void showCommentsList() {
        for (int i = 0; i < boardView.getChildCount(); i++) {
            View child = boardView.getChildAt(i);
            child.setVisibility(View.GONE);
        }

        singlePaneContainer.setVisibility(View.VISIBLE);
        puzzleBoardLayout.setVisibility(View.GONE);

        // Leaving the board stops any running analysis.
        stopAnalysis();

        if (optionsMenu != null) {
            refreshOptionsMenu();
        }
    }

    @Override
    public final void refreshOptionsMenu() {
        super.refreshOptionsMenu();

        // With two panes, the pane switches are hidden and refresh is always visible.
        if (twoPane) {
            MenuItem miPuzzleComments = optionsMenu.findItem(R.id.mi_puzzle_comments);
            miPuzzleComments.setVisible(false);

            MenuItem miPuzzleCommentsChessboard = optionsMenu.findItem(R.id.mi_puzzle_comments_chessboard);
            miPuzzleCommentsChessboard.setVisible(false);

            MenuItem miRefresh = optionsMenu.findItem(R.id.mi_refresh);
            miRefresh.setVisible(true);
        } else {
            // With one pane, the choice follows the list pane's visibility. When the list shows,
            // refresh and the board switch are visible and analyze is hidden. When the board
            // shows, only the comments switch appears, and analyze keeps the state set by the base
            // class.
            boolean isSinglePaneVisible = singlePaneContainer.getVisibility() == View.VISIBLE;

            MenuItem miRefresh = optionsMenu.findItem(R.id.mi_refresh);
            miRefresh.setVisible(isSinglePaneVisible);

            MenuItem miPuzzleComments = optionsMenu.findItem(R.id.mi_puzzle_comments);
            miPuzzleComments.setVisible(!isSinglePaneVisible);

            MenuItem miPuzzleCommentsChessboard = optionsMenu.findItem(R.id.mi_puzzle_comments_chessboard);
            miPuzzleCommentsChessboard.setVisible(isSinglePaneVisible);

            if (isSinglePaneVisible) {
                MenuItem miAnalyze = optionsMenu.findItem(R.id.mi_analyze);
                miAnalyze.setVisible(false);
            }
        }
    }

    @Override
    protected final void onMoveMade(Move move, boolean scheduleForNextTime) {
        super.onMoveMade(move, scheduleForNextTime);

        // In analysis mode the engine is synced after each move.
        if (gameMode == ActivityMode.ANALYSIS) {
            syncEngine();
        }
    }
}
