/*
 * Renders six symbol-theme preview pieces off the main thread and places them in the given image
 * views. The constructor resolves the PieceSet for the level. doInBackground draws white rook,
 * king and queen, then black rook, king and queen, with BitmapCache.createPieceBitmap, and
 * onPostExecute assigns them by index. The execute arguments are not read.
 */
package com.obbebex.endgame.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorvolio.endgame.BaseAsyncTask;
import com.obbebex.endgame.ui.utils.chessboard.PieceColor;

public final class ThemeImageLoader extends BaseAsyncTask<String, Void, Bitmap[]> {

    private ImageView[] imageViews;
    private BitmapCache pieceCache;
    private int level, size;
    private PieceSet symbols;


    @Override
    protected final Bitmap[] doInBackground(String... params) {
        return new Bitmap[] {
                pieceCache.createPieceBitmap(this.level, this.size, symbols.getRookSymbol(PieceColor.WHITE)),
                pieceCache.createPieceBitmap(this.level, this.size, symbols.getKingSymbol(PieceColor.WHITE)),
                pieceCache.createPieceBitmap(this.level, this.size, symbols.getQueenSymbol(PieceColor.WHITE)),
                pieceCache.createPieceBitmap(this.level, this.size, symbols.getRookSymbol(PieceColor.BLACK)),
                pieceCache.createPieceBitmap(this.level, this.size, symbols.getKingSymbol(PieceColor.BLACK)),
                pieceCache.createPieceBitmap(this.level, this.size, symbols.getQueenSymbol(PieceColor.BLACK))
        };
    }

    @Override
    protected final void onPostExecute(Bitmap[] images) {
        // A cancelled task leaves the views unchanged.
        if (isCancelled())
            images = null;
        if (this.imageViews != null && images != null) {
            // imageViews needs at least six entries, because bitmap i goes to view i.
            for (int i = 0; i < images.length; i++) {
                this.imageViews[i].setImageBitmap(images[i]);
            }
        }
    }

    public ThemeImageLoader(ImageView[] imageViews, BitmapCache pieceCache, int level, int size) {
        this.imageViews = imageViews;
        this.pieceCache = pieceCache;
        this.level = level;
        this.size = size;
        this.symbols = pieceCache.getPieceSet(level);
    }
}
