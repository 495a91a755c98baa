/*
 * Settings screen with two pages, general at index 0 and chessboard at index 1, shown in a
 * ViewPager with fixed tabs. In landscape, two buttons also switch pages and a page-change
 * listener is attached. selectTab disables the button for the current page and sends an analytics
 * event for it. Attached fragments are kept in public fields for other code, and startupTask runs
 * once, when the window first gains focus.
 */
package com.obbebex.endgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.fragments.BaseSettingsFragment;
import com.obbebex.endgame.ui.fragments.SettingsChessboardFragment;
import com.obbebex.endgame.ui.fragments.SettingsGeneralFragment;
import com.obbebex.endgame.ui.smartphone_activities.AppSettingsForSmartphoneActivity;
import com.obbebex.endgame.ui.utils.viewpager_extension.FixedTabsView;
import com.obbebex.endgame.ui.utils.viewpager_extension.SettingsTabsAdapter;
import com.obbebex.endgame.ui.utils.viewpager_extension.TabsAdapter;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

public class AppSettingsActivity extends BaseActionBarActivity implements View.OnClickListener {

	public BaseSettingsFragment chessboardFragment;
	public BaseSettingsFragment generalFragment;

	private boolean focused;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private FixedTabsView tabsView;
	private TabsAdapter tabsAdapter;
	private Button btnGeneral;
	private Button btnChessboard;

	public ChessEventListener startupTask;

	public static void start(Activity context) {
		// Smartphones get a separate activity class. Every other device type uses this one.
		Class<?> activityClass = EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE ? AppSettingsForSmartphoneActivity.class : AppSettingsActivity.class;
		Intent intent = new Intent(context, activityClass);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_settings);

		viewPager = (ViewPager) findViewById(R.id.pager);
		// The pager and the tabs are each wired only when the layout contains them.
		if (viewPager != null) {
			pagerAdapter = new SettingsPagerAdapter(this, getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
			viewPager.setPageMargin(1);
		}

		tabsView = (FixedTabsView) findViewById(R.id.fixed_tabs);
		if (tabsView != null) {
			tabsAdapter = new SettingsTabsAdapter(this);
			tabsView.setAdapter(tabsAdapter);
			tabsView.setViewPager(viewPager);
		}

		// In landscape the layout must provide both buttons and the pager, because they are used
		// here without null checks.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			btnGeneral = (Button) findViewById(R.id.btn_general);
			btnChessboard = (Button) findViewById(R.id.btn_chessboard);
			btnGeneral.setOnClickListener(this);
			btnChessboard.setOnClickListener(this);
			viewPager.setOnPageChangeListener(new AppSettingsPageListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground refreshes the button state and resends the analytics event
		// for the current page.
		if (viewPager != null) selectTab(viewPager.getCurrentItem());
	}

	@Override
	public final void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof SettingsGeneralFragment) {
			generalFragment = (BaseSettingsFragment) fragment;
		} else if (fragment instanceof SettingsChessboardFragment) {
			chessboardFragment = (BaseSettingsFragment) fragment;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The focused flag ensures startupTask fires only on the first focus gain of this
		// instance.
		if (hasFocus && !focused) {
			focused = true;
			if (startupTask != null) startupTask.onEvent();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == btnGeneral) {
			viewPager.setCurrentItem(0);
		} else if (view == btnChessboard) {
			viewPager.setCurrentItem(1);
		}
	}

	/**
	 * Any position other than 0 or 1 enables both buttons and sends no event.
	 */
	void selectTab(int position) {
		if (btnGeneral != null) btnGeneral.setEnabled(position != 0);
		if (btnChessboard != null) btnChessboard.setEnabled(position != 1);

		if (position == 0) {
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Settings",
					"Tab General Opened",
					null,
					1L).build());
		} else if (position == 1) {
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Settings",
					"Tab Chessboard Opened",
					null,
					1L).build());
		}
	}
}
