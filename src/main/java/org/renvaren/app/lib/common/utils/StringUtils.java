/*
 * Static test for text beyond whitespace; trim also strips tabs.
 */
package org.renvaren.app.lib.common.utils;

public class StringUtils {
    /** False for null, empty and whitespace-only strings. */
    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
