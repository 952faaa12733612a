package com.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout whose rows can be reordered by dragging each row's handle. When the
 * dragged row's middle passes the middle of its neighbour, the two change places and the listener
 * gets the dragged row and the neighbour with their positions before the swap.
 */
public class DragLinearLayout extends LinearLayout {
    private OnViewSwapListener swapListener;
    private View draggedView;
    private float lastRawY;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSwapListener(OnViewSwapListener swapListener) {
        this.swapListener = swapListener;
    }

    /**
     * Adds child as the last row; dragging handle (a view inside child) moves it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addDragView(final View child, View handle) {
        addView(child);
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(child, event);
            }
        });
    }

    public void removeDragView(View child) {
        removeView(child);
    }

    private boolean onHandleTouch(View child, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedView = child;
                lastRawY = event.getRawY();
                // Keeps a scrolling parent or the bottom sheet from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedView != child) {
                    return false;
                }
                child.setTranslationY(child.getTranslationY() + event.getRawY() - lastRawY);
                lastRawY = event.getRawY();
                swapIfPassed(child);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                child.setTranslationY(0);
                draggedView = null;
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the neighbour rather than the dragged row, so the row under the finger keeps its touch.
     * Waits for the layout of the previous swap before testing again.
     */
    private void swapIfPassed(View child) {
        if (isLayoutRequested()) {
            return;
        }
        int position = indexOfChild(child);
        float middle = child.getTop() + child.getTranslationY() + child.getHeight() / 2f;
        View next = getChildAt(position + 1);
        View previous = getChildAt(position - 1);
        View other;
        if (next != null && middle > next.getTop() + next.getHeight() / 2f) {
            other = next;
        } else if (previous != null && middle < previous.getTop() + previous.getHeight() / 2f) {
            other = previous;
        } else {
            return;
        }
        int otherPosition = indexOfChild(other);
        removeView(other);
        addView(other, position);
        if (swapListener != null) {
            swapListener.onSwap(child, position, other, otherPosition);
        }
    }

    /**
     * A swap moves the dragged row's top; its translation takes back the same distance so it stays
     * under the finger.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int topBefore = draggedView != null ? draggedView.getTop() : 0;
        super.onLayout(changed, l, t, r, b);
        if (draggedView != null) {
            draggedView.setTranslationY(draggedView.getTranslationY() - (draggedView.getTop() - topBefore));
        }
    }

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }
}
