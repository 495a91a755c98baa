/*
 * Controls an undo bar view that has a button and a checkbox. hide(true) removes the bar at once
 * and clears its token. hide(false) fades the bar out, and UndoAnimationListener finishes the job
 * when the fade ends. Both paths first remove any scheduled hideRunnable. The undo button clears
 * undoAction before fading and then calls the listener; ticking the checkbox turns off a move
 * confirmation preference and fades the bar.
 */
package com.obbebex.endgame.ui.utils;

import com.nineoldandroids.view.ViewPropertyAnimator;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.preferences.AppPreferences;

public final class UndoBar
{
  private boolean useFallbackAnimation;
  public AppPreferences settings;
  ActionCallback listener;
  public ViewPropertyAnimator animator;
  public View view;
  public Handler handler = new Handler();
  public Runnable undoAction;
  /**
   * Posted on the handler to fade the bar out later; hide removes it so it cannot fire after an
   * earlier hide.
   */
  public Runnable hideRunnable = new UndoHideRunnable(this);
  
  public Parcelable undoToken;
  public CheckBox checkbox;

  public UndoBar(View view, ActionCallback listener)
  {
    this.view = view;
    // On versions before API 14, hide uses a view AlphaAnimation instead of setting the alpha
    // directly.
    this.useFallbackAnimation = (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    this.animator = ViewPropertyAnimator.animate(view);
    this.listener = listener;
    this.settings = AppPreferences.getInstance();
    this.checkbox = ((CheckBox)view.findViewById(R.id.undobar_message));
    this.checkbox.setOnCheckedChangeListener(new UndoCheckListener(this));
    view.findViewById(R.id.undobar_button).setOnClickListener(new UndoClickListener(this));
    // The bar starts out hidden.
    hide(true);
  }

  @TargetApi(11)
  public final void hide(boolean immediate)
  {
    this.handler.removeCallbacks(this.hideRunnable);
    if (immediate)
    {
      this.view.setVisibility(View.GONE);
      long defaultDuration = 3000L;
      if (this.useFallbackAnimation)
      {
        View v = this.view;
        float fromAlpha = 0.0F;
        float toAlpha = 0.0F;
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(defaultDuration);
        v.startAnimation(animation);
      }
      else
      {
        float alpha = 0.0F;
        this.view.setAlpha(alpha);
      }
      // Stops any fade that is still in progress.
      this.animator.cancel();
      this.undoToken = null;
      return;
    }
    this.animator.cancel();
    int defaultDuration2 = this.view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    long duration = defaultDuration2;
    // The fade uses the platform's short animation time, and the listener completes the hide when
    // it ends.
    this.animator.alpha(0.0F).setDuration(duration).setInterpolator(new AccelerateInterpolator()).setListener(new UndoAnimationListener(this));
  }
}
