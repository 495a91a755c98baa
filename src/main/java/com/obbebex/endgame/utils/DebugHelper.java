/*
 * Keeps a bounded list of messages per key in one static map, guarded by the class lock, and joins
 * a key's list into text on request.
 */
package com.obbebex.endgame.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keyed breadcrumbs kept in memory, attached to a crash report under the same key. Only the
 * newest messages of each key are kept.
 */
public final class DebugHelper {

    private static final int MAX_MESSAGES = 20;
    private static final Map<String, List<String>> messages = new HashMap<String, List<String>>();

    private DebugHelper() {
    }

    public static synchronized void addMessage(String key, String message) {
        List<String> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            messages.put(key, list);
        }
        list.add(message);
        if (list.size() > MAX_MESSAGES) {
            // The oldest message is dropped after the add, so the 21st message pushes out the
            // first.
            list.remove(0);
        }
    }

    /** The messages of the key, one a line, oldest first; "" when there are none. */
    public static synchronized String getDebugInfo(String key) {
        List<String> list = messages.get(key);
        StringBuilder info = new StringBuilder();
        if (list != null) {
            for (String message : list) {
                info.append(message).append('\n');
            }
        }
        // Every message, the last included, ends with a newline.
        return info.toString();
    }
}
