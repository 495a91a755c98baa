/*
 * Measures like a normal ImageView, then shrinks to a square whose side is the smaller of the
 * width and the height, each taken without padding.
 */
package com.obbebex.endgame.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();
        final int widthWithoutPadding = measuredWidth - this.getPaddingLeft() - this.getPaddingRight();
        final int heightWithoutPadding = measuredHeight - this.getPaddingTop() - this.getPaddingBottom();
        // For example, 300x200 with 10 px padding on every side gives 280 and 180, so the view
        // measures 180x180. The padding is not added back.
        int minimumSquareSize = Math.min(widthWithoutPadding, heightWithoutPadding);
        this.setMeasuredDimension(minimumSquareSize, minimumSquareSize);
    }
}
