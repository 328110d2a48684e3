/*
 * Holds the shared state of an image loader and picks its kind: create returns a snapshot poller
 * for type 4 and an MJPEG streamer otherwise. Subclasses call start here before launching the
 * worker thread that stop later interrupts.
 */
package com.seldatix.earthonline.livewebcams.pro.loader;

public abstract class BaseImageLoader implements ImageLoader {

    volatile State state = State.NOT_RUN;
    volatile Thread worker;

    String url;
    final int bufferSize;
    Listener listener;

    BaseImageLoader(String url, int bufferSize, Listener listener) {
        this.url = url;
        this.bufferSize = bufferSize;
        this.listener = listener;
    }

    public static ImageLoader create(short type, String url, short bufferSize, Listener listener, int intervalMillis) {
        // type 4 is a snapshot camera, anything else is streamed as MJPEG
        return type == 4 ? new SnapshotLoader(url, bufferSize, listener, intervalMillis) : new MjpegLoader(url,
                bufferSize, listener);
    }

    @Override
    public void start() {
        state = State.RUNNING;
    }

    @Override
    public void stop() {
        // STOPPED is set before the interrupt so a worker whose request then fails sees it and
        // exits instead of retrying.
        this.state = State.STOPPED;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    @Override
    public State getState() {
        return this.state;
    }
}
