package com.seldatix.earthonline.livewebcams.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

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

@RunWith(RobolectricTestRunner.class)
public class CamActivityTest {

    private CamInfo cam;

    @Before
    public void setUp() throws Exception {
        TestSupport.loadCams();
        cam = CamRepository.getInstance().findCamByName("1");
    }

    private ActivityController<CamActivity> open(CamInfo camInfo) {
        Intent intent = new Intent().putExtra(CamRepository.CAM_INFO_EXTRA_PARAM, camInfo);
        return Robolectric.buildActivity(CamActivity.class, intent).setup();
    }

    @Test
    public void showsTheHighQualityPictureOfItsCam() throws Exception {
        final CamActivity activity = open(cam).get();
        final ImageView image = activity.findViewById(R.id.cam_cam_image_view);
        TestSupport.waitUntil(() -> image.getDrawable() != null);
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertTrue(activity.findViewById(R.id.cam_cam_title_view).isShown());
    }
}
