/*
 * Wraps a HitBuilders.EventBuilder made by createEvent and turns it into a Google Analytics field
 * map with build, the form that AnalyticsTracker.sendParams accepts. build works once only: it
 * clears the builder it used, so a second call returns an empty map.
 */
package com.obbebex.endgame.utils;

import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;
import java.util.Map;

/*
 * Helper class for building Google Analytics event params.
 */
public final class EventBuilder {

    public static EventBuilder createEvent(String category, String action, String label, Long value) {

        EventBuilder event = new EventBuilder();

        HitBuilders.EventBuilder newEvent = new HitBuilders.EventBuilder();
        newEvent.setCategory(category);
        newEvent.setAction(action);
        newEvent.setLabel(label); // always pass this
        // The value is optional and a null leaves the event without one, while the label is set
        // even when it is null.
        if (value != null) {
            newEvent.setValue(value);
        }

        event.eventBuilder = newEvent;

        return event;
    }

    private HitBuilders.EventBuilder eventBuilder;
    /**
     * Public and never set by createEvent; build falls back to it only when no event builder
     * remains.
     */
    public HitBuilders.ExceptionBuilder screenBuilder;

    public final Map<String, String> build() {
        Map<String, String> map = new HashMap<String, String>();

        if (eventBuilder != null) {
            map = eventBuilder.build();
            eventBuilder = null;

        } else if (screenBuilder != null) {
            map = screenBuilder.build();
            screenBuilder = null;
        }

        return map;
    }

}
