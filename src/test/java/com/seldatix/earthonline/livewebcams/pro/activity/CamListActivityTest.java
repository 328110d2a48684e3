/*
 * Drives CamListActivity under Robolectric with the nine cams of the local webcam server; each
 * test starts from a resumed screen whose first page of six pictures has loaded. Gestures go to
 * the grid body as raw motion events, bar buttons are pressed by their position in the action bar,
 * and dialog rows are picked by position. The tests cover paging by swipe and by page picker,
 * opening a cam, the category, country and search filters, the map button, the rate prompt and its
 * stored answer, and the return to the start for a stale list.
 */
package com.seldatix.earthonline.livewebcams.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.TestSupport;
import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.dialog.PageNumberDialog;
import com.seldatix.earthonline.livewebcams.pro.dialog.RateDialog;
import com.seldatix.earthonline.livewebcams.pro.manager.LaunchCounter;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import java.io.FileInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CamListActivityTest {

    private ActivityController<CamListActivity> controller;
    private CamListActivity activity;
    private ViewGroup body;

    @Before
    public void setUp() throws Exception {
        TestSupport.loadCams();
        controller = Robolectric.buildActivity(CamListActivity.class).setup();
        activity = controller.get();
        body = activity.findViewById(R.id.cam_list_body_container);
        waitForPictures(6);
    }

    @After
    public void tearDown() throws Exception {
        // Lets a page that is still loading start its streams, so that onStop stops them.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        // The stale-list test has already finished the screen, so its lifecycle is not driven
        // again.
        if (!activity.isFinishing()) controller.pause().stop().destroy();
    }

    private String pagesText() {
        return ((TextView) activity.findViewById(R.id.pages_info_text_view)).getText().toString();
    }

    private ViewGroup cell(int index) {
        return (ViewGroup) body.getChildAt(index);
    }

    private String label(int index) {
        // Child 1 of a cell is its name label and child 0 is its picture, the order in which the
        // activity adds them.
        return ((TextView) cell(index).getChildAt(1)).getText().toString();
    }

    private void waitForPictures(final int count) throws Exception {
        TestSupport.waitUntil(() -> {
            for (int i = 0; i < count; i++) {
                // The wait passes once each of the first count cells has a drawable.
                if (((ImageView) cell(i).getChildAt(0)).getDrawable() == null) return false;
            }
            return true;
        });
    }

    private void touch(int action, long downTime, long time, float x) {
        // Every event uses y 100, and each is recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 100, 0);
        body.dispatchTouchEvent(event);
        event.recycle();
    }

    private void swipeLeft() {
        // The finger moves from x 250 to x 50 in 50 ms, a fast leftward fling with a negative x
        // velocity, which turns to the next page.
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, 250);
        touch(MotionEvent.ACTION_MOVE, t, t + 20, 200);
        touch(MotionEvent.ACTION_MOVE, t, t + 40, 100);
        touch(MotionEvent.ACTION_UP, t, t + 50, 50);
    }

    /**
     * Bar buttons by index: 0 opens the categories, 1 the countries, 2 the search and 3 the map.
     */
    private Dialog clickBarButton(int index) {
        ((ViewGroup) activity.findViewById(R.id.cam_list_action_bar_container)).getChildAt(index).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void pick(Dialog dialog, int listId, int position) {
        ListView list = dialog.findViewById(listId);
        // performItemClick with a null view is enough to fire the list's item listener.
        list.performItemClick(null, position, position);
    }

    private boolean showedToast(int message) {
        return ShadowToast.showedCustomToast(activity.getString(message), R.id.toast_text_view);
    }

    @Test
    public void showsAPageOfLivePicturesWithNamesFlagsAndTheCounter() throws Exception {
        // Nine cams at six to a page make two pages, and each cell shows a flag, a visible label
        // and a cam name from the repository.
        assertEquals("1 / 2", pagesText());
        for (int i = 0; i < 6; i++) {
            assertNotNull(((ImageView) cell(i).getChildAt(2)).getDrawable());
            assertEquals(View.VISIBLE, cell(i).getChildAt(1).getVisibility());
            boolean named = false;
            for (CamInfo cam : CamRepository.getInstance().getCams()) named |= cam.getName().equals(label(i));
            assertTrue(label(i), named);
        }
    }

    @Test
    public void aSwipeLoadsTheNextPageAndASecondWithinASecondIsUndone() throws Exception {
        swipeLeft();
        assertEquals("2 / 2", pagesText());
        // Idling after the first swipe brings up the loading dialog, whose message is the new page
        // counter.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("2 / 2", ((TextView) loading.findViewById(R.id.progress_msg_text_view)).getText().toString());
        assertTrue(loading.isShowing());
        // The second swipe comes within a second of the first. The counter stays at "2 / 2", the
        // three-cam second page loads, and the fourth cell's label stays hidden.
        swipeLeft();
        assertEquals("2 / 2", pagesText());
        waitForPictures(3);
        assertEquals(View.INVISIBLE, cell(3).getChildAt(1).getVisibility());
    }

    @Test
    public void thePagePickerJumpsToTheChosenPage() throws Exception {
        activity.findViewById(R.id.pages_info_text_view).performClick();
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.number_picker);
        assertEquals(2, picker.getMaxValue());
        // The listener is taken from the picker's private field and called as if the value had
        // moved from 1 to 2.
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        listener.onValueChange(picker, 1, 2);
        TestSupport.waitUntil(() -> "2 / 2".equals(pagesText()));
    }

    @Test
    public void aPagePickerClosedUnchangedStopsPolling() throws Exception {
        activity.findViewById(R.id.pages_info_text_view).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Passes once no thread has a stack frame from PageNumberDialog's classes, which shows its
        // polling ended when the dialog was closed unchanged.
        TestSupport.waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(PageNumberDialog.class.getName()))));
    }

    @Test
    public void aTapOnAPictureOpensItsCam() throws Exception {
        waitForPictures(6);
        long t = SystemClock.uptimeMillis();
        // A tap at x 10, y 100 falls in the top-left cell, so the cam started is the one labelled
        // in cell 0.
        touch(MotionEvent.ACTION_DOWN, t, t, 10);
        touch(MotionEvent.ACTION_UP, t, t + 10, 10);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(label(0), ((CamInfo) next.getSerializableExtra(CamRepository.CAM_INFO_EXTRA_PARAM)).getName());
        assertEquals(CamListActivity.class.getSimpleName(), next.getStringExtra(CamRepository.SOURCE_ACTIVITY_EXTRA_PARAM));
    }

    @Test
    public void theNewestCategoryListsTheCamsNewestFirstAndHidesTheCountryButton() throws Exception {
        // Row 5 is the newest category: it hides the country button and starts with the newest
        // cams. Row 3 brings the button back and fits its two cams on one page.
        pick(clickBarButton(0), R.id.cam_list_category_list_view, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.cam_list_btn_country).getVisibility());
        assertEquals("1 / 2", pagesText());
        waitForPictures(6);
        assertEquals("Nice Promenade", label(0));
        assertEquals("Studio Cam", label(1));
        pick(clickBarButton(0), R.id.cam_list_category_list_view, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cam_list_btn_country).getVisibility());
        assertEquals("1 / 1", pagesText());
    }

    @Test
    public void anEmptyCategoryOnlyToasts() {
        // Row 1 is the favorites, which are empty here, so the list and the counter stay as they
        // were.
        pick(clickBarButton(0), R.id.cam_list_category_list_view, 1);
        assertTrue(showedToast(R.string.msg_empty));
        assertEquals("1 / 2", pagesText());
    }

    @Test
    public void aCountryShowsItsCams() throws Exception {
        Dialog dialog = clickBarButton(1);
        ListView list = dialog.findViewById(R.id.cam_list_country_list_view);
        // Row 0 of the country list has no flag and row 3 has one; picking row 3 leaves two cams
        // on one page, in either order.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.countryItem_imageView).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.countryItem_imageView).getVisibility());
        pick(dialog, R.id.cam_list_country_list_view, 3);
        assertEquals("1 / 1", pagesText());
        waitForPictures(2);
        assertTrue(label(0) + label(1), (label(0) + label(1)).matches("Mount FujiShibuya Crossing|Shibuya CrossingMount Fuji"));
    }

    @Test
    public void searchResultsBecomeTheListInTheirOrder() throws Exception {
        Dialog dialog = clickBarButton(2);
        ((EditText) dialog.findViewById(R.id.search_dialog_keywords_input)).setText("Busy beach");
        // The four matches for the keywords are shown in the order the search returns them, and
        // the dialog closes.
        dialog.findViewById(R.id.search_dialog_search_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1 / 1", pagesText());
        waitForPictures(4);
        assertEquals("Times Square|Waikiki Beach|Shibuya Crossing|Nice Promenade", label(0) + "|" + label(1) + "|" + label(2) + "|" + label(3));
    }

    @Test
    public void aSearchWithoutMatchesToastsAndEmptyInputDoesNothing() {
        Dialog dialog = clickBarButton(2);
        // An empty search shows no toast; a search with no match toasts and leaves the dialog
        // open.
        dialog.findViewById(R.id.search_dialog_search_button).performClick();
        assertNull(ShadowToast.getLatestToast());
        ((EditText) dialog.findViewById(R.id.search_dialog_keywords_input)).setText("volcanoes");
        dialog.findViewById(R.id.search_dialog_search_button).performClick();
        assertTrue(showedToast(R.string.msg_not_found));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theMapButtonShowsAllCams() {
        clickBarButton(3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        // With no cam extra, the map is opened for all cams.
        assertNull(next.getSerializableExtra(CamRepository.CAM_INFO_EXTRA_PARAM));
    }

    /**
     * Creates fresh screens up to tries times, 3 ms apart, and returns the first RateDialog left
     * showing, or null if none appears.
     */
    private RateDialog createUntilRatePrompt(int tries) throws Exception {
        for (int i = 0; i < tries; i++) {
            Thread.sleep(3);
            Robolectric.buildActivity(CamListActivity.class).create();
            if (ShadowDialog.getLatestDialog() instanceof RateDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return (RateDialog) ShadowDialog.getLatestDialog();
            }
        }
        return null;
    }

    @Test
    public void theRatePromptComesAfterThreeLaunchesAndKeepsTheAnswer() throws Exception {
        LaunchCounter.increment();
        LaunchCounter.increment();
        // Two launches do not bring the prompt in 20 tries; a third makes it appear within 40.
        assertNull(createUntilRatePrompt(20));
        LaunchCounter.increment();
        RateDialog prompt = createUntilRatePrompt(40);
        prompt.findViewById(R.id.rate_dialog_rate_button).performClick();
        byte[] answer = new byte[4];
        // Pressing rate stores "rate" in the app file rt and opens the store page, and afterwards
        // the prompt no longer appears.
        new FileInputStream(EarthOnlineApplication.getInstance().getFileStreamPath("rt")).read(answer);
        assertEquals("rate", new String(answer, "UTF-8"));
        Intent store = shadowOf(EarthOnlineApplication.getInstance()).getNextStartedActivity();
        assertEquals("market://details?id=com.seldatix.earthonline.livewebcams.pro", store.getDataString());
        assertNull(createUntilRatePrompt(20));
    }

    @Test
    public void rateWithoutAStoreAppKeepsTheAnswerAndTheScreen() throws Exception {
        for (int i = 0; i < 3; i++) LaunchCounter.increment();
        // With activity checks on, starting an activity that nothing handles fails, as on a device
        // without a store app; the answer is still stored.
        shadowOf(EarthOnlineApplication.getInstance()).checkActivities(true);
        createUntilRatePrompt(40).findViewById(R.id.rate_dialog_rate_button).performClick();
        assertEquals("rate", new String(java.nio.file.Files.readAllBytes(EarthOnlineApplication.getInstance().getFileStreamPath("rt").toPath()), "UTF-8"));
    }

    @Test
    public void aStaleListSendsTheUserBackToTheStart() {
        controller.pause().stop();
        // A lastUpdated one minute ahead counts as the clock going back, which makes the list
        // stale at the restart.
        ReflectionHelpers.setField(CamRepository.getInstance(), "lastUpdated", System.currentTimeMillis() + 60000);
        controller.restart();
        assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
