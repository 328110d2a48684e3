package com.seldatix.earthonline.livewebcams.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.TestSupport;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * Kept so a test can step the activity through pause, stop and restart after opening it.
     */
    private ActivityController<MapActivity> controller;
    /**
     * The fragment's view, set by open; its children are the rows that row() reads.
     */
    private LinearLayout map;

    @Before
    public void setUp() throws Exception {
        TestSupport.loadCams();
        // As the cam list sets it when it opens.
        CamListActivity.imageSize[0] = 240;
        // The info window test relies on the 240 set here, since the live picture must add at
        // least 240 / 1.25 pixels of height.
        CamListActivity.imageSize[1] = 160;
    }

    private MapActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        // getMapAsync only posts onMapReady to the main looper, so idling it here is what adds the
        // camera row and the markers before any row is read.
        shadowOf(Looper.getMainLooper()).idle();
        map = (LinearLayout) controller.get().getSupportFragmentManager().findFragmentById(R.id.map_fragment).getView();
        return controller.get();
    }

    private String row(int index) {
        return ((TextView) map.getChildAt(index)).getText().toString();
    }

    @Test
    public void everyCamWithCoordinatesIsAMarkerAtWorldZoom() {
        open(new Intent());
        assertEquals("camera (0.0, 0.0) zoom 0.0", row(0));
        // One camera row, 8 markers and the info window row; the loaded cam named Studio Cam gets
        // no marker row.
        assertEquals(1 + 8 + 1, map.getChildCount());
        for (int i = 1; i <= 8; i++) assertTrue(row(i), !row(i).startsWith("Studio Cam"));
    }

    @Test
    public void oneCamIsShownAtZoomFiveAndAHalf() {
        CamInfo cam = CamRepository.getInstance().findCamById("3");
        open(new Intent().putExtra(CamRepository.CAM_INFO_EXTRA_PARAM, cam));
        // Camera row, the one marker for cam "3", and the info window.
        assertEquals(1 + 1 + 1, map.getChildCount());
        // The camera is centred on the cam's latitude, which starts 35.36, at zoom 5.5 instead of
        // the world view's 0.
        assertTrue(row(0), row(0).startsWith("camera (35.36") && row(0).endsWith("zoom 5.5"));
        assertTrue(row(1).startsWith("Mount Fuji"));
    }

    @Test
    public void theInfoWindowShowsTheNameAndLivePictureAndATapOpensTheCam() throws Exception {
        MapActivity activity = open(new Intent());
        // Child 3 is the third marker row, the Mount Fuji cam; its click listener shows that
        // marker's info window.
        map.getChildAt(3).performClick();
        final ImageView window = (ImageView) map.getChildAt(map.getChildCount() - 1);
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals("Mount Fuji", window.getContentDescription());
        // The first picture is drawn before the live image arrives, so its height is that of the
        // name alone.
        final int nameOnly = ((BitmapDrawable) window.getDrawable()).getBitmap().getHeight();
        // Waits for a redraw at least 192 pixels taller (240 / 1.25), which shows the live picture
        // was added under the name.
        TestSupport.waitUntil(() -> ((BitmapDrawable) window.getDrawable()).getBitmap().getHeight() >= nameOnly + 240 / 1.25f);
        // The info window's click listener passes its marker to the activity's listener, which
        // should start CamActivity.
        window.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", ((CamInfo) next.getSerializableExtra(CamRepository.CAM_INFO_EXTRA_PARAM)).getId());
        assertEquals(MapActivity.class.getSimpleName(), next.getStringExtra(CamRepository.SOURCE_ACTIVITY_EXTRA_PARAM));
    }

    @Test
    public void aStaleListSendsTheUserBackToTheStart() {
        MapActivity activity = open(new Intent());
        // The activity must be stopped so that restart() runs the restart path, where the list's
        // age is checked.
        controller.pause().stop();
        // Setting lastUpdated to 0 makes the loaded list look older than any allowed age.
        ReflectionHelpers.setField(CamRepository.getInstance(), "lastUpdated", 0L);
        controller.restart();
        assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
