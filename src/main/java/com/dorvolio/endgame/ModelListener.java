/*
 * Relays game model events to the board view of the owner BoardController. Applied and revoked
 * moves are shown from origin to destination, and a revoke also resets the callback. A selected
 * move is turned around, from destination to origin, and passed to revertMove. Board changes
 * rebuild every piece and the last-move highlight. A compound move becomes a TargetPoint wrapping
 * a point for its inner move.
 */
package com.dorvolio.endgame;

import com.obbebex.endgame.model.BoardListener;
import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.moves.CompoundMove;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.model.moves.PromotionMove;
import com.obbebex.endgame.model.piece.Piece;
import com.obbebex.endgame.ui.utils.chessboard.BoardPoint;
import com.obbebex.endgame.ui.utils.chessboard.TargetPoint;
import com.obbebex.endgame.ui.utils.chessboard.UIPiece;

public final class ModelListener implements BoardListener {

	final BoardController owner;
	/**
	 * When false, applied, revoked and selected moves are ignored, but onBoardChanged still
	 * redraws.
	 */
	public boolean enabled;

	ModelListener(BoardController owner) {
		this.owner = owner;
		this.enabled = true;
	}

	@Override
	public final void onMoveApplied(final Move move) {
		if (this.enabled) {
			notifyListeners(move);
		}
	}

	@Override
	public final void onMoveRevoked(final Move move) {
		if (this.enabled) {
			notifyListeners(move);
			this.owner.callback.onReset();
		}
	}

	@Override
	public final void onMoveSelected(final Move original) {
		if (this.enabled) {
			final BoardPoint point;
			final Move move;
			// The outer move becomes the reversed inner point, tagged with the outer move. The
			// TargetPoint is the inner move reversed and is tagged with the inner move.
			if (original instanceof CompoundMove) {
				move = ((CompoundMove)original).inner;
				final BoardPoint inner = new BoardPoint(original.toSquare, original.fromSquare);
				inner.tag = original;
				point = new TargetPoint(move.toSquare, move.fromSquare, inner);
			} else if (original instanceof PromotionMove) {
				// The pawn's sound plays and the pawn is shown again on the destination before the
				// move is reverted.
				final Piece piece = ((PromotionMove) original).pawn;
				BoardController.playPieceSound(piece, this.owner.preferences.getPiecesTheme(),
						this.owner.board.getContext());
				this.owner.showPromotedPiece(this.owner.board, piece, original.toSquare);
				point = new BoardPoint(original.toSquare, original.fromSquare);
				move = original;
			} else {
				point = new BoardPoint(original.toSquare, original.fromSquare);
				move = original;
			}
			point.tag = move;
			owner.board.revertMove(point);
			this.owner.callback.onReset();
		}
	}

	@Override
	public final void onBoardChanged(final Board board) {
		final UIPiece[] pieces =
				BoardController.createUiPieces(board, this.owner.board, this.owner.preferences.getPiecesTheme());
		this.owner.board.setPieces(pieces);
		if (this.owner.game.isAtFirstMove()) {
			this.owner.board.clearLastMove();
		} else {
			// Highlights the move before currentBoardIndex. For example, index 1 highlights
			// moveHistory entry 0.
			final Move move = this.owner.game.moveHistory.get(this.owner.game.currentBoardIndex - 1);
			this.owner.board.setLastMove(move.fromSquare, move.toSquare);
		}
		this.owner.callback.onReset();
	}

	private void notifyListeners(final Move move) {
		final BoardPoint point;
		// The TargetPoint carries the outer move and the child carries the inner move, both from
		// origin to destination.
		if (move instanceof CompoundMove) {
			final Move inner = ((CompoundMove)move).inner;
			BoardPoint child = new BoardPoint(inner.fromSquare, inner.toSquare);
			child.tag = inner;
			point = new TargetPoint(move.fromSquare, move.toSquare, child);
		} else {
			point = new BoardPoint(move.fromSquare, move.toSquare);
		}
		point.tag = move;
		deliver(point);
	}

	void deliver(BoardPoint point) {
		// When the view is not ready, DelayedRedraw calls deliver again after 50 ms, and this
		// repeats until it is ready.
		if (this.owner.board.ready) {
			this.owner.board.showMove(point);
		} else {
			this.owner.handler.postDelayed(new DelayedRedraw(this, point), 50);
		}
	}
}
