/*
 * Runs a puzzle session on the chess board: it loads the puzzle saved from the last session
 * through loader 1 or a new one through loader 0, plays the opponent's scripted moves, and checks
 * each user move against the expected move and its alternatives. The per-puzzle fields attempts,
 * userWon and moveQualityCoefficient survive recreation through the instance Bundle and later
 * sessions through the save_game_shared_pref preferences. Reaching the end of the line solves the
 * puzzle, while running out of attempts or giving up fails it. Both outcomes go through
 * recordResult, which updates the rating, stores a history item and sends analytics events.
 */
package com.obbebex.endgame.ui;

import com.obbebex.endgame.ui.utils.chessboard.PlayMode;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.EndgameCategories;
import com.dorvolio.endgame.GooglePlayApplication;
import com.dorvolio.endgame.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obbebex.endgame.loaders.GetNextPuzzleLoader;
import com.obbebex.endgame.loaders.GetPuzzleByIdLoader;
import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.model.PgnMove;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.model.moves.PromotionMove;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.fragments.GameFilterDialogFragment;
import com.obbebex.endgame.ui.utils.DraggableConfirmDialog;
import com.obbebex.endgame.ui.utils.UiHelper;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.SystemUtils;

import java.util.Date;
import java.util.Map;

public abstract class GameChessActivity extends BaseChessActivity implements LoaderManager.LoaderCallbacks<Object[]>, View.OnClickListener {
    private static final String TAG = GameChessActivity.class.getSimpleName();
    /**
     * Wrong user moves still allowed. loadNextPuzzle sets it to 3 and each unmatched move takes
     * one, so the third miss fails the puzzle.
     */
    protected int attempts;
    /**
     * Set true by onPuzzleSolved and false by onPuzzleFailed, and kept in both the instance Bundle
     * and the saved-game preferences.
     */
    protected boolean userWon;
    /**
     * Cleared whenever a new puzzle is requested and carried across recreation in the instance
     * Bundle.
     */
    boolean showedErrorDialog;
    /**
     * Product of the quality factors of the user's accepted moves, starting at 1; for example a
     * good move then a poor move give 1 × 2 × 0.5 = 1. recordResult multiplies a win's points by
     * it and divides a loss's points by it.
     */
    private float moveQualityCoefficient = 1;
    /**
     * Id read back from the saved-game preferences in onBoardReady; -1 means no game was saved.
     */
    private long puzzleId;
    /**
     * True after a recreation with saved state, so the next loader result is dropped and the board
     * keeps the state that onRestoreInstanceState restored.
     */
    private boolean restoringState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ids 0 (next puzzle) and 1 (puzzle by saved id) must match the cases in onCreateLoader and
        // in the result callback.
        getSupportLoaderManager().initLoader(0, null, this);
        getSupportLoaderManager().initLoader(1, null, this);

        if (savedInstanceState != null) {
            restoringState = true;
        }

        // The banner in the ad container is loaded while ads are not removed by their purchase.
        ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_view_container);
        if (adContainer != null && !billing.isRemoveAdsPurchased()) {
            // The banner is taken as the container's first child, and the cast requires that child
            // to be an AdView.
            AdView adView = (AdView) adContainer.getChildAt(0);
            adView.setAdListener(((GooglePlayApplication) getApplication()).createAdListener());
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onRestoreInstanceState.
        outState.putBoolean("key_user_won", userWon);
        outState.putBoolean("key_was_showed_error_dialog", showedErrorDialog);
        outState.putFloat("key_move_quality_coefficient", moveQualityCoefficient);
        outState.putInt("key_attempts", attempts);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        userWon = inState.getBoolean("key_user_won");
        showedErrorDialog = inState.getBoolean("key_was_showed_error_dialog");
        moveQualityCoefficient = inState.getFloat("key_move_quality_coefficient");
        attempts = inState.getInt("key_attempts");

        // The board is synced only after the fields above have been read back.
        syncBoard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a game still in progress is saved as playing. recordResult saves finished games
        // with the flag off, so they reopen in watching mode.
        if (gameMode == ActivityMode.PLAYING) {
            saveGameState(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This assumes the id 0 loader is a GetNextPuzzleLoader, which onCreateLoader guarantees. The
        // progress indicator is matched to its loading flag, which may have changed while paused.
        final Loader<Object[]> loaderNextItem = getSupportLoaderManager().getLoader(0);
        if (loaderNextItem != null) {
            GetNextPuzzleLoader nextItemLoader = (GetNextPuzzleLoader) loaderNextItem;
            if (isProgressShowing()) {
                if (!nextItemLoader.loading) {
                    endLoading();
                }
            } else {
                if (nextItemLoader.loading) {
                    beginLoading();
                }
            }
        }
    }

    /**
     * Nothing extra to restore here; the per-puzzle fields come back in onRestoreInstanceState.
     */
    @Override
    protected void restoreLocalState(Bundle savedInstanceState) {
    }

    /**
     * Does nothing once a puzzle is set. Otherwise it resumes the saved puzzle if its id was
     * stored, or requests a new one. For example, a stored puzzle_id of 42 starts loader 1 with 42
     * under puzzleIdKey, while a missing key reads as -1 and falls through to loadNextPuzzle.
     */
    @Override
    protected void onBoardReady() {
        boolean loadingDataStarted = false;

        // Runs first so the menu reflects the current mode and progress state even when no load
        // starts.
        updateProgressItem();

        if (puzzle == null) {
            SharedPreferences prefs = getSharedPreferences("save_game_shared_pref", MODE_PRIVATE);
            this.puzzleId = prefs.getLong("puzzle_id", -1);
            if (this.puzzleId != -1) {
                Bundle data = new Bundle();
                data.putLong(GetPuzzleByIdLoader.puzzleIdKey, this.puzzleId);
                startLoader(1, data);
                loadingDataStarted = true;
            }

            if (!loadingDataStarted) {
                loadNextPuzzle();
            }
        }
    }

    /**
     * Resets the per-puzzle state to a fresh start before asking loader 0 for a puzzle. Players
     * scoring under 500 get the easy flag: a score of 499.9 sets it, 500 does not.
     */
    private void loadNextPuzzle() {
        showedErrorDialog = false;
        attempts = 3;
        moveQualityCoefficient = 1.0f;

        final Bundle data = new Bundle();
        data.putBoolean(GetNextPuzzleLoader.chooseEasyPuzzleKey, this.getUserScore() < 500);
        startLoader(0, data);
    }

    /**
     * Both ids build their loader from the same string, derived from magicBytes with
     * SystemUtils.xorCrypt. If that throws, a toast is shown and no loader is returned. Any other
     * id also gets null.
     */
    @Override
    public Loader<Object[]> onCreateLoader(int id, Bundle args) {
        Loader<Object[]> loader;
        switch (id) {
            case 0:
                try {
                    String decryptedVersionCode = SystemUtils.xorCrypt(new String(magicBytes), "ItemCount");
                    loader = new GetNextPuzzleLoader(this, decryptedVersionCode);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.unable_to_load_data, Toast.LENGTH_SHORT).show();
                    loader = null;
                }
                break;
            case 1:
                try {
                    String decryptedVersionCode = SystemUtils.xorCrypt(new String(magicBytes), "ItemCount");
                    loader = new GetPuzzleByIdLoader(this, decryptedVersionCode);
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

    @Override
    public void onLoaderReset(Loader<Object[]> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Object[]> loader, Object[] data) {
        // After a recreation the first result is ignored, because the board was already restored
        // from the Bundle.
        if (restoringState) {
            restoringState = false;
            return;
        }

        if (isProgressShowing()) {
            endLoading();
        }

        switch (loader.getId()) {
            case 0:
                // Loader 0 delivers either a Puzzle or an IllegalArgumentException in data[0], and
                // anything else is ignored. The error runnable is posted to the handler, so it
                // runs after this callback returns.
                if (data[0] instanceof Puzzle) {
                    onPuzzleLoaded((Puzzle) data[0]);
                } else if (data[0] instanceof IllegalArgumentException) {
                    IllegalArgumentException exception = (IllegalArgumentException) data[0];
                    handler.post(new UnableLoadPuzzleRunnable(this, exception));
                }
                break;
            case 1:
                // Loader 1 resumes the saved session. The defaults below equal a fresh puzzle: 3
                // attempts, coefficient 1, playing mode, board index 0 and no history.
                Puzzle puzzle = (Puzzle) data[0];
                SharedPreferences preferences = getSharedPreferences("save_game_shared_pref", MODE_PRIVATE);
                userWon = preferences.getBoolean("user_won", false);
                attempts = preferences.getInt("attempts", 3);
                moveQualityCoefficient = preferences.getFloat("move_quality_coefficient", 1);
                boolean isPlaying = preferences.getBoolean("is_playing_game_mode", true);
                int gameBoardIndex = preferences.getInt("game_board_index", 0);
                String moveHistoryString = preferences.getString("move_history", "");

                // The order matters. The puzzle must be loaded before its history is replayed to
                // the saved index, and the mode and game must be set before any pending opponent
                // move is animated.
                this.loadPuzzle(puzzle);
                this.restoreMoveHistory(moveHistoryString, gameBoardIndex);
                this.setGameMode(isPlaying ? ActivityMode.PLAYING : ActivityMode.GAME_WATCHING);
                this.boardController.setGame(game, false);
                this.playPendingMove();
                break;
        }
    }

    /**
     * Starts a new puzzle in playing mode and lets subclasses react through onGameStarted. It then
     * plays currentMove if that move is the opponent's.
     */
    protected final void onPuzzleLoaded(Puzzle puzzle) {
        this.loadPuzzle(puzzle);
        this.setGameMode(ActivityMode.PLAYING);
        this.boardController.setGame(game, false);
        this.onGameStarted();
        this.playPendingMove();
    }

    /** Called when a new puzzle starts. */
    protected void onGameStarted() {
    }

    /** Called for every move made on the board, before it is checked against the solution. */
    protected void onMoveMade(Move move) {
    }

    /**
     * Animates currentMove only when it belongs to the side the AI plays. For example, with
     * aiOpponentPlaysWhite set and a white move pending, the opponent moves at once, while a black
     * move waits for the user.
     */
    private void playPendingMove() {
        if (currentMove != null
                && ((game.aiOpponentPlaysWhite && currentMove.isWhiteMove) ||
                    (!game.aiOpponentPlaysWhite && !currentMove.isWhiteMove))) {
            showMove(currentMove);
        }
    }

    /**
     * The caller checks square equality; this adds only the promotion piece, and only when both
     * moves are promotions. A queen promotion and a knight promotion on the same squares do not
     * match, while a promotion checked against a plain move does.
     */
    private static boolean movesMatch(Move userMove, Move alternative) {
        if (userMove instanceof PromotionMove && alternative instanceof PromotionMove) {
            return ((PromotionMove) userMove).promotionClass.equals(((PromotionMove) alternative).promotionClass);
        }
        return true;
    }

    protected void onUserMoveAccepted(Move userMove) {
    }

    /**
     * The base class handles the move first, then the subclass hook runs. In playing mode a user
     * move is accepted if it matches the expected move or one of its alternatives, and opponent
     * moves skip the check. Accepted moves and opponent moves are appended to the history and
     * advance currentMove, while an unmatched user move costs an attempt and returns early.
     */
    @Override
    protected final void onMoveMade(Move move, boolean scheduleForNextTime) {
        super.onMoveMade(move, scheduleForNextTime);
        onMoveMade(move);

        switch (this.gameMode) {
            case PLAYING:
                // A move is the user's when currentMove's side is the one the AI does not play.
                final boolean isUserMove = (!game.aiOpponentPlaysWhite && currentMove.isWhiteMove) ||
                        (game.aiOpponentPlaysWhite && !currentMove.isWhiteMove);
                if (isUserMove) {
                    // currentMove still holds the expected move here, so its squares are the
                    // main-line answer.
                    Move alternative = currentMove.squares;
                    if (alternative.fromSquare == move.fromSquare
                            && alternative.toSquare == move.toSquare
                            && movesMatch(move, alternative)) {
                        this.updateMoveQuality();
                        this.onUserMoveAccepted(move);
                    } else {
                        boolean matchFound = false;
                        for (PgnMove alternativeMove : currentMove.alternativeMoves) {
                            alternative = alternativeMove.squares;
                            if (alternative.fromSquare == move.fromSquare
                                    && alternative.toSquare == move.toSquare
                                    && movesMatch(move, alternative)) {
                                // Switching currentMove to the matched alternative makes nextMove
                                // below continue along that branch.
                                currentMove = alternativeMove;
                                this.updateMoveQuality();
                                matchFound = true;
                                break;
                            }
                        }
                        if (!matchFound) {
                            // With 3 attempts, the first miss leaves 2: a toast shows the count
                            // and the move is taken back. The third miss reaches 0 and fails the
                            // puzzle.
                            this.attempts--;

                            if (this.attempts > 0) {
                                Toast.makeText(this,
                                        String.format(this.getString(R.string.you_still_have_x_attempts), this.attempts),
                                        Toast.LENGTH_LONG)
                                        .show();
                                // Taking the move back leaves currentMove unchanged, so the user
                                // retries the same position.
                                boardController.revertMove();
                            } else {
                                // The ply of the failing move is stored as the history item's
                                // wrongMoveIndex. HistoryActivity uses it to mark that move's squares.
                                short candidateMoveIndex = game.currentBoardIndex;
                                this.onPuzzleFailed(false, new MoveEntry(move, candidateMoveIndex));
                            }
                            // Returning skips the history append and the advance below, so a
                            // rejected move is never recorded.
                            return;
                        }
                    }

                }

                this.appendMoveHistory(currentMove);

                // The end of the line solves the puzzle, whichever side made the last move. After
                // an accepted user move, the next move is the opponent's reply and is animated.
                // After an opponent move, nothing happens until the user moves.
                currentMove = currentMove.nextMove;
                if (currentMove == null) {
                    this.onPuzzleSolved();
                } else if (isUserMove) {
                    showMove(currentMove);
                }
                break;
            case ANALYSIS:
                // In analysis mode the engine is synced with the new position instead.
                this.syncEngine();
                break;
            default:
                break;
        }
    }

    /**
     * Multiplies the coefficient by the factor for currentMove's quality, and qualities not listed
     * keep factor 1. It is called only for accepted user moves, after currentMove points at the
     * matched move. Example: a very good move then a very poor move give 1 × 4 × 0.25 = 1.
     */
    private void updateMoveQuality() {
        float moveQuality = 1.0f;

        switch (currentMove.quality) {
            case GOOD_MOVE:
                moveQuality = 2.0f;
                break;
            case VERY_GOOD_MOVE:
                moveQuality = 4.0f;
                break;
            case POOR_MOVE:
                moveQuality = 0.5f;
                break;
            case VERY_POOR_MOVE:
                moveQuality = 0.25f;
                break;
        }

        moveQualityCoefficient *= moveQuality;
    }

    /** Leaves the board shown but closed to moves and navigation, e.g. when no puzzle could load. */
    final void disableBoard(boolean disabled) {
        boardController.setPlayMode(disabled ? PlayMode.VIEW_ONLY : PlayMode.PLAY_WHITE);
        setNavigationEnabled(!disabled);
    }

    /**
     * backupFirst false comes from running out of attempts, and the wrong move is undone first.
     * True comes from giving up, and the board is only refreshed, with the controller's silent
     * flag set around the refresh. After that the line is replayed from currentMove, the loss is
     * recorded with moveEntry and the board switches to watching.
     */
    protected void onPuzzleFailed(boolean backupFirst, MoveEntry moveEntry) {
        this.userWon = false;

        if (!backupFirst) {
            this.undoLastMove();
        } else {
            boardController.silent = true;
            boardController.board.refresh();
            boardController.silent = false;
        }
        this.replayMoves(game, currentMove);
        this.recordResult(false, moveEntry);
        this.setGameMode(ActivityMode.GAME_WATCHING);
    }

    protected void onPuzzleSolved() {
        this.userWon = true;
        this.recordResult(true, null);
        this.setGameMode(ActivityMode.GAME_WATCHING);
    }

    /**
     * pickBestMove may return a different move than the one passed in. currentMove becomes
     * whichever it picks, so later checks follow that branch.
     */
    private void showMove(PgnMove pgnMove) {
        currentMove = pickBestMove(pgnMove);
        this.boardController.animateMove(currentMove.squares);
    }

    /**
     * A win with score 1000, level 100 and coefficient 2 works out as follows: 1000²/400 = 2500,
     * plus 100 is 2600, its square root is about 50.99, times 20 about 1019.8, minus 1000 gives
     * 19.8 points, times 2 gives 39.6. A loss at level 11 with coefficient 0.5 gives (11 − 31) /
     * 0.5 = −40.
     */
    protected void recordResult(boolean userWon, MoveEntry moveEntry) {
        float userScoreBefore = this.getUserScore();
        int puzzleLevel = this.puzzle.difficulty.getLevel();

        // A win gains points scaled by the move quality, a loss changes the score divided by it
        float points;
        if (userWon) {
            points = (float) (20.0 * Math.sqrt(userScoreBefore * userScoreBefore / 400.0 + puzzleLevel) - userScoreBefore) * moveQualityCoefficient;
        } else {
            points = (puzzleLevel - 31) / moveQualityCoefficient;
        }
        float userScoreAfter = userScoreBefore + points;
        // The score is floored at 0 and the points are cut to the real change. A score of 30
        // losing 40 ends at 0, with −30 stored as progress.
        if (userScoreAfter < 0.0f) {
            points -= userScoreAfter;
            userScoreAfter = 0.0f;
        }

        // apply updates the in-memory preferences at once, so getUserScore below already returns
        // the new score.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putFloat("user_score", userScoreAfter);
        editor.putFloat("user_score_progress", points);
        editor.apply();
        ((EndGameApplication) getApplication()).score = (double) this.getUserScore();

        // The score is submitted only when a network is available and a game delegate exists.
        if (SystemUtils.isNetworkAvailable(getApplicationContext()) && gameDelegate != null) {
            gameDelegate.submitScore(this, this.getUserScore());
        }

        // The history item stores the new score and its change. The wrong-move fields are filled
        // only when moveEntry is given, which onPuzzleSolved and giving up never do.
        HistoryItem item = new HistoryItem();
        item.puzzleId = this.puzzle.id.intValue();
        item.score = this.getUserScore();
        item.scoreProgress = this.getUserScoreProgress();
        item.solved = userWon;
        item.moveHistory = this.moveHistory.toString();
        item.playedDate = new Date();
        if (moveEntry != null) {
            item.wrongMoveFrom = moveEntry.move.fromSquare;
            item.wrongMoveTo = moveEntry.move.toSquare;
            item.wrongMoveIndex = moveEntry.index;
        }

        new SaveGameTask(this).execute(new HistoryItem[]{item});

        // Saved with the playing flag off, so reopening this puzzle later restores it in watching
        // mode.
        saveGameState(false);

        AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Rating Statistics", "ResultsForPuzzleID", "PuzzleID: #" + this.puzzle.id, userWon ? 1L : 0L).build());
        AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Rating Statistics", "ResultsForPuzzleType", this.puzzle.type, userWon ? 1L : 0L).build());

        // One filter event is sent for every category whose criteria match the puzzle type.
        for (Map.Entry<String, String> entry : EndgameCategories.criteriaByName.entrySet()) {
            if (EndgameCategories.matchesGameType(this.puzzle.type, entry.getValue())) {
                AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Rating Statistics", "ResultsForFilter", entry.getKey(), userWon ? 1L : 0L).build());
            }
        }
    }

    /**
     * These keys are read back by onBoardReady and by loader 1's result, and must stay in step
     * with them.
     */
    protected void saveGameState(boolean isPlaying) {
        SharedPreferences preferences = getSharedPreferences("save_game_shared_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("puzzle_id", puzzle.id.intValue());
        editor.putBoolean("is_playing_game_mode", isPlaying);
        editor.putBoolean("user_won", this.userWon);
        editor.putString("move_history", this.moveHistory.toString());
        editor.putInt("game_board_index", game.currentBoardIndex);
        editor.putFloat("move_quality_coefficient", moveQualityCoefficient);
        editor.putInt("attempts", attempts);
        editor.apply();
    }

    /**
     * The rating lives in the default preferences and is 0 until the first result is recorded.
     */
    public final float getUserScore() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getFloat("user_score", 0.0f);
    }

    public final float getUserScoreProgress() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getFloat("user_score_progress", 0.0f);
    }

    /**
     * Once purchases apply, the whole ad container is removed from its parent.
     */
    @Override
    public final void applyPurchases() {
        super.applyPurchases();

        View view = findViewById(R.id.ad_view_container);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) (view.getParent());
            parentView.removeView(view);
        }
    }

    @Override
    public void updateProgressItem() {
        super.updateProgressItem();

        // The menu may not exist yet, and then this update is skipped.
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.mi_give_up).setVisible(gameMode == ActivityMode.PLAYING);

            UiHelper.setMenuItemEnabled(optionsMenu.findItem(R.id.mi_next_problem), !isProgressShowing());
        }
    }

    /**
     * Next problem stops any analysis before requesting a new puzzle. Give up either shows a
     * confirm dialog, built once and reused, whose positive button runs ReloadGameRunnable, or
     * fails the puzzle at once with backupFirst set and no move entry. The filter item opens its
     * dialog and, not being give up, is also passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        final int id = item.getItemId();

        if (id == R.id.mi_next_problem) {
            this.stopAnalysis();
            this.loadNextPuzzle();
            AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves", "Next Problem Pressed", null, 1L).build());
        } else {
            if (id == R.id.mi_game_types) {
                GameFilterDialogFragment dialogFragment = GameFilterDialogFragment.newInstance();
                dialogFragment.show(getSupportFragmentManager(), "game_filter_dialog");
            }

            if (id == R.id.mi_give_up) {
                final boolean turnConfirmDialog = AppPreferences.getInstance().isTurnOnMoveConfirmationDialog();

                if (turnConfirmDialog) {
                    final ReloadGameRunnable runnable = new ReloadGameRunnable(this);

                    if (confirmDialog == null) {
                        confirmDialog = new DraggableConfirmDialog(this);
                        confirmDialog.setCancelable(false);
                    }

                    confirmDialog.setMessage(getString(R.string.confirm_give_up));
                    confirmDialog.positiveListener = new PositiveClickListener(this, runnable);
                    confirmDialog.negativeListener = new OptionalClickListener(this, null);

                    confirmDialog.show();
                } else {
                    this.onPuzzleFailed(true, null);
                }
                AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Solve Puzzle", "Give Up Pressed", null, 1L).build());
            } else {
                handled = super.onOptionsItemSelected(item);
            }
        }

        return handled;
    }

}
