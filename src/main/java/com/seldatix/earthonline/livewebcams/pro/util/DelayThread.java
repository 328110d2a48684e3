/*
 * A thread whose only work is to sleep delayMillis. An interrupt ends it early without any signal.
 */
package com.seldatix.earthonline.livewebcams.pro.util;

public class DelayThread extends Thread {
    private int delayMillis;

    public DelayThread(int delay) {
        this.delayMillis = delay;
        // Starts itself, so constructing it is enough. A further start() call throws
        // IllegalThreadStateException.
        start();
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException ignore) {
        }
    }
}
