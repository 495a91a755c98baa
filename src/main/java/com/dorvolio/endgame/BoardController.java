/*
 * Holds the state that both helper objects work from, since each is built with this controller:
 * the game, the callback, the pending promotion, the engine's move hints and the busy, replay and
 * silent flags. attach must run before board input works, because it hands the input to the event
 * handler and the preferences to the view. setGame then installs the notifier as the game's
 * listener and draws the position. animateMove and revertMove only call into the game, so what the
 * board shows depends on that listener; beginUpdate and endUpdate bracket bulk changes to the
 * game.
 */
package com.dorvolio.endgame;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.view.WindowManager;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.GameState;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.model.moves.PromotionMove;
import com.obbebex.endgame.model.piece.Piece;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.preferences.BackgroundType;
import com.obbebex.endgame.ui.BaseChessActivity;
import com.obbebex.endgame.ui.utils.chessboard.ChessBoardWithFigures;
import com.obbebex.endgame.ui.utils.chessboard.PieceColor;
import com.obbebex.endgame.ui.utils.chessboard.UIPiece;
import com.obbebex.endgame.utils.ChessPieceImages;

import java.util.ArrayList;

/**
 * Joins a game to the board view: the game's changes are shown on the board (ModelListener), the
 * user's input on the board is played in the game (BoardEventHandler), and the activity hears of
 * both through the callback.
 */
public final class BoardController {

	/** Piece types 0 to 5 are the side that moves up the board (FEN upper case, white). */
	private static final int FIRST_BLACK_TYPE = 6;

	public final ChessBoardWithFigures board;
	public GameState game;
	public final AppPreferences preferences = AppPreferences.getInstance();
	public GameCallback callback;
	final Handler handler;
	public final ModelListener notifier = new ModelListener(this);
	/**
	 * Private: the board's input reaches it only after attach sets it as the action listener.
	 */
	private final BoardEventHandler eventHandler = new BoardEventHandler(this);
	/** A promotion the user made that waits for the chosen piece. */
	public PromotionMove lastPromotionMove;
	public ArrayList<ChessBoardWithFigures.MoveHint> moveHints;
	public boolean busy;
	public boolean moveReplayed;
	public boolean silent;

	public BoardController(Handler handler, ChessBoardWithFigures board) {
		this.handler = handler;
		this.board = board;
	}

	/** Takes the board's input and applies the display settings to it. */
	public void attach(BaseChessActivity activity) {
		board.setActionListener(eventHandler);
		if (preferences.isKeepScreenOn()) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		board.setCoordinatesEnabled(preferences.isShowBoardCoordinates());
		board.setCoordinateColors(preferences.getLightCoordinatesColor(), preferences.getDarkCoordinatesColor());
		// Reads the raw preference, which defaults to RESOURCE when missing, so only an explicit
		// COLOR choice uses plain square colours instead of the theme.
		if (BackgroundType.COLOR.toString().equals(preferences.prefs.getString("BoardBackgroundType", BackgroundType.RESOURCE.toString()))) {
			board.setSquareColors(preferences.getLightSquaresColor(), preferences.getDarkSquaresColor());
		} else {
			board.setBoardTheme(preferences.getBoardTheme());
		}
		board.showLastMove = preferences.isShowLastMoveHighlight();
		board.showPossibleMoves = preferences.isShowPossibleMoves();
		board.setLastMoveColor(preferences.getLastMoveColor());
		board.setPossibleMovesColor(preferences.getPossibleMovesColor());
		board.setWrongMoveColor(preferences.getWrongMoveColor());
		board.setFileAndRankHighlightColor(preferences.isHighlightFileAndRank()
				? preferences.getFileAndRankHighlightColor() : Color.TRANSPARENT);
		board.setMoveHintsEnabled(preferences.isAnalyzeHints());
		board.setMoveHintMaxNumber(preferences.getAnalyzeHintsNumber());
		// Cleared first, so calling attach again does not append a second set of paints.
		board.hintPaintsPrimary.clear();
		board.hintPaintsSecondary.clear();
		for (int i = 0; i < preferences.getAnalyzeHintsNumber(); i++) {
			// later lines are drawn fainter
			int alpha = Math.max(64, 255 - 48 * i);
			board.hintPaintsPrimary.add(ChessBoardWithFigures.createFillPaint(preferences.getLightAnalyzeArrowColor(), alpha));
			board.hintPaintsSecondary.add(ChessBoardWithFigures.createFillPaint(preferences.getDarkAnalyzeArrowColor(), alpha));
		}
		// Reinstalls the notifier on a game set earlier, so its changes reach this board.
		if (game != null) {
			game.listener = notifier;
		}
		if (moveHints != null) {
			board.setMoveHints(moveHints);
		}
		// the pieces are drawn anew, in the piece colours set meanwhile
		board.refresh();
	}

	/** Shows the game on the board; restoring also brings back the engine's arrows. */
	public void setGame(GameState game, boolean restoring) {
		this.game = game;
		game.listener = notifier;
		notifier.onBoardChanged(game.board);
		// A new game does not show the stored hints; only restoring puts the saved arrows back.
		if (restoring && moveHints != null) {
			board.setMoveHints(moveHints);
		}
	}

	/** Stops showing the game's changes, e.g. while a puzzle and its solution are loaded. */
	public void beginUpdate() {
		notifier.enabled = false;
	}

	/** Shows the game's changes again, starting from its whole position. */
	public void endUpdate() {
		notifier.enabled = true;
		// enabled is set first, so the whole-position notification that follows is not suppressed
		// like those sent during the update.
		if (game != null) {
			game.notifyBoardChanged();
		}
	}

	public void redraw() {
		board.invalidateBoard();
	}

	/** Puts the game's position on the board again. */
	public void refreshBoard() {
		// Needs a game: before setGame, game is null and this throws NullPointerException.
		notifier.onBoardChanged(game.board);
	}

	public void setPlayMode(int playMode) {
		board.setStatus(playMode);
	}

	/** Plays a move of the game on the board, e.g. the opponent's answer. */
	public void animateMove(Move move) {
		game.applyMove(move);
	}

	/** Takes back the move just played, moving it back on the board. */
	public void revertMove() {
		game.undoMove();
	}

	/** Shows the piece on the square, e.g. the piece a pawn was promoted to. */
	public void showPromotedPiece(ChessBoardWithFigures board, Piece piece, Short square) {
		// square is boxed so a caller can pass null; if either argument is null, the board is left
		// untouched. Otherwise only that one square is replaced and redrawn.
		if (piece != null && square != null) {
			board.pieces[square] = createUiPiece(piece);
			board.invalidateBoard();
		}
	}

	/** Puts a piece that a move had taken back on its square. */
	public void restoreCapturedPiece(ChessBoardWithFigures board, Piece piece, short square) {
		showPromotedPiece(board, piece, square);
	}

	/** A short click for a piece put on the board other than by a move, when sound is on. */
	static void playPieceSound(Piece piece, short theme, Context context) {
		// The sound is the system key-click effect for every piece; a null piece plays nothing.
		if (piece != null && AppPreferences.getInstance().isSoundEnabled()) {
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
		}
	}

	/** The board's pieces for the position, in the given piece set. */
	static UIPiece[] createUiPieces(Board position, ChessBoardWithFigures board, short theme) {
		ChessPieceImages images = ChessPieceImages.getInstance();
		UIPiece[] pieces = new UIPiece[64];
		// Indices run 0 to 63 in the same order as position.pieces, so square numbers carry over
		// unchanged, and empty squares stay null.
		for (int square = 0; square < 64; square++) {
			Piece piece = position.pieces[square];
			if (piece != null) {
				pieces[square] = createUiPiece(piece);
				// Themes at or above the image set's minLevel switch the piece to that set's image
				// for its type; lower themes keep the piece as createUiPiece made it.
				if (theme >= images.minLevel) {
					pieces[square].imgResId = images.getThemeResourceId(piece.type);
				}
			}
		}
		return pieces;
	}

	private static UIPiece createUiPiece(Piece piece) {
		// Example: type 4 gives WHITE, and type 6 or above gives BLACK.
		return new UIPiece(piece.type, 0, piece.type < FIRST_BLACK_TYPE ? PieceColor.WHITE : PieceColor.BLACK);
	}
}
