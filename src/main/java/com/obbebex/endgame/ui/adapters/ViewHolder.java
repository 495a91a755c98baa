/*
 * Groups the icon, title, subtitle and mini chessboard views of one list row, with no behavior of
 * its own.
 */
package com.obbebex.endgame.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.obbebex.endgame.ui.utils.chessboard.MiniChessboardView;

final class ViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	MiniChessboardView chessboardView;
}
