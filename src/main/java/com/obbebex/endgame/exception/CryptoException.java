package com.obbebex.endgame.exception;

/**
 * Checked exception with only a no-message constructor.
 */
public final class CryptoException extends Exception {
    /**
     * Constructs a <code>CryptoException</code> with no
     * detail message.
     */
    public CryptoException() {
        super();
    }
}
