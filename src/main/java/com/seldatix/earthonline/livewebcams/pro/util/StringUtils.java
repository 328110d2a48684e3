/*
 * Null-safe emptiness checks. The String overload treats whitespace-only text as empty, but the
 * StringBuilder overload does not trim.
 */
package com.seldatix.earthonline.livewebcams.pro.util;

public class StringUtils {

    public static boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static boolean isEmpty(StringBuilder stringBuilder) {
        return stringBuilder == null || stringBuilder.length() == 0;
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }
}
