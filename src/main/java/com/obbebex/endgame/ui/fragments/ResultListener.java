/*
 * Callback that receives a result code together with a serializable payload.
 */
package com.obbebex.endgame.ui.fragments;

import java.io.Serializable;

public interface ResultListener {
    void onResult(int code, Serializable data);
}
