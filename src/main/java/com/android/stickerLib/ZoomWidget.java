package com.android.stickerLib;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container that zooms and pans its child with two fingers; one-finger touches go on to the
 * child. The zoom is applied to the child as scale and translation, and reported through
 * getZoomFactor so touch code inside the child can turn finger travel into child units.
 */
public class ZoomWidget extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 5.0f;

    public View child = null;
    public float scale = 1.0f;
    public float dx = 0;
    public float dy = 0;
    public float lastFocusX;
    public float lastFocusY;
    public ScaleGestureDetector detector;

    public ZoomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, this);
    }

    /**
     * Without setChild the first child from the layout is zoomed.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (child == null && getChildCount() > 0) {
            child = getChildAt(0);
        }
    }

    public void setChild(View child) {
        this.child = child;
    }

    public float getZoomFactor() {
        return scale;
    }

    /**
     * The point of the child, in its own coordinates, shown at this view's top-left corner.
     */
    public PointF getViewOrigin() {
        float centerX = child.getLeft() + child.getWidth() / 2f;
        float centerY = child.getTop() + child.getHeight() / 2f;
        return new PointF(
                commonFuncs.clipValue(child.getWidth() / 2f - (centerX + dx) / scale, 0, child.getWidth()),
                commonFuncs.clipValue(child.getHeight() / 2f - (centerY + dy) / scale, 0, child.getHeight()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return child != null && event.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (child == null) {
            return false;
        }
        detector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }

    /**
     * Scales about the point between the fingers, so it stays under them, and pans by how far
     * that point moved.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float newScale = commonFuncs.clipValue(scale * detector.getScaleFactor(), MIN_ZOOM, MAX_ZOOM);
        float factor = newScale / scale;
        float centerX = child.getLeft() + child.getWidth() / 2f;
        float centerY = child.getTop() + child.getHeight() / 2f;
        dx = (detector.getFocusX() - centerX) * (1 - factor) + dx * factor + detector.getFocusX() - lastFocusX;
        dy = (detector.getFocusY() - centerY) * (1 - factor) + dy * factor + detector.getFocusY() - lastFocusY;
        scale = newScale;
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        // The child may not be moved further than its enlarged part reaches past its edges.
        float maxDx = child.getWidth() * (scale - 1) / 2;
        float maxDy = child.getHeight() * (scale - 1) / 2;
        dx = commonFuncs.clipValue(dx, -maxDx, maxDx);
        dy = commonFuncs.clipValue(dy, -maxDy, maxDy);
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(dx);
        child.setTranslationY(dy);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
