/*
 * Holds a chess position as a 64-slot piece array plus a BoardState. It provides square
 * arithmetic, path checks and attack and check tests. Attack tests scan every square and delegate
 * to each piece's canAttack, which receives this board so pieces can call isPathClear.
 */
package com.obbebex.endgame.model;

import com.obbebex.endgame.model.piece.BlackKing;
import com.obbebex.endgame.model.piece.BlackPiece;
import com.obbebex.endgame.model.piece.Piece;
import com.obbebex.endgame.model.piece.WhiteKing;
import com.obbebex.endgame.model.piece.WhitePiece;

import java.io.Serializable;

// Board representation as object

public final class Board implements Serializable {

	/**
	 * Indexed by square, where square = row * 8 + column; a null slot is an empty square.
	 */
	public Piece[] pieces;
	public BoardState state;

	public final Board copy() {
        Board board = new Board();
        board.state = this.state.copy();
		// Array clone copies references, so the copy shares Piece objects with this board, while
		// the BoardState is copied field by field.
		board.pieces = this.pieces.clone();
        return board;
    }

    @Override
    public final Object clone() {
        return copy();
    }

	public static short getRow(short square) {
		// Square 13 gives row 13 / 8 = 1 and column 13 % 8 = 5; toSquare(1, 5) returns 13.
		return (short) (square / 8);
	}

	public static short getColumn(short square) {
		return (short) (square % 8);
	}

	public static short toSquare(short row, short column) {
		return (short) (row * 8 + column);
	}

	// CHECK IF SQUARE IS LIGHT OR DARK
	public static boolean isLightSquare(short position) {
		// A square counts as light when row plus column is even. Square 0 gives 0, which is light;
		// square 1 gives 1, which is dark.
		return ((getColumn(position) + getRow(position)) & 1) == 0;
	}

	// ISCLEARPATH
	public final boolean isPathClear(short from, short to) {
        // Steps along the sign of the row and column differences and tests only the squares
        // strictly between from and to; the endpoints are never checked. From 0 to 18, the step is
        // (1, 1), so only square 9 is tested.
        short rowDiff = ChessNotation.sign((short) (getRow(to) - getRow(from)));
        short columnDiff = ChessNotation.sign((short) (getColumn(to) - getColumn(from)));
		int row = getRow(from) + rowDiff;
		int column = getColumn(from) + columnDiff;

		while (row != getRow(to) || column != getColumn(to)) {
			int square = toSquare((short) row, (short) column);

			if (pieces[square] != null) {
				return false;
			}

			row += rowDiff;
			column += columnDiff;
		}

		return true;
	}

	// Whether a black piece attacks the square
	public final boolean isAttackedByBlackPiece(short square) {
		boolean result = false;

		// Scans all 64 squares and stops at the first black piece whose canAttack reports the
		// square.
		for (int i = 0, length = 64; i < length; i++) {
			Piece piece = pieces[i];

            if (piece instanceof BlackPiece) {
                if (piece.canAttack(this, (short) i, square)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	// Whether a white piece attacks the square
	public final boolean isAttackedByWhitePiece(short square) {
		boolean result = false;

		for (int i = 0, length = 64; i < length; i++) {
			Piece piece = pieces[i];

            if (piece instanceof WhitePiece) {
                if (piece.canAttack(this, (short) i, square)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	// IS BLACK KING ATTACKED
	public final boolean isBlackKingInCheck() {
		// Uses the first black king found; a board with no black king reports no check.
		for (int i = 0, length = 64; i < length; i++) {
			if (pieces[i] instanceof BlackKing) {
				return isAttackedByWhitePiece((short) i);
			}
		}

		return false;
	}

	// IS WHITE KING ATTACKED
	public final boolean isWhiteKingInCheck() {
		for (int i = 0, length = 64; i < length; i++) {
			if (pieces[i] instanceof WhiteKing) {
                return isAttackedByBlackPiece((short) i);
			}
		}

		return false;
	}

	@Override
	public final String toString() {
		final StringBuffer res = new StringBuffer();
		final String newLine = System.getProperty("line.separator");

		// Lists every slot as "[i] piece", separated by a semicolon and the platform line
		// separator; empty slots print as null.
		if (pieces.length > 0) {
			res.append("[0] " + pieces[0]);

			for (int i = 1; i < pieces.length; i++) {
				res.append(";" + newLine);
				res.append("[" + i + "] " + pieces[i]);
			}
		}

		return res.toString();
	}

    /**
     * Starts from an empty board with white to move, all four castling rights, no en passant
     * target (-1), ply 0 and move count 1.
     */
    public Board() {
        this.pieces = new Piece[64];
        this.state = new BoardState();
        this.state.whiteTurn = true;
        this.state.whiteCanCastleShort = this.state.whiteCanCastleLong =
                this.state.blackCanCastleShort = this.state.blackCanCastleLong = true;
        this.state.enPassantTarget = -1;
        this.state.ply = 0;
        this.state.moveCount = 1;
    }

    /**
     * Stores the given array and state directly without copying them, so later changes to either
     * are visible through this board.
     */
    public Board(Piece[] pieces, BoardState state) {
        this.pieces = pieces;
        this.state = state;
    }

}
