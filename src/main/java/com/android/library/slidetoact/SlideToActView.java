package com.android.library.slidetoact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track with a round knob at its start. Dragging the knob to the end completes the slide; letting
 * go earlier sends it back. A click (accessibility) completes it too. Each outcome reports its
 * start and then its end to the listener; once complete, the view takes no more touches.
 */
public class SlideToActView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The knob's left edge, from 0 to maxPosition(). */
    private float mPosition = 0;
    private float mDownX, mDownPosition;
    private boolean mDragging = false, mCompleted = false;
    private OnSlideToActAnimationEventListener mListener;

    public SlideToActView(Context context) {
        this(context, null);
    }

    public SlideToActView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.DKGRAY);
        mKnobPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    public void setOnSlideToActAnimationEventListener(OnSlideToActAnimationEventListener listener) {
        mListener = listener;
    }

    /** The knob is a circle as wide as the view is high. */
    private float maxPosition() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (56 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, mTrackPaint);
        canvas.drawCircle(mPosition + h / 2, h / 2, h / 2 - h / 10, mKnobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCompleted) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the knob starts a slide.
                if (event.getX() < mPosition || event.getX() > mPosition + getHeight()) {
                    return false;
                }
                mDragging = true;
                mDownX = event.getX();
                mDownPosition = mPosition;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mPosition = Math.max(0, Math.min(maxPosition(), mDownPosition + event.getX() - mDownX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mPosition >= maxPosition()) {
                        complete();
                    } else {
                        reset();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!mCompleted) {
            complete();
        }
        return true;
    }

    /** Reports the fraction of the track the knob had covered, then moves it to the end. */
    private void complete() {
        mCompleted = true;
        float threshold = maxPosition() > 0 ? mPosition / maxPosition() : 1f;
        if (mListener != null) {
            mListener.onSlideCompleteAnimationStarted(this, threshold);
        }
        mPosition = maxPosition();
        invalidate();
        if (mListener != null) {
            mListener.onSlideCompleteAnimationEnded(this);
        }
    }

    /** Sends the knob back to the start, and the view takes touches again. */
    public void resetSlider() {
        mCompleted = false;
        reset();
    }

    private void reset() {
        if (mListener != null) {
            mListener.onSlideResetAnimationStarted(this);
        }
        mPosition = 0;
        invalidate();
        if (mListener != null) {
            mListener.onSlideResetAnimationEnded(this);
        }
    }

    public interface OnSlideToActAnimationEventListener {
        void onSlideCompleteAnimationStarted(SlideToActView view, float threshold);

        void onSlideCompleteAnimationEnded(SlideToActView view);

        void onSlideResetAnimationStarted(SlideToActView view);

        void onSlideResetAnimationEnded(SlideToActView view);
    }
}
