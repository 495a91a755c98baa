/*
 * Declares a serializable callback through which an object is handed the activity it belongs to.
 */
package com.obbebex.endgame.ui.utils;

import com.obbebex.endgame.ui.BaseActionBarActivity;

import java.io.Serializable;

public abstract interface ActivityAttachable
  extends Serializable
{
  public abstract void attachActivity(BaseActionBarActivity activity);
}
