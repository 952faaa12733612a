/*
 * Acts as an eyedropper overlay over a child view. While zoomEnabled is on, each touch is mapped
 * through the inverse of this view's matrix and clamped to the child's drawing-cache bitmap, and
 * the color of that pixel is handed to the OnZoomListener. The class also keeps zoom and pan state
 * (scale, dx, dy); applyScaleAndTranslation puts this state on the child, and drawScrollBars and
 * getViewOrigin read it, using scroll bar tracks laid out in onSizeChanged. Before a touch arrives
 * with zoom on, setChild and setOnTouchListner must have been called and a draw must have created
 * the shared selector, because onTouch uses all three. toggleZoom switches the mode and tells an
 * optional ZoomButton.
 */
package com.android.stickerLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.android.productcut.R;

import androidx.core.content.ContextCompat;

public class ColorPickWidget extends View implements View.OnTouchListener { // 스포이드 색상 선택

    public static interface OnZoomListener {
        void zoomChanged(float newVal);
    }

    // 확대 레벨
    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 5.0f;

    /**
     * Static, so one marker image is shared by every instance; onDraw replaces it and
     * onDetachedFromWindow may clear it.
     */
    public static ImageView selector;
    public static final String TAG = "ZoomLayout";

    public RectF bounds = null;
    public RectF horScroll;
    public RectF horScrollArea;

    public View child = null;
    public OnZoomListener listeners;
    public Paint pntBg;
    public Paint scrollPaint;
    public Paint scrollPaintBorder;
    public RectF verScroll;
    public RectF verScrollArea;
    public ZoomButton toNotify;

    /**
     * Pan offset in pixels, applied to the child as its translation.
     */
    public float dx = 0;
    public float dy = 0;
    public float lastScaleFactor = 0.0f;
    public float prevDx = 0.0f;
    public float prevDy = 0.0f;
    public int previewQuadrant = 3;  // 1 = 오른쪽 아래, 2 = 왼쪽 아래, 3 = 왼쪽 위 (default), 4 = 오른쪽 위
    /**
     * Zoom factor, where 1 means no zoom; drawScrollBars divides by it.
     */
    public float scale = 1.0f;

    public final float scrollBarPadding = commonFuncs.dpToPx(4);
    public final float scrollBarWidth = commonFuncs.dpToPx(10);

    public float startX = 0.0f;
    public float startY = 0.0f;
    /**
     * Gates onTouch; while it is false, touches are not consumed.
     */
    public boolean zoomEnabled = false;

    public ColorPickWidget(Context context) {
        super(context);
        init(context);
    }

    public ColorPickWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorPickWidget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    //Background에 scale , translation 적용
    private void applyScaleAndTranslation() {
        // Copies the stored scale and pan onto the child, then redraws this overlay so the scroll
        // bars follow.
        child().setScaleX(scale);
        child().setScaleY(scale);

        child().setTranslationX(dx);
        child().setTranslationY(dy);

        invalidate();
    }

    private View child() {
        return child;
    }

    private void init(final Context context) {
        pntBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntBg.setColor(Color.BLACK);
        pntBg.setAlpha(100);

        scrollPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scrollPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        scrollPaint.setColor(Color.parseColor("#a6a6a6"));
        scrollPaintBorder.setColor(Color.parseColor("#69222222"));
        scrollPaintBorder.setStyle(Paint.Style.FILL_AND_STROKE);
        scrollPaintBorder.setStrokeWidth(commonFuncs.dpToPx(2));

        verScroll = new RectF();
        horScroll = new RectF();

        setOnTouchListener(this);
    }

    private boolean setPreviewQuadrant(float eventX, float eventY) { // 사분면 구하기
        float px, py;
        // Only the sign of the offset from the center matters, and a point exactly on a center
        // line counts as negative, so the very center gives quadrant 3. In a 1000 by 2000 view, a
        // touch at (900, 200) is right of and above the center, which gives quadrant 4.
        px = eventX - getWidth()/2f; px = px > 0 ? 1 : -1;
        py = eventY - getHeight()/2f; py = py > 0 ? 1 : -1;

        int qOld = previewQuadrant;
        if (px > 0) {
            if (py > 0) {
                previewQuadrant = 1;
            }
            else {
                previewQuadrant = 4;
            }
        }
        else {
            if (py > 0) {
                previewQuadrant = 2;
            }
            else {
                previewQuadrant = 3;
            }
        }
        // Returns true only when the quadrant changed.
        return qOld != previewQuadrant;
    }

    public float dpToPixels(int dps) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
    }

    public void drawScrollBars(final Canvas canvas) { // 스크롤바 그리기
        // The tracks exist only after the first onSizeChanged; before that, nothing is drawn.
        if ((horScrollArea == null) || (verScrollArea == null)) {
            return;
        }

        verScroll.set(verScrollArea);
        horScroll.set(horScrollArea);

        // Thumb length is the track length divided by the zoom: an 800 px track at scale 2 gives a
        // 400 px thumb.
        verScroll.bottom = verScroll.top + verScrollArea.height() / scale;
        horScroll.right = horScroll.left + horScrollArea.width() / scale;

        if (scale > 1) {
            // The thumb is first centered on its track, then moved against the pan. The divisor
            // equals the child size times (scale - 1) / 2, the largest pan in that direction; at
            // scale 2 on a 1000 px child, a dx of -500 moves the thumb by half the free track
            // length, to the right end.
            verScroll.offset(0, (verScrollArea.centerY() - verScroll.centerY()));
            verScroll.offset(0, (verScrollArea.height() - verScroll.height()) / 2 / ((child().getHeight() - (child().getHeight() / scale)) / 2 * scale) * (-1) * dy);
            horScroll.offset((horScrollArea.centerX() - horScroll.centerX()), 0);
            horScroll.offset((horScrollArea.width() - horScroll.width()) / 2 / ((child().getWidth() - (child().getWidth() / scale)) / 2 * scale) * (-1) * dx, 0);
        }

        // The border paint, with its 2 dp stroke, is drawn first and the fill on top, so an
        // outline shows around the thumb.
        canvas.drawRect(verScroll, scrollPaintBorder);
        canvas.drawRect(verScroll, scrollPaint);

        canvas.drawRect(horScroll, scrollPaintBorder);
        canvas.drawRect(horScroll, scrollPaint);
    }

    public PointF getViewOrigin() {
        // Returns the position of the top left of the visible portion of this view relative to the child view at the current zoom level!
        float originX = inRange((child().getWidth() / 2f) - (getWidth() / 2f + dx) / scale, 0, child().getWidth());
        float originY = inRange((child().getHeight() / 2f) - (getHeight() / 2f + dy)/ scale, 0, child().getHeight());
        return new PointF(originX, originY);
    }

    public float getZoomFactor() { // 줌 레벨 가져오는 애.
        return scale;
    }

    public float inRange(float value, float min, float max) {
        // Clamps to [min, max]; if min exceeds max, the result is max.
        return Math.min(Math.max(value, min), max);
    }

    // 선택기 이미지 생성
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Each draw replaces the shared selector with a new ImageView showing R.drawable.wheel; it
        // is not added to a layout here, and nothing is painted on the canvas.
        selector = new ImageView(getContext());
        selector.setImageDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.wheel));
    }

    /**
     * Only logs and returns true to accept the gesture.
     */
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        Log.i(TAG, "onScaleBegin");
        return true;
    }

    public void onScaleEnd(final ScaleGestureDetector detector) {
        Log.i(TAG, "onScaleEnd");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared selector only if it was made with this view's context, so one made
        // with another instance's context is kept.
        if (selector != null && selector.getContext() == getContext()) {
            selector = null;
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (bounds == null) {
            bounds = new RectF();
        }
        if (horScrollArea == null) {
            horScrollArea = new RectF();
        }
        if (verScrollArea == null) {
            verScrollArea = new RectF();
        }

        bounds.set(0, 0, w, h);

        // The horizontal track runs along the bottom edge, shortened at both ends by one bar width
        // plus two paddings so it stays clear of the vertical track's corner, then lifted by one
        // padding. The vertical track is built the same way along the right edge.
        horScrollArea.set(0, getHeight() - scrollBarWidth, getWidth(), getHeight());
        horScrollArea.inset(scrollBarWidth + 2 * scrollBarPadding, 0);
        horScrollArea.offset(0, -scrollBarPadding);

        verScrollArea.set(getWidth() - scrollBarWidth, 0, getWidth(), getHeight());
        verScrollArea.inset(0, scrollBarWidth + 2 * scrollBarPadding);
        verScrollArea.offset(-scrollBarPadding, 0 );
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) { // 터치 위치의 색상 추출
        if (!zoomEnabled) {
            // Returning false while zoom is off lets the touch go to other handlers.
            return false;
        }

        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // The selector shows as pressed for down, move and up; any other action, such as
                // cancel, clears it.
                selector.setPressed(true);
                break;
            default:
                selector.setPressed(false);
        }

        //변환을 위한변수.
        float[] event_xy = new float[]{event.getX(), event.getY()};
        float pivot_x = event_xy[0];
        float pivot_y = event_xy[1];


        Matrix backward = new Matrix();
        // Maps the touch back through this view's own transform, so the point is in untransformed
        // view coordinates.
        this.getMatrix().invert(backward);
        backward.mapPoints(event_xy);
        Integer x = (int) event_xy[0];
        Integer y = (int) event_xy[1];

        // The selector is centered on the raw touch point, not on the mapped one.
        selector.setX(pivot_x - selector.getMeasuredWidth()/2);
        selector.setY(pivot_y - selector.getMeasuredHeight()/2);


        // The child's drawing cache supplies the pixels, and the mapped point is used as a
        // position in that bitmap.
        child().buildDrawingCache();
        Bitmap bm = child().getDrawingCache();

        // Clamps into the bitmap so getPixel stays in range: an x of -5 becomes 0, and an x equal
        // to the width becomes width - 1.
        if(x < 0)
            x = 0;
        else if(x > bm.getWidth()-1){
            x = bm.getWidth()-1;
        }
        if(y < 0)
            y = 0;
        else if(y > bm.getHeight()-1)
            y = bm.getHeight()-1;

        int pixel = bm.getPixel(x,y);

        // The picked ARGB color is delivered as the listener's float argument.
        listeners.zoomChanged(pixel);

        return true;
    }

    public void setChild(final View child) {
        this.child = child;
    }

    public void setNotifyOnChange(final ZoomButton zmBtn) {
        this.toNotify = zmBtn;
    }

    public void setOnTouchListner(OnZoomListener zmListener) {
        this.listeners = zmListener;
    }

    public void toggleZoom(boolean newValue) {
        boolean oldValue = zoomEnabled;
        zoomEnabled = newValue;
        // The button update and the redraw happen only when the value actually changes.
        if (zoomEnabled != oldValue) {
            if (toNotify != null) {
                toNotify.setZoomOn(newValue);
            }
            invalidate();
        }
    }

    public boolean toggleZoom() {
        // Flips the mode and returns the new state.
        toggleZoom(!zoomEnabled);
        return zoomEnabled;
    }

}
