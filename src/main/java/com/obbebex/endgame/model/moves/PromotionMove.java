/*
 * Pawn promotion. createPromotionPiece must be called before apply, which throws when no piece has
 * been chosen. It builds the new piece by reflection from a class. Apply puts that piece on the
 * destination, keeps the pawn from the source square, and installs the after state. Undo
 * reinstalls the before state, returns the pawn to its square and puts captured back on the
 * destination.
 */
package com.obbebex.endgame.model.moves;

import com.crashlytics.android.Crashlytics;
import com.obbebex.endgame.model.piece.BishopMovable;
import com.obbebex.endgame.model.piece.BlackPiece;
import com.obbebex.endgame.model.piece.BlackQueen;
import com.obbebex.endgame.model.piece.KnightMovable;
import com.obbebex.endgame.model.piece.Piece;
import com.obbebex.endgame.model.piece.QueenMovable;
import com.obbebex.endgame.model.piece.RookMovable;
import com.obbebex.endgame.model.piece.WhitePiece;
import com.obbebex.endgame.model.piece.WhiteQueen;
import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.BoardState;

public final class PromotionMove extends Move {

	public Class<?> promotionClass;
	public Piece promoted;
	public Piece pawn;

	public PromotionMove(BoardState boardState, short fromSquare, short toSquare) {
		super(boardState, fromSquare, toSquare);
	}

	/**
	 * A null class clears the choice and returns null. Otherwise the class is instantiated. Any
	 * instance that is not queen-, rook-, knight- or bishop-movable, or whose colour does not
	 * match the rule (BlackPiece while whiteTurn is set, WhitePiece otherwise), is replaced by a
	 * queen. If reflection fails, the exception is logged and the previous promoted value is
	 * returned unchanged.
	 */
	public final Piece createPromotionPiece(Class<?> promotionClass) {
		try {
			this.promotionClass = promotionClass;
			if (this.promotionClass == null) {
				this.promoted = null;
				return this.promoted;
			}
			Object piece = this.promotionClass.newInstance();
			// accept only a promotable piece of the moving side, otherwise fall back to a queen
			if (((piece instanceof QueenMovable)
					|| (piece instanceof RookMovable)
					|| (piece instanceof KnightMovable)
					|| (piece instanceof BishopMovable))
					&& (((boardBefore.whiteTurn)
					&& (piece instanceof BlackPiece))
					|| ((!boardBefore.whiteTurn)
					&& (piece instanceof WhitePiece))))
				this.promoted = (Piece) piece;
			else
				if (boardBefore.whiteTurn) {
					// The fallback queen's colour follows the same whiteTurn rule as the check
					// above.
					this.promoted = new BlackQueen();
				} else
					this.promoted = new WhiteQueen();
		} catch (IllegalAccessException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		} catch (InstantiationException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		}
		return this.promoted;
	}

	@Override
	public final void apply(Board board) {
		if (this.promoted == null) {
			throw new RuntimeException("No Promotion");
		}
		board.pieces[toSquare] = this.promoted;
		this.pawn = board.pieces[fromSquare];
		board.pieces[fromSquare] = null;
		board.state = this.boardAfter;
	}

	@Override
	public final void undo(Board board) {
		board.state = this.boardBefore;
		board.pieces[fromSquare] = this.pawn;
		board.pieces[toSquare] = this.captured;
	}
}
