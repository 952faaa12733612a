/*
 * Draws a rounded horizontal track, either as a gradient between two colors or as a full hue
 * spectrum tinted by an overlay color, with a bitmap thumb on top. Touches and setProgress both
 * move the thumb and report to an OnSeekListener; touches pass fromUser true and setProgress
 * passes false. onSizeChanged sets the track geometry that onDraw and onTouchEvent rely on, so
 * those assume a layout pass has already run. The thumb bitmap is recycled when the view detaches
 * and decoded again when it reattaches.
 */
package com.android.library.colorPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.productcut.R;

/**
 * A horizontal seek bar drawn over a two-color gradient or a hue spectrum
 */
public class ColorSeekBar extends View {
    /**
     * trackPaint fills the track with a gradient shader; selectedPaint carries the overlay or
     * outline color set by setColor.
     */
    public final Paint trackPaint = new Paint(), selectedPaint = new Paint();
    public final Path trackPath = new Path();
    /**
     * Track geometry in pixels, all set by onSizeChanged; trackWidth is the span a touch x is
     * divided by to get a 0..1 fraction.
     */
    public float startX, startY, endX, endY, trackWidth, trackHeight;
    public boolean hueMode = false;
    public LinearGradient rangeGradient;
    /**
     * Built on the first hue-mode draw and reused afterwards, whereas rangeGradient is rebuilt on
     * every draw so color changes show at once.
     */
    public LinearGradient hueGradient;
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        padding = PxUtil.dpToPx(2);
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_seekbar_point);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(this.color);
        bitmapPaint.setAntiAlias(true);
    }

    public int startColor = 0x00000000;

    public void setColors(int start, int end) {
        startColor = start;
        endColor = end;
        invalidate();
    }

    public void setHueMode(boolean hueMode) {
        this.hueMode = hueMode;
        invalidate();
    }

    public int endColor = 0xFF000000;
    public boolean showOutline = false;

    public void setOutlineVisible(boolean visible) {
        showOutline = visible;
        invalidate();
    }

    public interface OnSeekListener {
        void onStopTracking(float value);

        /**
         * value receives the thumb x position in pixels and progress the 0..1 fraction along the
         * track.
         */
        void onProgressChanged(float value, float progress, boolean fromUser);

        void onStartTracking();
    }

    public OnSeekListener listener;

    public void setListener(OnSeekListener listener) {
        this.listener = listener;
    }

    public int alpha = 255;
    public int color = 0xffffffff;

    public void setOverlayAlpha(float alpha) {
        // Maps 0..1 to a paint alpha with truncation, so 0.5 gives 127; onDraw uses it only for
        // the hue-mode overlay.
        this.alpha = (int) (alpha * 255.0f);
        invalidate();
    }

    public void setColor(int c) {
        this.color = c;
        selectedPaint.setColor(color);
        invalidate();
    }
    public float thumbX, thumbY, thumbWidth;
    public final Paint bitmapPaint = new Paint();

    public float value;

    public void setProgress(float v) {
        value = v;
        if (value < 0)
            value = 0;
        if (value > 1)
            value = 1.0f;

        // the thumb position and the reported progress use the unclamped value
        thumbX = trackWidth * v + padding;
        if (listener != null)
            listener.onProgressChanged(thumbX, v, false);
        invalidate();
    }

    /**
     * Same as setProgress: value 0..1 along the bar.
     */
    public void setValue(float v) {
        setProgress(v);
    }

    /**
     * The bar is only drawn horizontally, so the requested orientation is not used.
     */
    public void setVertical(boolean vertical) {
    }

    public Bitmap thumbBitmap;
    public int padding;
    public Context context;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles the bitmap, so it is decoded again here before onDraw can
        // draw it.
        if (thumbBitmap == null || thumbBitmap.isRecycled()) {
            thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_seekbar_point);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!hueMode) {
            // Drawn before the gradient, so the outline color shows only where the gradient colors
            // are translucent, such as the transparent default startColor.
            if (showOutline) {
                selectedPaint.setAlpha(0xff);
                canvas.drawPath(trackPath, selectedPaint);
            }
            // Recreated on each draw so setColors changes appear; its end point lies 2dp past the
            // track width, at y = trackHeight.
            rangeGradient = new LinearGradient(startX, startY, trackWidth + PxUtil.dpToPx(2), trackHeight, startColor, endColor, Shader.TileMode.REPEAT);
            trackPaint.setShader(rangeGradient);
            canvas.drawPath(trackPath, trackPaint);
        } else {
            if (hueGradient == null) {
                int[] colors = new int[360];
                float[] positions = new float[360];
                // One stop per hue degree at full saturation and value; positions run from 0 to
                // 359/360, so the last stop falls just short of the right end.
                for (int i = 0; i <= 359; i++) {
                    colors[i] = Color.HSVToColor(new float[]{i, 1, 1});
                    positions[i] = i * (1f / 360f);
                }
                hueGradient = new LinearGradient(startX, startY, trackWidth + PxUtil.dpToPx(2), trackHeight, colors, positions, Shader.TileMode.REPEAT);
            }
            trackPaint.setShader(hueGradient);
            canvas.drawPath(trackPath, trackPaint);

            // The overlay color is painted over the spectrum at the setOverlayAlpha level, washing
            // the hues toward it.
            selectedPaint.setAlpha(alpha);
            canvas.drawPath(trackPath, selectedPaint);
        }

        // Clamp the thumb center to at most 3dp past each track end; this also corrects the
        // unclamped positions stored by setProgress and touches.
        thumbX = Math.max(thumbX, thumbWidth / 2 + padding - PxUtil.dpToPx(3));
        thumbX = Math.min(thumbX, endX - thumbWidth / 2 + PxUtil.dpToPx(3));
        canvas.drawBitmap(thumbBitmap, thumbX - thumbWidth / 2, thumbY - thumbWidth / 2, bitmapPaint);
        // Reset drops the shader, and anti-aliasing is set again because reset clears it too.
        trackPaint.reset();
        trackPaint.setAntiAlias(true);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The real height is replaced by the _80dp dimension, so the vertical layout uses that
        // fixed height whatever size the view gets.
        h = (int) getResources().getDimension(R.dimen._80dp);

        // The thumb is treated as square: its width gives both the horizontal and vertical offsets
        // in onDraw.
        thumbWidth = thumbBitmap.getWidth();
        thumbX = h;
        thumbY = h / 2.0f;

        startX = padding;
        // The track spans 40% to 60% of that height; e.g. h 240 px gives startY 96, endY 144,
        // trackHeight 48 and an end radius of 24.
        startY = h * 0.4f;
        endX = w - padding;
        endY = h * 0.6f;
        trackWidth = endX - startX;
        trackHeight = endY - startY;

        trackPath.reset();
        trackPath.addRoundRect(startX, startY, endX, endY, trackHeight / 2, trackHeight / 2, Path.Direction.CCW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        thumbX = event.getX();
        // Example: padding 5, trackWidth 300 and touch x 80 give (80 - 5) / 300 = 0.25; points
        // outside the track clamp to 0 or 1.
        value = (thumbX - padding) / (trackWidth);
        if (value < 0)
            value = 0;
        if (value > 1)
            value = 1.0f;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no listener a press returns without redrawing; a later move event still
                // redraws the thumb.
                if (listener == null)
                    return true;
                listener.onStartTracking();
                listener.onProgressChanged(thumbX, value, true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null)
                    listener.onProgressChanged(thumbX, value, true);
                break;
            // Release and any other action return before invalidate, so they trigger no redraw
            // here.
            case MotionEvent.ACTION_UP:
                if (listener != null)
                    listener.onStopTracking(value);
                return true;
            default:
                return true;
        }

        invalidate();
        return true;
    }
}
