/*
 * A chess board view that adds pieces, selection, touch moves, move animation, highlights and hint
 * arrows on top of the square drawing inherited from ChessBoardPlain. Touch input finds a piece in
 * the 64-slot `pieces` array, lets the user tap or drag it, and reports the chosen from/to squares
 * to the BoardEventListener. showMove and revertMove slide a piece from a BoardPoint's column
 * square to its row square over a timed animation, with a Runnable posted on the handler.
 * drawBoard runs from the DrawThread held in `theme`. It rebuilds an off-screen layer only after
 * invalidateBoard sets `visible`, then draws the moving piece and overlays on top each frame.
 * Pieces set before that thread exists wait in pendingPieces, and state shared with the thread is
 * changed inside blocks synchronized on the view.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import com.obbebex.endgame.utils.ChessPieceImages;

import android.os.Parcel;
import android.os.Parcelable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.obbebex.endgame.utils.Logger;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChessBoardWithFigures extends ChessBoardPlain {

	public static final int[] SPEEDS = {160, 100, 60};

	public boolean showFps;
	public List<Paint> hintPaintsPrimary;
	public List<Paint> hintPaintsSecondary;
	public boolean showLastMove;
	public boolean showPossibleMoves;
	public boolean showDragHint;
	/**
	 * Copy-on-write so the draw thread can iterate a snapshot while the UI thread clears or
	 * refills the list.
	 */
	public CopyOnWriteArrayList<Short> possibleMoves;
	/**
	 * Indexed by board square, 0 to 63; applyPieces rejects any other length and a null slot is an
	 * empty square.
	 */
	public UIPiece pieces[];
	/**
	 * Set by createBoardView and cleared by createOverlay; drawBoard draws nothing while it is
	 * false.
	 */
	public boolean ready;
	private long animationStart;
	private boolean animating;
	private boolean reverting;
	/**
	 * Last touch position after clamping; drawBoard also reads it for the file and rank bands
	 * while dragging.
	 */
	private TouchPoint touch;
	/**
	 * Slot of the picked-up or animating piece, or null; that piece is left out of the buffered
	 * layer and drawn on top each frame.
	 */
	private Short selectedSquare;
	/**
	 * Move being animated: column is the square the piece starts on and row is the square it ends
	 * on; a TargetPoint chains a second move through its target.
	 */
	private BoardPoint currentMove;
	private boolean dragging;
	private boolean touchEnabled;
	private BoardBuffer boardBuffer;
	private boolean fastAnimation;
	private short lastMoveTo;
	private short lastMoveFrom;
	private int lastMoveColor;
	public short wrongMoveTo;
	public short wrongMoveFrom;
	private int wrongMoveColor;
	private int possibleMovesColor;
	/**
	 * Called once the draw thread has been started in createBoardView.
	 */
	private BoardChangeListener createCallback;
	private UIPiece pendingPieces[];
	private BoardEventListener actionListener;
	private Paint boardPaint;
	/**
	 * A PlayMode value; NONE turns touch off, and WHITE or BLACK limit which pieces can be picked
	 * up.
	 */
	private int status;
	private boolean pulsing;
	private long pickedUpTime;
	private float minX;
	private float maxX;
	/**
	 * False after a drag has already put the piece on its target, so the next showMove skips
	 * animating that move.
	 */
	private boolean canMove;
	private int fileAndRankHighlightColor;
	private long lastFpsTimeDisplay;
	private int frameCountDisplay;
	private int fpsDisplay;
	private long frameTime;
	private Paint fpsPaint;
	/**
	 * When true, loadPieceBitmap reloads every piece image and its bounds on the next buffered
	 * pass, and not only the pieces that have no image.
	 */
	private boolean redrawNeeded;
	private float strokeWidth;
	private float dotRadius;
	private int lastBoardSize;
	private boolean sizeChanged;
	/**
	 * Posted on the handler for the length of the animation; applyPieces and cancelAnimation
	 * remove it.
	 */
	private Runnable animationFinisher;
	/**
	 * Pixel offsets of the start and end squares, fixed in startAnimation and read on every frame
	 * by animatePiece.
	 */
	private int animFromX;
	private int animToX;
	private int animFromY;
	private int animToY;
	private ArrayList<MoveHint> moveHints;
    private boolean moveHintsEnabled;
    /**
     * Upper bound on arrows drawn; it starts at 0, so no arrow is drawn until it is set.
     */
    private int moveHintMaxNumber;

	public ChessBoardWithFigures(Context context) {
		super(context);
		showFps = false;
		init();
	}

	public ChessBoardWithFigures(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		showFps = false;
		init();
	}

	private void init() {
		possibleMoves = new CopyOnWriteArrayList<>();
		showLastMove = true;
		showPossibleMoves = true;
		showDragHint = true;
		status = PlayMode.BOTH;
		touchEnabled = true;
		canMove = true;
		lastMoveTo = -1;
		lastMoveFrom = -1;
		wrongMoveFrom = -1;
		wrongMoveTo = -1;
		touch = new TouchPoint(this);
		frameCountDisplay = 0;
		fpsDisplay = 0;
		lastFpsTimeDisplay = 0L;
		fileAndRankHighlightColor = Color.parseColor("#bf93f4");
		animationFinisher = new FiguresRedrawTask(this);

		Resources resources = getResources();
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the dot radius is 5 dp and the stroke 2 dp in
		// pixels, e.g. 10 px and 4 px at density 2.
		dotRadius = TypedValue.applyDimension(1, 5F, resources.getDisplayMetrics());
		strokeWidth = TypedValue.applyDimension(1, 2.0F, resources.getDisplayMetrics());
		boardPaint = new Paint();
		boardPaint.setFilterBitmap(true);
		boardPaint.setAntiAlias(true);
		boardPaint.setStyle(android.graphics.Paint.Style.FILL);
		
		hintPaintsPrimary = new ArrayList<>();
		hintPaintsSecondary = new ArrayList<>();
		fpsPaint = new Paint();
		fpsPaint.setTextSize(30F);
		fpsPaint.setColor(0xffff0000);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Completing the animation puts the piece on its target square and removes the posted
		// finisher before state is saved.
		if(animating)
			cancelAnimation(false);
		if(pulsing)
			pulsing = false;
		return super.onSaveInstanceState();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable parcelable) {
		super.onRestoreInstanceState(parcelable);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Centres of the first and last squares, e.g. squareSize 100 gives minX 50 and maxX 750,
		// so a dragged piece's centre stays on the board.
		maxX = 7.5F * (float)squareSize;
		minX = 0.0F + (float)squareSize / 2.0F;
		// A changed board size makes drawBoard drop and recreate its buffer bitmap at the new
		// size.
		if(lastBoardSize != boardSize) {
			lastBoardSize = boardSize;
			sizeChanged = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Completes any running animation so no finisher stays posted after the view leaves the
		// window.
		if(animating)
			cancelAnimation(false);
		if(pulsing)
			pulsing = false;
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// Touch is turned off during an animation and when status is NONE; returning false then
		// leaves the event unhandled.
		if(touchEnabled && status != PlayMode.NONE) {
			touch.offsetX = clampX(motionevent.getX());
			touch.offsetY = clampX(motionevent.getY());
			switch (MotionEvent.ACTION_MASK & motionevent.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Tap-to-move: with a piece selected, a tap on a listed target only reports
					// the move; the piece is not moved here and the tap is consumed either way.
					if(selectedSquare != null) {
						Short short1 = Short.valueOf(getSquareAt(touch.offsetX, touch.offsetY, false));
						if(possibleMoves.contains(short1)) {
							if(actionListener != null) {
								Short short2 = selectedSquare;
								// The selection is cleared under the lock before the listener
								// runs, so the draw thread stops drawing the piece on top.
								synchronized (this) {
									selectedSquare = null;
								}
								actionListener.onBoardTouched(short2.shortValue(), short1.shortValue());
							}
							break;
						}
					}
					// Pieces are found by their drawn bounds, not by the square index, so a piece
					// shown off its square is hit where it is drawn.
					int i = (int)touch.offsetX;
					int j = (int)touch.offsetY;
					if(pieces != null && pieces.length != 0) {
						int k = -1;
						boolean deselected = false;
						for(short word0 = 0; pieces != null && word0 < pieces.length; word0++) {
							UIPiece uipiece = pieces[word0];
							if(uipiece == null || uipiece.bounds == null || !uipiece.bounds.contains(i, j))
								continue;
							boolean flag;
							// A piece can be taken when status is BOTH, or when status is WHITE or
							// BLACK and the piece's type matches that colour.
							if((status != PlayMode.WHITE || uipiece.type != PieceColor.WHITE) && (status != PlayMode.BLACK || uipiece.type != PieceColor.BLACK) && status != PlayMode.BOTH)
								flag = false;
							else
								flag = true;
							if(!flag)
								continue;
							// touching the already selected piece again only deselects it
							if(selectedSquare != null && pieces[selectedSquare.shortValue()] == uipiece) {
								movePiece(null);
								deselected = true;
								break;
							}
							k = word0;
							break;
						}

						// Touching another piece or an empty spot first drops the old selection
						// (movePiece with null also reports -1), then picks the new piece and
						// starts its pulse.
						if(!deselected) {
							if(selectedSquare != null) {
								movePiece(null);
							}
							if(k >= 0) {
								selectSquare((short)k);
								pulsing = true;
								pickedUpTime = System.currentTimeMillis();
								if(actionListener != null) {
									actionListener.onFigureSelected(this, (short)k);
								}
							}
							else if(actionListener != null) {
								actionListener.onFigureSelected(this, (short)-1);
							}
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					// A drop counts only after a drag; a plain tap leaves the piece selected for
					// tap-to-move.
					if(dragging && selectedSquare != null) {
						short word1 = getSquareAt(touch.offsetX, touch.offsetY, false);
						short word2 = selectedSquare.shortValue();
						// On a listed target the piece is placed at once and canMove is cleared so
						// the confirming showMove does not animate it again; otherwise it goes
						// back to its own square.
						if(possibleMoves.contains(Short.valueOf(word1))) {
							movePiece(Short.valueOf(word1));
							canMove = false;
							if(actionListener != null)
								actionListener.onBoardTouched(word2, word1);
						} 
						else {
							movePiece(Short.valueOf(word2));
						}
						dragging = false;
					}
					break;
				}
				case MotionEvent.ACTION_MOVE:
					// Dragging starts once the finger leaves the piece's bounds, then the bounds
					// are moved in place to stay centred under the finger.
					if(selectedSquare != null && (dragging || !pieces[selectedSquare.shortValue()].bounds.contains(touch.offsetX, touch.offsetY))) {
						dragging = true;
						RectF rectf = pieces[selectedSquare.shortValue()].bounds;
						rectf.offset(touch.offsetX - rectf.centerX(), touch.offsetY - rectf.centerY());
					}
					break;
			}
			return true;
		} 
		else {
			return false;
		}
	}

	public void setActionListener(BoardEventListener boardeventlistener) {
		actionListener = boardeventlistener;
	}

	public void setStatus(int playMode) {
		status = playMode;
	}

	public void setPieces(UIPiece auipiece[]) {
		// Without a draw thread the pieces are only stored; createBoardView applies them once the
		// thread exists.
		if(theme != null)
			applyPieces(auipiece);
		else
			pendingPieces = auipiece;
	}

	public void setFileAndRankHighlightColor(int color) {
		fileAndRankHighlightColor = color;
	}

	public void setPossibleMovesColor(int color) {
		possibleMovesColor = color;
	}

	public void setLastMoveColor(int color) {
		lastMoveColor = color;
	}

	public void setWrongMoveColor(int color) {
		wrongMoveColor = color;
	}

	private void applyPieces(UIPiece auipiece[]) {
		synchronized(this) {
			// Drops the selection and a posted finisher without completing the animation, clears
			// dots and hint arrows, and turns touch back on before the new array is used.
			if(auipiece.length != 64) {
				throw new IllegalArgumentException("The uiBoard length must be 64!");
			}
			if(selectedSquare != null)
				movePiece(null);
			handler.removeCallbacks(animationFinisher);
			animating = false;
			initBoardView();
			clearMoveHints();
			touchEnabled = true;
			// New images are loaded, with bounds found from each piece's slot in the new array,
			// before the old array's images are recycled.
			for(UIPiece uipiece : auipiece) {
				if(uipiece != null)
					loadPieceBitmap(uipiece, auipiece);
			}

			if(pieces != null)
				recycleBitmaps();
			pieces = auipiece;
			invalidateBoard();
		}
	}

	public final void showMove(BoardPoint boardpoint) {
		synchronized(this) {
			// Completes a running animation first so its piece lands before a new move starts.
			finishAnimation();
			reverting = false;
			currentMove = boardpoint;
			// canMove is false only right after a drop in onTouchEvent, so the move is already on
			// the board; it is reported as shown, and a TargetPoint's target is then shown with
			// canMove true again, so it animates.
			if(!canMove) {
				canMove = true;
				if(actionListener != null) {
					actionListener.onHintShown(this, boardpoint);
					if(boardpoint instanceof TargetPoint)
						showMove(((TargetPoint)boardpoint).target);
				}
			} else {
				// Selecting the start square makes drawBoard draw that piece apart from the buffer
				// while it moves.
				selectSquare(boardpoint.column);
				startAnimation();
			}
		}
	}

	public final void revertMove(BoardPoint boardpoint) {
		synchronized(this) {
			finishAnimation();
			// reverting makes notifyListener report onHintHidden instead of onHintShown; this path
			// always animates.
			reverting = true;
			currentMove = boardpoint;
			selectSquare(boardpoint.column);
			startAnimation();
		}
	}


	public final void initBoardView() {
		// Only the target dots are cleared; the selection and pieces stay.
		possibleMoves.clear();
		invalidateBoard();
	}

	public final void setCoordinatesEnabled(boolean flag) {
		if(showCoordinates != flag) {
			showCoordinates = flag;
			invalidateBoard();
		}
	}

	public final void setLastMove(short from, short to) {
		// A negative value on either square hides the last-move outline.
		lastMoveFrom = from;
		lastMoveTo = to;
		invalidateBoard();
	}

	public final void clearLastMove() {
		lastMoveFrom = -1;
		lastMoveTo = -1;
		invalidateBoard();
	}

	public final void clearWrongMove() {
		wrongMoveFrom = -1;
		wrongMoveTo = -1;
		invalidateBoard();
	}

    public void setMoveHintsEnabled(boolean moveHintsEnabled) {
        this.moveHintsEnabled = moveHintsEnabled;
    }


    public final void setMoveHints(ArrayList<MoveHint> moveHints) {
		this.moveHints = moveHints;
		invalidateBoard();
	}

	public final void clearMoveHints() {
        moveHints = null;
        invalidateBoard();
    }


	public ArrayList<MoveHint> getMoveHints() {
		return moveHints;
	}

	public final void removePiece(short word0) {
		// The slot must hold a piece: a null slot throws NullPointerException when its image is
		// read.
		synchronized(this) {
			recycleBitmap(pieces[word0].image);
			pieces[word0] = null;
			invalidateBoard();
		}
	}

    public void setMoveHintMaxNumber(int moveHintMaxNumber) {
        this.moveHintMaxNumber = moveHintMaxNumber;
    }


    public static Paint createFillPaint(int color, int alpha) {
		Paint paint = new Paint();
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(color);
		// The alpha is set after the colour, so it replaces the colour's own alpha.
		paint.setAlpha(alpha);
		return paint;
	}

	@Override
	public final void invalidateBoard() {
		// visible makes the next drawBoard rebuild the buffered layer; resuming a paused thread
		// gets that frame drawn.
		visible = true;
		if(theme == null)
			return;
		if(theme.paused)
			theme.resume();
	}

	private float clampX(float f) {
		// E.g. squareSize 100: 20 becomes 50 and 790 becomes 750; getY goes through the same
		// limits.
		if(f < minX)
			f = minX;
		else
		if(f > maxX)
			f = maxX;
		return f;
	}

	/** Marks the squares the selected piece can move to. */
	public final void setMoves(List<Short> moves) {
		possibleMoves.clear();
		possibleMoves.addAll(moves);
		invalidateBoard();
	}

	/** Finishes a running animation, drops the selection and any drag, and draws the pieces anew. */
	public final void refresh() {
		finishAnimation();
		synchronized(this) {
			selectedSquare = null;
			dragging = false;
			possibleMoves.clear();
			redrawNeeded = true;
			invalidateBoard();
		}
	}

	private void selectSquare(short word0) {
		synchronized(this) {
			// The boxed Short is what the rest of the class tests against null for "no selection".
			selectedSquare = Short.valueOf(word0);
			invalidateBoard();
		}
	}

	private void movePiece(Short short1) {
		synchronized(this) {
			UIPiece uipiece = null;
			try {
				// With null only the selection is dropped; otherwise the selected piece moves to
				// the target slot, replacing whatever was there, and gets bounds for that square.
				if(short1 != null) {
					uipiece = pieces[selectedSquare.shortValue()];
					uipiece.bounds = getPieceRect(short1.shortValue(), uipiece.image);
					pieces[selectedSquare.shortValue()] = null;
					pieces[short1.shortValue()] = uipiece;
				}
			} catch (Exception exception) {
				if(uipiece != null)
					Crashlytics.setString("uiPiece", uipiece.toString());
				else
					Crashlytics.setString("uiPiece", "null");
				Crashlytics.logException(exception);
			}

			if(actionListener != null)
				actionListener.onFigureSelected(this, (short)-1);
			selectedSquare = null;
			invalidateBoard();
		}
	}

	private RectF getSquareRect(short word0) {
		// Square indexes go through mirrorSquare before columnOffset and rowOffset, as everywhere
		// in this class.
		short word1 = mirrorSquare(word0);
		int i = columnOffset(word1);
		int j = rowOffset(word1);
		return new RectF(i, j, squareSize + i, squareSize + j);
	}

	public final void finishAnimation() {
		synchronized(this) {
			if(animating) {
				cancelAnimation(false);
			}
		}
	}

	private short getSquareAt(float f, float f1, boolean flag) {
		// Returns -1 when the point is past the board's right or bottom edge.
		if(f > (float)boardSize || f1 > (float)boardSize)
			return -1;
		short word0 = 0;
		short word1 = 0;
		int i = 1;
		do {
			if(i > 8)
				break;
			// Column is the first i with x below i squares, less one: squareSize 100 and x 250
			// give column 2; y 730 gives row 7, so index 2 + 7 * 8 = 58.
			if(f < (float)(squareSize * i)) {
				word0 = (short)(i - 1);
				break;
			}
			i++;
		} while(true);
		for(int j = 1; j <= 8; j++) {
			if(f1 < (float)(squareSize * j)) {
				word1 = (short)(j - 1);
				break;
			}
		}

		// With flag false the index goes through mirrorSquare to a board index; with true it stays
		// a screen index for offset lookups.
		if(!flag)
			return mirrorSquare((short)(word0 + word1 * 8));
		else
			return (short)(word0 + word1 * 8);
	}

	private static short indexOf(UIPiece uipiece, UIPiece auipiece[]) {
		// Compares by identity and returns -1 for a null piece or one not in the array.
		if(uipiece == null)
			return -1;
		short word0 = 0;
		int i = auipiece.length;
		do {
			if(word0 >= i)
				break;
			if(auipiece[word0] == uipiece)
				return word0;
			word0++;
		} while(true);
		return -1;
	}

	@Override
	protected final void releaseBitmaps() {
		super.releaseBitmaps();
		recycleBitmaps();
		// The buffer bitmap is recycled and dropped so drawBoard creates a new one on its next
		// pass.
		if(boardBuffer != null) {
			BoardBuffer boardbb = boardBuffer;
			if(boardbb.bitmap != null && !boardbb.bitmap.isRecycled()) {
				boardbb.bitmap.recycle();
				boardbb.bitmap = null;
				boardbb.canvas = null;
			}
			boardBuffer = null;
		}
	}

	private void recycleBitmaps() {
		if(pieces != null) {
			UIPiece auipiece[] = pieces;
			for (UIPiece uiPiece : auipiece) {
				UIPiece uipiece = uiPiece;
				if (uipiece != null && uipiece.image != null) {
					uipiece.image.recycle();
					// The image reference is cleared through setImage after recycling.
					uipiece.setImage((Bitmap) null);
				}
			}

		}
	}

	private Paint getAlphaPaint() {
		if(!pulsing) {
			boardPaint.setAlpha(255);
			return boardPaint;
		}
		// Alpha swings between 100 and 255 every two seconds: at 300 ms (even second, d 0.3) i is
		// 108 and alpha 147; at 1300 ms (odd second, d 0.3) i is 46 and alpha 209.
		long l = System.currentTimeMillis() - pickedUpTime;
		double d = (double)l % 1000D;
		d /= 1000D;
		int i = (l / 1000L & 1L) != 0L ? (int)(155D * d) : (int)(155D * (1.0D - d));
		boardPaint.setAlpha(255 - i);
		return boardPaint;
	}

	private void startAnimation() {
		// Touch stays off until notifyListener gets true when the move completes.
		touchEnabled = false;
		short word0 = mirrorSquare(currentMove.column);
		short word1 = mirrorSquare(currentMove.row);
		animationStart = System.currentTimeMillis();
		animFromX = columnOffset(word0);
		animFromY = rowOffset(word0);
		animToX = columnOffset(word1);
		animToY = rowOffset(word1);
		animating = true;
		// 500 ms normally, 2000 ms when fastAnimation is set; drawBoard computes progress from
		// animationStart with the same choice.
		long l = fastAnimation ? 2000 : 500;
		handler.postDelayed(animationFinisher, l);
	}

	private void cancelAnimation(boolean flag) {
		handler.removeCallbacks(animationFinisher);
		// Completes the move with flag false, so the piece snaps to its end square at once.
		completeAnimation(false);
	}

	private void animatePiece(double d, UIPiece uipiece) {
		RectF rectf = uipiece.bounds;
		// Centres a piece narrower than the square: squareSize 100 and width 80 give 10, so from x
		// 0 to 200 at d 0.5 the left edge is 110.
		int i = (int)((float)(((1.0F * (float)squareSize) - rectf.width()) / 2.0F));
		float f = interpolate(i + animFromX, i + animToX, (float)d);
		float f1 = interpolate(animFromY, animToY, (float)d);
		rectf.offsetTo(f, f1);
	}

	private float interpolate(float f, float f1, float f2) {
		if(fastAnimation)
			f2 = (float)(0.5D + Math.cos((double)(1.0F + f2) * Math.PI) / 2D);
		return (f + (f1 - f) * f2) - 0.0F;
	}

	void completeAnimation(boolean flag) {
		synchronized(this) {
			animating = false;
			// With flag false the piece is first put exactly on the end position; then the pieces
			// array is updated by movePiece.
			UIPiece uipiece = pieces[currentMove.column];
			if(!flag)
				animatePiece(1.0D, uipiece);
			movePiece(Short.valueOf(currentMove.row));
			// A TargetPoint carries a second move: the first part is reported without turning
			// touch on.
			if(currentMove instanceof TargetPoint) {
				notifyListener(currentMove, false);
				BoardPoint boardpoint = ((TargetPoint)currentMove).target;
				// With flag true the second move animates next; with false, from a cancel, its
				// piece is placed at once and the move is reported with touch turned back on.
				if(flag) {
					if(reverting)
						revertMove(boardpoint);
					else
						showMove(boardpoint);
				} 
				else {
					UIPiece uipiece1 = pieces[boardpoint.column];
					uipiece1.bounds = getPieceRect(boardpoint.row, uipiece1.image);
					pieces[indexOf(uipiece1, pieces)] = null;
					pieces[boardpoint.row] = uipiece1;
					invalidateBoard();
					notifyListener(currentMove, true);
				}
			} else {
				notifyListener(currentMove, true);
			}
			// Reset after each move, so a later move takes 500 ms unless the flag is set again.
			fastAnimation = false;
		}
	}

	private void notifyListener(BoardPoint boardpoint, boolean flag) {
		if(flag) {
			boolean flag1 = true;
			touchEnabled = flag1;
		}

		if(actionListener != null) {
			if(reverting)
				actionListener.onHintHidden(this, boardpoint);
			else
				actionListener.onHintShown(this, boardpoint);
		}
	}

	@Override
	public final synchronized void drawBoard(Canvas canvas) {
		if(ready) {
			// The costly layer is redrawn only after invalidateBoard; frames between just copy the
			// buffer and draw moving parts.
			if(visible) {
				if(sizeChanged || boardBuffer == null) {
					if(boardBuffer != null) {
						recycleBitmap(boardBuffer.bitmap);
						boardBuffer = null;
					}
					if(boardSize > 0) {
						// boardSize 0, before layout, leaves no buffer and this frame draws
						// nothing.
						Bitmap bitmap = Bitmap.createBitmap(boardSize, boardSize, Bitmap.Config.RGB_565);
						boardBuffer = new BoardBuffer(this, bitmap);
						sizeChanged = false;
					}
				}
				if(boardBuffer == null)
					return;
				Canvas canvas1 = boardBuffer.canvas;
				super.drawBoard(canvas1);
				if(pieces != null) {
					UIPiece auipiece[] = pieces;
					for (UIPiece uiPiece : auipiece) {
						UIPiece uipiece = uiPiece;
						if (uipiece != null) {
							loadPieceBitmap(uipiece, pieces);
							// The selected piece is left out here because it is drawn on top each
							// frame at its moving bounds.
							if (selectedSquare == null || uipiece != pieces[selectedSquare.shortValue()])
								canvas1.drawBitmap(uipiece.image, uipiece.bounds.left, uipiece.bounds.top, null);
						}
					}

				}
				short word0 = lastMoveFrom;
				short word1 = lastMoveTo;
				if(showLastMove && word0 >= 0 && word1 >= 0)
					drawMoveHighlight(word0, word1, canvas1, lastMoveColor);

				word0 = wrongMoveFrom;
				word1 = wrongMoveTo;
				// The wrong-move outline is drawn whenever both squares are set, regardless of
				// showLastMove.
				if(word0 >= 0 && word1 >= 0)
					drawMoveHighlight(word0, word1, canvas1, wrongMoveColor);

				CopyOnWriteArrayList<Short> copyonwritearraylist = possibleMoves;
				if(showPossibleMoves) {
					paint.setColor(possibleMovesColor);
					paint.setAlpha(Color.alpha(possibleMovesColor));
					paint.setStyle(android.graphics.Paint.Style.FILL);
					// Dots sit at square centres: half a square is added to each square's top-left
					// offset.
					float f = (float)squareSize / 2.0F;
					Iterator<Short> iterator = copyonwritearraylist.iterator();
					do {
						if(!iterator.hasNext())
							break;
						Short short1 = iterator.next();
						canvas1.drawCircle((float)columnOffset(mirrorSquare(short1.shortValue())) + f, (float)rowOffset(mirrorSquare(short1.shortValue())) + f, dotRadius, paint);
					} while(true);
					paint.setAlpha(255);
				}
				// Cleared so later frames reuse the buffer until invalidateBoard sets it again.
				visible = false;
			}
			if(boardBuffer != null) {
				canvas.drawBitmap(boardBuffer.bitmap, 0.0F, 0.0F, null);
				UIPiece uipiece1 = null;
				if(selectedSquare != null)
					uipiece1 = pieces[selectedSquare.shortValue()];

                if (uipiece1 != null) {
                    if (animating) {
                        // Progress is elapsed time over the duration, capped at 1: 250 ms of 500
                        // gives 0.5.
                        double d = System.currentTimeMillis() - animationStart;
                        long l = fastAnimation ? 2000 : 500;
                        d /= l;
                        if (d >= 1.0D)
                            d = 1.0D;
                        animatePiece(d, uipiece1);
                    }
                    if (dragging && showDragHint) {
                        // A screen index is asked for here, so the offsets need no mirroring; one
                        // column band and one row band cross the square under the finger.
                        short word2 = getSquareAt(touch.offsetX, touch.offsetY, true);
                        int j = columnOffset(word2);
                        int k = rowOffset(word2);
                        int i1 = 8 * squareSize;
                        paint.setColor(fileAndRankHighlightColor);
                        paint.setAlpha(Color.alpha(fileAndRankHighlightColor));
                        paint.setStyle(android.graphics.Paint.Style.FILL);
                        canvas.drawRect(j, 0.0F, squareSize + j, i1, paint);
                        canvas.drawRect(0.0F, k, i1, k + squareSize, paint);
                        paint.setAlpha(255);
                    }
                    RectF rectf = uipiece1.bounds;
                    canvas.drawBitmap(uipiece1.image, rectf.left, rectf.top, getAlphaPaint());
                } else if (theme != null) {
                    // With no piece on top nothing moves between frames, so the draw thread is
                    // paused until invalidateBoard resumes it.
                    DrawThread t = theme;
                    synchronized (t.lock) {
                        t.paused = true;
                    }
                }

                // Read once: the UI thread may clear the hints while this frame is drawn.
                List possibleHintsList = moveHints;
                if (moveHintsEnabled && possibleHintsList != null && !possibleHintsList.isEmpty()) {
                    final float halfSquareSize = (float) squareSize / 2.0F;
                    final float ARROW_HEAD_LEN = squareSize / 8f;
                    final double ARROW_HEAD_ANGLE = 0.6108652381980153; //35 degrees
                    double sinARROW_HEAD_ANGLE = Math.sin(ARROW_HEAD_ANGLE);
                    double cosARROW_HEAD_ANGLE = Math.cos(ARROW_HEAD_ANGLE);
                    double tanARROW_HEAD_ANGLE = Math.tan(ARROW_HEAD_ANGLE);
                    float arrowX;
                    float arrowY;
                    float h2y, h2YStart;
                    float ARROW_HEAD_LEN_R = ARROW_HEAD_LEN;
                    float h2x;
                    float h2h3tan;
                    double angle;
                    int paintIndex;
                    MoveHint moveHint;
                    Path path;
                    Matrix matrix;
                    int possibleHintsCount = possibleHintsList.size();
                    // Draws at most moveHintMaxNumber arrows, in list order.
                    int paintsSize = Math.min(moveHintMaxNumber, possibleHintsCount);
                    for (int i1 = 0; i1 < paintsSize; i1++) {
                        moveHint = (MoveHint) possibleHintsList.get(i1);
                        arrowX = halfSquareSize + columnOffset(mirrorSquare(moveHint.from));  //line start x
                        arrowY = halfSquareSize + rowOffset(mirrorSquare(moveHint.from)); //line start y
                        float moveToX = halfSquareSize + columnOffset(mirrorSquare(moveHint.to));  //end x
                        float moveToY = halfSquareSize + rowOffset(mirrorSquare(moveHint.to));  //end y
                        // The arrow is built along the positive x axis from the start centre; its
                        // tip passes the target centre by an eighth of a square, e.g. squareSize
                        // 80 over one square gives 80 + 10 = 90.
                        float h0x = (float) (Math.hypot(moveToX - arrowX, moveToY - arrowY) + ARROW_HEAD_LEN_R);  //arrow head tip
                        //arrow head lines
                        float h1y = 0;
                        float h1x = h0x;
                        // Each barb lies half a square back from the tip at 35 degrees to the
                        // shaft.
                        h1x -= halfSquareSize * cosARROW_HEAD_ANGLE;
                        h1y -= halfSquareSize * sinARROW_HEAD_ANGLE;
                        // With squareSize 80, ARROW_HEAD_LEN is 10, so the head base is at ±5 and
                        // the shaft starts at ±2.5, widening towards the head.
                        h2y = -ARROW_HEAD_LEN_R / 2;
                        h2h3tan = h2y - (float) (h1y + ARROW_HEAD_LEN_R * cosARROW_HEAD_ANGLE);
                        h2x = (float) (h2h3tan / tanARROW_HEAD_ANGLE + (float) (h1x - ARROW_HEAD_LEN_R * sinARROW_HEAD_ANGLE));
                        //half width of the shaft
                        h2YStart = h2y / 2;
                        path = new Path();
                        path.moveTo(h0x, 0); //arrow head tip
                        path.lineTo(h1x, h1y); //arrow head arrow1
                        path.lineTo(h2x, h2y); //arrow head end 1
                        path.lineTo(0, h2YStart); //shaft start
                        path.lineTo(0, -h2YStart); //shaft start (mirrored)
                        path.lineTo(h2x, -h2y); //arrow head end 1 (mirrored)
                        path.lineTo(h1x, -h1y); //arrow head arrow2 (mirrored)
                        path.close();  //close path


                        //each paint is shared by two consecutive hints
                        paintIndex = i1 / 2;

                        matrix = new Matrix();
                        angle = Math.atan2(moveToY - arrowY, moveToX - arrowX);
                        // Rotation comes first, about the origin where the path starts, then the
                        // move to the start square's centre; the other order would swing the arrow
                        // around the board corner.
                        matrix.postRotate((float) (180.0 * angle / Math.PI));
                        matrix.postTranslate(arrowX, arrowY);
                        path.transform(matrix);
                        canvas.drawPath(path, (moveHint.primary) ? (Paint) hintPaintsPrimary.get(paintIndex) : (Paint) hintPaintsSecondary.get(paintIndex));
                    }
                }

                redrawNeeded = false;
				
				if(showFps) {
					frameTime = System.currentTimeMillis();

					canvas.drawText(fpsDisplay+" fps", 40, 70, fpsPaint);
					frameCountDisplay++;
					
					// Shows the frame count of the last window of just over a second, e.g. 58
					// frames gives "58 fps".
					if(frameTime - lastFpsTimeDisplay > 1000) {
						lastFpsTimeDisplay = frameTime;
						fpsDisplay = frameCountDisplay;
						frameCountDisplay = 0;
					}
				}
				
			}
		}
	}

	private void loadPieceBitmap(UIPiece uipiece, UIPiece auipiece[]) {
		// Images are sized to squareSize; bounds come from the piece's slot in the given array, so
		// the piece must be in it.
		if(!uipiece.hasImage || redrawNeeded) {
			recycleBitmap(uipiece.image);
			Bitmap bitmap = ChessPieceImages.getInstance().getPieceBitmap(uipiece.pieceType, squareSize, true);
			uipiece.setImage(bitmap);
			uipiece.bounds = getPieceRect(indexOf(uipiece, auipiece), bitmap);
		}
	}

	private RectF getPieceRect(short word0, Bitmap bitmap) {
		RectF rectf = getSquareRect(word0);
		// Centres the bitmap horizontally with integer division: squareSize 100 and width 90 move
		// left by 5; top and height stay the square's.
		rectf.left = rectf.left + (float)((squareSize - bitmap.getWidth()) / 2);
		rectf.right = rectf.left + (float)bitmap.getWidth();
		return rectf;
	}

	private void drawMoveHighlight(short word0, short word1, Canvas canvas, int color) {
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		drawSquareOutline(mirrorSquare(word0), canvas);
		drawSquareOutline(mirrorSquare(word1), canvas);
	}

	private void drawSquareOutline(short word0, Canvas canvas) {
		// Inset by half the stroke so the whole outline lies inside the square, e.g. 2 px for a 4
		// px stroke.
		float f = strokeWidth / 2.0F;
		int i = columnOffset(word0);
		int j = rowOffset(word0);

		Rect rect = new Rect(i, j, squareSize + i, squareSize + j);
		canvas.drawRect(new RectF((float)rect.left + f, (float)rect.top + f, (float)rect.right - f, (float)rect.bottom - f), paint);
	}

	@Override
	final synchronized void createBoardView() {
		// Pieces stored by setPieces are applied only after the thread is created, because
		// applyPieces needs the handler and a non-null theme path.
		theme = new DrawThread(this);
		theme.running = true;
		theme.start();
		if(pendingPieces != null)
		{
			applyPieces(pendingPieces);
			pendingPieces = null;
		}
		if(createCallback != null)
			createCallback.onBoardChanged();
		ready = true;
		// Forces every piece image to load at the current square size on the first buffered pass.
		redrawNeeded = true;
		invalidateBoard();
	}

	@Override
	final synchronized void createCoordinateLayer() {
		redrawNeeded = true;
		invalidateBoard();
	}

	@Override
	final synchronized void createOverlay() {
		// The thread is resumed if paused before running and ready are cleared, so drawBoard stops
		// drawing.
		theme.resume();
		theme.running = false;
		ready = false;
		Logger.log("ChessBoardWithFigures.onDrawingViewDestroyed");
	}

	public void setOnCreateCallback(BoardChangeListener boardchangelistener) {
		createCallback = boardchangelistener;
	}

    public static class MoveHint
        implements Parcelable
    {

        /**
         * Rebuilds hints from a Parcel through MoveHintCreator.
         */
        public static final Parcelable.Creator<MoveHint> CREATOR = new MoveHintCreator();

        short from;
        short to;
        boolean primary;

        public MoveHint(short word0, short word1, boolean flag)
        {
            from = word0;
            to = word1;
            primary = flag;
        }

        /**
         * Reads fields in the order writeToParcel writes them: two ints cast back to short, then a
         * byte where non-zero means primary.
         */
        MoveHint(Parcel parcel)
        {
            from = (short)parcel.readInt();
            to = (short)parcel.readInt();
            boolean flag;
            if(parcel.readByte() != 0)
                flag = true;
            else
                flag = false;
            primary = flag;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i)
        {
            // The squares are written as int and the primary flag as a single byte; the Parcel
            // constructor must read them in this order.
            parcel.writeInt(from);
            parcel.writeInt(to);
            byte byte0;
            if(primary)
                byte0 = 1;
            else
                byte0 = 0;
            parcel.writeByte(byte0);
        }

    }
}
