/*
 * Builds one equal-width tab per page of the pager and keeps the selected tab in step with the
 * current page. Tabs are built only once both the adapter and the pager are set, in either order,
 * and each tap sets the pager's current item.
 */
package com.obbebex.endgame.ui.utils.viewpager_extension;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs of equal width, one a page of a ViewPager: tapping a tab shows its page, and the
 * tab of the page shown is selected, also when the pages are swiped.
 */
public class FixedTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private TabsAdapter adapter;
	private ViewPager pager;

	public FixedTabsView(Context context) {
		super(context);
	}

	public FixedTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TabsAdapter adapter) {
		this.adapter = adapter;
		if (pager != null) {
			initTabs();
		}
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(this);
		if (adapter != null) {
			initTabs();
		}
	}

	private void initTabs() {
		removeAllViews();
		// The tab count comes from the pager's adapter, so the TabsAdapter must give a view for
		// every page position.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			View tab = adapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					pager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 shares the row equally.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Marks the current page's tab at once, before any page change is reported.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// Child index equals page position because initTabs adds the tabs in page order.
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
