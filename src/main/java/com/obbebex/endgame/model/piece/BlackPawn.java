/*
 * Black pawn rules, with pawns moving toward lower square indices: single push, diagonal capture
 * of a white piece, a double push from rank 6, and en passant. createMove returns one of three
 * kinds of move: a CastlingMove for en passant, a PromotionMove on reaching rank 0, or the
 * ordinary move from BlackPiece, where a double push also records its skipped square as the en
 * passant target. Each result has passed a test that the black king is not left in check.
 */
package com.obbebex.endgame.model.piece;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.moves.CastlingMove;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.model.moves.PromotionMove;

public class BlackPawn extends BlackPiece implements PawnMovable
{
    public BlackPawn ()
    {
        type = 0;
    }

    /**
     * BlackPiece.canMove is not called here; each branch sets its own target rule, so from never
     * equals to.
     */
    @Override
    public final boolean canMove (final Board board, final short from, final short to)
    {
        return
            //pawn move
            (to == from - 8 &&
             board.pieces[to] == null) ||

            //pawn capture
            (to / 8 == from / 8 - 1 &&
             Math.abs (to % 8 - from % 8) == 1 &&
             board.pieces[to] instanceof WhitePiece) ||

            //double push
            canDoublePush (board, from, to) ||

            //en passant
            canEnPassant (board, from, to);
    }

    /**
     * Only the two forward diagonals count, and an empty diagonal square counts too, so guarded
     * squares are reported with nothing to take; the straight push never attacks.
     */
    @Override
    public final boolean canAttack (final Board board, final short from, final short to)
    {
        return //pawn capture
            to / 8 == from / 8 - 1 &&
            Math.abs (to % 8 - from % 8) == 1 &&
            !(board.pieces[to] instanceof BlackPiece);
    }

    @Override
    public final Move createMove (final Board board, final short from, final short to)
    {
        final Move move;

        // En passant is built here without Piece.createMove, so the check test that BlackPiece
        // does is repeated below by hand.
        if (canEnPassant (board, from, to))
        {
            move = new CastlingMove (board.state, from, to);
            move.toggleTurn ();
            move.setEnPassant ((short)-1);
            move.resetHalfMoves ();

            move.apply (board);
            final boolean legal = !board.isBlackKingInCheck ();
            move.undo (board);

            return legal ? move : null;
        }

        move = super.createMove (board, from, to);

        if (move == null)
        {
            return null;
        }

        // Every pawn move resets the half-move count, overriding the increment Piece gives to
        // non-captures.
        move.resetHalfMoves ();

        if (canDoublePush (board, from, to))
        {
            // E.g. 52 to 36 records 44, the square passed over.
            move.setEnPassant ((short)(to + 8));
        }

        //note: en passant returned earlier
        if (to / 8 == 0)
        {
            // The promotion reuses the legality verdict of the ordinary move above, which has the
            // same from and to.
            final Move promotion = new PromotionMove (board.state, from, to);

            promotion.toggleTurn ();
            promotion.setEnPassant ((short)-1);
            promotion.resetHalfMoves ();
            promotion.captured = board.pieces[to];
            // a rook taken on its corner has lost its castling right in the move built above
            promotion.boardAfter.blackCanCastleShort = move.boardAfter.blackCanCastleShort;
            promotion.boardAfter.blackCanCastleLong = move.boardAfter.blackCanCastleLong;

            return promotion;
        }

        return move;
    }

    /**
     * E.g. 52 to 36: rank 6 to rank 4 on file 4, with 44 and 36 both empty.
     */
    private static boolean canDoublePush (final Board board, final short from, final short to)
    {
        return //pawn start rank
            from / 8 == 6 &&
            //double push
            to / 8 == 4 &&
            from % 8 == to % 8 &&
            //clear path
            board.pieces[from - 8] == null &&
            board.pieces[from - 16] == null;
    }

    /**
     * There are two sources: a case inferred from the position when state.inferEnPassant is 1,
     * otherwise state.enPassantTarget, where -1 means none.
     */
    private boolean canEnPassant (final Board board, final short from, final short to)
    {
        //en passant, inferred from the position itself
        if ((board.state.inferEnPassant == 1) &&
            (from / 8 == 3) &&
            (to / 8 == 2) &&
            (Math.abs (from % 8 - to % 8) == 1) &&
            (board.pieces[to] == null))
        {
            // square the enemy pawn started its double push from
            final short target = (short)((to / 8 - 1) * 8 + to % 8);

            // E.g. 28 to 19: target 11 must be empty and 27, beside the pawn on rank 3, must hold
            // a white pawn.
            if ((board.pieces[target] == null) && (board.pieces[(short)(from / 8 * 8 + to % 8)] instanceof WhitePawn))
            {
                return true;
            }
        }

        // The stored target must lie on rank 2, one file from a pawn on rank 3.
        return (board.state.enPassantTarget != -1) &&
               (to == board.state.enPassantTarget) &&
               (from / 8 == 3) &&
               (board.state.enPassantTarget / 8 == 2) &&
               (Math.abs (from % 8 - to % 8) == 1);
    }
}
