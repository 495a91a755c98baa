/*
 * Checks what the two in-app products change: the ad banner, the purchases entry of the main menu,
 * the rook-ending game type and the analysis button. Purchases are registered with
 * Billing.addPurchaseForTests before launch, and the tests that register them wait for the banner
 * container to go. With nothing registered, a buy attempt is shown to leave every flag and view as
 * it was. inMenu and rookEndings read that state through the main menu's item tags and the game
 * filter dialog.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvolio.endgame.MainMenuItem;
import com.dorvolio.endgame.R;
import com.google.android.gms.ads.AdView;
import com.obbebex.endgame.ui.fragments.GameFilterDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solovyev.android.checkout.Billing;

import java.util.concurrent.Callable;

/** The two purchases, the ads they remove and their help, through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest extends AppHost {

    /**
     * Product ids handed to Billing.addPurchaseForTests.
     */
    private static final String REMOVE_ADS = "com.obbebex.endgame.remove_ad_and_enable_analysis";
    private static final String UNLOCK_PUZZLES = "com.obbebex.endgame.unlock_all_puzzles";

    private static boolean inMenu(Activity activity, int id) {
        ViewGroup items = (ViewGroup) activity.findViewById(R.id.ll_main_menu_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each main-menu child carries its MainMenuItem as the view tag. A child without a tag
            // would throw here.
            if (((MainMenuItem) items.getChildAt(i).getTag()).id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the game filter dialog from the board menu and returns the rook-versus-rook box, whose
     * text colour the purchase test compares.
     */
    private static CheckBox rookEndings(GameChessActivity game) {
        shadowOf(game).clickMenuItem(R.id.mi_game_types);
        settle();
        GameFilterDialogFragment filter = (GameFilterDialogFragment) game.getSupportFragmentManager().findFragmentByTag("game_filter_dialog");
        return (CheckBox) filter.getDialog().findViewById(R.id.rook_vs_rook);
    }

    @Test
    public void unpaidABuyingAttemptEndsWithoutAPurchase() throws Exception {
        GameChessActivity game = launch();
        // the banner is asked for, with the app's listener that reports an opened ad
        AdView banner = (AdView) ((ViewGroup) game.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals("com.dorvolio.endgame.AdOpenedTracker", banner.getAdListener().getClass().getName());
        // Menu entry 7 opens the purchases dialog, which is then found by its tag.
        openFromMainMenu(game, 7);
        settle();
        DialogFragment purchases = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("purchases_dialog");
        View removeAds = purchases.getDialog().findViewById(R.id.remove_ad_billing);
        removeAds.performClick();
        settle();
        // With nothing bought, the click completes no purchase: both flags stay false, the offer
        // stays visible, the banner container stays and entry 7 remains in the menu.
        assertFalse(game.getBilling().isRemoveAdsPurchased());
        assertFalse(game.getBilling().isUnlockPuzzlesPurchased());
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertNotNull(game.findViewById(R.id.ad_view_container));
        assertTrue(inMenu(game, 7));
    }

    @Test
    public void bothPurchasesRemoveTheAdsAndUnlockTheTypesAndAnalysis() throws Exception {
        Billing.addPurchaseForTests(REMOVE_ADS);
        Billing.addPurchaseForTests(UNLOCK_PUZZLES);
        final GameChessActivity game = launch();
        // The banner container is gone only once the owned purchases have been applied, so its
        // absence is awaited rather than expected at launch.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.findViewById(R.id.ad_view_container) == null;
            }
        });
        assertTrue(game.getBilling().isAllPurchased());
        // Owning everything also drops entry 7 from the main menu.
        assertFalse(inMenu(game, 7));
        assertNotEquals(0xff888888, rookEndings(game).getCurrentTextColor());
        assertTrue(game.getBilling().isAnalysisUnlocked());
    }

    @Test
    public void theRemoveAdsPurchaseAloneRemovesTheAdsButNotTheAnalysisLock() throws Exception {
        Billing.addPurchaseForTests(REMOVE_ADS);
        noMoveConfirmation();
        final GameChessActivity game = launch();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.findViewById(R.id.ad_view_container) == null;
            }
        });
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        settle();
        // The analyze button is checked after giving up, and with only the remove-ads product
        // owned it stays GONE.
        assertEquals(View.GONE, game.findViewById(R.id.analyze).getVisibility());
    }

    @Test
    public void theHelpExplainsThePurchases() throws Exception {
        GameChessActivity game = launch();
        openFromMainMenu(game, 7);
        settle();
        DialogFragment purchases = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("purchases_dialog");
        purchases.getDialog().findViewById(R.id.ibPurchasesHelp).performClick();
        Activity help = startNext().get();
        assertTrue(help instanceof HelpPurchasedFeaturesActivity);
        String text = ((TextView) help.findViewById(R.id.tvContent)).getText().toString();
        // The help text is also the assertion message, so a failure prints what was shown.
        assertTrue(text, text.contains("Remove ads and enable analysis") && text.contains("Unlock all puzzles"));
    }
}
