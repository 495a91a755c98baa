package com.obbebex.endgame.ui.utils;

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
   * Unit 1 is dip, and the result is rounded. 16 dp at density 2.0 gives 32 px.
   */
  public static int dpToPx(int paramInt)
  {
    return Math.round(TypedValue.applyDimension(1, paramInt, EndGameApplication.getInstance().getResources().getDisplayMetrics()));
  }

  /**
   * Requests only ids missing from the cache. The requested set is always cleared, and a task
   * starts only when something is missing.
   */
  public static void fetchMissingItems(Set<Integer> paramSet, SparseArray<Puzzle> paramSparseArray, BaseAdapter paramBaseAdapter)
  {
    ArrayList localArrayList = new ArrayList(paramSet.size());
    Iterator localIterator = paramSet.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        paramSet.clear();
        if (!localArrayList.isEmpty())
          new ItemFetchTask(localArrayList, paramSparseArray, paramBaseAdapter).execute(new Void[0]);
        return;
      }
      int i = ((Integer)localIterator.next()).intValue();
      if (paramSparseArray.indexOfKey(i) >= 0)
        continue;
      localArrayList.add(Integer.valueOf(i));
    }
  }

  /**
   * API 17+ reports the real size including system decorations. API 13–16 reports the usable size.
   * Only the width is used. 1080 px at density 3.0 gives 360 dp.
   */
  @SuppressLint("NewApi")
  public static float getScreenWidthDp()
  {
    String serviceType = "window";
    WindowManager localWindowManager = (WindowManager)EndGameApplication.getInstance().getSystemService(serviceType);
    Display localDisplay = localWindowManager.getDefaultDisplay();
    Point localPoint = new Point();
    if (Build.VERSION.SDK_INT >= 17)
    {
      localDisplay.getRealSize(localPoint);
    }
    else if (Build.VERSION.SDK_INT >= 13)
    {
      localDisplay.getSize(localPoint);
    }
    else
    {
      localPoint.x = localDisplay.getWidth();
      localPoint.y = localDisplay.getHeight();
    }
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localDisplay.getMetrics(localDisplayMetrics);
    float f = localPoint.x / localDisplayMetrics.density;
    return f;
  }

  public static void setMenuItemEnabled(MenuItem paramMenuItem, boolean paramBoolean)
  {
    paramMenuItem.setEnabled(paramBoolean);
    // An alpha of 130 out of 255 dims a disabled icon. The item must have an icon.
    paramMenuItem.getIcon().setAlpha(paramBoolean ? 255 : 130);
  }

  /**
   * True selects the load-failure message, and false selects the server message. Showing allows
   * state loss.
   */
  public static void showErrorDialog(FragmentManager paramManager, boolean paramBoolean)
  {
    int i;
    if (paramBoolean)
      i = R.string.unable_to_load_data;
    else
      i = R.string.we_are_having_technical_difficulties_on_server_side;
    AlertDialogFragment.newInstanceFromResource(i).showAllowingLoss(paramManager, "error_puzzle_comment");
  }
}
