package com.seldatix.earthonline.livewebcams.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CamListActivityTest {

    private CamListActivity activity;
    private ViewGroup body;

    @Before
    public void setUp() throws Exception {
        TestSupport.loadCams();
        activity = Robolectric.buildActivity(CamListActivity.class).setup().get();
        body = activity.findViewById(R.id.cam_list_body_container);
    }

    private TextView pagesText() {
        return activity.findViewById(R.id.pages_info_text_view);
    }

    private ViewGroup cell(int index) {
        return (ViewGroup) body.getChildAt(index);
    }

    private void waitForPictures() throws Exception {
        TestSupport.waitUntil(() -> ((ImageView) cell(0).getChildAt(0)).getDrawable() != null);
    }

    private void touch(int action, long downTime, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        body.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void showsAPageOfLivePicturesWithNamesFlagsAndTheCounter() throws Exception {
        assertEquals("1 / 2", pagesText().getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1 / 2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_msg_text_view)).getText().toString());
        waitForPictures();
        TextView label = (TextView) cell(0).getChildAt(1);
        assertNotNull(CamRepository.getInstance().findCamByName(
                activity.getIntent().getStringExtra("none") == null ? idOf(label.getText().toString()) : null));
        assertNotNull(((ImageView) cell(0).getChildAt(2)).getDrawable());
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    private String idOf(String name) {
        for (CamInfo cam : CamRepository.getInstance().getCams()) {
            if (cam.getName().equals(name)) return cam.getId();
        }
        return null;
    }

    @Test
    public void aSwipeMovesToTheNextPageAndUpdatesTheCounter() throws Exception {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, 250, 100);
        touch(MotionEvent.ACTION_MOVE, t, t + 20, 200, 100);
        touch(MotionEvent.ACTION_MOVE, t, t + 40, 100, 100);
        touch(MotionEvent.ACTION_UP, t, t + 50, 50, 100);
        assertEquals("2 / 2", pagesText().getText().toString());
    }

    @Test
    public void aTapOnAPictureOpensItsCam() throws Exception {
        waitForPictures();
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, 10, 10);
        touch(MotionEvent.ACTION_UP, t, t + 10, 10, 10);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CamActivity.class.getName(), next.getComponent().getClassName());
        CamInfo cam = (CamInfo) next.getSerializableExtra(CamRepository.CAM_INFO_EXTRA_PARAM);
        assertEquals(((TextView) cell(0).getChildAt(1)).getText().toString(), cam.getName());
    }
}
