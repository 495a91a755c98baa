/*
 * Prompts for a favorite puzzle's name in a text-input dialog and reads back what was typed.
 */
package com.obbebex.endgame.ui.utils;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolio.endgame.R;

public final class FavoritePuzzleNameDialog extends PositiveNegativeDialog
{
    public FavoritePuzzleNameDialog(Context context)
    {
        super(context);
        
        Window window = getWindow();
        int softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        // Resize mode shrinks the window when the soft keyboard opens, so the input field is not
        // covered.
        window.setSoftInputMode( softInputMode );
        
        String stringToSet = context.getString(R.string.please_provide_favorite_puzzle_name);
        TextView message = (TextView)findViewById(R.id.message);
        message.setText(stringToSet);
    }

    @Override
    protected final int getLayoutResId()
    {
        return R.layout.d_input_text;
    }
    
    public final String getFavoritePuzzleName()
    {
        EditText e = (EditText)findViewById(R.id.favorite_puzzle_name);
        // Returns the text exactly as typed, without trimming; it may be empty.
        return e.getText().toString();
    }
}
