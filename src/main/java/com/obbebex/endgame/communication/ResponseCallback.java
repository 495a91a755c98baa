package com.obbebex.endgame.communication;

public abstract class ResponseCallback<T> {

    public abstract void onSuccess(final T p0);

    public abstract void onError(final boolean p0);
    
    public void onCancelled() {
    }
}
