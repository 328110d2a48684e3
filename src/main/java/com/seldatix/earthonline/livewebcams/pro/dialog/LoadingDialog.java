/*
 * Shows a progress dialog that cannot be cancelled, built from progress_dialog_layout with the
 * given message and, when asked, a visible progress bar. Over CamListActivity, onStart moves the
 * window away from the screen centre, based on that activity's views.
 */
package com.seldatix.earthonline.livewebcams.pro.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.activity.CamListActivity;

public class LoadingDialog extends ProgressDialog {

    private Activity activity;
    private String message;
    private boolean showSpinner;

    public LoadingDialog(Activity activity, String message, boolean showSpinner) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.showSpinner = showSpinner;
        // The back key cannot close it, so the caller has to dismiss it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog_layout);
        TextView progressMsgTextView = findViewById(R.id.progress_msg_text_view);
        progressMsgTextView.setText(message);
        // The bar is turned on only on request; otherwise it keeps the visibility the layout gives
        // it.
        if (showSpinner) {
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        Window window = getWindow();
        if (activity instanceof CamListActivity) {
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();

                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    attributes.x = 0;
                    // Portrait: a 120 px bottom margin on the list body gives y = -60, and x is
                    // reset to 0.
                    attributes.y = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.cam_list_body_container).getLayoutParams()).bottomMargin / -2;
                } else {
                    attributes.y = 0;
                    // Landscape: a 200 px wide action bar container gives x = -100, and y is reset
                    // to 0.
                    attributes.x = activity.findViewById(R.id.cam_list_action_bar_container).getWidth() / -2;
                }
            }
        }
    }
}
