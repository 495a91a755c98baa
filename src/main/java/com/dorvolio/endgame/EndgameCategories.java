/*
 * Each category is a SQL condition on game_type, and the same string serves two uses: as the
 * filter of a database query, and through matchesGameType as a test of one game type held in
 * memory. The map gives the condition for a choice name. matchesGameType turns a condition into a
 * Java regex by plain text replacement. The joiners must be replaced before the "game_type LIKE '"
 * prefix: in the other order each joiner would shrink to "' OR ", and the "' " step would then
 * leave text such as "KPOR KN" inside the pattern.
 */
package com.dorvolio.endgame;

import java.util.HashMap;
import java.util.Map;

/**
 * The endgame categories. Holds the SQL clause for each endgame choice and checks whether a game type
 * matches one of them.
 */

public final class EndgameCategories {

    /**
     * Every clause string must keep this exact shape: game_type LIKE 'pattern' joined by " OR ",
     * ending in "' ". matchesGameType strips those literal pieces to build its regex.
     */
    public static String pawnEndingsSql = "game_type LIKE 'KP vs K' OR game_type LIKE 'KP% vs KP%' ";
    /**
     * Translated by matchesGameType to "KN vs KP|KN vs KP\w*|KNP\w* vs KP\w*", so "KNPP vs KP"
     * matches through the third alternative.
     */
    public static String knightAndPawnSql = "game_type LIKE 'KN vs KP' OR game_type LIKE 'KN vs KP%' OR game_type LIKE 'KNP% vs KP%' ";
    public static String knightVsKnightSql = "game_type LIKE 'KN vs KN' OR game_type LIKE 'KNP% vs KN' OR game_type LIKE 'KNP% vs KNP%' ";
    public static String bishopAndPawnSql = "game_type LIKE 'KB vs KB' OR game_type LIKE 'KBP% vs KB' OR game_type LIKE 'KBP% vs KBP%' ";
    public static String bishopVsKnightSql = "game_type LIKE 'KN vs KB' OR game_type LIKE 'KNP% vs KB' OR game_type LIKE 'KN vs KBP%' OR game_type LIKE 'KNP% vs KBP%' ";
    /**
     * Categories may overlap: "KR vs KPP" matches this clause and pieceVsPawnsSql alike.
     */
    public static String rookAndPawnSql = "game_type LIKE 'KR vs KP%' OR game_type LIKE 'KRP% vs KP%' ";
    public static String rookVsRookSql = "game_type LIKE 'KR vs KR' OR game_type LIKE 'KRP% vs KR' OR game_type LIKE 'KRP% vs KRP%' ";
    /**
     * Split over two literals, but the join still reads "' OR game_type LIKE '", so the
     * translation treats the whole string as one list of alternatives.
     */
    public static String rookVsMinorPieceSql = "game_type LIKE 'KR vs KB' OR game_type LIKE 'KRP% vs KB' OR game_type LIKE 'KR vs KBP%' OR game_type LIKE 'KRP% vs KBP%' OR " +
            "game_type LIKE 'KR vs KN' OR game_type LIKE 'KRP% vs KN' OR game_type LIKE 'KR vs KNP%' OR game_type LIKE 'KRP% vs KNP%' ";
    /**
     * Covers three pairs of minor pieces (BB, BN and NN), each with the same four pawn variants:
     * no pawns, pawns on the minor side, pawns on the rook side, or pawns on both.
     */
    public static String twoMinorPiecesVsRookSql = "game_type LIKE 'KBB vs KR' OR game_type LIKE 'KBBP% vs KR' OR game_type LIKE 'KBB vs KRP%' OR game_type LIKE 'KBBP% vs KRP%' OR " +
            "game_type LIKE 'KBN vs KR' OR game_type LIKE 'KBNP% vs KR' OR game_type LIKE 'KBN vs KRP%' OR game_type LIKE 'KBNP% vs KRP%' OR " +
            "game_type LIKE 'KNN vs KR' OR game_type LIKE 'KNNP% vs KR' OR game_type LIKE 'KNN vs KRP%' OR game_type LIKE 'KNNP% vs KRP%' ";
    public static String queenAndPawnSql = "game_type LIKE 'KQ vs KQ' OR game_type LIKE 'KQP% vs KQ' OR game_type LIKE 'KQP% vs KQP%' ";
    public static String queenVsRookSql = "game_type LIKE 'KQ vs KR' OR game_type LIKE 'KQP% vs KR' OR game_type LIKE 'KQ vs KRP%' OR game_type LIKE 'KQP% vs KRP%' ";
    public static String queenVsTwoRooksSql = "game_type LIKE 'KQ vs KRR' OR game_type LIKE 'KQP% vs KRR' OR game_type LIKE 'KQ vs KRRP%' OR game_type LIKE 'KQP% vs KRRP%' ";
    public static String queenVsRookAndMinorPieceSql = "game_type LIKE 'KQ vs KRB' OR game_type LIKE 'KQP% vs KRB' OR game_type LIKE 'KQ vs KRBP%' OR game_type LIKE 'KQP% vs KRBP%' OR " +
            "game_type LIKE 'KQ vs KRN' OR game_type LIKE 'KQP% vs KRN' OR game_type LIKE 'KQ vs KRNP%' OR game_type LIKE 'KQP% vs KRNP%' ";
    public static String pieceVsPawnsSql = "game_type LIKE 'KB vs KP%' OR game_type LIKE 'KN vs KP%' OR game_type LIKE 'KR vs KP%' OR game_type LIKE 'KQ vs KP%' ";
    /**
     * Uses NOT LIKE, which the regex translation cannot express, so matchesGameType tests this
     * clause separately.
     */
    public static String noPawnsSql = "game_type NOT LIKE '%P%' ";

    /**
     * Maps each endgame choice name to its clause string. It is filled once in the static block
     * below.
     */
    public static final Map<String, String> criteriaByName = new HashMap<>();

    static {
        // The map holds the strings the fields had at class initialisation; assigning a field
        // later does not change the map.
        criteriaByName.put("PAWN_ENDINGS", pawnEndingsSql);
        criteriaByName.put("KNIGHT_AND_PAWN_ENDINGS", knightAndPawnSql);
        criteriaByName.put("KNIGHT_VS_KNIGHT", knightVsKnightSql);
        criteriaByName.put("BISHOP_AND_PAWN_ENDINGS", bishopAndPawnSql);
        criteriaByName.put("BISHOP_VS_KNIGHT_ENDINGS", bishopVsKnightSql);
        criteriaByName.put("ROOK_AND_PAWN_ENDINGS", rookAndPawnSql);
        criteriaByName.put("ROOK_VS_ROOK", rookVsRookSql);
        criteriaByName.put("ROOK_VS_MINOR_PIECE", rookVsMinorPieceSql);
        criteriaByName.put("TWO_MINOR_PIECES_VS_ROOK", twoMinorPiecesVsRookSql);
        criteriaByName.put("QUEEN_AND_PAWN_ENDINGS", queenAndPawnSql);
        criteriaByName.put("QUEEN_VS_ROOK", queenVsRookSql);
        criteriaByName.put("QUEEN_VS_TWO_ROOKS", queenVsTwoRooksSql);
        criteriaByName.put("QUEEN_VS_ROOK_AND_MINOR_PIECE", queenVsRookAndMinorPieceSql);
        criteriaByName.put("PIECE_VS_PAWNS", pieceVsPawnsSql);
        // NO_PAWNS is the key whose clause matchesGameType checks without a regex.
        criteriaByName.put("NO_PAWNS", noPawnsSql);
    }

    /**
     * Builds a regex from criteriaSql that must match the whole gameType. Example: pawnEndingsSql
     * becomes "KP vs K|KP\w* vs KP\w*", so "KPP vs KP" matches and "KP vs KN" does not. Each %
     * becomes \w*, which never spans the spaces around "vs". A null argument throws
     * NullPointerException.
     */
    public static boolean matchesGameType(String gameType, String criteriaSql) {
        // equals compares content, so any string equal to noPawnsSql takes this direct check
        // instead of the translation.
        if (criteriaSql.equals(noPawnsSql)) {
            // Any capital P fails the check: "KR vs KB" passes, "KR vs KBP" does not.
            return !gameType.matches(".*P.*");
        }

        // Turn the LIKE clauses into one regex: OR becomes alternation, % becomes \w*
        return gameType.matches(
                criteriaSql
                        .replace("' OR game_type LIKE '", "|")
                        .replace("game_type LIKE '", "")
                        .replace("' ", "")
                        .replace("%", "\\w*"));
    }
}
