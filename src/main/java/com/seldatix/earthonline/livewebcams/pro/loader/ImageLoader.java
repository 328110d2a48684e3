/*
 * Contract for loaders that run in the background and hand each decoded Bitmap to a Listener.
 */
package com.seldatix.earthonline.livewebcams.pro.loader;

import android.graphics.Bitmap;

public interface ImageLoader {

    void start();

    void stop();

    State getState();

    enum State {
        NOT_RUN, RUNNING, STOPPED
    }

    interface Listener {
        void onImage(ImageLoader loader, Bitmap image);
    }
}
