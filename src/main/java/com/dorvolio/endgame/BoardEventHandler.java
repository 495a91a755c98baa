/*
 * Turns touches and move animations on the board into moves of owner's game. onFigureSelected
 * lists the target squares of legal moves from a square, and onBoardTouched finds the legal move
 * for a from/to pair and either applies it or parks it as a promotion. onHintShown and
 * onHintHidden react when the board view shows or takes back a move point. A TargetPoint is held
 * in pendingMove until its target point is shown, and only then is the move scheduled.
 * scheduleMove either commits at once or posts a MoveRunnable through the callback, which later
 * calls commitMove. The handler reads and writes owner's game, callback, preferences, busy and
 * lastPromotionMove.
 */
package com.dorvolio.endgame;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.moves.CastlingMove;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.model.moves.PromotionMove;
import com.obbebex.endgame.model.piece.Piece;
import com.obbebex.endgame.model.piece.QueenMovable;
import com.obbebex.endgame.ui.utils.chessboard.BoardEventListener;
import com.obbebex.endgame.ui.utils.chessboard.BoardPoint;
import com.obbebex.endgame.ui.utils.chessboard.ChessBoardWithFigures;
import com.obbebex.endgame.ui.utils.chessboard.TargetPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The visitor for the various kinds of user input on the board.
 */
final class BoardEventHandler implements BoardEventListener {

	/**
	 * Destination squares of the legal moves from the last selected square. The same list is
	 * cleared and refilled on each selection and then handed to the board view.
	 */
	private List<Short> legalTargets;
	/**
	 * The first half of a two-step point. It is set when a TargetPoint is shown and cleared once
	 * that point's target has been shown and the move scheduled.
	 */
	private TargetPoint pendingMove;

	/**
	 * The outer controller.
	 */
	final BoardController owner;

	/**
	 * Constructs a BoardEventListener associated with a given BoardController.
	 */
	BoardEventHandler(final BoardController owner) {
		this.owner = owner;
		this.legalTargets = new ArrayList<Short>();
	}

	@Override
	public final void onFigureSelected(final ChessBoardWithFigures board, final short square) {
		this.legalTargets.clear();
		// For a negative square the loop is skipped, so board.setMoves receives an empty list.
		if (square >= 0) {
			for (Move move : owner.game.legalMoves) {
				if (square == move.fromSquare) {
					this.legalTargets.add(move.toSquare);
				}
			}
		}
		board.setMoves(this.legalTargets);
	}

	@Override
	public final void onBoardTouched(final short from, final short to) {
		// The first legal move whose from and to squares both match is taken.
		Move selected = null;
		for (final Move move : owner.game.legalMoves) {
			if (move.fromSquare == from && move.toSquare == to) {
				selected = move;
				break;
			}
		}
		// Setting valid to false marks the move as not yet committed, so scheduleMove may defer
		// it. commitMove sets it back to true.
		selected.valid = false;
		selected.playerMove = true;
		// Promotions are parked in owner.lastPromotionMove instead of being applied here.
		if (selected instanceof PromotionMove) {
			owner.lastPromotionMove = (PromotionMove) selected;
			// The busy flag passed is the side to move on the board before the promotion.
			owner.callback.onBusyChanged(selected.boardBefore.whiteTurn);
		} else {
			owner.game.applyMove(selected);
		}
	}

	@Override
	public final void onHintShown(final ChessBoardWithFigures board, BoardPoint source) {
		board.initBoardView();
		board.clearMoveHints();

		final Move move = (Move) source.tag;
		if (move instanceof CastlingMove) {
			board.removePiece(((CastlingMove)move).rookSquare());
		} else if (move instanceof PromotionMove) {
			final Piece item = ((PromotionMove) move).promoted;
			Short square = null;
			final Board chessboard = owner.game.board;
			if (item != null) {
				// Scans the board for the very same object as the promoted piece, by identity.
				// square stays null when the piece is absent or item is null.
				for (short pos = 0; pos < chessboard.pieces.length; pos++) {
					if (chessboard.pieces[pos] == item) {
						square = pos;
						break;
					}
				}
			}

            BoardController.playPieceSound(item, owner.preferences.getPiecesTheme(), board.getContext());
			owner.showPromotedPiece(board, item, square);
		}

		// Second half of a two-step point: once the pending TargetPoint's target is shown, the
		// pending point itself is scheduled without the promotion flag and then notified.
		if (pendingMove != null && source == pendingMove.target) {
			source = pendingMove;
			scheduleMove(source, false);
			pendingMove = null;
		} else {
			board.setLastMove(source.column, source.row);
			// A TargetPoint is only remembered here. Scheduling and the sound notification wait
			// until its target is shown.
			if (source instanceof TargetPoint) {
				pendingMove = (TargetPoint) source;
				return;
			} else {
				// The flag is true only for a promotion whose promoted piece is not QueenMovable.
				scheduleMove(source, move instanceof PromotionMove &&
						!(((PromotionMove)move).promoted instanceof QueenMovable));
			}
		}
		// After the pending branch, source is the TargetPoint, so the outer move is the one
		// notified.
		notifyMoved((Move)source.tag);
	}

	@Override
	public final void onHintHidden(final ChessBoardWithFigures board, final BoardPoint point) {
		final Move move = (Move) point.tag;
		if (move instanceof CastlingMove) {
			// For castling, the captured field is restored on the rook square. For other moves, a
			// captured piece is restored on the destination square.
			final short rookSquare = ((CastlingMove)move).rookSquare();
			final Piece piece = ((CastlingMove)move).captured;
			owner.restoreCapturedPiece(board, piece, rookSquare);
		} else if (move.captured != null) {
			owner.restoreCapturedPiece(board, move.captured, move.toSquare);
		}

		// The highlight goes back to the move before currentBoardIndex. For example, index 3
		// highlights moveHistory entry 2. At the first move the highlight is cleared.
		if (!owner.game.isAtFirstMove()) {
			final Move prev = owner.game.moveHistory.get(owner.game.currentBoardIndex - 1);
			board.setLastMove(prev.fromSquare, prev.toSquare);
		} else {
			board.clearLastMove();
		}
		// A TargetPoint gets no sound notification, which keeps a two-step point from being
		// notified twice.
		if (!(point instanceof TargetPoint)) {
			notifyMoved(move);
		}
	}

	/**
	 * Schedules a pending move event either immediately or after user confirmation
	 * if user prefers to confirm all turns.
	 *
	 * @param node                the move point that user performs.
	 * @param scheduleForNextTime flag passed on to {@link GameCallback#onPieceMoved}.
	 */
	private void scheduleMove(final BoardPoint node, final boolean scheduleForNextTime) {
		final Move move = (Move)node.tag;
		// Deferral happens only when the confirmation preference is on, the move is not yet valid
		// and the controller is not busy. In that case the MoveRunnable calls commitMove later
		// with the same arguments.
		if (owner.preferences.isTurnOnMoveConfirmationDialog() && !move.valid && !owner.busy) {
			owner.callback.post(new MoveRunnable(this, node, scheduleForNextTime));
		} else {
			commitMove(node, scheduleForNextTime);
		}
	}

	/**
	 * Marks the move valid, so a later scheduleMove for it commits at once, and reports it. With
	 * no callback, only the flag changes.
	 */
	protected final void commitMove(final BoardPoint node, final boolean scheduleForNextTime) {
		final Move move = (Move)node.tag;
		move.valid = true;
		if (owner.callback != null) {
			owner.callback.onPieceMoved(move, scheduleForNextTime);
		}
	}

	/**
	 * Sound notification goes out only when sound is enabled and a callback exists.
	 */
	private void notifyMoved(final Move move) {
		if (owner.preferences.isSoundEnabled() && owner.callback != null) {
			owner.callback.onPieceChanged(move);
		}
	}
}
