package com.obbebex.endgame.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SignInReceiver
  extends BroadcastReceiver
{
  final SignInWithGooglePlusDialogFragment fragment;

  SignInReceiver(SignInWithGooglePlusDialogFragment paramSignInWithGooglePlusDialogFragment)
  {
    this.fragment = paramSignInWithGooglePlusDialogFragment;
  }

  /**
   * Any delivered broadcast completes the sign-in. The intent's contents are not inspected.
   */
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    this.fragment.completeSignIn();
  }
}
