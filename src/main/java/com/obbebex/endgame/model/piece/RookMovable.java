/*
 * Empty marker interface implemented by the rook classes; it declares no methods.
 */
package com.obbebex.endgame.model.piece;

public interface RookMovable
{
}
