/*
 * Serializable callback for board events: a touch at short coordinates, a figure being selected,
 * and a move hint being shown or hidden on a board.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import java.io.Serializable;

public abstract interface BoardEventListener extends Serializable
{
	public abstract void onBoardTouched(short x, short y);

	public abstract void onFigureSelected(ChessBoardWithFigures board, short f);

	public abstract void onHintShown(ChessBoardWithFigures board, BoardPoint hint);

	public abstract void onHintHidden(ChessBoardWithFigures board, BoardPoint hint);
}
