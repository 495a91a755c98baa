/*
 * Feeds the main menu spinner with items built once from a MainMenu. getView draws the closed
 * spinner as an icon plus title on a transparent background; getDropDownView reuses that binding
 * through BaseAdapter's default, then adds a left margin, a minimum row height and a drop-down
 * background. The items list is public and read on every call, so count, positions and ids follow
 * whatever it holds.
 */
package com.obbebex.endgame.ui.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.MainMenu;
import com.dorvolio.endgame.MainMenuItem;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.utils.UiHelper;

import java.util.List;

public final class MainMenuSpinnerAdapter extends BaseAdapter {
  public List<MainMenuItem> items;
  private Context context;

  public final Object getItem(final int position) {
    return this.items.get(position);
  }

  public final long getItemId(final int position) {
    return items.get(position).id;
  }

  public final View getView(final int position, final View view, final ViewGroup viewGroup) {
    LayoutInflater inflater;
    MainMenuItem item;
    MainMenuViewHolder holder;

    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View result = view;

    if (result == null) {
      result = inflater.inflate(R.layout.i_spinner_item_main_menu, viewGroup, false);
      holder = new MainMenuViewHolder();
      holder.nameView = (TextView) result.findViewById(R.id.tv_spinner_item);
      result.setTag(holder);
    }
    holder = (MainMenuViewHolder) result.getTag();

    item = this.items.get(position);
    holder.nameView.setText(item.title);
    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
    // The drop-down path replaces this transparent background with its own drawable afterwards.
    result.setBackgroundColor(Color.TRANSPARENT);

    return result;
  }

  public MainMenuSpinnerAdapter(final Context context,
      final MainMenu menu) {
    this.context = context;
    this.items = menu.buildMenuItems();
  }

  public final View getDropDownView(final int position, 
      final View view, final ViewGroup viewGroup) {
    boolean landscape = true;
    // BaseAdapter's default drop-down view calls getView, so the row is bound and its holder tag
    // is already set here.
    final View v = super.getDropDownView(position, view, viewGroup);
    final MainMenuViewHolder viewHolder = (MainMenuViewHolder)v.getTag();
    // The cast requires the label's parent in the row layout to be a FrameLayout.
    final FrameLayout.LayoutParams layoutParams = 
        (FrameLayout.LayoutParams)viewHolder.nameView.getLayoutParams();
    // Margin and minimum height are set on every bind, so a recycled drop-down row never keeps
    // stale values.
    layoutParams.leftMargin = UiHelper.dpToPx(5);
    viewHolder.nameView.setLayoutParams(layoutParams);
    // Kindle Fire in landscape gets shorter drop-down rows
    if (Build.MANUFACTURER.equals("Amazon") && Build.MODEL.equals("Kindle Fire")) {
      // Only on that device is orientation checked: landscape gets 35 dp, and any other
      // orientation gets 50 dp like every other device.
      if (EndGameApplication.getInstance().getResources().getConfiguration().orientation
          != Configuration.ORIENTATION_LANDSCAPE) {
        landscape = false;
      }
      if (landscape) {
        viewHolder.nameView.setMinHeight(UiHelper.dpToPx(35));
      } else {
        viewHolder.nameView.setMinHeight(UiHelper.dpToPx(50));
      }
    } else {
      viewHolder.nameView.setMinHeight(UiHelper.dpToPx(50));
    }
    v.setBackgroundResource(R.drawable.main_menu_item_bg);
    return v;
  }

  public final int getCount() {
    return this.items.size();
  }
}
