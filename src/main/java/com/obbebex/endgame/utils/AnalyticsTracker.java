/*
 * Collects analytics fields in a lazily created singleton and hands them to the application's
 * APP_TRACKER. Custom dimensions set through setCustomDimension wait in a pending map and go out
 * with the next sendParams call. The map is then replaced, so each dimension is attached to one
 * hit only.
 */
package com.obbebex.endgame.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.TrackerType;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for sending to analytics.
 *
 */

public final class AnalyticsTracker {

    private static AnalyticsTracker instance = null;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Filled by setCustomDimension and swapped for a fresh map each time sendParams consumes it.
     */
    private Map<String, String> pendingParams = new HashMap<String, String>();

    /**
     * Sends pending params + params to analytics. If params is null or empty, only pending will be sent.
     * 
     * @param params
     */
    public final void sendParams(Map<String, String> params) {
        Map<String, String> map = new HashMap<String, String>();

        // Pending entries go in before params, so a key present in both ends up with the value
        // from params.
        if (pendingParams != null && pendingParams.size() > 0) { // pending params first
            map.putAll(pendingParams);

            pendingParams = new HashMap<String, String>();
        }

        if (params != null && params.size() > 0) {
            map.putAll(params);
        }

        EndGameApplication.getInstance().getTracker(TrackerType.APP_TRACKER).send(map);
    }

    /**
     * Adds a custom dimension to the pending params.
     *
     * @param dimensionIndex - index of the custom dimension
     * @param value - the string value of the custom dimension
     */
    public final void setCustomDimension(int dimensionIndex, String value) {
        // The builder is used only to turn the index and value into map entries, which are then
        // merged into the pending map.
        HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
        builder.setCustomDimension(dimensionIndex, value);
        pendingParams.putAll(builder.build());
    }
}
