/*
 * The constructor's message is the encoded public key. verify decodes it once per call and keeps,
 * in their original order, the purchases whose data and signature check out against it.
 */
package com.obbebex.endgame.ads.welcome;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.PurchaseVerifier;
import org.solovyev.android.checkout.RequestListener;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Verifies purchases with the app's public key: a purchase passes only if its signature is a
 * valid SHA1withRSA signature of its data.
 */
public final class WelcomeMessage implements PurchaseVerifier {

    private final String message;

    public WelcomeMessage(String message) {
        this.message = message;
    }

    @Override
    public void verify(List<Purchase> purchases, RequestListener<List<Purchase>> listener) {
        List<Purchase> verified = new ArrayList<Purchase>();
        // Without a key no purchase passes. The listener always gets onSuccess, with an empty list
        // when nothing is verified.
        if (message != null) {
            PublicKey key = RsaSignatureVerifier.decodePublicKey(message);
            for (Purchase purchase : purchases) {
                if (RsaSignatureVerifier.verifySignature(key, purchase.data, purchase.signature)) {
                    verified.add(purchase);
                }
            }
        }
        listener.onSuccess(verified);
    }
}
