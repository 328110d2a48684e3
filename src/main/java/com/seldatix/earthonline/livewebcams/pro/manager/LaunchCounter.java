/*
 * Counts launches in the private file "st" as decimal text. increment reads the value, adds one
 * and writes it back. A missing or unparsable file counts as 0, so the first increment stores 1.
 * Both methods are static synchronized, so calls on the class lock do not interleave.
 */
package com.seldatix.earthonline.livewebcams.pro.manager;

import android.content.Context;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.util.IoUtils;

import java.io.FileOutputStream;
import java.io.InputStream;

// The counter is kept as text in the private file "st".
public class LaunchCounter {

    public static synchronized void increment() {
        InputStream in = null;
        FileOutputStream out = null;
        int counter;
        try {
            in = EarthOnlineApplication.getInstance().openFileInput("st");
            byte[] buf = new byte[in.available()];
            int read = in.read(buf);
            counter = Integer.parseInt(new String(buf, 0, read, "UTF-8"));
        } catch (Exception e) {
            counter = 0;
        } finally {
            IoUtils.closeQuietly(in);
        }
        // For example, a stored "41" is written back as "42". Write failures are ignored, so a
        // later call can read the old value.
        counter++;
        try {
            out = EarthOnlineApplication.getInstance().openFileOutput("st", Context.MODE_PRIVATE);
            out.write(String.valueOf(counter).getBytes("UTF-8"));
        } catch (Exception e) {
            /* do nothing */
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Uses the same read as increment and returns 0 when the file is missing or unreadable.
     */
    public static synchronized int getCount() {
        InputStream in = null;
        try {
            in = EarthOnlineApplication.getInstance().openFileInput("st");
            byte[] buf = new byte[in.available()];
            int read = in.read(buf);
            return Integer.parseInt(new String(buf, 0, read, "UTF-8"));
        } catch (Exception e) {
            return 0;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

}
