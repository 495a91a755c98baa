/*
 * Converts between the game model and text. It reads FEN strings into a GameState board and writes
 * them back from a Board, and it matches coordinate moves such as e2e4 against the game's legal
 * moves. It formats moves in short algebraic notation with a separate suffix, saves games as JSON,
 * and parses PGN move text into a tree of PgnMove nodes. Three static tables, built once, link
 * each piece letter with a piece class and back, and the converters go through them. PGN parsing
 * first builds the tree from tokens, then replays it on the game, making and undoing moves so each
 * node is resolved against the position it was played from.
 */
package com.obbebex.endgame.model;

import com.obbebex.endgame.exception.ConfigurationException;
import com.obbebex.endgame.model.moves.CompoundMove;
import com.obbebex.endgame.model.moves.Move;
import com.obbebex.endgame.model.moves.PromotionMove;
import com.obbebex.endgame.model.piece.BlackBishop;
import com.obbebex.endgame.model.piece.BlackKing;
import com.obbebex.endgame.model.piece.BlackKnight;
import com.obbebex.endgame.model.piece.BlackPawn;
import com.obbebex.endgame.model.piece.BlackQueen;
import com.obbebex.endgame.model.piece.BlackRook;
import com.obbebex.endgame.model.piece.Piece;
import com.obbebex.endgame.model.piece.WhiteBishop;
import com.obbebex.endgame.model.piece.WhiteKing;
import com.obbebex.endgame.model.piece.WhiteKnight;
import com.obbebex.endgame.model.piece.WhitePawn;
import com.obbebex.endgame.model.piece.WhiteQueen;
import com.obbebex.endgame.model.piece.WhiteRook;
import com.obbebex.endgame.utils.Logger;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChessNotation {

    /**
     * Maps a FEN letter to the piece class it creates; case decides the color, so 'R' and 'r' give
     * different classes.
     */
    private static final Hashtable<Character, Class<?>> pieceByChar = new Hashtable<Character, Class<?>>(12);
    /**
     * Inverse of pieceByChar, used when writing FEN and JSON so each class gets back the exact
     * letter it was read from.
     */
    private static final Hashtable<Class<?>, Character> charByPiece = new Hashtable<Class<?>, Character>(12);
    /**
     * Like charByPiece but upper-cased, so both colors of a piece share one letter; algebraic
     * notation uses it, where the letter shows the kind of piece and not its color.
     */
    private static final Hashtable<Class<?>, Character> upperCharByPiece = new Hashtable<Class<?>, Character>(12);

    static {
        // The two arrays are paired by position: letter i belongs to class i, so reordering one
        // without the other breaks every lookup.
        char[] piecesChars = new char[]{'R', 'Q', 'P', 'N', 'K', 'B',
                                    'r', 'q', 'p', 'n', 'k', 'b'};
        Class[] pieceClass = new Class[]{BlackRook.class, BlackQueen.class,
                BlackPawn.class, BlackKnight.class, BlackKing.class, BlackBishop.class,
                WhiteRook.class, WhiteQueen.class, WhitePawn.class, WhiteKnight.class,
                WhiteKing.class, WhiteBishop.class };

        // Twelve is the length of both arrays; each pair goes into all three tables, and since the
        // letters and classes are distinct, the first two tables stay exact inverses.
        for (int i = 0; i < 12; i++) {
            pieceByChar.put(piecesChars[i], pieceClass[i]);
            charByPiece.put(pieceClass[i], piecesChars[i]);
            upperCharByPiece.put(pieceClass[i], Character.toUpperCase(piecesChars[i]));
        }

    }

    /**
     * Loads the position described by a FEN string into the given game.
     */
    public static void loadFen(GameState g, String fen) {
        // Splits the six space-separated FEN fields; with fewer than six fields a later parts[n]
        // access throws ArrayIndexOutOfBoundsException.
        String parts[] = fen.split(" ");
        String position;
        String fuera;
        String hasta;
        int movesSinceCProgress;
        int moves;

        // The placement field lists rows from the top, and row i fills indices i*8 to i*8+7, so
        // the first row written goes to 0-7.
        String squares[] = parts[0].split("/");
        Piece p[] = new Piece[64];
        char piece;
        short index;

        for (short i = 0; i < 8; i++) {
            short j = 0;
            index = 0;

            // j is the column and index the character position in the row text; they drift apart
            // once digits appear. Example: for "3p4", '3' moves j to 3, 'p' lands at column 3, and
            // '4' moves j to 8, ending the row.
            while (j < 8) {
                piece = squares[i].charAt(index);

                if (Character.isDigit(piece)) {
                    // Subtracting '0' turns the digit character into its numeric count of empty
                    // squares.
                    piece -= '0';
                    j = (short) (j + piece);
                }
                else {
                    // createPiece returns null for an unknown letter, so such a character leaves
                    // the square empty but still uses up a column.
                    p[i * 8 + j] = createPiece(piece);
                    j++;
                }

                index++;
            }
        }

        BoardState bs = new BoardState();

        // The side-to-move field must be exactly w or b; anything else is rejected.
        if (parts[1].equals("w"))
            bs.whiteTurn = true;
        else if (parts[1].equals("b"))
            bs.whiteTurn = false;
        else
            throw new IllegalArgumentException("IllegalFENFormatMsg");

        position = parts[2];

        // A leading '-' means no rights, and the four flags keep the values a new BoardState
        // starts with; any letter other than K, Q, k or q throws.
        for (int j = 0; j < position.length(); j++) {
            if (position.charAt(0) == '-') {
                break;
            }

            switch (position.charAt(j)) {
                case 'K':
                    bs.whiteCanCastleShort = true;
                    break;
                case 'Q':
                    bs.whiteCanCastleLong = true;
                    break;
                case 'k':
                    bs.blackCanCastleShort = true;
                    break;
                case 'q':
                    bs.blackCanCastleLong = true;
                    break;
                default:
                    throw new IllegalArgumentException("Illegal FEN Format");
            }
        }

        fuera = parts[3];
        // The field is either '-', stored as -1, or a file a-h followed by a rank 1-8 converted
        // with squareIndex; a single character other than '-' makes charAt(1) throw.
        if (fuera.charAt(0) == '-') {
            bs.enPassantTarget = -1;
        }
        else if (fuera.charAt(0) < 'a' || fuera.charAt(0) > 'h'
                || fuera.charAt(1) < '1' || fuera.charAt(1) > '8') {
            throw new IllegalArgumentException("Illegal FEN Format");
        }
        else {
            bs.enPassantTarget = squareIndex(fuera.charAt(0), fuera.charAt(1));
        }

        hasta = parts[4];

        // The halfmove clock is stored in ply; a value that does not parse falls back to 0 instead
        // of failing.
        try {
            movesSinceCProgress = Integer.parseInt(hasta);
            bs.ply = movesSinceCProgress;
        }
        catch (NumberFormatException nfe) {
            bs.ply = 0;
        }

        hasta = parts[5];

        // The fullmove number likewise falls back to 0 when it does not parse.
        try {
            moves = Integer.parseInt(hasta);
            bs.moveCount = moves;
        }
        catch (NumberFormatException nfe) {
            bs.moveCount = 0;
        }

        // The new Board replaces the game's board, and the flag saying the AI plays White is
        // cleared.
        Board board = new Board(p, bs);
        g.aiOpponentPlaysWhite = false;
        g.setBoard(board);
    }

    /**
     * Builds the FEN string of the given board.
     */
    public static String toFen(Board board) {
        StringBuilder fen = new StringBuilder("");

        // squareCounter is the length of the current run of empty squares. It is flushed before a
        // piece, before each '/' and after the last square, so a row holding a piece, four empty
        // squares, a piece and two empty squares is written as letter, 4, letter, 2.
        int squareCounter = 0;
        for (short currentPosition = 0; currentPosition < 64; currentPosition++) {
            // Every eighth index starts a new row, so the separator falls between rows and never
            // before the first.
            if (currentPosition % 8 == 0 && currentPosition > 0) {
                if (squareCounter != 0) {
                    fen.append(squareCounter);
                    squareCounter = 0;
                }
                fen.append('/');
            }
            if (board.pieces[currentPosition] != null) {
                if (squareCounter != 0) {
                    fen.append(squareCounter);
                    squareCounter = 0;
                }
                // Letters come from charByPiece, the inverse of the table loadFen reads with, so a
                // loaded position is written back with the same letters.
                char symbol = charByPiece.get(board.pieces[currentPosition].getClass());
                fen.append(symbol);
            } else {
                squareCounter++;
            }
        }

        if (squareCounter != 0) {
            fen.append(squareCounter);
        }
        fen.append(' ');
        if (board.state.whiteTurn) {
            fen.append("w");
        } else {
            fen.append("b");
        }
        // Rights are written in the fixed order KQkq; with none at all the field is '-'.
        if (board.state.whiteCanCastleLong || board.state.whiteCanCastleShort ||
                board.state.blackCanCastleLong || board.state.blackCanCastleShort) {
            fen.append(' ');
            if (board.state.whiteCanCastleShort) {
                fen.append("K");
            }
            if (board.state.whiteCanCastleLong) {
                fen.append("Q");
            }
            if (board.state.blackCanCastleShort) {
                fen.append("k");
            }
            if (board.state.blackCanCastleLong) {
                fen.append("q");
            }
        } else {
            fen.append(' ');
            fen.append('-');
        }
        fen.append(' ');
        // -1 is the no-target value that loadFen stores for '-'.
        if (board.state.enPassantTarget != -1) {
            fen.append(squareName(board.state.enPassantTarget));
        } else {
            fen.append('-');
        }
        // ply and moveCount fill the halfmove clock and fullmove fields, the same fields loadFen
        // reads them from.
        fen.append(' ').append(board.state.ply).append(' ').append(board.state.moveCount);
        return fen.toString();
    }

    /**
     * Turns coordinate text such as e2e4 or e7e8q into one of the game's moves, or throws
     * IllegalArgumentException. Unless the first four characters are file, rank, file, rank, only
     * O-O and O-O-O (in either case) are accepted.
     */
    public static Move parseCoordinateMove(GameState g, String m) {
        short from, to;
        Class<?> promotionPiece = null;
        if (!(m.length() >= 4 &&
                ((m.charAt(0) >= 'a') && (m.charAt(0) <= 'h')) &&
                ((m.charAt(1) >= '1') && (m.charAt(1) <= '8')) &&
                ((m.charAt(2) >= 'a') && (m.charAt(2) <= 'h')) &&
                ((m.charAt(3) >= '1') && (m.charAt(3) <= '8')))) {
            // Castling notation with no matching legal castling move is refused below
            if ((m.equals("O-O") || m.equals("o-o"))) {
                // Short castling is the first CompoundMove in legalMoves with destination 62 or 6,
                // the same king targets that applyPgnMove uses for White and Black.
                for (Move mv : g.legalMoves) {
                    if (mv instanceof CompoundMove) {
                        if (mv.toSquare == 62 || mv.toSquare == 6) {
                            return mv;
                        }
                    }
                }
            } else if ((m.equals("O-O-O") || m.equals("o-o-o"))) {
                // Long castling is found the same way with destinations 58 or 2.
                for (Move mv : g.legalMoves) {
                    if (mv instanceof CompoundMove) {
                        if (mv.toSquare == 58 || mv.toSquare == 2) {
                            return mv;
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException("IllegalCANFormatMsg");
            }
            throw new IllegalArgumentException("IllegalCANMoveMsg");
        }

        from = squareIndex(m.charAt(0), m.charAt(1));
        to = squareIndex(m.charAt(2), m.charAt(3));

        // The fifth character names the promotion piece. It is re-cased for the side to move
        // before lookup, so e7e8q and e7e8Q give the same class. An unknown letter gives null, and
        // any later characters are ignored.
        if (m.length() > 4) {
            char pp = m.charAt(4);
            pp = g.board.state.whiteTurn ? Character.toUpperCase(pp) : Character.toLowerCase(pp);
            promotionPiece = pieceByChar.get(pp);
        }

        // A PromotionMove is accepted only if its promotionClass is non-null after findMove; other
        // moves are accepted as found.
        Move mv = g.findMove(from, to, promotionPiece);
        if (mv != null &&
                (!(mv instanceof PromotionMove) || (((PromotionMove) mv).promotionClass != null))) {
            return mv;
        } else {
            throw new IllegalArgumentException("IllegalCANMoveMsg");
        }
    }

    /**
     * Formats a move in short algebraic notation, without check or promotion suffix.
     */
    public static String toSan(GameState g, Move m) {
        StringBuffer ret = new StringBuffer("");
        // Castling is recognised by the king's destination; a CompoundMove with any other
        // destination yields an empty string.
        if (m instanceof CompoundMove) {
            if (m.toSquare == 62 || m.toSquare == 6) {
                ret.append("O-O");
            } else if (m.toSquare == 58 || m.toSquare == 2) {
                ret.append("O-O-O");
            }
        } else {
            // A piece must stand on fromSquare of g.board, so the move has to be formatted before
            // it is made.
            char pieceS = upperCharByPiece.get(g.board.pieces[m.fromSquare].getClass());
            if (pieceS != 'P') {
                ret.append(pieceS);
                // Collects the start squares of other legal moves that reach the same square with
                // the same kind of piece, judged by the shared upper-case letter.
                List<Short> sameMoves = new ArrayList<Short>(5);
                for (Move lmV : g.legalMoves) {
                    if (lmV.toSquare == m.toSquare) {
                        if (lmV.fromSquare != m.fromSquare) {
                            if (upperCharByPiece.get(g.board.pieces[lmV.fromSquare].getClass()) ==
                                    upperCharByPiece.get(g.board.pieces[m.fromSquare].getClass())) {
                                sameMoves.add(lmV.fromSquare);
                            }
                        }
                    }
                }
                // Disambiguation prefers the file, then the rank, then the full square. Example:
                // knights on b1 and f3 that can both reach d2 differ in file, giving Nbd2; rooks
                // on a1 and a5 that can both reach a3 share the file but not the rank, giving
                // R1a3.
                if (sameMoves.size() > 0) {
                    boolean difColumn = true;
                    // Check if another piece of the same kind stands on the same column as the moving piece
                    for (short v : sameMoves) {
                        if (Board.getColumn(m.fromSquare) == Board.getColumn(v)) {
                            difColumn = false;
                        }
                    }
                    if (difColumn) {
                        ret.append((char) (Board.getColumn(m.fromSquare) + 'a'));
                    } else {
                        boolean difRow = true;
                        // Check if another piece of the same kind stands on the same row as the moving piece
                        for (short v : sameMoves) {
                            if (Board.getRow(m.fromSquare) == Board.getRow(v)) {
                                difRow = false;
                            }
                        }
                        if (difRow) {
                            // '8' minus the row index gives the rank digit, matching the row
                            // layout used by squareIndex.
                            ret.append((char) ('8' - Board.getRow(m.fromSquare)));
                        } else {
                            ret.append(squareName(m.fromSquare));
                        }
                    }
                }
            } else if (m.isCaptureSet()) {
                ret.append(squareName(m.fromSquare));
            }
            if (m.isCaptureSet()) {
                ret.append('x');
            }
            ret.append(squareName(m.toSquare));
        }
        return ret.toString();
    }

    /**
     * Builds the text that follows the SAN body: =X for a promotion, then + or # taken from
     * g.status, so the mark reflects the position g holds at the time of the call.
     */
    public static String toSuffix(GameState g, Move m) {
        StringBuffer ret = new StringBuffer("");
        if (m instanceof PromotionMove) {
            // Append promotion piece suffix
            ret.append('=');
            ret.append(upperCharByPiece.get(((PromotionMove) m).promotionClass));
        }
        if (g.status == GameStatus.CHECK) {
            ret.append('+');
        } else if (g.status == GameStatus.CHECKMATE) {
            ret.append('#');
        }
        return ret.toString();
    }

    /**
     * Creates a new piece for a FEN letter through its class's no-argument constructor. An unknown
     * letter returns null, and a reflection failure is printed and also returns null.
     */
    private static Piece createPiece(char sP) {
        Piece p = null;

        try {
            Class<?> pieceClass = pieceByChar.get(sP);
            if (pieceClass == null) {
                return null;
            }
            p = (Piece) pieceClass.newInstance();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return p;
    }

    public static short sign(short number) {
        if (number > 0) {
            return 1;
        }
        else if (number < 0) {
            return -1;
        }
        else {
            return 0;
        }
    }

    /**
     * The file letter is 'a' plus the column and the rank digit is '8' minus the row, so row 0 is
     * rank 8. Indices outside 0-63 throw ConfigurationException instead of producing a bad name.
     */
    private static StringBuilder squareName(short pos) {
        if (pos < 0 || pos > 63) {
            throw new ConfigurationException("Illegal position = " + pos + ". The position must be between 0 and 63");
        }
        return new StringBuilder("").append((char) ('a' + Board.getColumn(pos))).append((char) ('8' - Board.getRow(pos)));
    }

    /**
     *  Converts a column letter and a row digit into a square index, or -1 if either is out of range.
     */
    private static short squareIndex(char col, char row) {
        // Inverse of squareName: e1 becomes row '8'-'1' = 7 and column 'e'-'a' = 4 before
        // Board.toSquare combines them.
        if (col >= 'a' && col <= 'h' && row >= '1' && row <= '8') {
            return Board.toSquare((short) ('8' - row), (short) (col - 'a'));
        }
        else {
            return -1;
        }
    }

    /******************* Functions to save games to JSON ********************/

    public static String toJson(GameState gameState) {
        Board board = gameState.board;
        JSONObject fullInfo = new JSONObject();
        JSONArray boardInfo = new JSONArray();
        JSONArray boardStateInfo = new JSONArray();
        JSONArray moveInfo = new JSONArray();
        try {
            StringBuilder pos = new StringBuilder();
            // The position is a 64-character string in index order, with one letter from
            // charByPiece per piece and 'x' for each empty square.
            for (int i = 0; i < 64; i++) {
                Piece p = board.pieces[i];
                if (p != null) {
                    Character symbol = charByPiece.get(p.getClass());
                    pos.append(symbol);
                } else {
                    pos.append("x");
                }
            }
            JSONObject posObject = new JSONObject();
            posObject.put("Position", pos.toString());
            boardInfo.put(posObject);

            // Add state of the board (castling information etc)
            // Board state properties
            JSONObject wCastleLong = new JSONObject();
            JSONObject wCastleShort = new JSONObject();
            JSONObject bCastleLong = new JSONObject();
            JSONObject bCastleShort = new JSONObject();
            JSONObject whiteTurn = new JSONObject();

            whiteTurn.put("WhiteTurn", board.state.whiteTurn);
            boardStateInfo.put(whiteTurn);
            wCastleLong.put("WhiteCouldCastleLong", board.state.whiteCanCastleLong);
            boardStateInfo.put(wCastleLong);
            wCastleShort.put("WhiteCouldCastleShort", board.state.whiteCanCastleShort);
            boardStateInfo.put(wCastleShort);
            bCastleLong.put("BlackCouldCastleLong", board.state.blackCanCastleLong);
            boardStateInfo.put(bCastleLong);
            bCastleShort.put("BlackCouldCastleShort", board.state.blackCanCastleShort);
            boardStateInfo.put(bCastleShort);

            JSONObject statusObject = new JSONObject();
            statusObject.put("Status", boardStateInfo);
            boardInfo.put(statusObject);

            // Each history move is stored only as its list index, from square and to square.
            for (int i = 0; i < gameState.moveHistory.size(); i++) {
                JSONObject single = new JSONObject();
                Move m = gameState.moveHistory.get(i);
                single.put("#", i);
                single.put("from", m.fromSquare);
                single.put("to", m.toSquare);
                moveInfo.put(single);
            }

            fullInfo.put("Board", boardInfo);
            fullInfo.put("MoveHistory", moveInfo);
            fullInfo.put("Status", gameState.status);
            fullInfo.put("CurrentBoardIndex", gameState.currentBoardIndex);
            fullInfo.put("AIOpponentPlaysWhite", gameState.aiOpponentPlaysWhite);

        } catch (JSONException e) {
            Logger.logException(e);
            Crashlytics.logException(e);
        }
        return fullInfo.toString();
    }

    /******************** Functions to parse PGN text ************************************/

    public static PgnMove parsePgn(GameState g, String pgn) {
        // Remove comments
        String fen = pgn.replaceAll("\\{([\\W\\w]*?)\\}", "");
        // Brace comments were stripped non-greedily and across lines, because [\W\w] matches any
        // character. Parentheses are padded with spaces so that splitting on whitespace makes each
        // one a token.
        fen = fen.replaceAll("\\(", " ( ");
        fen = fen.replaceAll("\\)", " ) ");
        String[] parts = fen.split("\\s+");
        // firstM is the root of the tree and starts as the pending node, so the first move token
        // fills it.
        PgnMove firstM = new PgnMove();
        PgnMove currentMove = firstM;
        // Null means no move number has been read for the next move. It becomes true after a token
        // like 12. and false after 12...
        Boolean whiteTurn = null;
        int index = 0;

        // Last parsed move of each open variation level
        List<PgnMove> lastMove = new ArrayList<PgnMove>();
        // Each '(' pushes a null slot and each ')' pops one; the top entry is the move that a NAG,
        // the next move or a new variation refers to.
        lastMove.add(null);

        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }

            // Exactly one dot marks a White move and more than one a Black move; the number before
            // the dots becomes the move index.
            if (part.matches("\\d+\\.+")) {
                whiteTurn = part.matches("\\d+\\.");
                index = Integer.parseInt(part.substring(0, part.indexOf('.')));
            } else if (part.matches("0-1|1-0|1/2-1/2")) {
                continue;
            } else if (part.equals("(")) {
                // A variation is an alternative to the last move of the current level: a pending
                // empty node is added to that move's alternativeMoves, and the first move inside
                // the variation fills it.
                PgnMove lastM = lastMove.get(lastMove.size() - 1);
                currentMove = new PgnMove();
                lastM.alternativeMoves.add(currentMove);
                lastMove.add(null);
                continue;
            } else if (part.equals(")")) {
                // Closing a variation drops its level. If the pending node was never filled, the
                // variation held no move and the empty node is removed again.
                lastMove.remove(lastMove.size() - 1);
                if (currentMove != null) {
                    lastMove.get(lastMove.size() - 1).alternativeMoves.remove(currentMove);
                    currentMove = null;
                }
                continue;
            } else if (part.matches("\\$\\d+")) {
                // Annotation glyphs $1 to $4 set the quality of the last move on the current
                // level; other values are ignored.
                int nag = Integer.parseInt(part.substring(1));
                PgnMove m = lastMove.get(lastMove.size() - 1);
                switch (nag) {
                    case 0: break;
                    case 1:
                        m.quality = MoveQuality.GOOD_MOVE;
                        break;
                    case 2:
                        m.quality = MoveQuality.POOR_MOVE;
                        break;
                    case 3:
                        m.quality = MoveQuality.VERY_GOOD_MOVE;
                        break;
                    case 4:
                        m.quality = MoveQuality.VERY_POOR_MOVE;
                        break;
                    default:
                        break;
                }
            } else if (part.matches("([RNBQKrnbqk]?)([a-h]?)([1-8]?)(x?)([a-h])([1-8])(=[RBQNrbqn])?([+#]?)") ||
                    part.matches("(O(-O){1,2})([+#])?")) {
                // Tokens matching neither SAN nor castling, such as tag words, match no branch and
                // are skipped.
                PgnMove lastM;

                // The pending node from '(' or the root is filled in place; otherwise a new node
                // is made.
                if (currentMove != null) {
                    lastM = currentMove;
                    currentMove = null;
                } else {
                    lastM = new PgnMove();
                }

                lastM.fenMove = part;
                lastM.index = index;
                lastM.isWhiteMove = whiteTurn;
                // The node becomes the successor of the previous move on this level and replaces
                // it as that level's top.
                PgnMove prevM = lastMove.get(lastMove.size() - 1);
                if (prevM != null) {
                    prevM.nextMove = lastM;
                }
                lastMove.set(lastMove.size() - 1, lastM);
                // After White's move the same number continues with Black; after Black's move the
                // index and turn are cleared until the next move number arrives.
                if (whiteTurn) {
                    whiteTurn = false;
                } else {
                    index = 0;
                    whiteTurn = null;
                }
            }
        }

        applyPgnMove(g, firstM);

        return firstM;
    }

    /**
     * Resolves each node's text into a Move on g's current position and stores it in squares,
     * walking the tree depth-first. The next move is resolved after making this one, then undoMove
     * restores the position. Alternatives are resolved from the same position as this move, since
     * they replace it.
     */
    private static void applyPgnMove(GameState g, PgnMove pgnMove) {
        Board b = g.board;
        Move m = null;
        String fenMove = pgnMove.fenMove;
        boolean whiteTurn = pgnMove.isWhiteMove;

        // The king on its home index, 60 for White or 4 for Black, is asked for a move to its
        // castling destination.
        if (fenMove.matches("(O(-O){1,2})([+#])?")){
            int kingIndex = whiteTurn ? 60 : 4;
            Piece p = b.pieces[kingIndex];
            if (fenMove.matches("(O-O)([+#])?")) {
                int targetSquare = whiteTurn ? 62 : 6;
                m = p.createMove(b, (short) kingIndex, (short) targetSquare);
            } else if (fenMove.matches("(O(-O){2})([+#])?")) {
                int targetSquare = whiteTurn ? 58 : 2;
                m = p.createMove(b, (short) kingIndex, (short) targetSquare);
            }

        } else {

            // Groups are: 1 piece letter, 2 and 3 optional start file and rank, 4 capture mark, 5
            // and 6 target, 7 promotion, 8 check mark. Group 8 is not read below, and only
            // upper-case piece letters are matched here.
            Pattern patt = Pattern.compile("([RBQKPN])?([a-h])?([1-8])?([x])?([a-h])([1-8])(=[QNRB])?([+#]?)");
            Matcher matcher = patt.matcher(fenMove);

            if (matcher.find()) {

                Piece startingPiece;
                // The letter is lowered for Black, and a missing letter means a pawn; the created
                // piece serves only to tell which class to search the board for.
                if (matcher.group(1) != null) {
                    char symbol = matcher.group(1).charAt(0);
                    if (!whiteTurn) {
                        symbol = Character.toLowerCase(symbol);
                    }

                    startingPiece = createPiece(symbol);
                } else {
                    char symbol = whiteTurn ? 'P' : 'p';
                    startingPiece = createPiece(symbol);
                }

                // -1 means the start file or rank was not given and does not restrict the search;
                // a rank digit becomes a row as '8' minus the digit.
                short fromX = -1;
                if (matcher.group(2) != null) {
                    fromX = (short) (matcher.group(2).charAt(0) - 'a');
                }
                short fromY = -1;
                if (matcher.group(3) != null) {
                    fromY = (short) ('8' - matcher.group(3).charAt(0));
                }

                boolean takes = matcher.group(4) != null && matcher.group(4).equals("x");

                short target = squareIndex(matcher.group(5).charAt(0), matcher.group(6).charAt(0));

                Piece promotionTo = null;
                if (matcher.group(7) != null) {
                    char symbol = matcher.group(7).charAt(1);
                    if (!whiteTurn) {
                        symbol = Character.toLowerCase(symbol);
                    }
                    promotionTo = createPiece(symbol);
                }

                Class pieceType = startingPiece.getClass();

                // Squares are scanned in index order, and the first piece of that class whose
                // createMove passes every check wins; if none passes, m ends as null.
                for (short i = 0; i < 64; i++) {
                    Piece p = b.pieces[i];
                    if (p != null) {
                        if (p.getClass().equals(pieceType)) {
                            m = p.createMove(b, i, target);
                            if (m != null) {
                                //Check Move correctness
                                boolean ok = true;

                                if (!(fromX == -1) && !(fromX == Board.getColumn(i))) {
                                    ok = false;
                                }
                                if (!(fromY == -1) && !(fromY == Board.getRow(i))) {
                                    ok = false;
                                }

                                // The capture mark must agree with the move both ways, so Nd2 does
                                // not match a capturing knight move.
                                if (!(takes == m.isCaptureSet())) {
                                    ok = false;
                                }

                                // A promotion must be written exactly when the move is a
                                // promotion, and the promotion piece is set only once the move has
                                // passed all checks.
                                if (!(promotionTo == null) && !(m instanceof PromotionMove)) {
                                    ok = false;
                                } else if ((promotionTo == null) && (m instanceof PromotionMove)) {
                                    ok = false;
                                } else if (ok && !(promotionTo == null) && (m instanceof PromotionMove)) {
                                    Class promotionClass = promotionTo.getClass();
                                    ((PromotionMove) m).createPromotionPiece(promotionClass);
                                }

                                if (!ok) {
                                    m = null;
                                    continue;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The resolved move, or null, is stored even for the last node of a line, which is never
        // made on the board.
        pgnMove.squares = m;
        if (pgnMove.nextMove != null) {
            // makeMove and undoMove must stay paired so that g is back on this move's starting
            // position before the alternatives are resolved.
            g.makeMove(m);
            applyPgnMove(g, pgnMove.nextMove);
            g.undoMove();
        }
        for (PgnMove alternative : pgnMove.alternativeMoves) {
            applyPgnMove(g, alternative);
        }
    }

}
