/*
 * Follows the app's own chain of screens, starting from the launch intent. Each activity is built
 * and set up, and the main looper runs until that screen is finishing or its grid shows six
 * pictures. The intent that screen started becomes the next screen. The chain ends at the first
 * screen that starts nothing; that screen's cam names are printed and its window is drawn into a
 * bitmap.
 */
package com.seldatix.earthonline.livewebcams.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches the app from the manifest's launcher activity against the
 * webcam server stand-in, as a user would, and writes the cam list it reaches to
 * target/cam-list.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        EarthOnlineApplication app = EarthOnlineApplication.getInstance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // A null next intent ends the chain, and the last activity built is the one reported.
        while (intent != null) {
            final Activity current = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            activity = current;
            TestSupport.waitUntil(() -> current.isFinishing() || pictures(current) == 6);
            intent = shadowOf(current).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        ViewGroup body = activity.findViewById(R.id.cam_list_body_container);
        for (int i = 0; i < body.getChildCount(); i++) {
            // Child 1 of each cell is its name label.
            System.out.println("Cam: " + ((TextView) ((ViewGroup) body.getChildAt(i)).getChildAt(1)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the PNG holds the whole window at ARGB_8888.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/cam-list.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/cam-list.png");
    }

    private static int pictures(Activity activity) {
        ViewGroup body = activity.findViewById(R.id.cam_list_body_container);
        int count = 0;
        for (int i = 0; body != null && i < body.getChildCount(); i++) {
            // Child 0 of each cell is the picture, which counts once it has a drawable; a screen
            // without the grid body counts zero.
            if (((ImageView) ((ViewGroup) body.getChildAt(i)).getChildAt(0)).getDrawable() != null) count++;
        }
        return count;
    }
}
