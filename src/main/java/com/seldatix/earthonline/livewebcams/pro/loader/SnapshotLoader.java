/*
 * Polls a still-image camera on a worker thread: each round builds the URL, downloads the whole
 * response body, decodes it to a Bitmap, hands it to the listener and sleeps intervalMillis before
 * the next request. Failures cause a one-second pause and a retry unless stop has marked the
 * loader STOPPED, and interrupt aborts the current request.
 */
package com.seldatix.earthonline.livewebcams.pro.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

class SnapshotLoader extends BaseImageLoader {

    private final int intervalMillis;

    SnapshotLoader(String url, int bufferSize, Listener listener, int intervalMillis) {
        super(url, bufferSize, listener);
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void start() {
        super.start();
        worker = new PollThread();
        worker.start();
    }

    private class PollThread extends Thread {

        /**
         * Created without a URI; run sets a fresh one before each execute, so one request object
         * serves every poll.
         */
        private final HttpGet request = new HttpGet();

        private String buildUrl() {
            // Every occurrence of the placeholder becomes the current time in whole seconds, e.g.
            // 5999 ms gives 5, so the URL changes at most once per second; a URL without the
            // placeholder is requested unchanged.
            return url.replaceAll("C_O_U_N_T_E_R", String.valueOf(System.currentTimeMillis() / 1000));
        }

        @Override
        public void interrupt() {
            super.interrupt();
            // Runs the abort on its own thread so interrupt returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    request.abort();
                }
            }).start();
        }

        @Override
        public void run() {
            HttpClient client = EarthOnlineApplication.getInstance().getHttpClient();
            while (!isInterrupted()) {
                InputStream stream = null;
                try {
                    request.setURI(URI.create(buildUrl()));
                    HttpResponse response = client.execute(request);
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        stream = entity.getContent();

                        ByteArrayOutputStream frameStream = new ByteArrayOutputStream();
                        byte[] chunk = new byte[bufferSize];
                        while (!isInterrupted()) {
                            int bytesRead = stream.read(chunk);
                            if (bytesRead == -1) {
                                break;
                            } else {
                                frameStream.write(chunk, 0, bytesRead);
                                // The 1,500,000-byte cap throws into the catch below, so an
                                // oversized image is dropped and the poll retried after one
                                // second.
                                if (frameStream.size() > 1500000) {
                                    throw new IllegalStateException("ImageStreamByteBuffer's size is too big: " + frameStream.size() + " bytes.");
                                }
                            }
                        }
                        // An interrupt during the download skips decoding and the sleep; the outer
                        // loop then sees the flag and ends.
                        if (!isInterrupted()) {
                            byte[] image = frameStream.toByteArray();
                            Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                            if (bmp != null) {
                                listener.onImage(SnapshotLoader.this, bmp);
                            }
                            // An interrupt during this wait lands in the catch, where the STOPPED
                            // state set by stop makes the thread return. A null entity skips this
                            // sleep, so the next request follows at once.
                            Thread.sleep(intervalMillis);
                        }
                    }
                } catch (Exception ex) {
                    if (ImageLoader.State.STOPPED == state) {
                        return;
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                } finally {
                    //close streams and cleanup
                    IoUtils.close(stream);
                }
            }
        }
    }
}
