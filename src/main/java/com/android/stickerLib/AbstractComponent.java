package com.android.stickerLib;

import android.content.Context;
import android.view.View;

// Basic abstract class for sticker view elements.
public abstract class AbstractComponent extends View {

    // 회전 각도를 고정할 기준 방향들
    public static final int[] snapNear = new int[] {0, 90, 180, -180, -90};

    public OnHandleResize resizeListener;
    public OnHandleRotate rotationListener;

    public AbstractComponent(Context context) {
        super(context);
    }

    /**
     * Drops both callbacks, so no further resize or rotation events are reported until new
     * listeners are set.
     */
    public void clearListeners() {
        resizeListener = null;
        rotationListener = null;
    }

    public abstract boolean OnCustomTouchEvent(CustomMotionEvent event);

    public void setResizeListener(OnHandleResize listener) {
        resizeListener = listener;
    }

    public void setRotationListener(OnHandleRotate listener){
        rotationListener = listener;
    }

    // 회전 각도가 기준 방향과 3도 이내면 그 방향으로 고정
    public int snapAngle(int rot) {
        // Returns the first entry within 3 degrees inclusive. 92 snaps to 90, 181 to 180 and -179
        // to -180, while 95 comes back unchanged.
        for (int entry : snapNear) {
            if (Math.abs(rot - entry) <= 3) {
                return entry;
            }
        }
        return rot;
    }

    public interface OnHandleResize {
        // A View becomes bigger or smaller when scaling.
        void resized();
    }

    public interface OnHandleRotate {
        // A View has rotated, get the current rotation angle.
        void rotated(int rot);
    }
}
