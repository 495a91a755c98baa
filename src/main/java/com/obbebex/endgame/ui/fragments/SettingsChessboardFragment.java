/*
 * Builds the chessboard settings screen. It has two scrolling preview lists, one of board themes
 * and one of piece themes, plus twelve color controls that each open a color picker. Board
 * previews use numbered drawable resources, except the extra custom entry, which is painted from
 * the light and dark square colors in settings. Both lists are padded with an empty item at each
 * end and share one selection listener. Clicking a color control shows its picker with Cancel and
 * OK buttons, where OK hands off to a runnable for that setting, and logs an analytics event.
 * initViews re-reads settings into the pickers, the custom preview, the list selections and the
 * piece images.
 */
package com.obbebex.endgame.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ads.PurchaseManagerBase;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.AppSettingsActivity;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.adapters.ListAdapterBase;
import com.obbebex.endgame.ui.utils.EndGameTrainerListView;
import com.obbebex.endgame.ui.utils.ThemeListType;
import com.obbebex.endgame.ui.utils.ThemeSelectionListener;
import com.obbebex.endgame.ui.utils.colorpicker.ColorPanelView;
import com.obbebex.endgame.ui.utils.colorpicker.ColorPickerDialog;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.BitmapCache;
import com.obbebex.endgame.utils.ChessPieceImages;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.ThemeImageLoader;

public class SettingsChessboardFragment extends BaseSettingsFragment implements View.OnClickListener {

	static final String TAG = SettingsChessboardFragment.class.getSimpleName();

	private View rootView;
	/**
	 * The four light and four dark squares of each board preview item. setLightCellColor and
	 * setDarkCellColor paint these same ids one by one, so the groups must stay in step with those
	 * methods.
	 */
	private final int[] lightCellIds = { R.id.cell_board_2, R.id.cell_board_4, R.id.cell_board_5, R.id.cell_board_7 };
	private final int[] darkCellIds = { R.id.cell_board_1, R.id.cell_board_3, R.id.cell_board_6, R.id.cell_board_8 };
	private BaseActionBarActivity activity;

	ChessPieceImages pieceThemeRenderer;
	/** Side of one preview square, in pixels. */
	int cellSize;
	ColorPickerDialog darkCoordinatesPicker;
	ColorPickerDialog darkSquaresPicker;
	ColorPickerDialog darkAnalyzeArrowPicker;
	ColorPickerDialog fileRankPicker;
	ColorPickerDialog lastMovePicker;
	ColorPickerDialog lightCoordinatesPicker;
	ColorPickerDialog lightSquaresPicker;
	ColorPickerDialog lightAnalyzeArrowPicker;
	ColorPickerDialog possibleMovesPicker;
	ColorPickerDialog wrongMovePicker;
	ColorPickerDialog whiteFiguresPicker;
	ColorPickerDialog blackFiguresPicker;
	BoardPreviewAdapter boardThemeAdapter;
	View[] boardThemeViews;
	EndGameTrainerListView boardThemeListView;
	ThemePreviewAdapter pieceThemeAdapter;
	View[] pieceThemeViews;
	EndGameTrainerListView pieceThemeListView;

	TextView darkCoordinatesLabel;
	TextView lightCoordinatesLabel;

	ColorPanelView darkSquaresPanel;
	ColorPanelView lightSquaresPanel;
	ColorPanelView fileRankHighlightPanel;
	ColorPanelView possibleMovesPanel;
	ColorPanelView lastMovePanel;
	ColorPanelView wrongMovePanel;
	ColorPanelView lightAnalyzeArrowPanel;
	ColorPanelView darkAnalyzeArrowPanel;
	ColorPanelView whiteFiguresPanel;
	ColorPanelView blackFiguresPanel;

	/**
	 * Position of the custom board entry in boardThemeViews, set to boardThemeCount + 1: just
	 * after the last drawable theme and just before the trailing empty item.
	 */
	int customBoardIndex;

	/**
	 * Positions in the preview lists, read from settings and passed straight to selectPosition.
	 * Position 0 is the empty padding item, so a stored value of n selects the n-th real theme.
	 */
	int selectedBoardThemeIndex;
	int selectedPieceThemeIndex;
	/**
	 * Piece set read by loadPieceThemeImages; a value of zero or less leaves the piece previews
	 * without bitmaps and marks piecesDefault.
	 */
	int pieceSetIndex;
	boolean piecesDefault;

	/**
	 * Shared BitmapCache instance; initViews resets its figure colors to their defaults.
	 */
	private BitmapCache boardColorSettings;

	/**
	 * One listener serves both the board list and the piece list; each list is tagged with its
	 * ThemeListType before the listener is attached.
	 */
	private ThemeSelectionListener selectListener = new BoardListListener(this);

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast requires the host to be a BaseActionBarActivity; onCreateView later casts the
		// same object to AppSettingsActivity.
		this.activity = (BaseActionBarActivity) activity;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_settings_chessboard, null);

		boardColorSettings = BitmapCache.getInstance();
		pieceThemeRenderer = ChessPieceImages.getInstance();

		short boardThemeCount = (short) ((EndGameApplication) activity.getApplication()).getResources()
				.getInteger(R.integer.BoardThemeCount);
		short pieceThemeCount = ((EndGameApplication) activity.getApplication()).getPieceThemeCount();

		// BOARD THEME
		final Context context = activity;
		final LayoutInflater itemInflater = LayoutInflater.from(context);
		boardThemeViews = new View[boardThemeCount + 3]; // empty first and last items plus the custom theme

		// With boardThemeCount 10, the array has 13 slots: slots 0 and 12 are empty, slots 1 to 10
		// are drawable themes and slot 11 is the custom board.
		customBoardIndex = boardThemeCount + 1;

		// first element
		boardThemeViews[0] = itemInflater.inflate(R.layout.i_scroll_item_empty, null);

		for (int i = 1; i < boardThemeViews.length - 1; i++) {
			boardThemeViews[i] = itemInflater.inflate(R.layout.i_scroll_item_theme, null);

			// The custom entry gets plain ARGB colors from settings (isSimpleColor true). The
			// others get drawable resource ids looked up by name, e.g. white_theme_3 and
			// black_theme_3 for position 3.
			if (i == customBoardIndex) {
				// custom board
				int lightColor = settings.getLightSquaresColor();
				int darkColor = settings.getDarkSquaresColor();
				setCellColors(boardThemeViews[i], lightCellIds, lightColor, true);
				setCellColors(boardThemeViews[i], darkCellIds, darkColor, true);
			} else {
				int lightCellId = getResources().getIdentifier("white_theme_" + i, "drawable", activity.getPackageName());
				int darkCellId = getResources().getIdentifier("black_theme_" + i, "drawable", activity.getPackageName());
				setCellColors(boardThemeViews[i], lightCellIds, lightCellId, false);
				setCellColors(boardThemeViews[i], darkCellIds, darkCellId, false);
			}
		}
		// last element
		boardThemeViews[boardThemeViews.length - 1] = itemInflater.inflate(R.layout.i_scroll_item_empty, null);

		boardThemeListView = (EndGameTrainerListView) rootView.findViewById(R.id.board_theme_list_view);
		boardThemeListView.setListViewType(ThemeListType.BOARD_THEMES_LIST_VIEW);
		boardThemeAdapter = new BoardPreviewAdapter(this, context, boardThemeViews);
		boardThemeListView.setAdapter(boardThemeAdapter);
		boardThemeListView.setOnSelectListener(selectListener);

		// PIECE THEME
		pieceThemeViews = new View[pieceThemeCount + 1];

		// The piece list has pieceThemeCount + 1 slots with empty items at both ends, so it holds
		// pieceThemeCount - 1 theme items; a count of 6 gives 7 slots with themes at 1 to 5.
		pieceThemeViews[0] = itemInflater.inflate(R.layout.i_scroll_item_empty, null);
		// Fills the middle slots before the adapter is built, so the adapter receives a fully
		// populated array.
		loadPieceThemeImages();
		pieceThemeViews[pieceThemeViews.length - 1] = itemInflater.inflate(R.layout.i_scroll_item_empty, null);

		pieceThemeListView = (EndGameTrainerListView) rootView.findViewById(R.id.piece_theme_list_view);
		pieceThemeListView.setListViewType(ThemeListType.PIECE_THEMES_LIST_VIEW);
		// The piece adapter also gets the custom index and the square id groups; setDarkCellColor
		// and setLightCellColor later call refreshPreview on it with customBoardIndex.
		pieceThemeAdapter = new ThemePreviewAdapter(this, context, pieceThemeViews, customBoardIndex, lightCellIds, darkCellIds);
		pieceThemeListView.setAdapter(pieceThemeAdapter);
		pieceThemeListView.setOnSelectListener(selectListener);

		lightSquaresPanel = (ColorPanelView) rootView.findViewById(R.id.light_squares_color_panel);
		darkSquaresPanel = (ColorPanelView) rootView.findViewById(R.id.dark_squares_color_panel);
		lightCoordinatesLabel = (TextView) rootView.findViewById(R.id.light_coordinates_example);
		darkCoordinatesLabel = (TextView) rootView.findViewById(R.id.dark_coordinates_example);
		fileRankHighlightPanel = (ColorPanelView) rootView.findViewById(R.id.file_and_rank_highlight_color_panel);
		possibleMovesPanel = (ColorPanelView) rootView.findViewById(R.id.possible_moves_color_panel);
		lastMovePanel = (ColorPanelView) rootView.findViewById(R.id.last_move_color_panel);
		wrongMovePanel = (ColorPanelView) rootView.findViewById(R.id.wrong_move_color_panel);
		lightAnalyzeArrowPanel = (ColorPanelView) rootView.findViewById(R.id.light_analyze_arrow_panel);
		darkAnalyzeArrowPanel = (ColorPanelView) rootView.findViewById(R.id.dark_analyze_arrow_panel);
		whiteFiguresPanel = (ColorPanelView) rootView.findViewById(R.id.light_figure_color_panel);
		blackFiguresPanel = (ColorPanelView) rootView.findViewById(R.id.dark_figure_color_panel);

		darkSquaresPanel.setOnClickListener(this);
		fileRankHighlightPanel.setOnClickListener(this);
		lastMovePanel.setOnClickListener(this);
		lightSquaresPanel.setOnClickListener(this);
		possibleMovesPanel.setOnClickListener(this);
		wrongMovePanel.setOnClickListener(this);
		lightAnalyzeArrowPanel.setOnClickListener(this);
		darkAnalyzeArrowPanel.setOnClickListener(this);
		darkCoordinatesLabel.setOnClickListener(this);
		lightCoordinatesLabel.setOnClickListener(this);
		whiteFiguresPanel.setOnClickListener(this);
		blackFiguresPanel.setOnClickListener(this);

		// The pickers must exist before any click, because onClick passes them straight to
		// showPickerDialog.
		updateColorPanels();

		// THEMES
		selectedBoardThemeIndex = settings.getBoardTheme();
		selectedPieceThemeIndex = settings.getPiecesTheme();

		// The startup task is claimed only if none is set yet, so an existing task is never
		// replaced. This cast requires an AppSettingsActivity host.
		AppSettingsActivity settingsActivity = (AppSettingsActivity) activity;
		SettingsChessboardListener startupListener = new SettingsChessboardListener(this);
		if (settingsActivity.startupTask == null) {
			settingsActivity.startupTask = startupListener;
		}

		return rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();

		PurchaseManagerBase billing = activity.getBilling();

		// arrows color
		if (billing != null && billing.isRemoveAdsPurchased()) {
			// The two arrow color rows are made visible only when billing exists and remove-ads
			// has been purchased; nothing here hides them otherwise.
			rootView.findViewById(R.id.light_analyze_arrow_si).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.dark_analyze_arrow_si).setVisibility(View.VISIBLE);
		}
	}

	// sizes the empty first and last items relative to the list height
	void adjustEmptyItemHeights(EndGameTrainerListView listView, View[] items) {
		// The spacer is half the list height less 5 pixels, so a 400 px list gives 195 px. It
		// relies on getHeight, which is 0 until the list has been laid out.
		int height = listView.getHeight() / 2 - 5;
		setViewHeight(items[0].findViewById(R.id.empty_space_view), height);
		setViewHeight(items[items.length - 1].findViewById(R.id.empty_space_view), height);
	}

	void trackColorChanged(String event, int color) {
		// Masking with 0xffffff drops the alpha byte, so 0x80FF0000 is logged as #FF0000.
		EventBuilder data = EventBuilder.createEvent("Settings", event, String.format("#%06X", 0xffffff & color), 1L);
		AnalyticsTracker.getInstance().sendParams(data.build());
	}

	private static void setViewHeight(View view, int height) {
		// The params object is changed in place and then set back, because setLayoutParams is the
		// call that requests a new layout.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Builds a fresh picker for each setting from the current settings values, replacing the
	 * earlier ones. Only the file/rank and possible-moves pickers show an alpha slider.
	 */
	private void updateColorPanels() {
		// cells colors settings
		lightSquaresPicker = createColorPicker(settings.getLightSquaresColor(), lightSquaresPanel);
		darkSquaresPicker = createColorPicker(settings.getDarkSquaresColor(), darkSquaresPanel);

		// coordinates colors settings
		lightCoordinatesPicker = createColorPicker(settings.getLightCoordinatesColor(), lightCoordinatesLabel);
		darkCoordinatesPicker = createColorPicker(settings.getDarkCoordinatesColor(), darkCoordinatesLabel);

		// other settings
		fileRankPicker = createColorPicker(settings.getFileAndRankHighlightColor(), fileRankHighlightPanel);
		fileRankPicker.setAlphaSliderVisible(true);
		possibleMovesPicker = createColorPicker(settings.getPossibleMovesColor(), possibleMovesPanel);
		possibleMovesPicker.setAlphaSliderVisible(true);
		lastMovePicker = createColorPicker(settings.getLastMoveColor(), lastMovePanel);
		wrongMovePicker = createColorPicker(settings.getWrongMoveColor(), wrongMovePanel);
		lightAnalyzeArrowPicker = createColorPicker(settings.getLightAnalyzeArrowColor(), lightAnalyzeArrowPanel);
		darkAnalyzeArrowPicker = createColorPicker(settings.getDarkAnalyzeArrowColor(), darkAnalyzeArrowPanel);
		whiteFiguresPicker = createColorPicker(settings.getLightFiguresColor(), whiteFiguresPanel);
		blackFiguresPicker = createColorPicker(settings.getDarkFiguresColor(), blackFiguresPanel);
	}

	/**
	 * isSimpleColor decides how color is read: true means an ARGB value for setBackgroundColor,
	 * false means a drawable resource id for setBackgroundResource.
	 */
	static void setCellColors(View view, int[] cellIds, int color, boolean isSimpleColor) {
		for (int id : cellIds) {
			View cell = view.findViewById(id);
			if (isSimpleColor) {
				cell.setBackgroundColor(color);
			} else {
				cell.setBackgroundResource(color);
			}
		}
	}

	private ColorPickerDialog createColorPicker(int color, View view) {
		// Each picker is a ColorPickerPreviewListener bound to the control it was created for.
		return new ColorPickerPreviewListener(this, activity, color, view);
	}

	private void showPickerDialog(ColorPickerDialog picker, Runnable runnable) {
		// The buttons are set again on every show. OK hands the runnable for that setting to
		// RunnableDialogClickListener, while Cancel uses NoOpDialogClickListener.
		picker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new NoOpDialogClickListener(this));
		picker.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new RunnableDialogClickListener(this, runnable));
		picker.show();
	}

	/**
	 * Paints only the custom preview entry. When the custom board is the selected one, it also
	 * asks the piece adapter to refresh its preview with the selected piece theme.
	 */
	void setDarkCellColor(int color) {
		View view = boardThemeViews[customBoardIndex];

		view.findViewById(R.id.cell_board_1).setBackgroundColor(color);
		view.findViewById(R.id.cell_board_3).setBackgroundColor(color);
		view.findViewById(R.id.cell_board_6).setBackgroundColor(color);
		view.findViewById(R.id.cell_board_8).setBackgroundColor(color);
		if (customBoardIndex == selectedBoardThemeIndex) {
			((ListAdapterBase) pieceThemeListView.getAdapter()).refreshPreview(customBoardIndex, selectedPieceThemeIndex);
		}
	}

	/**
	 * Mirror of setDarkCellColor for the four light squares, with the same refresh when the custom
	 * board is selected.
	 */
	void setLightCellColor(int color) {
		View view = boardThemeViews[customBoardIndex];

		view.findViewById(R.id.cell_board_2).setBackgroundColor(color);
		view.findViewById(R.id.cell_board_4).setBackgroundColor(color);
		view.findViewById(R.id.cell_board_5).setBackgroundColor(color);
		view.findViewById(R.id.cell_board_7).setBackgroundColor(color);
		if (customBoardIndex == selectedBoardThemeIndex) {
			((ListAdapterBase) pieceThemeListView.getAdapter()).refreshPreview(customBoardIndex, selectedPieceThemeIndex);
		}
	}

	@Override
	public final void initViews() {
		updateColorPanels();

		// These run before the selected indices are re-read below, so their custom-board check
		// compares against the previously selected index.
		setDarkCellColor(settings.getDarkSquaresColor());
		setLightCellColor(settings.getLightSquaresColor());

		((ListAdapterBase) boardThemeListView.getAdapter()).refresh();
		((ListAdapterBase) pieceThemeListView.getAdapter()).refresh();

		selectedBoardThemeIndex = settings.getBoardTheme();
		selectedPieceThemeIndex = settings.getPiecesTheme();
		boardThemeListView.selectPosition(selectedBoardThemeIndex);
		pieceThemeListView.selectPosition(selectedPieceThemeIndex);

		// Figure colors in the shared cache are reset to the default light color and black.
		boardColorSettings.lightFiguresColor = AppPreferences.DEFAULT_LIGHT_FIGURES_COLOR;
		boardColorSettings.darkFiguresColor = Color.BLACK;

		// Rebuilds every piece preview view, replacing the entries in pieceThemeViews.
		loadPieceThemeImages();
	}

	@Override
	public final void onDestroy() {
		// All twelve pickers are closed before super.onDestroy(). dismissDialog skips pickers that were
		// never created.
		dismissDialog(wrongMovePicker);
		dismissDialog(lastMovePicker);
		dismissDialog(possibleMovesPicker);
		dismissDialog(fileRankPicker);
		dismissDialog(darkCoordinatesPicker);
		dismissDialog(lightCoordinatesPicker);
		dismissDialog(darkSquaresPicker);
		dismissDialog(lightSquaresPicker);
		dismissDialog(lightAnalyzeArrowPicker);
		dismissDialog(darkAnalyzeArrowPicker);
		dismissDialog(whiteFiguresPicker);
		dismissDialog(blackFiguresPicker);
		super.onDestroy();
	}

	private static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		// Controls are matched by identity. Each branch shows that setting's picker with its own
		// OK runnable and logs a press event; any other view is ignored.
		if (view == darkSquaresPanel) {
			showPickerDialog(darkSquaresPicker, new DarkSquaresColorRunnable(this));
			trackColorPressed("Chessboard Dark Squares Color Pressed");
		} else if (view == fileRankHighlightPanel) {
			showPickerDialog(fileRankPicker, new FileRankHighlightColorRunnable(this));
			trackColorPressed("Chessboard File&rank Highlight Color Pressed");
		} else if (view == lastMovePanel) {
			showPickerDialog(lastMovePicker, new LastMoveColorRunnable(this));
			trackColorPressed("Chessboard Last Move Color Pressed");
		} else if (view == lightSquaresPanel) {
			showPickerDialog(lightSquaresPicker, new LightSquaresColorRunnable(this));
			trackColorPressed("Chessboard Light Squares Color Pressed");
		} else if (view == possibleMovesPanel) {
			showPickerDialog(possibleMovesPicker, new PossibleMovesColorRunnable(this));
			trackColorPressed("Chessboard Possible Moves Color Pressed");
		} else if (view == wrongMovePanel) {
			showPickerDialog(wrongMovePicker, new WrongMoveColorRunnable(this));
			trackColorPressed("Chessboard Wrong Move Color Pressed");
		} else if (view == lightAnalyzeArrowPanel) {
			showPickerDialog(lightAnalyzeArrowPicker, new LightAnalyzeArrowColorRunnable(this));
			trackColorPressed("Chessboard Light Analyze Arrow Color Pressed");
		} else if (view == darkAnalyzeArrowPanel) {
			showPickerDialog(darkAnalyzeArrowPicker, new DarkAnalyzeArrowColorRunnable(this));
			trackColorPressed("Chessboard Dark Analyze Arrow Color Pressed");
		} else if (view == darkCoordinatesLabel) {
			showPickerDialog(darkCoordinatesPicker, new DarkCoordinatesColorRunnable(this));
			trackColorPressed("Chessboard Dark Coordinates Color Pressed");
		} else if (view == lightCoordinatesLabel) {
			showPickerDialog(lightCoordinatesPicker, new LightCoordinatesColorRunnable(this));
			trackColorPressed("Chessboard Light Coordinates Color Pressed");
		} else if (view == whiteFiguresPanel) {
			showPickerDialog(whiteFiguresPicker, new WhiteFiguresColorRunnable(this));
			trackColorPressed("Chessboard White Figures Color Pressed");
		} else if (view == blackFiguresPanel) {
			showPickerDialog(blackFiguresPicker, new BlackFiguresColorRunnable(this));
			trackColorPressed("Chessboard Black Figures Color Pressed");
		}
	}

	private static void trackColorPressed(String event) {
		EventBuilder data = EventBuilder.createEvent("Settings", event, null, 1L);
		AnalyticsTracker.getInstance().sendParams(data.build());
	}

	/**
	 * Inflates fresh views for slots 1 to length - 2 of pieceThemeViews on every call, leaving the
	 * two empty end items in place.
	 */
	final void loadPieceThemeImages() {
		ChessPieceImages renderer = pieceThemeRenderer;
		View[] themeImages = pieceThemeViews;
		int themeId = pieceSetIndex;
		Context context = renderer.context;
		LayoutInflater itemInflater = LayoutInflater.from(context);
		boolean isDefault = true;

		for (int i = 1; i < themeImages.length - 1; i++) {
			themeImages[i] = itemInflater.inflate(R.layout.i_scroll_item_theme, null);

			// Six preview slots are filled; piece_4 is not used here.
			ImageView[] pieces = { (ImageView) themeImages[i].findViewById(R.id.piece_1), (ImageView) themeImages[i].findViewById(R.id.piece_2),
					(ImageView) themeImages[i].findViewById(R.id.piece_3), (ImageView) themeImages[i].findViewById(R.id.piece_5),
					(ImageView) themeImages[i].findViewById(R.id.piece_6), (ImageView) themeImages[i].findViewById(R.id.piece_7) };

			// themeId is the same on every pass, so piecesDefault ends as themeId <= 0, or stays
			// true when the list has no theme items.
			if (themeId > 0) {
				isDefault = false;
				// Positions at or above renderer.minLevel get their bitmaps at once. Lower
				// positions are loaded in the background by ThemeImageLoader into the same six
				// views.
				if (i >= renderer.minLevel) {
					pieces[0].setImageBitmap(renderer.getThemeBitmap(3, themeId, i));
					pieces[1].setImageBitmap(renderer.getThemeBitmap(5, themeId, i));
					pieces[2].setImageBitmap(renderer.getThemeBitmap(4, themeId, i));
					pieces[3].setImageBitmap(renderer.getThemeBitmap(9, themeId, i));
					pieces[4].setImageBitmap(renderer.getThemeBitmap(11, themeId, i));
					pieces[5].setImageBitmap(renderer.getThemeBitmap(10, themeId, i));
				} else {
					new ThemeImageLoader(pieces, renderer.cache, i, themeId).execute(new String[0]);
				}
			} else {
				isDefault = true;
			}
		}

		this.piecesDefault = isDefault;
	}
}
