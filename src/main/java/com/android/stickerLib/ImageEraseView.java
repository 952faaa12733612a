/*
 * A view that shows a bitmap scaled to fit the padded view and lets the user erase parts of it or
 * make selections that become erase masks. onSizeChanged sets the padded bounds and marks the
 * image area stale. onDraw recomputes imgArea, then draws the checker background, the image, every
 * EraserMask from masks, and the eraser or selection overlay. onTouchEvent turns gestures into new
 * mask strokes, free selection paths, or moves and resizes of the square or circle selection
 * rectangle. removeFreeSelection turns a selection into a mask, and the undo methods remove masks;
 * each of these reports the new mask count to OnMaskChange.
 */
package com.android.stickerLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.android.productcut.R;
import com.android.stickerLib.shapes.BmpPathMasks;
import com.android.stickerLib.shapes.CustomPath;
import com.android.stickerLib.shapes.EraserMask;

public class ImageEraseView extends View {
    public enum TouchMode {
        drag,
        none
    }

    public enum EraserMode {
        erase,
        select
    }

    public enum SelectionShape {
        free,
        square,
        circle
    }

    public interface OnMaskChange {
        void masksCountChanged(int count);

        void freeSelCountChanged(int count);

        void selTypeChanged(SelectionShape type);

        void imgAreaUpdated(Rect imgArea);
    }

    public interface OnNeedUpdatePreview {
        void update(Bitmap original, RectF imgArea, PointF eraserCenter, float radius, float sizeUnder);

        void disable();
    }

    /**
     * Minimum pixel change on either axis before touchFreeModeMove adds a curve segment.
     */
    public float TOUCH_TOLERANCE = 1;

    public final boolean enableStripes = false;

    /**
     * Last eraser or stroke point in view pixels; it starts far off-canvas so no indicator shows
     * before the first touch.
     */
    public float mX = -10000, mY = -10000;

    public static final float defaultStrokeWidth = commonFuncs.dpToPx(7);

    //image
    public Bitmap image;
    public Paint pntImg;

    public Rect bounds;
    public RectF imgArea;

    public OnMaskChange listener;
    public OnNeedUpdatePreview previewListener;

    //mask
    public Paint pntMask;

    //indicator
    public Paint pntEraserInd;

    //selection
    public Paint pntSelection;
    public Paint pntSelection2;
    public Paint pntSelection3;
    public Paint pntSelectionHandle;
    public Paint pntSelectionHandleInv;

    //size under eraser
    public boolean needUpdateArea = false;

    /**
     * Extra pixel gap between the eraser circle and the drag handle drawn below it; zero or less
     * means no handle and the finger erases directly.
     */
    public float sizeUnder;

    public Paint secondaryHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean draggingSecondaryHandle;
    public final float secondaryHandleRad = commonFuncs.dpToPx(10);
    public float selectionHandleRad = commonFuncs.dpToPx(3) * 2;
    public float selectionHandleRad2 = commonFuncs.dpToPx(5) * 2;

    {
        // Sets the width of the line and ring drawn for the secondary handle in onDraw.
        secondaryHandlePaint.setStrokeWidth(commonFuncs.dpToPx(1));
    }

    public TouchMode currTouchMode = TouchMode.none;
    public EraserMode currEraserMode = EraserMode.erase;
    public SelectionShape currSelectionShape = SelectionShape.free;
    public CustomPath currSelectionPath = new CustomPath();
    public RectF currSelectionRect = new RectF();

    public float currStrokeWidth = defaultStrokeWidth;
    public int currStrokeBlur = 0;

    public BmpPathMasks masks = new BmpPathMasks();

    public Paint pntGrid = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int gridSize = commonFuncs.dpToPxInt(10);
    public Paint pntBlack;
    public BitmapShader backgroundCheckersShader;
    public Paint pntBackgroundCheckers;

    public PointF lastSelectionPoint = new PointF();

    /**
     * True from touchFreeModeStart until the first curve segment has been added, and passed to
     * that segment.
     */
    public boolean firstQuadTo = false;

    public ImageEraseView(Context _context, Bitmap _bmp, OnMaskChange _listener) {
        super(_context);
        image = _bmp;
        listener = _listener;

        pntImg = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntImg.setFilterBitmap(true);

        pntMask = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntMask.setStrokeWidth(5);
        pntMask.setStyle(Paint.Style.STROKE);

        pntEraserInd = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntEraserInd.setStyle(Paint.Style.FILL);

        pntSelection = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntSelection.setColor(Color.argb(200, 255, 255, 255));
        pntSelection.setStrokeWidth(commonFuncs.dpToPx(1));
        pntSelection.setPathEffect(new DashPathEffect(new float[] {commonFuncs.dpToPx(5), commonFuncs.dpToPx(2)}, 0));
        pntSelection.setStyle(Paint.Style.STROKE);

        pntSelection2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntSelection3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntSelection2.setColor(Color.argb(80, 233, 30, 99)); //pink
        pntSelection3.setColor(Color.argb(80, 0, 0, 0));
        pntSelection3.setStyle(Paint.Style.STROKE);
        pntSelection3.setStrokeWidth(commonFuncs.dpToPx(1));

        pntSelectionHandle = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntSelectionHandle.setColor(Color.argb(180, 255, 255, 255));
        pntSelectionHandle.setStyle(Paint.Style.FILL);

        pntSelectionHandleInv = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntSelectionHandleInv.setStrokeWidth(commonFuncs.dpToPx(1));
        pntSelectionHandleInv.setStyle(Paint.Style.STROKE);
        pntSelectionHandleInv.setColor(Color.argb(80, 0, 0, 0));

        // Relays changes in the free selection's count to the host, so listener must be set before
        // a free selection is drawn.
        currSelectionPath.setOnPathChangeListener(new CustomPath.OnPathChange() {
            @Override
            public void countChanged(int count) {
                listener.freeSelCountChanged(count);
            }
        });

        pntBlack = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap checkerBg = BitmapFactory.decodeResource(_context.getResources(), R.drawable.bg);

        // Without the checker drawable there is no shader, and masks then clear pixels instead of
        // painting the checker pattern.
        backgroundCheckersShader = checkerBg != null ? new BitmapShader(checkerBg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) : null;

        if (checkerBg != null) {
            pntBackgroundCheckers = new Paint(Paint.ANTI_ALIAS_FLAG);
            pntBackgroundCheckers.setShader(backgroundCheckersShader);
        }

        // Software rendering so the BlurMaskFilter used on blurred mask strokes is drawn; hardware
        // acceleration does not support it on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Draws every mask path over a canvas whose origin is already at imgArea's top-left. Each mask
     * was recorded in view coordinates against its own relativeArea, so the canvas is scaled from
     * that area to the current imgArea and shifted by its origin. Example: relativeArea
     * (100,50,600,550) and imgArea 1000 wide give scale 2, so a path point at x=110 lands 20 px
     * right of imgArea.left.
     */
    public static void drawMasks(Canvas canvas, Paint pntMask, BmpPathMasks masks, RectF imgArea, BitmapShader checkers){
        RectF maskAreaLoaded = new RectF();

        canvas.save();

        for (EraserMask mask : masks.getMasks()) {
            pntMask.setStrokeCap(Paint.Cap.ROUND);
            pntMask.setStyle(mask.isStrokeFill() ? Paint.Style.FILL : Paint.Style.STROKE);
            pntMask.setStrokeWidth(mask.getStrokeWidth());

            if (checkers != null) {
                pntMask.setShader(checkers);
            } else {
                pntMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            // A blur of zero means a hard edge; otherwise each stroke gets a fresh normal blur
            // filter with that radius.
            pntMask.setMaskFilter(mask.blur == 0 ? null : new BlurMaskFilter(mask.blur, BlurMaskFilter.Blur.NORMAL));

            // The transform is rebuilt only when the area changes from the previous mask's;
            // restore then save returns to the state saved at the start before scaling again. The
            // first mask always triggers this unless its area is empty.
            if (!commonFuncs.equalsRectF(mask.relativeArea, maskAreaLoaded)){
                maskAreaLoaded.set(mask.relativeArea);

                canvas.restore();
                canvas.save();

                canvas.scale(imgArea.width() / maskAreaLoaded.width(), imgArea.height() / maskAreaLoaded.height());
                canvas.translate(-1 * maskAreaLoaded.left, -1 * maskAreaLoaded.top);
            }

            canvas.drawPath(mask.getPath().getPath(), pntMask);
        }

        canvas.restore();
    }

    /**
     * How far below the eraser center the secondary handle sits: half the stroke width, plus the
     * handle radius, plus sizeUnder, so the handle never overlaps the eraser circle. It is 0 when
     * there is no handle.
     */
    private float getSecondaryHandleOffset(){
        return (sizeUnder > 0) ? (currStrokeWidth * 0.5f + secondaryHandleRad + sizeUnder) : 0;
    }

    /**
     * Fits the image inside bounds at the largest uniform scale and centers it. Example: bounds
     * 900x1200 and a 300x600 image give scale min(3, 2) = 2, so imgArea is 600x1200, centered
     * horizontally.
     */
    private void updateArea() {
        if (needUpdateArea) {
            //compute area to draw on, always center image on view
            float scaleFactor = Math.min((float) bounds.width() / (float) image.getWidth(), (float) bounds.height() / (float) image.getHeight());

            imgArea = new RectF(0, 0, image.getWidth() * scaleFactor, image.getHeight() * scaleFactor);

            imgArea.offset(bounds.exactCenterX() - imgArea.centerX(), bounds.centerY() - imgArea.centerY());

            // The reported integer rect is rounded inward so it never extends past the drawn
            // image.
            if(listener != null){
                listener.imgAreaUpdated(new Rect((int)Math.ceil(imgArea.left), (int)Math.ceil(imgArea.top), (int)Math.floor(imgArea.right), (int)Math.floor(imgArea.bottom)));
            }

            needUpdateArea = false;
        }
    }

    /**
     * Rebuilds the path from currSelectionRect for the circle and square shapes only; a free path
     * is left unchanged.
     */
    private void updateSelectionPathFromRect() {
        if (currSelectionShape == SelectionShape.circle) {
            currSelectionPath.reset();

            currSelectionPath.addOval(currSelectionRect);
        } else if (currSelectionShape == SelectionShape.square) {
            currSelectionPath.reset();

            currSelectionPath.addRect(currSelectionRect);
        }
    }

    /**
     * Removes the last element of the free selection path; calls made while the shape is square or
     * circle do nothing.
     */
    public void delLastFreeSelection() {
        if (currSelectionShape == SelectionShape.free) {

            currSelectionPath.removeLast();

            invalidate();
        }
    }

    /**
     * Checkerboard of light cells over area: a cell is filled when its row and column parity
     * differ, and cells on the right and bottom edges are clipped to area.
     */
    public void drawAlphaGrid(Canvas canvas, RectF area) {
        if (area != null) {
            pntGrid.setColor(Color.argb(150, 255, 255, 255));

            for (int i = 0; i * this.gridSize < area.height(); i++) {
                for (int j = 0; j * this.gridSize < area.width(); j++) {
                    if ((j % 2 == 0) ^ (i % 2 == 0)) {
                        RectF cellRect = new RectF(area.left + j * gridSize, area.top + i * gridSize, area.left + (j + 1) * gridSize, area.top + (i + 1) * gridSize);

                        cellRect.left = Math.max(area.left, cellRect.left);
                        cellRect.top = Math.max(area.top, cellRect.top);
                        cellRect.bottom = Math.min(area.bottom, cellRect.bottom);
                        cellRect.right = Math.min(area.right, cellRect.right);

                        canvas.drawRect(cellRect, pntGrid);
                    }
                }
            }
        }
    }

    /**
     * Draws vertical lines on a canvas rotated 45 degrees around the center. The lines span the
     * image's diagonal, so they still cover every corner after the rotation, and spacing is a
     * fortieth of that diagonal.
     */
    public void drawStripes(Canvas c, RectF imgArea) {
        pntBlack.setAlpha(150);

        c.save();
        c.rotate(45, imgArea.centerX(), imgArea.centerY());

        float diag = (int) Math.ceil(Math.sqrt(imgArea.width() * imgArea.width() + imgArea.height() * imgArea.height()));
        float stripWidth = diag / 40f;

        // Half the extra length the diagonal has over each side, used to start and end the lines
        // beyond the image edges.
        float diffX = (diag - imgArea.width()) * 0.5f;
        float diffY = (diag - imgArea.height()) * 0.5f;

        for (float i = imgArea.left - diffX; i <= imgArea.right + diffX; i += stripWidth) {
            c.drawLine(i, imgArea.top - diffY, i, imgArea.bottom + diffY, pntBlack);
        }

        c.restore();
    }

    /**
     * Returns the stroke width itself; the indicator in onDraw draws half of it as the circle's
     * radius.
     */
    public float getCurrentEraserRadius() {
        return currStrokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing draws until onSizeChanged has set bounds, and imgArea is recomputed here only
        // when it has been marked stale.
        if (image != null && bounds != null) {
            updateArea();

            if (pntBackgroundCheckers != null) {
                canvas.drawRect(imgArea, pntBackgroundCheckers);
            }

            //draw original image
            canvas.drawBitmap(image, null, imgArea, pntImg);

            // Masks are clipped to the image and drawn in image-local coordinates, and the state
            // is restored so the overlays below use view coordinates.
            canvas.save();
            canvas.clipRect(imgArea);
            canvas.translate(imgArea.left, imgArea.top);

            //draw masks
            drawMasks(canvas, pntMask, masks, imgArea, backgroundCheckersShader);

            canvas.translate(-1 * imgArea.left, -1 * imgArea.top);
            canvas.restore();

            //draw drag indicator
            if (currEraserMode == EraserMode.erase) {
                // The secondary handle is drawn twice, first as a dark outline and then as a white
                // fill, along a line from the eraser center down to the handle.
                if (sizeUnder > 0) {
                    secondaryHandlePaint.setStyle(Paint.Style.STROKE);
                    secondaryHandlePaint.setColor(Color.argb(117, 0, 0, 0));

                    canvas.drawLine(mX, mY, mX, mY + getSecondaryHandleOffset(), secondaryHandlePaint);
                    canvas.drawCircle(mX, mY + getSecondaryHandleOffset(), secondaryHandleRad, secondaryHandlePaint);

                    secondaryHandlePaint.setStyle(Paint.Style.FILL);
                    secondaryHandlePaint.setColor(Color.WHITE);

                    canvas.drawLine(mX, mY, mX, mY + getSecondaryHandleOffset(), secondaryHandlePaint);
                    canvas.drawCircle(mX, mY + getSecondaryHandleOffset(), secondaryHandleRad, secondaryHandlePaint);
                }

                // The eraser disc is drawn in dark and then in light translucent fill at the same
                // spot, layering the two colors.
                pntEraserInd.setColor(Color.argb(150, 0, 0, 0));
                canvas.drawCircle(mX, mY, currStrokeWidth * 0.5f, pntEraserInd);

                pntEraserInd.setColor(Color.argb(150, 255, 255, 255));
                canvas.drawCircle(mX, mY, currStrokeWidth * 0.5f, pntEraserInd);

                canvas.drawCircle(mX, mY, 1, pntBlack);
            } else if (currEraserMode == EraserMode.select) {
                //draw free selection
                canvas.drawPath(currSelectionPath.getPath(), pntSelection2);

                if (currSelectionShape == SelectionShape.free || currSelectionShape == SelectionShape.square) {
                    canvas.drawPath(currSelectionPath.getPath(), pntSelection3);
                    canvas.drawPath(currSelectionPath.getPath(), pntSelection);
                } else if (currSelectionShape == SelectionShape.circle) {
                    //draw selection square
                    canvas.drawRect(currSelectionRect, pntSelection3);
                    canvas.drawRect(currSelectionRect, pntSelection);
                }

                // With no selection yet there are no handles to draw.
                if (currSelectionPath.isEmpty()) {
                    return;
                }

                //draw free selection last point handle
                if (currSelectionShape == SelectionShape.free && currTouchMode == TouchMode.none) {
                    lastSelectionPoint = currSelectionPath.getLastPoint();

                    //only draw on canvas, no need to translate
                    canvas.drawCircle(lastSelectionPoint.x, lastSelectionPoint.y, selectionHandleRad / 1.4f, pntSelectionHandleInv);
                    canvas.drawCircle(lastSelectionPoint.x, lastSelectionPoint.y, selectionHandleRad / 1.4f, pntSelectionHandle);
                } else if (currSelectionShape == SelectionShape.circle || currSelectionShape == SelectionShape.square) {
                    //draw stroke that covers handles side
                    canvas.drawCircle(currSelectionRect.centerX(), currSelectionRect.top, selectionHandleRad2, pntSelectionHandleInv);
                    canvas.drawCircle(currSelectionRect.left, currSelectionRect.centerY(), selectionHandleRad2, pntSelectionHandleInv);
                    canvas.drawCircle(currSelectionRect.right, currSelectionRect.bottom, selectionHandleRad2, pntSelectionHandleInv);

                    //draw handles
                    canvas.drawCircle(currSelectionRect.centerX(), currSelectionRect.top, selectionHandleRad2, pntSelectionHandle);
                    canvas.drawCircle(currSelectionRect.left, currSelectionRect.centerY(), selectionHandleRad2, pntSelectionHandle);
                    canvas.drawCircle(currSelectionRect.right, currSelectionRect.bottom, selectionHandleRad2, pntSelectionHandle);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Padding is 5% of the smaller side. Example: 1000x1600 gives 50 px, leaving bounds of
        // 900x1500; the image area is recomputed on the next draw.
        bounds = new Rect(0, 0, w, h);

        int padding = (int) ((float) Math.min(bounds.width(), bounds.height()) * 0.05f);

        bounds.inset(padding, padding);

        needUpdateArea = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are clamped into imgArea, widened by rounding out to whole pixels, so
        // strokes and selections never start outside the image.
        float x = Math.max((float) Math.floor(imgArea.left), Math.min(event.getX(), (float) Math.ceil(imgArea.right)));
        float y = Math.max((float) Math.floor(imgArea.top), Math.min(event.getY(), (float) Math.ceil(imgArea.bottom)));

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (currEraserMode == EraserMode.erase) {
                    // With a handle shown, a touch grabs it only if it is outside the eraser
                    // circle and within 1.5 handle radii of the handle center. Any other touch
                    // just moves the eraser without erasing.
                    if (sizeUnder > 0) {
                        draggingSecondaryHandle = commonFuncs.dist(mX, mY, event.getX(), event.getY()) > currStrokeWidth * 0.5f && commonFuncs.dist(mX, mY + getSecondaryHandleOffset(), event.getX(), event.getY()) <= secondaryHandleRad * 1.5f;

                        if (!draggingSecondaryHandle) {
                            mX = x;
                            mY = y;
                            invalidate();
                        } else {
                            // Keeps the finger's offset from the handle center so the eraser does
                            // not jump to the finger; the stroke starts at the eraser's current
                            // position.
                            touchCenterDist.set(event.getX() - mX, event.getY() - (mY + getSecondaryHandleOffset()));

                            x = mX;
                            y = mY;

                            touchFreeModeStart(x, y);
                        }
                    } else {
                        touchFreeModeStart(x, y);
                    }
                } else if (currEraserMode == EraserMode.select) {
                    if (currSelectionShape == SelectionShape.free) {
                        touchFreeModeStart(x, y);
                    } else {
                        // Square and circle selections are not drawn by touch; the touch picks
                        // which part of the rectangle to drag.
                        handlesDrag = touchedRectSide(new PointF(event.getX(), event.getY()), currSelectionRect);
                    }
                }

                oldX = event.getX();
                oldY = event.getY();

                dX = 0;
                dY = 0;

                currTouchMode = TouchMode.drag;
                break;
            case MotionEvent.ACTION_MOVE:
                // dX and dY are the movement since the previous event, not since the touch went
                // down.
                dX = event.getX() - oldX;
                dY = event.getY() - oldY;

                oldX = event.getX();
                oldY = event.getY();

                if (currEraserMode == EraserMode.select && currSelectionShape != SelectionShape.free) {
                    // imgArea is grown by 1 px during the clamping below so the rectangle can
                    // reach the image edge, then shrunk back afterwards.
                    imgArea.inset(-1, -1);

                    if (handlesDrag == -1) {
                        //move everything
                        currSelectionRect.offset(Math.min(imgArea.right - currSelectionRect.right, Math.max(imgArea.left - currSelectionRect.left, dX)), Math.min(imgArea.bottom - currSelectionRect.bottom, Math.max(imgArea.top - currSelectionRect.top, dY)));
                    } else if (handlesDrag == 0) {
                        //move left side
                        currSelectionRect.left = Math.max(imgArea.left, Math.min(currSelectionRect.right, currSelectionRect.left + dX));
                    } else if (handlesDrag == 1) {
                        //move top side
                        currSelectionRect.top = Math.max(imgArea.top, Math.min(currSelectionRect.bottom, currSelectionRect.top + dY));
                    } else if (handlesDrag == 2) {
                        //resize
                        float newWidth = Math.min(imgArea.right - currSelectionRect.left, Math.max(2, event.getX() - currSelectionRect.left));
                        float newHeight = Math.min(imgArea.bottom - currSelectionRect.top, Math.max(2, event.getY() - currSelectionRect.top));

                        float scale = Math.min(newWidth / currSelectionRect.width(), newHeight / currSelectionRect.height());

                        currSelectionRect.right = currSelectionRect.left + currSelectionRect.width() * scale;
                        currSelectionRect.bottom = currSelectionRect.top + currSelectionRect.height() * scale;
                    }

                    imgArea.inset(1, 1);

                    // A code of -2 means the touch hit no part of the rectangle, so nothing
                    // changes.
                    if (handlesDrag != -2) {
                        updateSelectionPathFromRect();

                        invalidate();
                    }
                } else {
                    if (currEraserMode == EraserMode.erase) {
                        // Erasing happens when there is no handle or the handle is being dragged;
                        // a plain drag with a handle only moves the eraser.
                        if (sizeUnder <= 0 || draggingSecondaryHandle) {
                            if (sizeUnder > 0) {
                                // The eraser point follows the finger minus the stored grab offset
                                // and the handle offset, clamped into imgArea.
                                x = commonFuncs.clipValue(event.getX() - touchCenterDist.x, imgArea.left, imgArea.right);
                                y = commonFuncs.clipValue(event.getY() - touchCenterDist.y - getSecondaryHandleOffset(), imgArea.top, imgArea.bottom);

                                touchFreeModeMove(x, y);
                            } else if (sizeUnder == 0) {
                                touchFreeModeMove(x, y);
                            }
                        } else {
                            mX = x;
                            mY = y;

                            invalidate();
                        }
                    } else {
                        touchFreeModeMove(x, y);
                    }

                    if(previewListener != null){
                        // The preview gets the eraser size in erase mode and the default stroke
                        // width otherwise; its last argument is always 0.
                        previewListener.update(image, imgArea, new PointF(mX, mY), currEraserMode == EraserMode.erase ? getCurrentEraserRadius() : defaultStrokeWidth, 0);
                    }
                }

                currTouchMode = TouchMode.drag;
                break;
            // Up, cancel and any other action end the gesture: the preview is disabled and drag
            // state is reset.
            default:
                if(previewListener != null){
                    previewListener.disable();
                }

                handlesDrag = -2;

                if (currEraserMode == EraserMode.erase) {
                    // Lets the last mask handle a touch that never moved past the tolerance that
                    // triggers moved(), using the release point.
                    if (sizeUnder == 0) {
                        masks.getLast().pointIfNotMoved(x, y);
                    }
                }

                draggingSecondaryHandle = false;
                currTouchMode = TouchMode.none;
                invalidate();

                break;
        }

        return true;
    }

    public float dX = 0, dY = 0;

    public float oldX = 0, oldY = 0;

    /**
     * Part of the selection rectangle being dragged: -2 none, -1 whole body, 0 left side, 1 top
     * side, 2 bottom-right corner.
     */
    public int handlesDrag = -2;

    /**
     * Offset from the secondary handle center to the finger when the handle was grabbed.
     */
    public PointF touchCenterDist = new PointF();

    /**
     * roundOut gives the smallest integer rect that contains the float rect.
     */
    public Rect rectFToRect(RectF rectF) {
        Rect ret = new Rect();
        rectF.roundOut(ret);

        return ret;
    }

    /**
     * Adds the selection, or its inverse within imgArea when invert is true, as a new mask tied to
     * the current imgArea.
     */
    public void removeFreeSelection(boolean invert) {
        masks.add(new EraserMask(!invert ? currSelectionPath : currSelectionPath.getInverted(imgArea, 3), imgArea));

        //clear selection only if not rect or circle
        if (currSelectionShape == SelectionShape.free) {
            currSelectionPath.reset();
        }

        invalidate();

        listener.masksCountChanged(masks.getCount());
    }

    public void setCurrStrokeBlur(int currStrokeBlur) {
        this.currStrokeBlur = currStrokeBlur;
    }

    public void setCurrentEraserRadius(int radius) {
        this.currStrokeWidth = radius;

        invalidate();
    }

    public void setMasks(BmpPathMasks _masks) {
        // A null argument keeps the current masks.
        masks = _masks == null ? masks : _masks;

        invalidate();
    }

    public void setMode(EraserMode mode) {
        // Changing mode resets the shape to free and clears any selection; setting the same mode
        // does nothing.
        if (mode != currEraserMode) {
            currSelectionShape = SelectionShape.free;
            currSelectionPath.reset();

            currEraserMode = mode;
            invalidate();
        }
    }

    public void setPreviewListener(OnNeedUpdatePreview previewListener) {
        this.previewListener = previewListener;
    }

    public void setSelectionType(SelectionShape type) {
        // The listener is told about the type even when it is unchanged.
        if (listener != null) {
            listener.selTypeChanged(type);
        }

        if (currSelectionShape != type) {
            currSelectionShape = type;

            // Square and circle start as a square 85% of imgArea's smaller side, centered on the
            // image. Example: a 600x900 area gives a 510 px square. imgArea must already exist, so
            // the view must have drawn once.
            if (type == SelectionShape.square || type == SelectionShape.circle) {
                float selectionRectSize = Math.min(imgArea.width(), imgArea.height()) * 0.85f;

                currSelectionRect = new RectF(0, 0, selectionRectSize, selectionRectSize);
                currSelectionRect.offset(imgArea.centerX() - currSelectionRect.centerX(), imgArea.centerY() - currSelectionRect.centerY());
            }

            currSelectionPath.reset();

            updateSelectionPathFromRect();

            invalidate();
        }
    }

    public void setSizeUnder(int sizeUnder) {
        // The argument is in dp and is stored in pixels.
        this.sizeUnder = commonFuncs.dpToPx(sizeUnder);

        invalidate();
    }

    /**
     * Smooths the stroke with quadratic curves: the previous point is the control point and the
     * segment ends halfway to the new point. Example: mX=10 and x=20 end the curve at 15. Moves
     * under the tolerance on both axes add nothing but still redraw.
     */
    public void touchFreeModeMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            CustomPath currPath = currSelectionPath;

            // In erase mode the stroke extends the newest mask, which was added by
            // touchFreeModeStart, and marks it as moved; otherwise it extends the selection path.
            if (currEraserMode == EraserMode.erase) {
                EraserMask eraserMask = masks.getLast();

                currPath = eraserMask.getPath();

                eraserMask.moved();
            }

            currPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2, firstQuadTo);

            firstQuadTo = false;

            mX = x;
            mY = y;
        }

        invalidate();
    }

    /**
     * Must run before touchFreeModeMove in each gesture, since moves in erase mode extend
     * masks.getLast().
     */
    public void touchFreeModeStart(float x, float y) {
        firstQuadTo = true;

        if (currEraserMode == EraserMode.erase) {
            // Each erase gesture creates its own mask with the current width and blur, tied to the
            // current imgArea, so undo removes one stroke at a time.
            masks.add(new EraserMask(currStrokeWidth, false, currStrokeBlur, imgArea));

            masks.getLast().getPath().reset();
            masks.getLast().getPath().lineTo(x, y, currSelectionPath.isEmpty());

            listener.masksCountChanged(masks.getCount());
        } else if (currEraserMode == EraserMode.select) {
            // In select mode the free path is extended, not reset, so successive strokes add to
            // one selection; the flag is true only while it is empty.
            currSelectionPath.lineTo(x, y, currSelectionPath.isEmpty());

            invalidate();
        }

        mX = x;
        mY = y;
    }

    /**
     * Returns -1 for the inner body, 0 for a strip across the left edge, 1 for a strip across the
     * top edge, 2 for a square at the bottom-right corner and -2 for a miss. The order of checks
     * gives the body priority over the sides.
     */
    public int touchedRectSide(PointF point, RectF rect) {
        //check if inside selection rect, with a tolerance that depends on the handle radius
        int padding = currSelectionRect.width() > selectionHandleRad2 * 3 ? (int) (selectionHandleRad2 * 2) : (int) selectionHandleRad2;
        int padding2 = currSelectionRect.height() > selectionHandleRad2 * 3 ? (int) (selectionHandleRad2 * 2) : (int) selectionHandleRad2;

        RectF insetSelection = new RectF();

        insetSelection.set(rect.left + padding, rect.top + padding2, rect.right - padding, rect.bottom - padding2);

        if (insetSelection.contains(point.x, point.y)) {
            return -1;
        }

        insetSelection.set(rect.left - padding, rect.top, rect.left + padding, rect.bottom);

        if (insetSelection.contains(point.x, point.y)) {
            return 0;
        }

        insetSelection.set(rect.left, rect.top - padding2, rect.right, rect.top + padding2);

        if (insetSelection.contains(point.x, point.y)) {
            return 1;
        }

        insetSelection.set(rect.right - padding, rect.bottom - padding2, rect.right + padding, rect.bottom + padding2);

        if (insetSelection.contains(point.x, point.y)) {
            return 2;
        }

        return -2;
    }

    /**
     * Removes all masks and reports the new count.
     */
    public void undoAll() {
        masks.remAll();

        invalidate();

        listener.masksCountChanged(masks.getCount());
    }

    /**
     * Removes the newest mask, which is one erase stroke or one applied selection.
     */
    public void undoOp() {
        masks.remLast();

        invalidate();

        listener.masksCountChanged(masks.getCount());
    }
}
