/*
 * Verifies RSA signatures over text. decodePublicKey turns a Base64 X.509 key into a PublicKey,
 * and verifySignature checks a Base64 SHA1withRSA signature against the given data with that key.
 * Callers decode the key once and pass it to each verification. Key decoding fails with unchecked
 * exceptions, while verification folds every failure into false.
 */
package com.obbebex.endgame.ads.welcome;

import com.obbebex.endgame.exception.DecryptionException;
import com.obbebex.endgame.utils.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class RsaSignatureVerifier {

    public static PublicKey decodePublicKey(String base64PublicKey) {

        try {
            // Invalid Base64 surfaces as DecryptionException and is rethrown below as
            // IllegalArgumentException, the same as a malformed key spec.
            byte keyBytes[] = Base64.decode(base64PublicKey);
            Object factory = KeyFactory.getInstance("RSA");
            PublicKey key = ((KeyFactory) (factory)).generatePublic(new X509EncodedKeySpec(keyBytes));
            return key;
        }
        catch (NoSuchAlgorithmException e) {
            // A missing RSA KeyFactory is a platform problem rather than bad input, so it is
            // wrapped in a plain RuntimeException.
            throw new RuntimeException(e);
        }
        catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        }
        catch (DecryptionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean verifySignature(PublicKey publicKey, String signedData, String base64Signature) {

        try {
            Object signature = Signature.getInstance("SHA1withRSA");

            ((Signature) (signature)).initVerify(publicKey);
            ((Signature) (signature)).update(signedData.getBytes());

            // The signature text is decoded only after the data has been fed in, so a bad Base64
            // signature lands in the DecryptionException branch and yields false.
            byte[] signatureBytes = Base64.decode(base64Signature);
            if (((Signature) (signature)).verify(signatureBytes)) {
                return true;
            } else {
                return false;
            }
        }
        catch (NoSuchAlgorithmException e) {
            // Setup and decoding failures return false instead of throwing, so a false result
            // covers both a mismatched signature and any failure to perform the check.
            return false;
        }
        catch (InvalidKeyException e) {
            return false;
        }
        catch (SignatureException e) {
            return false;
        }
        catch (DecryptionException e) {
            return false;
        }
    }
}
