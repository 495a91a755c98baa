package com.obbebex.endgame.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * List that reports the row at its vertical centre to a ThemeSelectionListener. It reports only
 * after both scrolling and touching have paused.
 */
public class EndGameTrainerListView extends ListView {

	private static final String TAG = EndGameTrainerListView.class.getSimpleName();

	/**
	 * The settle check is polled every 50 ms until 300 ms have passed since the last scroll and
	 * the last touch.
	 */
	private final long retryDelayMillis = 50;
	private final long settleMillis = 300;

	private ThemeListType listViewType;
	private ThemeSelectionListener onSelectListener;
	
	long lastScrollTime = 0;
	private long lastTouchTime = 0;
	long lastSelectTime = 0;
	private Handler handler = new Handler();
	/**
	 * Starts at -1, so the first settled position always counts as a change.
	 */
	private int selectedPosition = -1;
	public int scrollMode = ListMode.MODE_SCROLL;
	boolean selectionPending = false;

	// CONSTRUCTOR

	public EndGameTrainerListView(Context context) {
		super(context);
		setupScrollListener();
		setupTouchListener();
	}

	public EndGameTrainerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupScrollListener();
		setupTouchListener();
	}

	/**
	 * Constructor used when inflating the view from XML.
	 */
	public EndGameTrainerListView(Context context,  AttributeSet attrs) {
		super(context, attrs);
		setupScrollListener();
		setupTouchListener();
	}

	// * setListViewType(ThemeListType) ----------------------------------------------------------

	/**
	 * Sets the list view type reported to the selection listener.
	 */
	public void setListViewType(ThemeListType type) {
		this.listViewType = type;
	}

	public void setOnSelectListener(ThemeSelectionListener listener) {
		this.onSelectListener = listener;
	}
	
	private void setupScrollListener() {
		this.setOnScrollListener(new ListScrollListener(this));

	}

	private void setupTouchListener() {
		this.setOnTouchListener(new ListTouchListener(this));
	}

	// * markTouched() ---------------------------------------------------------------------------

	final void markTouched() {
		lastTouchTime = System.currentTimeMillis();
		notifySelectionIfSettled();
	}

	final void notifySelectionIfSettled() {

		// Does nothing if a selection was recorded after the latest touch.
		if (lastSelectTime <= lastTouchTime) {

			long now = System.currentTimeMillis();

			long timeSinceScroll = now - lastScrollTime;
			long timeSinceTouch = now - lastTouchTime;

			// Only report a selection once scrolling and touching have settled; otherwise retry later.
			if (timeSinceScroll >= settleMillis && timeSinceTouch >= settleMillis) {

				int[] positionAndOffsets = findCenteredItem();

				int position = 0;
				if (positionAndOffsets == null) {
					// No centered item found; fall back to position 0.
				} else {
					position = positionAndOffsets[0];
					int top = positionAndOffsets[1];
					int offsetToMiddle = positionAndOffsets[2];

					selectionPending = false;
					scheduleScrollTo(position, top, offsetToMiddle);
				}

				// The listener below is called even when the position is unchanged.
				if (selectedPosition != position) {

					final BaseAdapter adapter = (BaseAdapter) getAdapter();

					// Position beyond the adapter: jump back to the top.
					if (adapter.getCount() <= position) {
						setSelectionFromTop(0, 0);
						// An out-of-range position is reported as 1, while the list itself is
						// scrolled to item 0.
						selectedPosition = 1;
						position = 1;
					}

					selectedPosition = position;
				}


				// onSelectListener must be set before the first settle, or this call throws.
				onSelectListener.onThemeSelected(listViewType, selectedPosition);

			} else {
				handler.postDelayed(new ListScrollRunnable(this), retryDelayMillis);
			}

		}

	}

	/** Drops the scrolls still waiting to run. */
	public final void cancelPendingScroll() {
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Ignores positions outside [0, count) and calls made while no centred row is visible.
	 */
	public final void selectPosition(int position) {

		int[] positionAndOffsets = findCenteredItem();

		boolean ok = true;

		if (positionAndOffsets == null || position < 0 || position >= getAdapter().getCount()) {
			ok = false;
		}

		if (ok) {
			int offsetToMiddle = positionAndOffsets[2];
			setSelectionFromTop(position, offsetToMiddle);
			selectedPosition = position;

			// Restarts the settle timer, so the listener fires once scrolling and touching have
			// been quiet for 300 ms.
			markTouched();
		}


	}

	/**
	 * Finds the item at the vertical center of the list.
	 * Returns {position, child top, offset to middle}, or null if the item is not visible.
	 */
	private int[] findCenteredItem() {

		// Scans downward one pixel at a time from the middle until a row is hit, or the bottom is
		// passed with none. For example, a height of 801 starts the scan at 401.
		int top = Math.round(this.getHeight() / 2f);

		int position = -1;
		while (position == -1 && top < this.getHeight()) {
			position = this.pointToPosition(0, top);
			top++;
		}

		int firstVisibleItemPosition = this.getFirstVisiblePosition();

		int childIndex = position - firstVisibleItemPosition;

		int[] positionAndOffsets = null;
		if (childIndex >= 0 && childIndex < this.getChildCount()) {

			View view = this.getChildAt(childIndex);
			int bottom = top;

			// top is already one past the hit pixel. For example, a hit at 400 with a 100 px row
			// gives 401 - 50 = 351, the top offset that centres that row.
			int offsetToMiddle = bottom - Math.round(view.getHeight() / 2f);

			int top2 = view.getTop();

			positionAndOffsets = new int[] {position, top2, offsetToMiddle};
		}

		return positionAndOffsets;

	}

	// * scheduleScrollTo() ----------------------------------------------------------------------

	final void scheduleScrollTo(int position, int top, int offsetToMiddle) {
		// Scrolls after a 10 ms delay rather than inside the settle check.
		handler.postDelayed(new SmoothScrollRunnable(this, top, offsetToMiddle, position), 10);
	}
}
