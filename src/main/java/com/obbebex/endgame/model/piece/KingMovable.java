/*
 * Empty marker interface implemented by the king classes; it declares no methods.
 */
package com.obbebex.endgame.model.piece;

public interface KingMovable
{
}
