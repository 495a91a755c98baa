/*
 * Two constants, name and seq, with no fields or methods.
 */
package com.obbebex.endgame.database;

enum SequenceColumn {
    name, seq
}
