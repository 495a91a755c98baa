/*
 * Checks the move rules through ChessNotation and GameState together: a FEN is read into a
 * GameState, moves are parsed from coordinate or PGN text against that position, GameState applies
 * and undoes them and keeps its status and legal moves current, and toFen writes the board back
 * for comparison. The helpers load and play chain these steps, so every test starts from a FEN and
 * feeds its moves as text. Squares are indexed row by row from a8 as 0 to h1 as 63, so e2 is (8 -
 * 2) * 8 + 4 = 52.
 */
package com.obbebex.endgame.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obbebex.endgame.model.moves.CompoundMove;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.model.moves.PromotionMove;
import com.obbebex.endgame.model.piece.BlackKnight;
import com.obbebex.endgame.model.piece.BlackPawn;
import com.obbebex.endgame.model.piece.BlackRook;

import org.junit.Test;

/** The chess rules the puzzles rest on, through ChessNotation and GameState. */
public class ChessRulesTest {

    /**
     * A fresh GameState for each position, so no test sees another's history; loadFen fills the
     * given game in place.
     */
    private static GameState load(String fen) {
        GameState game = new GameState();
        ChessNotation.loadFen(game, fen);
        return game;
    }

    /**
     * The move is parsed against the current position before it is applied, so the text must fit
     * the game as it stands; a move the parser rejects stops the test with its exception.
     */
    private static void play(GameState game, String move) {
        game.applyMove(ChessNotation.parseCoordinateMove(game, move));
    }

    @Test
    public void fenIsReadAndWrittenBack() {
        // Each FEN must come back unchanged, so castling rights, an en passant square and non-zero
        // clocks all survive loading and writing.
        for (String fen : new String[] {
                "r3k2r/8/8/8/8/8/8/R3K2R w KQkq - 0 1",
                "8/8/8/3pP3/8/8/8/4K2k w - d6 0 37",
                "8/1p6/8/8/8/8/6P1/k6K b - - 12 60"}) {
            assertEquals(fen, ChessNotation.toFen(load(fen).board));
        }
        GameState game = load("4k3/8/8/8/8/8/4P3/4K3 w - - 0 1");
        assertTrue(game.board.pieces[52] instanceof BlackPawn); // e2 holds the white (upper-case) pawn
        // The expected FEN records e3, the en passant target that the double push leaves behind.
        play(game, "e2e4");
        assertEquals("4k3/8/8/8/4P3/8/8/4K3 b - e3 0 2", ChessNotation.toFen(game.board));
    }

    @Test(expected = IllegalArgumentException.class)
    public void fenWithUnknownSideToMoveIsRefused() {
        load("4k3/8/8/8/8/8/8/4K3 x - - 0 1");
    }

    @Test
    public void castlingFollowsTheRightsAndAttacks() {
        GameState game = load("r3k2r/8/8/8/8/8/8/R3K2R w KQkq - 0 1");
        // Castling is accepted in coordinate form as O-O and comes back as a CompoundMove, so the
        // king and the rook move as one step.
        Move shortCastle = ChessNotation.parseCoordinateMove(game, "O-O");
        assertTrue(shortCastle instanceof CompoundMove);
        game.applyMove(shortCastle);
        // After short castling the king stands on g1 (7 * 8 + 6 = 62) and the rook on f1 (61);
        // both white rights are dropped and the halfmove clock reads 1.
        assertTrue(game.board.pieces[62] != null && game.board.pieces[61] instanceof BlackRook);
        assertEquals("r3k2r/8/8/8/8/8/8/R4RK1 b kq - 1 1", ChessNotation.toFen(game.board));
        // Black's long castle is given as the king's own move e8c8; the rook lands on d8 and no
        // rights are left.
        play(game, "e8c8");
        assertEquals("2kr3r/8/8/8/8/8/8/R4RK1 w - - 2 2", ChessNotation.toFen(game.board));

        // white's rights do not let black castle
        GameState onlyWhite = load("r3k2r/8/8/8/8/8/8/R3K2R b KQ - 0 1");
        // findMove takes the from and to indexes, here e8 (4) to g8 (6); a null result means no
        // such legal move exists.
        assertNull(onlyWhite.findMove((short) 4, (short) 6, null));
        // no castling out of, through or into check
        GameState attacked = load("r3k2r/8/8/8/8/8/5r2/R3K2R w KQkq - 0 1");
        // The black rook on f2 covers f1, which the king crosses going from e1 (60) to g1 (62), so
        // short castling is refused, while the long way to c1 (58) crosses only d1 and stays
        // legal.
        assertNull(attacked.findMove((short) 60, (short) 62, null));
        assertNotNull(attacked.findMove((short) 60, (short) 58, null));
    }

    @Test
    public void enPassantOnlyRightAfterTheDoublePush() {
        GameState game = load("4k3/3p4/8/4P3/8/8/8/4K3 b - - 0 1");
        play(game, "d7d5");
        play(game, "e5d6");
        // Index 27 is d5, (8 - 5) * 8 + 3; the captured pawn leaves a square the capturing pawn
        // never entered.
        assertNull(game.board.pieces[27]); // the black pawn on d5 is gone
        assertEquals("4k3/8/3P4/8/8/8/8/4K3 b - - 0 2", ChessNotation.toFen(game.board));
        // Undoing must put the taken pawn back on d5, not on d6 where the capturing pawn stood.
        game.undoMove();
        assertNotNull(game.board.pieces[27]);

        GameState late = load("4k3/8/8/3pP3/8/8/8/4K3 w - - 0 2");
        // With '-' as the en passant field, e5 (28) to d6 (19) is no move, even though the pawns
        // stand as they would after a double push.
        assertNull(late.findMove((short) 28, (short) 19, null));
    }

    @Test
    public void promotionNeedsAPiece() {
        GameState game = load("8/4P3/8/8/8/8/k7/4K3 w - - 0 1");
        try {
            // A pawn reaching the last rank needs a piece letter; without one the parser throws.
            ChessNotation.parseCoordinateMove(game, "e7e8");
            fail("a promotion without a piece is no move");
        } catch (IllegalArgumentException expected) {
        }
        Move move = ChessNotation.parseCoordinateMove(game, "e7e8n");
        assertTrue(move instanceof PromotionMove);
        game.applyMove(move);
        // e8 is index 4; the promoted piece is checked by its class.
        assertTrue(game.board.pieces[4] instanceof BlackKnight);
        assertEquals("4N3/8/8/8/8/8/k7/4K3 b - - 0 1", ChessNotation.toFen(game.board));
        game.undoMove();
        // Undoing returns the pawn to e7, index 12.
        assertTrue(game.board.pieces[12] instanceof BlackPawn);
    }

    @Test
    public void checkMateStalemateAndDraws() {
        // The black king on g8 is walled in by its own pawns, so Ra8 mates at once.
        GameState game = load("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1");
        assertEquals(GameStatus.NORMAL, game.status);
        play(game, "a1a8");
        assertEquals(GameStatus.CHECKMATE, game.status);
        assertTrue(game.isGameOver());
        // toSuffix gives the mark written after a move, here # for mate.
        assertEquals("#", ChessNotation.toSuffix(game, game.moveHistory.get(0)));

        // With h7 empty the king has an escape, so Rb8 is only check.
        GameState check = load("6k1/5pp1/8/8/8/8/8/1R4K1 w - - 0 1");
        play(check, "b1b8");
        assertEquals(GameStatus.CHECK, check.status);
        assertFalse(check.isGameOver());
        // The rook covers f8 and h8 along the rank and f7 and g7 hold black pawns, which leaves
        // only h7.
        assertEquals(1, check.legalMoves.size()); // Kh7
    }

    @Test
    public void stalemateAndInsufficientMaterialEndTheGame() {
        // The status is worked out as the position loads, with no move played.
        assertEquals(GameStatus.STALEMATE, load("7k/5Q2/6K1/8/8/8/8/8 b - - 0 1").status);
        assertEquals(GameStatus.DRAW_INSUFFICIENT_MATERIAL, load("7k/8/6K1/8/8/8/8/6N1 b - - 0 1").status);
        // A halfmove clock of 100 ends the game even with a rook on the board; at 10 the same
        // position plays on.
        assertEquals(GameStatus.DRAW_50_MOVE, load("7k/8/6K1/8/8/8/8/6R1 b - - 100 80").status);
        assertFalse(load("7k/8/6K1/8/8/8/8/6R1 b - - 10 80").isGameOver());
    }

    @Test
    public void pgnSolutionWithVariationAndNagIsParsedIntoMoves() {
        GameState game = load("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1");
        // The $3 and $2 marks set the move qualities checked below, and the bracketed line becomes
        // an alternative to the first move with its own nextMove chain.
        PgnMove first = ChessNotation.parsePgn(game, "1. Ra8# $3 {mate} (1. Rb1 $2 h6 2. Rb8+ Kh7) 1-0");
        assertEquals("Ra8#", first.fenMove);
        assertEquals(MoveQuality.VERY_GOOD_MOVE, first.quality);
        // a1 is 56 and a8 is 0; nextMove stays null because 1-0 ends the main line.
        assertEquals(56, first.squares.fromSquare);
        assertEquals(0, first.squares.toSquare);
        assertNull(first.nextMove);

        assertEquals(1, first.alternativeMoves.size());
        PgnMove alternative = first.alternativeMoves.get(0);
        assertEquals(MoveQuality.POOR_MOVE, alternative.quality);
        assertEquals(57, alternative.squares.toSquare);
        PgnMove reply = alternative.nextMove;
        assertFalse(reply.isWhiteMove);
        assertEquals(15, reply.squares.fromSquare); // h7
        assertEquals(23, reply.squares.toSquare);   // h6
        assertEquals(1, reply.nextMove.squares.toSquare);
        assertEquals(15, reply.nextMove.nextMove.squares.toSquare); // Kh7, freed by h6
        // parsing leaves the game at its start
        assertEquals("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1", ChessNotation.toFen(game.board));
        // A board index of 0 means none of the parsed moves is left applied to the game.
        assertEquals(0, game.currentBoardIndex);
    }
}
