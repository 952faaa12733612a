/*
 * A custom View that shows a bitmap fitted inside its padded bounds and lets the user drag a
 * rectangular or oval crop region over it. The crop is held in two forms: cropArea in view pixels
 * for drawing and touch handling, and left/top/right/bottom as percentages of the fitted image
 * rect imgArea, which survive relayout, rotation and size changes. setImage and rotateImg update
 * the percentages and image dimensions, then imageUpdated rebuilds imgArea and cropArea from them.
 * Touch moves change cropArea, and updateCropAreaPercentage copies it back into percentages.
 * Quarter-turn rotation and flips are applied through canvas transforms, and getCropBounds maps
 * the percentages back into the frame of the unrotated bitmap.
 */
package com.android.library.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.android.productcut.R;
import com.android.stickerLib.ZoomWidget;
import com.android.stickerLib.commonFuncs;

import java.util.ArrayList;

public class ImageCropPreview extends View {
    /**
     * Eight on/off flags, one per crop handle; updateAvailableHandlesPos turns each set flag into
     * a unit point, H0 at (0.5,0), 1H at (1,0.5), H1 at (0.5,1), 0H at (0,0.5), and the two-digit
     * names at the matching corners. A changed flag has no effect until that method rebuilds
     * HandlesActive.
     */
    public class handlesToggle {    //用来切换8个控点的area区域
        public boolean active_H0 = true;
        public boolean active_1H = true;
        public boolean active_H1 = true;
        public boolean active_0H = true;
        public boolean active_00 = true;
        public boolean active_10 = true;
        public boolean active_11 = true;
        public boolean active_01 = true;

        public void toggleAll(boolean b) {
            active_H0 = active_1H = active_H1 = active_0H = active_00 = active_10 = active_11 = active_01 = b;
        }

        /**
         * Switches only the four mid-edge handles.
         */
        public void toggleFree(boolean b) {
            active_H0 = active_1H = active_H1 = active_0H = b;
        }

        /**
         * Switches only the four corner handles.
         */
        public void toggleMaintain(boolean b) {
            active_00 = b;
            active_10 = b;
            active_11 = b;
            active_01 = b;
        }
    }
    /**
     * Raw screen coordinates of the previous touch event, used to turn each move into a delta for
     * dragging the whole crop.
     */
    public float _lastY, _lastX;
    /**
     * Unit points relative to cropArea, each axis 0, 0.5 or 1, for the handles that are drawn and
     * hit-tested.
     */
    public ArrayList<PointF> HandlesActive;
    public handlesToggle activeHandles;
    /**
     * bottom, left, right and top hold the crop edges as percentages 0..100 of imgArea in the
     * displayed frame; they start as a 20..80 crop.
     */
    public float bottom;
    /**
     * View rect inset by padding; null until the first onSizeChanged, and nothing is laid out or
     * drawn before then.
     */
    public Rect bounds;
    public boolean circularCrop;
    /**
     * Crop rect in view pixels; null until imageUpdated runs with bounds set.
     */
    public RectF cropArea;
    /**
     * The grabbed handle from HandlesActive; null means a move drags the whole crop.
     */
    public PointF currentlyDraggedPoint;
    public boolean flipH;
    public boolean flipV;
    public Bitmap image;
    /**
     * Image rect in view pixels, scaled to fit and centered in bounds.
     */
    public RectF imgArea;
    /**
     * imgHeight and imgWidth are the displayed size, already swapped for odd quarter turns.
     */
    public int imgHeight;
    public int imgWidth;
    public float left;
    public OnCropPreviewAction listener;
    public boolean lockAspect;
    /**
     * Smallest width or height a handle drag can leave: 2.5 touch radii, so 35dp with the 14dp
     * radius.
     */
    public float minDim;
    public int padding;
    public Paint pntBorder;
    public Paint pntCrop;
    public Paint pntCropDark;
    public Paint pntDarken;
    public Paint pntImage;
    public Paint pntOval;
    public float right;
    /**
     * Degrees of rotation; Java's signed remainder keeps it in -270..270.
     */
    public int rotation;
    /**
     * True when the image is bright, so grid and border use the dark paint.
     */
    public boolean shouldUseDarkOnBitmap;
    public float top;
    public Drawable backgroundCheckers;
    /**
     * Capture distance is twice this radius; corner dots use half of it and edge dots a third.
     */
    public float touchRadius;
    public ZoomWidget zoomWidgetReference;

    public boolean onTouchEvent(MotionEvent event)
    {
        // Deltas use raw screen coordinates, and _lastX/_lastY are refreshed on every event, even
        // when no crop exists yet, so each move yields the finger's motion since the previous
        // event.
        float deltaY = (event.getRawY() - _lastY);
        float deltaX = (event.getRawX() - _lastX);
        _lastY = event.getRawY();
        _lastX = event.getRawX();
        // Returning false before a crop exists declines the gesture.
        if (this.cropArea == null) {
            return false;
        }
        PointF motionPoint = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //按下

                updateCurrentlyDraggedPoint(motionPoint);
                break;

            case MotionEvent.ACTION_MOVE: //移动

                if (this.currentlyDraggedPoint != null) {       //拖动某个控点
                    // A handle coordinate of 0 means the left or top side moves; 1 or 0.5 leaves
                    // the choice to the branches below.
                    boolean dragLeft = this.currentlyDraggedPoint.x == 0;
                    boolean dragTop = this.currentlyDraggedPoint.y == 0;

                    // The finger is clamped to imgArea first, so the moving edge cannot pass the
                    // image border.
                    PointF trimmedPoint = new PointF(putInBounds(event.getX(), this.imgArea.left, this.imgArea.right),
                            putInBounds(event.getY(), this.imgArea.top, this.imgArea.bottom));


                    // Sizes are measured from the opposite, fixed edge and never drop below
                    // minDim; dragging the right edge to x=90 with left at 100 gives max(minDim,
                    // -10) = minDim rather than a flipped rect.
                    float newW = Math.max(this.minDim, dragLeft ? this.cropArea.right - trimmedPoint.x : trimmedPoint.x - this.cropArea.left);
                    float newH = Math.max(this.minDim, dragTop ? this.cropArea.bottom - trimmedPoint.y : trimmedPoint.y - this.cropArea.top);
                    // Top or bottom mid-edge handle: only the vertical extent changes.
                    if (this.currentlyDraggedPoint.x == 0.5f) {
                        this.cropArea.top = dragTop ? this.cropArea.bottom - newH : this.cropArea.top;
                        this.cropArea.bottom = dragTop ? this.cropArea.bottom : this.cropArea.top + newH;
                    } else { //拖动任意一个边
                        // Left or right mid-edge handle: only the horizontal extent changes.
                        if (this.currentlyDraggedPoint.y == 0.5f) {
                            this.cropArea.right = dragLeft ? this.cropArea.right : this.cropArea.left + newW;
                            this.cropArea.left = dragLeft ? this.cropArea.right - newW : this.cropArea.left;
                        }
                        else //拖动任意一个角
                        {
                            // Corners keep the crop's current ratio by scaling both sides with the
                            // smaller factor: from 200x100, a drag asking for 300x120 gives
                            // min(1.5, 1.2) = 1.2 and a 240x120 crop.
                            float oldW = this.cropArea.width();
                            float oldH = this.cropArea.height();
                            float factor = Math.min(newW / oldW, newH / oldH);
                            newW = oldW * factor;
                            newH = oldH * factor;
                            // Right and bottom are set before left and top, so a left or top drag
                            // anchors on the far edge, which is still unchanged when left or top
                            // is computed from it.
                            this.cropArea.right = dragLeft ? this.cropArea.right : this.cropArea.left + newW;
                            this.cropArea.bottom = dragTop ? this.cropArea.bottom : this.cropArea.top + newH;
                            this.cropArea.left = dragLeft ? this.cropArea.right - newW : this.cropArea.left;
                            this.cropArea.top = dragTop ? this.cropArea.bottom - newH : this.cropArea.top;
                        }
                    }
                    // Only handle drags report a new size; percentages are refreshed first because
                    // the listener gets right-left and bottom-top in percent.
                    if (this.listener != null) {
                        updateCropAreaPercentage();
                        this.listener.cropSizeChanged(this.right - this.left, this.bottom - this.top, ((this.rotation / 90) % 2) != 0);
                    }
                } else {
                    // Raw-pixel deltas are divided by the zoom factor to get view units, so a 30px
                    // finger move at zoom 2 moves the crop 15; fixCropArea then pushes it back
                    // onto the image without resizing it.
                    this.cropArea.offset(deltaX / getZoomFactor(), deltaY / getZoomFactor());  //拖动某个区域
                    fixCropArea();
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP: //按起
                // Lifting the finger ends any handle drag, so the next down starts a fresh hit
                // test.
                this.currentlyDraggedPoint = null;
                break;

            default:
                break;
        }
        return true;
    }

    public ImageCropPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.HandlesActive = new ArrayList();
        this.activeHandles = new handlesToggle();
        this.currentlyDraggedPoint = null;
        this.image = null;
        this.imgArea = null;
        this.imgWidth = 100;
        this.imgHeight = 100;
        this.cropArea = null;
        this.bounds = null;
        this.lockAspect = false;
        this.circularCrop = false;
        this.flipH = false;
        this.flipV = false;
        this.rotation = 0;
        this.shouldUseDarkOnBitmap = false;
        this.listener = null;
        // Handle sizes follow screen density.
        this.touchRadius = dpToPixels(14);
        this.minDim =  (2.5f * this.touchRadius);
        this.left = 20.0f;
        this.top = 20.0f;
        this.right = 80.0f;
        this.bottom = 80.0f;
        // Half a touch radius of padding keeps handles on the image border from being clipped at
        // the view edge.
        this.padding = (int) Math.ceil((double) (this.touchRadius / 2.0f));
        this.zoomWidgetReference = null;
        this.pntImage = new Paint(Paint.ANTI_ALIAS_FLAG);   //以下会用到的用于绘制的画笔
        this.pntImage.setFilterBitmap(true);
        this.pntCrop = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pntCrop.setStyle(Paint.Style.STROKE);
        this.pntCrop.setColor(Color.WHITE);
        this.pntCrop.setStrokeWidth(dpToPixels(2));
        this.pntCropDark = new Paint(this.pntCrop);
        this.pntCropDark.setStrokeWidth(dpToPixels(1));
        this.pntCropDark.setColor(Color.parseColor("#2a2a2a"));
        this.pntOval = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pntOval.setStyle(Paint.Style.STROKE);
        this.pntOval.setColor(Color.parseColor("#80ff1744"));
        this.pntOval.setStrokeWidth(dpToPixels(1));
        this.pntDarken = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pntDarken.setAlpha(100);
        this.pntBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pntBorder.setColor(Color.argb(60, 0, 0, 0));
        this.pntBorder.setStyle(Paint.Style.FILL_AND_STROKE);
        this.pntBorder.setStrokeWidth((float) commonFuncs.dpToPx(1));
        // Builds the initial handle list with all eight handles enabled.
        updateAvailableHandlesPos();
        this.backgroundCheckers = getResources().getDrawable(R.drawable.bg);
    }


    private boolean useDark(Bitmap img) {
        int pix = Color.BLACK;
        try {
            // Filtered scaling to one pixel averages the whole image into one color; if it fails,
            // pix stays black and the light paint is kept.
            Bitmap scaled = Bitmap.createScaledBitmap(img, 1, 1, true);  //把图片伸缩到1*1的
            pix = scaled.getPixel(0, 0);
            scaled.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        float darkThreshold = 186.0f;  //亮度超过此阈值时使用深色画笔
        // Weighted luma of the average color; a white average gives 255, above 186, which selects
        // the dark outline.
        if (((((float) Color.red(pix)) * 0.299f) + (((float) Color.green(pix)) * 0.587f)) + (((float) Color.blue(pix)) * 0.114f) > darkThreshold) {
            return true;
        }
        return false;
    }



    private void drawCropper(Canvas canvas) //先绘制网格,再绘制边框，最后绘制控点
    {
        // The dark paint is used only for grid and border; handles are always drawn with the white
        // pntCrop.
        Paint usePaint = this.shouldUseDarkOnBitmap ? this.pntCropDark : this.pntCrop;
        if (!this.circularCrop) {
            drawGrid(canvas, this.cropArea, 3, usePaint);
        } else {
            // Circular mode draws an oval guide instead of the grid, but the rectangle border and
            // handles are still drawn.
            canvas.drawOval(this.cropArea, this.pntOval);
        }
        canvas.drawRect(this.cropArea, usePaint);
        drawAvailableHandles(canvas, this.pntCrop);
    }


    /**
     * Returns 1 without a zoom widget, so touch deltas are then used unscaled.
     */
    public float getZoomFactor() {
        float zoomFactorZoomWidget = 1.0f;
        if (this.zoomWidgetReference != null) {
            zoomFactorZoomWidget = this.zoomWidgetReference.getZoomFactor();
        }
        return zoomFactorZoomWidget;
    }

    public void drawGrid(Canvas canvas, RectF drawArea, int gridCount, Paint usePaint) {
        // The stroke is set to 1dp for grid lines and restored at the end, because the same paint
        // draws the border next.
        float prevWidth = usePaint.getStrokeWidth();
        usePaint.setStrokeWidth(dpToPixels(1));
        // gridCount sections need gridCount-1 lines: a 300-wide area with gridCount 3 has step 100
        // and lines at 100 and 200 from the left. A step of 10 pixels or less skips that
        // direction.
        float horizontalStep = drawArea.width() / ((float) gridCount);
        float verticalStep = drawArea.height() / ((float) gridCount);
        if (horizontalStep > 10.0f) {
            int p = 0;
            while (true) {
                float next = (p + 1) * horizontalStep;
                if (p + 1 >= gridCount) {
                    break;
                }
                // Line positions are offset from cropArea while their length comes from drawArea;
                // drawCropper passes cropArea for both.
                canvas.drawLine(this.cropArea.left + next, drawArea.top, this.cropArea.left + next, drawArea.bottom, usePaint);
                p++;   //步数加一
            }
        }
        if (verticalStep > 10.0f) {
            int k = 0;
            while (true) {
                float next = (k + 1) * verticalStep;
                if (k + 1 >= gridCount) {
                    break;
                }
                canvas.drawLine(drawArea.left, this.cropArea.top + next, drawArea.right, this.cropArea.top + next, usePaint);
                k++;
            }
        }
        usePaint.setStrokeWidth(prevWidth);
    }


    public void toggleLockAspect(boolean enable) {
        this.lockAspect = enable;
        // Locking leaves only corner handles, whose drags keep the ratio; unlocking turns all
        // eight back on.
        if (enable) {
            this.activeHandles.toggleFree(false);
        } else {
            this.activeHandles.toggleAll(true);
        }
        // The list must be rebuilt before the new flags affect drawing or hit testing.
        updateAvailableHandlesPos();
        invalidate();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until layout, an image and a fitted rect exist, and a recycled bitmap
        // is skipped.
        if ((this.bounds != null) && (this.imgArea != null) && (this.image != null) && (!this.image.isRecycled())) {
            if (this.backgroundCheckers != null) {
                // The checker drawable fills the image rect rounded inward to whole pixels.
                this.backgroundCheckers.setBounds(rectFToRect(this.imgArea));
                this.backgroundCheckers.draw(canvas);
            }

            canvas.save();
            // imgArea already has the displayed aspect; rotating it about its center gives the
            // rect the unrotated bitmap must fill. An 800x600 bitmap at 90 degrees fits a 300x400
            // imgArea, whose rotated rect is 400x300, and the canvas rotation turns that back onto
            // imgArea.
            RectF rotatedBounds = new RectF(this.imgArea);
            rotateRect(rotatedBounds, this.rotation);
            // Scale is set before rotate, so the bitmap is rotated first and then mirrored about
            // the image center in view space.
            canvas.scale(this.flipH ? -1.0f : 1.0f, this.flipV ? -1.0f : 1.0f, this.imgArea.centerX(), this.imgArea.centerY());   //翻转图片
            canvas.rotate((float) this.rotation, this.imgArea.centerX(), this.imgArea.centerY());   //旋转图片
            canvas.drawBitmap(this.image, null, rotatedBounds, this.pntImage);
            canvas.restore();
            if (this.cropArea != null) {
                // Outer rect clockwise and crop shape counter-clockwise make the crop a hole under
                // the default winding fill, so only the image outside the crop is dimmed by the
                // translucent black paint.
                Path path = new Path();
                path.addRect(this.imgArea, Path.Direction.CW);
                if (!this.circularCrop) {
                    path.addRect(this.cropArea, Path.Direction.CCW);
                } else {
                    path.addOval(this.cropArea, Path.Direction.CCW);
                }
                canvas.drawPath(path, this.pntDarken);
                drawCropper(canvas);
            }
        }
    }


    public void setZoomWidget(ZoomWidget widget) {
        this.zoomWidgetReference = widget;
    }

    public void setListener(OnCropPreviewAction listener) {
        this.listener = listener;
    }


    public void updateCropAreaPercentage() //绝对坐标===>占比
    {    // clamp

        // Each edge becomes its offset from imgArea in percent, clamped to 0..100: with imgArea
        // left 50 and width 400, a crop left of 150 gives 25. imgArea and cropArea must both
        // exist.
        this.left = putInBounds(((this.cropArea.left - this.imgArea.left) * 100.0f) / this.imgArea.width(), 0.0f, 100.0f);
        this.top = putInBounds(((this.cropArea.top - this.imgArea.top) * 100.0f) / this.imgArea.height(), 0.0f, 100.0f);
        this.right = putInBounds(((this.cropArea.right - this.imgArea.left) * 100.0f) / this.imgArea.width(), 0.0f, 100.0f);
        this.bottom = putInBounds(((this.cropArea.bottom - this.imgArea.top) * 100.0f) / this.imgArea.height(), 0.0f, 100.0f);
    }

    public void rotateImg(boolean counter) //旋转图片
    {
        // With exactly one axis flipped, the mirrored image turns the other way on screen, so the
        // requested direction is inverted; with both or neither flipped it is kept.
        counter = (this.flipH == this.flipV) == counter;
        // A -90 step from 0 gives -90, and -270 minus 90 gives 0.
        this.rotation = (this.rotation + (counter ? 90 : -90)) % 360;
        int oldWidth = this.imgWidth;  //旋转图片,宽度和高度交换
        this.imgWidth = this.imgHeight;
        this.imgHeight = oldWidth;
        // The current crop is captured in percent, cyclicRotate remaps it into the turned frame,
        // and imageUpdated rebuilds both rects from the swapped dimensions.
        updateCropAreaPercentage();
        cyclicRotate(counter);
        imageUpdated();
    }

    public void imageUpdated() {
        // imgArea and cropArea are only built when bounds exist. onSizeChanged sets bounds and
        // calls this once an image is set.
        if (this.bounds != null)
        {
            if (this.listener != null) {
                this.listener.cropSizeChanged(this.right - this.left, this.bottom - this.top, ((this.rotation / 90) % 2) != 0);
            }
            // Largest uniform scale that fits: bounds 1000x800 and an image of 2000x1000 give
            // min(0.5, 0.8) = 0.5, a 1000x500 rect, then shifted down 150 to sit centered.
            float fitRatio = Math.min(((float) this.bounds.width()) / ((float) this.imgWidth), ((float) this.bounds.height()) / ((float) this.imgHeight));
            float fittingWidth = ((float) this.imgWidth) * fitRatio;
            float fittingHeight = ((float) this.imgHeight) * fitRatio;
            this.imgArea = new RectF(0.0f, 0.0f, fittingWidth, fittingHeight);
            this.imgArea.offset(((float) this.bounds.centerX()) - this.imgArea.centerX(), ((float) this.bounds.centerY()) - this.imgArea.centerY());
            // cropArea is rebuilt only from the percentages, discarding its old pixels, so callers
            // refresh the percentages first when the on-screen crop must be kept.
            this.cropArea = new RectF((this.imgArea.width() * this.left) / 100.0f + this.imgArea.left, (this.imgArea.height() * this.top) / 100.0f + this.imgArea.top, (this.imgArea.width() * this.right) / 100.0f + this.imgArea.left, (this.imgArea.height() * this.bottom) / 100.0f + this.imgArea.top);
        }
        // Redraws even without bounds, so a bitmap set before layout still triggers a pass.
        invalidate();
    }

    private void fixCropArea() {
        // Only moves the crop back onto the image and keeps its size, except when it overhangs
        // both sides of one axis, where it is trimmed to the image span on that axis.
        boolean overflowL = this.cropArea.left < this.imgArea.left;
        boolean overflowT = this.cropArea.top < this.imgArea.top;
        boolean overflowR = this.cropArea.right > this.imgArea.right;
        boolean overflowB = this.cropArea.bottom > this.imgArea.bottom;
        if ((((overflowL || overflowT) || overflowR) || overflowB)) {
            float oldW = this.cropArea.width();
            float oldH = this.cropArea.height();
            if (overflowR && overflowL) {
                this.cropArea.left = this.imgArea.left;
                this.cropArea.right = this.imgArea.right;
            } else {
                if (overflowR) {
                    this.cropArea.right = this.imgArea.right;
                    this.cropArea.left = this.cropArea.right - oldW;
                } else {
                    if (overflowL) {
                        this.cropArea.left = this.imgArea.left;
                        this.cropArea.right = this.cropArea.left + oldW;
                    }
                }
            }
            // The vertical axis is corrected after the horizontal one; the returns below only end
            // the method early.
            if (overflowB && overflowT) {
                this.cropArea.top = this.imgArea.top;
                this.cropArea.bottom = this.imgArea.bottom;
                return;
            } else {
                if (overflowB) {
                    this.cropArea.bottom = this.imgArea.bottom;
                    this.cropArea.top = this.cropArea.bottom - oldH;
                    return;
                } else {
                    if (overflowT) {
                        this.cropArea.top = this.imgArea.top;
                        this.cropArea.bottom = this.cropArea.top + oldH;
                        return;
                    }
                }
            }
        }
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) //设位的宽度和高度
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // bounds is the view rect shrunk by padding on every side.
        this.bounds = new Rect();
        this.bounds.set(0, 0, width, height);
        this.bounds.inset(this.padding, this.padding);
        if (this.image != null) {
            // Percentages are read from the old layout before imageUpdated rebuilds the rects at
            // the new size, so the crop keeps its relative position.
            if (this.cropArea != null) {
                updateCropAreaPercentage();
            }
            imageUpdated();
        }
    }

    public void maximize() //最大化
    {
        // Requires a laid-out image; the crop becomes the whole image, 0..100 percent on both
        // axes.
        this.cropArea.set(this.imgArea);
        updateCropAreaPercentage();
        if (this.listener != null) {
            this.listener.cropSizeChanged(this.right - this.left, this.bottom - this.top, ((this.rotation / 90) % 2) != 0);
        }
        invalidate();
    }

    public void drawAvailableHandles(Canvas canvas, Paint usePaint) {


        Paint.Style oldStyle = usePaint.getStyle();
        usePaint.setStyle(Paint.Style.FILL);
        for (PointF curHandle : this.HandlesActive)
        {
            PointF handleLocation = getAbsolutePoint(curHandle, this.cropArea);
            // Mid-edge handles are drawn at a third of touchRadius, corners at half.
            boolean small = (((double) curHandle.x) == 0.5d) || (((double) curHandle.y) == 0.5d);
            // The translucent border paint is filled and stroked at 1dp, so it reaches past the
            // fill circle drawn over it, leaving a dark rim around each dot.
            canvas.drawCircle(handleLocation.x, handleLocation.y, this.touchRadius / ((float) (small ? 3 : 2)), this.pntBorder);
            canvas.drawCircle(handleLocation.x, handleLocation.y, this.touchRadius / ((float) (small ? 3 : 2)), usePaint);
        }
        // The style is restored because the same paint strokes the crop border on the next draw.
        usePaint.setStyle(oldStyle);
    }


    public float dpToPixels(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Truncates toward zero, so 10.5 pixels becomes 10.
     */
    public int dpToPixelsInt(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void updateAvailableHandlesPos() {
        // Edges are listed before corners; as unit points the entries stay valid however cropArea
        // moves or resizes.
        this.HandlesActive.clear();
        if (this.activeHandles.active_H0) {
            this.HandlesActive.add(new PointF(0.5f, 0.0f));
        }
        if (this.activeHandles.active_1H) {
            this.HandlesActive.add(new PointF(1.0f, 0.5f));
        }
        if (this.activeHandles.active_H1) {
            this.HandlesActive.add(new PointF(0.5f, 1.0f));
        }
        if (this.activeHandles.active_0H) {
            this.HandlesActive.add(new PointF(0.0f, 0.5f));
        }
        if (this.activeHandles.active_00) {
            this.HandlesActive.add(new PointF(0.0f, 0.0f));
        }
        if (this.activeHandles.active_10) {
            this.HandlesActive.add(new PointF(1.0f, 0.0f));
        }
        if (this.activeHandles.active_11) {
            this.HandlesActive.add(new PointF(1.0f, 1.0f));
        }
        if (this.activeHandles.active_01) {
            this.HandlesActive.add(new PointF(0.0f, 1.0f));
        }
    }

    public Rect rectFToRect(RectF rectf) {
        // Rounds inward, ceiling left/top and flooring right/bottom: (0.5, 0.5, 10.5, 10.5)
        // becomes (1, 1, 10, 10).
        return new Rect((int) Math.ceil((double) rectf.left), (int) Math.ceil((double) rectf.top), (int) Math.floor((double) rectf.right), (int) Math.floor((double) rectf.bottom));
    }

    public void cyclicRotateRect(RectF r, int angle) {
        if (angle != 0) {
            // Positive angles step with ccw true, negative with false, one step per 90 degrees of
            // the remainder: 270 gives three steps, -90 one, and 100 gives two, because the loop
            // runs while any remainder is left.
            boolean ccw = angle > 0;
            int rAngle = Math.abs(angle % 360);
            while (rAngle > 0) {
                cyclicRotateRect(r, ccw);
                rAngle -= 90;
            }
        }
    }

    /**
     * Quarter-turns a rect given in 0..100 percent space: with ccw, (10, 20, 50, 40) becomes (60,
     * 10, 80, 50), so width and height swap.
     */
    public void cyclicRotateRect(RectF r, boolean ccw) {
        float temp;
        if (ccw) {
            temp = r.bottom;
            r.bottom = r.right;
            r.right = 100.0f - r.top;
            r.top = r.left;
            r.left = 100.0f - temp;
            return;
        }
        // The clockwise branch is the exact inverse, mapping (60, 10, 80, 50) back to (10, 20, 50,
        // 40).
        temp = r.left;
        r.left = r.top;
        r.top = 100.0f - r.right;
        r.right = r.bottom;
        r.bottom = 100.0f - temp;
    }




    /**
     * Same quarter-turn mapping as cyclicRotateRect, applied to the crop percentage fields.
     */
    public void cyclicRotate(boolean ccw) {
        if (ccw) {
            float temp = this.bottom;
            this.bottom = this.right;
            this.right = 100.0f - this.top;
            this.top = this.left;
            this.left = 100.0f - temp;
            return;
        }
        float temp = this.left;
        this.left = this.top;
        this.top = 100.0f - this.right;
        this.right = this.bottom;
        this.bottom = 100.0f - temp;
    }


    /**
     * Maps a unit point into the rect: (1, 0.5) in (100, 100, 300, 200) gives (300, 150).
     */
    public PointF getAbsolutePoint(PointF unit, RectF area) {
        return new PointF(area.left + (area.width() * unit.x), area.top + (area.height() * unit.y));
    }

    public float dist(PointF p1, PointF p2) {
        return (float) Math.sqrt((double) ((p1.x - p2.x) * (p1.x - p2.x)) + (((double) (p1.y - p2.y)) * ((double) (p1.y - p2.y))));
    }


    /**
     * The max is checked first, so if min exceeds max the result is max.
     */
    public float putInBounds(float x, float min, float max) {
        if (x > max) {
            x = max;
        } else {
            if (x < min) {
                x = min;
            }
        }
        return x;
    }

    public void updateCurrentlyDraggedPoint(PointF motionPoint) {
        // Corners win: the first corner within twice touchRadius of the finger, by straight-line
        // distance, is taken.
        this.currentlyDraggedPoint = null; //首先按中角上的控点
        for (PointF pnt : this.HandlesActive) {
            if (((pnt.x != 0.5f) && (pnt.y != 0.5f)) && dist(getAbsolutePoint(pnt, this.cropArea), motionPoint) <= this.touchRadius * 2.0f) {
                this.currentlyDraggedPoint = pnt;
                return;
            }
        }
        // Edges are matched on perpendicular distance to their line only, so a touch anywhere
        // along that line, even past the crop's ends, can grab it; ties go by list order, top,
        // right, bottom, left. With no match the field stays null and the whole crop moves.
        for (PointF pnt : this.HandlesActive) {
            if (pnt.x == 0.5f) {
                if (Math.abs(getAbsolutePoint(pnt, this.cropArea).y - motionPoint.y) <= this.touchRadius * 2.0f) {
                    this.currentlyDraggedPoint = pnt;
                    return;
                }
            } else {
                if ((pnt.y == 0.5f) && Math.abs(getAbsolutePoint(pnt, this.cropArea).x - motionPoint.x) <= this.touchRadius * 2.0f) {
                    this.currentlyDraggedPoint = pnt;
                    break;
                }
            }
        }
    }

    public void setImage(Bitmap image, RectF newCropArea, int rotation, boolean circularCrop, boolean flipH, boolean flipV)
    {
        this.imgWidth = image.getWidth();
        this.imgHeight = image.getHeight();
        this.image = image;
        this.shouldUseDarkOnBitmap = useDark(image);
        // Rotation is reduced mod 360, and an odd number of quarter turns swaps the stored width
        // and height so fitting uses the displayed shape.
        this.rotation = rotation;
        this.rotation %= 360;
        if (((this.rotation / 90) % 2) != 0) {
            int oldWidth = this.imgWidth;
            this.imgWidth = this.imgHeight;
            this.imgHeight = oldWidth;
        }
        // newCropArea is in percent of the unrotated image; cyclicRotateRect rewrites the caller's
        // rect in place before its edges become the crop percentages.
        cyclicRotateRect(newCropArea, this.rotation);
        commonFuncs.flipPortion(newCropArea, flipH, flipV);
        this.left = newCropArea.left;
        this.top = newCropArea.top;
        this.bottom = newCropArea.bottom;
        this.right = newCropArea.right;
        this.circularCrop = circularCrop;
        this.flipH = flipH;
        this.flipV = flipV;
        // imageUpdated lays out only when bounds exist; otherwise onSizeChanged does it later.
        imageUpdated();
    }

    public int getImageRotation() {
        return this.rotation;
    }

    public void setAspectAndLock(int aspectX, int aspectY) { //按照输入值设置长和宽
        if ((this.cropArea != null) && (this.imgArea != null)) {
            // Largest crop of the requested ratio that fits, centered on the image: a 400x300
            // image rect with 16:9 gives min(25, 33.3) = 25 and a 400x225 crop. Does nothing
            // before layout.
            float scale = Math.min(this.imgArea.width() / ((float) aspectX), this.imgArea.height() / ((float) aspectY));
            this.cropArea.set(0.0f, 0.0f, ((float) aspectX) * scale, ((float) aspectY) * scale);
            this.cropArea.offset(this.imgArea.centerX() - this.cropArea.centerX(), this.imgArea.centerY() - this.cropArea.centerY());
            updateCropAreaPercentage();
            if (this.listener != null) {
                this.listener.cropSizeChanged(this.right - this.left, this.bottom - this.top, ((this.rotation / 90) % 2) != 0);
            }
            toggleLockAspect(true);
        }
    }

    /**
     * Replaces the rect with the bounding box of its rotation about imgArea's center; a quarter
     * turn swaps width and height around that center.
     */
    public void rotateRect(RectF rotRect, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate((float) degrees, this.imgArea.centerX(), this.imgArea.centerY());
        matrix.mapRect(rotRect);
    }

    public RectF getCropBounds()
    {
        if (this.cropArea == null) {
            return null;
        }
        // Refreshes percentages from the pixel crop, then undoes flip and rotation in the reverse
        // of setImage's order, so the result is in percent of the original bitmap. Returns null
        // before any crop exists.
        updateCropAreaPercentage();
        RectF cropBounds = new RectF(this.left, this.top, this.right, this.bottom);
        commonFuncs.flipPortion(cropBounds, this.flipH, this.flipV);
        cyclicRotateRect(cropBounds, this.rotation * -1);
        return cropBounds;
    }

    /**
     * width and height are crop spans in percent of the displayed image; rotated is true for odd
     * quarter turns, including negative ones such as -90.
     */
    public interface OnCropPreviewAction {
        void cropSizeChanged(float width, float height,boolean rotated);
    }
}
