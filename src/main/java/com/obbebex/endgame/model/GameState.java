/*
 * Keeps one chess game with a cursor into its played moves, so the user can step back and forth.
 * setBoard, makeMove and undoMove change the board and then always run recalculate and
 * refreshPosition in that order, because the status is read from the fresh legal moves. makeMove
 * and applyMove cut off any moves after the cursor before playing, while undoMove only moves the
 * cursor and keeps them. The listener hears of applied and undone moves, and of board changes only
 * when notifyBoardChanged is called.
 */
package com.obbebex.endgame.model;

import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.model.moves.PromotionMove;
import com.obbebex.endgame.model.piece.BishopMovable;
import com.obbebex.endgame.model.piece.BlackPiece;
import com.obbebex.endgame.model.piece.KingMovable;
import com.obbebex.endgame.model.piece.KnightMovable;
import com.obbebex.endgame.model.piece.Piece;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A game: the board, the legal moves of the side to move, the moves played with a cursor into
 * them, and the status. The upper-case (FEN white) pieces are the Black* classes.
 */
public final class GameState implements Serializable {

    public Board board = new Board();
    /** The legal moves of the side to move in the position at the cursor. */
    public List<Move> legalMoves = new ArrayList<Move>();
    /** The moves played; the first currentBoardIndex of them are on the board. */
    public List<Move> moveHistory = new ArrayList<Move>();
    /**
     * Ranges from 0, the start position, to moveHistory.size(), the position after the last move
     * played.
     */
    public short currentBoardIndex;
    public GameStatus status = GameStatus.NORMAL;
    /** True when the user plays black (the opponent, answering from the solution, plays white). */
    public boolean aiOpponentPlaysWhite;
    /**
     * Transient, so it is null after deserialization until set again; every use checks for null.
     */
    public transient BoardListener listener;

    /** Starts from its own copy of this position, with no moves played. */
    public final void setBoard(Board board) {
        // The copy keeps the moves played here off the caller's board.
        this.board = board.copy();
        moveHistory.clear();
        currentBoardIndex = 0;
        recalculate();
        refreshPosition();
    }

    /** Plays the move at the cursor, dropping the moves after it, and tells the listener. */
    public final void applyMove(Move move) {
        makeMove(move);
        if (listener != null) {
            listener.onMoveApplied(move);
        }
    }

    /** Plays the move at the cursor, dropping the moves after it, without telling the listener. */
    public final void makeMove(Move move) {
        // Example: with five moves and the cursor at 3, moves 4 and 5 are dropped, and the new one
        // becomes move 4.
        while (moveHistory.size() > currentBoardIndex) {
            moveHistory.remove(moveHistory.size() - 1);
        }
        move.apply(board);
        moveHistory.add(move);
        currentBoardIndex++;
        recalculate();
        refreshPosition();
    }

    /**
     * Takes back the move before the cursor; it stays in the history for replaying. The listener
     * hears of it as the move to play backwards.
     */
    public final void undoMove() {
        if (isAtFirstMove()) {
            return;
        }
        // The pre-decrement reads index currentBoardIndex - 1, the last move on the board, and
        // leaves the cursor before it.
        Move move = moveHistory.get(--currentBoardIndex);
        move.undo(board);
        recalculate();
        refreshPosition();
        if (listener != null) {
            listener.onMoveSelected(move);
        }
    }

    public final boolean isAtFirstMove() {
        return currentBoardIndex == 0;
    }

    public final boolean isAtLastMove() {
        return currentBoardIndex >= moveHistory.size();
    }

    /**
     * The legal move from one square to another, or null. A promotion gets the piece of the given
     * class, or stays without one when the class is null.
     */
    public final Move findMove(short from, short to, Class<?> promotionClass) {
        for (Move move : legalMoves) {
            if (move.fromSquare == from && move.toSquare == to) {
                // The piece is set on the instance held in legalMoves, which is also the object
                // returned.
                if (move instanceof PromotionMove && promotionClass != null) {
                    ((PromotionMove) move).createPromotionPiece(promotionClass);
                }
                return move;
            }
        }
        return null;
    }

    /** Generates the legal moves of the side to move. */
    public final void recalculate() {
        List<Move> moves = new ArrayList<Move>();
        for (short from = 0; from < 64; from++) {
            Piece piece = board.pieces[from];
            // Pieces of the Black* classes move when whiteTurn is true, the others when it is
            // false; for each of them every target square is tried, and createMove returns null
            // for those it rejects.
            if (piece == null || (piece instanceof BlackPiece) != board.state.whiteTurn) {
                continue;
            }
            for (short to = 0; to < 64; to++) {
                Move move = piece.createMove(board, from, to);
                if (move != null) {
                    moves.add(move);
                }
            }
        }
        legalMoves = moves;
    }

    /** Sets the status from the legal moves, the check, the move clock and the material. */
    public final void refreshPosition() {
        // The king is chosen with the same Black/White swap as in recalculate: with whiteTurn set,
        // isBlackKingInCheck is asked.
        boolean check = board.state.whiteTurn ? board.isBlackKingInCheck() : board.isWhiteKingInCheck();
        // An empty move list is tested first, so a mate or stalemate reached at ply 100 is
        // reported as such and not as a draw.
        if (legalMoves.isEmpty()) {
            status = check ? GameStatus.CHECKMATE : GameStatus.STALEMATE;
        } else if (board.state.ply >= 100) {
            status = GameStatus.DRAW_50_MOVE;
        } else if (isMaterialInsufficient()) {
            status = GameStatus.DRAW_INSUFFICIENT_MATERIAL;
        } else {
            status = check ? GameStatus.CHECK : GameStatus.NORMAL;
        }
    }

    public final boolean isGameOver() {
        // CHECK and NORMAL are the only statuses in which play goes on.
        return status != GameStatus.NORMAL && status != GameStatus.CHECK;
    }

    public final void notifyBoardChanged() {
        if (listener != null) {
            listener.onBoardChanged(board);
        }
    }

    /** Kings alone, or with a single bishop or knight beside them. */
    private boolean isMaterialInsufficient() {
        int minorPieces = 0;
        for (Piece piece : board.pieces) {
            // Kings are skipped; any piece that is neither bishop- nor knight-movable makes the
            // method return false at once.
            if (piece == null || piece instanceof KingMovable) {
                continue;
            }
            if (!(piece instanceof BishopMovable || piece instanceof KnightMovable)) {
                return false;
            }
            minorPieces++;
        }
        // Zero or one minor piece counts as insufficient; two, even of one side, do not.
        return minorPieces <= 1;
    }
}
