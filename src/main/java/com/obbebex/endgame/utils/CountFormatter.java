/*
 * Formats with US grouping commas whatever the device locale, for example -1234 as "-1,234".
 */
package com.obbebex.endgame.utils;

import java.util.Locale;

/**
 * Formats counts for analytics labels with grouping, e.g. 12345 as "12,345".
 */
public final class CountFormatter {

    private CountFormatter() {
    }

    public static String format(int count) {
        return String.format(Locale.US, "%,d", count);
    }
}
