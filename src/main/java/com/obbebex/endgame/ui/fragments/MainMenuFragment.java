/*
 * Builds the main menu as a column of buttons, one for each menu item except the current screen's,
 * and forwards clicks to the host's MainMenu by item id. populateMenu can be called again to
 * rebuild the buttons.
 */
package com.obbebex.endgame.ui.fragments;

import android.os.Bundle;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorvolio.endgame.MainMenu;
import com.dorvolio.endgame.MainMenuItem;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.BaseActionBarActivity;

public class MainMenuFragment extends Fragment implements View.OnClickListener {
	private final static String TAG = MainMenuFragment.class.getName();
	private BaseActionBarActivity host;
	private View rootView;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActionBarActivity, or this cast throws.
		host = (BaseActionBarActivity) activity;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_main_menu, container, false);

		// rootView is assigned first because populateMenu does nothing while it is null.
		populateMenu();

		return rootView;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag instanceof MainMenuItem) {
			host.getMainMenu().onItemSelected(((MainMenuItem) tag).id);
		}
	}

	public final void populateMenu() {
		if (rootView != null) {
			LinearLayout menu = (LinearLayout) rootView.findViewById(R.id.ll_main_menu_items);
			// Clearing first keeps repeated calls from adding duplicate buttons.
			menu.removeAllViews();

			MainMenu mainMenu = host.getMainMenu();
			for (MainMenuItem item : mainMenu.buildMenuItems()) {
				// The entry of the currently shown screen is left out
				if (mainMenu.getCurrentMenuId() != item.id) {
					Button button = (Button) host.getLayoutInflater().inflate(R.layout.i_main_menu_item_smartphone, menu, false);
					button.setText(item.title);
					button.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
					button.setOnClickListener(this);
					// The tag carries the item so onClick can read its id.
					button.setTag(item);
					menu.addView(button);
				}
			}
		}
	}
}
