package com.seldatix.earthonline.livewebcams.pro.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Null-safe; an IOException on close is swallowed, since callers close in finally blocks.
     */
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
