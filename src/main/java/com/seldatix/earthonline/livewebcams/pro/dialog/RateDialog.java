/*
 * Asks the user to rate the app and remembers the answer in a private file named rt. show opens
 * the dialog only on some launches, and only while the stored answer is later. Each of the three
 * buttons writes rate, later or never and closes the dialog; the rate button also opens the store
 * page. Any read failure counts as later, so the prompt can come back until rate or never is
 * saved.
 */
package com.seldatix.earthonline.livewebcams.pro.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.manager.LaunchCounter;
import com.seldatix.earthonline.livewebcams.pro.app.EarthOnlineApplication;
import com.seldatix.earthonline.livewebcams.pro.util.DimenUtils;
import com.seldatix.earthonline.livewebcams.pro.util.IoUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

public class RateDialog extends AlertDialog {

    private Activity activity;

    public RateDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * A missing or unreadable file yields later. The lock is on this instance, so it only orders
     * calls made through the same dialog.
     */
    private synchronized String readStatus() {
        FileInputStream fis = null;
        try {
            fis = EarthOnlineApplication.getInstance().openFileInput("rt");
            // available() serves as the file size. An empty file makes read return -1, the String
            // constructor then throws, and the method falls back to later.
            byte[] data = new byte[fis.available()];
            int read = fis.read(data);
            return new String(data, 0, read, "UTF-8");
        } catch (Exception ignored) {
        } finally {
            IoUtils.close(fis);
        }
        //default status
        return "later";
    }

    private synchronized void writeStatus(String data) {
        FileOutputStream fos = null;
        try {
            fos = EarthOnlineApplication.getInstance().openFileOutput("rt", Context.MODE_PRIVATE);
            // MODE_PRIVATE replaces the previous content, so the file holds only the latest
            // answer.
            fos.write(data.getBytes("UTF-8"));
        } catch (Exception ignored) {
        } finally {
            IoUtils.close(fos);
        }
    }

    @Override
    public void show() {
        // All three checks must pass. First, nextInt(100) above 50 holds for 51 to 99, which is 49
        // of 100 values. Second, the launch count must be at least 3. Third, the file is read, but
        // only when the first two checks pass.
        if (new Random(System.currentTimeMillis()).nextInt(100) > 50
                && LaunchCounter.getCount() >= 3
                && "later".equals(readStatus())) {
            // When any check fails nothing is shown and onCreate does not run.
            super.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rate_dialog_layout);

        findViewById(R.id.rate_dialog_rate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeStatus("rate");
                // The dialog closes before the store page opens. The market: URI needs an app that
                // handles it; without one nothing opens.
                cancel();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.seldatix.earthonline.livewebcams.pro"));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
        findViewById(R.id.rate_dialog_remind_me_later_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeStatus("later");
                cancel();
            }
        });
        findViewById(R.id.rate_dialog_never_again_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeStatus("never");
                cancel();
            }
        });

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Only portrait moves the window, setting y to -64 sp converted to pixels;
                // landscape keeps the default position.
                attributes.y = DimenUtils.toPx(-64, TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDisplayMetrics());
                attributes.x = 0;
            }
        }
    }
}
