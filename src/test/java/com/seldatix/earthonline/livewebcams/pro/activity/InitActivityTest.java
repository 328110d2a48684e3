/*
 * Checks that the start screen, once its loading is done, opens the cam list and counts one
 * launch, with the cams fetched from the test server when it runs and read from the bundled list
 * when it is stopped. Both tests share one helper that builds the activity, waits for it to finish
 * and checks what it left behind.
 */
package com.seldatix.earthonline.livewebcams.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.TestSupport;
import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.manager.LaunchCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    /**
     * The caller sets the server state first and passes the cam count that source should give: 9
     * from the server, 4 from the bundle.
     */
    private void startsTheCamListWith(int cams) throws Exception {
        final InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        // The activity finishes only after its loading completes, so every check waits for that
        // first.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(CamListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(cams, CamRepository.getInstance().getCams().length);
        assertEquals(1, LaunchCounter.getCount());
    }

    @Test
    public void onlineTheServersListIsLoadedAndCached() throws Exception {
        TestSupport.startServer();
        startsTheCamListWith(9);
        // When online, the fetched list is also written to the app file named "data".
        assertTrue(EarthOnlineApplication.getInstance().getFileStreamPath("data").exists());
    }

    @Test
    public void offlineTheBundledListIsLoaded() throws Exception {
        // With the server stopped, a count of 4 rather than 9 shows the bundled list was used.
        TestSupport.stopServer();
        startsTheCamListWith(4);
    }
}
