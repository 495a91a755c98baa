/*
 * Produces piece bitmaps for the board from one of two kinds of theme, chosen by a level number.
 * Levels below minLevel, the count of symbol themes reported by BitmapCache, are drawn from
 * characters by BitmapCache.createPieceBitmap. Levels from minLevel up are drawable resources,
 * looked up by name and scaled to the cell size. getPieceBitmap uses the level stored in
 * currentLevel, while getThemeBitmap takes any level. Piece indices run 0 to 11: white pawn,
 * bishop, knight, rook, queen and king, then black in the same order.
 */
package com.obbebex.endgame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.utils.chessboard.PieceColor;

public final class ChessPieceImages {

    private static ChessPieceImages instance = null;

    public static ChessPieceImages getInstance() {
        if (instance == null) {
            // The application instance serves as the context for every resource lookup this
            // singleton makes.
            instance = new ChessPieceImages(EndGameApplication.getInstance());
        }
        return instance;
    }


    public Context context;
    public BitmapCache cache;
    public short currentLevel, minLevel;

    private ChessPieceImages(Context context) {
        this.context = context;
        this.cache = BitmapCache.getInstance();
        // minLevel is the boundary between symbol themes and resource themes: with 3 symbol
        // themes, levels 0 to 2 are drawn and levels from 3 onward load drawables.
        this.minLevel = (short) this.cache.getSymbolThemeCount();
        // Read from preferences once, at construction; a later theme change takes effect here only
        // if it is written to this public field.
        this.currentLevel = AppPreferences.getInstance().getPiecesTheme();
    }

    public final Bitmap getPieceBitmap(int pieceIndex, int cellSize, boolean enableCaching) {
        Bitmap image;
        // Resource themes are decoded anew on every call; enableCaching affects only symbol
        // themes.
        if (currentLevel >= this.minLevel) {
            int resId = this.getThemeResourceId(pieceIndex);
            image = BitmapFactory.decodeResource(this.context.getResources(), resId);
            image = scaleBitmap(image, cellSize);
        }
        else {
            BitmapCache cache = this.cache;
            short level = this.currentLevel;
            // A pieceIndex outside 0 to 11 gives the symbol '\0'.
            char symbol = getPieceSymbol(pieceIndex, this.cache.getPieceSet(this.currentLevel));
            if (!enableCaching)
                image = cache.createPieceBitmap(level, cellSize, symbol);
            else {
                // The key covers everything that changes the drawn image, including both figure
                // colors, so a color change misses the old entries instead of reusing them.
                String key = String.format("%d_%d_%c_%x_%x", level, cellSize, symbol, cache.lightFiguresColor, cache.darkFiguresColor);
                Bitmap cachedImage = cache.memoryCache.get(key);
                if (cachedImage == null) {
                    cachedImage = cache.createPieceBitmap(level, cellSize, symbol);
                    cache.memoryCache.put(key, cachedImage);
                }
                // The caller receives the result of Bitmap.createBitmap on the cached bitmap
                // rather than the cached object itself.
                image = Bitmap.createBitmap(cachedImage);
            }
        }
        return image;
    }

    public Bitmap getThemeBitmap(int pieceIndex, int cellSize, int level) {
        Bitmap image;
        if (level >= this.minLevel) {
            int resId = this.resolveResourceId(pieceIndex, level);
            image = BitmapFactory.decodeResource(this.context.getResources(), resId);
            image = scaleBitmap(image, cellSize);
        }
        else {
            image = this.cache.createPieceBitmap(level, cellSize, getPieceSymbol(pieceIndex, this.cache.getPieceSet(level)));
        }
        return image;
    }

    public final int getThemeResourceId(int pieceIndex) {
        return resolveResourceId(pieceIndex, this.currentLevel);
    }

    private int resolveResourceId(int pieceIndex, int level) {
        // Resource names are numbered from 5 upward: with minLevel 3, level 3 maps to "_theme_5"
        // and level 4 to "_theme_6", as in white_pawn_theme_6.
        String themeIndex = String.valueOf((short) ((level - this.minLevel) + 5));
        String resourceName = null;
        // For a pieceIndex outside 0 to 11 no case matches and resourceName stays null.
        switch (pieceIndex) {
            case 0:

                resourceName = "white_pawn_theme_" + themeIndex;
                break;
            case 1:

                resourceName = "white_bishop_theme_" + themeIndex;
                break;
            case 2:

                resourceName = "white_knight_theme_" + themeIndex;
                break;
            case 3:

                resourceName = "white_rook_theme_" + themeIndex;
                break;
            case 4:

                resourceName = "white_queen_theme_" + themeIndex;
                break;
            case 5:

                resourceName = "white_king_theme_" + themeIndex;
                break;
            case 6:

                resourceName = "black_pawn_theme_" + themeIndex;
                break;
            case 7:

                resourceName = "black_bishop_theme_" + themeIndex;
                break;
            case 8:

                resourceName = "black_knight_theme_" + themeIndex;
                break;
            case 9:

                resourceName = "black_rook_theme_" + themeIndex;
                break;
            case 10:

                resourceName = "black_queen_theme_" + themeIndex;
                break;
            case 11:

                resourceName = "black_king_theme_" + themeIndex;
                break;
        }
        String packageName = this.context.getPackageName();
        // getIdentifier searches this package's drawables by name and returns 0 when no match
        // exists.
        return this.context.getResources().getIdentifier(resourceName, "drawable", packageName);
    }


    /**
     * Maps a piece index to the character the given PieceSet uses for it, in the same index order
     * as resolveResourceId.
     */
    private static char getPieceSymbol(int pieceIndex, PieceSet symbols) {
        char pieceSymbol = '\0';
        switch (pieceIndex) {
            case 0:
                pieceSymbol = symbols.getPawnSymbol(PieceColor.WHITE);
                break;
            case 1:
                pieceSymbol = symbols.getBishopSymbol(PieceColor.WHITE);
                break;
            case 2:
                pieceSymbol = symbols.getKnightSymbol(PieceColor.WHITE);
                break;
            case 3:
                pieceSymbol = symbols.getRookSymbol(PieceColor.WHITE);
                break;
            case 4:
                pieceSymbol = symbols.getQueenSymbol(PieceColor.WHITE);
                break;
            case 5:
                pieceSymbol = symbols.getKingSymbol(PieceColor.WHITE);
                break;
            case 6:
                pieceSymbol = symbols.getPawnSymbol(PieceColor.BLACK);
                break;
            case 7:
                pieceSymbol = symbols.getBishopSymbol(PieceColor.BLACK);
                break;
            case 8:
                pieceSymbol = symbols.getKnightSymbol(PieceColor.BLACK);
                break;
            case 9:
                pieceSymbol = symbols.getRookSymbol(PieceColor.BLACK);
                break;
            case 10:
                pieceSymbol = symbols.getQueenSymbol(PieceColor.BLACK);
                break;
            case 11:
                pieceSymbol = symbols.getKingSymbol(PieceColor.BLACK);
                break;
        }
        return pieceSymbol;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int expectedSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller ratio fits the image inside an expectedSize square while keeping its aspect:
        // a 200x100 bitmap with expectedSize 50 uses min(0.25, 0.5) = 0.25 and becomes 50x25.
        float ratio = Math.min((float) expectedSize / width,
                (float) expectedSize / height);
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // The final true turns on filtering, so the scaled pixels are smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
