/*
 * Shows an undecorated, non-cancellable dialog with four buttons (bishop, knight, queen and rook)
 * for choosing the piece a promoted pawn becomes. newInstance stores the side in the arguments,
 * onCreate reads it back into white, and onCreateView uses it to pick each button's image for the
 * player's chosen pieces theme. Each button gets a PromotionClickListener holding this fragment
 * plus the black and the white class of its piece, so the listener receives both and the choice of
 * side is left to it.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.model.piece.BlackBishop;
import com.obbebex.endgame.model.piece.BlackKnight;
import com.obbebex.endgame.model.piece.BlackQueen;
import com.obbebex.endgame.model.piece.BlackRook;
import com.obbebex.endgame.model.piece.WhiteBishop;
import com.obbebex.endgame.model.piece.WhiteKnight;
import com.obbebex.endgame.model.piece.WhiteQueen;
import com.obbebex.endgame.model.piece.WhiteRook;

public class PromotionMoveDialogFragment extends DialogFragment {
    /**
     * Side whose pieces are drawn, read from the "isWhite" argument in onCreate; onCreateView
     * depends on it, so it must be set first.
     */
    boolean white;

    public static PromotionMoveDialogFragment newInstance(boolean white) {
        PromotionMoveDialogFragment f = new PromotionMoveDialogFragment();

        Bundle args = new Bundle();
        // Kept in the arguments bundle rather than a field so the value survives the fragment
        // being recreated by the system.
        args.putBoolean("isWhite", white);
        f.setArguments(args);

        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        white = args.getBoolean("isWhite");

        // Theme 0 keeps the default dialog theme for the no-frame style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        // The user cannot back out of the dialog, so a promotion always ends with one of the four
        // pieces chosen.
        setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view and get the elements
        View v = inflater.inflate(R.layout.f_promotion_move_popup, container);

        // First, read the chosen pieces theme
        short chosenTheme = AppPreferences.getInstance().getPiecesTheme();

        // setup promotion dialog buttons
        ImageButton imageView;

        // Each button follows the same three steps: find it, load the themed image for its piece,
        // attach the listener with that piece's black and white classes.
        imageView = (ImageButton) v.findViewById(R.id.promotionBishop);
        imageView.setImageResource(getThemeDrawableId("bishop", chosenTheme));
        setMoveClickListener(imageView, BlackBishop.class, WhiteBishop.class);

        imageView = (ImageButton) v.findViewById(R.id.promotionKnight);
        imageView.setImageResource(getThemeDrawableId("knight", chosenTheme));
        setMoveClickListener(imageView, BlackKnight.class, WhiteKnight.class);

        imageView = (ImageButton) v.findViewById(R.id.promotionQueen);
        imageView.setImageResource(getThemeDrawableId("queen", chosenTheme));
        setMoveClickListener(imageView, BlackQueen.class, WhiteQueen.class);

        imageView = (ImageButton) v.findViewById(R.id.promotionRook);
        imageView.setImageResource(getThemeDrawableId("rook", chosenTheme));
        setMoveClickListener(imageView, BlackRook.class, WhiteRook.class);

        return v;
    }

    /**
     * Wraps the fragment and both piece classes in one listener per button; the fragment is passed
     * along so the listener can act on this dialog.
     */
    private void setMoveClickListener(View view, Class<?> blackPiece, Class<?> whitePiece) {
        view.setOnClickListener(new PromotionClickListener(this, blackPiece, whitePiece));
    }

    @Override
    public final void onDestroyView() {
        // getDialog() is null when the fragment is not being shown as a dialog, so the
        // dismiss-message change only applies in dialog mode.
        if (getDialog() != null) {
            // drop the dialog's dismiss message while it is shown as a dialog
            if (getRetainInstance())
                getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Builds the drawable name from side, piece and theme, e.g. a white queen with theme 2 gives
     * "white_queen_theme_2", and looks it up by name in the app's package; getIdentifier returns 0
     * when no such drawable exists.
     */
    private int getThemeDrawableId(String pieceName, short chosenTheme) {
        final String colorPrefix = white ? "white_" : "black_";
        final String pieceImageName = colorPrefix + pieceName + "_theme_" + chosenTheme;
        FragmentActivity fragmentActivity = getActivity();
        String drawablePackageName = fragmentActivity.getPackageName();
        Resources resources = fragmentActivity.getResources();
        return resources.getIdentifier(pieceImageName, "drawable", drawablePackageName);
    }
}
