/*
 * Spinner adapter over a fixed array of labels. It always uses the app's own selected-item layout
 * and drop-down row layout.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorvolio.endgame.R;

final class DropDownSpinnerAdapter extends ArrayAdapter<CharSequence> {
    public DropDownSpinnerAdapter(Context context, int resource, int dropDownResource, CharSequence[] items) {
        super(context, R.layout.i_spinner_selected_item, items);
        this.setDropDownViewResource(R.layout.i_spinner_dropdown_item);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the i_spinner_dropdown_item layout set in the constructor.
        return super.getDropDownView(position, convertView, parent);
    }
}
