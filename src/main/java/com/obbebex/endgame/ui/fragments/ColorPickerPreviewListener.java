/*
 * Color picker dialog that copies each color change into a view given at construction, so the
 * chosen color shows while the user is still picking.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obbebex.endgame.ui.utils.colorpicker.ColorPanelView;
import com.obbebex.endgame.ui.utils.colorpicker.ColorPickerDialog;

final class ColorPickerPreviewListener extends ColorPickerDialog {
    final SettingsChessboardFragment fragment;
    final View view;

    ColorPickerPreviewListener(SettingsChessboardFragment fragment, Context context, int initialColor, View view) {
        super(context, initialColor);
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onColorChanged(int color) {
        // The base dialog handles the change first, then the preview view is updated.
        super.onColorChanged(color);
        // A ColorPanelView gets the color as its fill and a TextView as its text color. Any other
        // view gets no preview.
        if ((this.view instanceof ColorPanelView)) {
            ((ColorPanelView) this.view).setColor(color);
        }
        else if ((this.view instanceof TextView)) {
            ((TextView) this.view).setTextColor(color);
        }
    }
}
