package com.android.stickerLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.models.subcat.StickerInfo;
import com.android.stickerLib.shapes.BmpPathMasks;
import java.util.ArrayList;

public class ShapeComponent extends AbstractComponent {

    public Bitmap currBitmap;
    /**
     * Entries are mutable, so duplicating a shape needs copy() on each one. Otherwise both shapes
     * would edit the same objects.
     */
    public ArrayList<ColorTolerance> removeColorColors = new ArrayList<ColorTolerance>();

    public interface OnShapeNotifyLayers {
        public void imageChanged(boolean needToSave);

        public void selectionChanged(boolean fromInit);
    }

    public int dragID = -1;

    public interface OnSelectEventListener_shape {

        void onEvent_ShapeGeometryChanged(Bundle shapeBundleData,
                                          String layerReferenceKey);

        void onEvent_SelectShape(int touch_event);
    }

    public Drawable mFilterDrawable;
    public String realPath;

    public float dX, dY;
    public Rect absoluteRegion;
    public BmpPathMasks bmpMasks;
    public RectF bmpRegion;
    public ColorFilter currColorFilter;
    public int width;
    public int height;
    // default min resize allowed
    public int min_width = 100;
    public int min_height = 100;
    public final float floatPrecision = 1000;
    public boolean ISAPPLY = false;
    /**
     * Shape type codes 1 to 6 read from shapeType. They are static but not final, so they are not
     * compile-time constants and can be reassigned at run time.
     */
    public static int SHAPE_TYPE_STICKER = 1;
    public static int SHAPE_TYPE_GALLERY = 2;
    public static int SHAPE_TYPE_DRAWING = 3;
    public static int SHAPE_TYPE_BEZIER = 4;
    public static int SHAPE_TYPE_SHAPE = 5;
    public static int SHAPE_TYPE_ARROW=6;

    public boolean need_redraw = true;

    public int assigned_id_shape;
    public int assigned_child_id;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandles = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandleRotate = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandlesHighlight = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintSelectedBorder = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandlesBorder = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandleRotateBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public boolean reflectionEnabled = false;
    public Bitmap bitmap_cache_reflection = null;
    public int top_padding = 0, reflection_dy = 0, reflectionOpacity = 0;
    public int EmbossAmbient = 70;
    public int EmbossBevel = 40;
    public boolean EmbossEnabled = false;
    public int EmbossHardness = 20;
    public int EmbossIntensity = 80;
    public int EmbossLightAngle = 90;
    public int RotationX = 0;
    public int RotationY = 0;

    public Bitmap bitmap_shadow_3d = null;
    public int left_padding = 0, right_padding = 0;

    public Bundle arrowDataBundle = null;
    public Bundle bezierMaskBundle = null;
    public boolean bezierMaskEnabled = false;

    public boolean bezierMaskIn = true;
    public ArrayList<Path> bezierMaskPath = null;
    public RectF bezierMaskRect = new RectF();
    public Bundle bezierShapeBundle = null;

    public float bigBallRadius = commonFuncs.dpToPx(10);
    public int bitmapInRotation = 0;
    public RectF bitmapPortion = new RectF(0, 0, 100, 100);
    public Bitmap bitmap_3d_cache = null;
    public Bitmap bitmap_cache = null;
    public Bitmap bitmap_emboss = null;
    public Bitmap bitmap_inner_shadow = null;
    public Bitmap bitmap_shadow = null;
    public Bitmap bitmap_stroke = null;

    public int brightness = 0;
    public boolean circularCrop = false;
    public int colorOverlayColor = Color.RED;
    public boolean colorOverlayEnabled = false;
    /**
     * Starts as a plain colour fill. FILL_TYPE_GRADIENT switches to colorOverlayGradient.
     */
    public int colorOverlayFillType = FILL_TYPE_COLOR;

    public GradientMaker.GradientFill colorOverlayGradient = new GradientMaker.GradientFill();

    public int contrast = 0;
    public PointF viewCenter = new PointF();

    public int angle, oldAngle;

    public int bottom_padding = 0;

    public float height_f = 300, oldHeight, width_f = 300, oldWidth;
    public PointF heightor = new PointF(), widthor = new PointF();
    public boolean hidden = false;
    public ImageSource imgSource = new ImageSource();
    // if the drawable is currently being selected or not
    public boolean isSelected = true;
    public float lastRotation;
    // if this shape is locked or not
    public boolean locked = false;

    // transformation matrix we use for manipulating bmp
    public Matrix mMatrix = new Matrix();
    public float mPosX, mPosY, oldPosX, oldPosY, previousX, previousY;

    public RectF boundsToDraw;
    // properties
    public boolean flipHor = false;
    public boolean flipVer = false;
    public PointF resizor = new PointF();
    public PointF rotator = new PointF();


    // perspective
    public boolean perspectiveEnabled = false;
    /**
     * The defaults are the unit-square corners in the order top-left, top-right, bottom-right,
     * bottom-left, with y pointing down.
     */
    public PointF perspectivePoint1 = new PointF(0f, 0f);
    public PointF perspectivePoint2 = new PointF(1f, 0f);
    public PointF perspectivePoint3 = new PointF(1f, 1f);
    public PointF perspectivePoint4 = new PointF(0f, 1f);
    // scale factor used for scaling our sprite
    public float scaleFactor;
    // assign a default reference for this layer
    public String reference = "0";
    public int removeColorBlur = 0;


    public boolean removeColorEnabled = false;
    public boolean renderMode = false;


    public float renderScaleF = 1.0f;

    public int saturation = 0;
    /**
     * The alpha byte is 00, so the default shadow colour is fully transparent until it is changed.
     */
    public int shadow_color = Color.parseColor("#00000000");
    public int shadow_dx = 0;
    public int shadow_dy = 0;
    public Boolean shadow_enabled = false;
    /**
     * Also fully transparent by default, for the same reason.
     */
    public int shadow_inner_color = Color.parseColor("#00000000");
    public int shadow_inner_dx = 0;
    public int shadow_inner_dy = 0;
    public Boolean shadow_inner_enabled = false;
    public int shadow_inner_radius = 10;
    public int shadow_padding = 0;
    public float shadow_radius = 10;

    public Bundle shapeDataBundle = null;
    public int shapeOpacity = 100;


    public boolean shapeOpacityShadowInclude = false;
    public boolean frozen;
    // the type of this shape (how we should interpret this object)
    public int shapeType = SHAPE_TYPE_STICKER;

    // small ball for touch (for sticker resize)
    public float smallBallRadius = commonFuncs.dpToPx(4);
    /**
     * A single Canvas kept on the shape and reused instead of allocating a new one each time.
     */
    public Canvas tmpCanvas = new Canvas();
    public int strokeColor = Color.parseColor("#000000");
    public boolean strokeEnabled = false;
    public int strokeRadius = 2;
    public Bitmap textureBmb = null;

    public boolean textureFlipH = false;
    public boolean textureFlipV = false;
    public int textureInRot = 0;
    public boolean textureMaintainAspect = false;
    public RectF texturePortion = new RectF(0, 0, 100, 100);
    public int textureScale = 10;


    public ImageSource textureSrc = new ImageSource();
    public int threeDDepth = 25;
    public boolean threeDDepthColorAutomatic = true;
    public int threeDDepthColorFill = Color.BLACK;
    public int threeDDepthDarken = 30;
    /**
     * 1 equals FILL_TYPE_COLOR.
     */
    public int threeDDepthFillType = 1;


    public GradientMaker.GradientFill threeDDepthGradientFill = new GradientMaker.GradientFill();

    public boolean threeDEnabled = false;
    public boolean threeDLightingEnabled = true;
    public int threeDLightingIntensity = 80;
    public int threeDLightingShadow = 10;
    public int threeDLightingSpecularHardness = 80;
    public int threeDObliqueAngle = 45;
    public int threeDQuality = 1;
    public boolean threeDStokeInclude = true;
    /**
     * 1 equals threeD_TYPE_PERSPECTIVE.
     */
    public int threeDViewType = 1;
    public boolean tempDisable3DRots;
    public boolean tempDisablePerspective;
    public boolean tempDisableRot;
    public boolean tmpHidden = false;

    /**
     * Two slots hold one x,y pair. The array is a reused scratch buffer, so its contents are only
     * valid right after being filled.
     */
    public float[] tmpPointPost = new float[2];

    public float[] tmpPointPre = new float[2];

    //3d shadow
    public boolean shadow_3d_enabled = false;
    public int shadow_3d_expand = 10;
    public int shadow_3d_radius = 25;
    public int shadow_3d_transparency = 0;
    public int shadow_3d_color = Color.BLACK;
    public StickerInfo stickerInfo;


    public int mBlurRaius = 0;
    public StickerInfo mTmpstickerInfo = new StickerInfo();

    public float mOriginalW = 300;
    public float mOriginalH = 300;

    public boolean ISZeroBLur = false;
    public String type = "ADD";
    public Drawable mBlurDra = null;
    public boolean ISEDIT = false;
    public boolean isModify = false;

    public Bitmap mCopyBtm = null;

    public float oldRot = 0;

    public float oldDist = 1f;
    public float scalediff= 1;
    public float defaultBitmapScale=.1f;
    public ShapeComponent(Context context, int shapeType,
                          ImageSource imgSource, float widthBmp, float heightBmp, String referenceToUse) {
        super(context);
        // init() runs before the arguments are copied in, so the reference, type, source and size
        // given here win over anything it assigns.
        init();
        this.reference = referenceToUse;
        // set the type of this shape
        this.shapeType = shapeType;
        this.imgSource = imgSource;
        // onDraw method will be called
        setWillNotDraw(false);
        // Together with setWillNotDraw(false) above, onDraw is called for this view and no cached
        // snapshot of it is kept.
        setDrawingCacheEnabled(false);
        // The caller's size replaces the 300 x 300 field defaults. mOriginalW and mOriginalH keep
        // their 300 defaults.
        this.width_f = widthBmp;
        this.height_f = heightBmp;

        // Both start null here. A shape built this way has no bitmap or filter drawable until one
        // is assigned.
        currBitmap = null;
        mFilterDrawable = null;
    }


    /**
     * Rebuilds a shape from a saved bundle. The stored "shapeReference" is kept only when
     * newReference is false and the bundle holds one. Otherwise referenceToUse becomes the
     * identity, which lets a duplicated shape get its own reference.
     */
    public ShapeComponent(Context context, Bundle bundle, boolean newReference,
                          String referenceToUse) {
        super(context);
        // init() runs first, so whatever it sets for reference is replaced by the choice below.
        init();
        // if we should assign a new identity to this one
        if (newReference || bundle.getString("shapeReference") == null)
            this.reference = referenceToUse;
        else
            this.reference = bundle.getString("shapeReference");
        // onDraw method will be called
        setWillNotDraw(false);

        setDrawingCacheEnabled(false);
        // A fresh matrix replaces the one built at field setup, so applyBundle starts from the
        // identity transform rather than from anything init() left.
        mMatrix = new Matrix();
        applyBundle(bundle, newReference);
    }



    /**
     * Same as the bundle constructor, except that stickerInfo is stored before init() and
     * applyBundle() run, so both already see it.
     */
    public ShapeComponent(Context context, StickerInfo stickerinfo, Bundle bundle, boolean newReference,
                   String referenceToUse) {
        super(context);
        this.stickerInfo = stickerinfo;
        init();
        // if we should assign a new identity to this one
        if (newReference || bundle.getString("shapeReference") == null)
            this.reference = referenceToUse;
        else
            this.reference = bundle.getString("shapeReference");
        // onDraw method will be called
        setWillNotDraw(false);
        setDrawingCacheEnabled(false);
        // Reset before applyBundle for the same reason as in the other bundle constructor.
        mMatrix = new Matrix();
        applyBundle(bundle, newReference);
    }


    /* Constants */
    public static final int MIN_RADIUS = 1;
    /**
     * Together with MIN_RADIUS, these give the inclusive bounds 1 to 25.
     */
    public static final int MAX_RADIUS = 25;
    public static final int FILL_TYPE_COLOR = 1;
    public static final int FILL_TYPE_GRADIENT = 2;
    public static final int threeD_TYPE_PERSPECTIVE = 1;
    public static final int threeD_TYPE_OBLIQUE = 3;

    public static class ColorTolerance {
        public int c;
        public int t;

        public ColorTolerance(int col, int tol) {
            c = col;
            t = tol;
        }

        /**
         * Returns a new object with the same two values, so changing the copy leaves the original
         * entry untouched.
         */
        public ColorTolerance copy() {
            return new ColorTolerance(this.c, this.t);
        }
    }

    public OnShapeNotifyLayers layersListener;

    public OnSelectEventListener_shape SelectListener;

}
