/*
 * Receives a broadcast and completes the sign-in in its dialog fragment, whatever the intent
 * holds.
 */
package com.obbebex.endgame.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SignInReceiver
  extends BroadcastReceiver
{
  final SignInWithGooglePlusDialogFragment fragment;

  SignInReceiver(SignInWithGooglePlusDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onReceive(Context context, Intent intent)
  {
    this.fragment.completeSignIn();
  }
}
