/*
 * Receives one API request's outcome on the main thread; onCancelled does nothing unless a
 * subclass overrides it.
 */
package com.obbebex.endgame.communication;

public abstract class ResponseCallback<T> {

    public abstract void onSuccess(final T response);

    public abstract void onError(final boolean retryable);
    
    public void onCancelled() {
    }
}
