/*
 * Dialog asking the user to sign in to Google Play games or decline. A sign-in click starts
 * user-initiated sign-in through the host activity's GooglePlayDelegate and sets a flag.
 * completeSignIn runs the stored action only when that flag is set, then dismisses. onResume calls
 * it when already signed in, and it is package-visible for the SignInReceiver built with this
 * fragment, which is registered for the "signed_in_to_google_plus" local broadcast. The action
 * travels serialized in the arguments bundle.
 */
package com.obbebex.endgame.ui.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.common.SignInButton;
import com.dorvolio.endgame.GooglePlayDelegate;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

@SuppressWarnings("deprecation")
public class SignInWithGooglePlusDialogFragment extends DialogFragment implements View.OnClickListener {

	// FIELDS -------------------------------------------------------------------------------------

	private ActivityAttachable signedInAction;
	/**
	 * Set only by a sign-in button click. Without it, completeSignIn dismisses without running the
	 * action.
	 */
	private boolean signInRequested = false;

	/**
	 * Host activity, stored in onAttach and used for the broadcast manager, the game delegate and
	 * the action.
	 */
	private BaseActionBarActivity activity;
	
	private BroadcastReceiver signInReceiver = new SignInReceiver(this);

	private SignInButton signInButton;
	private Button noThanksButton;

	// METHODS ------------------------------------------------------------------------------------

	public static SignInWithGooglePlusDialogFragment newInstance(ActivityAttachable signedInAction) {
		SignInWithGooglePlusDialogFragment result = new SignInWithGooglePlusDialogFragment();
		Bundle b = new Bundle();
		// Passing the action through the arguments bundle means it is restored with the fragment,
		// so it must be Serializable.
		b.putSerializable("signed_in_action", signedInAction);
		result.setArguments(b);
		return result;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActionBarActivity, or this cast throws.
		this.activity = (BaseActionBarActivity) activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retain this fragment across configuration changes.
		setRetainInstance(true);

		this.signedInAction = (ActivityAttachable) getArguments().getSerializable("signed_in_action");

		// Registered with the same activity that onDestroy() later uses to unregister this receiver.
		LocalBroadcastManager.getInstance(activity).registerReceiver(signInReceiver, new IntentFilter("signed_in_to_google_plus"));
		
		// Apply the popup dialog theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentLikePopup);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(signInReceiver);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// If gamesHelper.isSignedIn() is already true here, the sign-in is completed without waiting for
		// the broadcast.
		if (getGooglePlayDelegate().gamesHelper.isSignedIn()) {
			completeSignIn();
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.d_sign_in_to_google_plus, container, false);

		this.signInButton = (SignInButton) view.findViewById(R.id.sib_sign_in_button);
		this.noThanksButton = (Button) view.findViewById(R.id.btn_no_thanks);
		this.signInButton.setOnClickListener(this);
		this.noThanksButton.setOnClickListener(this);

		// The back key and outside taps do not close the dialog; the buttons or a finished sign-in
		// must dismiss it.
		setCancelable(false);

		return view;
	}

	// * onClick(View) ---------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		// Buttons are compared by identity with the views stored in onCreateView.
		if (v == signInButton) {
			getGooglePlayDelegate().gamesHelper.beginUserInitiatedSignIn();
			signInRequested = true;
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Social Gaming Network", "Google+ Sign In Pressed", null, 1L).build());
		} else if (v == noThanksButton) {
			dismiss();
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Social Gaming Network", "Google+ Sign In No Thanks Pressed", null, 1L).build());
		}
	}

	
	
	// * completeSignIn() ------------------------------------------------------------------------

	final void completeSignIn() {
		if (signInRequested) {
			signedInAction.attachActivity(activity);
			AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Social Gaming Network", "Google+ Sign In Completed", null, 1L).build());
		}
		
		// Dismisses whether or not the action ran. Being already signed in on resume without a
		// sign-in click closes the dialog without running the action.
		dismiss();
	}

	
	/**
	 * Reads the delegate from the current host activity on each call, so it needs onAttach to have
	 * run.
	 */
	private GooglePlayDelegate getGooglePlayDelegate() {
		// The activity's game delegate must be a GooglePlayDelegate, or this cast throws.
		return (GooglePlayDelegate) activity.getGameDelegate();
	}
}
