/*
 * Caches the title label of a main menu spinner row on its tag.
 */
package com.obbebex.endgame.ui.adapters;

import android.widget.TextView;

final class MainMenuViewHolder {
  TextView nameView;
}
