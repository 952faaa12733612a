/*
 * Interactive editor view for one bounded shape: it keeps the shape in an absolute pixel rectangle
 * (bounds), draws it with fill, optional stroke, blur and rounded corners, and lets the user
 * resize it by handles or drag it. Handles are stored as relative points from 0 to 1 and mapped
 * into bounds on each use. Touch down picks the handle under the finger, move resizes or moves
 * bounds with snapping through the editor helper, and up clears the pick. toBundle and fromBundle
 * save and restore the state with bounds as percentages of the container, and isRendering hides
 * the editing frame when drawing to a bitmap.
 */
package com.android.stickerLib.shape;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.android.productcut.EditorActivity;
import com.android.stickerLib.GradientMaker;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.commonFuncs;
import com.android.stickerLib.shapes.FillInfo;

import java.util.ArrayList;

public class ShapesCreator extends View {
    public int stroke_blur;
    public BoundedShape shapeObject;
    public ArrayList<PointF> HandlesActive = new ArrayList<>();
    public RectF bounds;
    public int alpha = 255;
    public int touchRadius = commonFuncs.dpToPxInt(18);
    public PointF currentlyDraggedPoint = null;
    public float dX = 0, dY = 0;
    public ShapeComponent editShapeReference = null;
    public boolean isRendering = false;
    public int minDim = 3;
    public FillInfo fillInfo;
    public boolean changedGeometry;
    public float previousX = 0, previousY = 0;
    public Paint pnt;
    public Paint shapePaint;
    public Paint strokePaint;
    public Paint pntHandles;
    public int stroke_alpha = 255;

    public ShapesCreator(Context context) {
        super(context);
        // Software layer so the BlurMaskFilter set on the stroke in drawShape is rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);


        pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pnt.setStyle(Paint.Style.STROKE);
        // Dashed frame around bounds: 10dp dashes with 10dp gaps.
        pnt.setPathEffect(new DashPathEffect(new float[]{commonFuncs.dpToPxInt(10), commonFuncs.dpToPxInt(10)}, 0));
        pnt.setStrokeWidth(commonFuncs.dpToPxInt(2));
        pnt.setColor(Color.DKGRAY);
        pnt.setAlpha(200);

        pntHandles = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntHandles.setColor(Color.DKGRAY);
        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        fillInfo = new FillInfo();


        // restoreStyles runs before any shape exists, which is why it null-checks shapeObject.
        restoreStyles();


    }

    /**
     * Rebuilds the relative handle list from the shape's activeHandles flags, edge midpoints first
     * and corners after; the order matters because updateCurrentlyDraggedPoint takes the first
     * handle in range.
     */
    private void updateAvailableHandlesPos() {
        if (shapeObject == null) return;
        HandlesActive.clear();
        if (shapeObject.activeHandles.active_H0) {
            HandlesActive.add(new PointF(.5f, 0f));

        }
        if (shapeObject.activeHandles.active_1H) {
            HandlesActive.add(new PointF(1f, 0.5f));

        }
        if (shapeObject.activeHandles.active_H1) {
            HandlesActive.add(new PointF(.5f, 1f));

        }
        if (shapeObject.activeHandles.active_0H) {
            HandlesActive.add(new PointF(0f, 0.5f));

        }
        if (shapeObject.activeHandles.active_00) {
            HandlesActive.add(new PointF(0f, 0f));

        }
        if (shapeObject.activeHandles.active_10) {
            HandlesActive.add(new PointF(1f, 0f));

        }
        if (shapeObject.activeHandles.active_11) {
            HandlesActive.add(new PointF(1f, 1f));

        }
        if (shapeObject.activeHandles.active_01) {
            HandlesActive.add(new PointF(0f, 1f));

        }
    }

    /**
     * With shape and bounds null, onDraw and onTouchEvent return early; the component being edited
     * is made visible again.
     */
    public void clearMe() {
        shapeObject = null;
        bounds = null;
        if (editShapeReference != null)
            editShapeReference.unhideTemp();
        editShapeReference = null;
    }

    public float dist(PointF pnt1, PointF pnt2) {
        return (float) Math.sqrt(((pnt1.x - pnt2.x) * (pnt1.x - pnt2.x)) + ((pnt1.y - pnt2.y) * (pnt1.y - pnt2.y)));
    }

    public void drawAvailableHandles(Canvas canvas, Paint pntHandles) {
        for (PointF handle : HandlesActive) {

            PointF se = getAbsolutePoint(handle);

            float xu = se.x, yu = se.y;
            int relSize = touchRadius;

            // Midpoint handles are drawn at a third of touchRadius and corners at half, with
            // integer division: a 36px radius gives 12px and 18px.
            int shrink = 3;
            //{ 0,0 } , {1,0},{0,1},{1,1}
            if (handle.x != 0.5f && handle.y != 0.5f)
                shrink = 2;

            //we also update the scale markers as well
            canvas.drawCircle(xu, yu, relSize / shrink, pntHandles);


        }
    }

    public void drawShape(Canvas canvas) {

        // Nothing is drawn until both a shape and its bounds exist.
        if (shapeObject == null || bounds == null) return;
        Path shapePath = shapeObject.getPath(bounds);
        // A zero stroke width skips the stroke; when it is drawn, it goes first so the fill
        // painted afterwards covers its inner half.
        if (fillInfo.getStroke_width() != 0) {
            fillInfo.applyCapOnPaint(strokePaint);


            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(fillInfo.getStroke_width());
            // The same corner radius is used for stroke and fill so both outlines match.
            strokePaint.setPathEffect(new CornerPathEffect(shapeObject.rect_roundedCorners));
            strokePaint.setShader(fillInfo.getStroke_type() == ShapeComponent.FILL_TYPE_GRADIENT ? fillInfo.getStroke_gradient().getShader(bounds) : null);

            strokePaint.setColor(fillInfo.getStroke_color());
            // setColor also sets alpha from the colour, so the stroke alpha must be applied after
            // it.
            strokePaint.setAlpha(stroke_alpha);


            strokePaint.setMaskFilter(stroke_blur != 0 ? new BlurMaskFilter(stroke_blur, BlurMaskFilter.Blur.NORMAL) : null);

            canvas.drawPath(shapePath, strokePaint);

        }
        // With a gradient fill the shader is built for the current bounds and overrides the plain
        // colour.
        shapePaint.setShader(fillInfo.getFill_type() == ShapeComponent.FILL_TYPE_GRADIENT ? fillInfo.getFill_gradient().getShader(bounds) : null);
        shapePaint.setColor(fillInfo.getFill_color());
        CornerPathEffect cornerEffect = new CornerPathEffect(shapeObject.rect_roundedCorners);
        shapePaint.setPathEffect(cornerEffect);
        shapePaint.setAlpha(alpha);


        canvas.drawPath(shapePath, shapePaint);

    }

    /**
     * Restores state written by toBundle; a missing or unknown shape name falls back to rect.
     */
    public void fromBundle(Bundle obj) {
        if (obj == null) return;
        BoundedShape.ShapeLabel shapeLabel;
        //restore shape
        try {
            shapeLabel = BoundedShape.ShapeLabel.valueOf(obj.getString("mfp2JbFB"));
        } catch (Exception ex) {
            shapeLabel = BoundedShape.ShapeLabel.rect;
        }
        // setShape replaces shapeObject and keeps current styles and bounds; the corner radius is
        // set after it below, because the new shape would otherwise lose it.
        setShape(shapeLabel, false, false);

        ArrayList<String> tmp = obj.getStringArrayList("vCScn1x");
        // Converts stored percentages back to pixels of the current container, the reverse of
        // toBundle.
        bounds = commonFuncs.absolutePortionF(commonFuncs.arrToRectF(tmp), EditorActivity.helperClass.getContainerWidth(), EditorActivity.helperClass.getContainerHeight());
        Bundle tmp1 = obj.getBundle("mrdCt2Pon");
        fillInfo.fromBundle(tmp1);
        alpha = obj.getInt("3GsP", 255);
        stroke_alpha = obj.getInt("3JaWTe", 255);
        // A missing blur key reads as 0, meaning no blur.
        stroke_blur = obj.getInt("UTRQ");
        shapeObject.rect_roundedCorners = obj.getInt("2Xskb7");

        invalidate();
    }

    /**
     * Maps a relative handle to pixels: (1,0.5) on bounds (10,20,110,220) gives (110,120).
     */
    public PointF getAbsolutePoint(PointF r) {

        float x = bounds.left + bounds.width() * r.x;
        float y = bounds.top + bounds.height() * r.y;

        return new PointF(x, y);
    }

    public Rect getBoundingBox() {
        if (bounds == null) return null;
        // Rounds bounds outward to whole pixels, then grows it by half the stroke width plus blur
        // plus one: bounds (10.3,20.7,100.2,50) with stroke 6 and no blur gives (6,16,105,54).
        Rect rectBB = new Rect((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
        rectBB.inset((fillInfo.getStroke_width() / 2 + stroke_blur + 1) * -1, (fillInfo.getStroke_width() / 2 + stroke_blur + 1) * -1);
        return rectBB;
    }

    /**
     * Requires a shape to be set.
     */
    public int getRadius() {
        return shapeObject.rect_roundedCorners;
    }


    /**
     * Restores the component given to prepareEdit if it carries saved data; otherwise starts a
     * default-styled rect whose bounds are set after layout.
     */
    public void init() {
        setVisibility(View.VISIBLE);
        if (editShapeReference != null && editShapeReference.shapeDataBundle != null)

            fromBundle(editShapeReference.shapeDataBundle);
        else {

            setShape(BoundedShape.ShapeLabel.rect, true, true);
        }
        // Reset here so only later touch moves mark the geometry as changed.
        changedGeometry = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bounds == null || shapeObject == null) return;

        drawShape(canvas);
        // During bitmap rendering the dashed frame and handles are left out so only the shape is
        // captured.
        if (!isRendering) {
            canvas.drawRect(bounds, pnt);
            //we draw available handles  -> by handles Pos Array (in relative coords):
            drawAvailableHandles(canvas, pntHandles);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when there is nothing to edit.
        if (bounds == null || shapeObject == null) return true;
        PointF coords = new PointF(event.getX(), event.getY());


        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //for the drag and drop
                dX = 0;
                dY = 0;
                previousX = event.getX();
                previousY = event.getY();

                // Chooses the handle under the finger; null means the move will drag the whole
                // shape.
                updateCurrentlyDraggedPoint(coords);


                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event, not from the touch down.
                dX = event.getX() - previousX;
                dY = event.getY() - previousY;
                previousX = event.getX();
                previousY = event.getY();
                //we keep the opposite point fixed
                //--- IF user chose non corner Handle
                //ELSE user chose Corner handle


                //if user chose the corner we keep the opposite corner fixed
                PointF currentlyDragged = currentlyDraggedPoint;
                changedGeometry = true;
                if (currentlyDragged != null) {
                    // A handle on the left edge keeps the right edge fixed, one on the top edge
                    // keeps the bottom fixed; midpoint handles at 0.5 anchor neither.
                    boolean anchor_Right = currentlyDraggedPoint.x == 0;
                    boolean anchor_Bottom = currentlyDraggedPoint.y == 0;

                    float x = EditorActivity.helperClass.snapPosX(event.getX(), false), y = EditorActivity.helperClass.snapPosY(event.getY(), false);
                    // Size is measured from the fixed edge to the snapped finger and clamped to
                    // minDim, so crossing the opposite edge collapses the shape to 3px instead of
                    // flipping it: right 300 and finger at 120 gives width 180.
                    float newWidth = Math.max(minDim, anchor_Right ? bounds.right - x : x - bounds.left);
                    float newHeight = Math.max(minDim, (anchor_Bottom ? bounds.bottom - y : y - bounds.top));
                    // Top and bottom midpoint handles change only the height.
                    if (currentlyDragged.x == 0.5f) {
                        //middle Horizontal:
                        bounds.top = anchor_Bottom ? bounds.bottom - newHeight : bounds.top;
                        // Top is computed first from the old bottom; when the bottom moves, top is
                        // kept and bottom follows from it.
                        bounds.bottom = anchor_Bottom ? bounds.bottom : bounds.top + newHeight;
                    } else if (currentlyDragged.y == 0.5f) {
                        //middle Vertical:
                        bounds.right = anchor_Right ? bounds.right : bounds.left + newWidth;
                        bounds.left = anchor_Right ? bounds.right - newWidth : bounds.left;


                    } else {
                        //corners:

                        float oldWidth = bounds.width();
                        float oldHeight = bounds.height();
                        // Corners keep the aspect ratio by taking the smaller scale: a 200 by 100
                        // box pulled to 300 by 120 scales by 1.2 to 240 by 120.
                        float scale = Math.min(newWidth / oldWidth, newHeight / oldHeight);
                        newWidth = oldWidth * scale;
                        newHeight = oldHeight * scale;
                        // Far edges are set from the current near edges first, then near edges are
                        // derived from the possibly fixed far edges.
                        bounds.right = anchor_Right ? bounds.right : bounds.left + newWidth;
                        bounds.bottom = anchor_Bottom ? bounds.bottom : bounds.top + newHeight;

                        bounds.left = anchor_Right ? bounds.right - newWidth : bounds.left;
                        bounds.top = anchor_Bottom ? bounds.bottom - newHeight : bounds.top;


                    }


                } else {
                    //no handle currently dragged -> we move the shape to user's coords
                    bounds.offset(dX, dY);
                    bounds.offsetTo(EditorActivity.helperClass.snapPosX(bounds.left, bounds.width() * .5f, true), EditorActivity.helperClass.snapPosY(bounds.top, bounds.height() * .5f, true));
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                EditorActivity.helperClass.motionActionUp();
                // Releasing the finger drops the handle so the next touch starts a fresh pick.
                currentlyDraggedPoint = null;
                break;

        }
        return true;
    }

    /**
     * Must be called before init for init to restore this component.
     */
    public void prepareEdit(ShapeComponent editShapeReference) {
        this.editShapeReference = editShapeReference;
    }

    /**
     * Defaults: white colour fill, zero stroke width so no stroke is drawn, black round-cap
     * stroke, full opacity, no blur and square corners.
     */
    public void restoreStyles() {
        //restore styles
        alpha = 255;
        fillInfo.setStroke_cap(Paint.Cap.ROUND);
        fillInfo.setFill_type(ShapeComponent.FILL_TYPE_COLOR);
        fillInfo.setFill_color(Color.WHITE);
        fillInfo.setFill_gradient(new GradientMaker.GradientFill());

        fillInfo.setStroke_width(0);
        stroke_alpha = 255;
        fillInfo.setStroke_type(ShapeComponent.FILL_TYPE_COLOR);
        fillInfo.setStroke_color(Color.BLACK);
        fillInfo.setStroke_gradient(new GradientMaker.GradientFill());
        stroke_blur = 0; //0 -> no blur
        if (shapeObject != null)
            shapeObject.rect_roundedCorners = 0;

    }

    public void setBorderRadius(int radius) {
        if (shapeObject == null) return;
        shapeObject.rect_roundedCorners = radius;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setFillColor(int color) {
        fillInfo.setFill_type(ShapeComponent.FILL_TYPE_COLOR);
        fillInfo.setFill_color(color);
        invalidate();
    }


    public void setFillGradient(GradientMaker.GradientFill gradientFill) {
        fillInfo.setFill_type(ShapeComponent.FILL_TYPE_GRADIENT);
        fillInfo.setFill_gradient(gradientFill);
        invalidate();
    }

    public void setIsRendering(boolean isRendering) {
        this.isRendering = isRendering;
    }

    /**
     * sets the alpha percentage value of the shape
     */
    public void setOpacity(int progress) {
        // Maps a percentage to 0 to 255, rounding up: 50 gives 128, 100 gives 255.
        alpha = (int) Math.ceil(progress / 100f * 255);
        invalidate();
    }

    public void setShape(BoundedShape.ShapeLabel newShape, boolean defaultStyle, boolean resetGeometry) {
        // The previous shape object is discarded, so handles are rebuilt for the new one.
        shapeObject = new BoundedShape(newShape, false);
        if (defaultStyle)
            restoreStyles();
        updateAvailableHandlesPos();
        if (resetGeometry)
            //we should get current View area after layout is done
            post(new Runnable() {
                @Override
                public void run() {
                    if (shapeObject != null) {
                        bounds = shapeObject.getInitialArea(getWidth(), getHeight(), true);
                        invalidate();
                    }

                }
            });
    }

    public void setStrokeCap(Paint.Cap capStyle) {
        fillInfo.setStroke_cap(capStyle);
        invalidate();
    }

    public void setStroke_alpha(int stroke_alpha) {
        // Same percentage to alpha conversion as setOpacity.
        this.stroke_alpha = (int) Math.ceil(stroke_alpha / 100f * 255);
        invalidate();
    }

    public void setStroke_blur(int stroke_blur) {
        this.stroke_blur = stroke_blur;
        invalidate();

    }

    /**
     * sets the stroke color
     */
    public void setStroke_colorFill(int strokeColor) {
        fillInfo.setStroke_type(ShapeComponent.FILL_TYPE_COLOR);
        fillInfo.setStroke_color(strokeColor);
        invalidate();
    }

    public void setStroke_gradientFill(GradientMaker.GradientFill gradientFill) {
        fillInfo.setStroke_type(ShapeComponent.FILL_TYPE_GRADIENT);
        fillInfo.setStroke_gradient(gradientFill);
        invalidate();
    }

    public void setStroke_width(int width) {
        fillInfo.setStroke_width(width);
        invalidate();
    }

    public Bundle toBundle() {
        Bundle ret = new Bundle();

        // Without a shape an empty bundle is returned, which fromBundle then turns into a rect.
        if (shapeObject == null) return ret;


        //we save everything
        ret.putBundle("mrdCt2Pon", fillInfo.toBundle());

        ret.putInt("3GsP", alpha);

        ret.putInt("3JaWTe", stroke_alpha);
        ret.putInt("UTRQ", stroke_blur);

        //we save the rect relative coordinate
        float contWidth = EditorActivity.helperClass.getContainerWidth();
        float contHeight = EditorActivity.helperClass.getContainerHeight();
        // Bounds are stored as percentages of the container so they restore at another container
        // size: (200,100,600,300) in 800 by 400 becomes (25,25,75,75).
        RectF tmpRect = new RectF(bounds.left * 100 / contWidth, bounds.top * 100 / contHeight, bounds.right * 100 / contWidth, bounds.bottom * 100 / contHeight);
        ret.putStringArrayList("vCScn1x", commonFuncs.rectFToArr(tmpRect));
        //shape
        ret.putString("mfp2JbFB", shapeObject.currShapeLabel.name());
        //radius
        ret.putInt("2Xskb7", shapeObject.rect_roundedCorners);
        return ret;
    }

    public void updateControlsFromBundle(ShapeChoiceId shapeChoiceId) {
        // Only an edited component with saved data pushes its shape to the picker.
        if (editShapeReference == null || editShapeReference.shapeDataBundle == null) return;
        shapeChoiceId.setCurrShape(shapeObject.currShapeLabel);
        final Paint.Cap chosenCap = fillInfo.getStroke_cap() == Paint.Cap.SQUARE ?
                Paint.Cap.SQUARE : (fillInfo.getStroke_cap() == Paint.Cap.BUTT ? Paint.Cap.BUTT : Paint.Cap.ROUND);
        final boolean isRect = shapeObject.currShapeLabel == BoundedShape.ShapeLabel.rect;

    }

    /**
     * The first handle within touchRadius of the finger wins; if none is close, the pick stays
     * null.
     */
    public void updateCurrentlyDraggedPoint(PointF coords) {
        currentlyDraggedPoint = null;
        for (PointF handle : HandlesActive) {

            PointF se = getAbsolutePoint(handle);

            if (dist(se, coords) <= touchRadius) {
                currentlyDraggedPoint = handle;
                break;
            }
        }
    }


}
