/*
 * Static helpers for UI code: dp conversion and screen width from display metrics, menu item
 * enabling, error dialogs, and fetching puzzles missing from a cache. fetchMissingItems drains the
 * given id set and keeps only the ids that have no cache entry. It then starts an ItemFetchTask
 * for those ids, which later fills the cache and refreshes the adapter.
 */
package com.obbebex.endgame.ui.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.ui.fragments.AlertDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class UiHelper
{
  /**
   * The result is rounded. 16 dp at density 2.0 gives 32 px.
   */
  public static int dpToPx(int dp)
  {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, EndGameApplication.getInstance().getResources().getDisplayMetrics()));
  }

  public static void fetchMissingItems(Set<Integer> ids, SparseArray<Puzzle> cache, BaseAdapter adapter)
  {
    ArrayList missingIds = new ArrayList(ids.size());
    Iterator iterator = ids.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        // The set is emptied in every case, whether or not a fetch is started.
        ids.clear();
        if (!missingIds.isEmpty())
          new ItemFetchTask(missingIds, cache, adapter).execute(new Void[0]);
        return;
      }
      int id = ((Integer)iterator.next()).intValue();
      if (cache.indexOfKey(id) >= 0)
        continue;
      missingIds.add(Integer.valueOf(id));
    }
  }

  @SuppressLint("NewApi")
  public static float getScreenWidthDp()
  {
    WindowManager windowManager = (WindowManager)EndGameApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    Point size = new Point();
    // getRealSize includes system decorations such as the navigation bar. Older APIs report the
    // usable area instead, and the oldest fall back to the deprecated getters.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      display.getRealSize(size);
    }
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
    {
      display.getSize(size);
    }
    else
    {
      size.x = display.getWidth();
      size.y = display.getHeight();
    }
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // For example, 1080 px wide at density 3.0 gives 360 dp.
    return size.x / metrics.density;
  }

  public static void setMenuItemEnabled(MenuItem item, boolean enabled)
  {
    item.setEnabled(enabled);
    // Disabled icons are drawn at alpha 130 out of 255, about half opacity.
    item.getIcon().setAlpha(enabled ? 255 : 130);
  }

  public static void showErrorDialog(FragmentManager manager, boolean loadFailed)
  {
    int messageId;
    if (loadFailed)
      messageId = R.string.unable_to_load_data;
    else
      messageId = R.string.we_are_having_technical_difficulties_on_server_side;
    // Both messages are shown under the same fragment tag.
    AlertDialogFragment.newInstanceFromResource(messageId).showAllowingLoss(manager, "error_puzzle_comment");
  }
}
