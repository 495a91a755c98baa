/*
 * Wraps Android's Base64 decoder so that both null and malformed input surface as
 * DecryptionException.
 */
package com.obbebex.endgame.utils;

import com.obbebex.endgame.exception.DecryptionException;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding) decoding, as purchase signatures and keys use.
 * Line breaks and spaces are skipped; any other character outside the alphabet is an error.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String source) throws DecryptionException {
        if (source == null) {
            throw new DecryptionException("Nothing to decode");
        }
        try {
            // The DEFAULT flags select the standard alphabet with padding.
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // The decoder's message is kept, so the cause of the bad input stays visible.
            throw new DecryptionException("Bad Base64 input: " + e.getMessage());
        }
    }
}
