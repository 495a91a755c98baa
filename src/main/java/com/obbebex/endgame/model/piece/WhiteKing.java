/*
 * White king moves one square in any direction, or castles from square 4 with a two-square jump
 * that createMove packs into a CompoundMove together with the rook's move. Castling needs the
 * matching flag in board.state, isPathClear between the king square and the rook corner, and no
 * black attack on the king's start, crossed or landing square. Ordinary king steps go through
 * WhitePiece, which drops moves that leave the white king in check. Castling is built here
 * directly and relies on those attack tests instead.
 */
package com.obbebex.endgame.model.piece;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.moves.CompoundMove;
import com.obbebex.endgame.model.moves.Move;

public class WhiteKing extends WhitePiece implements KingMovable
{
    public WhiteKing ()
    {
        type = 11;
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
            // The rook goes from corner 0 to 3, the square the king crosses on its way to 2.
            final Move rookMove = new Move (board.state, (short)0, (short)3);
            move = new CompoundMove (board.state, (short)4, (short)2, rookMove);
            move.toggleTurn ();
            move.revokeBlackQueenside ();
            move.revokeBlackKingside ();
            move.setEnPassant ((short)-1);
            move.incrementHalfMoves ();
            // Castling bypasses WhitePiece.createMove, so the full-move increment that WhitePiece
            // gives ordinary moves is added here.
            move.incrementFullMoves ();
        }
        else if (canCastleKingside (board, from, to))
        {
            // Kingside: the rook goes from 7 to 5 and the king from 4 to 6.
            final Move rookMove = new Move (board.state, (short)7, (short)5);
            move = new CompoundMove (board.state, (short)4, (short)6, rookMove);
            move.toggleTurn ();
            move.revokeBlackQueenside ();
            move.revokeBlackKingside ();
            move.setEnPassant ((short)-1);
            move.incrementHalfMoves ();
            move.incrementFullMoves ();
        }
        else
        {
            move = super.createMove (board, from, to);

            // A null from WhitePiece covers both an impossible step and one that leaves the king
            // in check.
            if (move != null)
            {
                // Any ordinary king step clears both castling rights handled by these revoke
                // calls.
                move.revokeBlackQueenside ();
                move.revokeBlackKingside ();
            }
            else
            {
                return null;
            }
        }

        return move;
    }

    /**
     * E.g. 4 to 2 passes only if squares 4, 3 and 2 are all unattacked; one attacked square
     * rejects castling.
     */
    private static boolean canCastleQueenside (final Board board, final short from, final short to)
    {
        return (from == 4) && (to == 2) &&
               board.state.blackCanCastleLong &&
               board.isPathClear ((short)0, (short)4) &&
               // the king may not start on, cross or land on an attacked square
               !board.isAttackedByBlackPiece ((short)4) &&
               !board.isAttackedByBlackPiece ((short)3) &&
               !board.isAttackedByBlackPiece ((short)2);
    }

    private static boolean canCastleKingside (final Board board, final short from, final short to)
    {
        return (from == 4) && (to == 6) &&
               board.state.blackCanCastleShort &&
               board.isPathClear ((short)4, (short)7) &&
               // the king may not start on, cross or land on an attacked square
               !board.isAttackedByBlackPiece ((short)4) &&
               !board.isAttackedByBlackPiece ((short)5) &&
               !board.isAttackedByBlackPiece ((short)6);
    }
}
