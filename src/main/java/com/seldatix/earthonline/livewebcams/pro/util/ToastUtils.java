/*
 * Shows a short toast using toast_layout, with its text at the given sp size (20 by default). In
 * CamListActivity the toast is offset so it centers over the area left by surrounding chrome;
 * elsewhere it is plainly centered.
 */
package com.seldatix.earthonline.livewebcams.pro.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.activity.CamListActivity;

public class ToastUtils {

    public static void showToast(Activity context, String text) {
        showToast(context, text, 20);
    }

    public static void showToast(Activity context, String text, float customSize) {
        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                context.findViewById(R.id.toast_layout_root) );

        TextView customToast = layout.findViewById(R.id.toast_text_view);
        // The size is in sp, so it scales with the user's font setting.
        customToast.setTextSize(TypedValue.COMPLEX_UNIT_SP, customSize);
        customToast.setText(text);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        // The offsets read live views of CamListActivity, so they only make sense on that screen.
        if (context instanceof CamListActivity) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                View layoutContainer = context.findViewById(R.id.cam_list_body_container);
                // The body container's params must be RelativeLayout.LayoutParams, or the cast
                // throws. With a bottom margin of 200 px, the y offset is -100, which moves the
                // toast up by half the margin.
                int bottomMargin = ((RelativeLayout.LayoutParams) layoutContainer.getLayoutParams()).bottomMargin;
                toast.setGravity(Gravity.CENTER, 0, bottomMargin / -2);
            } else {
                int actionBarWidth = context.findViewById(R.id.cam_list_action_bar_container).getWidth();
                // The toast moves left by half the action bar's width. For example, a width of 160
                // px gives an x offset of -80.
                toast.setGravity(Gravity.CENTER, actionBarWidth / -2, 0);
            }
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        toast.show();
    }
}
