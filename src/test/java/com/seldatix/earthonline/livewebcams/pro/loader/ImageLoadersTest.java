/*
 * Runs real loaders against the test server for two type codes, one for an MJPEG stream and one
 * for polled snapshots. Each must hand at least two decoded 320x240 frames to its listener and
 * hand on none after stop().
 */
package com.seldatix.earthonline.livewebcams.pro.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.seldatix.earthonline.livewebcams.pro.TestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadersTest {

    private void handsOnDecodedFramesUntilStopped(short type, String url) throws Exception {
        TestSupport.startServer();
        // The listener adds frames while the test thread reads the list, which
        // CopyOnWriteArrayList allows.
        final List<Bitmap> frames = new CopyOnWriteArrayList<>();
        ImageLoader loader = BaseImageLoader.create(type, url, (short) 1536, new ImageLoader.Listener() {
            @Override
            public void onImage(ImageLoader imageLoader, Bitmap image) {
                frames.add(image);
            }
        }, 100);
        loader.start();
        TestSupport.waitUntil(() -> frames.size() >= 2);
        assertEquals(320, frames.get(0).getWidth());
        assertEquals(240, frames.get(1).getHeight());
        loader.stop();
        assertEquals(ImageLoader.State.STOPPED, loader.getState());
        // The first sleep lets any frame already in flight land; 700 ms more with no new frame
        // shows the loader really stopped.
        Thread.sleep(300);
        int count = frames.size();
        Thread.sleep(700);
        assertEquals(count, frames.size());
    }

    @Test
    public void mjpegStreamsHandOnEachFrame() throws Exception {
        handsOnDecodedFramesUntilStopped((short) 1, "http://webcams.example/mjpeg/1/m");
    }

    @Test
    public void snapshotCamsArePolled() throws Exception {
        // The t query parameter carries a placeholder, left for the loader to fill in.
        handsOnDecodedFramesUntilStopped((short) 4, "http://webcams.example/snap/2/m?t=C_O_U_N_T_E_R");
    }
}
