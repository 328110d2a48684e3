package com.seldatix.earthonline.livewebcams.pro;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

/**
 * Bundles the photo, label and optional badge views of one list cell with the cam shown in it and
 * a CLEAR/DIRTY flag. setBitmap marks the cell DIRTY and clear empties its views and marks it
 * CLEAR, so unless setState overrides it, the flag tells whether a picture was set since the last
 * clear. setVisible and clear check for a null badge view before touching it.
 */
public class ImageHolder {
    /**
     * DIRTY is set by setBitmap; CLEAR is set by the constructor and by clear.
     */
    public enum ImageState { CLEAR, DIRTY }

    private ImageView photoView;
    private TextView label;
    private ImageView badgeView;
    private ImageState state;
    private CamInfo cam;

    public ImageHolder(ImageView imageView, TextView textView, ImageView badgeView) {
        state = ImageState.CLEAR;
        photoView = imageView;
        label = textView;
        this.badgeView = badgeView;
    }

    /**
     * Casts the current drawable to BitmapDrawable, so it works only while the view holds a bitmap
     * drawable, or nothing, which yields null.
     */
    public Bitmap getBitmap() {
        BitmapDrawable d = (BitmapDrawable) photoView.getDrawable();
        if (d == null) return null;
        return d.getBitmap();
    }

    /**
     * The state becomes DIRTY whatever bitmap is passed.
     */
    public void setBitmap(final Bitmap newBitmap) {
        photoView.setImageBitmap(newBitmap);
        state = ImageState.DIRTY;
    }

    public void setBadge(Drawable d) {
        badgeView.setImageDrawable(d);
    }

    public void setState(ImageState newState) {
        state = newState;
    }

    public void setCam(CamInfo cam) {
        this.cam = cam;
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    /**
     * Shows or hides only the label and badge; the photo view keeps its own visibility. INVISIBLE
     * keeps the layout space, unlike GONE.
     */
    public void setVisible(boolean visible) {
        label.setVisibility(visible ? TextView.VISIBLE : TextView.INVISIBLE);
        if (badgeView != null) badgeView.setVisibility(visible ? ImageView.VISIBLE : ImageView.INVISIBLE);
    }

    public TextView getLabel() {
        return label;
    }

    /**
     * Empties every view and returns to CLEAR but keeps the cam reference, which only setCam
     * replaces.
     */
    public void clear() {
        photoView.setImageDrawable(null);
        label.setVisibility(TextView.INVISIBLE);
        label.setText("");
        if (badgeView != null) {
            badgeView.setVisibility(ImageView.INVISIBLE);
            badgeView.setImageDrawable(null);
        }
        state = ImageState.CLEAR;
    }

    public ImageState getState() {
        return state;
    }

    public CamInfo getCam() {
        return cam;
    }
}
