package com.obbebex.endgame.exception;

/**
 * Checked decoding failure; the callers shown catch it and keep a fallback value.
 */
public final class DecryptionException extends Exception{
    /**
     * Constructs a <code>DecryptionException</code> with no
     * detail message.
     */
    public DecryptionException() {
        super();
    }

    /**
     * Constructs a <code>DecryptionException</code> with
     * the specified detail message.
     *
     * @param   s   the detail message.
     */
    public DecryptionException(String s) {
        super(s);
    }
}
