package com.android.stickerLib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Button that shows whether zoom mode is on through its activated state, so its drawable can
 * use a state list.
 */
public class ZoomButton extends AppCompatImageView {

    public ZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomOn(boolean zoomOn) {
        setActivated(zoomOn);
    }
}
