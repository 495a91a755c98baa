/*
 * Runs a chess puzzle screen that subclasses build on. It loads a puzzle's FEN and PGN into a
 * GameState and drives a BoardController over the ChessBoardWithFigures view. It switches between
 * three modes: playing against an AI side, watching the recorded line with
 * first/prev/next/last/play buttons, and free-move analysis backed by one static EngineAnalyzer.
 * Subclasses supply restoreLocalState and onBoardReady; onBoardReady runs once, after the window
 * first gains focus and the board view is ready. The comma-separated move history and
 * savedBoardIndex let resetPuzzle rebuild the watched line when analysis ends, and instance state
 * carries game, puzzle, mode and button states across recreation.
 */
package com.obbebex.endgame.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nineoldandroids.animation.Animator;
import com.dorvolio.endgame.BaseAsyncTask;
import com.dorvolio.endgame.BoardController;
import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.engine.EngineAnalyzer;
import com.obbebex.endgame.exception.ConfigurationException;
import com.obbebex.endgame.loaders.BasePuzzleLoader;
import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.ChessNotation;
import com.obbebex.endgame.model.FavoriteItem;
import com.obbebex.endgame.model.GameState;
import com.obbebex.endgame.model.GameStatus;
import com.obbebex.endgame.model.PgnMove;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.model.moves.PromotionMove;
import com.obbebex.endgame.ui.fragments.InputCallback;
import com.obbebex.endgame.ui.fragments.InputDialogFragment;
import com.obbebex.endgame.ui.fragments.MainMenuFragment;
import com.obbebex.endgame.ui.fragments.PromotionCallback;
import com.obbebex.endgame.ui.utils.DraggableConfirmDialog;
import com.obbebex.endgame.ui.utils.SoundManager;
import com.obbebex.endgame.ui.utils.UndoBar;
import com.obbebex.endgame.ui.utils.chessboard.ChessBoardWithFigures;
import com.obbebex.endgame.ui.utils.chessboard.PlayMode;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.Logger;
import com.obbebex.endgame.utils.RatingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements OnClickListener for the navigation, slide and analyze buttons, InputCallback for the
 * favorite-name dialog, and PromotionCallback for the piece chosen when a pawn promotes.
 */
public abstract class BaseChessActivity extends BaseActionBarActivity implements View.OnClickListener, InputCallback, PromotionCallback
{
	
	/**
	 * Used as the prefix of the error logged when adding a favorite hits a name conflict.
	 */
	private static final String TAG = BaseChessActivity.class.getSimpleName();
	
	/** Game controlling stuff */
	protected ChessBoardWithFigures chessBoard;
	/**
	 * Receives game through syncBoard and resetPuzzle; its notifier is switched off around moves
	 * that listeners should not hear about.
	 */
	protected BoardController boardController;
	/**
	 * Refilled by loadPuzzle and replaced by the saved instance in onRestoreInstanceState.
	 */
	protected GameState game = new GameState();
	protected Puzzle puzzle;
	/**
	 * Set on the first focus gain so onBoardReady, or the board's creation callback, is wired only
	 * once.
	 */
	private boolean boardInitialized;
	/**
	 * Cursor into the parsed PGN tree; restoreMoveHistory moves it along nextMove, switching to an
	 * alternative when a recorded token matches one.
	 */
	protected PgnMove currentMove;
	protected MainMenuFragment menuFragment;
	protected SlidingMenu slidingMenu;
	/**
	 * Runs the autoplay steps and, on tablets, the indicator blink runnable.
	 */
	protected Handler handler = new Handler();
	
	/** Engine stuff */
	protected boolean analysisRunning;
	/**
	 * True when startAnalysis is called while analysis already runs; updateAnalyzeControl then
	 * shows the indicator's first frame and disables the control.
	 */
	private boolean analysisWaiting;
	/**
	 * Static so one engine outlives activity instances; onCreate creates it on the first run and
	 * only resets it on later ones.
	 */
	private static EngineAnalyzer analysisEngine;
	TextView analyzedMovesView;
	/**
	 * Static, so RatingHelper.trackLaunch runs once per process, for the first activity created.
	 */
	private static boolean ratingShown = false;
	
	/** Sound effects */
	SoundManager soundPlayer;
	/**
	 * Sound ids returned by soundPlayer.load in onCreate.
	 */
	int moveSoundId;
	int castleSoundId;
	int captureSoundId;
	
	/** Activity mode */
	ActivityMode gameMode;
	boolean isFavorite;
	/**
	 * Set by the play button; cleared by every other navigation button, by reaching the last move
	 * in onMoveMade, and by onStop.
	 */
	boolean autoPlaying;
	AnimationDrawable indicatorAnimation;
	private Runnable blinkRunnable;
	public static final byte[] magicBytes = {0, 0, 0, 0, 0, 0, 0};
	
	/** Whether engine analysis is available */
	protected boolean analysisAvailable;
	/**
	 * Snapshot of the navigation buttons taken when analysis starts from watching mode;
	 * restoreButtonStates reapplies it and instance state saves it.
	 */
	private boolean firstEnabled, prevEnabled, nextEnabled, lastEnabled, playEnabled;
	/**
	 * Board index when analysis started from watching mode; resetPuzzle undoes back to it.
	 */
	private short savedBoardIndex;
	/**
	 * Set by stopAnalysis and cleared when startAnalysis launches a new analysis.
	 */
	boolean analysisStopped;
	private ImageButton firstButton, prevButton, nextButton, lastButton;
	private ImageButton playButton;
	protected Button slideButton;
	private ToggleButton analyzeToggle;
	/** Used to retrieve async puzzle info */
	private BaseAsyncTask<Void, Void, Boolean> puzzleInfoTask;
	/**
	 * The delete-favorite task in flight; onDestroy cancels it.
	 */
	private BaseAsyncTask<Void, Void, Void> favoriteTask;
	/**
	 * disableFavorite decrements and enableFavorite increments; the item is re-enabled only when
	 * the count reaches zero or above, then the count is reset to zero. Example: two beginLoading
	 * calls give -2, the first endLoading gives -1 and leaves it disabled, the second gives 0 and
	 * enables it.
	 */
	private int favoriteLockCount;
	/**
	 * Null when the layout has no undobar view; runPlayingAction then falls back to confirmDialog.
	 */
	UndoBar undoBar;
	DraggableConfirmDialog confirmDialog;
	
	/**
	 * Hands game to the controller and redraws it. In playing mode, when the most recent applied
	 * move was not the player's, it undoes that move silently and reapplies it with the notifier
	 * on, and sets moveReplayed. Mode and menu are refreshed even when there is no board to sync.
	 */
	protected final void syncBoard()
	{
		boolean playing = gameMode == ActivityMode.PLAYING;
		if(game != null && boardController.board != null)
		{
			boardController.setGame(game, true);
			boardController.redraw();
			// currentBoardIndex counts applied moves, so index-1 is the latest move; the non-zero
			// check keeps that index valid.
			if(playing && !boardController.game.moveHistory.isEmpty() && boardController.game.currentBoardIndex != 0)
			{
				Move lastMove = boardController.game.moveHistory.get(boardController.game.currentBoardIndex - 1);
				/** Replay the last move so that it is shown on the board */
				if(!lastMove.playerMove)
				{
					// The notifier is off only for the rollback, so listeners see the reapply but
					// not the undo.
					boardController.notifier.enabled = false;
					boardController.game.undoMove();
					boardController.notifier.enabled = true;
					boardController.refreshBoard();
					boardController.game.applyMove(lastMove);
					boardController.moveReplayed = true;
				}
			}
		}
		setGameMode(gameMode);
		refreshOptionsMenu();
	}
	
	/**
	 * Maps each mode to a controller play mode: playing lets the user move the side opposite the
	 * AI, watching is view-only and refreshes navigation, and analysis allows free moves.
	 */
	protected final void setGameMode(ActivityMode mode)
	{
		if(mode != null)
		{
			gameMode = mode;
			switch(mode)
			{
				// Example: aiOpponentPlaysWhite true gives PLAY_BLACK, so the user moves Black.
				case PLAYING: boardController.setPlayMode(game.aiOpponentPlaysWhite ? PlayMode.PLAY_BLACK : PlayMode.PLAY_WHITE); 
							  setNavigationVisibility(View.INVISIBLE);
							  break;
				case GAME_WATCHING: boardController.setPlayMode(PlayMode.VIEW_ONLY); 
									loadPuzzleInfo();
									refreshNavigation();
									setNavigationVisibility(View.VISIBLE);
									break;
				case ANALYSIS: boardController.setPlayMode(PlayMode.FREE_MOVE);
							   loadPuzzleInfo();
							   // Button states are recomputed only when the engine is idle; while
							   // it runs, setNavigationVisibility keeps navigation disabled.
							   if(!analysisRunning) { updateButtonStates(); }
							   setNavigationVisibility(View.VISIBLE);
			}
			// The menu is null until it is created, so the refresh is skipped early in the
			// lifecycle.
			if(optionsMenu != null)
				refreshOptionsMenu();
			updateAnalyzeControl();
		}
	}
	
	protected final void undoLastMove()
	{
		boardController.game.undoMove();
	}
	
	/**
	 * Walks a line from alternativeMove, taking pickBestMove's choice at each ply, applying it to
	 * game silently and recording it in moveHistory. It then undoes the same number of moves on
	 * the controller's game, so the recorded line remains and the position goes back to where it
	 * started.
	 */
	protected final void replayMoves(GameState game, PgnMove alternativeMove)
	{
		short count = 0;
		while(alternativeMove != null)
		{
			PgnMove move = pickBestMove(alternativeMove);
			boardController.notifier.enabled = false;
			game.applyMove(move.squares);
			boardController.notifier.enabled = true;
			appendMoveHistory(move);
			alternativeMove = move.nextMove;
			count++;
		}
		/** Go back to the starting position silently */
		boardController.notifier.enabled = false;
		for(short i = 0; i < count; i++)
		{
			boardController.game.undoMove();
		}
		boardController.notifier.enabled = true;
	}
	
	/**
	 * Replays the recorded tokens from currentMove. A token equal to the current fenMove applies
	 * that move, a token matching an alternative makes it current and applies it, and a token
	 * matching neither applies nothing; in every case the cursor then moves to nextMove. Each
	 * token needs a non-null currentMove. Afterwards it undoes back to savedIndex, all inside
	 * beginUpdate/endUpdate.
	 */
	protected final void restoreMoveHistory(String moveHistory, int savedIndex)
	{
		this.moveHistory = new StringBuilder(moveHistory);
		boardController.beginUpdate();
		if (!TextUtils.isEmpty(moveHistory))
		{
			String[] moves = moveHistory.toString().split(",");

			for (String moveNotation : moves)
			{
				if (!moveNotation.equals(currentMove.fenMove))
				{
					for (PgnMove m : currentMove.alternativeMoves)
					{
						if (moveNotation.equals(m.fenMove))
						{
							currentMove = m;
							game.applyMove(currentMove.squares);
							break;
						}
					}
				}
				else
				{
					 game.applyMove(currentMove.squares);
				}
				currentMove = currentMove.nextMove;
			}
		}
		// Example: after two tokens from index 0 with savedIndex 1, count is 1 and one move is
		// undone; a count of zero or less undoes nothing.
		int count = game.currentBoardIndex - savedIndex;
		for(int i = 0; i < count; i++)
		{
			game.undoMove();
		}
		boardController.endUpdate();
	}
	
	/**
	 * The first token is written without a separator, which gives the comma-separated format that
	 * restoreMoveHistory splits.
	 */
	protected final void appendMoveHistory(PgnMove move)
	{
		if (TextUtils.isEmpty(moveHistory))
		{
			moveHistory.append(move.fenMove);
		}
		else
		{
			moveHistory.append(",").append(move.fenMove);
		}
	}
	
	/**
	 * Comma-separated fenMove tokens of the line played so far; it is saved in instance state and
	 * replayed by resetPuzzle.
	 */
	StringBuilder moveHistory = new StringBuilder();
		
	 /**
	  * Sorts the move and its alternatives into five quality buckets and picks at random within
	  * the best non-empty one. Example: the move is GOOD and two alternatives are VERY_GOOD, so
	  * one of the two alternatives is returned. At least one candidate must have one of the five
	  * listed qualities, because the last fallback draws from veryPoor.
	  */
	 protected final PgnMove pickBestMove(PgnMove move)
    {
		List<PgnMove> veryGood = new ArrayList<PgnMove>();
		List<PgnMove> good = new ArrayList<PgnMove>();
		List<PgnMove> normal = new ArrayList<PgnMove>();
		List<PgnMove> poor = new ArrayList<PgnMove>();
		List<PgnMove> veryPoor = new ArrayList<PgnMove>();
		classifyMove(move, veryGood, good, normal, poor, veryPoor);
    	for(PgnMove alternative: move.alternativeMoves)
    	{
    		classifyMove(alternative, veryGood, good, normal, poor, veryPoor);
    	}
    	return !veryGood.isEmpty() ? pickRandomMove(veryGood) : 
    		   !good.isEmpty() ? pickRandomMove(good) :
    		   !normal.isEmpty() ? pickRandomMove(normal) :
    		   !poor.isEmpty() ? pickRandomMove(poor) :
    		   pickRandomMove(veryPoor);
    }

	/**
	 * A quality outside the five cases leaves the move in no bucket.
	 */
	private static void classifyMove(PgnMove move, List<PgnMove> veryGood, List<PgnMove> good, List<PgnMove> normal, List<PgnMove> poor, List<PgnMove> veryPoor)
	{
		switch(move.quality)
		{
			case VERY_GOOD_MOVE:
				veryGood.add(move);
				break;
			case GOOD_MOVE:
				good.add(move);
				break;
			case NORMAL_MOVE:
				normal.add(move);
				break;
			case POOR_MOVE:
				poor.add(move);
				break;
			case VERY_POOR_MOVE:
				veryPoor.add(move);
				break;
		}
	}
	
	/**
	 * A single candidate is returned without a draw; otherwise the index is uniform in [0, size).
	 */
	private static PgnMove pickRandomMove(List<PgnMove> samples)
	{
		PgnMove nextMove;
		if(samples.size() == 1) 
		{ 
			nextMove = samples.get(0); 
		}
		else
		{
			int index = new Random().nextInt(samples.size());
			nextMove = samples.get(index);
		}
		return nextMove;
	}
	
	/**
	 * Registered in onResume for the local "purchases_changed" broadcast and unregistered in
	 * onPause.
	 */
	private BroadcastReceiver purchaseReceiver = new ReconnectReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The static flag limits launch tracking to the first activity created in the process.
		if(!ratingShown) { RatingHelper.trackLaunch(this); ratingShown = true; }
		restoreLocalState(savedInstanceState);
		setProgressBarIndeterminateVisibility(false);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPlayer = new SoundManager(this);
		moveSoundId = soundPlayer.load(R.raw.move);
		castleSoundId = soundPlayer.load(R.raw.castle);
		captureSoundId = soundPlayer.load(R.raw.capture);
		
		chessBoard = (ChessBoardWithFigures)findViewById(R.id.chess_board);
		// The content view must hold chess_board by this point; without it the activity cannot
		// run, so it fails fast.
		if(chessBoard == null) { throw new ConfigurationException("Can't find ChessBoardView in layout!"); }
		boardController = new BoardController(new Handler(), chessBoard);
		boardController.callback = new GameMoveListener(this);
		
		if(analysisEngine == null)
			{ analysisEngine = EngineAnalyzer.getInstance(); }
		else
			{ analysisEngine.reset(); }

		menuFragment = (MainMenuFragment)getSupportFragmentManager().findFragmentById(R.id.menu_bar);
		analyzedMovesView = (TextView)findViewById(R.id.analyzed_moves);
		
		firstButton = (ImageButton)findViewById(R.id.first);
		prevButton = (ImageButton)findViewById(R.id.prev);
		nextButton = (ImageButton)findViewById(R.id.next);
		lastButton = (ImageButton)findViewById(R.id.last);
		playButton = (ImageButton)findViewById(R.id.play);
		slideButton = (Button)findViewById(R.id.button_slide);
		analyzeToggle = (ToggleButton)findViewById(R.id.analyze);
		// Navigation stays hidden until setGameMode picks a mode that shows it.
		setNavigationVisibility(View.INVISIBLE);
		firstButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		lastButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		// The toggle is optional; on tablets updateAnalyzeControl uses the mi_analyze menu item
		// instead.
		if(analyzeToggle != null)
			analyzeToggle.setOnClickListener(this);
		if(slideButton != null)
		{
			slideButton.setOnClickListener(this);
			// A toggle-style slide button mirrors the sliding menu's state, so slidingMenu must
			// already be set here.
			if(slideButton instanceof ToggleButton)
			{
				((ToggleButton)slideButton).setChecked(slidingMenu.isMenuShowing());
				slidingMenu.setOnClosedListener(new SlidingMenuToggleListener(this));
			}
		}
		
		// Shared by the analyze menu item and the toggle; updateAnalyzeControl starts and stops
		// it.
		indicatorAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.indicator_process);
		
		View undoBarView = findViewById(R.id.undobar);
		if (undoBarView != null)
			undoBar = new UndoBar(undoBarView, new BoardRefreshListener(this));
	}

	protected abstract void restoreLocalState(Bundle savedInstanceState);
	
	/**
	 * Saves everything that onRestoreInstanceState reads back under the same keys. Move hints are
	 * first read from the board view so the saved copy is current.
	 */
	@Override
	protected void onSaveInstanceState(Bundle out)
	{
		super.onSaveInstanceState(out);
		
		/** Make sure move-related info is saved */
		if (boardController.lastPromotionMove != null)
			out.putSerializable("last_promotion_move", boardController.lastPromotionMove);
		if (boardController.board != null)
		{
			boardController.moveHints = boardController.board.getMoveHints();
			out.putParcelableArrayList("move_hints", boardController.moveHints);
		}
		out.putSerializable("game_mode", gameMode);
		out.putSerializable("game", game);
		out.putSerializable("pgn_puzzle", puzzle);
		out.putParcelable("pgn_move", currentMove);
		out.putBoolean("is_analyze_running", analysisRunning);
		out.putBoolean("is_first_enabled", firstEnabled);
		out.putBoolean("is_prev_enabled", prevEnabled);
		out.putBoolean("is_next_enabled", nextEnabled);
		out.putBoolean("is_last_enabled", lastEnabled);
		out.putBoolean("is_play_enabled", playEnabled);
		out.putString("move_history", moveHistory.toString());
		out.putShort("saved_board_index", savedBoardIndex);
		// Cancels the undo bar's fade and pending hide and drops its action, so no undo action is
		// left on it once the state is saved.
		if (undoBar != null)
		{
			undoBar.animator.cancel();
			undoBar.handler.removeCallbacks(undoBar.hideRunnable);
			undoBar.undoAction = null;
		}
	}
	
	/**
	 * Restores only when a game was saved; otherwise the fields keep the values onCreate and
	 * restoreLocalState set.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle in)
	{
		super.onRestoreInstanceState(in);
		
		GameState savedGame = (GameState)in.getSerializable("game");
		if(savedGame != null)
		{
			gameMode = (ActivityMode)in.getSerializable("game_mode");
			game = savedGame;
			puzzle = (Puzzle)in.get("pgn_puzzle");
			currentMove = (PgnMove)in.getParcelable("pgn_move");
			analysisRunning = in.getBoolean("is_analyze_running");
			firstEnabled = in.getBoolean("is_first_enabled");
			prevEnabled = in.getBoolean("is_prev_enabled");
			nextEnabled = in.getBoolean("is_next_enabled");
			lastEnabled = in.getBoolean("is_last_enabled");
			playEnabled = in.getBoolean("is_play_enabled");
			moveHistory = new StringBuilder(in.getString("move_history"));
			savedBoardIndex = in.getShort("saved_board_index");
			
			/** Restore necessary move-related info */
			boardController.lastPromotionMove = (PromotionMove)in.get("last_promotion_move");
			boardController.moveHints = in.getParcelableArrayList("move_hints");
		}
	}
	
	/**
	 * Reattaches the controller to this activity. When analysis is unlocked it rebinds the engine,
	 * and clears analysisRunning either when the engine thread is still alive for this activity
	 * class after the activity was gone, or when the engine reports another activity.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if(billing != null && billing.isRemoveAdsPurchased()) { applyPurchases(); }

		/** Register to receive purchase messages */
		LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, new IntentFilter("purchases_changed"));
		/** Attach the board controller to this activity */
		boardController.attach(this);
		
		/** Reinit analysis engine */
		if(analysisAvailable)
		{
			analysisEngine.setActivity(this);
			analysisEngine.onActivityStopped(this);
			if((analysisEngine.analysisThread != null && analysisEngine.analysisThread.isAlive() && getClass().equals(analysisEngine.activityClass) && analysisEngine.activityGone)
					|| analysisEngine.isActivityChanged(this))
			{
				analysisRunning = false;
			}
			showAnalyzedMoves(true);
			updateAnalyzeControl();
		}
		
		loadPuzzleInfo();
	}
	
	/**
	 * Finishes any board animation, then passes 5000L to the engine's setTimeout and detaches the
	 * engine from this activity.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		/** Stop board animation */
		if(boardController.board != null && boardController.board.ready)
		{
			boardController.board.finishAnimation();
		}
		analysisEngine.setTimeout(5000L);
		analysisEngine.setActivity(null);
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
	}
	
	@Override
	protected void onStop()
	{
		// With the flag cleared, onMoveMade stops scheduling further autoplay steps.
		autoPlaying = false;
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		if(confirmDialog != null && confirmDialog.isShowing()) { confirmDialog.dismiss(); }
		// Analysis is stopped only when finishing, so the static engine keeps working through a
		// configuration change.
		if(isFinishing()) { stopAnalysis(); }
		
		/** Cancel all background tasks being alive */
		if(puzzleInfoTask != null) { puzzleInfoTask.cancel(true); puzzleInfoTask = null; }
		if(favoriteTask != null) { favoriteTask.cancel(true); favoriteTask = null; }
		// Clearing the listeners stops the game and board from calling back into this destroyed
		// activity.
		if(boardController.game != null)
		{
			boardController.game.listener = null;
		}
		boardController.board.setActionListener(null);
		
		super.onDestroy();
	}

	/**
	 * On the first focus gain, calls onBoardReady at once if the board has been sized, or
	 * registers a callback with the board for when it is created.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		/** Do once */
		if(hasFocus && !boardInitialized)
		{
			boardInitialized = true;
			
			/** Wait for onCreate ChessBoard initialization of size */
			if(chessBoard.ready)
			{
				onBoardReady();
			}
			else
			{
				chessBoard.setOnCreateCallback(new ChessboardTapListener(this));
			}
		}
	}
	
	/** This method is called when {@link ChessBoardWithFigures} has been initialized */
	protected abstract void onBoardReady();
	
	/**
	 * Handles the analyze, favorite and discuss items. The favorite item is disabled as soon as it
	 * is tapped, either deleting the favorite in the background or asking for a name.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		
		if(item.getItemId() == R.id.mi_analyze)
		{
			startAnalysis();
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
					"Start Analyze Pressed", null, 1L).build());
			result = super.onOptionsItemSelected(item);
		}
		else if(item.getItemId() == R.id.mi_favorite)
		{
			optionsMenu.findItem(R.id.mi_favorite).setEnabled(false);
			if(isFavorite)
			{
				favoriteTask = new DeleteGameTask(this).execute(new Void[0]);
				AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
						"Mark as Favorite Pressed", "remove", 1L).build());
			}
			else
			{
				// Suggests a default name from the current count. Example: 3 favorites gives
				// "Puzzle 4". Request code 27210 matches the case in onInputConfirmed.
				InputDialogFragment inputDialogFragment = InputDialogFragment.newInstance("Puzzle " + (EndGameApplication.getDatabase().countFavorites() + 1L));
				inputDialogFragment.setRequestCode(27210);
				inputDialogFragment.show(getSupportFragmentManager(), "add dialog");
				AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
						"Mark as Favorite Pressed", "add", 1L).build());
			}
		} else if (item.getItemId() == R.id.mi_discuss) {
            PuzzleCommentsActivity.launch(this,
                    puzzle,
                    false);
            trackSettingsEvent("Discuss Puzzle");
        }
        else
		{
			/** Handle all other menu items */
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	/**
	 * Clears the move history, loads the FEN position, then parses the PGN against it into the
	 * root PgnMove. Both run inside beginUpdate/endUpdate, and the game is recalculated
	 * afterwards.
	 */
	protected final void loadPuzzle(Puzzle puzzle)
	{
		this.puzzle = puzzle;
		moveHistory = new StringBuilder("");
		Logger.log("Moves = " + puzzle.pgn);
		boardController.beginUpdate();
		ChessNotation.loadFen(game, puzzle.fen);
		currentMove = ChessNotation.parsePgn(game, puzzle.pgn);
		boardController.endUpdate();
		game.recalculate();
	}
	
	/**
	 * Rebuilds the watched line. It copies the history first because loadPuzzle clears it, then
	 * replays it and undoes to savedBoardIndex, and returns to watching mode. puzzle must be
	 * non-null.
	 */
	protected void resetPuzzle()
	{
		String history = moveHistory.toString();
		loadPuzzle(puzzle);
		restoreMoveHistory(history, savedBoardIndex);
		boardController.setGame(game, false);
		setGameMode(ActivityMode.GAME_WATCHING);
	}
	
	protected final void restoreButtonStates()
	{
		firstButton.setEnabled(firstEnabled);
		prevButton.setEnabled(prevEnabled);
		nextButton.setEnabled(nextEnabled);
		lastButton.setEnabled(lastEnabled);
		playButton.setEnabled(playEnabled);
	}
	
	/**
	 * isAtLastMove is tested first, so a position that is both first and last gets back buttons
	 * enabled and forward buttons disabled.
	 */
	protected final void updateButtonStates()
	{
		if(game.isAtLastMove())
		{
			firstButton.setEnabled(true);
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
			lastButton.setEnabled(false);
			playButton.setEnabled(false);
		}
		else if(game.isAtFirstMove())
		{
			firstButton.setEnabled(false);
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
			lastButton.setEnabled(true);
			playButton.setEnabled(true);
		}
		else
		{
			firstButton.setEnabled(true);
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
			lastButton.setEnabled(true);
			playButton.setEnabled(true);
		}
	}
	
	/**
	 * Hides or shows the move history tab and the favorite item together; while analysis runs,
	 * navigation is also disabled.
	 */
	protected void setNavigationVisibility(int visibility)
	{
		findViewById(R.id.move_history_tab).setVisibility(visibility);
		if(optionsMenu != null)
		{
			optionsMenu.findItem(R.id.mi_favorite).setVisible(visibility == View.VISIBLE);
		}
		if(analysisRunning)
			setNavigationEnabled(false);
	}
	
	protected void refreshNavigation()
	{
		if(gameMode == ActivityMode.GAME_WATCHING)
		{
			updateButtonStates();
		}
		updateAnalyzeControl();
	}
	
	/**
	 * A null isPassed clears the change text and image. Otherwise the diff is shown signed to one
	 * decimal, for example 12.34 gives "(+12.3)", in green when passed and red when failed.
	 */
	protected void showScore(Boolean isPassed, float score, float diff)
	{
		if(optionsMenu != null)
		{
			View actionBarView = MenuItemCompat.getActionView(optionsMenu.findItem(R.id.mi_elo));
			TextView elo = (TextView)actionBarView.findViewById(R.id.elo_value);
			elo.setText(String.format("Score: %.1f", score));
			TextView change = (TextView)actionBarView.findViewById(R.id.elo_change);
			ImageView image = (ImageView)actionBarView.findViewById(R.id.elo_image);
			if(isPassed != null)
			{
				image.setVisibility(View.VISIBLE);
				change.setText(String.format("(%+.1f)", diff));
				if(isPassed)
				{
                    image.setImageResource(R.drawable.passed);
					change.setTextColor(Color.GREEN);
				}
				else
				{
                    image.setImageResource(R.drawable.failed);
					change.setTextColor(Color.RED);
				}
			}
			else
			{
				change.setText("");
				image.setImageDrawable(null);
			}
		}
	}
	
	/**
	 * Ignored while finishing or while analysis is locked. Otherwise it only sets the flag and
	 * refreshes the analyze control in watching mode.
	 */
	public void applyPurchases()
	{
		if (!isFinishing() && billing.isAnalysisUnlocked())
		{
			analysisAvailable = true;
			if (gameMode == ActivityMode.GAME_WATCHING)
				updateAnalyzeControl();
			// The delegate is null-checked here before it is told that analysis was enabled.
			if (gameDelegate != null) gameDelegate.onAnalysisEnabled(this);
		}
	}
	
	/**********************************/
	/* Handlers / Dialog Interfaces   */
	/**********************************/
	@Override
	public final void onPromotionChosen(Class<?> promotedClass)
	{
		// A null class means no piece was chosen, and the stored promotion move is left in place;
		// otherwise the piece is created, the move is applied and the stored move is cleared.
		if(promotedClass != null)
		{
			boardController.lastPromotionMove.createPromotionPiece(promotedClass);
			boardController.game.applyMove(boardController.lastPromotionMove);
			boardController.lastPromotionMove = null;
		}
	}
	
	/**
	 * Allowed only when the game is not over or ended by insufficient material. From watching mode
	 * it snapshots the index and button states for resetPuzzle and restoreButtonStates. An idle
	 * engine starts analysing the board. If the engine is already running, the timeout is set to
	 * -1L and the analysis is marked as waiting.
	 */
	public void startAnalysis()
	{
		if(!game.isGameOver() || game.status == GameStatus.DRAW_INSUFFICIENT_MATERIAL)
		{
			if(gameMode == ActivityMode.GAME_WATCHING)
			{
				savedBoardIndex = game.currentBoardIndex;
				firstEnabled = firstButton.isEnabled();
				prevEnabled = prevButton.isEnabled();
				nextEnabled = nextButton.isEnabled();
				lastEnabled = lastButton.isEnabled();
				playEnabled = playButton.isEnabled();
			}
			gameMode = ActivityMode.ANALYSIS;
			analysisEngine.setActivity(this);
			if (findViewById(R.id.analyzed_moves).getVisibility() != View.VISIBLE)
				showAnalyzedMoves(true);
			setNavigationEnabled(false);
			boardController.setPlayMode(PlayMode.VIEW_ONLY);
			if(!analysisRunning)
			{
				analysisStopped = false;
				analysisEngine.analyze(game.board);
				analysisWaiting = false;
				AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
						"Start Analyze Pressed", null, 1L).build());
                gameDelegate.onAnalysisStarted(this);
			}
			else
			{
				analysisEngine.setTimeout(-1L);
				analysisWaiting = true;
			}
			updateAnalyzeControl();
		}
	}
	
	/**
	 * Created once and reused, so every post refers to the same runnable.
	 */
	private Runnable getBlinkRunnable()
	{
		if(blinkRunnable == null)
		{
			blinkRunnable = new StartClockRunnable(this);
		}
		return blinkRunnable;
	}
	
	/**
	 * Makes the analyzed-moves view visible when the layout has it.
	 */
	protected void showAnalyzedMoves(boolean show)
	{
		View analyzedMovesView = findViewById(R.id.analyzed_moves);
		if (analyzedMovesView != null)
			analyzedMovesView.setVisibility(View.VISIBLE);
	}
	
	protected final void setNavigationEnabled(boolean enabled)
	{
		firstButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		prevButton.setEnabled(enabled);
		lastButton.setEnabled(enabled);
		playButton.setEnabled(enabled);
	}
	
	/**
	 * Builds a title: the score, then "#N" (with "-" when mateIn is negative) or the eval in
	 * parentheses, then the SAN of each engine coordinate move replayed on a copy of the board.
	 * Example: score 35 and mateIn -3 start "35 -#3 ". Each move also becomes a hint with its
	 * squares and side to move. The UI update is posted with runOnUiThread.
	 */
	public final void showMoveHints(List<String> moves, int score, Float eval, Integer mateIn, Board board)
	{
		StringBuilder title = new StringBuilder();
		title.append(score).append(" ");
		if (mateIn != null)
		{
			if (mateIn < 0)
				title.append('-');
			title.append('#').append(Math.abs(mateIn)).append(' ');
		}
		else if (eval != null)
		{
			title.append('(').append(String.format("%.2f", eval)).append(") ");
		}
		ArrayList<ChessBoardWithFigures.MoveHint> hints = new ArrayList<ChessBoardWithFigures.MoveHint>();
		GameState state = new GameState();
		try
		{
			state.setBoard(board);
			for (String move : moves)
			{
				Move m = ChessNotation.parseCoordinateMove(state, move);
				title.append(ChessNotation.toSan(state, m));
				state.applyMove(m);
				title.append(ChessNotation.toSuffix(state, m));
				title.append(" ");
				hints.add(new ChessBoardWithFigures.MoveHint(m.fromSquare, m.toSquare, m.boardBefore.whiteTurn));
			}
		} catch (Exception e)
		{
			Crashlytics.setString("IllegalCANMoveMsg_Puzzle",
					"Puzzle id=" + puzzle.id);
			Crashlytics.setString("IllegalCANMoveMsg_GameState",
					ChessNotation.toJson(state));
			Crashlytics.logException(e);
		}
		runOnUiThread(new ChessTitleUpdater(this, title.toString(), hints));
	}

	protected void onBoardLoaded()
	{
		
	}
	
	/**
	 * Restarts analysis on the current board while analysis runs and the game is not over.
	 */
	protected final void syncEngine()
	{
		if (!game.isGameOver() && analysisRunning)
			analysisEngine.analyze(game.board);
	}
	
	
	/**
	 * Marks analysis stopped, sets the engine timeout to -1L, clears the analyzed-moves text and
	 * refreshes the analyze control.
	 */
	public final void stopAnalysis()
	{
		analysisStopped = true;
		analysisEngine.setTimeout(-1L);
		analysisRunning = false;
		TextView tv = (TextView)findViewById(R.id.analyzed_moves);
		if (tv != null)
			tv.setText("");

		updateAnalyzeControl();
	}
	
	/**
	 * Marks the two squares as a wrong move and redraws the board. clearWrongMove clears the mark.
	 */
	protected final void markWrongMove(short fromSquare, short toSquare)
	{
		ChessBoardWithFigures board = boardController.board;
		board.wrongMoveFrom = fromSquare;
		board.wrongMoveTo = toSquare;
		board.invalidateBoard();
	}
	
	public final void clearWrongMove()
	{
		boardController.board.clearWrongMove();
	}
	
	/** Shows the undo bar, which runs the given action when undo is chosen */
	void showUndoBar(Runnable undoAction)
	{
		// Each call resets the bar: it unchecks the box, clears the token and replaces the action.
		// It also cancels the previous hide and posts a new one 3000 ms later, so a later move
		// restarts the bar's time.
		if (undoBar != null)
		{
			undoBar.checkbox.setChecked(false);
			undoBar.undoToken = null;
			undoBar.undoAction = undoAction;
			undoBar.handler.removeCallbacks(undoBar.hideRunnable);
			undoBar.handler.postDelayed(undoBar.hideRunnable, 3000L);
			undoBar.view.setVisibility(View.VISIBLE);
			undoBar.animator.cancel();
			// Fades in over the platform's short animation time; the listener is cleared so that
			// no listener from an earlier animation runs.
			undoBar.animator.alpha(1.0F).setDuration(undoBar.view.getResources().getInteger(android.R.integer.config_shortAnimTime))
					.setInterpolator(new DecelerateInterpolator()).setListener((Animator.AnimatorListener) null);
		}
	}
	
	/**
	 * Commits a move the user made once it is confirmed: through the undo bar where the layout has
	 * one, else through a confirmation dialog whose No takes the move back.
	 */
	final void runPlayingAction(Runnable action)
	{
		if (undoBar != null)
		{
			showUndoBar(action);
			return;
		}
		// Created lazily, reused, and not cancelable, so the user must answer yes or no.
		if (confirmDialog == null)
		{
			confirmDialog = new DraggableConfirmDialog(this);
			confirmDialog.setCancelable(false);
		}
		confirmDialog.setMessage(getString(R.string.confirm_current_move));
		confirmDialog.positiveListener = new PositiveClickListener(this, action);
		// No refreshes the board through BoardRefreshListener, the same listener the undo bar was
		// given.
		confirmDialog.negativeListener = new OptionalClickListener(this, new Runnable() {
			@Override
			public void run() {
				new BoardRefreshListener(BaseChessActivity.this).onAction();
			}
		});
		confirmDialog.show();
	}

	/** The play button steps through the line only while analysis is not running. */
	final void updatePlayPauseButtons()
	{
		playButton.setEnabled(!analysisRunning && !game.isAtLastMove());
	}

	/**
	 * The snapshot is reapplied only when the engine is idle; while it runs, navigation stays
	 * disabled.
	 */
	void enterFreeMoveMode()
	{
		if (!analysisRunning)
			restoreButtonStates();
		boardController.setPlayMode(PlayMode.FREE_MOVE);
	}
	
	/**
	 * onMoveMade posts it 300 ms after each move while autoplaying.
	 */
	private PendingActionRunnable autoPlayRunnable = new PendingActionRunnable(this);
	
	/**
	 * After a move: if the game is over, the control is refreshed and the engine timeout set to
	 * -1L; else, if the engine is idle and reports that its depth was reached, it analyzes the new
	 * board. Autoplay stops at the last move; otherwise the step is re-posted, with any earlier
	 * post removed so only one is pending.
	 */
	protected void onMoveMade(Move move, boolean scheduleForNextTime)
	{
		if(game.isGameOver())
		{
			updateAnalyzeControl();

			analysisEngine.setTimeout(-1L);
		}
		else if(!analysisRunning && analysisEngine.isDepthReached(this))
		{
			analysisEngine.analyze(game.board);
		}
		if(game.isAtLastMove()) { autoPlaying = false; }
		if (autoPlaying)
		{
			handler.removeCallbacks(autoPlayRunnable);
			handler.postDelayed(autoPlayRunnable, 300L);
		}
	}
	
	/**
	 * In analysis mode this ends analysis and rebuilds the line instead of stepping. Otherwise it
	 * applies the next recorded move directly to the board, recalculates, increments the index and
	 * notifies the listener itself.
	 */
	public final void advanceMove()
	{
		if(gameMode == ActivityMode.ANALYSIS)
		{
			stopAnalysis();
			resetPuzzle();
		}
		else
		{
			if(!game.isAtLastMove())
			{
				Move move = game.moveHistory.get(game.currentBoardIndex);
				move.apply(game.board);
				game.recalculate();
				game.refreshPosition();
				game.currentBoardIndex++;
				if(game.listener != null)
					game.listener.onMoveApplied(move);
			}
		}
		refreshNavigation();
	}

	/**********************************/
	/*      Button handling           */
	/**********************************/
	@Override
	public void onClick(View v)
	{
		if(v == firstButton)
		{
			autoPlaying = false;
			if(gameMode == ActivityMode.ANALYSIS)
			{
				stopAnalysis();
				resetPuzzle();
			}
			while(!game.isAtFirstMove())
			{
				// Pre-decrement: from index 3 the index becomes 2, and move 2, the last applied,
				// is undone.
				game.moveHistory.get(--game.currentBoardIndex).undo(game.board);
				game.recalculate();
				game.refreshPosition();
			}
			game.notifyBoardChanged();
			refreshNavigation();
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
					"First Move Pressed", null, 1L).build());
		}
		else if(v == prevButton)
		{
			autoPlaying = false;
			// In analysis mode, prev only rebuilds the watched line and undoes no move.
			if(gameMode == ActivityMode.ANALYSIS)
			{
				stopAnalysis();
				resetPuzzle();
			}
			else
			{
				game.undoMove();
			}
			refreshNavigation();
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
					"Prev Move Pressed", null, 1L).build());
		}
		else if(v == nextButton)
		{
			autoPlaying = false;
			advanceMove();
			
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
					"Next Move Pressed", null, 1L).build());
		}
		else if(v == lastButton)
		{
			autoPlaying = false;
			if(gameMode == ActivityMode.ANALYSIS)
			{
				stopAnalysis();
				resetPuzzle();
			}
			while(!game.isAtLastMove())
			{
				// Post-increment: the move at the current index is applied, then the index
				// advances.
				game.moveHistory.get(game.currentBoardIndex++).apply(game.board);
				game.recalculate();
				game.refreshPosition();
			}
			game.notifyBoardChanged();
			refreshNavigation();
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
					"Last Move Pressed", null, 1L).build());
		}
		else if(v == playButton)
		{
			// Only the first step is taken here; onMoveMade schedules the rest.
			if(!autoPlaying)
			{
				autoPlaying = true;
				advanceMove();
			}
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
					"Play Moves Pressed", null, 1L).build());
		}
		else if(v == slideButton)
		{
			if(slidingMenu != null) slidingMenu.toggle();
		}
		else if(v == analyzeToggle)
		{
			startAnalysis();
		}
	}
	
	@Override
	public void refreshOptionsMenu()
	{
		super.refreshOptionsMenu();
		// On tablets the analyze control lives in the menu, so it is refreshed along with it.
		if(EndGameApplication.getDeviceType() == DeviceType.TABLET) { updateAnalyzeControl(); }
	}
	
	/*********************************/
	/*      Analyze Control          */
	/*********************************/
	final void updateAnalyzeControl()
	{
		if(EndGameApplication.getDeviceType() == DeviceType.TABLET && optionsMenu == null) { return; }
		boolean showButton = analysisAvailable && gameMode != ActivityMode.PLAYING && !isProgressShowing();
		// A null status skips the game-over check.
		if(showButton && game.status != null)
		{
			showButton = !game.isGameOver() || game.status == GameStatus.DRAW_INSUFFICIENT_MATERIAL;
		}
		if(EndGameApplication.getDeviceType() == DeviceType.TABLET)
		{
			MenuItem analyzeItem = optionsMenu.findItem(R.id.mi_analyze);
			if(showButton)
			{
				analyzeItem.setVisible(true);
				if(analysisRunning && analysisWaiting)
				{
					analyzeItem.setIcon(indicatorAnimation.getFrame(0));
					indicatorAnimation.stop();
					MenuItemCompat.setShowAsAction(analyzeItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
				}
				else if(analysisRunning)
				{
					analyzeItem.setTitle(R.string.stop_analyze);
					analyzeItem.setIcon(indicatorAnimation);
					handler.post(getBlinkRunnable());
					MenuItemCompat.setShowAsAction(analyzeItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
				}
				else
				{
					indicatorAnimation.stop();
					analyzeItem.setTitle(R.string.analyze);
					analyzeItem.setIcon(null);
					MenuItemCompat.setShowAsAction(analyzeItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				}
				analyzeItem.setEnabled(!analysisRunning || !analysisWaiting);
			}
			else
			{
				analyzeItem.setVisible(false);
			}
		}
		else
		{
			if(showButton)
			{
				analyzeToggle.setVisibility(View.VISIBLE);
				analyzeToggle.setChecked(analysisRunning);
				if(analysisRunning && !analysisWaiting)
				{
					analyzeToggle.setCompoundDrawablesWithIntrinsicBounds(indicatorAnimation, null, null, null);
					analyzeToggle.post(getBlinkRunnable());
				}
				else
				{
					indicatorAnimation.stop();
					analyzeToggle.setCompoundDrawablesWithIntrinsicBounds(indicatorAnimation.getFrame(0), null, null, null);
				}
				analyzeToggle.setEnabled(!analysisRunning || !analysisWaiting);
			}
			else
			{
				analyzeToggle.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Does nothing when no loader with this id exists; the loader must be a BasePuzzleLoader,
	 * which gets the new arguments before forceLoad.
	 */
	protected final void startLoader(int id, Bundle args)
	{
		Loader<?> loader = getSupportLoaderManager().getLoader(id);
		if(loader != null)
		{
			beginLoading();
			((BasePuzzleLoader)loader).setArguments(args);
			loader.forceLoad();
		}
	}
	
	/**************************************/
	/*          Loading state             */
	/**************************************/
	public void beginLoading()
	{
		setNavigationEnabled(false);
		disableFavorite();
		adjustProgress(true);
	}
	
	public void endLoading()
	{
		enableFavorite();
		adjustProgress(false);
		refreshNavigation();
	}
	
	/**************************************/
	/*            Favorites               */
	/**************************************/
	public final void loadPuzzleInfo()
	{
		// Needs a puzzle with an id; the task is kept so onDestroy can cancel it.
		if(puzzle == null || puzzle.id == null) { return; }
		puzzleInfoTask = new FavoriteStatusTask(this, puzzle).execute(new Void[0]);
	}
	
	protected final void enableFavorite()
	{
		favoriteLockCount++;
		if(favoriteLockCount >= 0 && optionsMenu != null)
		{
			optionsMenu.findItem(R.id.mi_favorite).setEnabled(true);
			favoriteLockCount = 0;
		}
	}
	
	protected final void disableFavorite()
	{
		favoriteLockCount--;
		if(optionsMenu != null && optionsMenu.findItem(R.id.mi_favorite).isEnabled())
		{
			optionsMenu.findItem(R.id.mi_favorite).setEnabled(false);
		}
	}
	
	/**
	 * Handles the favorite-name dialog (code 27210). On a unique-constraint conflict it shows a
	 * toast, logs, refreshes favorite info and skips the success steps. On success it updates the
	 * tab bar name when present, calls the hook, refreshes info and informs the delegate.
	 */
	@Override
	public void onInputConfirmed(int type, String value)
	{
		switch(type)
		{
			case 27210:
				final FavoriteItem favorite = new FavoriteItem();
				favorite.name = value;
				favorite.setPuzzleId(puzzle.id.intValue());
				try
				{
					EndGameApplication.getDatabase().addFavorite(favorite);
					View tabBar = findViewById(R.id.tab_bar);
					TextView puzzleName = null;
					if(tabBar != null)
						puzzleName = (TextView)tabBar.findViewById(R.id.puzzle_name);
					if (puzzleName != null)
						puzzleName.setText(favorite.name);
				}
				catch(SQLiteConstraintException e)
				{
					Toast.makeText(this, R.string.puzzle_with_such_name_already_exists, Toast.LENGTH_LONG).show();
					Logger.logErrorWithMessage(TAG + " : Add favorite puzzle", e);
					loadPuzzleInfo();
					break;
				}
				onFavoriteAdded();
				AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Navigate Puzzle Moves",
						"Mark as Favorite Completed", null, 1L).build());
				loadPuzzleInfo();
                if (gameDelegate != null) gameDelegate.onFavoriteAdded(this);
				break;
		}
	}
	
	/**
	 * Hook that runs after a favorite is stored; empty here.
	 */
	protected void onFavoriteAdded()
	{
		
	}
	
	/**
	 * A cancelled dialog refreshes the favorite status, as a confirmed one does.
	 */
	@Override
	public final void onCancelled()
	{
		loadPuzzleInfo();
	}
}
