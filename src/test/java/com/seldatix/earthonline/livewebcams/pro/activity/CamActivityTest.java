/*
 * Drives CamActivity under Robolectric with cams from the local webcam server, loaded again before
 * each test. open builds the screen for one cam and waits until the first picture is drawn, so
 * most tests start from a running stream. tap sends a down and an up 10 ms apart to the picture.
 * The tests cover the picture, zoom across frames, showing and hiding the controls, the loading
 * dialog, orientation, the map and favorite buttons, the screenshot and its permission, and the
 * return to the start for a stale list.
 */
package com.seldatix.earthonline.livewebcams.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.TestSupport;
import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.manager.FavoritesStore;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CamActivityTest {

    /**
     * Every screen made by open is kept here, since one test can open several and each must be
     * taken down.
     */
    private final List<ActivityController<CamActivity>> controllers = new ArrayList<>();
    private ActivityController<CamActivity> controller;
    private CamActivity activity;
    private ImageView image;

    @Before
    public void setUp() throws Exception {
        TestSupport.loadCams();
    }

    @After
    public void tearDown() {
        // Stops the streams of every screen that a test opened.
        for (ActivityController<CamActivity> opened : controllers) {
            // A screen that is already finishing is skipped, since its lifecycle has moved on.
            if (!opened.get().isFinishing()) opened.pause().stop().destroy();
        }
    }

    private void open(String camId, String source) throws Exception {
        Intent intent = new Intent().putExtra(CamRepository.CAM_INFO_EXTRA_PARAM, CamRepository.getInstance().findCamById(camId))
                .putExtra(CamRepository.SOURCE_ACTIVITY_EXTRA_PARAM, source);
        controller = Robolectric.buildActivity(CamActivity.class, intent).setup();
        controllers.add(controller);
        activity = controller.get();
        image = activity.findViewById(R.id.cam_cam_image_view);
        // The first drawable marks the end of loading; later frames replace it with new drawables.
        TestSupport.waitUntil(() -> image.getDrawable() != null);
    }

    private void tap(float x, float y, long downTime) {
        image.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private boolean showedToast(int message) {
        // The toast is matched by its text inside the app's custom toast view.
        return ShadowToast.showedCustomToast(activity.getString(message), R.id.toast_text_view);
    }

    @Test
    public void showsTheHighQualityPictureOfItsCam() throws Exception {
        open("1", null);
        // A 640 px wide bitmap marks the high-quality picture, and by then the loading dialog is
        // hidden.
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertTrue(activity.findViewById(R.id.cam_cam_title_view).isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theZoomIsKeptAcrossFrames() throws Exception {
        open("1", null);
        long t = SystemClock.uptimeMillis();
        tap(100, 100, t);
        // Two taps on one point 100 ms apart make a double tap, which zooms the picture.
        tap(100, 100, t + 100);
        final float[] zoomed = new float[9];
        image.getImageMatrix().getValues(zoomed);
        // The current drawable object marks the frame, and the wait ends when a new frame replaces
        // it.
        final Object frame = image.getDrawable();
        TestSupport.waitUntil(() -> image.getDrawable() != frame);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // After the new frame the scale still equals the zoomed scale, and the x translation is
        // still negative, so the zoom was carried over to the new frame.
        assertEquals(zoomed[Matrix.MSCALE_X], values[Matrix.MSCALE_X], 0.001);
        assertTrue(zoomed[Matrix.MSCALE_X] > 0.5 && values[Matrix.MTRANS_X] < 0);
    }

    @Test
    public void aTapTogglesTheButtonsAndTheTitle() throws Exception {
        open("1", null);
        tap(100, 100, SystemClock.uptimeMillis());
        // Idling 500 ms on the main looper lets delayed work started by the tap run before
        // visibility is checked.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cam_btn_favorites).getVisibility());
        // The favorites button and the title become INVISIBLE, while the map button becomes GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.cam_btn_map).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cam_cam_title_view).getVisibility());
        // Starting a full second later keeps this tap from pairing with the first into a double
        // tap.
        tap(100, 100, SystemClock.uptimeMillis() + 1000);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cam_btn_map).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cam_cam_title_view).getVisibility());
    }

    @Test
    public void cancellingTheLoadingDialogClosesTheScreen() throws Exception {
        // With no source extra, cancelling the loading dialog before a picture arrives finishes
        // the screen.
        Intent intent = new Intent().putExtra(CamRepository.CAM_INFO_EXTRA_PARAM, CamRepository.getInstance().findCamById("2"));
        activity = Robolectric.buildActivity(CamActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheFirstPictureClosesTheLoadingDialog() throws Exception {
        // With the server stopped no picture arrives, so the loading dialog is still up after the
        // load task ends.
        TestSupport.stopServer();
        Intent intent = new Intent().putExtra(CamRepository.CAM_INFO_EXTRA_PARAM, CamRepository.getInstance().findCamById("2"));
        ActivityController<CamActivity> opened = Robolectric.buildActivity(CamActivity.class, intent).setup();
        // The load task is read from the activity's private field so the test can wait for its
        // end.
        AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(opened.get(), "loadTask");
        TestSupport.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        opened.pause().stop().destroy();
        // Taking the screen down closes the loading dialog.
        assertFalse(loading.isShowing());
    }

    @Test
    public void theBarAndTitleMoveWithTheOrientation() throws Exception {
        open("1", null);
        // After the switch to landscape, the bar moves to the right edge and loses its bottom rule
        // (0 means unset), and the title moves to the bottom.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) activity.findViewById(R.id.cam_action_bar_container).getLayoutParams();
        RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) activity.findViewById(R.id.cam_cam_title_view).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, bar.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(0, bar.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, title.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void theMapButtonShowsTheCamOnTheMapUnlessItHasNoPlaceOrCameFromTheMap() throws Exception {
        open("1", null);
        activity.findViewById(R.id.cam_btn_map).performClick();
        // The map intent carries the cam that is shown.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((CamInfo) next.getSerializableExtra(CamRepository.CAM_INFO_EXTRA_PARAM)).getId());
        // Cam 8 is the one whose missing place hides the map button; opening cam 1 from
        // MapActivity hides the button too.
        open("8", null);
        assertEquals(View.GONE, activity.findViewById(R.id.cam_btn_map).getVisibility());
        open("1", MapActivity.class.getSimpleName());
        assertEquals(View.GONE, activity.findViewById(R.id.cam_btn_map).getVisibility());
    }

    @Test
    public void theFavoriteButtonAddsAndRemovesTheCam() throws Exception {
        open("3", null);
        // Each press adds the cam to or removes it from the favorites and toasts the result. While
        // the cam is in, category 1 holds exactly that cam.
        activity.findViewById(R.id.cam_btn_favorites).performClick();
        assertTrue(FavoritesStore.getInstance().contains("3"));
        assertTrue(showedToast(R.string.msg_added_to_favorites));
        assertEquals(1, CamRepository.getInstance().getCamsByCategory(1).length);
        activity.findViewById(R.id.cam_btn_favorites).performClick();
        assertFalse(FavoritesStore.getInstance().contains("3"));
        assertTrue(showedToast(R.string.msg_removed_from_favorites));
    }

    @Test
    public void theScreenshotIsSavedAsJpegOnceThePermissionIsGranted() throws Exception {
        // Storage has to be mounted for the save to happen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open("1", null);
        activity.findViewById(R.id.cam_btn_screen_shot).performClick();
        // The first press only requests the write permission, with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(EarthOnlineApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant and its result are passed back by hand, since Robolectric shows no permission
        // dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(showedToast(R.string.msg_screen_shot_saved_success));
        // Exactly one file ends up under EarthOnlinePro in the public Pictures folder.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "EarthOnlinePro").listFiles();
        assertEquals(1, saved.length);
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // The bytes FF D8 are the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The first broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(EarthOnlineApplication.getInstance()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    @Test
    public void afterARefusalTheScreenshotOnlyToasts() throws Exception {
        open("1", null);
        // When a rationale should be shown, as after a refusal, the button only toasts the denial
        // and requests nothing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.findViewById(R.id.cam_btn_screen_shot).performClick();
        assertTrue(showedToast(R.string.msg_storage_permission_denied));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aStaleListSendsTheUserBackToTheStart() throws Exception {
        open("1", null);
        controller.pause().stop();
        // A lastUpdated of 0 is far more than four hours back, so the list is stale at the
        // restart; going back to the start also clears the repository's cams.
        ReflectionHelpers.setField(CamRepository.getInstance(), "lastUpdated", 0L);
        controller.restart();
        assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(CamRepository.getInstance().getCams());
    }
}
