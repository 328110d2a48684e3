/*
 * Stand-in for PhotoView's PhotoViewAttacher (the 1.3 line), the picture zoomer of CamActivity.
 * Maven Central serves only PhotoView 1.2.4, which has neither onOutsideTap nor getSuppMatrix, so
 * this small one is written from its callers: it attaches to an ImageView, fits the picture in the
 * view, zooms on a double tap or a pinch up to the maximum scale, and reports taps on and beside
 * the picture.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Tap listener: onPhotoTap(view, x, y) for a tap on the picture (x and y as fractions of it),
     * onOutsideTap() beside it.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsideTap();
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float maxScale = 3.0F;
    private OnPhotoTapListener tapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Doubles the zoom until the maximum, then goes back to the fitted picture.
                if (getScale() * 2 <= maxScale) {
                    zoomBy(2, e.getX(), e.getY());
                } else {
                    zoomMatrix.reset();
                    apply();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setMaximumScale(float scale) {
        maxScale = scale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    /** Copies the current zoom into the given matrix. */
    public void getSuppMatrix(Matrix matrix) {
        matrix.set(zoomMatrix);
    }

    /** Sets the zoom. */
    public void setDisplayMatrix(Matrix matrix) {
        zoomMatrix.set(matrix);
        apply();
    }

    /** Fits the picture, as it is now, in the view. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float ratio = Math.max(1.0F, Math.min(maxScale, getScale() * factor)) / getScale();
        zoomMatrix.postScale(ratio, ratio, focusX, focusY);
        apply();
    }

    private void onTap(float x, float y) {
        if (tapListener == null) return;
        RectF picture = getDisplayRect();
        if (picture != null && picture.contains(x, y)) {
            tapListener.onPhotoTap(imageView, (x - picture.left) / picture.width(), (y - picture.top) / picture.height());
        } else {
            tapListener.onOutsideTap();
        }
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return null;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
