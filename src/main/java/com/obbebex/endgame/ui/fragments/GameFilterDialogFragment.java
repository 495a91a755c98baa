/*
 * Shows a modal checklist of endgame categories backed by EndgameFilter. onCreateDialog gets the
 * purchase manager and the filter, then sets each checkbox from the filter. It attaches one shared
 * change listener and an apply listener, and colors the labels by purchase state. onStart repeats
 * the coloring for the purchased case. showBuyPuzzleSuggestion opens the buy-puzzles dialog with a
 * PurchasesResultReceiver, and that receiver opens the purchases dialog when it gets a result.
 */
package com.obbebex.endgame.ui.fragments;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ads.PurchaseManagerBase;
import com.obbebex.endgame.preferences.EndgameFilter;

public class GameFilterDialogFragment extends DialogFragment {
	PurchaseManagerBase purchaseManager;
	EndgameFilter filter;

	/**
	 * All fifteen category checkboxes, walked by the color loops in applyTextColors and onStart. A
	 * new category needs its id here as well as its own block in onCreateDialog.
	 */
	int[] checkboxIds = {R.id.pawn_endings, R.id.knight_and_pawn_endings, R.id.knight_vs_knight,
			R.id.bishop_and_pawn_endings, R.id.bishop_vs_knight_endings,
			R.id.rook_and_pawn_endings, R.id.rook_vs_rook, R.id.rook_vs_minor_piece, R.id.two_minor_pieces_vs_rook,
			R.id.queen_and_pawn_endings, R.id.queen_vs_rook, R.id.queen_vs_two_rooks, R.id.queen_vs_rooks_and_minor_piece,
			R.id.piece_vs_pawns, R.id.no_pawns};

	/**
	 * The categories whose labels stay white when the unlock is not purchased. All other labels
	 * turn gray.
	 */
	int[] defaultCheckedIds = {R.id.pawn_endings, R.id.knight_and_pawn_endings, R.id.knight_vs_knight};

	private Dialog dialog;

	/**
	 * One listener instance serves every checkbox and is built with this fragment when the
	 * fragment is constructed.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new GameFilterCheckedListener(this);

	/**
	 * The Handler is bound to the calling thread's Looper, so results arrive on that thread. The
	 * receiver then opens the purchases dialog on the same fragment manager.
	 */
	static void showBuyPuzzleSuggestion(GameFilterDialogFragment fragment) {
		FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
		BuyPuzzlesSuggestionDialogFragment.newInstance(fragment.getString(R.string.buy_puzzle_suggestion),
				new PurchasesResultReceiver(fragment, new Handler(), fragmentManager)).show(fragmentManager, "buy_puzzle_suggestion_dialog");
	}

	public static GameFilterDialogFragment newInstance() {
		GameFilterDialogFragment fragment = new GameFilterDialogFragment();
		// Back presses do not dismiss the filter dialog.
		fragment.setCancelable(false);

		// An empty Bundle keeps getArguments non-null even though no keys are put.
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// When the unlock is owned, all labels are set white again. This overrides any grey
		// applied when the dialog was built. this.dialog must already be set by onCreateDialog.
		if (this.purchaseManager.isUnlockPuzzlesPurchased()) {
			for (int checkboxId : this.checkboxIds) {
				// The cast assumes every id in checkboxIds is a CheckBox in d_game_filter. A
				// missing view throws NullPointerException.
				CheckBox checkBox = (CheckBox) this.dialog.findViewById(checkboxId);
				checkBox.setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// purchaseManager must be assigned before applyTextColors and onStart read it.
		purchaseManager = EndGameApplication.getInstance().getPurchaseManager(getActivity());
		filter = EndgameFilter.getInstance(purchaseManager);

		this.dialog = new Dialog(getActivity());
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.dialog.setContentView(R.layout.d_game_filter);
		// Each box is checked before its listener is attached, so loading the saved state does not
		// fire the listener.
		CheckBox checkBox = (CheckBox) this.dialog.findViewById(R.id.pawn_endings);
		checkBox.setChecked(this.filter.isPawnEndings());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.knight_and_pawn_endings);
		checkBox.setChecked(this.filter.isKnightAndPawnEndings());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.knight_vs_knight);
		checkBox.setChecked(this.filter.isKnightVsKnight());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.bishop_and_pawn_endings);
		checkBox.setChecked(this.filter.isBishopAndPawnEndings());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.bishop_vs_knight_endings);
		checkBox.setChecked(this.filter.isBishopVsKnightEndings());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.rook_and_pawn_endings);
		checkBox.setChecked(this.filter.isRookAndPawnEndings());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.rook_vs_rook);
		checkBox.setChecked(this.filter.isRookVsRook());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.rook_vs_minor_piece);
		checkBox.setChecked(this.filter.isRookVsMinorPiece());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.two_minor_pieces_vs_rook);
		checkBox.setChecked(this.filter.isTwoMinorPiecesVsRook());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.queen_and_pawn_endings);
		checkBox.setChecked(this.filter.isQueenAndPawnEndings());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.queen_vs_rook);
		checkBox.setChecked(this.filter.isQueenVsRook());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.queen_vs_two_rooks);
		checkBox.setChecked(this.filter.isQueenVsTwoRooks());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.queen_vs_rooks_and_minor_piece);
		checkBox.setChecked(this.filter.isQueenVsRooksAndMinorPiece());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.piece_vs_pawns);
		checkBox.setChecked(this.filter.isPieceVsPawns());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		checkBox = (CheckBox) this.dialog.findViewById(R.id.no_pawns);
		checkBox.setChecked(this.filter.isNoPawns());
		checkBox.setOnCheckedChangeListener(this.checkedListener);

		// Must run after setContentView and after purchaseManager is set.
		applyTextColors(this.dialog);

		View button = this.dialog.findViewById(R.id.bt_positive);
		button.setOnClickListener(new GameFilterApplyListener(this, this.dialog));

		return this.dialog;
	}

	private void applyTextColors(Dialog dialog) {
		// Example without the unlock: pawn_endings is in defaultCheckedIds and turns white, while
		// rook_vs_rook is not and turns gray. With the unlock every label is white.
		for (int checkboxId : this.checkboxIds) {
			CheckBox checkBox = (CheckBox) dialog.findViewById(checkboxId);

			// Without the unlock purchase only the free categories keep the normal text color
			if (!this.purchaseManager.isUnlockPuzzlesPurchased()) {
				boolean containsInDefaultCheckedIds = false;

				// Linear scan over the three free ids.
				for (int freeId : this.defaultCheckedIds) {
					if (freeId == checkboxId) {
						containsInDefaultCheckedIds = true;
						break;
					}
				}

				if (!containsInDefaultCheckedIds) {
					checkBox.setTextColor(Color.GRAY);
					// Skips the white color below so the gray stays.
					continue;
				}
			}
			checkBox.setTextColor(Color.WHITE);
		}
	}
}
