/*
 * Billing configuration for the shared Billing client. It supplies a public key, made by
 * Base64-decoding a stored string and passing the result through SystemUtils.xorCrypt, and a
 * WelcomeMessage purchase verifier built from that same key.
 */
package com.obbebex.endgame.ads.purchase;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PurchaseVerifier;

import com.obbebex.endgame.ads.welcome.WelcomeMessage;
import com.obbebex.endgame.exception.DecryptionException;
import com.obbebex.endgame.utils.Base64;
import com.obbebex.endgame.utils.SystemUtils;

final class WelcomeMessageProvider extends Billing.DefaultConfiguration {

    @Override
    public String getPublicKey() {
        String base64Message = "GiwlISYHJG42CEs0Bg8uJlQSZyctMiorJGE7LGEUViUKKCQnFAInIC48IGEBJVIyFzI3BykfGlUpBB00DVgHPUZ2LyA/GDwHHyMrN1cCABcfBnILLRQjDwkJNQIANV8CAEcRB1gkBD4zKitTARJYAURaCEgZLBAPW1IwNxwnJzcGCxcBJ2ZDAmFzVlcdERQcBA4mOhwIVBItGhgyAQogLgwXeAYVEQAZJkgmWG8DLTUIOzoqPC04Clg8JmUfFWMLOlN3Cx1dYwJDUBUBD1ZFNhk0JT5xLwczOk4JDl1eNHckH1MoFCI3AwYEMVVDViUjLUgRBkdqDQdoSgMVEw0cIjsDEmFFBhgUAy0JIh9XOFw1DycUPBlFJmxqDT0GGw4RAANHFToiHU0EKFgEXjUgAAUDEQgLIQpVXW5HKGEWAQgxCl43JzY4EhUEI3QhV3kBBANxTi5TYjIhF1dCKWgjDREwJDIEWT1KbyEbKAkII0MSXXQVGB0wG1hcIB8WKyksDlc9K2EULyY=";
        String welcomeMessage = null;
        try {
            welcomeMessage = SystemUtils.xorCrypt(new String(Base64.decode(base64Message)), "Welcome to EndGame");
        } catch (DecryptionException e) {
            // the message stays null if decoding fails
        }
        return welcomeMessage;
    }

    @Override
    public final PurchaseVerifier getPurchaseVerifier() {
        // Calls getPublicKey again, so the key is decoded afresh for each verifier, and a null key
        // is passed straight to WelcomeMessage.
        return (new WelcomeMessage(this.getPublicKey()));
    }
}
