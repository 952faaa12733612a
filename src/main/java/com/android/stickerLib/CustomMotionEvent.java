/*
 * Takes a snapshot of a MotionEvent for a given View: the action, pointer count, raw and event
 * coordinates, and relX/relY, the touch point rewritten in the view's own unrotated frame.
 * updateWith fills every field and can be called again to reuse the object. The no-arg constructor
 * leaves all fields zero and motionEvent null until then. getX(int) and getY(int) read through to
 * the kept MotionEvent.
 */
package com.android.stickerLib;

import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("ALL")
public class CustomMotionEvent {


    public int action;
    public int actionMasked;
    public int PointerCount;
    public float rawX;
    public float rawY;
    public MotionEvent motionEvent;

    public float getX() {
        return X;
    }

    public float getY() {
        return Y;
    }

    public float X;
    public float Y;
    public float relX;
    public float relY;
    public View mView;


    public CustomMotionEvent() {
    }

    public CustomMotionEvent(MotionEvent event, View v) {
        updateWith(v, event);
    }


    public int getAction() {
        return action;
    }

    public int getActionMasked() {
        return actionMasked;
    }

    public int getPointerCount() {
        return PointerCount;
    }

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }

    public float getRelX() {
        return relX;
    }

    public float getRelY() {
        return relY;
    }

    public View getView() {
        return mView;
    }

    public void updateWith(View v, MotionEvent event) {
        motionEvent = event;
        rawX = event.getRawX();
        rawY = event.getRawY();
        action = event.getAction();
        actionMasked = event.getActionMasked();

        // The view's own x/y position is subtracted from the event coordinates.
        relX = event.getX() - v.getX();
        relY = event.getY() - v.getY();
        PointerCount = event.getPointerCount();

        X = event.getX();
        Y = event.getY();

        // Set view
        mView = v;
        // Rotation in degrees; at zero, relX/relY stay as they are.
        double angle = mView.getRotation();

        if (angle != 0) {

            // Angle from view to local coordinates
            angle = Math.toRadians(-angle);
            double cos_angle = Math.cos(angle);
            double sin_angle = Math.sin(angle);

            // Rotation point
            float pivot_x = mView.getPivotX();
            float pivot_y = mView.getPivotY();
            double  dx2 = relX - pivot_x;
            double dy2 = relY  - pivot_y;

            // Real local coordinates adjusted
            relX = (float) (pivot_x + (dx2 * cos_angle - dy2 * sin_angle));
            relY = (float) (pivot_y + (dx2 * sin_angle + dy2 * cos_angle));
        }
    }

    /**
     * If the lookup throws, for example with a null motionEvent or a bad index, the stack trace is
     * printed and the primary X is returned.
     */
    public float getX(int pointerIndex) {
        try {
            return motionEvent.getX(pointerIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return X;
        }
    }

    public float getY(int pointerIndex) {
        try {
            return motionEvent.getY(pointerIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return Y;
        }
    }
}
