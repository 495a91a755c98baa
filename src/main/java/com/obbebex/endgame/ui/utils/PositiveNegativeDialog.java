/*
 * Base dialog that inflates a layout chosen by the subclass and wires its positive and negative
 * buttons to the public listener fields. A flag set in show() and cleared in dismiss() lets the
 * button click handlers forward clicks only while the dialog is visible. Either button may be
 * absent from the layout.
 */
package com.obbebex.endgame.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dorvolio.endgame.R;

/**
 * A pop-up dialog with a positive and a negative button.
 */
public abstract class PositiveNegativeDialog extends Dialog {

    /**
     * True between show() and dismiss(); read by the positive and negative click handlers before
     * forwarding.
     */
    boolean showing;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;

    // CONSTRUCTOR --------------------------------------------------------------------------------

    public PositiveNegativeDialog(Context context) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // getLayoutResId() is called from this constructor, before any subclass field initializers
        // have run, so it must not depend on subclass fields.
        this.setContentView(this.getLayoutResId());

        // Listeners are attached only if the layout contains the button, so a one-button layout
        // still works.
        View positive = this.findViewById(R.id.button_positive);
        if (positive != null) positive.setOnClickListener(new PositiveClickListener(this));

        View negative = this.findViewById(R.id.button_negative);
        if (negative != null) negative.setOnClickListener(new NegativeClickListener(this));

    }

    @Override
    public void show() {
        super.show();
        this.showing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.showing = false;
    }

    // ABSTRACT METHODS ---------------------------------------------------------------------------

    protected abstract int getLayoutResId();

}
