/*
 * Lets the user pick a page of the camera list with a number picker and applies it without a
 * confirm button. The picker's listener records the chosen page and the time of the change. A
 * background thread watches that time. Once the user has stopped moving the wheel, it dismisses
 * the dialog, then seeks the CamListLoader on the UI thread, refreshes it and updates the
 * activity's page text. Placement comes from PositionedAlertDialog, with an extra shift along y in
 * portrait.
 */
package com.seldatix.earthonline.livewebcams.pro.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.manager.CamListLoader;
import com.seldatix.earthonline.livewebcams.pro.activity.CamListActivity;
import com.seldatix.earthonline.livewebcams.pro.util.DimenUtils;

public class PageNumberDialog extends PositionedAlertDialog {

    private CamListLoader pageData;
    private short selectedPage;
    /**
     * Written on the UI thread and read by the polling thread, hence volatile; -1 means the picker
     * has not moved yet.
     */
    private volatile long lastChangeTime;

    public PageNumberDialog(Activity activity, CamListLoader pageData) {
        super(activity);
        this.pageData = pageData;
        lastChangeTime = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_dialog_layout);
        NumberPicker numberPicker = findViewById(R.id.number_picker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(pageData.getCount());
        numberPicker.setValue(pageData.getPosition());
        // Wrapping lets the wheel pass from the last page to the first, and holding an arrow steps
        // once every 100 ms.
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setOnLongPressUpdateInterval(100);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                lastChangeTime = System.currentTimeMillis();
                // Values above 32767 do not fit the short and turn negative; for example, 40000
                // becomes -25536.
                selectedPage = (short) newValue;
            }
        });

        // Polls every 850 ms and acts once the last change is at least 900 ms old. The page
        // therefore applies 900 to about 1750 ms after the last move, and the loop ends after it
        // fires once, or once the dialog is closed without a move.
        new Thread() {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    try {
                        //polling interval
                        Thread.sleep(850);
                        if (lastChangeTime == -1) {
                            //initial state - no change; a dialog closed unchanged ends the loop
                            if (!isShowing()) {
                                break;
                            }
                            continue;
                        }
                        if (System.currentTimeMillis() - lastChangeTime >= 900) {
                            // Dialog.dismiss may be called from this thread, since it posts to the
                            // dialog's own handler when called off it.
                            dismiss();

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is reloaded and the page label updated only when
                                    // seek reports success.
                                    if (pageData.seek(selectedPage)) {
                                        pageData.release();
                                        pageData.refresh(true, true);
                                        ((CamListActivity)activity).updatePagesText();
                                    }
                                }
                            });

                            break;
                        }
                    } catch (InterruptedException ignored) {}
                }
            }
        }.start();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width comes from the second entry of CamListActivity.imageSize, in pixels.
            attributes.width = CamListActivity.imageSize[1];
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // This adds to the y set by PositionedAlertDialog.onStart: with y = -70 and 95 sp
                // being 190 px, y ends at 120.
                attributes.y += DimenUtils.toPx(95, TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDisplayMetrics());
            }
        }
    }
}
