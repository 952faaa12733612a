package com.android.stickerLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.android.models.subcat.StickerInfo;
import com.android.productcut.EditorActivity;
import java.util.ArrayList;

public class ShapeComponent extends AbstractComponent {
    public static int SHAPE_TYPE_STICKER = 1;
    public OnSelectEventListener_shape SelectListener;
    public int angle;
    public int assigned_id_shape;
    public float dX;
    public float dY;
    public int height;
    public float lastRotation;
    public int oldAngle;
    public float oldHeight;
    public float oldPosX;
    public float oldPosY;
    public float oldWidth;
    public float previousX;
    public float previousY;
    public float scaleFactor;
    public boolean tempDisable3DRots;
    public boolean tempDisableRot;
    public int width;
    public boolean reflectionEnabled = false;
    public int reflection_dy = 0;
    public int reflectionOpacity = 0;
    // -1 none, 0 resize, 2 width handle, 3 height handle, 4 move, 5 rotate
    public int dragID = -1;
    public boolean flipHor = false;
    public final float floatPrecision;
    public float height_f;
    public PointF heightor;
    public boolean hidden;
    public ImageSource imgSource;
    public boolean isSelected;
    public boolean locked;
    public Matrix mMatrix;
    public int min_height;
    public int min_width;
    public boolean need_redraw;
    public Paint paint;
    public Paint paintHandleRotate;
    public Paint paintHandleRotateBorder;
    public Paint paintHandles;
    public Paint paintHandlesBorder;
    public Paint paintHandlesHighlight;
    public Paint paintSelected;
    public Paint paintSelectedBorder;
    public boolean perspectiveEnabled;
    public PointF perspectivePoint1;
    public PointF perspectivePoint2;
    public PointF perspectivePoint3;
    public PointF perspectivePoint4;
    public String reference;
    public int removeColorBlur;
    public ArrayList<ColorTolerance> removeColorColors;
    public boolean removeColorEnabled;
    public boolean renderMode;
    public float renderScaleF;
    public PointF resizor;
    public PointF rotator;
    public int saturation;
    public int shadow_color;
    public int shadow_dx;
    public int shadow_dy;
    public Boolean shadow_enabled;
    public int shadow_inner_color;
    public int shadow_inner_dx;
    public int shadow_inner_dy;
    public Boolean shadow_inner_enabled;
    public int shadow_inner_radius;
    public int shadow_padding;
    public float shadow_radius;
    public Bundle shapeDataBundle;
    public int shapeOpacity;
    public boolean shapeOpacityShadowInclude;
    public int shapeType;
    public float smallBallRadius;
    public int strokeColor;
    public boolean strokeEnabled;
    public int strokeRadius;
    public Bitmap textureBmb;
    public boolean textureFlipH;
    public boolean textureFlipV;
    public int textureInRot;
    public boolean textureMaintainAspect;
    public RectF texturePortion;
    public int textureScale;
    public ImageSource textureSrc;
    public int threeDDepth;
    public boolean threeDDepthColorAutomatic;
    public int threeDDepthColorFill;
    public int threeDDepthDarken;
    public int threeDDepthFillType;
    public GradientMaker.GradientFill threeDDepthGradientFill;
    public boolean threeDEnabled;
    public boolean threeDLightingEnabled;
    public int threeDLightingIntensity;
    public int threeDLightingShadow;
    public int threeDLightingSpecularHardness;
    public int threeDObliqueAngle;
    public int threeDQuality;
    public boolean threeDStokeInclude;
    public int threeDViewType;
    public Canvas tmpCanvas;
    public boolean tmpHidden;
    public float[] tmpPointPost;
    public float[] tmpPointPre;
    public float width_f;
    public PointF widthor;
    public boolean shadow_3d_enabled;
    public int shadow_3d_expand;
    public int shadow_3d_radius;
    public int shadow_3d_transparency;
    public int shadow_3d_color;
    public int mBlurRaius;
    public StickerInfo stickerInfo;
    public StickerInfo mTmpstickerInfo;
    public float mOriginalW;
    public float mOriginalH;
    public boolean ISZeroBLur;
    public String type;
    public Drawable mBlurDra;
    public boolean ISEDIT;
    public boolean isModify;
    public Bitmap mCopyBtm;
    public float oldRot;
    public float oldDist;
    public float scalediff;
    public float defaultBitmapScale;

    /**
     * Pairs a colour c with a tolerance t. MakeTransparent compares the colour distance against t
     * * t.
     */
    public static class ColorTolerance {
        public int c;
        public int t;

        public ColorTolerance(int c, int t) {
            this.c = c;
            this.t = t;
        }

        /**
         * Returns a new object, so changing one copy's fields does not affect the other.
         */
        public ColorTolerance copy() {
            return new ColorTolerance(c, t);
        }
    }

    /**
     * Touch handling calls these: one to select an unselected shape when it is touched, the other
     * with the saved geometry bundle and this shape's reference when a gesture changed it.
     */
    public interface OnSelectEventListener_shape {
        void onEvent_SelectShape(int shapeId);

        void onEvent_ShapeGeometryChanged(Bundle bundle, String reference);
    }

    public ShapeComponent(Context context, StickerInfo stickerInfo, String reference, String type) {
        super(context);
        floatPrecision = 1000.0F;
        height_f = 300.0F;
        heightor = new PointF();
        hidden = false;
        imgSource = new ImageSource();
        isSelected = true;
        locked = false;
        mMatrix = new Matrix();
        min_height = 100;
        min_width = 100;
        need_redraw = true;
        paint = new Paint(1);
        paintHandleRotate = new Paint(1);
        paintHandleRotateBorder = new Paint(1);
        paintHandles = new Paint(1);
        paintHandlesBorder = new Paint(1);
        paintHandlesHighlight = new Paint(1);
        paintSelected = new Paint(1);
        paintSelectedBorder = new Paint(1);
        perspectiveEnabled = false;
        perspectivePoint1 = new PointF(0.0F, 0.0F);
        perspectivePoint2 = new PointF(1.0F, 0.0F);
        perspectivePoint3 = new PointF(1.0F, 1.0F);
        perspectivePoint4 = new PointF(0.0F, 1.0F);
        this.reference = "0";
        removeColorBlur = 0;
        removeColorColors = new ArrayList<>();
        removeColorEnabled = false;
        renderMode = false;
        renderScaleF = 1.0F;
        resizor = new PointF();
        rotator = new PointF();
        saturation = 0;
        shadow_color = Color.parseColor("#00000000");
        shadow_dx = 0;
        shadow_dy = 0;
        shadow_enabled = Boolean.FALSE;
        shadow_inner_color = Color.parseColor("#00000000");
        shadow_inner_dx = 0;
        shadow_inner_dy = 0;
        shadow_inner_enabled = Boolean.FALSE;
        shadow_inner_radius = 10;
        shadow_padding = 0;
        shadow_radius = 10.0F;
        shapeDataBundle = null;
        shapeOpacity = 100;
        shapeOpacityShadowInclude = false;
        shapeType = SHAPE_TYPE_STICKER;
        smallBallRadius = commonFuncs.dpToPx(4);
        strokeColor = Color.parseColor("#000000");
        strokeEnabled = false;
        strokeRadius = 2;
        textureBmb = null;
        textureFlipH = false;
        textureFlipV = false;
        textureInRot = 0;
        textureMaintainAspect = false;
        texturePortion = new RectF(0.0F, 0.0F, 100.0F, 100.0F);
        textureScale = 10;
        textureSrc = new ImageSource();
        threeDDepth = 25;
        threeDDepthColorAutomatic = true;
        threeDDepthColorFill = -16777216;
        threeDDepthDarken = 30;
        threeDDepthFillType = 1;
        threeDDepthGradientFill = new GradientMaker.GradientFill();
        threeDEnabled = false;
        threeDLightingEnabled = true;
        threeDLightingIntensity = 80;
        threeDLightingShadow = 10;
        threeDLightingSpecularHardness = 80;
        threeDObliqueAngle = 45;
        threeDQuality = 1;
        threeDStokeInclude = true;
        threeDViewType = 1;
        tmpCanvas = new Canvas();
        tmpHidden = false;
        tmpPointPost = new float[2];
        tmpPointPre = new float[2];
        width_f = 300.0F;
        widthor = new PointF();
        shadow_3d_enabled = false;
        shadow_3d_expand = 10;
        shadow_3d_radius = 25;
        shadow_3d_transparency = 0;
        shadow_3d_color = -16777216;
        mBlurRaius = 0;
        this.stickerInfo = null;
        mTmpstickerInfo = new StickerInfo();
        mOriginalW = 300.0F;
        mOriginalH = 300.0F;
        ISZeroBLur = false;
        this.type = "ADD";
        mBlurDra = null;
        ISEDIT = false;
        isModify = false;
        mCopyBtm = null;
        oldRot = 0.0F;
        oldDist = 1.0F;
        scalediff = 1.0F;
        defaultBitmapScale = 0.1F;
        init();
        // stickerInfo is still null while init() runs and is set only afterwards. Width and height
        // must parse as floats or construction throws NumberFormatException.
        this.stickerInfo = stickerInfo;
        mOriginalW = Float.parseFloat(stickerInfo.getStWidth());
        mOriginalH = Float.parseFloat(this.stickerInfo.getStHeight());
        setWillNotDraw(false);
        setDrawingCacheEnabled(false);
        this.reference = reference;
        // This replaces the matrix created before init(), so anything init() put in mMatrix is
        // discarded.
        mMatrix = new Matrix();
        // Type is matched ignoring case and must not be null. ADD and ADDCUTOUT are stored in
        // this.type. NOTADD and EDIT leave it at the default "ADD", and any other value applies no
        // sticker data at all.
        if (!type.equalsIgnoreCase("ADD") && !type.equalsIgnoreCase("ADDCUTOUT")) {
            if (type.equalsIgnoreCase("NOTADD")) {
                applyBundle();
            } else if (type.equalsIgnoreCase("EDIT")) {
                applyEditData();
            }
        } else {
            this.type = type;
            applyAddSticker();
        }
    }

    /**
     * Starts a gesture by choosing dragID from the touch point in local coordinates. Returns false
     * when an unselected shape is touched outside its bounds, or when the touch misses the body
     * and every handle.
     */
    private boolean ActionDown(float previousX, float previousY, float localX, float localY, CustomMotionEvent event) {
        dX = 0.0F;
        dY = 0.0F;
        this.previousX = previousX;
        this.previousY = previousY;
        float bigRadius = getBigRadius();
        // The starting geometry is saved so ActionUp can tell whether the gesture changed
        // anything.
        oldPosX = getX();
        oldPosY = getY();
        float currentWidth = oldWidth = width_f;
        float currentHeight = oldHeight = height_f;
        oldAngle = angle;
        boolean inside = localX <= currentWidth && localY <= currentHeight && localY >= 0.0F && localX >= 0.0F;
        // An unselected shape reacts only to touches inside its bounds. Returning false leaves the
        // event unconsumed.
        if (!isSelected && !inside) {
            return false;
        }
        // Pick the handle under the touch point; the outer ring is twice the handle radius
        float distResize = dist(localX, localY, resizor);
        // Handles are tried in this order: resize, width, height (the side handles only when there
        // is room for them), then the body. After that the same handles are tried with the wider
        // radius, and finally the rotate handle, which only ever matches with that wider radius.
        if (!(distResize <= bigRadius)) {
            float distWidth = dist(localX, localY, widthor);
            if (distWidth > bigRadius || !enoughRoomWidthor()) {
                float distHeight = dist(localX, localY, heightor);
                if (!(distHeight <= bigRadius) || !enoughRoomHeightor()) {
                    if (inside) {
                        dragID = 4;
                    } else {
                        float outerRadius = bigRadius * 2.0F;
                        if (distResize <= outerRadius) {
                            dragID = 0;
                        } else if (enoughRoomWidthor() && distWidth <= outerRadius) {
                            dragID = 2;
                        } else if (enoughRoomHeightor() && distHeight <= outerRadius) {
                            dragID = 3;
                        } else {
                            if (!(dist(localX, localY, rotator) <= outerRadius)) {
                                return false;
                            }
                            dragID = 5;
                        }
                    }
                } else {
                    dragID = 3;
                }
            } else {
                dragID = 2;
            }
        } else {
            dragID = 0;
        }
        OnSelectEventListener_shape listener_shape = SelectListener;
        // Only a touch on an unselected shape asks the listener to select it; isSelected itself is
        // not changed here.
        if (listener_shape != null && !isSelected) {
            listener_shape.onEvent_SelectShape(assigned_id_shape);
        }
        invalidate();
        return true;
    }

    /**
     * Applies the gesture chosen in ActionDown and always returns true.
     */
    private boolean ActionMove(CustomMotionEvent event, float previousX, float previousY, float localX, float localY) {
        // Snapping works in container axes, so it runs only when not rotating and the angle is 0.
        // The local point is shifted into container space with getX/getY, snapped, then shifted
        // back.
        float snappedX = this.dragID != 5 && angle == 0 ? EditorActivity.helperClass.snapPosX(getX() + localX, false) - getX() : localX;
        float snappedY = this.dragID != 5 && angle == 0 ? EditorActivity.helperClass.snapPosY(getY() + localY, false) - getY()
                : localY;
        int dragID = this.dragID;
        if (dragID == 4) {
            // Finger travel is divided by the zoom factor so the shape follows the finger on a
            // zoomed canvas: at zoom 2 a 40 px drag moves it 20 units.
            dX = (previousX - this.previousX) / getZoomFactor();
            dY = (previousY - this.previousY) / getZoomFactor();
            this.previousX = previousX;
            this.previousY = previousY;
            setXdata(EditorActivity.helperClass.snapPosX(getX() + dX, this.width_f * 0.5F, true));
            setYdata(EditorActivity.helperClass.snapPosY(getY() + dY, this.height_f * 0.5F, true));
        } else if (dragID == 5) {
            PointF rotator = this.rotator;
            float angleThreePoints = commonFuncs.getAngleThreePoints(rotator.x, rotator.y, this.width_f / 2.0F,
                    this.height_f / 2.0F, snappedX, snappedY);
            // Changes under one degree are ignored so the shape does not jitter around the handle.
            if (Math.abs(angleThreePoints) >= 1.0F) {
                rotateShape(angle - angleThreePoints, true);
                this.lastRotation = angle;
            }
        } else {
            float max;
            if (dragID == 0) {
                // Proportional resize keeping the aspect ratio
                float newWidth = Math.max(this.min_width, snappedX);
                float newHeight = Math.max(this.min_height, snappedY);
                float width_f = this.width_f;
                float height_f = this.height_f;
                float scale;
                // Scale comes from the axis that limits the drag, which keeps the aspect ratio.
                // For 300 x 200 and a touch at (360, 300), 360 / 300 = 1.2 is below 1.5, so scale
                // = 360 / 300 = 1.2 and the size becomes 360 x 240. Clamping to the minimums
                // afterwards can break the ratio.
                if (newWidth / newHeight > width_f / height_f) {
                    scale = newHeight / height_f;
                } else {
                    scale = newWidth / width_f;
                }
                scaleFactor = scale;
                this.width_f = Math.max(this.width_f * scale, this.min_width);
                max = Math.max(this.height_f * scaleFactor, this.min_height);
                this.height_f = max;
            } else if (dragID == 2) {
                this.width_f = Math.max(this.min_width, snappedX);
            } else if (dragID != 3) {
                // Two-finger pinch: resize by the change in finger distance and rotate
                if (event.getPointerCount() == 2) {
                    float pinchDx = event.getX(0) - event.getX(1);
                    float pinchDy = event.getY(0) - event.getY(1);
                    float distDelta = (float) Math.sqrt(pinchDy * pinchDy + pinchDx * pinchDx) - oldDist;
                    int width = this.width;
                    int min_width = this.min_width;
                    this.width_f = width + distDelta > min_width ? width + distDelta : min_width;
                    int height = this.height;
                    int min_height = this.min_height;
                    this.height_f = height + distDelta > min_height ? height + distDelta : min_height;
                    float rotation = rotation(event);
                    float lastRotation = this.lastRotation;
                    // The new angle is the finger rotation since oldRot added to the angle left by
                    // the previous gesture.
                    rotateShape(rotation - oldRot + lastRotation, true);
                }
            } else {
                max = Math.max(this.min_height, snappedY);
                this.height_f = max;
            }
            requestLayout();
            fullRedraw();
        }
        return true;
    }

    private void ActionUp(CustomMotionEvent event) {
        EditorActivity.helperClass.motionActionUp();
        // These are exact float comparisons, so any change counts, even a sub-pixel one. A
        // rotate-handle drag reports only the angle when a rotation listener is set. Every other
        // change, or a rotation with no such listener, sends the whole geometry bundle.
        if (getX() != oldPosX || getY() != oldPosY || oldWidth != width_f || oldHeight != height_f || oldAngle != angle) {
            AbstractComponent.OnHandleRotate rotationListener;
            if (dragID == 5 && (rotationListener = this.rotationListener) != null) {
                rotationListener.rotated(angle);
            } else {
                OnSelectEventListener_shape listener_shape = SelectListener;
                if (listener_shape != null) {
                    listener_shape.onEvent_ShapeGeometryChanged(saveToBundle(), reference);
                }
            }
        }
        // Resetting to -1 ends the gesture. A later move with no ActionDown falls into the pinch
        // branch.
        dragID = -1;
        invalidate();
    }

    // Fades out pixels close to any of the configured colors, proportionally to their distance
    private void MakeTransparent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                int pixel = pixels[index];
                // Each configured colour is tested against the pixel as already faded by earlier
                // colours, so overlapping tolerances can only lower alpha further. The work is
                // width * height * number of colours.
                for (ColorTolerance tolerance : removeColorColors) {
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);
                    int alpha = Color.alpha(pixel);
                    int red1 = Color.red(tolerance.c);
                    int green1 = Color.green(tolerance.c);
                    int blue1 = Color.blue(tolerance.c);
                    int t = tolerance.t;
                    int maxDist2 = t * t;
                    int colorDist2 = colorDist2(red, green, blue, red1, green1, blue1);
                    if (colorDist2 <= maxDist2) {
                        // Alpha grows with squared colour distance. With t = 10 and a squared
                        // distance of 25 the pixel gets 25 / 100 * 255 = 63, and never more than
                        // its current alpha. With t = 0 only an exact match passes, the float
                        // division gives NaN, and the int cast turns that into 0, so the pixel
                        // becomes fully transparent.
                        pixel = Color.argb(Math.min((int) ((float) colorDist2 / maxDist2 * 255.0F), alpha), red, green, blue);
                    }
                }
                pixels[index] = pixel;
            }
        }
        // setPixels needs a mutable bitmap; an immutable one throws IllegalStateException.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public static double angleOf(CustomMotionEvent event) {
        double toDegrees = Math.toDegrees(Math.atan2(event.getX(0) - event.getY(0), event.getX(1) - event.getY(1)));
        // The result is folded into the range 0 to 360 degrees.
        return toDegrees < 0.0 ? toDegrees + 360.0 : toDegrees;
    }

    private void applyAddSticker() {
        float stWdth = Float.parseFloat(stickerInfo.getStWidth());
        float stHigt = Float.parseFloat(stickerInfo.getStHeight());
        setWidth(stWdth);
        setHeight(stHigt);

        // Centres the sticker in the container: a 300-wide sticker in a 1080-wide container gets x
        // = 390.
        float posX = (EditorActivity.helperClass.getContainerWidth() / 2) - (stWdth / 2);
        float posY = (EditorActivity.helperClass.getContainerHeight() / 2) - (stHigt / 2);

        setXdata(posX);
        setYdata((posY));
        setNewImgSrc(new ImageSource(stickerInfo.getStImage()), 2);

        // A cutout is added unselected, while a plain ADD keeps the default selected state.
        if(type.equalsIgnoreCase("ADDCUTOUT")){
            isSelected = false;
        }

        UnFreezeFullRedraw();
    }

    private void applyAlphaToPaint(Paint paint) {
        int shapeOpacity = this.shapeOpacity;
        // At 100 the paint's own alpha is left untouched. Otherwise the percentage maps onto
        // 0..255, so 50 gives 127.
        if (shapeOpacity != 100) {
            paint.setAlpha((int) (shapeOpacity / 100.0F * 255.0F));
        }
    }

    private void applyBundle() {


        float stWdth = Float.parseFloat(stickerInfo.getStWidth());
        float stHigt = Float.parseFloat(stickerInfo.getStHeight());

        // Saved size and position are mapped through the current container size, whereas
        // applyEditData uses the stored values as they are.
        width_f = getNewWidht(stWdth,EditorActivity.helperClass.getContainerWidth());
        height_f = getNewHeight(stHigt,EditorActivity.helperClass.getContainerHeight());

        float seXpos = getXpos(Float.parseFloat(stickerInfo.getStXPos()),EditorActivity.helperClass.getContainerWidth());
        float seYpos = getYpos(Float.parseFloat(stickerInfo.getStYPos()),EditorActivity.helperClass.getContainerHeight());

        setXdata(seXpos);
        setYdata(seYpos);
        // Only a lock value of 1 locks the sticker.
        locked = Integer.valueOf(stickerInfo.getLockUnlock()).intValue() == 1 ? true : false;
        setNewImgSrc(new ImageSource(stickerInfo.getStImage()), 2);
        isSelected = false;
        UnFreezeFullRedraw();


    }

    private void applyEditData() {

        float stWdth = Float.parseFloat(stickerInfo.getStWidth());
        float stHigt = Float.parseFloat(stickerInfo.getStHeight());

        setWidth(stWdth);
        setHeight(stHigt);

        float seXpos = Float.parseFloat(stickerInfo.getStXPos());
        float seYpos = Float.parseFloat(stickerInfo.getStYPos());

        setXdata(seXpos);
        setYdata(seYpos);
        // Rotation is optional here and is truncated to whole degrees before it is applied.
        if (stickerInfo.getStRotation() != null) {
            float rot = Float.parseFloat(stickerInfo.getStRotation());
            rotateShape((int) rot);
        }
        flipHor = stickerInfo.isFlipHor();
        reflectionOpacity = stickerInfo.getReflectionOpacity();
        reflectionEnabled = stickerInfo.isReflectionEnabled();
        reflection_dy = stickerInfo.getReflection_dy();
        mBlurRaius = stickerInfo.getmBlurRaius();
        shapeOpacity = stickerInfo.getShapeOpacity();
        shadow_3d_color = stickerInfo.getShadow_3d_color();
        shadow_3d_enabled = stickerInfo.isShadow_3d_enabled();
        shadow_3d_expand = stickerInfo.getShadow_3d_expand();
        shadow_3d_radius = stickerInfo.getShadow_3d_radius();
        shadow_3d_transparency = stickerInfo.getShadow_3d_transparency();

        locked = Integer.valueOf(stickerInfo.getLockUnlock()).intValue() == 1 ? true : false;


        shadow_enabled = stickerInfo.isShadow_enabled();
        shadow_radius = Float.valueOf(stickerInfo.getShadow_radius());
        shadow_color = stickerInfo.getShadow_color();
        shadow_dx = stickerInfo.getShadow_dx();
        shadow_dy = stickerInfo.getShadow_dy();
        shadow_padding = stickerInfo.getShadow_padding();

        strokeEnabled = stickerInfo.isStrokeEnabled();
        strokeRadius = stickerInfo.getStrokeRadius();
        strokeColor = stickerInfo.getStrokeColor();
        setNewImgSrc(new ImageSource(stickerInfo.getStImage()), 2);
        setEffects(stickerInfo.getSaturation(), stickerInfo.getBrightness(), stickerInfo.getContrast());

        isSelected = false;
        UnFreezeFullRedraw();
    }

    private Bitmap blurRenderScript(Bitmap smallBitmap, int radius) {
        Bitmap bitmap = Bitmap.createScaledBitmap(smallBitmap, smallBitmap.getWidth(), smallBitmap.getHeight(), false);
        Bitmap output = Bitmap.createBitmap(bitmap);
        RenderScript rs = RenderScript.create(getContext());
        ScriptIntrinsicBlur intrin = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output1 = Allocation.createFromBitmap(rs, output);

        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25 and throws otherwise, so
        // callers must keep the radius in that range.
        intrin.setRadius(radius);
        intrin.setInput(input);
        intrin.forEach(output1);

        output1.copyTo(output);

        return output;
    }

    // Limits a rotation angle according to the current 3D settings
    private int clipAngle(int value, boolean is3D) {
        // Either disable flag forces 0 for its kind of rotation before any 3D rule is checked.
        if (is3D && tempDisable3DRots || !is3D && tempDisableRot) {
            return 0;
        }
        if (!threeDEnabled) {
            return value;
        }
        int threeDViewType = this.threeDViewType;
        // View type 3 allows no rotation, and view type 1 clamps to plus or minus 80, so 95
        // becomes 80. Other view types pass the value through.
        if (threeDViewType == 3) {
            return 0;
        }
        if (threeDViewType != 1) {
            return value;
        }
        if (value > 80) {
            return 80;
        }
        if (value < -80) {
            return -80;
        }
        return value;
    }
}
