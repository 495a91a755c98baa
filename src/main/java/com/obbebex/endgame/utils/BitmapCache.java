/*
 * Holds, as a lazily created singleton, the font piece sets by level and the two figure colours
 * read from the preferences at creation. createPieceBitmap looks up the level's set and picks the
 * glyphs or letter to draw. It then scales the font so the piece fills the square and paints the
 * piece in two layers.
 */
package com.obbebex.endgame.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;
import android.util.SparseArray;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.preferences.AppPreferences;

/**
 * Draws pieces of the font piece sets into bitmaps, in the light and dark figure colours, and
 * keeps the bitmaps drawn. Piece set levels below getSymbolThemeCount() are font sets, the piece
 * image sets follow them; level 11 is the font set of the small boards in the lists.
 */
public final class BitmapCache {

    /** Piece sets made of images (drawables named *_theme_5 and on). */
    public static final int IMAGE_THEME_COUNT = 1;
    private static final int SYMBOL_THEME_COUNT = 5;
    private static final int MINI_BOARD_LEVEL = 11;

    private static BitmapCache instance;

    /**
     * The size is counted in entries, since sizeOf is not overridden, so the cache holds at most
     * 64 bitmaps.
     */
    public final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(64);
    /**
     * These are public and read at each draw, so a change affects only bitmaps drawn afterwards.
     */
    public int lightFiguresColor;
    public int darkFiguresColor;
    private final SparseArray<PieceSet> pieceSets = new SparseArray<PieceSet>();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private BitmapCache() {
        String sans = "fonts/DejaVuSans.ttf";
        String bold = "fonts/DejaVuSans-Bold.ttf";
        String mono = "fonts/DejaVuSansMono.ttf";
        pieceSets.put(0, new PieceSet(sans, PieceSet.LETTERS_WHITE, PieceSet.LETTERS_BLACK));
        pieceSets.put(1, new PieceSet(sans, PieceSet.GLYPHS_WHITE, PieceSet.GLYPHS_BLACK));
        pieceSets.put(2, new PieceSet(bold, PieceSet.LETTERS_WHITE, PieceSet.LETTERS_BLACK));
        pieceSets.put(3, new PieceSet(mono, PieceSet.GLYPHS_WHITE, PieceSet.GLYPHS_BLACK));
        pieceSets.put(4, new PieceSet(bold, PieceSet.GLYPHS_WHITE, PieceSet.GLYPHS_BLACK));
        // Levels 5 to 10 have no set here, and getPieceSet returns null for them.
        pieceSets.put(MINI_BOARD_LEVEL, new PieceSet(sans, PieceSet.GLYPHS_WHITE, PieceSet.GLYPHS_BLACK));
        AppPreferences preferences = AppPreferences.getInstance();
        lightFiguresColor = preferences.getLightFiguresColor();
        darkFiguresColor = preferences.getDarkFiguresColor();
    }

    public int getSymbolThemeCount() {
        return SYMBOL_THEME_COUNT;
    }

    public PieceSet getPieceSet(int level) {
        return pieceSets.get(level);
    }

    /**
     * Draws the piece in a square of the given size, in its side's colour with a contour in the
     * other side's colour: a font set's white piece is its solid glyph in the light colour under
     * its open glyph in the dark one, a black piece the open glyph in the light colour under the
     * solid one in the dark colour; a letter is filled and outlined.
     */
    public Bitmap createPieceBitmap(int level, int size, char symbol) {
        PieceSet set = getPieceSet(level);
        boolean white = set.isWhite(symbol);
        // A zero or negative size is raised to 1, because a bitmap needs a positive width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(TypefaceCache.getTypeface(EndGameApplication.getInstance().getAssets(), set.fontPath));
        paint.setTextAlign(Paint.Align.CENTER);
        // Glyph drawing is chosen by the character itself, not by the set, so the symbol must
        // belong to the level's set or counterpart fails.
        boolean glyphs = PieceSet.GLYPHS_WHITE.indexOf(symbol) >= 0 || PieceSet.GLYPHS_BLACK.indexOf(symbol) >= 0;
        // a glyph set's solid glyphs are its black ones
        char solid = glyphs && white ? set.counterpart(symbol) : symbol;
        // For example, for the white king glyph, solid is the black king glyph and open the white
        // one; for a letter, both are the letter itself.
        char open = glyphs && !white ? set.counterpart(symbol) : symbol;
        // the piece fills 85 % of the square, whatever the font's glyph proportions
        Rect bounds = new Rect();
        paint.setTextSize(size);
        paint.getTextBounds(String.valueOf(solid), 0, 1, bounds);
        // Example: size 100 with measured bounds 80 wide and 90 high gives a text size of 100 ×
        // 0.85 × 100 / 90 ≈ 94.4, which makes the taller side about 85 px. The max guards against
        // an empty glyph.
        paint.setTextSize(size * 0.85f * size / Math.max(1, Math.max(bounds.width(), bounds.height())));
        paint.getTextBounds(String.valueOf(solid), 0, 1, bounds);
        // Bounds are relative to the baseline, so subtracting their centre puts the glyph's centre
        // at the square's centre.
        float x = size / 2f, y = size / 2f - bounds.exactCenterY();
        if (glyphs) {
            paint.setColor(lightFiguresColor);
            canvas.drawText(String.valueOf(white ? solid : open), x, y, paint);
            paint.setColor(darkFiguresColor);
            canvas.drawText(String.valueOf(white ? open : solid), x, y, paint);
        } else {
            paint.setColor(white ? lightFiguresColor : darkFiguresColor);
            canvas.drawText(String.valueOf(symbol), x, y, paint);
            paint.setStyle(Paint.Style.STROKE);
            // The outline thickens with the size, for example 2 px at size 80, and is never under
            // 1 px.
            paint.setStrokeWidth(Math.max(1f, size / 40f));
            paint.setColor(white ? darkFiguresColor : lightFiguresColor);
            canvas.drawText(String.valueOf(symbol), x, y, paint);
        }
        return bitmap;
    }
}
