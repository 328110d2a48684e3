/*
 * Checks both ways ConfigLoader gets the cam list. One is a network fetch that also writes a cache
 * file named data; the other is a local read that uses that cache or, when there is none, the
 * bundled list for the default locale.
 */
package com.seldatix.earthonline.livewebcams.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    private final ConfigLoader loader = ConfigLoader.getInstance();

    @After
    public void tearDown() {
        // Restores the locale that the bundled-list test changes, so later tests read the same
        // bundle.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void theFetchedListIsCachedInDataInItsShiftedForm() throws Exception {
        TestSupport.startServer();
        JSONObject list = loader.fetchFromNetwork();
        assertEquals(9, list.getJSONArray("cams").length());
        File cache = new File(EarthOnlineApplication.getInstance().getFilesDir(), "data");
        assertTrue(cache.exists());
        // The cache is not empty, yet its bytes do not contain the key cams, so it is not stored
        // as plain JSON; loadLocal still reads it back to the same JSON.
        assertTrue(cache.length() > 0 && !new String(java.nio.file.Files.readAllBytes(cache.toPath()), "UTF-8").contains("cams"));
        assertEquals(list.toString(), loader.loadLocal().toString());
    }

    @Test
    public void withoutACacheTheBundledListIsRead() throws Exception {
        // Relies on no cache file existing, and the first cam's name follows the default locale.
        assertEquals("Times Square", loader.loadLocal().getJSONArray("cams").getJSONObject(0).getString("n"));
        Locale.setDefault(new Locale("ru"));
        assertEquals("Таймс-сквер", loader.loadLocal().getJSONArray("cams").getJSONObject(0).getString("n"));
    }
}
