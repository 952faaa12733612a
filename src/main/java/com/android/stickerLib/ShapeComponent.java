/*
 * Implements one movable, resizable and rotatable image layer of an editor as a custom view. It
 * holds its logical size in width_f/height_f, and its position through setXdata/setYdata. It loads
 * a source bitmap from an ImageSource and turns it into bitmap_cache, with crop, flips, inner
 * rotation, colour filter, blur, masks, texture and colour removal applied. Stroke, drop shadow,
 * inner shadow, emboss, 3D extrusion and floor-shadow bitmaps are then derived from bitmap_cache,
 * and onDraw composites them. Touches flow through OnCustomTouchEvent into ActionDown (handle hit
 * test, sets dragID), ActionMove (drag, rotate, resize, pinch) and ActionUp (reports the change to
 * listeners). State is mirrored into a StickerInfo and round-trips through
 * saveToBundle/applyBundle. Setters typically call fullRedraw, and the frozen flag can suppress
 * all invalidation and layout.
 */
package com.android.stickerLib;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;

import com.android.models.subcat.StickerInfo;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.stickerLib.effects.ColorFilterGenerator;
import com.android.stickerLib.shapes.BmpPathMasks;
import com.android.stickerLib.shapes.customBezier;
import com.android.utils.Global;
import com.zomato.photofilters.imageprocessors.Filter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The view's measured size comes only from width_f/height_f, clamped by min_width/min_height in
 * onMeasure, so every size change goes through those fields followed by requestLayout.
 */
@SuppressWarnings({"SuspiciousNameCombination", "unused"})
public class ShapeComponent extends AbstractComponent {

    // Source bitmap decoded from imgSource, or set from a filter result or a restored bundle. When
    // it is null and need_redraw is set, onDraw reloads it through loadResources. The blur
    // branches of onDraw replace it with a blurred version derived from mCopyBtm.
    public Bitmap currBitmap;
    // Colour/tolerance pairs consumed by MakeTransparent when removeColorEnabled is set. init
    // seeds white with tolerance 100, and setRemoveColorOptionsPacked falls back to that same
    // entry whenever it ends up empty.
    public ArrayList<ColorTolerance> removeColorColors = new ArrayList<ColorTolerance>();

    // Layer-panel callbacks: imageChanged is fired at the end of loadResources with the current
    // renderMode, and selectionChanged is fired from toggleSelect with the new selection state.
    public interface OnShapeNotifyLayers {
        public void imageChanged(boolean needToSave);

        public void selectionChanged(boolean fromInit);
    }

    // Active gesture: -1 idle, 0 corner resize, 2 width handle, 3 height handle, 4 move, 5 rotate,
    // 911 two-finger pinch. onDraw rebuilds its caches only while this is -1. It also skips
    // shadow, inner shadow and stroke while it is 0, 2 or 3.
    public int dragID = -1;

    // onEvent_SelectShape receives assigned_id_shape when an unselected shape is touched or
    // selected. onEvent_ShapeGeometryChanged receives a full saveToBundle snapshot and the layer
    // reference after a gesture changed position, size or angle.
    public interface OnSelectEventListener_shape {

        void onEvent_ShapeGeometryChanged(Bundle shapeBundleData,
                                          String layerReferenceKey);

        void onEvent_SelectShape(int touch_event);
    }

    // Drawable wrapping a copy of the last filtered bitmap. saveToBundle stores it under
    // "shapefilter" so applyBundle can reuse its bitmap instead of reloading the source.
    public Drawable mFilterDrawable;
    // Path of the last image loaded by loadResources; the same path is written into stickerInfo as
    // the sticker image.
    public String realPath;

    // Per-move drag delta in shape units: the raw finger delta divided by the editor zoom factor,
    // so a 20 px finger move at zoom 2 moves the shape 10 units.
    public float dX, dY;
    // Pixel rectangle of currBitmap selected by bitmapPortion; recomputed on every cache rebuild.
    public Rect absoluteRegion;
    public BmpPathMasks bmpMasks;
    // Destination of the source draw: the shape bounds rotated by bitmapInRotation about their
    // centre. It is also the origin used when bitmap masks are drawn.
    public RectF bmpRegion;
    public ColorFilter currColorFilter;
    // Integer view size captured at pointer-down; the pinch resize adds the finger-distance change
    // to these values rather than to width_f/height_f.
    public int width;
    public int height;
    // default min resize allowed
    public int min_width = 100;
    public int min_height = 100;
    public final float floatPrecision = 1000;
    // Set by applyBundle. It selects the onDraw blur branch that always derives the blur from the
    // unblurred copy in mCopyBtm.
    public boolean ISAPPLY = false;
    // Shape type constants stored in shapeType and saved under "shapeImageShapeType"; setNewImgSrc
    // receives them as its second argument.
    public static int SHAPE_TYPE_STICKER = 1;
    public static int SHAPE_TYPE_GALLERY = 2;
    public static int SHAPE_TYPE_DRAWING = 3;
    public static int SHAPE_TYPE_BEZIER = 4;
    public static int SHAPE_TYPE_SHAPE = 5;
    public static int SHAPE_TYPE_ARROW=6;

    // Set by fullRedraw and by source or crop changes. onDraw rebuilds bitmap_cache and all
    // derived bitmaps only when this is true and no drag is active, then clears it.
    public boolean need_redraw = true;

    // Identifier passed to onEvent_SelectShape so the listener can tell which shape asked to be
    // selected.
    public int assigned_id_shape;
    public int assigned_child_id;
    // Shared paint for the source draw into the cache and for the reflection. onDraw sets its
    // colour filter only around the source draw, then clears it.
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Selection border and handle paints, coloured in init from the colorPrimary resource.
    // paintHandleRotateBorder copies paintHandleRotate and only widens the stroke and changes the
    // colour.
    public Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandles = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandleRotate = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandlesHighlight = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintSelectedBorder = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandlesBorder = new Paint(Paint.ANTI_ALIAS_FLAG),
            paintHandleRotateBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Reflection settings: reflection_dy is an extra vertical gap in shape units, and
    // reflectionOpacity is used directly as a paint alpha in the 0..255 range. top_padding and
    // bottom_padding are transparent row counts measured on bitmap_cache.
    public boolean reflectionEnabled = false;
    public Bitmap bitmap_cache_reflection = null;
    public int top_padding = 0, reflection_dy = 0, reflectionOpacity = 0;
    // Emboss parameters, mostly percentages, turned into an EmbossMaskFilter by
    // getCurrEmbossEffect. EmbossLightAngle is also the light direction for 3D lighting, and
    // set3dLighting overwrites it.
    public int EmbossAmbient = 70;
    public int EmbossBevel = 40;
    public boolean EmbossEnabled = false;
    public int EmbossHardness = 20;
    public int EmbossIntensity = 80;
    public int EmbossLightAngle = 90;
    // 3D camera rotations in degrees; onDraw passes them through clipAngle before applying them.
    public int RotationX = 0;
    public int RotationY = 0;

    // Blurred floor shadow built by createShadow3d. left_padding and right_padding are the
    // transparent column counts that narrow it to the visible content.
    public Bitmap bitmap_shadow_3d = null;
    public int left_padding = 0, right_padding = 0;

    // Bezier mask data: the bundle maps a rect key to bounds and every other key to a path.
    // bezierMaskPath is rebuilt from it lazily in onDraw. bezierMaskIn true clears inside the
    // paths, false clears everything outside them.
    public Bundle arrowDataBundle = null;
    public Bundle bezierMaskBundle = null;
    public boolean bezierMaskEnabled = false;

    public boolean bezierMaskIn = true;
    public ArrayList<Path> bezierMaskPath = null;
    public RectF bezierMaskRect = new RectF();
    public Bundle bezierShapeBundle = null;

    // Upper bound for the corner and rotate handle radius; getBigRadius shrinks the handles below
    // this for small shapes.
    public float bigBallRadius = commonFuncs.dpToPx(10);
    // Rotation of the source inside its bounds. setCrop treats odd multiples of 90 as swapping
    // width and height.
    public int bitmapInRotation = 0;
    // Crop of the source in percent of its width and height, where (0,0,100,100) is the whole
    // image.
    public RectF bitmapPortion = new RectF(0, 0, 100, 100);
    // Derived bitmaps rebuilt together in onDraw from bitmap_cache. bitmap_cache is drawn at
    // renderScaleF so its pixel size is width_f*scale by height_f*scale.
    public Bitmap bitmap_3d_cache = null;
    public Bitmap bitmap_cache = null;
    public Bitmap bitmap_emboss = null;
    public Bitmap bitmap_inner_shadow = null;
    public Bitmap bitmap_shadow = null;
    public Bitmap bitmap_stroke = null;

    // Colour adjustment values; when brightness, contrast and saturation are all zero,
    // currColorFilter is null and no filter is applied.
    public int brightness = 0;
    public boolean circularCrop = false;
    // Colour overlay settings painted over the opaque pixels of the cache; colorOverlayFillType
    // uses FILL_TYPE_COLOR or FILL_TYPE_GRADIENT.
    public int colorOverlayColor = Color.RED;
    public boolean colorOverlayEnabled = false;
    public int colorOverlayFillType = FILL_TYPE_COLOR;

    public GradientMaker.GradientFill colorOverlayGradient = new GradientMaker.GradientFill();

    public int contrast = 0;
    // Shape centre in local coordinates, reset at the start of every onDraw; draw3dShadow reads
    // its y value to place the floor shadow.
    public PointF viewCenter = new PointF();

    // Logical rotation in whole degrees after normalization. It is kept even while tempDisableRot
    // forces the view rotation to 0. oldAngle is its snapshot at pointer-down.
    public int angle, oldAngle;

    public int bottom_padding = 0;

    // Logical shape size in shape units, the single source for layout, handle placement, caching
    // and persistence. oldWidth and oldHeight are pointer-down snapshots that ActionUp compares
    // against.
    public float height_f = 300, oldHeight, width_f = 300, oldWidth;
    // Width and height handle centres in local coordinates, refreshed by updateHandlePos before
    // every draw.
    public PointF heightor = new PointF(), widthor = new PointF();
    public boolean hidden = false;
    public ImageSource imgSource = new ImageSource();
    // if the drawable is currently being selected or not
    public boolean isSelected = true;
    // Rotation recorded when a second finger goes down or up. The pinch rotation is the
    // finger-angle change added to this value.
    public float lastRotation;
    // if this shape is locked or not
    public boolean locked = false;

    // transformation matrix we use for manipulating bmp
    public Matrix mMatrix = new Matrix();
    // mPosX/mPosY mirror the view position set through setXdata/setYdata and are what gets
    // persisted. oldPosX/oldPosY are pointer-down snapshots, and previousX/previousY the last raw
    // touch used for move deltas.
    public float mPosX, mPosY, oldPosX, oldPosY, previousX, previousY;

    // Unrotated shape bounds used as the pivot for flips and the inner rotation during a cache
    // rebuild.
    public RectF boundsToDraw;
    // properties
    public boolean flipHor = false;
    public boolean flipVer = false;
    // Corner resize handle at the bottom-right corner, and the rotate handle just outside the
    // bottom-left corner; both are in local coordinates.
    public PointF resizor = new PointF();
    public PointF rotator = new PointF();


    // perspective
    public boolean perspectiveEnabled = false;
    // Perspective target corners as fractions of the shape size, in top-left, top-right,
    // bottom-right, bottom-left order to match the source quad in onDraw. The defaults produce an
    // identity mapping.
    public PointF perspectivePoint1 = new PointF(0f, 0f);
    public PointF perspectivePoint2 = new PointF(1f, 0f);
    public PointF perspectivePoint3 = new PointF(1f, 1f);
    public PointF perspectivePoint4 = new PointF(0f, 1f);
    // scale factor used for scaling our sprite
    public float scaleFactor;
    // assign a default reference for this layer
    public String reference = "0";
    // Blur radius applied through blurMask after colour removal, multiplied by the render scale; 0
    // skips the blur.
    public int removeColorBlur = 0;


    public boolean removeColorEnabled = false;
    // When true, sources load at renderScaleF with sampling limited to the crop, currBitmap is
    // dropped after the cache is built, and selection handles are not drawn.
    public boolean renderMode = false;


    public float renderScaleF = 1.0f;

    public int saturation = 0;
    // Drop shadow colour; its alpha becomes the shadow paint alpha, while solidColor strips the
    // alpha for the tint filter. The default is fully transparent.
    public int shadow_color = Color.parseColor("#00000000");
    public int shadow_dx = 0;
    public int shadow_dy = 0;
    public Boolean shadow_enabled = false;
    public int shadow_inner_color = Color.parseColor("#00000000");
    public int shadow_inner_dx = 0;
    public int shadow_inner_dy = 0;
    public Boolean shadow_inner_enabled = false;
    public int shadow_inner_radius = 10;
    // Margin around the shadow bitmap in shape units. setShadow sets it to the ceiling of the blur
    // radius so the blur is not clipped.
    public int shadow_padding = 0;
    public float shadow_radius = 10;

    public Bundle shapeDataBundle = null;
    // Opacity in percent. applyAlphaToPaint leaves paints untouched at 100 and otherwise sets
    // their alpha from this value.
    public int shapeOpacity = 100;


    // Whether shapeOpacity is also applied to the drop shadow paint.
    public boolean shapeOpacityShadowInclude = false;
    // While true, invalidate, requestLayout and postInvalidate are ignored. freezeFullRedraw sets
    // it and UnFreezeFullRedraw clears it and redraws.
    public boolean frozen;
    // the type of this shape (how we should interpret this object)
    public int shapeType = SHAPE_TYPE_STICKER;

    // small ball for touch (for sticker resize)
    public float smallBallRadius = commonFuncs.dpToPx(4);
    // Canvas bound to bitmap_cache while the cache is being built; the texture and colour overlay
    // steps draw through it after the source draw.
    public Canvas tmpCanvas = new Canvas();
    public int strokeColor = Color.parseColor("#000000");
    public boolean strokeEnabled = false;
    public int strokeRadius = 2;
    // Decoded and cropped texture. When it is null and textureSrc is valid, the next cache rebuild
    // calls loadTexture.
    public Bitmap textureBmb = null;

    public boolean textureFlipH = false;
    public boolean textureFlipV = false;
    public int textureInRot = 0;
    public boolean textureMaintainAspect = false;
    // Texture crop in percent and texture scale in tenths, so 10 means 1x and 20 doubles the tile
    // size.
    public RectF texturePortion = new RectF(0, 0, 100, 100);
    public int textureScale = 10;


    public ImageSource textureSrc = new ImageSource();
    // Extrusion depth in dp; onDraw converts it to pixels with a minimum of 1.
    public int threeDDepth = 25;
    // When true the 3D side is an embossed copy of the shape's own pixels; when false it is filled
    // with threeDDepthColorFill (fill type 1) or the gradient (fill type 2).
    public boolean threeDDepthColorAutomatic = true;
    public int threeDDepthColorFill = Color.BLACK;
    // Side darkening in percent, mapped to a black tint with alpha up to 220; for example 30 gives
    // alpha 66.
    public int threeDDepthDarken = 30;
    public int threeDDepthFillType = 1;


    public GradientMaker.GradientFill threeDDepthGradientFill = new GradientMaker.GradientFill();

    public boolean threeDEnabled = false;
    public boolean threeDLightingEnabled = true;
    public int threeDLightingIntensity = 80;
    public int threeDLightingShadow = 10;
    public int threeDLightingSpecularHardness = 80;
    public int threeDObliqueAngle = 45;
    // Extrusion layers per pixel of depth: the step is 1/quality, so quality 2 with 25 px depth
    // draws 50 layers.
    public int threeDQuality = 1;
    public boolean threeDStokeInclude = true;
    public int threeDViewType = threeD_TYPE_PERSPECTIVE;
    // Temporary overrides: tempDisableRot zeroes the view rotation, tempDisable3DRots zeroes
    // camera rotations via clipAngle, and tempDisablePerspective skips the perspective transform.
    public boolean tempDisable3DRots;
    public boolean tempDisablePerspective;
    public boolean tempDisableRot;
    // Marks a hide done by hideTemp, so unhideTemp only reverses its own hide and not one set
    // elsewhere.
    public boolean tmpHidden = false;

    public float[] tmpPointPost = new float[2];

    public float[] tmpPointPre = new float[2];

    //3d shadow
    public boolean shadow_3d_enabled = false;
    public int shadow_3d_expand = 10;
    public int shadow_3d_radius = 25;
    public int shadow_3d_transparency = 0;
    public int shadow_3d_color = Color.BLACK;
    // Persisted model for this layer. Most setters mirror their values into it, and onDraw, touch
    // handling and saving read it without a null check.
    public StickerInfo stickerInfo;


    // Blur radius for the source; getBluBitmap applies it only for values 2 to 25.
    public int mBlurRaius = 0;
    // Geometry snapshot taken by setTmpStickerInfo; both mResize variants scale this snapshot from
    // the previous container size.
    public StickerInfo mTmpstickerInfo = new StickerInfo();

    public float mOriginalW = 300;
    public float mOriginalH = 300;

    // Set when setBlur receives 0; onDraw then replaces currBitmap with a copy of the unblurred
    // mCopyBtm.
    public boolean ISZeroBLur = false;
    // Creation mode stored by the sticker constructor only for "ADD" and "ADDCUTOUT";
    // applyAddSticker leaves "ADDCUTOUT" shapes unselected.
    public String type = "ADD";
    public Drawable mBlurDra = null;
    public boolean ISEDIT = false;
    public boolean isModify = false;

    // Unblurred copy of the source. Blur is recomputed from it each time, so changing the radius
    // does not blur an already blurred image.
    public Bitmap mCopyBtm = null;

    // Finger-line angle at pointer-down; ActionMove subtracts it from the current finger-line
    // angle to get the pinch rotation.
    public float oldRot = 0;

    // Finger distance at pointer-down; a value over 10 starts the two-finger gesture, and the
    // distance change drives the pinch resize.
    public float oldDist = 1f;
    public float scalediff= 1;
    public float defaultBitmapScale=.1f;
    // Creates a shape from an image source and an explicit size. init runs right after super
    // because it needs the view's resources and seeds the remove-colour list. The bitmap is loaded
    // lazily by the first onDraw.
    public ShapeComponent(Context context, int shapeType,
                          ImageSource imgSource, float widthBmp, float heightBmp, String referenceToUse) {
        super(context);
        init();
        this.reference = referenceToUse;
        // set the type of this shape
        this.shapeType = shapeType;
        this.imgSource = imgSource;
        // onDraw method will be called
        setWillNotDraw(false);
        setDrawingCacheEnabled(false);
        this.width_f = widthBmp;
        this.height_f = heightBmp;

        currBitmap = null;
        mFilterDrawable = null;
    }


    // Restores a shape from a bundle, keeping the saved reference unless a new one is requested or
    // none was stored. newReference is passed to applyBundle as isCut, so a new identity also
    // clears the saved hidden and locked flags.
    public ShapeComponent(Context context, Bundle bundle, boolean newReference,
                          String referenceToUse) {
        super(context);
        init();
        // if we should assign a new identity to this one
        if (newReference || bundle.getString("shapeReference") == null)
            this.reference = referenceToUse;
        else
            this.reference = bundle.getString("shapeReference");
        // onDraw method will be called
        setWillNotDraw(false);

        setDrawingCacheEnabled(false);
        // Fresh matrix before applyBundle, because applyCamera writes into this shared matrix
        // during drawing.
        mMatrix = new Matrix();
        applyBundle(bundle, newReference);
    }



    // Same as the bundle constructor, but stickerInfo is set first. applyBundle reads size and
    // position from it unless the bundle carries its own sticker list under "shapeStickerInfo".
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
        mMatrix = new Matrix();
        applyBundle(bundle, newReference);
    }


    /* Constants */
    public static final int MIN_RADIUS = 1;
    public static final int MAX_RADIUS = 25;
    public static final int FILL_TYPE_COLOR = 1;
    public static final int FILL_TYPE_GRADIENT = 2;
    public static final int threeD_TYPE_PERSPECTIVE = 1;
    public static final int threeD_TYPE_OBLIQUE = 3;

    // One colour to remove and its tolerance. The tolerance is squared and compared with
    // colorDist2, so it is a distance in the weighted RGB units that colorDist2 uses.
    public static class ColorTolerance {
        public int color;
        public int tolerance;

        public ColorTolerance(int col, int tol) {
            color = col;
            tolerance = tol;
        }

        public ColorTolerance copy() {
            return new ColorTolerance(this.color, this.tolerance);
        }
    }

    public OnShapeNotifyLayers layersListener;

    public OnSelectEventListener_shape SelectListener;

    // Sticker constructor: resets every field to its declared default, runs init, then reads the
    // sticker size strings (a non-numeric string throws NumberFormatException). "ADD"/"ADDCUTOUT"
    // centre the sticker, "NOTADD" uses percentage geometry, "EDIT" uses absolute geometry, and
    // any other type keeps the defaults.
    public ShapeComponent(Context context, StickerInfo stickerInfo, String reference, String type) {
        super(context);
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
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintHandleRotate = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintHandleRotateBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintHandles = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintHandlesBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintHandlesHighlight = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelectedBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        threeDDepthColorFill = Color.BLACK;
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
        threeDViewType = threeD_TYPE_PERSPECTIVE;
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
        shadow_3d_color = Color.BLACK;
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
        // init must follow the resets because it adds the default white entry to the freshly
        // created remove-colour list and configures the freshly created paints.
        init();
        this.stickerInfo = stickerInfo;
        mOriginalW = Float.parseFloat(stickerInfo.getStWidth());
        mOriginalH = Float.parseFloat(this.stickerInfo.getStHeight());
        setWillNotDraw(false);
        setDrawingCacheEnabled(false);
        this.reference = reference;
        mMatrix = new Matrix();
        // Only the two add modes overwrite this.type; for "NOTADD" and "EDIT" it stays "ADD".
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

    // Hit test in local coordinates that chooses dragID. A touch outside the box on an unselected
    // shape returns false, so the event is not consumed. Handles within getBigRadius win first in
    // the order resize, width, height; then a touch inside the box moves the shape. Outside the
    // box, a ring of twice the radius is tried for resize, width, height and finally rotate.
    // Example: radius 10 and a touch 15 units from resizor outside the box gives dragID 0.
    private boolean ActionDown(float previousX, float previousY, float localX, float localY, CustomMotionEvent event) {
        dX = 0.0F;
        dY = 0.0F;
        this.previousX = previousX;
        this.previousY = previousY;
        float bigRadius = getBigRadius();
        // Snapshots of position, size and angle; ActionUp compares against them to decide whether
        // anything changed.
        oldPosX = getX();
        oldPosY = getY();
        float currentWidth = oldWidth = width_f;
        float currentHeight = oldHeight = height_f;
        oldAngle = angle;
        boolean inside = localX <= currentWidth && localY <= currentHeight && localY >= 0.0F && localX >= 0.0F;
        if (!isSelected && !inside) {
            return false;
        }
        // Pick the handle under the touch point; the outer ring is twice the handle radius
        float distResize = dist(localX, localY, resizor);
        if (!(distResize <= bigRadius)) {
            float distWidth = dist(localX, localY, widthor);
            // The width and height handles only count when enoughRoomWidthor/enoughRoomHeightor
            // allow them, matching drawHandles, which hides them on small shapes.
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
                            // The rotate handle is only matched in the outer ring; a touch farther
                            // than twice the radius from every handle, outside the box, is not
                            // consumed.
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
        // Selection is requested only for an unselected shape; the listener is expected to call
        // toggleSelect, which does the actual state change.
        if (listener_shape != null && !isSelected) {
            listener_shape.onEvent_SelectShape(assigned_id_shape);
        }
        invalidate();
        return true;
    }

    // Applies one move step for the current dragID. Except while rotating, and only at angle 0,
    // the local touch is snapped through the editor helper. Moves use raw deltas divided by zoom.
    // Resizes change width_f/height_f and call requestLayout, and the cache rebuild waits for
    // ActionUp because onDraw skips it while dragID is not -1.
    private boolean ActionMove(CustomMotionEvent event, float previousX, float previousY, float localX, float localY) {
        float snappedX = this.dragID != 5 && angle == 0 ? EditorActivity.helperClass.snapPosX(getX() + localX, false) - getX() : localX;
        float snappedY = this.dragID != 5 && angle == 0 ? EditorActivity.helperClass.snapPosY(getY() + localY, false) - getY()
                : localY;
        int dragID = this.dragID;
        if (dragID == 4) {
            // Raw screen deltas are divided by zoom so the shape follows the finger at any zoom;
            // the snap helper receives half the size to align the shape centre.
            dX = (previousX - this.previousX) / getZoomFactor();
            dY = (previousY - this.previousY) / getZoomFactor();
            this.previousX = previousX;
            this.previousY = previousY;
            setXdata(EditorActivity.helperClass.snapPosX(getX() + dX, this.width_f * 0.5F, true));
            setYdata(EditorActivity.helperClass.snapPosY(getY() + dY, this.height_f * 0.5F, true));
        } else if (dragID == 5) {
            PointF rotator = this.rotator;
            // Angle at the shape centre between the rotate handle and the finger; steps under 1
            // degree are ignored, and rotateShape snaps and notifies the rotation listener.
            float angleThreePoints = commonFuncs.getAngleThreePoints(rotator.x, rotator.y, this.width_f / 2.0F,
                    this.height_f / 2.0F, snappedX, snappedY);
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
                // Keeps the aspect ratio by scaling with the more limiting axis. Example: 200x100
                // with the finger at (300,120): 300/120 = 2.5 > 2, so the scale is 120/100 = 1.2
                // and the result is 240x120, then clamped to the minimums.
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
                    // The same distance change is added to both sides, so the pinch does not keep
                    // the aspect ratio. Example: 200x100 with the fingers spread 50 units further
                    // gives 250x150.
                    float distDelta = (float) Math.sqrt(pinchDy * pinchDy + pinchDx * pinchDx) - oldDist;
                    int width = this.width;
                    int min_width = this.min_width;
                    this.width_f = width + distDelta > min_width ? width + distDelta : min_width;
                    int height = this.height;
                    int min_height = this.min_height;
                    this.height_f = height + distDelta > min_height ? height + distDelta : min_height;
                    float rotation = rotation(event);
                    float lastRotation = this.lastRotation;
                    // New angle = current finger angle - angle at pointer-down + rotation at
                    // pointer-down; passing true makes rotateShape snap and notify.
                    rotateShape(rotation - oldRot + lastRotation, true);
                }
            } else {
                max = Math.max(this.min_height, snappedY);
                this.height_f = max;
            }
            // requestLayout lets onMeasure pick up the new size. fullRedraw leaves need_redraw
            // set, so the cache is rebuilt once the gesture ends.
            requestLayout();
            fullRedraw();
        }
        return true;
    }

    // Finishes a gesture. A pure rotation is reported through the inherited rotationListener. Any
    // other change in position, size or angle sends a full saveToBundle snapshot to the geometry
    // listener. Resetting dragID to -1 lets the next onDraw rebuild the caches that were deferred
    // during the drag.
    private void ActionUp(CustomMotionEvent event) {
        EditorActivity.helperClass.motionActionUp();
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
        dragID = -1;
        invalidate();
    }

    // Fades out pixels close to any of the configured colors, proportionally to their distance
    private void MakeTransparent(Bitmap bitmap) {
        // Works on a full pixel array in one getPixels/setPixels round trip. A pixel's new alpha
        // is its colour distance scaled into 0..255, never raised above its old alpha. Example
        // with tolerance 100 (limit 10000): an exact match becomes alpha 0, and a distance of 2500
        // gives alpha 63. Later list entries see the already faded pixel. With tolerance 0 only
        // exact matches qualify, and 0/0 in float casts to 0, so they become fully transparent.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                int pixel = pixels[index];
                for (ColorTolerance tolerance : removeColorColors) {
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);
                    int alpha = Color.alpha(pixel);
                    int red1 = Color.red(tolerance.color);
                    int green1 = Color.green(tolerance.color);
                    int blue1 = Color.blue(tolerance.color);
                    int t = tolerance.tolerance;
                    int maxDist2 = t * t;
                    int colorDist2 = colorDist2(red, green, blue, red1, green1, blue1);
                    if (colorDist2 <= maxDist2) {
                        pixel = Color.argb(Math.min((int) ((float) colorDist2 / maxDist2 * 255.0F), alpha), red, green, blue);
                    }
                }
                pixels[index] = pixel;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    // Angle of the line from the second finger to the first, shifted from atan2's (-180,180] into
    // [0,360); for example, fingers side by side with the first on the left give 180.
    public static double angleOf(CustomMotionEvent event) {
        double toDegrees = Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
        return toDegrees < 0.0 ? toDegrees + 360.0 : toDegrees;
    }

    // Places a newly added sticker centred in the editor container at its stored size. Example: a
    // 1080x1920 container and a 300x300 sticker give position (390,810). The image is set with
    // type 2, and the final UnFreezeFullRedraw triggers layout and the first load.
    private void applyAddSticker() {
        float stWdth = Float.parseFloat(stickerInfo.getStWidth());
        float stHigt = Float.parseFloat(stickerInfo.getStHeight());
        setWidth(stWdth);
        setHeight(stHigt);

        float posX = (EditorActivity.helperClass.getContainerWidth() / 2) - (stWdth / 2);
        float posY = (EditorActivity.helperClass.getContainerHeight() / 2) - (stHigt / 2);

        setXdata(posX);
        setYdata((posY));
        setNewImgSrc(new ImageSource(stickerInfo.getStImage()), 2);

        if(type.equalsIgnoreCase("ADDCUTOUT")){
            isSelected = false;
        }

        UnFreezeFullRedraw();
    }

    // Maps percent opacity to paint alpha, for example 50 -> 127; at 100 the paint keeps whatever
    // alpha it already has.
    private void applyAlphaToPaint(Paint paint) {
        int shapeOpacity = this.shapeOpacity;
        if (shapeOpacity != 100) {
            paint.setAlpha((int) (shapeOpacity / 100.0F * 255.0F));
        }
    }

    // Restores a sticker whose size and position are stored as percentages of the container. For
    // example, width 25 in a 1080-wide container becomes 270 units. The lock flag comes from the
    // "1"/"0" string, and the shape starts unselected.
    private void applyBundle() {


        float stWdth = Float.parseFloat(stickerInfo.getStWidth());
        float stHigt = Float.parseFloat(stickerInfo.getStHeight());

        width_f = getNewWidht(stWdth,EditorActivity.helperClass.getContainerWidth());
        height_f = getNewHeight(stHigt,EditorActivity.helperClass.getContainerHeight());

        float seXpos = getXpos(Float.parseFloat(stickerInfo.getStXPos()),EditorActivity.helperClass.getContainerWidth());
        float seYpos = getYpos(Float.parseFloat(stickerInfo.getStYPos()),EditorActivity.helperClass.getContainerHeight());

        setXdata(seXpos);
        setYdata(seYpos);
        locked = Integer.valueOf(stickerInfo.getLockUnlock()).intValue() == 1 ? true : false;
        setNewImgSrc(new ImageSource(stickerInfo.getStImage()), 2);
        isSelected = false;
        UnFreezeFullRedraw();


    }

    // Restores a sticker edited earlier, using absolute size and position. The rotation is applied
    // without notifying listeners. Effect settings are copied from stickerInfo, and setEffects
    // writes the colour values back to it and builds the colour filter.
    private void applyEditData() {

        float stWdth = Float.parseFloat(stickerInfo.getStWidth());
        float stHigt = Float.parseFloat(stickerInfo.getStHeight());

        setWidth(stWdth);
        setHeight(stHigt);

        float seXpos = Float.parseFloat(stickerInfo.getStXPos());
        float seYpos = Float.parseFloat(stickerInfo.getStYPos());

        setXdata(seXpos);
        setYdata(seYpos);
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

    // Gaussian blur through ScriptIntrinsicBlur on a copy, leaving the input untouched. A new
    // RenderScript context is created and destroyed on every call. The intrinsic accepts radii in
    // (0,25], which getBluBitmap enforces before calling.
    private Bitmap blurRenderScript(Bitmap smallBitmap, int radius) {
        Bitmap bitmap = Bitmap.createScaledBitmap(smallBitmap, smallBitmap.getWidth(), smallBitmap.getHeight(), false);
        Bitmap output = Bitmap.createBitmap(bitmap);
        RenderScript rs = RenderScript.create(getContext());
        ScriptIntrinsicBlur intrin = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output1 = Allocation.createFromBitmap(rs, output);

        intrin.setRadius(radius);
        intrin.setInput(input);
        intrin.forEach(output1);

        output1.copyTo(output);
        input.destroy();
        output1.destroy();
        intrin.destroy();
        rs.destroy();

        return output;
    }

    // Limits a rotation angle according to the current 3D settings
    private int clipAngle(int value, boolean is3D) {
        // Temporary disables win first and return 0. Without 3D the value passes through. Oblique
        // view removes camera rotation entirely, and perspective view clamps to +-80 degrees, so
        // 120 becomes 80 and -95 becomes -80.
        if (is3D && tempDisable3DRots || !is3D && tempDisableRot) {
            return 0;
        }
        if (!threeDEnabled) {
            return value;
        }
        int threeDViewType = this.threeDViewType;
        if (threeDViewType == threeD_TYPE_OBLIQUE) {
            return 0;
        }
        if (threeDViewType != threeD_TYPE_PERSPECTIVE) {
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

    // Loads the texture only for local files. Decoding is subsampled toward the shape size times
    // the render scale, and in render mode only the cropped fraction of the image counts toward
    // that target. Then crop, rotation and flips are applied. Any failure leaves textureBmb null,
    // so the next cache rebuild tries again.
    private void loadTexture() {
        if (textureSrc.getSourceType() == ImageSource.SourceType.local_file) {
            try {
                int[] rotatedDdimension = commonFuncs.getDimensionsFromPath(textureSrc.getPath());

                rotatedDdimension = new int[]{
                        (int) (rotatedDdimension[0] * (renderMode ? (texturePortion.width() / 100.0f) : 1)),
                        (int) (rotatedDdimension[1] * (renderMode ? (texturePortion.height() / 100.0f) : 1))
                };

                final Bitmap b = commonFuncs.getBitmapFromPath(textureSrc.getPath(), commonFuncs.getInSampleSize(rotatedDdimension[0], rotatedDdimension[1], (int) (width_f * getRenderScaleF()), (int) (height_f * getRenderScaleF())));

                textureBmb = commonFuncs.cropRotBitmap(b, texturePortion, textureInRot, textureFlipH, textureFlipV);

            } catch (Exception ex) {
                textureBmb = null;
            }
        }
    }

    // Weighted squared RGB distance in the "redmean" form: red is weighted 2+rmean/256, green 4
    // and blue 2+(255-rmean)/256. Example: white against (245,255,255) gives about 297, which with
    // tolerance 100 fades the pixel to alpha 7.
    private int colorDist2(int r1, int g1, int b1, int r2, int g2, int b2) {
        float rmean = (r1 + r2) / 2.0f;
        int r = r1 - r2;
        int g = g1 - g2;
        float b = b1 - b2;
        return (int) (((255.0f - rmean) / 256.0f + 2.0f) * b * b + ((rmean / 256.0f + 2.0f) * (r * r) + g * g * 4));
    }

    // frozen must be cleared first, otherwise the overridden requestLayout and invalidate would
    // ignore the calls that follow.
    public void UnFreezeFullRedraw() {
        frozen = false;
        requestLayout();
        fullRedraw();
    }

    // Shared setup run by every constructor: seeds the remove-colour list and styles the selection
    // and handle paints. It reads colours from resources, so it must run after the view has a
    // context.
    private void init() {
        // white is removed by default
        removeColorColors.add(new ColorTolerance(0xffffffff, 100));

        paintSelected.setColor(0xffffffff);
        paintSelected.setStyle(Paint.Style.STROKE);
        paintSelected.setColor(getResources().getColor(R.color.colorPrimary));
        paintSelected.setStrokeWidth(commonFuncs.dpToPx(1));

        paintSelectedBorder.setColor(getResources().getColor(R.color.colorPrimary));
        paintSelectedBorder.setStyle(Paint.Style.STROKE);
        paintSelectedBorder.setStrokeWidth(commonFuncs.dpToPx(2));


        paintHandles.setColor(getResources().getColor(R.color.colorPrimary));

        paintHandlesBorder.setColor(getResources().getColor(R.color.colorPrimary));
        paintHandlesBorder.setStyle(Paint.Style.FILL_AND_STROKE);
        paintHandlesBorder.setStrokeWidth(commonFuncs.dpToPx(1));

        paintHandlesHighlight.setColor(getResources().getColor(R.color.colorPrimary));

        paintHandleRotate.setColor(paintHandles.getColor());
        paintHandleRotate.setStyle(Paint.Style.STROKE);
        paintHandleRotate.setStrokeWidth(commonFuncs.dpToPx(3));
        paintHandleRotate.setStrokeJoin(Paint.Join.ROUND);
        paintHandleRotate.setStrokeCap(Paint.Cap.ROUND);


        // Copies the rotate-handle paint (stroke style, caps and joins) and then widens and
        // recolours it, so it draws as an outline around the rotate arc.
        paintHandleRotateBorder.set(paintHandleRotate);
        paintHandleRotateBorder.setStrokeWidth(commonFuncs.dpToPx(4));
        paintHandleRotateBorder.setColor(paintHandlesBorder.getColor());
    }

    // Keeps mPosX in step with the view's X; persistence and geometry snapshots read mPosX, so
    // moves should go through this rather than setX.
    private void setXdata(float x) {
        mPosX = x;
        setX(mPosX);
    }

    private void setYdata(float y) {
        mPosY = y;
        setY(mPosY);
    }

    // intentionally does nothing
    private void invalidateParent() {
    }

    private void fullRedrawUpdateParent() {
        fullRedraw();
    }

    // Handle centres are placed in local coordinates from the current size. The rotate handle sits
    // 0.3 handle-radii outside the bottom-left corner. onDraw calls this first, so ActionDown
    // hit-tests against the positions of the last frame.
    private void updateHandlePos() {
        resizor.x = width_f;
        resizor.y = height_f;

        rotator.x = 0 - getBigRadius() * 0.3f;
        rotator.y = height_f + getBigRadius() * 0.3f;

        widthor.x = width_f;
        widthor.y = height_f / 2;

        heightor.x = width_f / 2;
        heightor.y = height_f;
    }

    // Geometry-only bundle using the same keys as saveToBundle, plus a boolean marker. The current
    // container size is recorded so a later applyBundle can rescale position and size.
    private Bundle geometryToBundle(float newPosX, float newPosY, float newWidth, float newHeight, int newRotation) {
        final Bundle b = new Bundle();
        b.putBoolean("8PDnq", true);

        b.putString("shapeReference", reference);
        b.putString("shapeRotation", String.valueOf(newRotation));
        b.putInt("shapeX", (int) newPosX);
        b.putInt("shapeY", (int) newPosY);
        b.putString("shapeWidth", String.valueOf(newWidth));
        b.putString("shapeHeight", String.valueOf(newHeight));
        b.putInt("shapeOldContainerWidth", EditorActivity.helperClass.getContainerWidth());
        b.putInt("shapeOldContainerHeight", EditorActivity.helperClass.getContainerHeight());

        return b;
    }

    // Normalizes the angle, optionally snaps it through snapAngle, and applies it to the view
    // unless tempDisableRot forces 0. angle keeps the logical value so restoreRotations can
    // reapply it. The result is stored in stickerInfo, and the rotation listener fires only when
    // triggerEvent is true.
    private void rotateShape(float newRot, boolean triggerEvent) {
        int normalizedRot = commonFuncs.normalizeAngle(newRot);
        angle = normalizedRot;

        if (triggerEvent) {
            // auto adjust parallel angles
            normalizedRot = snapAngle(normalizedRot);
        }
        angle = normalizedRot;

        final int appliedRot = this.tempDisableRot ? 0 : normalizedRot;
        angle = appliedRot;
        setRotation(appliedRot);
        angle = normalizedRot;

        stickerInfo.setStRotation(String.valueOf(normalizedRot));

        if (triggerEvent) {

            if(this.rotationListener != null) {
                this.rotationListener.rotated(angle);
            }

        }

    }

    // Finger-line angle in degrees within (-180,180]; pinch rotation uses the difference between
    // two such values, so only changes matter.
    private float rotation(CustomMotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    // Distance between the first two pointers, used as the pinch baseline.
    private float spacing(CustomMotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    // Counts fully transparent rows from the top, reading one row at a time; returns 0 when every
    // pixel is transparent.
    private int getBitmapTopPadding(Bitmap bmp) {
        int imgWidth = bmp.getWidth();
        int imgHeight = bmp.getHeight();

        int[] rowPixels = new int[imgWidth];

        for (int i = 0; i < imgHeight; i++) {
            bmp.getPixels(rowPixels, 0, imgWidth,
                    0, i, imgWidth, 1);

            for (int j = 0; j < imgWidth; j++) {
                if (Color.alpha(rowPixels[j]) != 0) return i;
            }
        }
        return 0;
    }

    // Counts fully transparent columns from the left, reading one column at a time; returns -1
    // when every pixel is transparent, unlike the row versions.
    public static int getBitmapLeftPadding(Bitmap bmp) {
        int imgWidth = bmp.getWidth();
        int imgHeight = bmp.getHeight();

        int[] columnPixels = new int[imgHeight];
        for (int i = 0; i <  imgWidth; i++) {
            bmp.getPixels(columnPixels, 0, 1,
                    i, 0, 1, imgHeight);

            for (int j = 0; j < imgHeight; j++) {
                if (Color.alpha(columnPixels[j]) != 0) return i;
            }
        }
        return -1;
    }

    // Counts fully transparent rows from the bottom. Example: in a 100-row bitmap whose last
    // visible row is 89 the result is 100-90 = 10.
    private int getBitmapBottomPadding(Bitmap bmp) {
        int imgWidth = bmp.getWidth();
        int imgHeight = bmp.getHeight();

        int[] rowPixels = new int[imgWidth];

        for (int i = imgHeight - 1; i >= 0; i--) {
            bmp.getPixels(rowPixels, 0, imgWidth,
                    0, i, imgWidth, 1);

            for (int j = 0; j < imgWidth; j++) {
                if (Color.alpha(rowPixels[j]) != 0) return imgHeight - (i + 1);
            }
        }
        return 0;
    }

    // Counts fully transparent columns from the right; -1 when the bitmap is fully transparent.
    public static int getBitmapRightPadding(Bitmap bmp) {
        int imgWidth = bmp.getWidth();
        int imgHeight = bmp.getHeight();

        int[] columnPixels = new int[imgHeight];


        for (int i = imgWidth - 1; i >= 0; i--) {
            bmp.getPixels(columnPixels, 0, 1,
                    i, 0, 1, imgHeight);

            for (int j = 0; j < imgHeight; j++) {
                if (Color.alpha(columnPixels[j]) != 0) return imgWidth - (i + 1);
            }
        }
        return -1;
    }

    // Builds the reflection: the input is mirrored vertically, then its alpha is faded with a
    // gradient between the cached padding rows. The paddings are scaled from bitmap_cache to this
    // bitmap, so bitmap_cache must already exist. Pixels outside the gradient rectangle keep their
    // mirrored alpha.
    private Bitmap flipBitmap(Bitmap originalbmp) {
        float scale_top = ((float) originalbmp.getHeight() / bitmap_cache.getHeight());

        float finalTop = top_padding * scale_top;
        float finalBottom = bottom_padding * scale_top;

        Bitmap refbmp = Bitmap
                .createBitmap(
                        originalbmp.getWidth(),
                        originalbmp.getHeight(),
                        Bitmap.Config.ARGB_8888);

        // Creating a new Canvas class
        Canvas canvas = new Canvas(refbmp);

        // Scale by -1 in vertical
        // direction
        canvas.scale(1, -1, originalbmp.getWidth() / 2,
                originalbmp.getHeight() / 2);

        // Drawing original bitmap on canvas
        canvas.drawBitmap(originalbmp, 0f, 0f, null);






        // Using DST_IN as Xfer Mode
        Paint paint = new Paint();
        // DST_IN multiplies the mirrored pixels' alpha by the gradient alpha, from 0 at the top
        // padding up to 140/255 at the bottom padding.
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_IN));

        // Creating a linear gradient that fades
        // from transparent at the top padding to
        // partly opaque at the bottom padding
        Shader shader
                = new LinearGradient(
                0f,
                finalTop,
                0f,
                originalbmp.getHeight() - finalBottom,
                Color.argb(0, 255, 255, 255),
                Color.argb(140, 255, 255, 255),
                Shader.TileMode.CLAMP);

        paint.setShader(shader);

        // Drawing rectangle of
        // gradient on image
        canvas.drawRect(
                0f,
                finalTop,
                originalbmp.getWidth(),
                originalbmp.getHeight() - finalBottom,
                paint);

        return refbmp;
    }

    // Moves the shape to the container origin; visibilityCheck uses this when no corner is inside
    // the container.
    private void makeMeVisible() {
        setXdata(0);
        setYdata(0);
    }

    // Rebuilds the mask paths from bezierMaskBundle. Nothing happens unless the rect entry exists.
    // Each other key becomes one Path, and the rect key becomes bezierMaskRect, which onDraw uses
    // to map the paths into the shape.
    private void recreateBezierMaskPath() {

        if (bezierMaskBundle == null || bezierMaskBundle.getStringArrayList("BcR2") == null) {
            return;
        }

        bezierMaskPath = new ArrayList<>();


        for (final String key : bezierMaskBundle.keySet()) {
            ArrayList<String> bezierData = bezierMaskBundle.getStringArrayList(key);
            if ("BcR2".equals(key)) {
                bezierMaskRect = commonFuncs.arrToRectF(bezierData);
            } else {
                Path tmpPath = customBezier.getPathFromStringArrayList(bezierData);
                bezierMaskPath.add(tmpPath);
            }

        }
    }

    // Draws a black rectangle blurred with a BlurMaskFilter into a bitmap that is big enough for
    // the blur, scaled by the render scale. Example: width 200, depth 25, expand 20 px, radius 25:
    // the margin is (20+25)*2 = 90, giving 290x115 units with a 240x65 rectangle at (25,25).
    // Colour and transparency are applied later in draw3dShadow.
    private Bitmap createShadow3d(int width, int height, float scale) {
        final int expand = commonFuncs.dpToPxInt(shadow_3d_expand);
        final int innerExpand = shadow_3d_radius;
        final int radius_all = (commonFuncs.dpToPxInt(shadow_3d_expand) + innerExpand) * 2;

        Bitmap b = Bitmap.createBitmap((int) ((width + radius_all) * scale), (int) ((height + radius_all) * scale), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(b);

        Paint p = new Paint();
        p.setDither(true);
        p.setAntiAlias(true);

        float bluRaudias = (float) Math.max(0.1f, shadow_3d_radius);

        int w2 = width + expand * 2;
        int h2 = height + expand * 2;

        RectF rectF = new RectF(0, 0, w2, h2);
        p.setMaskFilter(new BlurMaskFilter(bluRaudias, BlurMaskFilter.Blur.NORMAL));
        p.setColor(Color.BLACK);
        canvas.scale(scale, scale);
        canvas.translate(shadow_3d_radius, shadow_3d_radius);

        canvas.drawRect(rectF, p);

        return b;

    }

    // Sets only the field; callers must follow with requestLayout or UnFreezeFullRedraw for the
    // view size to change.
    private void setHeight(float height_f){
        this.height_f = height_f;
    }

    // Draws the floor shadow under the shape. The shadow camera uses the shape's 3D rotation plus
    // 90 degrees about X, so the blurred rectangle lies flat, and it is moved down to the shape's
    // base. It restores the caller's saved state and, at the end, saves again with the original
    // camera, so onDraw's later restore still balances.
    private void draw3dShadow(Canvas canvas, Camera initalCamera, int height, float scale) {
        Camera shadowCam = new Camera();
        int modified_width = 0;
        shadowCam.rotateY(clipAngle(RotationY, true));
        int modified_rotx = clipAngle(RotationX, true);
        shadowCam.rotateX(modified_rotx + 90);



        float target_pos_y = viewCenter.y;

        // Moves the flat shadow down to the shape's bottom edge and back by the centre depth,
        // reduced by the transparent bottom rows converted to shape units.
        shadowCam.translate(0, height - target_pos_y, target_pos_y - bottom_padding / scale);


        canvas.restore();
        canvas.save();

        applyCamera(canvas, shadowCam);

        // draw the shadow
        Paint cp = new Paint(Paint.ANTI_ALIAS_FLAG);
        cp.setColorFilter(new PorterDuffColorFilter(shadow_3d_color, PorterDuff.Mode.SRC_ATOP));
        // Alpha from transparency percent, for example 50 -> 127; when shapeOpacity is not 100,
        // applyAlphaToPaint then replaces this alpha instead of combining the two.
        cp.setAlpha((int) (255 * (shadow_3d_transparency / 100.0f)));

        applyAlphaToPaint(cp);

        cp.setDither(true);
        cp.setFilterBitmap(true);


        int expand = shadow_3d_radius + commonFuncs.dpToPxInt(shadow_3d_expand);
        canvas.save();
        canvas.translate(left_padding / scale, modified_width);
        // The shadow bitmap is stretched over the visible content width, with left and right
        // transparent columns removed, and enlarged by the blur expansion on every side.
        canvas.drawBitmap(bitmap_shadow_3d, null, new RectF(-expand, -expand, width_f + expand - (left_padding + right_padding) / scale, height + expand), cp);
        canvas.restore();

        canvas.restore();

        canvas.save();
        applyCamera(canvas, initalCamera);
    }

    // Emboss filter for the 3D side, or null when lighting is off. The light direction comes from
    // EmbossLightAngle: at 90 degrees the vector is about (0,1,0.8) with intensity 80. Shadow 10
    // gives ambient 0.9, hardness 80 gives specular 4.8, and the blur radius is fixed at 10.
    private EmbossMaskFilter getCurr3DEmbossEffect() {
        EmbossMaskFilter e = null;
        double rad = Math.toRadians(EmbossLightAngle);

        if (!threeDLightingEnabled) return e;

        float[] direction = new float[]{
                (float) (-1 * Math.cos(rad)),
                (float) Math.sin(rad),
                threeDLightingIntensity / (float) 100
        };

        float ambient = (float) (100 - threeDLightingShadow) / (float) 100;

        float specular = (threeDLightingSpecularHardness * 6.0f) / 100.0f;
        float radius = 10;

        e = new EmbossMaskFilter(direction, ambient, specular, radius);
        return e;
    }

    // Emboss filter for the surface, or null when emboss is off. The bevel becomes the blur
    // radius, capped at 100: for example bevel 40 at scale 1 gives 10.
    private EmbossMaskFilter getCurrEmbossEffect(float scaleF) {
        EmbossMaskFilter e = null;
        double rad = Math.toRadians(EmbossLightAngle);

        if (!EmbossEnabled) return e;

        float[] direction = new float[]{
                (float) (-1 * Math.cos(rad)),
                (float) Math.sin(rad),
                EmbossIntensity / (float) 100
        };

        float ambient = EmbossAmbient / (float) 100;

        float specular = (EmbossHardness * 6.0f) / 100.0f;
        float radius = Math.min(100f, (EmbossBevel * scaleF * 25.0f /100.0f)) ;

        e = new EmbossMaskFilter(direction, ambient, specular, radius);
        return e;
    }

    // Recolours the shape's alpha mask through a paint and an emboss mask filter. Drawing an
    // alpha-only bitmap uses the paint's colour or shader. With the automatic 3D colour or plain
    // emboss, the shader is the source itself. For a manual 3D fill it is the solid colour or a
    // gradient spanning the opaque rows. The result has the same size as the input.
    public Bitmap EmbossImage(Bitmap original, float scaleF, boolean includeHeight) {
        Bitmap source = original;
        Bitmap alphaOnly = source.extractAlpha(new Paint(Paint.ANTI_ALIAS_FLAG), null);

        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(result);

        Paint p = new Paint();

        EmbossMaskFilter em = includeHeight ? getCurr3DEmbossEffect() : getCurrEmbossEffect(scaleF);

        p.setMaskFilter(em);
        p.setDither(true);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);

        if (includeHeight && !threeDDepthColorAutomatic) {
            if (threeDDepthFillType == 1) {
                p.setColor(threeDDepthColorFill);
            } else if (threeDDepthFillType == 2) {

                Rect rc = new Rect(
                        0,
                        getBitmapTopPadding(source),
                        source.getWidth(),
                        source.getHeight() - getBitmapBottomPadding(source)
                );

                p.setShader(threeDDepthGradientFill.getShader(rc));
            }
        } else {
            p.setShader(new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }

        // On API 26 and later a gradient depth fill is drawn without the emboss filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (includeHeight && !threeDDepthColorAutomatic && threeDDepthFillType == 2) {
                p.setMaskFilter(null);
            }
        }

        c.drawBitmap(alphaOnly, 0, 0, p);

        return result;
    }

    // Entry point for touches. Locked shapes, and hidden shapes that are not selected, ignore the
    // gesture. Background stickers (isBg "1") among them still consume the touch and request
    // selection. Down, move and up go to the Action* methods. Pointer down/up record the pinch
    // baselines, and unhandled actions are still consumed.
    @Override
    public boolean OnCustomTouchEvent(CustomMotionEvent event) {
        if (locked || (isHidden() && !isSelected)) {
            if (stickerInfo.getIsBg().equalsIgnoreCase("1")) {
                if (SelectListener != null && !isSelected) {
                    SelectListener.onEvent_SelectShape(assigned_id_shape);
                }
                return true;
            }
            return false;
        }
        final float eventRawX = event.getRawX();
        final float eventRawY = event.getRawY();

        final float eventRelX = event.getRelX();
        final float eventRelY = event.getRelY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
                lastRotation = getRotation();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                // A second finger marks the editor's shape as modified before the pinch baselines
                // are taken.
                EditorActivity.getInstance().setShapeModify();

                oldRot = rotation(event);

                // Integer view size at the start of the pinch; ActionMove adds the finger-distance
                // change to these values.
                height = getHeight();
                width = getWidth();
                oldDist = spacing(event);
                lastRotation = getRotation();
                if (oldDist > 10f) {
                    // fingers far enough apart: start a two-finger gesture
                    dragID = 911;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                return ActionMove(event, eventRawX, eventRawY, eventRelX, eventRelY);

            case MotionEvent.ACTION_DOWN:
                return ActionDown(eventRawX, eventRawY, eventRelX, eventRelY, event);

            case MotionEvent.ACTION_UP:
                ActionUp(event);
                return true;
        }

        return true;
    }

    // Converts a percent rectangle to pixels, truncating. Example: (10,20,60,80) on 1000x500 gives
    // (100,100,600,400).
    public Rect absolutePortion(RectF percentage, int width, int height) {
        return new Rect(
                (int) ((percentage.left / (float) 100) * width),
                (int) ((percentage.top / (float) 100) * height),
                (int) ((percentage.right / (float) 100) * width),
                (int) ((percentage.bottom / (float) 100) * height)
        );
    }

    // Returns the input unchanged unless the radius is 2 to 25, so a radius of 0 or 1 means no
    // blur and values above 25 are ignored.
    private Bitmap getBluBitmap(Bitmap bb) {
        Bitmap workingBm = bb;

        if (mBlurRaius > 1 && mBlurRaius <= 25) {
            workingBm = blurRenderScript(bb, mBlurRaius);
        }
        return workingBm;
    }

    // Decodes an asset into a bitmap; any IOException while opening or reading yields null.
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bmp = null;
        InputStream istr;

        try {
            istr = assetManager.open(strName);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            bmp = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            return null;
        }
        return bmp;
    }

    // Forces anti-aliasing on every paint used while child views draw.
    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG));
        super.dispatchDraw(canvas);
    }

    public int getRemoveColorBlur() {
        return removeColorBlur;
    }

    // Full restore from a saved bundle; isCut clears the saved hidden and locked flags. Size is
    // rescaled only when both container dimensions changed. Background stickers stretch per axis;
    // others use one ratio from the shorter axis, keeping their aspect ratio. Position is scaled
    // per axis, then shifted by half the difference between per-axis and actual size, keeping the
    // centre. Example: 1000x1000 to 600x800 with a 200x100 sticker at (100,100) gives 120x60 at
    // (60,90).
    public void applyBundle(Bundle b, boolean isCut) {
        // Drops the unblurred copy, so the next blur in onDraw starts from the restored source.
        if (mCopyBtm != null) {
            mCopyBtm = null;
        }
        ISAPPLY = true;
        @SuppressWarnings("unchecked")
        ArrayList<StickerInfo> bgUrls = (ArrayList<StickerInfo>) b.getSerializable("shapeStickerInfo");

        // A sticker list in the bundle replaces the current stickerInfo, and its size and position
        // strings drive the rescale below.
        if (bgUrls != null && bgUrls.size() > 0) {
            stickerInfo = null;
            this.stickerInfo = bgUrls.get(0);

        }

        float width = 0;
        float height = 0;
        int oldWith = b.getInt("shapeOldContainerWidth", 0);
        int oldHeight = b.getInt("shapeOldContainerHeight", 0);
        if (oldWith != 0 && oldHeight != 0) {
            if (oldWith != EditorActivity.helperClass.getWidth() && oldHeight != EditorActivity.helperClass.getHeight()) {

                if(stickerInfo.getIsBg().equalsIgnoreCase("1")){
                    width = (EditorActivity.helperClass.getWidth() * Float.parseFloat(stickerInfo.getStWidth())) / oldWith;
                    height = (EditorActivity.helperClass.getHeight() * Float.parseFloat(stickerInfo.getStHeight())) / oldHeight;
                }else{
                    if (EditorActivity.helperClass.getWidth() < EditorActivity.helperClass.getHeight()) {
                        width = (EditorActivity.helperClass.getWidth() * Float.parseFloat(stickerInfo.getStWidth())) / oldWith;
                    } else {
                        width = (EditorActivity.helperClass.getHeight() * Float.parseFloat(stickerInfo.getStWidth())) / oldHeight;
                    }
                    if (EditorActivity.helperClass.getWidth() < EditorActivity.helperClass.getHeight()) {
                        height = (EditorActivity.helperClass.getWidth() * Float.parseFloat(stickerInfo.getStHeight())) / oldWith;
                    } else {
                        height = (EditorActivity.helperClass.getHeight() * Float.parseFloat(stickerInfo.getStHeight())) / oldHeight;
                    }
                }

            } else {
                width = Float.parseFloat(stickerInfo.getStWidth());
                height = Float.parseFloat(stickerInfo.getStHeight());
            }

            this.width_f = width;
            this.height_f = height;
        }


        float newWeight= (EditorActivity.helperClass.getWidth() * Float.parseFloat(stickerInfo.getStWidth())) / oldWith;
        float newHeight= (EditorActivity.helperClass.getHeight() * Float.parseFloat(stickerInfo.getStHeight())) / oldHeight;

        float x = (EditorActivity.helperClass.getWidth() * Float.parseFloat(stickerInfo.getStXPos())) / oldWith;
        float y = (EditorActivity.helperClass.getHeight() * Float.parseFloat(stickerInfo.getStYPos())) / oldHeight;

        if (newWeight>width_f){
            x=x+(newWeight-width_f)/2;
        }else{
            x=x-(width_f-newWeight)/2;
        }

        if (newHeight>height_f){
            y=y+(newHeight-height_f)/2;
        }else{
            y=y-(height_f-newHeight)/2;
        }

        setXdata(x);
        setYdata(y);

        // The rotation is stored as a string and may contain a fraction, so it is parsed as float
        // and truncated; rotateShape is called without notifying listeners.
        int rotValue = (int) Float.parseFloat(b.getString("shapeRotation"));
        rotateShape(rotValue);

        flipHor = b.getBoolean("shapeflip");
        hidden = isCut ? false : b.getBoolean("objectHidden");
        locked = isCut ? false : b.getBoolean("objectLocked");

        //init shadow
        shadow_enabled = b.getBoolean("shapeShadowEnabled");
        shadow_radius = b.getFloat("shapeShadowRadius");
        shadow_dx = b.getInt("shapeShadowDx");
        shadow_dy = b.getInt("shapeShadowDy");
        shadow_color = b.getInt("shapeShadowColor");

        //init stroke
        strokeEnabled = b.getBoolean("shapeStrokeEnabled", strokeEnabled);
        strokeRadius = b.getInt("shapeStrokeWidth", strokeRadius);
        strokeColor = b.getInt("shapeStrokeColor", strokeColor);

        shapeOpacity = b.getInt("shapeOpacity", getShapeOpacity());
        setShapeOpacityShadowInclude(b.getBoolean("shapeOpacityShadowInclude", isShapeOpacityShadowInclude()));

        //Remove Color
        ArrayList<String> removeColorCT = new ArrayList<String>();
        // Remove-colour data comes either as a flat colour/tolerance list or as one color and
        // tolerance int pair. With neither, null is passed, and setRemoveColorOptionsPacked then
        // falls back to white with tolerance 100.
        if (b.getIntegerArrayList("shapeRemoveColorCT") != null)
            removeColorCT = b.getStringArrayList("shapeRemoveColorCT");
        else if (b.getInt("shapeRemoveColorColor")!= 0 && b.getInt("shapeRemoveColorTolerance") != 0) {
            removeColorCT.add(String.valueOf(b.getInt("shapeRemoveColorColor")));
            removeColorCT.add(String.valueOf(b.getInt("shapeRemoveColorTolerance")));
        } else
            removeColorCT = null;
        ArrayList<String> finalRemoveColorCT = removeColorCT;
        setRemoveColorOptionsPacked(b.getBoolean("shapeRemoveColorEnabled", isRemoveColorEnabled()), b.getInt("shapeRemoveColorBlur", getRemoveColorBlur()), finalRemoveColorCT);
		
        //for 3D shadow
        shadow_3d_enabled = b.getBoolean("shapeThreeDShadowEnabled");
        shadow_3d_color = b.getInt("shapeThreeDShadowColor");
        shadow_3d_transparency = b.getInt("shapeThreeDShadowTransparency");
        shadow_3d_radius = b.getInt("shapeThreeDShadowBlur");
        shadow_3d_expand = b.getInt("shapeThreeDShadowExpand");

        //init the texture info
        CropInfo crpinfo = new CropInfo(b.getBundle("J4lv1"));
        // setNewTextureSrc resets texture scale and aspect, so the saved aspect flag and scale
        // must be applied after it.
        setNewTextureSrc(new ImageSource(b.getBundle("sDFkd3")), crpinfo.getRot(), crpinfo.getPortion(), crpinfo.isFlipH(), crpinfo.isFlipV());
        setTextureMaintainAspect(b.getBoolean("5cAUm", false));
        setTextureScale(b.getInt("M3XGT", 10));

        //restore the image source unless a valid filtered bitmap was saved
        currBitmap = null;
        @SuppressWarnings("unchecked")
        ArrayList<BitmapDrawable> currFilters = (ArrayList<BitmapDrawable>) b.getSerializable("shapefilter");
        mFilterDrawable = null;
        mBlurDra = null;
        // A valid saved filter bitmap becomes the source directly and the image source is not
        // reloaded; otherwise the saved source is installed and loaded on the next draw.
        if (currFilters != null) {
            currBitmap = currFilters.get(0).getBitmap();
            if (!validImage(currBitmap)) {
                ImageSource imgSrc = new ImageSource(b.getBundle("shapeImageSrc"));
                setNewImgSrc(imgSrc, b.getInt("shapeImageShapeType"));
            }
        } else {
            ImageSource imgSrc = new ImageSource(b.getBundle("shapeImageSrc"));
            setNewImgSrc(imgSrc, b.getInt("shapeImageShapeType"));
        }
        // Crop must be applied after setNewImgSrc, and the masks after it too, because
        // setNewImgSrc clears bmpMasks.
        setNewImgCropFromBundle(b.getBundle("shapeImageCropInfo"));

        Bundle bundle = b.getBundle("shapeBmpErMa");
        BmpPathMasks bmpPathMasks = bundle != null ? new BmpPathMasks(bundle) : null;
        setBmpPathMasks(bmpPathMasks);
        setBezierShapeData(b.getBundle("DtF6Vu"));
        setArrowData(b.getBundle("cowrL"));
        setShapeData(b.getBundle("qUDmYrz"));

        //blur

        mBlurRaius = (int) b.getFloat("shapeBlur");
        reflectionEnabled = b.getBoolean("shapeReflectionEnabled");
        reflection_dy = b.getInt("shapeReflectionOffset");
        reflectionOpacity = b.getInt("shapeReflectionOpacity");

        bezierMaskEnabled = b.getBoolean("sBmE43");

        //set color filters
        saturation = b.getInt("shapesaturation");
        brightness = b.getInt("shapebrightness");
        contrast = b.getInt("shapecontrast");

        if (brightness == 0 && contrast == 0 && saturation == 0)
            currColorFilter = null;
        else
            currColorFilter = ColorFilterGenerator.adjustColor(brightness, contrast, saturation, 0);

        isSelected = false;

        UnFreezeFullRedraw();
    }

    // Makes the camera's matrix pivot around the centre of the padded content area by translating
    // to the origin before and back after. The shared mMatrix field is overwritten on every call.
    public void applyCamera(Canvas c, Camera rotateCamera) {
        rotateCamera.getMatrix(mMatrix);
        mMatrix.preTranslate(-(getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2, -(getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2);
        mMatrix.postTranslate((getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2, (getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2);
        c.concat(mMatrix);
    }

    // Rebuilds the colour filter from the three adjustments; all zero means no filter at all.
    public void applyEffects() {
        currColorFilter = (brightness == 0 && contrast == 0 && saturation == 0) ? null : ColorFilterGenerator.adjustColor(brightness, contrast, saturation, 0);
        fullRedraw();
    }

    // Softens edges: the blurred alpha mask is drawn first, then the original is drawn with SRC_IN
    // so its colours fill only that blurred coverage. The paint keeps the blur filter for the
    // second draw as well.
    public Bitmap blurMask(Bitmap bmp, int blurRange) {

        Bitmap b = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Paint pMask = new Paint(Paint.ANTI_ALIAS_FLAG);
        pMask.setAntiAlias(true);
        pMask.setDither(true);
        Canvas cb = new Canvas();
        cb.setBitmap(b);
        pMask.setMaskFilter(new BlurMaskFilter(blurRange, BlurMaskFilter.Blur.NORMAL));
        cb.drawBitmap(bmp.extractAlpha(), 0, 0, pMask);
        pMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        cb.drawBitmap(bmp, 0, 0, pMask);
        return b;
    }

    public float calculateDistance(float x, float y, float x2, float y2) {
        double dx = x - x2;
        double dy = y - y2;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    // Compares the current crop exactly, with float equality on the percent rectangle, against the
    // given settings.
    public boolean compareCrop(RectF bitmapPortion2, int bitmapInRotation2,
                        boolean CircularCrop, boolean flipHor, boolean flipVer) {
        return bitmapPortion.equals(bitmapPortion2) &&
                bitmapInRotation == bitmapInRotation2 &&
                isBitmapCircularCrop() == CircularCrop && this.flipHor == flipHor && this.flipVer == flipVer;
    }

    public float dist(float x, float y, PointF vf) {
        return (float) Math.sqrt((x - vf.x) * (x - vf.x) + (y - vf.y) * (y - vf.y));
    }

    // Divides both components by an integer count; onDraw passes a stepCount of at least 1.
    public PointF divideVector(PointF vector, int key) {
        return new PointF(1f * vector.x / key, 1f * vector.y / key);
    }

    // Draws handles in local coordinates: a filled circle for resize, a 120-degree arc starting at
    // 75 degrees for rotate, and small circles for width and height only when they fit. A handle
    // uses the highlight paint while its dragID is active.
    public void drawHandles(Canvas canvas) {
        // RESIZE
        canvas.drawCircle(resizor.x, resizor.y, getBigRadius(), paintHandlesBorder);
        canvas.drawCircle(resizor.x, resizor.y, getBigRadius(), (dragID == 0) ? paintHandlesHighlight : paintHandles);

        // ROTATE
        canvas.drawArc(new RectF(rotator.x - getBigRadius(), rotator.y - getBigRadius(), rotator.x + getBigRadius(),
                rotator.y + getBigRadius()), 75, 120, false, paintHandleRotateBorder);
        canvas.drawArc(new RectF(rotator.x - getBigRadius(), rotator.y - getBigRadius(), rotator.x + getBigRadius(),
                rotator.y + getBigRadius()), 75, 120, false, paintHandleRotate);

        // WIDTH
        if (enoughRoomWidthor()) {
            canvas.drawCircle(widthor.x, widthor.y, smallBallRadius, paintHandlesBorder);
            canvas.drawCircle(widthor.x, widthor.y, smallBallRadius, (dragID == 2) ? paintHandlesHighlight : paintHandles);
        }
        // HEIGHT
        if (enoughRoomHeightor()) {
            canvas.drawCircle(heightor.x, heightor.y, smallBallRadius, paintHandlesBorder);
            canvas.drawCircle(heightor.x, heightor.y, smallBallRadius, (dragID == 3) ? paintHandlesHighlight : paintHandles);
        }
    }

    // The height handle sits mid-bottom, so it needs a width of at least three handle radii; with
    // a 20 px radius, shapes narrower than 60 hide it.
    public boolean enoughRoomHeightor() {
        return width_f >= 3 * bigBallRadius;
    }

    // The width handle sits mid-right, so it needs a height of at least three handle radii.
    public boolean enoughRoomWidthor() {
        return height_f >= 3 * bigBallRadius;
    }

    // Switches to a new source and resets crop, circular crop, masks and the loaded bitmap. Only
    // for a cut is the shape resized, with the minimums applied. The bitmap reloads on the next
    // draw.
    public void editSrc(int type, ImageSource source, boolean isCut, float newW, float newH) {
        shapeType = type;
        imgSource = source;
        bitmapPortion = new RectF(0, 0, 100, 100);
        circularCrop = false;
        currBitmap = null;
        bmpMasks = null;
        if (isCut) {
            width_f = Math.max(newW, min_width);
            height_f = Math.max(newH, min_height);
            requestLayout();
        }
        fullRedraw();
    }

    // Same as the previous variant, but a cut also moves the shape to the given position.
    public void editSrc(int type, ImageSource source, boolean isCut, float newW, float newH, float newX, float newY) {
        shapeType = type;
        imgSource = source;
        bitmapPortion = new RectF(0, 0, 100, 100);
        circularCrop = false;
        currBitmap = null;
        bmpMasks = null;
        if (isCut) {
            width_f = Math.max(newW, min_width);
            height_f = Math.max(newH, min_height);
            setXdata(newX);
            setYdata(newY);
            requestLayout();
        }
        fullRedraw();
    }

    // Freezes without redrawing; the following invalidate, requestLayout and postInvalidate calls
    // are ignored until UnFreezeFullRedraw.
    public void freezeFullRedraw() {
        frozen = true;
    }

    // Marks every cached bitmap stale; the rebuild happens on the next onDraw with no active drag.
    public void fullRedraw() {
        need_redraw = true;
        invalidate();
    }

    // Writes the current size and position into the existing stickerInfo and returns that same
    // object.
    public StickerInfo getFinalStickerInfo() {
        stickerInfo.setStWidth(String.valueOf(width_f));
        stickerInfo.setStHeight(String.valueOf(height_f));
        stickerInfo.setStYPos(String.valueOf(mPosY));
        stickerInfo.setStXPos(String.valueOf(mPosX));
        return stickerInfo;
    }

    public Bitmap getBitmapToDraw() {
        boolean currFiltersExists = EmbossEnabled;
        return bitmap_cache;
    }

    // Handles use bigBallRadius unless the larger side is at most twice that, in which case 30% of
    // the larger side. Example: a radius of 20 on a 40x30 shape gives 12.
    public float getBigRadius() {
        float maxRadius = Math.max(width_f, height_f);
        return (maxRadius > 2 * bigBallRadius ? bigBallRadius : 0.3F * maxRadius);
    }

    public int getBitmapInRotation() {
        return bitmapInRotation;
    }

    public RectF getBitmapPortion(boolean copy) {
        return copy ? new RectF(bitmapPortion) : bitmapPortion;
    }

    public int getBlur() {
        return mBlurRaius;
    }

    public BmpPathMasks getBmpPathMasks() {
        return bmpMasks != null ? bmpMasks.copy() : null;
    }

    // Axis-aligned bounds in parent coordinates; the view rotation is not taken into account.
    public RectF getBoundsRect() {
        return new RectF(getX(), getY(), getX() + width_f, getY() + height_f);
    }

    public int getBrightness() {
        return brightness;
    }

    // Samples the cached render and clamps to the last row and column; returns 0 (transparent)
    // when there is no usable cache.
    public int getColorAt(int x, int y) {
        if (!validImage(bitmap_cache)) {
            return 0;
        }
        return bitmap_cache.getPixel(Math.min(x, bitmap_cache.getWidth() - 1), Math.min(y, bitmap_cache.getHeight() - 1));
    }

    public int getColorOverlayColor() {
        return colorOverlayColor;
    }

    public int getColorOverlayFillType() {
        return colorOverlayFillType;
    }

    public GradientMaker.GradientFill getColorOverlayGradient() {
        return colorOverlayGradient;
    }

    public int getContrast() {
        return contrast;
    }

    public Bitmap getCurrBitmap() {
        return currBitmap;
    }

    // Uses the loaded bitmap's size when available; otherwise it reads dimensions from the file or
    // asset. For an asset folder it reads the first entry in the folder. Any failure returns 1x1.
    public int[] getCurrBitmapDimensions() {
        if (currBitmap != null) {
            return new int[]{currBitmap.getWidth(), currBitmap.getHeight()};
        }

        try {
            if (imgSource.getSourceType() != ImageSource.SourceType.assets)
                return commonFuncs.getDimensionsFromPath(imgSource.getPath());
            String path = imgSource.getPath();
            return commonFuncs.getDimensionsFromAssets(imgSource.isAssetFolder() ? path + "/" + getContext().getAssets().list(imgSource.getPath())[0] : path, getContext());
        } catch (Exception e) {
            return new int[]{1, 1};
        }
    }

    public int getEmbossAmbient() {
        return EmbossAmbient;
    }

    public int getEmbossBevel() {
        return EmbossBevel;
    }

    public int getEmbossHardness() {
        return EmbossHardness;
    }

    public int getEmbossIntensity() {
        return EmbossIntensity;
    }

    public int getEmbossLightAngle() {
        return EmbossLightAngle;
    }

    public ImageSource getImageSource() {
        return imgSource.copy();
    }

    public int getInnerShadowColor() {
        return shadow_inner_color;
    }

    public boolean getInnerShadowEnabled() {
        return shadow_inner_enabled;
    }

    public int getInnerShadow_dx() {
        return shadow_inner_dx;
    }

    public int getInnerShadow_dy() {
        return shadow_inner_dy;
    }

    public int getInnerShadow_radius() {
        return shadow_inner_radius;
    }

    // Percentage to units: 25 percent of a 1920-high container gives 480.
    public float getNewHeight(float percent, float containerHeight) {
        return (percent * containerHeight) / 100;
    }

    public float getNewWidht(float percent, float containerWidth) {
        return (percent * containerWidth) / 100;
    }

    // A clockwise rectangle plus a counter-clockwise oval: under the default winding fill only the
    // corners outside the oval are filled, which onDraw clears to make a circular crop.
    public Path getOvalPath(RectF rect) {
        Path path = new Path();
        path.addRect(rect, Path.Direction.CW);
        path.addOval(new RectF((int) Math.ceil(rect.left), (int) Math
                .ceil(rect.top), (int) Math.floor(rect.right), (int) Math
                .floor(rect.bottom)), Path.Direction.CCW);
        return path;
    }

    public int getReflection() {
        return reflection_dy;
    }

    public int getReflectionOpacity() {
        return reflectionOpacity;
    }

	public int getShadow_3d_expand() {
		return shadow_3d_expand;
	}

	public int getShadow_3d_transparency() {
		return shadow_3d_transparency;
	}

	public int getShadow_3d_color() {
		return shadow_3d_color;
	}

	public int getShadow_3d_radius() {
		return shadow_3d_radius;
	}

	public boolean isShadow_3d_enabled() {
		return shadow_3d_enabled;
	}

	// With copy the caller gets new ColorTolerance objects; without it the live list that
	// MakeTransparent reads.
	public ArrayList<ColorTolerance> getRemoveColorsTolerances(boolean copy) {
		if (!copy) return removeColorColors;
		ArrayList<ColorTolerance> newArray = new ArrayList<>(removeColorColors.size());
		for (ColorTolerance t : removeColorColors)
			newArray.add(t.copy());
		return newArray;
	}

	// Outside render mode the cache is built at 1x regardless of renderScaleF.
	public float getRenderScaleF() {
		if(renderMode) return renderScaleF;
		else return 1f;
	}

	public int getSaturation() {
		return saturation;
	}

	public int getShadowColor() {
		return shadow_color;
	}

	public boolean getShadowEnabled() {
		return shadow_enabled;
	}

	public int getShadow_dx() {
		return shadow_dx;
	}

	public int getShadow_dy() {
		return shadow_dy;
	}

	public int getShadow_radius() {
		return (int) shadow_radius;
	}

	public float getShapeHeight() {
		return (float) this.height_f;
	}

	public int getShapeOpacity() {
		return shapeOpacity;
	}

	public int getShapeType() {
		return shapeType;
	}

	public float getShapeWidth() {
		return (float) this.width_f;
	}

	public StickerInfo getStickerInfo() {
		return this.stickerInfo;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public boolean getStrokeEnabled() {
		return strokeEnabled;
	}

	public int getStrokeRadius() {
		return strokeRadius;
	}

	public int getTextRotationX() {
		return RotationX;
	}

	public int getTextRotationY() {
		return RotationY;
	}

	public int getTextureScale() {
		return textureScale;
	}

	public ImageSource getTextureSrc() {
		return textureSrc.copy();
	}

	public int getThreeDDepth() {
		return threeDDepth;
	}

	public int getThreeDDepthColorFill() {
		return threeDDepthColorFill;
	}

	public int getThreeDDepthDarken() {
		return threeDDepthDarken;
	}

	public int getThreeDDepthFillType() {
		return threeDDepthFillType;
	}

	public GradientMaker.GradientFill getThreeDDepthGradientFill() {
		return threeDDepthGradientFill;
	}

	public int getThreeDLightingIntensity() {
		return threeDLightingIntensity;
	}

	public int getThreeDLightingShadow() {
		return threeDLightingShadow;
	}

	public int getThreeDLightingSpecularHardness() {
		return threeDLightingSpecularHardness;
	}

	public int getThreeDObliqueAngle() {
		return threeDObliqueAngle;
	}

	public int getThreeDQuality() {
		return threeDQuality;
	}

	public int getThreeDViewType() {
		return threeDViewType;
	}

	public StickerInfo getTmpStickerInfo() {
		return this.mTmpstickerInfo;
	}

	// Percentage position to units, for example 50 percent of 1080 gives 540.
	public float getXpos(float xPer, float widthF) {
		return (float) (xPer * widthF) / 100.0f;
	}

	public float getYpos(float yPer, float heightF) {
		return (float) (yPer * heightF) / 100.0f;
	}

	public float getZoomFactor() {
		return EditorActivity.helperClass.getZoomFactor();
	}

	// Hides only a visible shape and records that, so a later unhideTemp does not show a shape
	// that was hidden on purpose.
	public void hideTemp() {
		if (!hidden){
			setHidden(true);
			tmpHidden = true;
		}
	}

	public PointF invertVector(PointF pointF) {
		return new PointF(-1.0f * pointF.x, -1.0f * pointF.y);
	}

	// Every invalidate form is ignored while frozen, which lets many setters run without redrawing
	// between them.
	@Override
	public void invalidate() {
		if (!frozen) {
			super.invalidate();
			invalidateParent();
		}
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		if (!frozen) {
			super.invalidate(l, t, r, b);
			invalidateParent();
		}
	}

	@Override
	public void invalidate(Rect dirty) {
		if (!frozen) {
			super.invalidate(dirty);
			invalidateParent();
		}
	}

	public boolean isBezierMaskEnabled() { return bezierMaskEnabled; }

	public boolean isBezierMaskIn() { return bezierMaskIn; }

	public boolean isBitmapCircularCrop() {
		return circularCrop;
	}

	public boolean isColorOverlayEnabled() { return colorOverlayEnabled; }

	public boolean isEmbossEnabled() {
		return EmbossEnabled;
	}

	// True only for a sticker whose valid source points at the "misc/empty" path.
	public boolean isEmptySticker() {
		return this.imgSource.checkValid()
				&& this.imgSource.getPath().equals("misc/empty")
				&& this.getShapeType() == SHAPE_TYPE_STICKER;

	}

	public boolean isFlipHor() {
		return flipHor;
	}

	public boolean isFlipVer() {
		return flipVer;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isIsticker() {
		return this.stickerInfo.isIsticker();
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isModify() {
		return isModify;
	}

	// True when none of the four layout corners lies inside the container; false when the editor
	// helper is not ready. A shape larger than the container on every side, such as one spanning
	// -100 to 1100 in a 1000-wide container, also counts as not visible.
	public boolean isNotVisible() {
		if (!EditorActivity.helperClass.safetyCheck()) return false;
		Rect rectf = new Rect(0, 0,
				EditorActivity.helperClass.getContainerWidth(),
				EditorActivity.helperClass.getContainerHeight());
		Point lt = new Point(getLeft(), getTop());
		Point lb = new Point(getLeft(), getBottom());
		Point rt = new Point(getRight(), getTop());
		Point rb = new Point(getRight(), getBottom());
		return !rectf.contains(lt.x, lt.y) && !rectf.contains(lb.x, lb.y)
				&& !rectf.contains(rt.x, rt.y) && !rectf.contains(rb.x, rb.y);
	}

	public boolean isPerspectiveEnabled() {
		return this.perspectiveEnabled;
	}

	public boolean isRemoveColorEnabled() { return this.removeColorEnabled; }

	@Override
	public boolean isSelected() {
		return this.isSelected;
	}

	public boolean isShapeOpacityShadowInclude() {
		return shapeOpacityShadowInclude;
	}

	public boolean isTextureMaintainAspect() {
		return textureMaintainAspect;
	}

	public boolean isThreeDDepthColorAutomatic() {
		return threeDDepthColorAutomatic;
	}

	public boolean isThreeDEnabled() {
		return threeDEnabled;
	}

	public boolean isThreeDLightingEnabled() {
		return threeDLightingEnabled;
	}

	public boolean isThreeDStokeInclude() {
		return threeDStokeInclude;
	}

	// Loads currBitmap from the source: assets at full size, local files subsampled toward the
	// shape size times the render scale. In render mode only the cropped fraction counts toward
	// that target, for example 50 percent of a 4000-wide image counts as 2000. Failure leaves
	// null, and onDraw then draws the red placeholder. The layer listener is notified either way.
	public void loadResources() {
		if(this.imgSource.checkValid()) {
			try {
				if (this.imgSource.getSourceType() == ImageSource.SourceType.assets) {
					currBitmap = commonFuncs.loadBitmapFromAsset(this.getContext(),
							this.imgSource.getPath(), 1);
					realPath = this.imgSource.getPath();
					stickerInfo.setStImage(realPath);
				} else if (this.imgSource.getSourceType() == ImageSource.SourceType.local_file) {
					int[] size = commonFuncs.getDimensionsFromPath(this.imgSource
							.getPath());
					size[0] *= (renderMode ? (bitmapPortion.width() / 100f) : 1f);
					size[1] *= (renderMode ? (bitmapPortion.height() / 100f) : 1f);
					int inSampleSize = commonFuncs.getInSampleSize(size[0], size[1],
							(int) (width_f * getRenderScaleF()), (int) (height_f * getRenderScaleF()));
					currBitmap = commonFuncs.getBitmapFromPath(this.imgSource.getPath(), inSampleSize);
					realPath = this.imgSource.getPath();
					stickerInfo.setStImage(realPath);
				}
			} catch (Exception e) {
				currBitmap = null;
			}
		}
		else
			currBitmap = null;
		if(layersListener != null) layersListener.imageChanged(renderMode);
	}

	// Refits the shape after the container size changed, scaling the mTmpstickerInfo snapshot by
	// current over previous container size. It requires setTmpStickerInfo to have filled the
	// snapshot; otherwise nothing happens. Sizing follows applyBundle: backgrounds per axis,
	// others by the shorter-axis ratio. The position shift keeps the centre of the per-axis scaled
	// box.
	public void mResize() {
		if (!mTmpstickerInfo.getStWidth().equals("")
				&& !mTmpstickerInfo.getStHeight().equals("")) {
			if (this.stickerInfo.getIsBg().equalsIgnoreCase("1")) {
				this.width_f = EditorActivity.helperClass.getWidth()
						* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
						/ (float) EditorActivity.helperClass.getmPreWidth();
				this.height_f = EditorActivity.helperClass.getHeight()
						* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
						/ (float) EditorActivity.helperClass.getmPreHeight();
			} else {
				if (EditorActivity.helperClass.getWidth() < EditorActivity.helperClass
						.getHeight()) {
					this.width_f = EditorActivity.helperClass.getWidth()
							* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
							/ (float) EditorActivity.helperClass.getmPreWidth();

				} else {
					this.width_f = EditorActivity.helperClass.getHeight()
							* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
							/ (float) EditorActivity.helperClass.getmPreHeight();

				}
				if (EditorActivity.helperClass.getWidth() < EditorActivity.helperClass
						.getHeight()) {
					this.height_f = EditorActivity.helperClass.getWidth()
							* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
							/ (float) EditorActivity.helperClass.getmPreWidth();

				} else {
					this.height_f = EditorActivity.helperClass.getHeight()
							* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
							/ (float) EditorActivity.helperClass.getmPreHeight();

				}
			}

			float scaledWidth = EditorActivity.helperClass.getWidth()
					* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
					/ (float) EditorActivity.helperClass.getmPreWidth();
			float scaledHeight = EditorActivity.helperClass.getHeight()
					* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
					/ (float) EditorActivity.helperClass.getmPreHeight();
			float scaledXPos = EditorActivity.helperClass.getWidth()
					* Float.parseFloat(this.mTmpstickerInfo.getStXPos())
					/ (float) EditorActivity.helperClass.getmPreWidth();
			float scaledYPos = EditorActivity.helperClass.getHeight()
					* Float.parseFloat(this.mTmpstickerInfo.getStYPos())
					/ (float) EditorActivity.helperClass.getmPreHeight();
			if (scaledWidth > width_f) {
				scaledXPos += (scaledWidth - width_f) / 2;
			} else {
				scaledXPos -= (width_f - scaledWidth) / 2;
			}

			if (scaledHeight > height_f) {
				scaledYPos += (scaledHeight - height_f) / 2;
			} else {
				scaledYPos -= (height_f - scaledHeight) / 2;
			}

			this.setXdata(scaledXPos);
			this.setYdata(scaledYPos);
			fullRedraw();
		}
	}

	// Container-resize variant used by rearrange. It centres on the per-axis scaled size first and
	// only then resizes non-background stickers by the shorter-axis ratio. When a shift would
	// exceed the position, the position becomes shift minus position, for example position 10 with
	// shift 30 gives 20.
	public void mResize(int w, int h, int oldW, int oldH) {
		this.width_f = EditorActivity.helperClass.getWidth()
				* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
				/ (float) EditorActivity.helperClass.getmPreWidth();
		this.height_f = EditorActivity.helperClass.getHeight()
				* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
				/ (float) EditorActivity.helperClass.getmPreHeight();

		float scaledWidth = EditorActivity.helperClass.getWidth()
				* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
				/ (float) EditorActivity.helperClass.getmPreWidth();
		float scaledHeight = EditorActivity.helperClass.getHeight()
				* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
				/ (float) EditorActivity.helperClass.getmPreHeight();
		float scaledXPos = EditorActivity.helperClass.getWidth()
				* Float.parseFloat(this.mTmpstickerInfo.getStXPos())
				/ (float) EditorActivity.helperClass.getmPreWidth();
		float scaledYPos = EditorActivity.helperClass.getHeight()
				* Float.parseFloat(this.mTmpstickerInfo.getStYPos())
				/ (float) EditorActivity.helperClass.getmPreHeight();

		float oldWidth = scaledWidth / 2;
		float newWidth = width_f / 2;
		float diffWidth = 0;
		if (oldWidth > newWidth) {
			diffWidth = (oldWidth - newWidth);
			scaledXPos += diffWidth;
		} else {
			diffWidth = (newWidth - oldWidth);
			if (diffWidth > scaledXPos)
				scaledXPos = diffWidth - scaledXPos;
			else
				scaledXPos = scaledXPos - diffWidth;
		}

		float oldHeight = scaledHeight / 2;
		float newHeight = height_f / 2;
		float diffHeight = 0;
		if (oldHeight > newHeight) {
			diffHeight = (oldHeight - newHeight);
			scaledYPos += diffHeight;
		} else {
			diffHeight = (newHeight - oldHeight);
			if (diffHeight > scaledYPos)
				scaledYPos = diffHeight - scaledYPos;
			else
				scaledYPos = scaledYPos - diffHeight;
		}

		if (!this.stickerInfo.getIsBg().equalsIgnoreCase("1")) {
			if (EditorActivity.helperClass.getWidth() < EditorActivity.helperClass
					.getHeight()) {
				this.width_f = EditorActivity.helperClass.getWidth()
						* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
						/ (float) EditorActivity.helperClass.getmPreWidth();
				this.height_f = EditorActivity.helperClass.getWidth()
						* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
						/ (float) EditorActivity.helperClass.getmPreWidth();

			} else {
				this.width_f = EditorActivity.helperClass.getHeight()
						* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
						/ (float) EditorActivity.helperClass.getmPreHeight();
				this.height_f = EditorActivity.helperClass.getHeight()
						* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
						/ (float) EditorActivity.helperClass.getmPreHeight();

			}
		}

		this.setXdata(scaledXPos);
		this.setYdata(scaledYPos);
		fullRedraw();
	}

    @Override
    public void onDraw(Canvas canvas) {
        // Handle positions are refreshed first so this frame's handles and the next ActionDown hit
        // test agree.
        updateHandlePos();
        // At least 1 px of depth, so the extrusion always has a step count of at least 1.
        int depth_px = Math.max(1, commonFuncs.dpToPxInt(threeDDepth));
        RectF bounds = new RectF(0f, 0f, width_f, height_f);
        // This outer save is restored before the handles are drawn, so handles are never
        // perspective-warped or 3D-rotated.
        canvas.save();
        viewCenter.set(width_f * 0.5f, height_f * 0.5f);

        // Maps the shape rectangle onto the four perspective points. For example, point2 at
        // (0.9,0.1) on a 200x100 shape moves the top-right corner to (180,10).
        if (perspectiveEnabled && !tempDisablePerspective) {
            Matrix matrix = new Matrix();
            float width = width_f;
            float height = height_f;
            float[] src = new float[]{
                    0, 0,
                    width, 0,
                    width, height,
                    0, height
            };
            float[] dist = new float[]{
                    width * perspectivePoint1.x, height * perspectivePoint1.y,
                    width * perspectivePoint2.x, height * perspectivePoint2.y,
                    width * perspectivePoint3.x, height * perspectivePoint3.y,
                    width * perspectivePoint4.x, height * perspectivePoint4.y
            };
            matrix.setPolyToPoly(src, 0, dist, 0, 4);

            canvas.concat(matrix);
        }

        Camera camera = new Camera();

        camera.rotateY(clipAngle(RotationY, true));
        camera.rotateX(clipAngle(RotationX, true));

        // same rotation as camera, pushed back by the 3D depth
        Camera camera2 = new Camera();

        camera2.rotateY(clipAngle(RotationY, true));
        camera2.rotateX(clipAngle(RotationX, true));
        // camera2 starts pushed back by the full depth. The type 1 extrusion loop moves it forward
        // step by step.
        camera2.translate(0, 0, depth_px);

        // Inner save that the drop shadow, extrusion and floor shadow code restores and re-saves
        // with different cameras.
        canvas.save();

        applyCamera(canvas, camera);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#000000"));

        // A missing bitmap is loaded only on a full redraw; a failed load is not retried on
        // ordinary invalidations.
        if (need_redraw && (currBitmap == null)) {
            loadResources();
        }
        if (validImage(currBitmap)) {
            // Caches are rebuilt only when no handle or drag is active; during gestures the old
            // cache is stretched to the live size.
            if (need_redraw && dragID == -1) {
                bitmap_cache = Bitmap.createBitmap(
                        (int) (getRenderScaleF() * width_f),
                        (int) (height_f * getRenderScaleF()), Bitmap.Config.ARGB_8888);

                tmpCanvas = new Canvas();
                tmpCanvas.setBitmap(bitmap_cache);

                tmpCanvas.save();
                // The cache bitmap has render-scale pixels, but everything is drawn in shape
                // units.
                tmpCanvas.scale(getRenderScaleF(), getRenderScaleF());

                paint.setFilterBitmap(true);
                paint.setDither(true);
                boundsToDraw = new RectF(0, 0, width_f, height_f);
                RectF portion = bitmapPortion;
                // For a 90-degree inner rotation of a 200x100 shape the destination is the centred
                // 100x200 rectangle (50,-50,150,150), which the canvas rotation then turns to fill
                // the bounds.
                bmpRegion = rotateRect(boundsToDraw, bitmapInRotation);
                absoluteRegion = absolutePortion(bitmapPortion, currBitmap.getWidth(), currBitmap.getHeight());

                tmpCanvas.save();
                // Flips and the inner rotation pivot on the shape centre; this save is restored
                // after the crop masks, before the bezier mask.
                tmpCanvas.scale(flipHor ? -1 : 1, flipVer ? -1 : 1, boundsToDraw.centerX(), boundsToDraw.centerY());
                tmpCanvas.rotate(bitmapInRotation, boundsToDraw.centerX(), boundsToDraw.centerY());
                paint.setColorFilter(currColorFilter);

                // mCopyBtm holds the unblurred source, so blur is taken from it when present. When
                // it is null, an unblurred copy of currBitmap is kept there first.
                if (ISAPPLY) {
                    if (mBlurRaius > 0) {
                        Bitmap bb;
                        if (mCopyBtm == null) {
                            if (ISAPPLY) {
                                mCopyBtm = currBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                bb = getBluBitmap(mCopyBtm);
                                currBitmap = bb;
                            }

                        } else {
                            bb = getBluBitmap(mCopyBtm);
                            currBitmap = bb;
                        }
                    } else if (ISZeroBLur) {
                        if (mCopyBtm != null) {
                            Bitmap bb = mCopyBtm.copy(Bitmap.Config.ARGB_8888, true);
                            currBitmap = bb;
                        }
                    }

                    tmpCanvas.drawBitmap(currBitmap, absoluteRegion, bmpRegion, paint);
                } else if (mBlurRaius > 0 && EditorActivity.getInstance() != null) {
                    if (EditorActivity.getInstance().mOption != null) {
                        if (EditorActivity.getInstance().mOption.equalsIgnoreCase("blur")) {
                            Bitmap bb = getBluBitmap(mCopyBtm);
                            currBitmap = bb;
                        } else if (EditorActivity.getInstance().mOption.equalsIgnoreCase("bgClr")) {
                            Bitmap bb;
                            setCurrentBlurBm();
                            bb = getBluBitmap(mCopyBtm);
                            currBitmap = bb;
                        }
                    }
                    tmpCanvas.drawBitmap(currBitmap, absoluteRegion, bmpRegion, paint);

                } else if (ISZeroBLur && EditorActivity.getInstance() != null
                        && Global.isEmptyStr(EditorActivity.getInstance().mOption)) {
                    if (mCopyBtm != null) {
                        Bitmap bb = mCopyBtm.copy(Bitmap.Config.ARGB_8888, true);
                        currBitmap = bb;

                        tmpCanvas.drawBitmap(currBitmap, absoluteRegion, bmpRegion, paint);
                    }
                } else {

                    tmpCanvas.drawBitmap(currBitmap, absoluteRegion, bmpRegion, paint);
                }
                paint.setColorFilter(null);

                // clears the masked-out areas
                Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
                pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                // Clears the corners outside the oval of the rotated bounds.
                if (circularCrop) {
                    Path path = getOvalPath(rotateRect(boundsToDraw, bitmapInRotation));
                    tmpCanvas.drawPath(path, pt);
                }
                // Masks are defined on the whole image, so the canvas maps them into the cropped
                // region. Example: a crop 50 percent wide doubles the horizontal scale and shifts
                // by the crop's left edge.
                if (bmpMasks != null) {
                    tmpCanvas.save();
                    tmpCanvas.translate(bmpRegion.left, bmpRegion.top);
                    tmpCanvas.scale(100f / portion.width(), 100f / portion.height());
                    tmpCanvas.translate(-portion.left / 100f * bmpRegion.width(), -portion.top / 100f * bmpRegion.height());
                    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    maskPaint.setStyle(Paint.Style.STROKE);
                    ImageEraseView.drawMasks(tmpCanvas, maskPaint, bmpMasks, bmpRegion, null);
                    tmpCanvas.restore();
                }

                // Undoes flip and inner rotation; the bezier mask works in plain shape
                // coordinates, still under the render scale.
                tmpCanvas.restore();

                if (bezierMaskEnabled) {
                    if (bezierMaskPath == null) {
                        recreateBezierMaskPath();
                    }
                    if (bezierMaskPath != null && commonFuncs.isValidRect(bezierMaskRect)) {
                        tmpCanvas.save();
                        // The mask rectangle was captured in parent coordinates, so it is
                        // stretched onto the shape. Example: a 400x200 rect at (100,50) on a
                        // 200x100 shape scales by 0.5 after shifting by (-100,-50).
                        tmpCanvas.scale(width_f / bezierMaskRect.width(), height_f / bezierMaskRect.height());
                        tmpCanvas.translate(-bezierMaskRect.left, -bezierMaskRect.top);
                        if (bezierMaskIn) {
                            for (Path p : bezierMaskPath) {
                                tmpCanvas.drawPath(p, pt);
                            }
                        } else {
                            tmpCanvas.drawPath(commonFuncs.invertPath(bezierMaskPath, bezierMaskRect.left, bezierMaskRect.top, bezierMaskRect.right, bezierMaskRect.bottom), pt);
                        }
                        tmpCanvas.restore();
                    }
                }

                try {
                    // Restores the render-scale save.
                    tmpCanvas.restore();

                } catch (IllegalStateException e) {
                    e.printStackTrace();

                }

                // In render mode the source is released once it is cached, so the next full redraw
                // reloads it.
                if (renderMode) {
                    currBitmap = null;
                }

                if (textureSrc.checkValid() && textureBmb == null) {
                    loadTexture();
                }
                if (textureBmb != null && textureSrc.checkValid()) {
                    tmpCanvas.setBitmap(null);
                    tmpCanvas = new Canvas();
                    // The cache's alpha is repainted with the texture shader, so the texture
                    // covers the opaque pixels only. With textureMaintainAspect the texture is
                    // stretched per axis to the shape; otherwise it is scaled uniformly by the
                    // smaller ratio. Example: a 100x100 texture on a 200x100 shape uses (2,1) or
                    // (1,1).
                    Bitmap alpha = bitmap_cache.extractAlpha();
                    BitmapShader shader = new BitmapShader(textureBmb, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    Matrix mat = new Matrix();
                    float r = Math.min(
                            (float) width_f / (float) textureBmb.getWidth(),
                            (float) height_f / (float) textureBmb.getHeight()
                    );
                    float r_x = (float) width_f / (float) textureBmb.getWidth();
                    float r_y = (float) height_f / (float) textureBmb.getHeight();


                    if (textureMaintainAspect)
                        mat.preScale(r_x, r_y);
                    else
                        mat.preScale(r, r);

                    // textureScale is in tenths and also multiplied by the render scale, so 20 at
                    // render scale 1 doubles the texture.
                    float textureRenderScaleF = renderScaleF * textureScale / 10f;
                    mat.postScale(textureRenderScaleF, textureRenderScaleF);
                    shader.setLocalMatrix(mat);

                    Paint texturePaint = new Paint(paint);
                    texturePaint.setFilterBitmap(true);
                    texturePaint.setShader(shader);

                    tmpCanvas.setBitmap(bitmap_cache);
                    tmpCanvas.drawBitmap(alpha, 0, 0, texturePaint);
                }

                if (removeColorEnabled) {
                    // Colour removal runs after texturing; the optional edge blur replaces
                    // bitmap_cache with a new bitmap.
                    MakeTransparent(bitmap_cache);
                    if (removeColorBlur != 0) {
                        bitmap_cache = blurMask(bitmap_cache, (int) (removeColorBlur * getRenderScaleF()));
                    }
                }

                // The stroke is built from the cache before colour overlay, shadows and emboss,
                // and it is not built for background stickers.
                if (!stickerInfo.getIsBg().equalsIgnoreCase("1")) {
                    if (getStrokeEnabled()) {
                        bitmap_stroke = updateStroke(bitmap_cache, getRenderScaleF());
                    }
                }
                if (shadow_enabled) {
                    Bitmap src_shadow;
                    // When a stroke exists the shadow is cast by the stroked outline rather than
                    // by the bare shape.
                    if (getStrokeEnabled() && bitmap_stroke != null) {
                        src_shadow = bitmap_stroke;
                    } else {
                        src_shadow = bitmap_cache;
                    }
                    bitmap_shadow = updateShadow(src_shadow, getRenderScaleF());
                }

                if (colorOverlayEnabled) {
                    Paint colorOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    Rect bounds2 = new Rect(0, 0, bitmap_cache.getWidth(), bitmap_cache.getHeight());
                    // 1 = solid color, 2 = gradient
                    if (colorOverlayFillType == 1) {
                        colorOverlayPaint.setColor(colorOverlayColor);
                    } else if (colorOverlayFillType == 2) {
                        colorOverlayPaint.setShader(colorOverlayGradient.getShader(bounds2));
                    }
                    // SRC_ATOP paints the overlay only where the cache is already opaque and keeps
                    // its alpha.
                    colorOverlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    tmpCanvas.drawRect(bounds2, colorOverlayPaint);
                }

                if (shadow_inner_enabled) {
                    bitmap_inner_shadow = updateInnerShadow(bitmap_cache, getRenderScaleF());
                }

                if (EmbossEnabled) {
                    bitmap_emboss = EmbossImage(bitmap_cache, getRenderScaleF(), false);
                }

                // Transparent-row counts are measured only when reflection or the floor shadow
                // needs them.
                if (bitmap_cache != null && (reflectionEnabled || shadow_3d_enabled)) {
                    top_padding = getBitmapTopPadding(bitmap_cache);
                    bottom_padding = getBitmapBottomPadding(bitmap_cache);
                }

                if (shadow_3d_enabled) {
                    left_padding = getBitmapLeftPadding(bitmap_cache);
                    right_padding = getBitmapRightPadding(bitmap_cache);
                    // The floor shadow is as wide as the visible content, with transparent side
                    // columns removed, and as deep as the extrusion.
                    bitmap_shadow_3d = createShadow3d((int) (width_f - (left_padding + right_padding) / getRenderScaleF()), depth_px, getRenderScaleF());
                }

                if (threeDEnabled) {
                    bitmap_3d_cache = EmbossImage(bitmap_cache, getRenderScaleF(), true);
                }

                need_redraw = false;
            }

            if (!hidden && validImage(bitmap_cache)) {


                paint.setFilterBitmap(true);
                paint.setDither(true);


                //draw shadow
                if (shadow_enabled && dragID != 0 && dragID != 3 && dragID != 2) {
                    Paint shadow_paint = new Paint();
                    shadow_paint.setColorFilter(new PorterDuffColorFilter(solidColor(shadow_color), PorterDuff.Mode.SRC_ATOP));
                    shadow_paint.setAlpha(Color.alpha(shadow_color));
                    if (isShapeOpacityShadowInclude()) {
                        applyAlphaToPaint(shadow_paint);
                    }

                    shadow_paint.setFilterBitmap(true);
                    shadow_paint.setDither(true);
                    shadow_paint.setAntiAlias(true);
                    // With 3D on, the shadow is drawn at the back plane: camera2 still sits at
                    // full depth because the extrusion loop below has not moved it yet, or in
                    // oblique view it is shifted by the oblique offset. Example: angle 45 and
                    // depth 25 give about (17.7,-17.7).
                    if (threeDEnabled) {
                        canvas.restore();
                        canvas.save();
                        if (threeDViewType == threeD_TYPE_PERSPECTIVE)
                            applyCamera(canvas, camera2);
                        else if (threeDViewType == threeD_TYPE_OBLIQUE) {
                            PointF dir = new PointF(
                                    (float) Math.cos(Math.toRadians(threeDObliqueAngle)) * depth_px,
                                    (float) Math.sin(Math.toRadians(threeDObliqueAngle)) * -1 * depth_px  //minus " * -1 " because canvas y is upside down
                            );
                            canvas.translate(dir.x, dir.y);
                        }
                    }

                    canvas.save();
                    canvas.translate(shadow_dx, shadow_dy);
                    // The padding matches the margin updateShadow left around the blur, so the
                    // shadow lines up with the shape.
                    int padding = strokeEnabled ? (shadow_padding + strokeRadius) : (shadow_padding);
                    canvas.drawBitmap(bitmap_shadow, new Rect(0, 0, bitmap_shadow.getWidth(), bitmap_shadow.getHeight()), new RectF(-padding, -padding, width_f + padding, height_f + padding), shadow_paint);
                    canvas.restore();
                    if (threeDEnabled) {
                        canvas.restore();
                        canvas.save();
                        applyCamera(canvas, camera);
                    }
                }
                if (threeDEnabled) {
                    Paint shadow_paint = new Paint();
                    shadow_paint.setAntiAlias(true);
                    shadow_paint.setDither(true);
                    shadow_paint.setFilterBitmap(true);

                    // Black with alpha darken/100*220 is painted over the embossed side with
                    // SRC_ATOP, keeping the side's shape.
                    int color = Color.argb((int) (threeDDepthDarken / 100f * 220f), 0, 0, 0);
                    applyAlphaToPaint(shadow_paint);
                    shadow_paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

                    float step = 1f / Math.max(threeDQuality, 1);
                    int stepCount = (int) Math.ceil(depth_px / step);

                    Rect src = new Rect(0, 0, bitmap_3d_cache.getWidth(), bitmap_3d_cache.getHeight());

                    RectF dist = new RectF(0, 0, width_f, height_f);

                    Paint paint_stroke = new Paint();
                    paint_stroke.setAlpha(Color.alpha(strokeColor));
                    applyAlphaToPaint(paint_stroke);
                    paint_stroke.setFilterBitmap(true);
                    paint_stroke.setDither(true);
                    paint_stroke.setAntiAlias(true);
                    Rect src_stroke = null;
                    RectF dist_stroke = null;
                    if (strokeEnabled && bitmap_stroke != null) {
                        src_stroke = new Rect(new Rect(0, 0, bitmap_stroke.getWidth(), bitmap_stroke.getHeight()));
                        dist_stroke = new RectF(-strokeRadius, -strokeRadius, width_f + strokeRadius, height_f + strokeRadius);
                    }
                    // Perspective extrusion: the camera is dropped, then camera2 moves forward one
                    // step per layer from the back plane, drawing the stroke and the side at each
                    // depth. Afterwards the front camera is reapplied for the main image.
                    if (threeDViewType == threeD_TYPE_PERSPECTIVE) {
                        canvas.restore();
                        for (int i = 0; i < stepCount; i++) {
                            canvas.save();
                            camera2.translate(0, 0, step * -1f);
                            applyCamera(canvas, camera2);
                            if (strokeEnabled && threeDStokeInclude && dist_stroke != null) {
                                if (!stickerInfo.getIsBg().equalsIgnoreCase("1")) {
                                    canvas.drawBitmap(bitmap_stroke, src_stroke, dist_stroke, paint_stroke);
                                }
                            }

                            canvas.drawBitmap(bitmap_3d_cache, src, dist, shadow_paint);
                            canvas.restore();
                        }
                        canvas.save();

                        applyCamera(canvas, camera);
                    } else if (threeDViewType == threeD_TYPE_OBLIQUE) {
                        canvas.save();
                        PointF p0 = new PointF(
                                (float) Math.cos(Math.toRadians(threeDObliqueAngle)) * depth_px,
                                (float) Math.sin(Math.toRadians(threeDObliqueAngle)) * -1 * depth_px       //minus " * -1 " because canvas y is upside down
                        );
                        PointF s = invertVector(divideVector(p0, stepCount));
                        canvas.translate(p0.x, p0.y);
                        for (int i = 0; i < stepCount; i++) {
                            canvas.translate(s.x, s.y);
                            if (strokeEnabled && threeDStokeInclude && dist_stroke != null) {
                                if (!stickerInfo.getIsBg().equalsIgnoreCase("1")) {
                                    canvas.drawBitmap(bitmap_stroke, src_stroke, dist_stroke, paint_stroke);
                                }
                            }
                            canvas.drawBitmap(bitmap_3d_cache, src, dist, shadow_paint);
                        }
                        canvas.restore();
                    }
                }
                if (shadow_3d_enabled) {
                    draw3dShadow(canvas, camera, depth_px, getRenderScaleF());
                }

                // The reflection is rebuilt every frame from the cache. It is placed so the
                // mirrored base meets the lowest opaque row, plus reflection_dy. Example: a 100 px
                // cache with 10 bottom transparent rows at scale 1 shifts down 80 units.
                if (reflectionEnabled) {
                    bitmap_cache_reflection = flipBitmap(bitmap_cache);
                    canvas.save();
                    canvas.translate(0, (bitmap_cache.getHeight() - bottom_padding * 2) / getRenderScaleF() + reflection_dy);
                    paint.setFilterBitmap(true);
                    paint.setDither(true);
                    paint.setAlpha(reflectionOpacity);
                    Rect d = new Rect(0, 0, bitmap_cache.getWidth(), bitmap_cache.getHeight());
                    canvas.drawBitmap(bitmap_cache_reflection, d, new Rect(0, 0, (int) width_f, (int) height_f), paint);
                    canvas.restore();

                }

                if (!stickerInfo.getIsBg().equalsIgnoreCase("1")) {
                    // The stroke of a normal sticker is drawn under the main image, grown by
                    // strokeRadius on each side; its alpha comes from the stroke colour, or from
                    // the shape opacity when that is not 100.
                    if (strokeEnabled && dragID != 0 && dragID != 3 && dragID != 2) {
                        Paint stroke_paint = new Paint();
                        if (shapeOpacity == 100) {
                            stroke_paint.setAlpha(Color.alpha(strokeColor));
                        } else {
                            applyAlphaToPaint(stroke_paint);
                        }
                        stroke_paint.setFilterBitmap(true);
                        stroke_paint.setDither(true);
                        stroke_paint.setAntiAlias(true);
                        canvas.drawBitmap(bitmap_stroke, null, new RectF(-strokeRadius, -strokeRadius, width_f + strokeRadius, height_f + strokeRadius), stroke_paint);
                    }
                }

                // From here on, every paint is forced to anti-alias and filter bitmaps.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Paint paint2 = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint2.setFilterBitmap(true);
                paint2.setDither(true);
                paint2.setAntiAlias(true);
                applyAlphaToPaint(paint2);

                // A null source rectangle draws the whole cache into the shape bounds; during a
                // resize this stretches the previous cache.
                Rect src = null;
                RectF dest = new RectF(0, 0, width_f, height_f);
                canvas.drawBitmap(getBitmapToDraw(), src, dest, paint2);

                if (shadow_inner_enabled && dragID != 0 && dragID != 3 && dragID != 2) {
                    Paint temp_paint = new Paint();
                    temp_paint.setColorFilter(new PorterDuffColorFilter(solidColor(shadow_inner_color), PorterDuff.Mode.SRC_ATOP));
                    temp_paint.setAlpha(Color.alpha(shadow_inner_color));
                    applyAlphaToPaint(temp_paint);
                    temp_paint.setFilterBitmap(true);
                    temp_paint.setDither(true);
                    temp_paint.setAntiAlias(true);
                    canvas.drawBitmap(bitmap_inner_shadow, src, dest, temp_paint);
                }
                // Background stickers get a rectangular border instead: stroke width is twice
                // strokeRadius and it is inset by strokeRadius, so the whole line stays inside the
                // bounds.
                if (stickerInfo.getIsBg().equalsIgnoreCase("1")) {
                    if (strokeEnabled && dragID != 0 && dragID != 3 && dragID != 2) {
                        Paint stroke_paint = new Paint();
                        stroke_paint.setColor(strokeColor);
                        if (shapeOpacity != 100) {
                            applyAlphaToPaint(stroke_paint);
                        }
                        stroke_paint.setStyle(Paint.Style.STROKE);
                        stroke_paint.setStrokeWidth(strokeRadius * 2);
                        stroke_paint.setAntiAlias(true);
                        canvas.drawRect(new Rect(strokeRadius * 2 / 2, strokeRadius * 2 / 2,
                                (int) (width_f - strokeRadius * 2 / 2),
                                (int) (height_f - strokeRadius * 2 / 2)), stroke_paint);
                    }
                }

            }
        } else if (!hidden) {
            // Placeholder for a missing or failed image: a red box with a white cross.
            Paint paintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintRed.setColor(Color.parseColor("#f44336"));
            canvas.drawRect(bounds, paintRed);
            paintRed.setColor(Color.WHITE);
            paintRed.setStrokeWidth(3f);
            canvas.drawLine(width_f * 0.3f, height_f * 0.3f, width_f * 0.7f, height_f * 0.7f, paintRed);
            canvas.drawLine(width_f * 0.3f, height_f * 0.7f, width_f * 0.7f, height_f * 0.3f, paintRed);

        }
        canvas.restore();

        if (isSelected && !renderMode && !hidden) {
            canvas.drawRect(0, 0, width_f, height_f, paintSelectedBorder);
            drawHandles(canvas);
        }
    }

    // Ignores calls that leave the size unchanged; otherwise it clamps to the minimums, relayouts
    // and rebuilds the caches.
    public void setDims(float x, float y) {

        if (this.width_f != x || this.height_f != y) {
            this.width_f = Math.max(this.min_width, x);
            this.height_f = Math.max(this.min_height, y);

            this.requestLayout();
            this.fullRedraw();
        }
    }

    // Zero sizes, which occur before layout, are ignored.
    public void rearrange(int w, int h, int oldW, int oldH) {
        if (h == 0 || w == 0 || oldW == 0 || oldH == 0)
            return;
        this.mResize(w, h, oldW, oldH);
    }

    // Screen blend per channel, 255-(255-a)(255-b)/255, keeping the blend image's alpha; for
    // example 128 with 128 gives 192. blendImg must be at least as large as targetImg.
    public Bitmap screenBlend(Bitmap targetImg, Bitmap blendImg) {

        int w, h, r, B, G, blue, a, red, green;

        w = targetImg.getWidth();
        h = targetImg.getHeight();

        Bitmap croppedShape = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        int pixels[] = new int[w * h];


        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {

                int src = targetImg.getPixel(x, y);
                int dst = blendImg.getPixel(x, y);

                a = Color.alpha(dst);

                red = 255 - Color.red(src);
                r = Color.red(dst);
                r = 255 - r;
                r = 255 - (r * red / 255);

                green = 255 - Color.green(src);
                G = Color.green(dst);
                G = 255 - G;
                G = 255 - (G * green / 255);

                blue = 255 - Color.blue(src);
                B = Color.blue(dst);
                B = 255 - B;
                B = 255 - (B * blue / 255);


                pixels[x + (y * w)] = Color.argb(a, r, G, B);

            }

        }
        croppedShape.setPixels(pixels, 0, w, 0, 0, w, h);

        return croppedShape;

    }

    public void selectMe() {
        if (SelectListener != null && !isSelected)
            SelectListener.onEvent_SelectShape(assigned_id_shape);
    }

    // Stores the radius both here and in stickerInfo; 0 also raises ISZeroBLur so onDraw restores
    // the unblurred copy.
    public void setBlur(int val) {
        ISZeroBLur = val == 0;
        mBlurRaius = val;
        stickerInfo.setmBlurRaius(val);
        fullRedraw();
    }

    // Wraps the current source in a drawable; saveToBundle stores it under "shapeblurdra".
    public void setBlurBitmap() {
        Bitmap bitmapToEdit = getCurrBitmap();
        mBlurDra = Global.mConvertBitoDra(getContext(), bitmapToEdit);
    }

    // Makes the current source the unblurred base for later blurs; currBitmap must not be null.
    public void setCurrentBlurBm() {
        Bitmap bitmapToEdit = getCurrBitmap();
        mCopyBtm = bitmapToEdit.copy(Bitmap.Config.ARGB_8888, true);
        setBlurBitmap();
    }

    @Override
    public void requestLayout() {
        if (!frozen) {
            super.requestLayout();
        }
    }

    // The measure spec is ignored: the view is exactly width_f x height_f, truncated to ints and
    // at least the minimum size.
    @Override
    public void onMeasure(int i, int i1) {
        setMeasuredDimension((int) Math.max(min_width, width_f), (int) Math.max(min_height, height_f));
    }

    @Override
    public void postInvalidate() {
        if (!frozen) {
            super.postInvalidate();
        }
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        if (!frozen) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    // Installs a filtered image as the new source and keeps a second, independent copy as a
    // drawable for persistence.
    public void setFilterBitmap(Bitmap mBitmap, Filter callback) {

        Bitmap bitmapToEdit = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        currBitmap = bitmapToEdit;

        Bitmap bitmaps = mBitmap.copy(Bitmap.Config.ARGB_8888, true);


        mFilterDrawable = Global.mConvertBitoDra(getContext(), bitmaps);
        fullRedraw();
    }

    // Only resets the field; the change shows on the next full redraw.
    public void resetCropPortion() {
        bitmapPortion = new RectF(0, 0, 100, 100);
    }

    // Scales both sides by the fraction through setDims, for example 0.5 turns 300x200 into
    // 150x100, subject to the minimums.
    public void relativeScale(float fraction) {
        setDims(this.width_f * fraction, this.height_f * fraction);
    }

    // Writes the current source bitmap to the file named by stickerInfo's image path, which needs
    // a loaded currBitmap. It then fills the given object with current size and position. The
    // other settings are copied from this.stickerInfo, so they reflect only values the setters
    // mirrored there.
    public StickerInfo setFinalStickerInfo(StickerInfo stickerInfo) {
        Bitmap bitmap = getCurrBitmap();

        Global.saveSticker(Bitmap.createBitmap(bitmap), new File(this.stickerInfo.getStImage()), getContext());

        stickerInfo.setStImage(this.stickerInfo.getStImage());
        stickerInfo.setStWidth(String.valueOf(this.width_f));
        stickerInfo.setStHeight(String.valueOf(this.height_f));
        stickerInfo.setStYPos(String.valueOf(mPosY));
        stickerInfo.setStXPos(String.valueOf(mPosX));
        stickerInfo.setStRotation(this.stickerInfo.getStRotation());


        stickerInfo.setLockUnlock(this.stickerInfo.getLockUnlock());
        stickerInfo.setStOrder(this.stickerInfo.getStOrder());
        stickerInfo.setIsBg(this.stickerInfo.getIsBg());
        stickerInfo.setIsShape(this.stickerInfo.getIsShape());

        stickerInfo.setShadow_enabled(this.stickerInfo.isShadow_enabled());

        stickerInfo.setShadow_radius(this.stickerInfo.getShadow_radius());

        stickerInfo.setShadow_color(this.stickerInfo.getShadow_color());

        stickerInfo.setShadow_dx(this.stickerInfo.getShadow_dx());

        stickerInfo.setShadow_dy(this.stickerInfo.getShadow_dy());

        stickerInfo.setShadow_padding(this.stickerInfo.getShadow_padding());

        stickerInfo.setShadow_3d_enabled(this.stickerInfo.isShadow_3d_enabled());


        stickerInfo.setShadow_3d_expand(this.stickerInfo.getShadow_3d_expand());

        stickerInfo.setShadow_3d_radius(this.stickerInfo.getShadow_3d_radius());

        stickerInfo.setShadow_3d_transparency(this.stickerInfo.getShadow_3d_transparency());

        stickerInfo.setShadow_3d_color(this.stickerInfo.getShadow_3d_color());

        stickerInfo.setmBlurRaius(this.stickerInfo.getmBlurRaius());

        stickerInfo.setReflectionEnabled(this.stickerInfo.isReflectionEnabled());

        stickerInfo.setReflection_dy(this.stickerInfo.getReflection_dy());

        stickerInfo.setReflectionOpacity(this.stickerInfo.getReflectionOpacity());

        stickerInfo.setBrightness(this.stickerInfo.getBrightness());


        stickerInfo.setContrast(this.stickerInfo.getContrast());

        stickerInfo.setSaturation(this.stickerInfo.getSaturation());

        stickerInfo.setShapeOpacity(this.stickerInfo.getShapeOpacity());


        stickerInfo.setStrokeColor(this.stickerInfo.getStrokeColor());

        stickerInfo.setStrokeEnabled(this.stickerInfo.isStrokeEnabled());

        stickerInfo.setStrokeRadius(this.stickerInfo.getStrokeRadius());

        stickerInfo.setAsGradient(this.stickerInfo.getCurrGradient());

        stickerInfo.setFlipHor(this.stickerInfo.isFlipHor());

        stickerInfo.setSticker(this.stickerInfo.isIsticker());

        stickerInfo.setIsBgImage(this.stickerInfo.isBgImage());

        return stickerInfo;
    }

    // Serializes the full layer state, with keys matching applyBundle. A parallel StickerInfo is
    // built with the same key values and stored as a one-element list under "shapeStickerInfo".
    // Filter and blur drawables are written only when present. The angle saved is the logical one,
    // even while view rotation is temporarily disabled.
    public Bundle saveToBundle() {
        StickerInfo info = new StickerInfo();
        Bundle b = new Bundle();


        b.putBoolean("IS_MODIFY", false);
        b.putString("shapeReference", reference);

        b.putString("shapeRotation", String.valueOf(angle));
        info.setStRotation(String.valueOf(angle));
        b.putInt("shapeX", (int) getX());
        info.setStXPos(String.valueOf(getX()));
        b.putInt("shapeY", (int) getY());
        info.setStYPos(String.valueOf(getY()));

        b.putBoolean("isticker", stickerInfo.isIsticker());
        info.setSticker(stickerInfo.isIsticker());

        b.putString("shapeWidth", String.valueOf(this.width_f));
        info.setStWidth(String.valueOf(this.width_f));
        b.putString("shapeHeight", String.valueOf(this.height_f));
        info.setStHeight(String.valueOf(this.height_f));


        // The container size at save time lets applyBundle rescale position and size for a
        // different container.
        b.putInt("shapeOldContainerWidth", EditorActivity.helperClass.getContainerWidth());
        b.putInt("shapeOldContainerHeight", EditorActivity.helperClass.getContainerHeight());
        b.putInt("shapeImageShapeType", shapeType);

        b.putBoolean("objectLocked", locked);
        info.setLockUnlock(locked ? "1" : "0");
        b.putBoolean("shapeImageSrcV2", true);

        b.putBundle("shapeImageSrc", imgSource.toBundle());
        info.setStImage(imgSource.path);

        b.putBundle("shapeImageCropInfo", CropInfo.makeBundle(getBitmapPortion(false), getBitmapInRotation(), isBitmapCircularCrop(), flipHor, flipVer));


        b.putInt("shapeShadowColor", shadow_color);
        info.setShadow_color(shadow_color);

        b.putFloat("shapeShadowRadius", shadow_radius);
        info.setShadow_radius(shadow_radius);

        b.putInt("shapeShadowDx", shadow_dx);
        info.setShadow_dx(shadow_dx);

        b.putInt("shapeShadowDy", shadow_dy);
        info.setShadow_dy(shadow_dy);

        b.putBoolean("shapeShadowEnabled", shadow_enabled);
        info.setShadow_enabled(shadow_enabled);

        b.putBoolean("shapeReflectionEnabled", reflectionEnabled);
        info.setReflectionEnabled(reflectionEnabled);

        b.putInt("shapeReflectionOffset", reflection_dy);
        info.setReflection_dy(reflection_dy);

        b.putInt("shapeReflectionOpacity", reflectionOpacity);
        info.setReflectionOpacity(reflectionOpacity);


        b.putBoolean("shapeStrokeEnabled", strokeEnabled);
        info.setStrokeEnabled(strokeEnabled);

        b.putInt("shapeStrokeWidth", strokeRadius);
        info.setStrokeRadius(strokeRadius);

        b.putInt("shapeStrokeColor", strokeColor);
        info.setStrokeColor(strokeColor);

        b.putInt("shapeOpacity", getShapeOpacity());
        info.setShapeOpacity(getShapeOpacity());

        b.putBoolean("shapeThreeDEnabled", isThreeDEnabled());

        b.putBoolean("shapeThreeDShadowEnabled", isShadow_3d_enabled());
        info.setShadow_3d_enabled(isShadow_3d_enabled());

        b.putInt("shapeThreeDShadowColor", getShadow_3d_color());
        info.setShadow_3d_color(getShadow_3d_color());

        b.putInt("shapeThreeDShadowTransparency", getShadow_3d_transparency());
        info.setShadow_3d_transparency(getShadow_3d_transparency());

        b.putInt("shapeThreeDShadowBlur", getShadow_3d_radius());
        info.setShadow_3d_radius(getShadow_3d_radius());

        b.putInt("shapeThreeDShadowExpand", getShadow_3d_expand());
        info.setShadow_3d_expand(getShadow_3d_expand());

        b.putFloat("shapeBlur", getBlur());
        info.setmBlurRaius(getBlur());


        b.putBundle("sDFkd3", textureSrc.toBundle());
        // The texture's horizontal and vertical flips are passed as the two flip arguments.
        b.putBundle("J4lv1", CropInfo.makeBundle(texturePortion, textureInRot, false, textureFlipH, textureFlipV));


        b.putBoolean("5cAUm", isTextureMaintainAspect());


        b.putInt("M3XGT", getTextureScale());
        b.putInt("DL4VOEC", 0);
        b.putInt("shapesaturation", getSaturation());
        info.setSaturation(getSaturation());
        info.setIsBgImage(stickerInfo.isBgImage());
        b.putInt("shapebrightness", getBrightness());
        info.setBrightness(getBrightness());

        b.putBoolean("shapeflip", flipHor);
        info.setFlipHor(flipHor);

        b.putInt("shapecontrast", getContrast());
        info.setContrast(getContrast());


        ArrayList<Drawable> dra = new ArrayList<>();


        if (mFilterDrawable != null) {
            dra.add(mFilterDrawable);
            b.putSerializable("shapefilter", dra);
        }
        if (mBlurDra != null) {
            ArrayList<Drawable> dra2 = new ArrayList<>();

            dra2.add(mBlurDra);
            b.putSerializable("shapeblurdra", dra2);
        }

        info.setContrast(getContrast());
        info.setIsBg(stickerInfo.getIsBg());


        ArrayList<StickerInfo> dra2 = new ArrayList<>();

        dra2.add(info);
        b.putSerializable("shapeStickerInfo", dra2);


        return b;

    }

    // Arguments are in saturation, brightness, contrast order; values are mirrored into
    // stickerInfo and the colour filter is rebuilt.
    public void setEffects(int s, int brig, int con) {

        brightness = brig;
        contrast = con;
        saturation = s;
        stickerInfo.setBrightness(brightness);
        stickerInfo.setContrast(contrast);
        stickerInfo.setSaturation(saturation);
        applyEffects();

    }

    // Applies a crop and resizes the shape to fit it inside the current bounds, keeping the crop's
    // aspect ratio. Bounds are swapped when the previous inner rotation was an odd multiple of 90,
    // and the output is swapped when the new one is. Example: 300x300 with a 50 percent crop of a
    // 1000x500 image (500x250) scales by 0.6 to 300x150, or 150x300 at 90 degrees.
    public void setCrop(RectF portion, int rotation, boolean isCircularCrop, boolean HFlip, boolean VFlip) { // in percent
        int[] dimensions = getCurrBitmapDimensions();
        Rect absPortion = absolutePortion(portion, dimensions[0], dimensions[1]);

        boolean diffRotation = (rotation / 90) % 2 != 0;
        boolean prevRotation = (bitmapInRotation / 90) % 2 != 0;
        float boundingW = (prevRotation) ? height_f : width_f;
        float boundingH = prevRotation ? width_f : height_f;
        float scale = Math.min(boundingW / (float) absPortion.width(), boundingH / (float) absPortion.height());
        float nw = scale * (diffRotation ? absPortion.height() : absPortion.width());
        float nh = scale * (diffRotation ? absPortion.width() : absPortion.height());

        width_f = Math.max(nw, min_width);
        height_f = Math.max(nh, min_height);


        this.bitmapPortion = portion;
        this.circularCrop = isCircularCrop;
        this.bitmapInRotation = rotation;
        this.flipHor = HFlip;
        this.flipVer = VFlip;

        this.fullRedraw();
        requestLayout();
    }

    // Stores every overlay setting; only the gradient is mirrored into stickerInfo.
    public void setColorOverlay(boolean status, int fillType, int color, GradientMaker.GradientFill
            gradientFill) {
        colorOverlayEnabled = status;
        colorOverlayColor = color;
        colorOverlayFillType = fillType;
        colorOverlayGradient = gradientFill;
        stickerInfo.setAsGradient(gradientFill);


        fullRedraw();

    }

    // Clearing the source makes textureSrc invalid, so the rebuild skips texturing.
    public void removeTexture() {
        textureBmb = null;
        textureSrc = new ImageSource();
        fullRedraw();
    }

    public void setColorOverlayEnabled(boolean val) {
        colorOverlayEnabled = val;
        fullRedraw();
    }

    // Redraws only when the inside/outside mode actually changes.
    public void setBezierMaskIn(boolean val) {
        if (bezierMaskIn != val) {
            bezierMaskIn = val;
            fullRedraw();
        }
    }

    public void setBezierMaskBundle(Bundle data) {
        bezierMaskBundle = data;
    }

    public void setArrowData(Bundle data) {
        arrowDataBundle = data;
    }

    public void setBezierMaskEnabled(boolean val)
    {

        if (bezierMaskEnabled != val) {
            bezierMaskEnabled = val;
            fullRedraw();
        }
    }

    public void setBezierShapeData(Bundle data) {
        bezierShapeBundle = data;
    }

    // Records the shape's current parent-space bounds as the mask frame, so paths drawn in parent
    // coordinates map onto the shape in onDraw.
    public void setBezierMaskPath(ArrayList<Path> bezierPath) {
        bezierMaskPath = bezierPath;
        bezierMaskRect.set(getX(), getY(), getX() + width_f, getY() + height_f);
        fullRedraw();
    }

    // Perspective is applied as a canvas transform at draw time, so a plain invalidate is enough.
    public void restorePerspectivePoints() {
        perspectivePoint1.set(0, 0);
        perspectivePoint2.set(1, 0);
        perspectivePoint3.set(1, 1);
        perspectivePoint4.set(0, 1);
        invalidate();
    }

    // Lifts all temporary overrides and, if the view rotation had been zeroed, reapplies the
    // stored angle.
    public void restoreRotations() {
        tempDisable3DRots = tempDisablePerspective = false;
        if (tempDisableRot) {
            tempDisableRot = false;
            rotateShape(angle);
        }
        invalidate();
    }

    public void set3dObliqueAngle(int val) {
        threeDObliqueAngle = val;
        fullRedraw();
    }

    public void set3dViewType(int val) {
        threeDViewType = val;
        fullRedraw();
    }

    // The light angle is written into EmbossLightAngle, which surface emboss also uses.
    public void set3dLighting(boolean status, int angle, int intensity, int shadow, int
            specularHardness) {

        threeDLightingEnabled = status;
        this.EmbossLightAngle = angle;
        this.threeDLightingIntensity = intensity;
        this.threeDLightingShadow = shadow;
        this.threeDLightingSpecularHardness = specularHardness;
        fullRedraw();
    }

    public void set3dEnabled(boolean status) {
        threeDEnabled = status;
        fullRedraw();
    }

    public void set3dDepthColor(int fillType, int color, GradientMaker.GradientFill gradientFill,
                                boolean automaticDepthColor) {
        threeDDepthFillType = fillType;
        threeDDepthColorFill = color;
        threeDDepthGradientFill = gradientFill;
        threeDDepthColorAutomatic = automaticDepthColor;
        fullRedraw();
    }

    public void set3dDepth(int depth, int darken, int quality, boolean depthStroke) {
        threeDDepth = depth;
        threeDDepthDarken = darken;
        threeDQuality = quality;
        threeDStokeInclude = depthStroke;
        fullRedraw();
    }

    public void setEmboss(boolean status, int lightAngle, int intensity, int ambient, int
            hardness, int bevel) {
        EmbossEnabled = status;
        EmbossLightAngle = lightAngle;
        EmbossIntensity = intensity;
        EmbossAmbient = ambient;
        EmbossHardness = hardness;
        EmbossBevel = bevel;

        fullRedraw();
    }

    public void rotate3d(int x, int y) {
        RotationX = x;
        RotationY = y;
        fullRedraw();
    }

    // An empty mask set is stored as null, so onDraw skips the mask step.
    public void setBmpPathMasks(BmpPathMasks bitmapPathMasks) {
        bmpMasks = (bitmapPathMasks == null || bitmapPathMasks.isEmpty()) ? null : bitmapPathMasks;
        fullRedraw();
    }

    // Returns the axis-aligned bounds of the rectangle rotated about its own centre; the input is
    // left unchanged.
    public RectF rotateRect(RectF rectf, int angle) {
        RectF bounds = new RectF(rectf);
        Matrix m = new Matrix();
        m.setRotate(angle, rectf.centerX(), rectf.centerY());
        m.mapRect(bounds);
        return bounds;
    }

    public void rotateShape(int rotation) {
        rotateShape(rotation, false);
    }

    // Only the horizontal flip is mirrored into stickerInfo.
    public void setFlipHor(boolean flipHor) {
        this.flipHor = flipHor;
        stickerInfo.setFlipHor(flipHor);
        fullRedraw();
    }

    public void setFlipVer(boolean flipVer) {
        this.flipVer = flipVer;
        fullRedraw();
    }

    // Redraws only when the hidden state actually changes.
    public void setHidden(boolean hidden) {
        boolean tmpH = this.hidden;
        this.hidden = hidden;
        if (tmpH != this.hidden)
            invalidate();
    }

    // Notifies textContainer with this layer's reference before storing the flag.
    public void setISEDIT(boolean ISEDIT) {
        textContainer.updateFlag(reference);
        this.ISEDIT = ISEDIT;
    }

    public void setInnerShadow(boolean enable, int r, int dx, int dy, int color) {
        this.shadow_inner_enabled = enable;
        if (enable) {
            this.shadow_inner_radius = r;
            this.shadow_inner_color = color;
            this.shadow_inner_dx = dx;
            this.shadow_inner_dy = dy;
        }
        fullRedraw();
    }

    public void setIsBgImage(boolean isBgImage) {
        stickerInfo.setIsBgImage(isBgImage);
    }

    public void setLayersListener(OnShapeNotifyLayers mListener) {
        layersListener = mListener;
    }

    public void setLocked(boolean locked) {
        boolean tmpH = this.hidden;
        this.locked = locked;
        if (tmpH != this.locked)
            invalidate();
    }

    public void setModify(boolean isModify) {
        this.isModify = isModify;
    }

    // Sets the crop fields and marks the caches stale without invalidating, so the change appears
    // on the next draw.
    public void setNewImgCropFromBundle(Bundle bundle) {
        CropInfo cropInfo = new CropInfo(bundle);
        this.bitmapPortion = cropInfo.getPortion();
        this.bitmapInRotation = cropInfo.getRot();
        this.circularCrop = cropInfo.isCircular();
        this.flipHor = cropInfo.isFlipH();
        this.flipVer = cropInfo.isFlipV();
        need_redraw = true;
    }

    // imgType 1 builds the source with the second constructor flag, 2 builds a plain path source,
    // and other values are ignored. An empty path installs an empty source and keeps the current
    // shape type.
    @Deprecated
    public void setNewImgSrc(int imgType, String imgPath, int shapeType) {
        if (imgPath == null || imgPath.isEmpty())
            setNewImgSrc(new ImageSource(), this.shapeType);
        else {
            ImageSource imgSrc;
            if (imgType == 1) {
                imgSrc = new ImageSource(imgPath, true);
            } else if (imgType == 2)
                imgSrc = new ImageSource(imgPath);
            else
                return;

            setNewImgSrc(imgSrc, shapeType);
        }
    }

    // Always clears bitmap masks. The loaded bitmap is kept when the path and asset-folder flag
    // are unchanged, so re-setting the same source does not reload it. Nothing is invalidated
    // here.
    public void setNewImgSrc(ImageSource imgSrc, int shapeType) {
        ImageSource old_src = this.imgSource.copy();
        bmpMasks = null;
        this.imgSource = imgSrc;
        this.shapeType = shapeType;

        if (!commonFuncs.compareStrings(old_src.getPath(), imgSrc.getPath()) ||
                old_src.isAssetFolder() != imgSrc.isAssetFolder())
            currBitmap = null;
        need_redraw = true;
    }

    // A new texture resets scale to 1x and aspect to off and drops the decoded texture, so it
    // reloads on the next rebuild.
    public void setNewTextureSrc(ImageSource texSrc, int rot, RectF portion, boolean flipH, boolean flipV) {
        textureSrc = texSrc;
        textureInRot = rot;
        texturePortion = portion;
        textureFlipH = flipH;
        textureFlipV = flipV;
        textureScale = 10;
        textureMaintainAspect = false;
        textureBmb = null;
        fullRedraw();
    }

    public void setPerspectiveEnabled(boolean perspectiveEnable) {
        perspectiveEnabled = perspectiveEnable;
        invalidate();
    }

    public void setPerspectivePoints(PointF p1, PointF p2, PointF p3, PointF p4) {
        perspectivePoint1.set(p1.x, p1.y);
        perspectivePoint2.set(p2.x, p2.y);
        perspectivePoint3.set(p3.x, p3.y);
        perspectivePoint4.set(p4.x, p4.y);
        invalidate();
    }

    public void setReflection(boolean enable, int dy) {
        this.reflectionEnabled = enable;
        reflection_dy = dy;
        stickerInfo.setReflection_dy(reflection_dy);
        stickerInfo.setReflectionEnabled(this.reflectionEnabled);

        fullRedraw();
    }

    public void setReflectionOpacity(boolean enable, int opacity) {
        this.reflectionEnabled = enable;
        reflectionOpacity = opacity;
        stickerInfo.setReflectionEnabled(this.reflectionEnabled);
        stickerInfo.setReflectionOpacity(reflectionOpacity);

        fullRedraw();
    }

    // A blur change triggers a rebuild only when colour removal is on, since the blur is applied
    // only after removal.
    public void setRemoveColorBlur(int removeColorBlur) {
        this.removeColorBlur = removeColorBlur;
        if (removeColorEnabled)
            fullRedraw();
    }

    public void setRemoveColorEnabled(boolean removeColorEnabled) {
        this.removeColorEnabled = removeColorEnabled;
        fullRedraw();
    }

    // Stores the given list itself, not a copy, so later changes by the caller affect rendering.
    public void setRemoveColorOptions(boolean removeColorEnabled, int removeColorBlur, ArrayList<ColorTolerance> removeColorColors) {
        this.removeColorEnabled = removeColorEnabled;
        this.removeColorBlur = removeColorBlur;
        this.removeColorColors = removeColorColors;
        fullRedraw();
    }

    public void setRemoveColorOptionsPacked(boolean removeColorEnabled, int removeColorBlur, ArrayList<String> colorsTolerance) {
        this.removeColorEnabled = removeColorEnabled;
        this.removeColorBlur = removeColorBlur;
        this.removeColorColors.clear();
        // list holds color/tolerance pairs one after another
        int i = 0;
        // Example: ["-1","100","-16777216","30"] yields two pairs. A trailing odd entry is
        // dropped, and a pair that fails to parse is skipped.
        while (colorsTolerance != null) {
            try {
                if (i + 1 < colorsTolerance.size()) {
                    this.removeColorColors.add(new ColorTolerance(Integer.parseInt(colorsTolerance.get(i)), Integer.parseInt(colorsTolerance.get(i + 1))));
                    i += 2;
                } else break;
            } catch (Exception e) {
                e.printStackTrace();
                i += 2;
            }
        }
        if (removeColorColors.isEmpty())
            removeColorColors.add(new ColorTolerance(0xFFFFFFFF, 100));
        fullRedraw();
    }

    public void setRenderMode() {
        unloadBitmaps();
    }

    // Switching render mode or scale discards every bitmap, so the next draw reloads sources at
    // the new scale.
    public void setRenderMode(boolean renderMode, float renderScaleF) {
        this.renderMode = renderMode;
        this.renderScaleF = renderScaleF;
        unloadBitmaps();
        need_redraw = true;
    }

    // stickerInfo receives the given values even when the shadow is disabled. Enabling sets the
    // padding to the ceiling of the radius, for example 4.2 -> 5.
    public void setShadow(boolean enable, float radius, int dx, int dy, int color) {
        shadow_enabled = enable;
        if (enable) {
            shadow_radius = radius;
            shadow_color = color;
            shadow_dx = dx;
            shadow_dy = dy;
            shadow_padding = (int) Math.ceil(radius);
        }
        stickerInfo.setShadow_enabled(enable);
        stickerInfo.setShadow_radius(radius);
        stickerInfo.setShadow_color(color);
        stickerInfo.setShadow_dx(dx);
        stickerInfo.setShadow_dy(dy);
        stickerInfo.setShadow_padding(shadow_padding);
        fullRedraw();
    }

    // Colour and transparency are applied by the paint at draw time, so they only invalidate;
    // expand and radius change the shadow bitmap and need a full redraw.
    public void setShadow_3d_color(int shadow_3d_color) {
        this.shadow_3d_color = shadow_3d_color;
        stickerInfo.setShadow_3d_color(shadow_3d_color);
        invalidate();
    }

    public void setShadow_3d_enabled(boolean enable) {
        shadow_3d_enabled = enable;
        stickerInfo.setShadow_3d_enabled(shadow_3d_enabled);
        fullRedrawUpdateParent();
    }

    public void setShadow_3d_expand(int shadow_3d_expand) {
        this.shadow_3d_expand = shadow_3d_expand;
        stickerInfo.setShadow_3d_expand(shadow_3d_expand);
        fullRedrawUpdateParent();
    }

    public void setShadow_3d_radius(int shadow_3d_radius) {
        this.shadow_3d_radius = shadow_3d_radius;
        stickerInfo.setShadow_3d_radius(shadow_3d_radius);
        fullRedrawUpdateParent();
    }

    public void setShadow_3d_transparency(int shadow_3d_transparency) {
        this.shadow_3d_transparency = shadow_3d_transparency;
        stickerInfo.setShadow_3d_transparency(shadow_3d_transparency);
        invalidate();
    }

    public void setShapeData(Bundle shapeData) {
        this.shapeDataBundle = shapeData;
    }

    // Opacity is applied by paints when drawing, not baked into the cache, so invalidate suffices.
    public void setShapeOpacity(int opacity) {
        shapeOpacity = opacity;
        stickerInfo.setShapeOpacity(shapeOpacity);
        invalidate();
    }

    public void setShapeOpacityShadowInclude(boolean shadowInclude) {
        shapeOpacityShadowInclude = shadowInclude;
        invalidate();
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setSticker(boolean sticker) {
        stickerInfo.setSticker(sticker);
    }

    public void setStroke(boolean enable, int radius, int color) {
        strokeEnabled = enable;
        strokeRadius = radius;
        strokeColor = color;
        stickerInfo.setStrokeEnabled(strokeEnabled);
        stickerInfo.setStrokeColor(strokeColor);
        stickerInfo.setStrokeRadius(strokeRadius);
        fullRedraw();
    }

    public void setTextureMaintainAspect(boolean textureMaintainAspect) {
        this.textureMaintainAspect = textureMaintainAspect;
        fullRedraw();
    }

    public void setTextureScale(int textureScale) {
        this.textureScale = textureScale;
        fullRedraw();
    }

    // Snapshots the current geometry and background flag for the mResize methods.
    public void setTmpStickerInfo() {
        mTmpstickerInfo.setStWidth(String.valueOf(width_f));
        mTmpstickerInfo.setStHeight(String.valueOf(height_f));
        mTmpstickerInfo.setStYPos(String.valueOf(mPosY));
        mTmpstickerInfo.setStXPos(String.valueOf(mPosX));
        mTmpstickerInfo.setIsBg(stickerInfo.getIsBg());
    }

    public void setTouchEventListener(OnSelectEventListener_shape mEventListener) {
        SelectListener = mEventListener;
    }

    // Sets only the logical width; layout and redraw are left to the caller.
    public void setWidth(float width_f) {
        this.width_f = width_f;
    }

    // Returns the colour forced fully opaque, used to tint shadows while their alpha is set
    // separately.
    public int solidColor(int color) {
        return Color.argb(0xFF, Color.red(color), Color.green(color), Color.blue(color));
    }

    // Applies the temporary overrides; a disabled rotation immediately resets the view rotation
    // through rotateShape.
    public void tempDisableRotations(boolean disable, boolean disable_shapeRot, boolean disable_perspective) {
        this.tempDisablePerspective = disable_perspective;
        this.tempDisableRot = disable;
        this.tempDisable3DRots = disable_shapeRot;
        if (tempDisableRot)
            rotateShape(angle);
        invalidate();
    }

    // On a real change, notifies the layer listener with the new state and relayouts and redraws,
    // so handles appear or disappear.
    public void toggleSelect(boolean select) {
        if (this.isSelected != select) {
            this.isSelected = select;
            if (layersListener != null)
                layersListener.selectionChanged(select);
            requestLayout();
            invalidate();
        }
    }

    // Reverses only a hide made by hideTemp.
    public void unhideTemp() {
        if (tmpHidden) {
            setHidden(false);
            tmpHidden = false;
        }
    }

    // Drops every bitmap, including the source and the unblurred copy, and marks a full redraw;
    // everything is rebuilt on the next draw.
    public void unloadBitmaps() {
        textureBmb = null;
        bitmap_cache = null;
        bitmap_shadow = null;
        bitmap_inner_shadow = null;
        bitmap_emboss = null;
        bitmap_stroke = null;
        bitmap_3d_cache = null;

        currBitmap = null;
        mFilterDrawable = null;
        mCopyBtm = null;
        need_redraw = true;
    }

    // Builds the inner shadow mask. Black fill minus the blurred, offset shape alpha (SRC_OUT)
    // leaves darkness that seeps inside the edges. The shape alpha, at the inner colour's alpha,
    // is then kept only where that darkness is (DST_IN). The tint colour is applied later by
    // onDraw's colour filter.
    public Bitmap updateInnerShadow(Bitmap bmp, float scaleX) {
        Bitmap bitmap_inner = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap_out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap alpha = bmp.extractAlpha();

        Canvas c = new Canvas(bitmap_inner);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        float blur = Math.max(0.1f, shadow_inner_radius * scaleX);
        c.drawColor(Color.BLACK);
        paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        c.translate(shadow_inner_dx * scaleX, shadow_inner_dy * scaleX);
        c.drawBitmap(alpha, new Rect(0, 0, alpha.getWidth(), alpha.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);

        paint.setMaskFilter(null);
        Canvas c2 = new Canvas(bitmap_out);
        paint.setAlpha(Color.alpha(shadow_inner_color));
        c2.drawBitmap(alpha, new Rect(0, 0, alpha.getWidth(), alpha.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c2.drawBitmap(bitmap_inner, new Rect(0, 0, bitmap_inner.getWidth(), bitmap_inner.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
        return bitmap_out;
    }

    // Blurred alpha of the source in a bitmap enlarged by the shadow padding on every side, plus
    // the stroke width when stroking. Example: 200 wide, padding 10, stroke 3 gives 226. The blur
    // radius is kept above 0 as BlurMaskFilter requires.
    public Bitmap updateShadow(Bitmap bmp, float scaleX) {
        float pad = (strokeEnabled ? (shadow_padding + strokeRadius) : shadow_padding) * 2;
        Bitmap bmb = Bitmap.createBitmap((int) ((width_f + pad) * scaleX), (int) ((height_f + pad) * scaleX), Bitmap.Config.ARGB_8888);
        Bitmap alpha = bmp.extractAlpha();

        Canvas c = new Canvas(bmb);
        c.save();
        c.translate(shadow_padding * scaleX, shadow_padding * scaleX);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(Math.max(0.1f, shadow_radius * scaleX), BlurMaskFilter.Blur.NORMAL));
        c.drawBitmap(alpha, new Rect(0, 0, alpha.getWidth(), alpha.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);

        return bmb;
    }

    // Builds the outline by growing the shape's alpha by strokeRadius in a square window, in two
    // separable passes stored in colour channels. The vertical maximum goes to red with the
    // original alpha kept; the horizontal maximum of red goes to green with red kept. Pixels
    // rewritten earlier in a pass therefore still expose the values later pixels read. Example:
    // radius 3 at scale 2 grows each opaque pixel into a 13x13 block.
    public Bitmap updateStroke(Bitmap bmp, float scaleX) {
        Bitmap bmb = Bitmap.createBitmap((int) ((width_f + strokeRadius * 2) * scaleX), (int) ((height_f + strokeRadius * 2) * scaleX), Bitmap.Config.ARGB_8888);

        Bitmap alpha = bmp.extractAlpha();

        Canvas c = new Canvas(bmb);
        c.save();
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        c.translate(strokeRadius * scaleX, strokeRadius * scaleX);
        c.drawBitmap(alpha, new Rect(0, 0, alpha.getWidth(), alpha.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);

        int w = bmb.getWidth(), h = bmb.getHeight();
        int[] pixels = new int[w * h];
        bmb.getPixels(pixels, 0, w, 0, 0, w, h);

        // dilate the alpha mask: vertical pass into red, horizontal pass into green
        int rad = (int) Math.max(1, Math.min(scaleX, scaleX) * strokeRadius), a, tmp, k;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                a = Color.alpha(pixels[y * w + x]);
                // Stops scanning as soon as the maximum reaches 255, since it cannot grow further.
                for (tmp = a, k = Math.max(y - rad, 0); k <= Math.min(y + rad, h - 1); k++) {
                    tmp = Math.max(tmp, Color.alpha(pixels[k * w + x]));
                    if (tmp == 255)
                        break;
                }
                pixels[y * w + x] = Color.argb(a, tmp, 0xFF, 0xFF);
            }

        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                a = Color.red(pixels[y * w + x]);
                for (tmp = a, k = Math.max(x - rad, 0); k <= Math.min(x + rad, w - 1); k++) {
                    tmp = Math.max(tmp, Color.red(pixels[y * w + k]));
                    if (tmp == 255)
                        break;
                }
                pixels[y * w + x] = Color.argb(0xFF, a, tmp, 0xFF);
            }

        // The alpha of strokeColor is not used: coverage comes only from the dilated mask in
        // green.
        int strokeRed = Color.red(strokeColor);
        int strokeGreen = Color.green(strokeColor);
        int strokeBlue = Color.blue(strokeColor);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                pixels[y * w + x] = Color.argb(Color.green(pixels[y * w + x]), strokeRed, strokeGreen, strokeBlue);

        bmb.setPixels(pixels, 0, w, 0, 0, w, h);
        return bmb;
    }

    // Usable means present, not recycled and non-empty.
    public boolean validImage(Bitmap bmp) {
        return bmp != null && !bmp.isRecycled() && bmp.getWidth() > 0 && bmp.getHeight() > 0;
    }

    // Moves the shape back to the origin when none of its corners lies inside the container.
    public void visibilityCheck() {
        if (isNotVisible())
            makeMeVisible();
    }

}
