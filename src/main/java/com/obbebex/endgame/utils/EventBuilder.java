package com.obbebex.endgame.utils;

import java.util.HashMap;
import java.util.Map;

/*
 * Helper class for building Google Analytics event params.
 */
public final class EventBuilder {

    public static EventBuilder createEvent(String category, String action, String label, Long value) {

        EventBuilder event = new EventBuilder();

        com.google.android.gms.analytics.m newEvent = new com.google.android.gms.analytics.m();
        newEvent.a("&ec", category);
        newEvent.a("&ea", action);
        newEvent.a("&el", label); // always pass this
        if (value != null) {
            newEvent.a("&ev", Long.toString(value));
        }

        event.eventBuilder = newEvent;

        return event;
    }

    private com.google.android.gms.analytics.m eventBuilder;
    public com.google.android.gms.analytics.n screenBuilder;

    public final Map<String, String> build() {
        Map<String, String> map = new HashMap<String, String>();

        if (eventBuilder != null) {
            map = eventBuilder.a();
            eventBuilder = null;

        } else if (screenBuilder != null) {
            map = screenBuilder.a();
            screenBuilder = null;
        }

        return map;
    }

}
