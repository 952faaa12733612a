package com.android.stickerLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Overlay grid that splits the canvas into thirds each way, as a guide for placing objects.
 * toggle shows or hides it.
 */
public class SnapGridPanel extends View {

    public static final int DIVISIONS = 3;
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SnapGridPanel(Context context) {
        super(context);
        linePaint.setColor(Color.argb(140, 255, 255, 255));
        linePaint.setStrokeWidth(commonFuncs.dpToPx(1));
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 1; i < DIVISIONS; i++) {
            float x = getWidth() * i / (float) DIVISIONS;
            float y = getHeight() * i / (float) DIVISIONS;
            canvas.drawLine(x, 0, x, getHeight(), linePaint);
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
    }
}
