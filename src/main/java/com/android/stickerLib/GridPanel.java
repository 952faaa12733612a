package com.android.stickerLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Overlay that draws the vertical and horizontal centre lines of the canvas. A line an object is
 * snapped to is drawn highlighted until the touch ends. Whether snapping is on is kept here too,
 * apart from the visibility, so snapping also works while the lines are hidden.
 */
public class GridPanel extends View {

    public boolean snap = false;
    public boolean guideX = false;
    public boolean guideY = false;
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridPanel(Context context) {
        super(context);
        linePaint.setColor(Color.argb(140, 255, 255, 255));
        linePaint.setStrokeWidth(commonFuncs.dpToPx(1));
        guidePaint.setColor(Color.argb(255, 255, 64, 129));
        guidePaint.setStrokeWidth(commonFuncs.dpToPx(2));
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
    }

    public boolean isSnap() {
        return snap;
    }

    /**
     * guideX marks the vertical centre line as snapped to, guideY the horizontal one.
     */
    public void setGuides(boolean guideX, boolean guideY) {
        if (this.guideX != guideX || this.guideY != guideY) {
            this.guideX = guideX;
            this.guideY = guideY;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(centerX, 0, centerX, getHeight(), guideX ? guidePaint : linePaint);
        canvas.drawLine(0, centerY, getWidth(), centerY, guideY ? guidePaint : linePaint);
    }
}
