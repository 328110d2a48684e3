package com.seldatix.earthonline.livewebcams.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Starts the webcam server stand-in (stubs/server) in its own JVM, and waits for the app's
 * background work while running the main looper.
 */
public final class TestSupport {

    public static void startServer() throws Exception {
        if (serverListening()) return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "stubs/server/WebcamServer.java").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !serverListening(); i++) Thread.sleep(100);
    }

    public static void stopServer() throws Exception {
        ProcessHandle.allProcesses()
                .filter(p -> p.info().commandLine().orElse("").contains("WebcamServer.java"))
                .forEach(ProcessHandle::destroy);
        for (int i = 0; i < 100 && serverListening(); i++) Thread.sleep(100);
    }

    static boolean serverListening() {
        try (Socket socket = new Socket("webcams.example", 80)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Loads the server's cam list into CamRepository, as InitActivity does. */
    public static void loadCams() throws Exception {
        startServer();
        CamRepository.getInstance().loadFromJson(ConfigLoader.getInstance().fetchFromNetwork());
    }

    /** Runs the main looper until the condition holds, or fails after 20 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
