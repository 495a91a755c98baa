/*
 * Builds the dialog window used by the purchases dialog fragment and fills it with the purchase
 * layout on a translucent theme with no title bar.
 */
package com.obbebex.endgame.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.dorvolio.endgame.R;

/**
 * Translucent, title-less purchase dialog sized to its content. A touch
 * outside cancels it.
 */
final class PurchaseDialog extends Dialog {
    final PurchasesDialogFragment dialog;

    public PurchaseDialog(PurchasesDialogFragment dialog, Context context, int aStyle) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.dialog = dialog;
        setContentView(R.layout.d_purchase);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }
}
