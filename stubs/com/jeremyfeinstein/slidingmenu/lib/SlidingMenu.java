/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which is not served.
 * Declared in a layout, it holds the menu as its first child and the content as its last; opening
 * slides the content aside to show the menu behind it, and closing slides it back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/** Share of the width the open menu takes. */
	private static final float MENU_SHARE = 0.8f;
	/** How far (dp) a drag must go sideways to open or close the menu. */
	private static final float DRAG_DP = 24f;

	public interface OnClosedListener {
		void onClosed();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean menuShowing;
	private float downX;
	private boolean dragHandled;
	private OnClosedListener closedListener;
	private OnOpenedListener openedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent(true);
		} else {
			showMenu(true);
		}
	}

	/**
	 * animate is ignored, so the content jumps into place at once, where the SlidingMenu library
	 * scrolls it over.
	 */
	public void showMenu(boolean animate) {
		slide(true);
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	public void showContent(boolean animate) {
		slide(false);
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		slide(menuShowing);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		slide(menuShowing);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			dragHandled = false;
			// in margin mode only a drag from the left edge (or on the slid content) opens the menu
			return false;
		}
		float dx = event.getX() - downX;
		float drag = DRAG_DP * getResources().getDisplayMetrics().density;
		boolean fromEdge = touchModeAbove == TOUCHMODE_FULLSCREEN || menuShowing || downX < drag;
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && fromEdge && (menuShowing ? dx < -drag : dx > drag);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// One toggle per drag, with no content following the finger, unlike the library, which
		// tracks the drag and settles the menu open or closed when it ends.
		if (touchModeAbove != TOUCHMODE_NONE && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			if (!dragHandled) {
				dragHandled = true;
				toggle();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void slide(boolean open) {
		menuShowing = open;
		if (getChildCount() < 2) {
			return;
		}
		View menu = getChildAt(0);
		View content = getChildAt(getChildCount() - 1);
		menu.setVisibility(open ? VISIBLE : INVISIBLE);
		content.setTranslationX(open ? getWidth() * MENU_SHARE : 0);
	}
}
