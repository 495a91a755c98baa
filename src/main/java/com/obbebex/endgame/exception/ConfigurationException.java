package com.obbebex.endgame.exception;

/**
 * Unchecked, so callers can throw it without declaring it in their signatures.
 */
public final class ConfigurationException extends RuntimeException {
    /**
     * Constructs a <code>ConfigurationException</code> with no
     * detail message.
     */
    public ConfigurationException() {
        super();
    }

    /**
     * Constructs a <code>ConfigurationException</code> with
     * the specified detail message.
     *
     * @param   s   the detail message.
     */
    public ConfigurationException(String s) {
        super(s);
    }
}
