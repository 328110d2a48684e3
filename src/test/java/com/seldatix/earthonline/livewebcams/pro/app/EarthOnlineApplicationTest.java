/*
 * Checks two app-wide helpers: that the device id hash is the lowercase hex SHA-1 of the
 * ANDROID_ID setting, and that a config fetch over the network still returns data after the app
 * has handled low memory.
 */
package com.seldatix.earthonline.livewebcams.pro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.Settings;

import com.seldatix.earthonline.livewebcams.pro.ConfigLoader;
import com.seldatix.earthonline.livewebcams.pro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EarthOnlineApplicationTest {

    @Test
    public void theDeviceIdHashIsTheSha1OfAndroidIdInHex() {
        Settings.Secure.putString(EarthOnlineApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID, "abc");
        // This is the well-known SHA-1 of "abc", written as 40 lowercase hex digits.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EarthOnlineApplication.getAndroidIdHash());
    }

    @Test
    public void theSharedClientStillFetchesAfterLowMemory() throws Exception {
        TestSupport.startServer();
        // Calling onLowMemory first shows that the fetch still works after the app has done
        // whatever it does on low memory.
        EarthOnlineApplication.getInstance().onLowMemory();
        assertNotNull(ConfigLoader.getInstance().fetchFromNetwork());
    }
}
