// Stand-in for Android Target Tooltip (it.sephiroth.android.library.xtooltip, not served by Maven): Tooltip.
// A plain PopupWindow holding a TextView, placed above or below its anchor.
package it.sephiroth.android.library.xtooltip;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {
    private final Context context;
    private final View anchor;
    private final int xOffset;
    private final int yOffset;
    private final CharSequence text;
    private final int styleId;
    private PopupWindow popup;

    private Tooltip(Builder builder) {
        context = builder.context;
        anchor = builder.anchor;
        xOffset = builder.xOffset;
        yOffset = builder.yOffset;
        text = builder.text;
        styleId = builder.styleId;
    }

    public boolean isShown() {
        return popup != null && popup.isShowing();
    }

    /** parent gives the window to show in; fitToScreen keeps the whole tooltip on the screen. */
    public void show(View parent, Gravity gravity, boolean fitToScreen) {
        TextView textView = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(2 * pad, pad, 2 * pad, pad);
        textView.setBackgroundColor(0xE6333333);
        textView.setTextColor(Color.WHITE);
        textView.setTextAppearance(context, styleId);
        textView.setText(text);

        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        textView.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + xOffset + (anchor.getWidth() - width) / 2;
        int y = location[1] + yOffset + (gravity == Gravity.TOP ? -height : anchor.getHeight());
        if (fitToScreen) {
            x = Math.max(0, Math.min(x, screen.widthPixels - width));
            y = Math.max(0, Math.min(y, screen.heightPixels - height));
        }
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, x, y);
    }

    public void hide() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public enum Gravity {
        TOP, BOTTOM
    }

    public static class Animation {
        public static final Animation SLOW = new Animation();
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int xOffset;
        private int yOffset;
        private CharSequence text;
        private int styleId;

        public Builder(Context context) {
            this.context = context;
        }

        /** The tooltip is placed once when shown; follow (track the anchor's moves) is not done. */
        public Builder anchor(View view, int xoff, int yoff, boolean follow) {
            anchor = view;
            xOffset = xoff;
            yOffset = yoff;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** The style's text appearance (colour, size) is applied to the tooltip text. */
        public Builder styleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        /** The plain popup draws no arrow. */
        public Builder arrow(boolean arrow) {
            return this;
        }

        /** The plain popup draws no overlay on the anchor. */
        public Builder overlay(boolean overlay) {
            return this;
        }

        /** The plain popup does not float. */
        public Builder floatingAnimation(Animation animation) {
            return this;
        }

        /** See ClosePolicy: the popup closes only through hide(). */
        public Builder closePolicy(ClosePolicy policy) {
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
