/*
 * Caches one comment row's views: overflow button, author, text, time, the indent spacer and the
 * separator.
 */
package com.obbebex.endgame.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class PuzzleCommentViewHolder {
  ImageButton overflowButton;
  TextView authorView;
  TextView textView;
  TextView timeView;
  View padding;
  View separator;
}
