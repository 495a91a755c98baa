/*
 * Supplies drawables for images named in HTML help text. A source name is looked up first as a
 * "content_"-prefixed drawable in the app package, then as a stock Android drawable. If neither
 * exists, null is returned. A found image is scaled to two thirds of the display width, with the
 * width capped at 450 dp, and keeps its aspect ratio.
 */
package com.obbebex.endgame.ui;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.Display;

import com.obbebex.endgame.ui.utils.UiHelper;

final class HelpImageGetter implements Html.ImageGetter {

    private final HelpPurchasedFeaturesActivity activity;

    HelpImageGetter(HelpPurchasedFeaturesActivity activity) {
        this.activity = activity;

    }

    @SuppressLint("NewApi")
    @Override
    public Drawable getDrawable(String source) {
        // getIdentifier returns 0 when no resource matches, which is why the checks below compare
        // the id with 0.
        int id = activity.getResources().getIdentifier("content_" + source, "drawable", activity.getPackageName());

        if (id == 0) {
            // the drawable resource wasn't found in our package, maybe it is a stock android drawable?
            id = activity.getResources().getIdentifier(source, "drawable", "android");
        }

        if (id == 0) {
            // prevent a crash if the resource still can't be found
            return null;
        } else {
            Drawable d = activity.getResources().getDrawable(id);
            Display display = activity.getWindowManager().getDefaultDisplay();
            int displayWidth;
            // Display.getSize exists only from API 13, so older devices fall back to the
            // deprecated getWidth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                displayWidth = size.x;
            } else {
                //noinspection deprecation
                displayWidth = display.getWidth();
            }
            // Caps the width used for scaling at 450 dp, so images on wide screens don't grow past
            // that.
            displayWidth = displayWidth > UiHelper.dpToPx(450) ? UiHelper.dpToPx(450) : displayWidth;
            // For example, a 1080 px display with a 450 dp cap of 1350 px keeps 1080, giving a
            // target of 720 px. A 360 px-wide image then gets a ratio of 2.0 and bounds of 720 px
            // by twice its intrinsic height.
            float ratio = (displayWidth * 2 / 3f) / d.getIntrinsicWidth();
            d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * ratio), (int) (d.getIntrinsicHeight() * ratio));
            return d;
        }
    }
}
