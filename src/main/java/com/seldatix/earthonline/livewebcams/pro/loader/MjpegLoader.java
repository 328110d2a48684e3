/*
 * Streams an MJPEG camera on a worker thread: one HTTP GET is read in chunks into a FrameBuffer,
 * and each complete frame is decoded to a Bitmap and passed to the listener. When the stream ends
 * the request is sent again; on any failure the thread waits one second and retries, unless stop
 * has marked the loader STOPPED.
 */
package com.seldatix.earthonline.livewebcams.pro.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.util.IoUtils;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

class MjpegLoader extends BaseImageLoader {

    MjpegLoader(String url, int bufferSize, Listener listener) {
        super(url, bufferSize, listener);
    }

    @Override
    public void start() {
        super.start();
        // super.start sets RUNNING first; each call creates a new thread and replaces the worker
        // reference.
        worker = new StreamThread();
        worker.start();
    }

    private class StreamThread extends Thread {

        /**
         * Built once per thread from the trimmed URL and reused for every reconnect; interrupt
         * needs it to abort the connection.
         */
        private final HttpGet request = new HttpGet(url.trim());

        @Override
        public void interrupt() {
            super.interrupt();
            // The abort runs on its own thread so interrupt returns at once instead of waiting for
            // the connection to be torn down.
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
                    HttpResponse response = client.execute(request);
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        stream = entity.getContent();

                        FrameBuffer frameBuffer = new FrameBuffer();
                        byte[] chunk = new byte[bufferSize];
                        while (!isInterrupted()) {
                            int bytesRead = stream.read(chunk);
                            if (bytesRead == -1) {
                                // End of stream: leave the read loop, close the stream in finally
                                // and reconnect straight away, without the one-second pause.
                                break;
                            } else {
                                frameBuffer.append(chunk, bytesRead);
                                // Caps buffered data at 1,500,000 bytes; the exception is caught
                                // below, so the thread pauses and reconnects with a fresh
                                // FrameBuffer.
                                if (frameBuffer.size() > 1500000) {
                                    throw new IllegalStateException("ImageStreamByteBuffer's size is too big: " + frameBuffer.size() + " bytes.");
                                }
                                byte[] image = frameBuffer.extractFrame();
                                if (image != null && !isInterrupted()) {
                                    Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                                    if (bmp != null) {
                                        // Called on the worker thread, not the caller's.
                                        listener.onImage(MjpegLoader.this, bmp);
                                    }
                                }
                            }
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
