/*
 * Measures like a normal FrameLayout, then forces a square whose side is the larger of the width
 * and the height, each taken without padding.
 */
package com.obbebex.endgame.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that is always square.
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();

        final int widthWithoutPadding = measuredWidth - this.getPaddingLeft() - this.getPaddingRight();
        final int heightWithoutPadding = measuredHeight - this.getPaddingTop() - this.getPaddingBottom();

        // Padding is subtracted before comparing and is not added back. For example, 300x200 with
        // 10 px padding on every side gives 280 and 180, so the view measures 280x280.
        int maximumSquareSize = Math.max(widthWithoutPadding, heightWithoutPadding);

        this.setMeasuredDimension(maximumSquareSize, maximumSquareSize);
    }
}
