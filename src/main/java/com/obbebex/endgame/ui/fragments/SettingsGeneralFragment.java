/*
 * Shows the general settings screen: a set of toggles, a spinner for the number of analyze hints
 * and a restore-defaults button. Each toggle click writes its new checked state straight to
 * settings under a fixed key, then logs an analytics event carrying that value. The spinner is
 * wired to AnalyzeHintsSpinnerListener and is enabled only while the analyze-hints toggle is on.
 * initViews copies settings into the controls and runs on every onStart. The restore button opens
 * a confirmation dialog, which onDestroy closes if it is still showing.
 */
package com.obbebex.endgame.ui.fragments;

import android.os.Bundle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.ads.PurchaseManagerBase;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

public class SettingsGeneralFragment extends BaseSettingsFragment implements View.OnClickListener {

	private View rootView;
	BaseActionBarActivity activity;
	/**
	 * The latest restore-defaults dialog, kept so onDestroy can close it.
	 */
	private AlertDialog confirmDialog;

	private Button restoreDefaultsButton;
	private ToggleButton soundToggle;
	private ToggleButton lastMoveToggle;
	private ToggleButton possibleMovesToggle;
	private ToggleButton coordinatesToggle;
	private ToggleButton moveConfirmToggle;
	private ToggleButton highlightToggle;
	private ToggleButton keepScreenOnToggle;
	private ToggleButton analyzeHintsToggle;
	private ToggleButton progressChartValuesToggle;
	private Spinner hintsSpinner;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActionBarActivity) activity;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_settings_general, null);
		restoreDefaultsButton = (Button) rootView.findViewById(R.id.restore_default_settings_btn);
		soundToggle = (ToggleButton) rootView.findViewById(R.id.sound_toggle_btn);
		lastMoveToggle = (ToggleButton) rootView.findViewById(R.id.last_move_toggle_btn);
		possibleMovesToggle = (ToggleButton) rootView.findViewById(R.id.possible_moves_toggle_btn);
		coordinatesToggle = (ToggleButton) rootView.findViewById(R.id.coordinates_toggle_btn);
		moveConfirmToggle = (ToggleButton) rootView.findViewById(R.id.move_confirm_dialog_toggle_btn);
		highlightToggle = (ToggleButton) rootView.findViewById(R.id.highlight_file_and_rank_btn);
		keepScreenOnToggle = (ToggleButton) rootView.findViewById(R.id.keep_screen_on_toggle_btn);
		analyzeHintsToggle = (ToggleButton) rootView.findViewById(R.id.analyze_hints_toggle_btn);
		progressChartValuesToggle = (ToggleButton) rootView.findViewById(R.id.tb_progress_chart_values);
		hintsSpinner = (Spinner) rootView.findViewById(R.id.analyze_hints_spinner);

		// analyze hints spinner settings
		final String[] hintsNumber = activity.getResources().getStringArray(R.array.number_of_analyze_hints);

		// The spinner uses separate layouts for the selected item and for the dropdown rows.
		DropDownSpinnerAdapter adapter = new DropDownSpinnerAdapter(activity, R.layout.i_spinner_selected_item, R.layout.i_spinner_dropdown_item, hintsNumber);

		hintsSpinner.setAdapter(adapter);
		hintsSpinner.setOnItemSelectedListener(new AnalyzeHintsSpinnerListener(this));
		// Spinner positions start at zero and hint counts start at one, so a count of 3 selects
		// position 2.
		hintsSpinner.setSelection(settings.getAnalyzeHintsNumber() - 1);

		soundToggle.setOnClickListener(this);
		lastMoveToggle.setOnClickListener(this);
		possibleMovesToggle.setOnClickListener(this);
		coordinatesToggle.setOnClickListener(this);
		moveConfirmToggle.setOnClickListener(this);
		highlightToggle.setOnClickListener(this);
		keepScreenOnToggle.setOnClickListener(this);
		analyzeHintsToggle.setOnClickListener(this);
		progressChartValuesToggle.setOnClickListener(this);
		restoreDefaultsButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public final void onDestroy() {
		// Closes an open confirmation dialog before super.onDestroy().
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public final void onStart() {
		super.onStart();
		
		// Re-reads every control from settings on every start, so values changed elsewhere are
		// shown.
		initViews();
	}

	@Override
	public final void initViews() {
		soundToggle.setChecked(settings.isSoundEnabled());
		lastMoveToggle.setChecked(settings.isShowLastMoveHighlight());
		possibleMovesToggle.setChecked(settings.isShowPossibleMoves());
		coordinatesToggle.setChecked(settings.isShowBoardCoordinates());
		moveConfirmToggle.setChecked(settings.isTurnOnMoveConfirmationDialog());
		highlightToggle.setChecked(settings.isHighlightFileAndRank());
		keepScreenOnToggle.setChecked(settings.isKeepScreenOn());
		analyzeHintsToggle.setChecked(settings.isAnalyzeHints());
		progressChartValuesToggle.setChecked(settings.isShowProgressChartValues());

		// The spinner is usable only while analyze hints is on; onClick keeps this in step when
		// that toggle changes.
		hintsSpinner.setEnabled(analyzeHintsToggle.isChecked());
		hintsSpinner.setSelection(settings.getAnalyzeHintsNumber() - 1);

		PurchaseManagerBase billing = activity.getBilling();

		// analyze hints items
		if (billing != null && billing.isRemoveAdsPurchased()) {
			// The analyze-hint rows are revealed only when billing is present and remove-ads has
			// been purchased; this method never hides them otherwise.
			rootView.findViewById(R.id.analyze_hints_item).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.number_of_analyze_hints_item).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// Stays null when the clicked view matches no branch, so nothing is logged in that case.
		EventBuilder data = null;

		if (view == restoreDefaultsButton) {
			// A new dialog is created on each press. Because it can't be cancelled by back or an
			// outside touch, the user has to choose yes or no.
			confirmDialog = new AlertDialog.Builder(activity).create();
			confirmDialog.setMessage(getString(R.string.are_you_sure_you_want_to_restore_the_default_configuration));
			confirmDialog.setCancelable(false);
			confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DismissDialogClickListener(this));
			confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new ResetSettingsClickListener(this));
			confirmDialog.show();

			// The press is logged at once, before the user answers the dialog.
			data = EventBuilder.createEvent("Settings", "Restore Default Settings Pressed", null, 1L);
		} else if (view == soundToggle) {
			// ToggleButton has already flipped its state when onClick runs, so isChecked gives the
			// new value, which is both saved and logged.
			settings.setBoolean("SoundEnabled", soundToggle.isChecked());
			data = EventBuilder.createEvent("Settings", "Sound Changed", String.valueOf(soundToggle.isChecked()), 1L);
		} else if (view == lastMoveToggle) {
			settings.setBoolean("ShowLastMoveHighlight", lastMoveToggle.isChecked());
			data = EventBuilder.createEvent("Settings", "Last Move Changed", String.valueOf(lastMoveToggle.isChecked()), 1L);
		} else if (view == possibleMovesToggle) {
			settings.setBoolean("ShowPossibleMoves", possibleMovesToggle.isChecked());
			data = EventBuilder.createEvent("Settings", "Possible Moves Changed", String.valueOf(possibleMovesToggle.isChecked()), 1L);
		} else if (view == coordinatesToggle) {
			settings.setBoolean("ShowBoardCoordinates", coordinatesToggle.isChecked());
			data = EventBuilder.createEvent("Settings", "Coordinates Changed", String.valueOf(coordinatesToggle.isChecked()), 1L);
		} else if (view == moveConfirmToggle) {
			settings.setBoolean("TurnOnMoveConfirmationDialog", moveConfirmToggle.isChecked());
			data = EventBuilder.createEvent("Settings", "Move Confirm Dialog Changed", String.valueOf(moveConfirmToggle.isChecked()), 1L);
		} else if (view == highlightToggle) {
			settings.setBoolean("HighlightFileAndRank", highlightToggle.isChecked());
			data = EventBuilder.createEvent("Settings", "Highlight file&rank Changed", String.valueOf(highlightToggle.isChecked()), 1L);
		} else if (view == keepScreenOnToggle) {
			settings.setBoolean("KeepScreenOn", keepScreenOnToggle.isChecked());
			data = EventBuilder.createEvent("Settings", "Keep Screen On Changed", String.valueOf(keepScreenOnToggle.isChecked()), 1L);
		} else if (view == analyzeHintsToggle) {
			settings.setBoolean("AnalyzeHints", analyzeHintsToggle.isChecked());
			// The spinner's enabled state follows the toggle right away, matching what initViews
			// sets on start.
			hintsSpinner.setEnabled(analyzeHintsToggle.isChecked());
			data = EventBuilder.createEvent("Settings", "Analyze Hints Changed", String.valueOf(analyzeHintsToggle.isChecked()), 1L);
		} else if (view == progressChartValuesToggle) {
			settings.setBoolean("param_show_progress_chart_values", progressChartValuesToggle.isChecked());
			data = EventBuilder.createEvent("Settings", "Show progress chart values", String.valueOf(progressChartValuesToggle.isChecked()), 1L);
		}

		if (data != null) {
			AnalyticsTracker.getInstance().sendParams(data.build());
		}
	}

}
