/*
 * Black king moves one square in any direction, or castles from square 60 with a two-square jump
 * that createMove packs into a CompoundMove together with the rook's move. Castling needs the
 * matching flag in board.state, isPathClear between the rook corner and 60, and no white attack on
 * the king's start, crossed or landing square. Ordinary king steps go through BlackPiece, which
 * drops moves that leave the black king in check. Castling is built here directly and relies on
 * those attack tests instead.
 */
package com.obbebex.endgame.model.piece;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.moves.CompoundMove;
import com.obbebex.endgame.model.moves.Move;

public class BlackKing extends BlackPiece implements KingMovable
{
    public BlackKing ()
    {
        type = 5;
    }

    @Override
    public final boolean canMove (final Board board, final short from, final short to)
    {
        return super.canMove (board, from, to) &&
               ((Math.abs (from / 8 - to / 8) <= 1 &&
                 Math.abs (from % 8 - to % 8) <= 1) ||
                canCastleQueenside (board, from, to) ||
                canCastleKingside (board, from, to));
    }

    /**
     * Castling is left out, so only the adjacent squares count as attacked.
     */
    @Override
    public final boolean canAttack (final Board board, final short from, final short to)
    {
        return super.canMove (board, from, to) &&
               Math.abs (from / 8 - to / 8) <= 1 &&
               Math.abs (from % 8 - to % 8) <= 1;
    }

    @Override
    public final Move createMove (final Board board, final short from, final short to)
    {
        final Move move;

        // Castling is tested first; Piece.createMove would build only the king's part of the jump.
        if (canCastleQueenside (board, from, to))
        {
            // The rook goes from corner 56 to 59, the square the king crosses on its way to 58.
            final Move rookMove = new Move (board.state, (short)56, (short)59);
            move = new CompoundMove (board.state, (short)60, (short)58, rookMove);
            move.toggleTurn ();
            move.revokeWhiteQueenside ();
            move.revokeWhiteKingside ();
            move.setEnPassant ((short)-1);
            // Castling neither captures nor moves a pawn, so the half-move count grows.
            move.incrementHalfMoves ();
        }
        else if (canCastleKingside (board, from, to))
        {
            // Kingside: the rook goes from 63 to 61 and the king from 60 to 62.
            final Move rookMove = new Move (board.state, (short)63, (short)61);
            move = new CompoundMove (board.state, (short)60, (short)62, rookMove);
            move.toggleTurn ();
            move.revokeWhiteQueenside ();
            move.revokeWhiteKingside ();
            move.setEnPassant ((short)-1);
            move.incrementHalfMoves ();
        }
        else
        {
            move = super.createMove (board, from, to);

            // A null from BlackPiece covers both an impossible step and one that leaves the king
            // in check.
            if (move != null)
            {
                // Any ordinary king step clears both castling rights handled by these revoke
                // calls.
                move.revokeWhiteQueenside ();
                move.revokeWhiteKingside ();
            }
            else
            {
                return null;
            }
        }

        return move;
    }

    /**
     * E.g. 60 to 58 passes only if squares 60, 59 and 58 are all unattacked; one attacked square
     * rejects castling.
     */
    private static boolean canCastleQueenside (final Board board, final short from, final short to)
    {
        return (from == 60) && (to == 58) &&
               board.state.whiteCanCastleLong &&
               board.isPathClear ((short)56, (short)60) &&
               // the king may not start on, cross or land on an attacked square
               !board.isAttackedByWhitePiece ((short)60) &&
               !board.isAttackedByWhitePiece ((short)59) &&
               !board.isAttackedByWhitePiece ((short)58);
    }

    private static boolean canCastleKingside (final Board board, final short from, final short to)
    {
        return (from == 60) && (to == 62) &&
               board.state.whiteCanCastleShort &&
               board.isPathClear ((short)60, (short)63) &&
               // the king may not start on, cross or land on an attacked square
               !board.isAttackedByWhitePiece ((short)60) &&
               !board.isAttackedByWhitePiece ((short)61) &&
               !board.isAttackedByWhitePiece ((short)62);
    }
}
