/*
 * Draws a clickable button showing one shape: the shape is painted once shifted 3dp down in a
 * shadow colour, then again in place in the main colour on top. onSizeChanged sets the drawing
 * area to the view bounds inset by 10dp on every side, and onDraw asks the shape for its path
 * within that area.
 */
package com.android.stickerLib.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import com.android.productcut.R;

public class ShapePreviewButton extends View {
    public Paint pnt;
    public Paint pnt1;
    public RectF area;
    public int shapeId = 0;
    public BoundedShape currentShape;

    public ShapePreviewButton(Context context, BoundedShape.ShapeLabel shapelabel) {
        super(context);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.lgrey_flat_button_style));

        setClickable(true);
        this.shapeId = shapeId;
        pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pnt.setColor(Color.parseColor("#c7c7c8"));

        pnt1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        pnt1.setColor(Color.parseColor("#37a56f"));

        area = new RectF();
        currentShape = new BoundedShape(shapelabel, true);
    }

    /**
     * dp to pixels
     */
    public float dpToPixels(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //We construct the current shape Path
        Path shapePath = currentShape.getPath(area);
        // Save and restore confine the 3dp translation to the shadow copy, so the second drawPath
        // lands at the original position.
        canvas.save();
        canvas.translate(0, dpToPixels(3));
        canvas.drawPath(shapePath, pnt);
        canvas.restore();
        canvas.drawPath(shapePath, pnt1);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        area.set(0, 0, w, h);
        area.inset(dpToPixels(10), dpToPixels(10));

    }
}
