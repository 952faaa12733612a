/*
 * Draws a shape picker tile: a shaded square on the left with the current shape inside it, and a
 * small downward triangle centred in whatever width remains to the right. onSizeChanged computes
 * all the rectangles, the gradient and the triangle path from the view's size, and onDraw only
 * paints them, so nothing is drawn in the right place before the first layout. setCurrShape swaps
 * the shape inside the tile and redraws; the stored listener is only kept here.
 */
package com.android.stickerLib.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

public class ShapeChoiceId extends View {
    public shapeChangeEvent changeListener;
    public RectF indicatorArea = new RectF();
    public Paint pnt2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint pnt3 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF shapeArea = new RectF();
    public RectF shapeArea1 = new RectF();
    public Paint pnt4;
    public Path indicatorPath;
    /**
     * Field initializers run after super(context), so getResources() is already usable at this
     * point.
     */
    public float shapeAreaPadding = dpToPixels(2);
    public BoundedShape currentShape;

    public ShapeChoiceId(Context context, BoundedShape.ShapeLabel currShape) {
        super(context);
        pnt3.setColor(Color.parseColor("#575757"));
        pnt4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        pnt4.setColor(Color.parseColor("#4a8eab"));
        pnt4.setAlpha(190);
        indicatorPath = new Path();
        currentShape = new BoundedShape(currShape, true);

        setClickable(true);
    }

    public float dist(float x, float y, float x1, float y2) {
        return (float) Math.sqrt(((x - x1) * (x - x1)) + (y - y2) * (y - y2));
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
        if (shapeArea != null) {
            canvas.drawRect(shapeArea, pnt2);
        }
        // The triangle is drawn only when the view is wider than the square tile; otherwise
        // indicatorArea has zero or negative width.
        if (indicatorArea != null && indicatorArea.width() > 0) {
            canvas.drawPath(indicatorPath, pnt3);
        }

        canvas.drawPath(currentShape.getPath(shapeArea1), pnt4);


    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tile is a square as tall as the view, pinned to the left edge; with height 100px and
        // 4px padding it becomes (4,4,96,96).
        shapeArea.set(0, 0, getHeight(), getHeight());
        shapeArea.inset(shapeAreaPadding, shapeAreaPadding);
        // The gradient radius is the distance from the tile centre to the view origin, e.g. centre
        // (50,50) gives about 70.7px.
        pnt2.setShader(new RadialGradient(shapeArea.centerX(), shapeArea.centerY(), dist(shapeArea.centerX(), shapeArea.centerY(), 0, 0), Color.parseColor("#f0f0f0"), Color.parseColor("#d2d2d2"), Shader.TileMode.CLAMP));

        shapeArea1.set(shapeArea);
        // The shape preview is inset further, three paddings sideways and two vertically:
        // (4,4,96,96) with 4px padding gives (16,12,84,88).
        shapeArea1.inset(3 * shapeAreaPadding, 2 * shapeAreaPadding);
        indicatorArea.set(shapeArea.right, 0, getWidth(), getHeight());
        indicatorPath.reset();
        // The triangle is three fifths of the indicator width and three quarters as tall as it is
        // wide: a 50px indicator gives 30 by 22.5.
        float triangle_width = indicatorArea.width() / 5 * 3;
        float triangle_height = triangle_width / 4 * 3;
        indicatorPath.moveTo(0, 0);
        indicatorPath.lineTo(triangle_width, 0);
        indicatorPath.lineTo(triangle_width / 2, triangle_height);
        indicatorPath.close();

        // The triangle is built at the origin and then shifted so its box is centred in
        // indicatorArea.
        indicatorPath.offset(indicatorArea.centerX() - triangle_width / 2, indicatorArea.centerY() - triangle_height / 2);
    }

    public void setChangeListener(shapeChangeEvent changeListener) {
        this.changeListener = changeListener;
    }

    public void setCurrShape(BoundedShape.ShapeLabel currShapeLabel) {
        currentShape.setShape(currShapeLabel);
        invalidate();
    }

    public interface shapeChangeEvent {
        void onShapeChanged(BoundedShape.ShapeLabel newShape);
    }
}
