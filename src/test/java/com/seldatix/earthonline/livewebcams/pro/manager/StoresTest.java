/*
 * Checks the favorites store's order and lookups, and that the launch counter starts at 0, counts
 * up and falls back to 0 when its file text can't be read as a number.
 */
package com.seldatix.earthonline.livewebcams.pro.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void favoritesAreKeptNewestFirstAndMatchWholeIds() {
        FavoritesStore favorites = FavoritesStore.getInstance();
        favorites.add("3");
        favorites.add("13");
        favorites.add("5");
        // Each add goes to the front, so the newest id comes first.
        assertArrayEquals(new String[]{"5", "13", "3"}, favorites.getAll());
        favorites.remove("13");
        assertArrayEquals(new String[]{"5", "3"}, favorites.getAll());
        assertFalse(favorites.contains("1"));
        // "3" is still found after "13" was removed, so the removal matched the whole id.
        assertTrue(favorites.contains("3"));
    }

    @Test
    public void theLaunchCountStartsAtZeroAndRestartsFromUnreadableText() throws Exception {
        assertEquals(0, LaunchCounter.getCount());
        LaunchCounter.increment();
        LaunchCounter.increment();
        assertEquals(2, LaunchCounter.getCount());
        // Overwriting the app file "st" with "x" makes the count read 0, and the next increment
        // starts again from there.
        FileOutputStream out = EarthOnlineApplication.getInstance().openFileOutput("st", Context.MODE_PRIVATE);
        out.write("x".getBytes());
        out.close();
        assertEquals(0, LaunchCounter.getCount());
        LaunchCounter.increment();
        assertEquals(1, LaunchCounter.getCount());
    }
}
