/*
 * Base view for a chessboard that adds a drawing child, keeps the board square and splits it into
 * eight equal squares, and paints the squares and rank and file labels onto whatever canvas is
 * passed to drawBoard. Squares are filled with two flat colours or tiled from two theme bitmaps,
 * chosen by whichever of setSquareColors or setBoardTheme was called last. Setters only record
 * state and call the invalidateBoard hook, so the actual decoding of theme images happens lazily
 * inside drawBoard while themeChanged is set. Bitmaps are released on detach, and the theme number
 * and orientation survive instance-state saving.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.utils.ChessPieceImages;

public abstract class ChessBoardPlain extends FrameLayout {

	private static final String CHESS_BOARD_THEME_1 = "white_theme_1";
	private static final String CHESS_BOARD_THEME_2 = "white_theme_2";
	private static final String CHESS_BOARD_THEME_3 = "white_theme_3";
	private static final String CHESS_BOARD_THEME_4 = "white_theme_4";
	private static final String CHESS_BOARD_THEME_5 = "white_theme_5";

	private static final String CHESS_BOARD_BLACK_THEME_1 = "black_theme_1";
	private static final String CHESS_BOARD_BLACK_THEME_2 = "black_theme_2";
	private static final String CHESS_BOARD_BLACK_THEME_3 = "black_theme_3";
	private static final String CHESS_BOARD_BLACK_THEME_4 = "black_theme_4";
	private static final String CHESS_BOARD_BLACK_THEME_5 = "black_theme_5";

	private final static String STATE_INSTANCE = "instance_state";
	private final static String STATE_SQUARE_THEME = "square_theme";
	private final static String STATE_STANDARD_ORIENTATION = "standard_orientation";

	protected boolean standardOrientation = true;
	protected boolean showCoordinates = true;

	protected int squareSize;

	private Bitmap scaledWhiteSquares;
	private Bitmap scaledBlackSquares;
	private Bitmap whiteThemeBitmap;
	private Bitmap blackThemeBitmap;

	private int squareTheme;
	/**
	 * Starts true so the first theme draw decodes the bitmaps; releaseBitmaps sets it again so
	 * they are decoded afresh after detaching.
	 */
	private boolean themeChanged = true;

	private int lightColor;
	private int darkColor;
	private int lightCoordinateColor;
	private int darkCoordinateColor;
	private float textSize;

	protected int boardSize;

	protected ChessPieceImages imageUtils;
	protected CanvasTarget boardView;
	protected Paint paint;
	protected Handler handler = new Handler();
	private int drawMode;
	protected boolean visible = true;
	protected DrawThread theme;

	public ChessBoardPlain(Context context) {
		super(context);
		initBoardView();
	}

	public ChessBoardPlain(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBoardView();
	}

	private void initBoardView() {
		paint = new Paint();
		paint.setFilterBitmap(true);
		// 18 dp converted to pixels for the current screen density, used as the label text size.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());

		// initialize board view
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BoardSurfaceView boardSurfaceView = new BoardSurfaceView(this);
			if (EndGameApplication.getDeviceType() == DeviceType.TABLET) {
				boardSurfaceView.setZOrderOnTop(false);
			}
			boardView = boardSurfaceView;
			addView(boardSurfaceView);
		} else {
			BoardTextureView boardTextureView = new BoardTextureView(this);
			boardView = boardTextureView;
			addView(boardTextureView);
		}

		imageUtils = ChessPieceImages.getInstance();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
		bundle.putInt(STATE_SQUARE_THEME, squareTheme);
		bundle.putBoolean(STATE_STANDARD_ORIENTATION, standardOrientation);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;

			// Zero means no theme was chosen, which applyTheme would reject, so it is skipped.
			int themeNumber = bundle.getInt(STATE_SQUARE_THEME);
			if (themeNumber != 0) {
				applyTheme(themeNumber);
			}
			setOrientation(bundle.getBoolean(STATE_STANDARD_ORIENTATION));

			super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int desiredWidth = getMeasuredWidth();
		int desiredHeight = getMeasuredHeight();

		int widthWithoutPadding = desiredWidth - getPaddingLeft() - getPaddingRight();
		int heightWithoutPadding = desiredHeight - getPaddingTop() - getPaddingBottom();
		// The smaller inner side is rounded down to a multiple of 8, e.g. 410x500 with no padding
		// gives 410, then 51*8 = 408, so the view measures 408x408 and squares divide evenly.
		int maxSize = widthWithoutPadding > heightWithoutPadding ? heightWithoutPadding : widthWithoutPadding;
		int smallestSquareSize = (maxSize / 8) * 8;

		setMeasuredDimension(
				smallestSquareSize + getPaddingLeft() + getPaddingRight(),
				smallestSquareSize + getPaddingTop() + getPaddingBottom()
		);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example a 408x408 view gives squareSize 51.
		boardSize = Math.min(w, h);
		squareSize = boardSize / 8;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseBitmaps();
	}

	/**
	 * Returns true if the square should be drawn in the dark color.
	 *
	 * @param i column index
	 * @param j row index
	 * @return true if the square should be drawn in the dark color
	 */
	private static boolean isDarkSquare(int i, int j) {
		// True when column and row parity differ, so (0,0) at the top-left is light and (1,0) next
		// to it is dark.
		if ((i & 1) == 0 && (j & 1) != 0)
			return true;
		if ((i & 1) != 0 && (j & 1) == 0)
			return true;
		return false;
	}

	/**
	 * Returns the correct square according to the current orientation.
	 *
	 * @param square square
	 * @return the correct square according to the current orientation
	 */
	protected final short mirrorSquare(short square) {
		// Flipped orientation maps index n to 63 - n, e.g. 0 becomes 63 and 10 becomes 53.
		return !standardOrientation ? (short) (64 - square - 1) : square;
	}

	public void setOrientation(boolean standardOrientation) {
		this.standardOrientation = standardOrientation;
		invalidateBoard();
	}

	public void setBoardTheme(int themeNumber) {
		// Switches drawBoard to the bitmap path and forces the theme images to be decoded again on
		// the next draw.
		drawMode = DrawMode.MODE_TWO;
		squareTheme = themeNumber;
		themeChanged = true;
		invalidateBoard();
	}

	public final void setSquareColors(int lightColor, int darkColor) {
		drawMode = DrawMode.MODE_ONE;
		this.lightColor = lightColor;
		this.darkColor = darkColor;
		invalidateBoard();
	}

	public final void setCoordinateColors(int lightColor, int darkColor) {
		lightCoordinateColor = lightColor;
		darkCoordinateColor = darkColor;
		invalidateBoard();
	}

	/**
	 * Takes the theme number as parameter and creates the bitmaps to be used
	 * for drawing the square theme images.
	 *
	 * @param themeNumber the theme number
	 */
	private void applyTheme(int themeNumber) {
		// Only 1 to 5 are accepted; any other value throws before any bitmap is touched.
		if (themeNumber <= 0 || themeNumber > 5) {
			throw new IllegalArgumentException("themeNumber = " + themeNumber + ". It can be from 1 to 5!");
		} else {
			squareTheme = themeNumber;
		}

		final Resources resources = getResources();
		final String whiteTheme;
		final String blackTheme;
		if (themeNumber == 1) {
			whiteTheme = CHESS_BOARD_THEME_1;
			blackTheme = CHESS_BOARD_BLACK_THEME_1;
		} else if (themeNumber == 2) {
			whiteTheme = CHESS_BOARD_THEME_2;
			blackTheme = CHESS_BOARD_BLACK_THEME_2;
		} else if (themeNumber == 3) {
			whiteTheme = CHESS_BOARD_THEME_3;
			blackTheme = CHESS_BOARD_BLACK_THEME_3;
		} else if (themeNumber == 4) {
			whiteTheme = CHESS_BOARD_THEME_4;
			blackTheme = CHESS_BOARD_BLACK_THEME_4;
		} else {
			whiteTheme = CHESS_BOARD_THEME_5;
			blackTheme = CHESS_BOARD_BLACK_THEME_5;
		}

		// The drawables are looked up by name at runtime, so the resource names built from the
		// constants above must exist in this package.
		final int whiteDrawableId = resources.getIdentifier(whiteTheme, "drawable", getContext().getPackageName());
		final int blackDrawableId = resources.getIdentifier(blackTheme, "drawable", getContext().getPackageName());

		// The previous theme images are recycled before being replaced so their pixel memory is
		// freed right away.
		recycleBitmap(whiteThemeBitmap);
		recycleBitmap(blackThemeBitmap);

		whiteThemeBitmap = BitmapFactory.decodeResource(resources, whiteDrawableId);
		blackThemeBitmap = BitmapFactory.decodeResource(resources, blackDrawableId);

		invalidateBoard();
	}

	/**
	 * Empty hook; subclasses override it to schedule a redraw after any setter changes the board
	 * state.
	 */
	protected void invalidateBoard() {
	}

	protected static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	/**
	 * Returns the x-offset for the specified square.
	 *
	 * @param square the square
	 * @return the x-offset for the specified square
	 */
	protected final int columnOffset(short square) {
		// Column times square width, e.g. square 10 with squareSize 51 gives column 2 and x = 102.
		return (short) (square % 8) * squareSize;
	}

	/**
	 * Returns the y-offset for the specified square.
	 *
	 * @param square the square
	 * @return the y-offset for the specified square
	 */
	protected final int rowOffset(short square) {
		// Row times square height, e.g. square 10 with squareSize 51 gives row 1 and y = 51.
		return (short) (square / 8) * squareSize;
	}

	public int getSquareSize() {
		return squareSize;
	}

	abstract void createBoardView();

	abstract void createCoordinateLayer();

	abstract void createOverlay();

	protected void releaseBitmaps() {
		recycleBitmap(scaledWhiteSquares);
		scaledWhiteSquares = null;
		recycleBitmap(scaledBlackSquares);
		scaledBlackSquares = null;
		recycleBitmap(whiteThemeBitmap);
		whiteThemeBitmap = null;
		recycleBitmap(blackThemeBitmap);
		blackThemeBitmap = null;
		// the theme is decoded again on the next draw
		themeChanged = true;
	}

	/**
	 * Synchronized on the view so draws do not interleave while sharing paint and the bitmap
	 * fields.
	 */
	public synchronized void drawBoard(Canvas canvas) {
		// clear canvas
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// draw squares
		if (drawMode == DrawMode.MODE_ONE) {
			final int light = lightColor;
			final int dark = darkColor;

			if (scaledWhiteSquares != whiteThemeBitmap) {
				recycleBitmap(scaledWhiteSquares);
			}
			if (scaledBlackSquares != blackThemeBitmap) {
				recycleBitmap(scaledBlackSquares);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			// draw the background
			int top = 0;
			for (int j = 0; j < 8; j++) {
				int left = 0;
				for (int i = 0; i < 8; i++) {
					paint.setColor(isDarkSquare(i, j) ? dark : light);
					canvas.drawRect(left, top, left + squareSize, top + squareSize, paint);
					left += squareSize;
				}
				top += squareSize;
			}
		} else {
			// without a theme the squares are skipped, but the coordinates are still drawn
			drawThemeSquares:
			{
				int themeNumber = squareTheme;
				if (themeChanged) {
					// A theme number of 0 leaves the label block below still running, since the
					// break only exits this labelled block.
					if (themeNumber != 0) {
						applyTheme(themeNumber);
						themeChanged = false;
					} else {
						break drawThemeSquares;
					}
				}

				// scale the bitmaps
				if (scaledWhiteSquares != whiteThemeBitmap) {
					recycleBitmap(scaledWhiteSquares);
				}
				if (scaledBlackSquares != blackThemeBitmap) {
					recycleBitmap(scaledBlackSquares);
				}
				// Both images are rescaled to the current squareSize on each theme draw, so a size
				// change is picked up without re-decoding the resources.
				scaledWhiteSquares = ChessPieceImages.scaleBitmap(whiteThemeBitmap, squareSize);
				scaledBlackSquares = ChessPieceImages.scaleBitmap(blackThemeBitmap, squareSize);
				// draw the background
				int top = 0;
				for (int j = 0; j < 8; j++) {
					int left = 0;
					for (int i = 0; i < 8; i++) {
						canvas.drawBitmap(isDarkSquare(i, j) ? scaledBlackSquares : scaledWhiteSquares, left, top, paint);
						left += squareSize;
					}
					top += squareSize;
				}
			}
		}
		// draw coordinates
		if (showCoordinates) {
			paint.setTextSize(textSize);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			Rect temp = new Rect();
			// Baseline limit for the file letters, 2 px inside the bottom edge; it also starts as
			// the right edge of the last column, so letters run right to left.
			final float rightLetterPos = squareSize * 8 - 2;
			float leftLetterPos = rightLetterPos;
			float numberPosTop = 2;
			for (short j = 0; j < 8; j++) {
				// draw numbers
				int number = standardOrientation ? (8 - j) : (j + 1);
				if (standardOrientation) {
					// The colour depends on rank parity and flips with orientation, so each label
					// uses the colour paired with the square it lies on.
					paint.setColor((number & 1) == 0 ? darkCoordinateColor : lightCoordinateColor);
				} else {
					paint.setColor((number & 1) == 0 ? lightCoordinateColor : darkCoordinateColor);
				}
				String numberStr = number + "";
				paint.getTextBounds(numberStr, 0, numberStr.length(), temp);
				// Shifting the bounds so the top is 0 makes temp.bottom the glyph height, placing
				// the digit's top 2 px below the top of its row.
				temp.offset(0, -temp.top);
				canvas.drawText(numberStr, 2, temp.bottom + numberPosTop, paint);
				numberPosTop += squareSize;
				// next
				number--;
				// draw letters
				String letter = ((char) (number + 97)) + "";
				paint.getTextBounds(letter, 0, letter.length(), temp);
				canvas.drawText(
						letter,
						leftLetterPos - paint.measureText(letter),
						rightLetterPos - temp.bottom,
						paint
				);
				leftLetterPos -= squareSize;
			}
		}
	}

	CanvasTarget getBoardDrawingView() {
		return boardView;
	}
}
