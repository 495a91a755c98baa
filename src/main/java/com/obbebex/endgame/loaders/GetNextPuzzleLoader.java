/*
 * Picks the next puzzle in the background. It reads the user's category choices from EndgameFilter
 * and joins the SQL fragment of each enabled category into one filter string. It then asks the
 * repository for a matching puzzle, optionally an easy one. The result is a one-slot array holding
 * either the puzzle or the IllegalArgumentException the repository threw.
 */
package com.obbebex.endgame.loaders;

import android.support.v4.app.FragmentActivity;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.EndgameCategories;
import com.dorvolio.endgame.ServiceUrlProvider;
import com.obbebex.endgame.preferences.EndgameFilter;

public class GetNextPuzzleLoader extends BasePuzzleLoader<Object[]> {

    /**
     * True only while loadNextPuzzle runs; the finally block resets it even when the lookup
     * throws.
     */
    public boolean loading = false;
    /**
     * Bundle key for the boolean that asks findPuzzle for an easy puzzle; it reads as false when
     * absent.
     */
    public static String chooseEasyPuzzleKey = "choose_easy_puzzle";
    private FragmentActivity activity;

    public GetNextPuzzleLoader(FragmentActivity context, String key) {
        // The repository key gets the application's database key suffix appended, so this loader
        // opens a different store than a loader given the bare key.
        super(context, key + EndGameApplication.getDatabaseKeySuffix());
        this.activity = context;
    }

    @Override
    public final Object[] loadInBackground() {
        return loadNextPuzzle();
    }

    private Object[] loadNextPuzzle() {
        loading = true;
        try {
			ServiceUrlProvider.getInstance();
			boolean chooseEasy = this.arguments.getBoolean(chooseEasyPuzzleKey);

            // The filter is built from the purchase manager for this activity, so the category
            // flags below come from that instance.
            EndgameFilter filter = EndgameFilter.getInstance(
                    EndGameApplication.getInstance().getPurchaseManager(this.activity)
            );

            // Pawn endings are checked first and append no separator. Every later category calls
            // appendOrSeparator before its fragment. For example, with pawn endings and rook
            // versus rook enabled, the text is pawnEndingsSql, then the separator output, then
            // rookVsRookSql.
            StringBuilder categoryClause = new StringBuilder();
            if (filter.isPawnEndings()) {
                categoryClause.append(EndgameCategories.pawnEndingsSql);
            }
            if (filter.isKnightAndPawnEndings()) {
                // The same separator call precedes each following fragment, so adding a category
                // means repeating this two-step pattern in order.
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.knightAndPawnSql);
            }
            if (filter.isKnightVsKnight()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.knightVsKnightSql);
            }

            if (filter.isBishopAndPawnEndings()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.bishopAndPawnSql);
            }
            if (filter.isBishopVsKnightEndings()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.bishopVsKnightSql);
            }

            if (filter.isRookAndPawnEndings()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.rookAndPawnSql);
            }
            if (filter.isRookVsRook()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.rookVsRookSql);
            }
            if (filter.isRookVsMinorPiece()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.rookVsMinorPieceSql);
            }
            if (filter.isTwoMinorPiecesVsRook()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.twoMinorPiecesVsRookSql);
            }

            if (filter.isQueenAndPawnEndings()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.queenAndPawnSql);
            }
            if (filter.isQueenVsRook()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.queenVsRookSql);
            }
            if (filter.isQueenVsTwoRooks()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.queenVsTwoRooksSql);
            }
            if (filter.isQueenVsRooksAndMinorPiece()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.queenVsRookAndMinorPieceSql);
            }

            if (filter.isPieceVsPawns()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.pieceVsPawnsSql);
            }

            if (filter.isNoPawns()) {
                EndgameFilter.appendOrSeparator(categoryClause);
                categoryClause.append(EndgameCategories.noPawnsSql);
            }

            // With no category enabled, this string is empty and is passed to findPuzzle
            // unchanged.
            String categoryFilter = categoryClause.toString();

            try {
                return new Object[]{puzzleStore.findPuzzle(categoryFilter, chooseEasy)};
            } catch (IllegalArgumentException e) {
                return new Object[]{e};
            }
        } finally {
            loading = false;
        }
    }

}
