/*
 * Stand-in for the picture zoomer that CamActivity calls under the obfuscated name a.a.a.a.d. No
 * served package has these members, so this small one is written from its callers: it attaches to
 * an ImageView, fits the picture in the view, zooms on a double tap or a pinch up to the maximum
 * scale, and reports taps on and beside the picture.
 */
package a.a.a.a;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class d implements View.OnTouchListener {

    /** Tap listener: a(view, x, y) for a tap on the picture (x and y as fractions of it), a() beside it. */
    public interface d_2 {
        void a();

        void a(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float maxScale = 3.0F;
    private d_2 tapListener;

    public d(ImageView view) {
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

    /** Sets the maximum scale. */
    public void b(float scale) {
        maxScale = scale;
    }

    /** Sets the tap listener. */
    public void a(d_2 listener) {
        tapListener = listener;
    }

    /** Copies the current zoom into the given matrix. */
    public void b(Matrix matrix) {
        matrix.set(zoomMatrix);
    }

    /** Sets the zoom. */
    public void a(Matrix matrix) {
        zoomMatrix.set(matrix);
        apply();
    }

    /** Fits the picture, as it is now, in the view. */
    public void j() {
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
            tapListener.a(imageView, (x - picture.left) / picture.width(), (y - picture.top) / picture.height());
        } else {
            tapListener.a();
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
