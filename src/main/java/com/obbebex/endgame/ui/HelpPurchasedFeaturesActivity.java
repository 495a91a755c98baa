/*
 * Shows the help text for the paid features. Two string resources joined by line breaks are parsed
 * as HTML, with images resolved by HelpImageGetter, into one TextView. open starts a smartphone
 * variant of this screen on smartphones.
 */
package com.obbebex.endgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.smartphone_activities.HelpPurchasedFeaturesForSmartphoneActivity;

public class HelpPurchasedFeaturesActivity extends BaseActionBarActivity {
    private TextView helpTextView;

    /**
     * Chooses the activity class by device type and starts it with no extras.
     */
    public static void open(Activity activity) {
        boolean isSimpleVersion = EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE;

        Class activityClass = isSimpleVersion ? HelpPurchasedFeaturesForSmartphoneActivity.class : HelpPurchasedFeaturesActivity.class;

        Intent i = new Intent(activity, activityClass);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.a_help_purchased_features);

        this.helpTextView = (TextView) this.findViewById(R.id.tvContent);

        // The three br tags leave blank lines between the two sections.
        String text = getString(R.string.help_paid_features_remove_ads) + "<br/><br/><br/>" + getString(R.string.help_paid_features_unlock_all_puzzles);

        Html.ImageGetter imageGetter = new HelpImageGetter(this);

        Spanned textSpanned = Html.fromHtml(text, imageGetter, null);
        helpTextView.setText(textSpanned);
    }

}
