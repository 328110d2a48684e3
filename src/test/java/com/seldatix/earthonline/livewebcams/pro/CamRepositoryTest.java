/*
 * Checks CamRepository's category, country and staleness rules against the nine cams of the local
 * webcam server that TestSupport starts, loaded again before each test. IDs are compared as one
 * joined string, so "26" means cam 2 and then cam 6.
 */
package com.seldatix.earthonline.livewebcams.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldatix.earthonline.livewebcams.pro.manager.FavoritesStore;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CamRepositoryTest {

    private final CamRepository repository = CamRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.loadCams();
    }

    private static String ids(CamInfo[] cams) {
        StringBuilder ids = new StringBuilder();
        for (CamInfo cam : cams) ids.append(cam.getId());
        return ids.toString();
    }

    @Test
    public void eachCategoryBranchSelectsItsCams() {
        assertEquals("123456789", ids(repository.getCamsByCategory(0)));
        // Favorites start empty. Once cams 6 and 2 are added, they come back in list order, not in
        // the order they were added.
        assertEquals("", ids(repository.getCamsByCategory(1)));
        FavoritesStore.getInstance().add("6");
        FavoritesStore.getInstance().add("2");
        assertEquals("26", ids(repository.getCamsByCategory(1)));
        // The last category lists all nine cams newest first, the reverse of category 0.
        assertEquals("987654321", ids(repository.getCamsByCategory(repository.getCategories().length - 1)));
        assertEquals("36", ids(repository.getCamsByCategory(3)));
        assertEquals("459", ids(repository.getCamsByCategory(4)));
    }

    @Test
    public void theCountryFilterMatchesTheShortName() {
        assertArrayEquals(repository.getCams(), repository.getCamsByCountry(0));
        // A country entry joins a display name and a short name with a colon, and index 0 returns
        // the whole list.
        assertEquals("Japan:japan", repository.getCountries()[3]);
        assertEquals("37", ids(repository.getCamsByCountry(3)));
    }

    @Test
    public void theListGoesStaleAfterFourHoursOrWhenTheClockGoesBack() {
        assertFalse(repository.isStale());
        // Four hours and one second back is past the limit, and a time one minute ahead counts as
        // the clock going back. After clear, the list is stale as well.
        ReflectionHelpers.setField(repository, "lastUpdated", System.currentTimeMillis() - 4L * 60 * 60 * 1000 - 1000);
        assertTrue(repository.isStale());
        ReflectionHelpers.setField(repository, "lastUpdated", System.currentTimeMillis() + 60000);
        assertTrue(repository.isStale());
        repository.clear();
        assertTrue(repository.isStale());
    }
}
