/*
 * Custom view that draws a small, static diagram of a puzzle's position. onDraw paints the dark
 * squares in a fixed color and parses the placement field of the puzzle's FEN into a 64-cell
 * array. It then draws each piece bitmap into its square, turning the board around when black is
 * to move. Piece bitmaps are made on first need from piece set 11 through the shared BitmapCache
 * and kept per character, so they keep the size of the first draw.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.utils.BitmapCache;
import com.obbebex.endgame.utils.PieceSet;

public class MiniChessboardView extends View {

    private Paint paint = new Paint();

    /**
     * Piece bitmaps keyed by FEN character; each char key widens to its int code.
     */
    private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();
    private RectF r = new RectF();

    private Puzzle puzzle;
    private BitmapCache bitmapCache;
    private PieceSet pieceSet;

    public MiniChessboardView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	bitmapCache = BitmapCache.getInstance();
	pieceSet = bitmapCache.getPieceSet(11);
	paint.setColor(Color.parseColor("#c66c60"));
    }

    public MiniChessboardView(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	int sw = getWidth();
	int sh = getHeight();

	if (puzzle == null) {
	    return;
	}
	for (int i = 0; i < 8; i++) {
	    for (int j = 0; j < 8; j++) {
		// Squares whose column plus row is odd get the paint color; the rest are left unpainted.
		if ((i + j) % 2 == 1) {
		    // Multiplying before dividing spreads the rounding; with width 100 the edges fall at
		    // 0, 12, 25, 37, 50.
		    canvas.drawRect(sw * i / 8, sh * j / 8, sw * (i + 1) / 8, sh * (j + 1) / 8, paint);
		}
	    }
	}

	short x, y;
	char[] board = null;
	String fen = puzzle.fen;
	boolean isWhiteTurn = fen.contains(" w");
	if (!TextUtils.isEmpty(fen)) {
	    // Only the first space-separated field is used, and its eight slash-separated ranks are
	    // read top rank first into rows 0 to 7.
	    String[] r = fen.split(" ")[0].split("/");
	    board = new char[8 * 8];
	    for (y = 0; y < 8; y++) {
		String line = r[y];
		x = 0;
		// i walks the rank string while x counts squares, and a digit skips that many empty cells;
		// "4k3" puts 'k' at x 4 and ends with x at 8.
		for (short i = 0; x < 8; i++) {
		    char c = line.charAt(i);
		    if (Character.isDigit(c)) {
			x += c - '0';
		    } else {
			// Cells never written keep char 0.
			board[y * 8 + x++] = c;
		    }
		}
	    }
	}
	if (board == null) {
	    return;
	}

	int col;
	int row;
	char piece;
	Bitmap bmp;
	for (int i = 0; i < 64; i++) {
	    // board is drawn from black's side when it is black to move
	    col = (isWhiteTurn ? i : (63 - i));
	    // 63 - i mirrors both axes, so cell 0 lands at row 7, column 7.
	    row = col / 8;
	    col %= 8;
	    r.left = sw * col / 8;
	    r.right = r.left + sw / 8;
	    r.top = sh * row / 8;
	    r.bottom = r.top + sh / 8;
	    piece = board[i];
	    // An empty cell's 0 char matches no case below and leaves bmp null, so nothing is drawn
	    // there.
	    bmp = bitmaps.get(piece);
	    if (bmp == null) {
		// The smaller side keeps the bitmap square. Its size is fixed when first created and is
		// not rebuilt when the view resizes.
		int size = (int) Math.min(r.width(), r.height());
		switch (piece) {
		case 'K':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getKingSymbol(PieceColor.WHITE));
		    break;
		case 'P':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getPawnSymbol(PieceColor.WHITE));
		    break;
		case 'Q':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getQueenSymbol(PieceColor.WHITE));
		    break;
		case 'B':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getBishopSymbol(PieceColor.WHITE));
		    break;
		case 'N':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getKnightSymbol(PieceColor.WHITE));
		    break;
		case 'R':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getRookSymbol(PieceColor.WHITE));
		    break;
		case 'k':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getKingSymbol(PieceColor.BLACK));
		    break;
		case 'p':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getPawnSymbol(PieceColor.BLACK));
		    break;
		case 'q':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getQueenSymbol(PieceColor.BLACK));
		    break;
		case 'b':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getBishopSymbol(PieceColor.BLACK));
		    break;
		case 'n':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getKnightSymbol(PieceColor.BLACK));
		    break;
		case 'r':
		    bmp = bitmapCache.createPieceBitmap(11, size, pieceSet.getRookSymbol(PieceColor.BLACK));
		    break;
		}
		// Only characters with a case are cached; any other character is tried again on each draw.
		if (bmp != null) {
		    bitmaps.append(piece, bmp);
		}
	    }
	    bmp = bitmaps.get(piece);
	    if (bmp != null) {
		// A null source rectangle draws the whole bitmap scaled into r.
		canvas.drawBitmap(bmp, null, r, null);
	    }
	}
    }

    public void setPuzzle(Puzzle puzzle) {
	this.puzzle = puzzle;
    }

    public Puzzle getPuzzle() {
	return puzzle;
    }
}
