/*
 * Records which endgame categories are switched on, in a private preference file of its own. The
 * setters only stage values in one shared editor that nothing in this class commits, so a caller
 * must commit or apply that public editor before the getters see the change. Every getter defaults
 * its category to on. Most also require the unlock purchase reported by the settings object. The
 * pawn and knight categories do not.
 */
package com.obbebex.endgame.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.ads.PurchaseManagerBase;

public final class EndgameFilter {

	/**
	 * Singleton
	 */
	private static EndgameFilter instance;
	private SharedPreferences prefs = EndGameApplication.getAppContext().getSharedPreferences("game_filter_shared_pref", Context.MODE_PRIVATE);
	/**
	 * Created once with the instance and reused by every setter, so staged changes pile up until
	 * committed. Reads through prefs return stored values, not staged ones.
	 */
	public SharedPreferences.Editor editor = prefs.edit();
	/**
	 * Queried on every gated getter call rather than cached here.
	 */
	private PurchaseManagerBase settings;

	private EndgameFilter(PurchaseManagerBase settings) {
		this.settings = settings;
	}

	/**
	 * The argument is used only on the first call; later calls return the existing instance with
	 * its original settings, even if a different object is passed.
	 */
	public static EndgameFilter getInstance(PurchaseManagerBase settings) {
		if (instance == null)
			instance = new EndgameFilter(settings);
		return instance;
	}

	/**
	 * Stages the value only; isPawnEndings still returns the old stored value until the shared
	 * editor is committed.
	 */
	public void setPawnEndings(boolean isEnabled) {
		editor.putBoolean("pawn_endings", isEnabled);
	}

	public boolean isPawnEndings() {
		return prefs.getBoolean("pawn_endings", true);
	}

	public void setKnightAndPawnEndings(boolean isEnabled) {
		editor.putBoolean("knight_and_pawn_endings", isEnabled);
	}

	public void setKnightVsKnight(boolean isEnabled) {
		editor.putBoolean("knight_vs_knight", isEnabled);
	}

	public void setBishopAndPawnEndings(boolean isEnabled) {
		editor.putBoolean("bishop_and_pawn_endings", isEnabled);
	}

	public void setBishopVsKnightEndings(boolean isEnabled) {
		editor.putBoolean("bishop_vs_knight_endings", isEnabled);
	}

	public void setRookAndPawnEndings(boolean isEnabled) {
		editor.putBoolean("rook_and_pawn_endings", isEnabled);
	}

	public void setRookVsRook(boolean isEnabled) {
		editor.putBoolean("rook_vs_rook", isEnabled);
	}

	public void setRookVsMinorPiece(boolean isEnabled) {
		editor.putBoolean("rook_vs_minor_piece", isEnabled);
	}

	public void setTwoMinorPiecesVsRook(boolean isEnabled) {
		editor.putBoolean("two_minor_pieces_vs_rook", isEnabled);
	}

	public void setQueenAndPawnEndings(boolean isEnabled) {
		editor.putBoolean("queen_and_pawn_endings", isEnabled);
	}

	public void setQueenVsRook(boolean isEnabled) {
		editor.putBoolean("queen_vs_rook", isEnabled);
	}

	public void setQueenVsTwoRooks(boolean isEnabled) {
		editor.putBoolean("queen_vs_two_rooks", isEnabled);
	}

	public void setQueenVsRooksAndMinorPiece(boolean isEnabled) {
		editor.putBoolean("queen_vs_rooks_and_minor_piece", isEnabled);
	}

	public void setPieceVsPawns(boolean isEnabled) {
		editor.putBoolean("piece_vs_pawns", isEnabled);
	}

	public void setNoPawns(boolean isEnabled) {
		editor.putBoolean("no_pawns", isEnabled);
	}

	/**
	 * Adds the joiner only when the builder already holds text, so callers avoid a leading
	 * separator. Example: on an empty builder nothing is added and the caller appends "a"; on the
	 * next call the builder holds "a", becomes "a OR ", and the caller appends "b".
	 */
	public static void appendOrSeparator(StringBuilder sb) {
		if (sb.length() > 0)
			sb.append(" OR ");
	}

	/**
	 * The && short-circuits, so without the purchase this returns false without reading the stored
	 * flag. A stored choice is kept but has no effect until the purchase is made.
	 */
	public boolean isNoPawns() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("no_pawns", true);
	}

	public boolean isPieceVsPawns() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("piece_vs_pawns", true);
	}

	public boolean isQueenVsRooksAndMinorPiece() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("queen_vs_rooks_and_minor_piece", true);
	}

	public boolean isQueenVsTwoRooks() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("queen_vs_two_rooks", true);
	}

	public boolean isQueenVsRook() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("queen_vs_rook", true);
	}

	public boolean isQueenAndPawnEndings() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("queen_and_pawn_endings", true);
	}

	public boolean isTwoMinorPiecesVsRook() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("two_minor_pieces_vs_rook", true);
	}

	public boolean isRookVsMinorPiece() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("rook_vs_minor_piece", true);
	}

	public boolean isRookVsRook() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("rook_vs_rook", true);
	}

	public boolean isRookAndPawnEndings() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("rook_and_pawn_endings", true);
	}

	public boolean isBishopVsKnightEndings() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("bishop_vs_knight_endings", true);
	}

	public boolean isBishopAndPawnEndings() {
		return settings.isUnlockPuzzlesPurchased() && prefs.getBoolean("bishop_and_pawn_endings", true);
	}

	/**
	 * Like isPawnEndings and isKnightAndPawnEndings, this ignores the purchase state and depends
	 * only on the stored flag.
	 */
	public boolean isKnightVsKnight() {
		return prefs.getBoolean("knight_vs_knight", true);
	}

	public boolean isKnightAndPawnEndings() {
		return prefs.getBoolean("knight_and_pawn_endings", true);
	}

}
