package com.android.stickerLib;

import android.graphics.PointF;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * What the editor's objects need to know about the canvas: its size (now, at the last resize and
 * before it), the zoom, and snapping to the canvas centre lines and edges.
 */
public class displayInfo {

    public static final float SNAP_DISTANCE_DP = 8;

    public FrameLayout workingArea;
    public ZoomWidget zoomWidget;
    public textContainer textContain;
    public BackgroundImageHolder bgLayout;
    public GridPanel gridPanel;
    public ScrollView layerHolderScroll;
    public int mWidth;
    public int mHeight;
    public int mPreWidth;
    public int mPreHeight;

    public displayInfo(FrameLayout workingArea, ZoomWidget zoomWidget) {
        this.workingArea = workingArea;
        this.zoomWidget = zoomWidget;
        mWidth = mPreWidth = workingArea.getWidth();
        mHeight = mPreHeight = workingArea.getHeight();
    }

    public void setTextContain(textContainer textContain) {
        this.textContain = textContain;
    }

    public textContainer getTextContain() {
        return textContain;
    }

    public void setBgLayout(BackgroundImageHolder bgLayout) {
        this.bgLayout = bgLayout;
    }

    public void setGridPanel(GridPanel gridPanel) {
        this.gridPanel = gridPanel;
    }

    public ScrollView getLayerHolderScroll() {
        return layerHolderScroll;
    }

    /**
     * The canvas size as it is laid out right now.
     */
    public int getContainerWidth() {
        return workingArea.getWidth();
    }

    public int getContainerHeight() {
        return workingArea.getHeight();
    }

    /**
     * The canvas size recorded at the last resize.
     */
    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    /**
     * The canvas size before the resize, which objects scale their saved geometry from.
     */
    public int getmPreWidth() {
        return mPreWidth;
    }

    public int getmPreHeight() {
        return mPreHeight;
    }

    public void setmPreWidth(int mPreWidth) {
        this.mPreWidth = mPreWidth;
    }

    public void setmPreHeight(int mPreHeight) {
        this.mPreHeight = mPreHeight;
    }

    public float getZoomFactor() {
        return zoomWidget != null ? zoomWidget.getZoomFactor() : 1f;
    }

    /**
     * The canvas point shown at the top-left of the visible area.
     */
    public PointF getViewOrigin() {
        return zoomWidget != null ? zoomWidget.getViewOrigin() : new PointF(0, 0);
    }

    /**
     * False while the canvas has no size yet.
     */
    public boolean safetyCheck() {
        return workingArea.getWidth() > 0 && workingArea.getHeight() > 0;
    }

    public boolean snapEnabled() {
        return gridPanel != null && gridPanel.isSnap();
    }

    public float snapPosX(float x, boolean center) {
        return snapPosX(x, 0, center);
    }

    public float snapPosY(float y, boolean center) {
        return snapPosY(y, 0, center);
    }

    /**
     * x is the left edge of an object half wide (0 for a point). Near the canvas centre line the
     * object's middle is put on it and the line is highlighted. Unless center is set, a point near
     * a canvas edge is also put on that edge.
     */
    public float snapPosX(float x, float half, boolean center) {
        if (!snapEnabled()) {
            return x;
        }
        float middle = getContainerWidth() / 2f - half;
        boolean onMiddle = Math.abs(x - middle) <= snapReach();
        gridPanel.setGuides(onMiddle, gridPanel.guideY);
        return onMiddle ? middle : snapToEdges(x, getContainerWidth(), center);
    }

    public float snapPosY(float y, float half, boolean center) {
        if (!snapEnabled()) {
            return y;
        }
        float middle = getContainerHeight() / 2f - half;
        boolean onMiddle = Math.abs(y - middle) <= snapReach();
        gridPanel.setGuides(gridPanel.guideX, onMiddle);
        return onMiddle ? middle : snapToEdges(y, getContainerHeight(), center);
    }

    private float snapToEdges(float pos, int size, boolean center) {
        if (!center && Math.abs(pos) <= snapReach()) {
            return 0;
        }
        if (!center && Math.abs(pos - size) <= snapReach()) {
            return size;
        }
        return pos;
    }

    /**
     * The reach is in screen pixels, so it shrinks on the canvas when zoomed in.
     */
    private float snapReach() {
        return commonFuncs.dpToPx(SNAP_DISTANCE_DP) / getZoomFactor();
    }

    /**
     * The touch ended: the snap highlight goes off.
     */
    public void motionActionUp() {
        if (gridPanel != null) {
            gridPanel.setGuides(false, false);
        }
    }
}
