// Stand-in for HappyBubble (com.xujiaji.happybubble, not served by Maven): BubbleDialog.
// A plain dialog showing the added view just below the clicked view.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {
    private View clickedView;
    private boolean calBar;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    /** No dimming and no window background behind the content. */
    public BubbleDialog setTransParentBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    public BubbleDialog addContentView(View view) {
        setContentView(view);
        return this;
    }

    /** true: the clicked view's screen position is taken less the status bar above the window. */
    public BubbleDialog calBar(boolean calBar) {
        this.calBar = calBar;
        return this;
    }

    @Override
    public void show() {
        if (clickedView != null) {
            int[] location = new int[2];
            clickedView.getLocationOnScreen(location);
            int bar = 0;
            if (calBar) {
                Rect frame = new Rect();
                clickedView.getWindowVisibleDisplayFrame(frame);
                bar = frame.top;
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            params.y = location[1] + clickedView.getHeight() - bar;
            getWindow().setAttributes(params);
        }
        super.show();
    }
}
