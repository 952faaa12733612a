// Stand-in for ShadowLayout (com.henley.shadowlayout, not served by Maven): ShadowLayout.
// A plain FrameLayout: it lays out its children but draws no shadow.
package com.henley.shadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No shadow is drawn, so the size is not used. */
    public void setShadowRadius(float shadowRadius) {
    }

    /** No shadow is drawn, so the offset is not used. */
    public void setShadowDy(float shadowDy) {
    }
}
