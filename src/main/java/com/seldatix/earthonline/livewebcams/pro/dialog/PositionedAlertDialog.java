/*
 * Base for the camera list's alert dialogs: on each start it offsets the window by half the size
 * of the activity's action bar container, and in portrait also by half the page label. The
 * constructor keeps the activity whose views supply these sizes.
 */
package com.seldatix.earthonline.livewebcams.pro.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.seldatix.earthonline.livewebcams.pro.R;

public class PositionedAlertDialog extends AlertDialog {

    protected Activity activity;

    protected PositionedAlertDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            LinearLayout actionBarContainer = activity.findViewById(R.id.cam_list_action_bar_container);
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                attributes.x = 0;
                // Portrait: a 100 px bar and a 40 px page label give y = -70. Landscape: a 200 px
                // wide bar gives x = -100.
                attributes.y = (actionBarContainer.getHeight() + activity.findViewById(R.id.pages_info_text_view).getHeight()) / -2;
            } else {
                attributes.y = 0;
                attributes.x = actionBarContainer.getWidth() / -2;
            }
        }
    }
}
