/*
 * Fetches the JSON catalogue over HTTP and keeps a copy in a private app file named data. When no
 * copy exists, it falls back to a packaged raw resource chosen by device language. Downloaded and
 * stored bytes are kept in a shifted form: shiftBytesBack turns them into readable UTF-8 before
 * parsing, and shiftBytesForward restores the stored form before writing. fetchFromNetwork and
 * loadLocal are synchronized on the single instance, so a cache write and a cache read through
 * this class never overlap.
 */
package com.seldatix.earthonline.livewebcams.pro;

import android.content.Context;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.manager.LaunchCounter;
import com.seldatix.earthonline.livewebcams.pro.util.IoUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ConfigLoader {
    private final static ConfigLoader instance = new ConfigLoader();

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        return instance;
    }

    /**
     * Writes the whole array to the private file data, replacing any earlier contents. Failures
     * are swallowed, leaving the old file, or none.
     */
    private void saveToCache(byte[] data) {
        OutputStream os = null;
        try {
            os = EarthOnlineApplication.getInstance().openFileOutput("data", Context.MODE_PRIVATE);
            os.write(data);
        } catch (Exception e) {
            /* Ignore. */
        } finally {
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * Subtracts length + i from byte i, wrapping modulo 256 through the byte cast; for a 3-byte
     * array the offsets are 3, 4 and 5. Because the offset depends on the total length, the bytes
     * must be shifted as one whole array, not in chunks.
     */
    private void shiftBytesBack(byte[] bytes) {
        int increment = bytes.length;
        for (int i = 0; i < bytes.length; i++, increment++) {
            bytes[i] = (byte) (bytes[i] - increment);
        }
    }

    /**
     * Exact inverse of shiftBytesBack, adding the same offsets instead of subtracting them, so
     * applying both in either order returns the starting bytes.
     */
    private void shiftBytesForward(byte[] bytes) {
        int increment = bytes.length;
        for (int i = 0; i < bytes.length; i++, increment++) {
            bytes[i] = (byte) (bytes[i] + increment);
        }
    }

    /**
     * Both the two- and three-letter language codes select the _rus file variant. The query string
     * carries the app version and the current count from LaunchCounter.
     */
    private String buildUrl() {
        String lang = Locale.getDefault().getLanguage();
        StringBuilder builder = new StringBuilder("http://webcams.example/GooglePlay/EarthOnline/Pro/cams_pro_1.5.0");
        if ("rus".equalsIgnoreCase(lang) || "ru".equalsIgnoreCase(lang)) builder.append("_rus");
        builder.append(".txt").append("?ver=").append("1.5.0").append("&lc=").append(LaunchCounter.getCount());
        return builder.toString();
    }

    public synchronized JSONObject fetchFromNetwork() {
        JSONObject result = null;
        try {
            HttpGet httpGet = new HttpGet(buildUrl());
            HttpResponse response = EarthOnlineApplication.getInstance().getHttpClient().execute(httpGet);
            byte[] bytes = EntityUtils.toByteArray(response.getEntity());
            // The readable form is parsed first, and execution reaches the cache write only if the
            // JSON parses, so a bad response never replaces the cached copy.
            shiftBytesBack(bytes);
            result = new JSONObject(new String(bytes, "UTF-8"));
            // Shifts back to the received form so the cache holds exactly what loadLocal expects
            // to un-shift.
            shiftBytesForward(bytes);
            saveToCache(bytes);
        } catch (Exception e) {
            /* Ignore */
        }
        // Returns null on any network, read or parse error, so callers must check the result
        // before use.
        return result;
    }

    public synchronized JSONObject loadLocal() {
        InputStream is = null;
        try {
            is = EarthOnlineApplication.getInstance().openFileInput("data");
        } catch (FileNotFoundException fnfe) {
            // With no cached copy yet, it uses the packaged data matching the device language,
            // applying the same ru/rus test as buildUrl.
            String lang = Locale.getDefault().getLanguage();
            if ("rus".equalsIgnoreCase(lang) || "ru".equalsIgnoreCase(lang)) {
                is = EarthOnlineApplication.getInstance().getResources().openRawResource(R.raw.data_rus);
            } else {
                is = EarthOnlineApplication.getInstance().getResources().openRawResource(R.raw.data);
            }
        }

        try {
            // Sizes the buffer from available() and reads once, then un-shifts the whole buffer in
            // the same way fetchFromNetwork does.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            shiftBytesBack(bytes);
            return new JSONObject(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            // Unlike fetchFromNetwork, any failure here is rethrown unchecked, so a caller always
            // gets parsed JSON or an exception.
            throw new RuntimeException(e);
        } finally {
            IoUtils.closeQuietly(is);
        }
    }
}
