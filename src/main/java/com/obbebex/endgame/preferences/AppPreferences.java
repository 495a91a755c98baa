/*
 * Typed getters over the app's default shared preferences, each returning the stored value or a
 * fixed default when the key is absent, plus setters that save one key at a time. A single lazily
 * created instance holds the preferences object. That object is fetched from the application
 * context when the instance is first made, so the context must be ready by then.
 */
package com.obbebex.endgame.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;

import com.dorvolio.endgame.EndGameApplication;

public final class AppPreferences {

	/**
	 * Parsed once when the class loads; getLightFiguresColor falls back to it.
	 */
	public static final int DEFAULT_LIGHT_FIGURES_COLOR = Color.parseColor("#ffffcc");

	/**
	 * Singleton
	 */
	private static AppPreferences instance;
	/**
	 * Shared preferences
	 */
	public SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EndGameApplication.getAppContext());

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static AppPreferences getInstance() {
		if (instance == null)
			instance = new AppPreferences();
		return instance;
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("SoundEnabled", true);
	}

	public short getBoardTheme() {
		// Stored as an int and cast to short, so a stored value above 32767 wraps around; the
		// default theme index is 5.
		return (short) prefs.getInt("BoardTheme", 5);
	}

	public short getPiecesTheme() {
		return (short) prefs.getInt("PiecesTheme", 3);
	}

	public boolean isShowBoardCoordinates() {
		return prefs.getBoolean("ShowBoardCoordinates", true);
	}

	public boolean isShowLastMoveHighlight() {
		return prefs.getBoolean("ShowLastMoveHighlight", true);
	}

	public boolean isShowPossibleMoves() {
		return prefs.getBoolean("ShowPossibleMoves", true);
	}

	public boolean isTurnOnMoveConfirmationDialog() {
		return prefs.getBoolean("TurnOnMoveConfirmationDialog", true);
	}

	public boolean isHighlightFileAndRank() {
		return prefs.getBoolean("HighlightFileAndRank", true);
	}

	public int getLightSquaresColor() {
		return prefs.getInt("LightSquaresColor", Color.WHITE);
	}

	public int getDarkSquaresColor() {
		return prefs.getInt("DarkSquaresColor", Color.BLACK);
	}

	public int getLightCoordinatesColor() {
		return prefs.getInt("LightCoordinatesColor", Color.WHITE);
	}

	public int getDarkCoordinatesColor() {
		return prefs.getInt("DarkCoordinatesColor", Color.BLACK);
	}

	public int getFileAndRankHighlightColor() {
		return prefs.getInt("FileAndRankHighlightColor", Color.parseColor("#bfbf93f4"));
	}

	/**
	 * Stores the enum constant's name as text, for example "COLOR", under the BoardBackgroundType
	 * key.
	 */
	public void setBoardBackgroundType(BackgroundType type) {
		setString("BoardBackgroundType", type.toString());
	}

	public int getPossibleMovesColor() {
		// The key is spelled PosibleMovesColor, and any other code reading or writing this value
		// must use the same spelling.
		return prefs.getInt("PosibleMovesColor", Color.BLUE);
	}

	public boolean isShowProgressChartValues() {
		return prefs.getBoolean("param_show_progress_chart_values", false);
	}

	public int getLastMoveColor() {
		return prefs.getInt("LastMoveColor", Color.BLUE);
	}

	public int getWrongMoveColor() {
		return prefs.getInt("WrongMoveColor", Color.RED);
	}

	public int getLightFiguresColor() {
		return prefs.getInt("light_figures_color", DEFAULT_LIGHT_FIGURES_COLOR);
	}

	public int getDarkFiguresColor() {
		return prefs.getInt("dark_figures_color", Color.BLACK);
	}

	public boolean isKeepScreenOn() {
		return prefs.getBoolean("KeepScreenOn", false);
	}

	public boolean isAnalyzeHints() {
		return prefs.getBoolean("AnalyzeHints", true);
	}

	public int getLightAnalyzeArrowColor() {
		return prefs.getInt("LightAnalyzeArrowColor", Color.parseColor("#A01F1FFF"));
	}

	public int getDarkAnalyzeArrowColor() {
		return prefs.getInt("DarkAnalyzeArrowColor", Color.parseColor("#A0FF1F1F"));
	}

	public int getAnalyzeHintsNumber() {
		return prefs.getInt("AnalyzeHintsNumber", 1);
	}

	/**
	 * Saves the editor's changes, asynchronously where supported
	 *
	 * @param editor editor holding the changes
	 */
	@SuppressLint("NewApi")
	public static void commitEditor(SharedPreferences.Editor editor) {
		// apply() updates memory at once and writes to disk in the background, while commit()
		// writes synchronously and is used only on platform levels older than the one that added
		// apply. The annotation silences the lint check on the newer call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			editor.apply();
		else
			editor.commit();
	}

	/**
	 * Each setter opens a new editor, so each call saves one key on its own, and setting several
	 * keys means several separate saves.
	 */
	public void setBoolean(String paramName, boolean value) {
		commitEditor(prefs.edit().putBoolean(paramName, value));
	}

	public void setInt(String paramName, int value) {
		commitEditor(prefs.edit().putInt(paramName, value));
	}

	public void setString(String paramName, String value) {
		commitEditor(prefs.edit().putString(paramName, value));
	}

}
