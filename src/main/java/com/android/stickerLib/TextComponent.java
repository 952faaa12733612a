/*
 * Implements a text sticker that can be dragged, resized, rotated and styled. A CustomTextView
 * held in textDraw lays out and paints the styled text. This component adds selection handles,
 * touch gestures and rendered effects: gradient or texture fills, outer shadow or glow,
 * reflection, extruded 3D depth, a ground shadow and a perspective warp. Constructors build
 * textDraw in init, then restore state from a TextStickInfo record or from a Bundle through
 * applyBundle; saveToBundle writes the reverse. Setters change a field, mirror it into
 * textStickInfo and call fullRedraw, so the next onDraw rebuilds the cached bitmaps. Touch input
 * flows from OnCustomTouchEvent into ActionDown, ActionMove and ActionUp.
 */
package com.android.stickerLib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.models.subcat.TextStickInfo;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.stickerLib.functions.customTypeface;
import com.android.stickerLib.functions.interval;
import com.android.stickerLib.functions.spansIntervals;
import com.android.utils.Global;

import java.io.File;
import java.util.ArrayList;

public class TextComponent extends AbstractComponent {

    /**
     * Fill-type codes compared against fill_type, background_fill_type, threeDDepthFillType and
     * the text view's strokeFillType inside onDraw to choose between a flat colour and a gradient
     * shader.
     */
    public static final int FILL_TYPE_COLOR = 1;
    public static final int FILL_TYPE_GRADIENT = 2;
    /**
     * View-type codes for threeDViewType. Perspective stacks depth layers along the camera z axis,
     * while oblique shifts flat copies diagonally in 2D; clipAngle zeroes 3D rotations in oblique
     * mode and clamps them to ±90 in perspective mode.
     */
    public static final int threeD_TYPE_OBLIQUE = 3;
    public static final int threeD_TYPE_PERSPECTIVE = 1;

    /**
     * Record that the setters keep in step with the live state, and that later feeds saveToBundle
     * and the "final" sticker info. It starts null here and is assigned by the constructors, or by
     * applyBundle from the bundle's textStickerInfo list.
     */
    public TextStickInfo textStickInfo = null;
    /**
     * Snapshot of position, size and measured box written by setTmpStickInfo and read by mResize
     * to rescale the sticker after the container changes size.
     */
    public TextStickInfo mTmpStickInfo = new TextStickInfo();
    public OnTextNotifyLayers layersListener;
    public OnSelectEventListener SelectListener;
    public CustomTextView textDraw;
    public Matrix mMatrix;
    /**
     * Identifiers for the handle a gesture acts on; ActionDown picks one, ActionMove branches on
     * it and ActionUp resets dragID to -1.
     */
    public int DRAG_ID_MAX_WIDTHER = 1;
    public int DRAG_ID_RESIZER = 4;
    public int DRAG_ID_ROTATE = 3;
    public int DRAG_ID_WHOLE = 2;
    /**
     * Emboss settings are percentages (0..100) that getCurrEmbossEffect scales into
     * EmbossMaskFilter arguments; EmbossLightAngle is in degrees and is shared with the 3D
     * lighting filter.
     */
    public int EmbossAmbient = 50;
    public int EmbossBevel = 30;
    public boolean EmbossEnabled = false;
    public int EmbossHardness = 40;
    public boolean EmbossIncludeStroke = false;
    public int EmbossIntensity = 60;
    public int EmbossLightAngle = 90;
    /**
     * 2D rotation in degrees after normalising and optional snapping; it keeps the real value even
     * while tempDisableRot makes the view itself show 0.
     */
    public int angle = 0;
    /**
     * Camera rotations about X and Y, in degrees, applied in onDraw after passing through
     * clipAngle.
     */
    public int textRotationX = 0;
    public int textRotationY = 0;
    /**
     * Extra pixels the background rectangle extends beyond the text box on each side; onDraw draws
     * it from (-L, -T) to (textWidth + R, textHeight + B).
     */
    public float background_addHorizontalL = 0;
    public float background_addHorizontalR = 0;
    public float background_addVerticalB = 0;
    public float background_addVerticalT = 0;
    public int background_border_radius = 0;
    public int background_color = Color.argb(180, 0, 0, 0);
    public int background_fill_type = FILL_TYPE_COLOR;
    public GradientMaker.GradientFill background_usedGradient = new GradientMaker.GradientFill();
    /**
     * Upper bound for the handle radius; getBigRadius shrinks it further for small text.
     */
    public float bigBallRadius = commonFuncs.dpToPx(10);
    /**
     * Cached renderings rebuilt in onDraw only when need_redraw is set (or in render mode), and
     * released by unloadBitmaps.
     */
    public Bitmap bitmap_3d_cache = null;
    public Bitmap bitmap_cache = null;
    public Bitmap bitmap_cache_reflection = null;
    public Bitmap bitmap_shadow_3d = null;
    public Bitmap bitmap_shadow_outer = null;
    public Bitmap bitmap_shadow_outer_reflection = null;
    /**
     * Fully transparent rows below the glyphs in bitmap_cache, in bitmap pixels, so they include
     * the render scale; used for gradient bounds, reflection offset and ground-shadow placement.
     */
    public int bottom_padding = 0;
    /**
     * A touch counts as a tap in ActionUp only if the raw pointer moved no more than this many
     * pixels on either axis between down and up.
     */
    public final float clickTolerance = commonFuncs.dpToPx(2);
    /**
     * Two taps whose times differ by at most this many milliseconds fire onEvent_doubleTapText.
     */
    public final long doubleClickDuration = 300;
    public float downX = 0;
    public float downY = 0;
    public int dragID = -1;
    public int fill_type = FILL_TYPE_COLOR;
    /**
     * Multiplier used to store the normalised perspective points as ints in saveToBundle, so 0.5
     * is saved as 500.
     */
    public final float floatPrecision = 1000;
    public boolean hasInnerShadow = false;
    public boolean isBackgroundEnabled;
    public boolean isCurved = false;
    public boolean isSelected = true;
    public float lastRotation;
    public float lastTextSIze;
    public long lastClick = 0L;
    /**
     * Empty columns at the left of bitmap_cache, measured when the 3D ground shadow is enabled, so
     * the shadow starts under the first visible glyph column.
     */
    public int left_padding = 0;
    public boolean locked = false;
    /**
     * Width handle position in local coordinates, set by updateHandlePos at the right edge,
     * halfway down.
     */
    public PointF maxWidther = new PointF();
    /**
     * Set by fullRedraw and cleared at the end of the cache rebuild in onDraw; while false, onDraw
     * reuses the cached bitmaps.
     */
    public boolean need_redraw = true;
    public boolean neverEdited = true;
    /**
     * Source identifier passed back to listeners with geometry changes and saved in the bundle
     * under textReference.
     */
    public String reference = "0";
    public int assigned_id;
    /**
     * Movement for the current drag step, already divided by the zoom factor, in container units.
     */
    public float dX;
    public float dY;
    /**
     * While true, the overridden invalidate, postInvalidate and requestLayout do nothing, so many
     * properties can change with a single redraw at UnFreezeFullRedraw.
     */
    public boolean frozen;
    public int height;
    public int width;
    /**
     * Last position passed to setXData/setYData, read back by getFinalStickInfo and the temporary
     * snapshots.
     */
    public float mShapeX;
    public float mShapeY;
    /**
     * Values captured at ACTION_DOWN; ActionUp compares them with the current ones to decide
     * whether a geometry change is reported.
     */
    public int oldAngle;
    public float oldMaxW;
    public float oldPosX;
    public float oldPosY;
    public float oldTextSize;
    /**
     * Raw pointer position at the previous move event; only whole-body drags advance it, so each
     * move applies just the delta since the last one.
     */
    public float previousX;
    public float previousY;
    public boolean outer_glow_enabled = false;
    public int outer_shadow_color = Color.parseColor("#00000000");
    public int outer_shadow_dx = 0;
    public int outer_shadow_dy = 0;
    public Boolean outer_shadow_enabled = false;
    /**
     * Margin in pixels around the text box in the outer shadow bitmap; setOuterShadow sets it to
     * twice the rounded-up radius so the blur has room.
     */
    public int outer_shadow_padding = 0;
    public float outer_shadow_radius = 10f;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint paintHandleRotate = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint paintHandleRotateBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint paintHandles = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint paintHandlesBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint paintHandlesHighlight = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint paintSelectedBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint paintSelectedBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean perspectiveEnabled = false;
    /**
     * Corner targets for the perspective warp as fractions of width and height, in order top-left,
     * top-right, bottom-right, bottom-left; the defaults map the box onto itself.
     */
    public PointF perspectivePoint1 = new PointF(0, 0);
    public PointF perspectivePoint2 = new PointF(1, 0);
    public PointF perspectivePoint3 = new PointF(1, 1);
    public PointF perspectivePoint4 = new PointF(0, 1);
    public boolean reflectionEnabled = false;
    public int reflection_dy = 0;
    public int reflectionOpacity = 0;
    /**
     * When true, onDraw rebuilds the caches on every draw at renderScaleF resolution and hides
     * selection handles; otherwise getRenderScaleF reports 1.
     */
    public boolean renderMode = false;
    public float renderScaleF = 1;
    public PointF resizer = new PointF();
    public int right_padding = 0;
    public PointF rotator = new PointF();
    public int shadow_3d_color = Color.BLACK;
    public boolean shadow_3d_enabled = false;
    /**
     * Ground-shadow growth in dp on each side; createShadow3d converts it to pixels.
     */
    public int shadow_3d_expand = 10;
    /**
     * Ground-shadow blur radius in pixels, also added as margin around the shadow rectangle.
     */
    public int shadow_3d_radius = 25;
    public int shadow_3d_transparency = 0;
    /**
     * Measured size of textDraw, refreshed in onMeasure and setText; onDraw forces both to at
     * least 1.
     */
    public int textHeight = 0;
    /**
     * Text opacity as a percentage 0..100, converted to a paint alpha by applyAlphaToPaint.
     */
    public int textOpacity = 100;
    public boolean textOpacityShadowInclude = false;
    public int textWidth = 0;
    public Bitmap textureBmb = null;
    public boolean textureFlipH = false;
    public boolean textureFlipV = false;
    public int textureInRot = 0;
    public boolean textureMaintainAspect = false;
    // texture crop portion in percent
    public RectF texturePortion = new RectF(0, 0, 100, 100);
    /**
     * Texture zoom in tenths: onDraw scales the texture shader by textureScale / 10, so 15 gives
     * 1.5x.
     */
    public int textureScale = 10;
    public ImageSource textureSrc = new ImageSource();
    /**
     * Extrusion depth in dp; onDraw converts it to pixels and uses at least 1.
     */
    public int threeDDepth = 25;
    public boolean threeDDepthColorAutomatic = true;
    public int threeDDepthColorFill = Color.BLACK;
    /**
     * Percentage that darkens the depth layers; onDraw maps it onto a black tint with alpha up to
     * 220.
     */
    public int threeDDepthDarken = 30;
    public int threeDDepthFillType = FILL_TYPE_COLOR;
    public GradientMaker.GradientFill threeDDepthGradientFill = new GradientMaker.GradientFill();
    public boolean threeDEnabled = false;
    public boolean threeDLightingEnabled = true;
    public int threeDLightingIntensity = 80;
    public int threeDLightingShadow = 40;
    public int threeDLightingSpecularHardness = 50;
    public int threeDObliqueAngle = 45;
    /**
     * Depth layers per pixel of extrusion; layer spacing is 1 / threeDQuality pixels.
     */
    public int threeDQuality = 1;
    public boolean threeDStokeInclude = true;
    public int threeDViewType = threeD_TYPE_PERSPECTIVE;
    /**
     * Reused canvas that onDraw points at a fresh bitmap_cache each time the cache is rebuilt.
     */
    public Canvas tmpCanvas = new Canvas();
    /**
     * Flags that suppress 3D rotation, the perspective warp or the 2D view rotation without losing
     * the stored values; restoreRotations clears them.
     */
    public boolean tempDisable3DRots;
    public boolean tempDisablePerspective;
    public boolean tempDisableRot;
    public boolean tmpHidden = false;
    /**
     * Output arrays for commonFuncs.rotateAroundFloat, holding a point's position before and after
     * a width or size change so ActionMove can compensate the shift.
     */
    public float[] tmpPointPost = new float[2];
    public float[] tmpPointPre = new float[2];
    public int top_padding = 0;
    public GradientMaker.GradientFill usedGradient = new GradientMaker.GradientFill();
    public PointF viewCenter = new PointF();
    /**
     * Whole-text style flags, kept in line with the bold/italic/underline/font-style fields of
     * textStickInfo.
     */
    public boolean ISBold = false;
    public boolean ISItalic = false;
    public boolean ISUnders = false;
    public boolean ISCAP = false;
    public String text = null;
    public String typeface = null;
    public boolean isModify = false;
    public boolean ISEDIT = false;
    public boolean flipHor = false;
    /**
     * Pinch state: oldRot and oldDist are the finger angle and distance when the second pointer
     * went down; ActionMove scales and rotates relative to them.
     */
    public float oldRot = 0;
    public float oldDist = 1;
    public float scalediff = 1;
    /**
     * Construction flag "ADD" or "REDOTEXT", read by applyAddText to decide whether the new
     * sticker starts selected.
     */
    public String type;

    /**
     * Creates new text: text and typeface are set before init because init passes them to the new
     * CustomTextView; the colour is then applied across the whole text.
     */
    @SuppressLint("NewApi")
    public TextComponent(Context context, int color, String source, final String txt,
            String typeface) {
        super(context);
        textStickInfo = new TextStickInfo();
        text = txt;
        this.typeface = typeface;
        init(context);
        reference = source;
        setColorFill(color);
    }

    /**
     * Restores a sticker from a saved bundle. The text is read first for the same reason as above.
     * textStickInfo stays null here, so the bundle must carry a non-empty textStickerInfo list,
     * which applyBundle adopts before touching any field.
     */
    public TextComponent(Context context, Bundle parcel, boolean import_mode,
            String parent_source) {
        super(context);
        text = parcel.getString("textTextString");
        // create textview
        init(context);

        // restore attributes
        if (import_mode == false && parcel.getString("textReference") != null) {
            reference = parcel.getString("textReference");
        } else {
            reference = parent_source;
        }
        neverEdited = false;
        applyBundle(parcel, import_mode);
    }

    /**
     * Same restore path as the bundle constructor, but starting from a caller-supplied record,
     * which applyBundle replaces if the bundle carries its own textStickerInfo list.
     */
    public TextComponent(Context context, TextStickInfo textStickInfo, Bundle parcel,
            boolean import_mode, String parent_source) {
        super(context);
        this.textStickInfo = textStickInfo;
        text = parcel.getString("textTextString");
        // create textview
        init(context);

        // restore attributes
        if (import_mode == false && parcel.getString("textReference") != null) {
            reference = parcel.getString("textReference");
        } else {
            reference = parent_source;
        }
        neverEdited = false;
        applyBundle(parcel, import_mode);
    }

    /**
     * Builds from a TextStickInfo record. "EDIT" restores raw pixel geometry via applyEditData,
     * "ADD" or "REDOTEXT" centres new text via applyAddText, and any other flag loads a template
     * whose position is in container percentages via applyBundle().
     */
    public TextComponent(Context context, TextStickInfo textInfo, String parent_source,
            String flag) {
        super(context);
        textStickInfo = textInfo;
        text = textInfo.getText();
        // create textview
        init(context);

        // restore attributes
        neverEdited = false;
        reference = parent_source;
        if (flag.equalsIgnoreCase("EDIT")) {
            applyEditData();
        } else if (flag.equalsIgnoreCase("ADD") || flag.equalsIgnoreCase("REDOTEXT")) {
            type = flag;
            applyAddText();
        } else {
            applyBundle();
        }
    }

    /**
     * dp-to-px conversion using display density: at density 2.0, 10 dp gives 20 px; dpFromPx is
     * the inverse.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Serialises font intervals as child bundles keyed interval1, interval2, …, each with start,
     * end and font path; a null argument yields an empty bundle. bundleToFontIntervals reads them
     * back.
     */
    public static Bundle fontIntervalsToBundle(spansIntervals intervals) {
        Bundle bl = new Bundle();
        if (intervals != null) {
            int current_index = 1;
            for (interval int1 : intervals.getIntervals()) {
                Bundle current_bundle = new Bundle();
                current_bundle.putInt("textsIntervalsStart", int1.getStart());
                current_bundle.putInt("textsIntervalsEnd", int1.getEnd());
                current_bundle.putString("textsIntervalsFont", int1.getFont().getPath());
                bl.putBundle("interval" + current_index, current_bundle);
                current_index++;
            }
        }
        return bl;
    }

    /**
     * Scans rows from the bottom up, one row per getPixels call, and returns how many fully
     * transparent rows lie below the lowest visible pixel: height 100 with the last visible row at
     * y=89 gives 10. A fully transparent bitmap gives 0.
     */
    private int getBitmapBottomPadding(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width];
        for (int y = height - 1; y >= 0; y--) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[x]) != 0) {
                    return height - (y + 1);
                }
            }
        }
        return 0;
    }

    /**
     * Scans columns left to right and returns the index of the first column with any non-zero
     * alpha, which equals the number of empty columns on the left; a fully transparent bitmap
     * gives -1.
     */
    public static int getBitmapLeftPadding(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[height];
        for (int x = 0; x < width; x++) {
            bitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
            for (int y = 0; y < height; y++) {
                if (Color.alpha(pixels[y]) != 0) {
                    return x;
                }
            }
        }
        return -1;
    }

    /**
     * Scans columns from the right; width 200 with the last visible column at x=189 gives 10 empty
     * columns. A fully transparent bitmap gives -1.
     */
    public static int getBitmapRightPadding(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[height];
        for (int x = width - 1; x >= 0; x--) {
            bitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
            for (int y = 0; y < height; y++) {
                if (Color.alpha(pixels[y]) != 0) {
                    return width - (x + 1);
                }
            }
        }
        return -1;
    }

    /**
     * Here width and height hold the last valid indices, not the sizes. The loop returns the first
     * row containing a visible pixel, which is the number of empty rows on top, or 0 if none is
     * found.
     */
    private int getBitmapTopPadding(Bitmap bitmap) {
        int width = bitmap.getWidth() - 1;
        int height = bitmap.getHeight() - 1;
        int[] pixels = new int[width + 1];
        for (int y = 0; y <= height; y++) {
            bitmap.getPixels(pixels, 0, width + 1, 0, y, width + 1, 1);
            for (int x = 0; x <= width; x++) {
                if (Color.alpha(pixels[x]) != 0) {
                    return y;
                }
            }
        }
        return 0;
    }

    /**
     * Builds the lighting filter for the 3D depth layers. The light direction is (-cos, sin,
     * intensity/100), the ambient level is (100 - shadow)/100 and the specular value is hardness ×
     * 6 / 100. With defaults 90°, 80, 40 and 50 this gives roughly (0, 1, 0.8), 0.6 and 3.0.
     * Returns null when lighting is off, which clears the mask filter.
     */
    private EmbossMaskFilter getCurr3DEmbossEffect() {
        double angle = Math.toRadians(EmbossLightAngle);
        if (threeDLightingEnabled == false) {
            return null;
        }
        return new EmbossMaskFilter(new float[]{(float) (Math.cos(angle) * -1), (float) Math.sin(
                angle), ((float) threeDLightingIntensity) / 100}, ((float) (100
                - threeDLightingShadow)) / 100, (((float) threeDLightingSpecularHardness) * 6) / 100,
                2.5f);
    }

    /**
     * These three helpers treat the first argument as a percentage of the second: (50, 300) gives
     * 150.
     */
    public float getNewHeight(float myHeight, float wwww) {
        float hhhh = (wwww * myHeight / 100);
        return hhhh;
    }

    public float getNewWidht(float myHeight, float wwww) {
        float hhhh = (wwww * myHeight / 100);
        return hhhh;
    }

    public float getNewSize(float myHeight, float wwwww) {
        float myHHHH = (wwwww * myHeight / 100);
        return myHHHH;
    }

    /**
     * Converts a position stored as a percentage of the container into pixels: objX 25 with a
     * container width of 800 gives 200.
     */
    public float getXpos(float objX, float wwww) {
        float myX = (wwww * objX / 100);
        return myX;
    }

    public float getYpos(float objY, float hhhhh) {
        float myY = (hhhhh * objY / 100);
        return myY;
    }

    /**
     * ActionMove divides raw finger movement by this factor: at zoom 2, a 20 px finger move shifts
     * the sticker by 10 container units.
     */
    public float getZoomFactor() {
        return EditorActivity.helperClass.getZoomFactor();
    }

    /**
     * Builds the face emboss filter with the same light direction formula; ambient is
     * EmbossAmbient/100, specular is hardness × 6 / 100 and blur is bevel × 5 / 100. The defaults
     * (90°, 60, 50, 40, 30) give roughly (0, 1, 0.6), 0.5, 2.4 and 1.5. Returns null when emboss
     * is disabled.
     */
    private EmbossMaskFilter getCurrEmbossEffect() {
        double angle = Math.toRadians(EmbossLightAngle);
        if (EmbossEnabled == false) {
            return null;
        }
        return new EmbossMaskFilter(new float[]{(float) (Math.cos(angle) * -1), (float) Math.sin(
                angle), ((float) EmbossIntensity) / 100}, ((float) EmbossAmbient) / 100,
                (((float) EmbossHardness) * 6) / 100, (((float) EmbossBevel) * 5) / 100);
    }

    private void invalidateParent() {

    }

    private void fullRedrawUpdateParent() {
        fullRedraw();
    }

    /**
     * Loads a texture for local-file sources only. In render mode the image dimensions are reduced
     * by the crop fractions before computing the sample size, so the cropped part is decoded near
     * the target resolution: 4000 px wide with a 50% crop counts as 2000. Any exception leaves
     * textureBmb null, so onDraw retries on its next pass.
     */
    private void loadTexture() {
        if (textureSrc.getSourceType() == ImageSource.SourceType.local_file) {
            try {
                int[] dims = commonFuncs.getDimensionsFromPath(textureSrc.getPath());
                dims[0] = (int) (dims[0] * (renderMode
                        ? texturePortion.width() / 100
                        : 1));
                dims[1] = (int) (dims[1] * (renderMode
                        ? texturePortion.height() / 100
                        : 1));
                textureBmb = commonFuncs.cropRotBitmap(commonFuncs.getBitmapFromPath(
                        textureSrc.getPath(),
                        commonFuncs.getInSampleSize(dims[0], dims[1],
                        (int) (((float) textWidth) * getRenderScaleF()),
                        (int) (((float) textHeight) * getRenderScaleF()))), texturePortion,
                        textureInRot, textureFlipH, textureFlipV);
            } catch (Exception ex) {
                textureBmb = null;
            }
        }
    }

    /**
     * Moves the sticker to the container origin; visibilityCheck calls this when none of the
     * sticker's corners lie inside the container.
     */
    private void makeMeVisible() {
        setXData(0);
        setYData(0);
    }

    /**
     * Restores full alpha on the shared paint after onDraw draws the text with the opacity
     * applied.
     */
    private void resetAlphaToPaint(Paint paint) {
        paint.setAlpha(255);
    }

    /**
     * Sets size, typeface and text first because setText measures textWidth/textHeight, which the
     * centring needs. For example, a 1080×1080 container with 400×100 text places it at (340,
     * 490). Alignment code 1 is left, 2 is right and anything else centres.
     */
    private void applyAddText() {
        setTextSize(Float.parseFloat(textStickInfo.getTextSize()));
        settextTypeface(textStickInfo.getTxtface());
        setText(textStickInfo.getText(), false);
        float mtextX = (EditorActivity.helperClass.getContainerWidth() / 2) - (textWidth / 2);
        float mtextY = (EditorActivity.helperClass.getContainerHeight() / 2) - (textHeight / 2);
        setXData(mtextX);
        setYData(mtextY);

        if (Integer.valueOf(textStickInfo.getAlignment()) == 1) {
            setTextAlign(Gravity.LEFT);
        } else if (Integer.valueOf(textStickInfo.getAlignment()) == 2) {
            setTextAlign(Gravity.RIGHT);
        } else {
            setTextAlign(Gravity.CENTER);
        }
        int txtColor = Color.BLACK;
        // Only "#" color strings are parsed; any other value falls back to opaque black.
        if (textStickInfo.getTxtColor().startsWith("#")) {
            txtColor = Color.parseColor(textStickInfo.getTxtColor());

            textDraw.setTxtColor(txtColor);
        } else {
            textDraw.setTxtColor(Color.BLACK);
        }

        // Lock state here is a string comparison with "1".
        if (textStickInfo.getLockUnlock().equals("1")) {
            locked = true;
        } else {
            locked = false;
        }

        // Writes the current opacity percentage (100 unless changed) into the record, since new
        // text has no stored opacity to restore.
        textStickInfo.setOpacity(String.valueOf(textOpacity));
        // Re-created text stays unselected; freshly added text keeps its default selected state.
        if (type.equalsIgnoreCase("REDOTEXT")) {
            isSelected = false;
        }

        // An empty letter-spacing string means no spacing was saved, and the default is kept.
        if (!textStickInfo.getLetterSpacing().equalsIgnoreCase("")) {
            setLetterSpacing(Integer.valueOf(textStickInfo.getLetterSpacing()));
        }

        UnFreezeFullRedraw();
    }

    /**
     * Percentage to 0..255 alpha, truncated: 50 becomes 127.
     */
    private void applyAlphaToPaint(Paint paint) {
        paint.setAlpha((int) ((((float) textOpacity) / ((float) 100)) * 255f));
    }

    /**
     * Loads a template record whose position is stored as percentages of the container and whose
     * size is relative to the poster.
     */
    private void applyBundle() {
        Float.parseFloat(textStickInfo.getTxtHeight());

        float mtextX = getXpos(Float.parseFloat(textStickInfo.getTxtXPos()),
                EditorActivity.helperClass.getContainerWidth());
        float mtextY = getYpos(Float.parseFloat(textStickInfo.getTxtYPos()),
                EditorActivity.helperClass.getContainerHeight());

        setXData(mtextX);
        setYData(mtextY);

        // text size is stored relative to the poster width
        int posterWidth = EditorActivity.getInstance().mPosterW;
        float containerHeight = EditorActivity.helperClass.getContainerHeight();
        // For example, a stored size of 100 with a container height of 1000 and a poster width of
        // 2000 gives 50 px, which at density 2.5 becomes 20 before setTextSize.
        float textSizePreload = Float.parseFloat(textStickInfo.getTextSize()) * containerHeight
                / posterWidth;
        float realValue = dpFromPx(this.getContext(), textSizePreload);
        setTextSize(realValue);
        // The record's font family path covers the whole text. A null or empty path yields null,
        // which setFonts ignores so the current fonts remain.
        spansIntervals font3 = convertToFontIntervals(textStickInfo.getText().length(),
                textStickInfo.getFontFamily());
        setFonts(font3);

        if (Integer.valueOf(textStickInfo.getAlignment()) == 1) {
            setTextAlign(Gravity.LEFT);
        } else if (Integer.valueOf(textStickInfo.getAlignment()) == 2) {
            setTextAlign(Gravity.RIGHT);
        } else {
            setTextAlign(Gravity.CENTER);
        }
        // Saved style flags apply to the entire text range, not per-character intervals.
        if (Integer.valueOf(textStickInfo.getBold()) != 0) {
            setBold(0, textStickInfo.getText().length());
        }
        if (Integer.valueOf(textStickInfo.getItalic()) != 0) {
            setItalic(0, textStickInfo.getText().length());
        }
        if (Integer.valueOf(textStickInfo.getUnderline()) != 0) {
            setUnderline(0, textStickInfo.getText().length());
        }
        // Font style 1 means all caps.
        if (Integer.valueOf(textStickInfo.getFontstyle()) == 1) {
            textDraw.setAllCaps(true);
            ISCAP = true;
        } else {
            textDraw.setAllCaps(false);
            ISCAP = false;
        }

        setText(textStickInfo.getText(), false);

        // stored opacity is 0..255, convert to percent
        textOpacity = (Integer.parseInt(textStickInfo.getOpacity())) * 100;
        textOpacity = textOpacity / 255;
        textStickInfo.setOpacity(String.valueOf(textOpacity));

        // Rotation is stored as a float string and truncated to whole degrees.
        rotateText((int) Float.parseFloat(textStickInfo.getTxtRotation()));

        setShadow3d(textStickInfo.isShadow_3d_enabled(), textStickInfo.getShadow_3d_color(),
                textStickInfo.getShadow_3d_transparency(), textStickInfo.getShadow_3d_radius(),
                textStickInfo.getShadow_3d_expand());

        setStroke(textStickInfo.isStroke_enabled(),
                Float.valueOf(textStickInfo.getStrokeWidth()),
                textStickInfo.getStrokeFillType(), textStickInfo.getStrokeColor(),
                null);
        isCurved = textStickInfo.isCurved();
        textDraw.curveDegree = textStickInfo.getCurveDegree();
        setmBlur(textStickInfo.getmBlur());
        outer_shadow_enabled = textStickInfo.getOuter_shadow_enabled();
        outer_glow_enabled = textStickInfo.isOuter_glow_enabled();
        outer_shadow_radius = textStickInfo.getOuter_shadow_radius();
        outer_shadow_color = textStickInfo.getOuter_shadow_color();
        outer_shadow_dx = textStickInfo.getOuter_shadow_dx();
        outer_shadow_dy = textStickInfo.getOuter_shadow_dy();
        outer_shadow_padding = textStickInfo.getOuter_shadow_padding();
        reflectionOpacity = textStickInfo.getReflectionOpacity();
        setReflection(textStickInfo.isReflectionEnabled(),
                textStickInfo.getReflection_dy());
        // This path parses the lock value as an integer, so the record must hold a number.
        if (Integer.valueOf(textStickInfo.getLockUnlock()) == 1) {
            locked = true;
        } else {
            locked = false;
        }

        isSelected = false;

        // Color.parseColor accepts only colour strings such as "#RRGGBB", so this path needs a hex
        // value; applyEditData also accepts the decimal form.
        int txtColor = Color.parseColor(textStickInfo.getTxtColor());
        textDraw.setTxtColor(txtColor);

        if (!textStickInfo.getLetterSpacing().equalsIgnoreCase("")) {
            setLetterSpacing(Integer.valueOf(textStickInfo.getLetterSpacing()));
        }
        UnFreezeFullRedraw();
        textDraw.requestLayout();
    }

    /**
     * Restores a record written from live state by getFinalStickInfo or setFinalStickerInfo, so
     * position and size are raw pixels and opacity is already a percentage, unlike applyBundle().
     * Colour may be a "#" string or the decimal integer string stored by setColorFill.
     */
    private void applyEditData() {
        float mtextX = Float.parseFloat(textStickInfo.getTxtXPos());
        float mtextY = Float.parseFloat(textStickInfo.getTxtYPos());

        setXData(mtextX);
        setYData(mtextY);
        float textSIze = Float.parseFloat(textStickInfo.getTextSize());
        setTextSize(textSIze);
        spansIntervals font3 = convertToFontIntervals(textStickInfo.getText().length(),
                textStickInfo.getFontFamily());
        setFonts(font3);
        setText(this.textStickInfo.getText(), false);
        if (Integer.valueOf(textStickInfo.getAlignment()) == 1) {
            setTextAlign(Gravity.LEFT);
        } else if (Integer.valueOf(textStickInfo.getAlignment()) == 2) {
            setTextAlign(Gravity.RIGHT);
        } else {
            setTextAlign(Gravity.CENTER);
        }
        if (Integer.valueOf(textStickInfo.getBold()) != 0) {
            setBold(0, textStickInfo.getText().length());
        }
        if (Integer.valueOf(textStickInfo.getItalic()) != 0) {
            setItalic(0, textStickInfo.getText().length());
        }
        if (Integer.valueOf(textStickInfo.getUnderline()) != 0) {
            setUnderline(0, textStickInfo.getText().length());
        }

        if (Integer.valueOf(textStickInfo.getFontstyle()) == 1) {
            textDraw.setAllCaps(true);
            ISCAP = true;
        } else {
            textDraw.setAllCaps(false);
            ISCAP = false;
        }

        textOpacity = (Integer.parseInt(textStickInfo.getOpacity()));
        rotateText((int) Float.parseFloat(textStickInfo.getTxtRotation()));

        flipHor = textStickInfo.isFlipHor();

        if (textStickInfo.getLockUnlock().equals("1")) {
            locked = true;
        } else {
            locked = false;
        }

        setShadow3d(textStickInfo.isShadow_3d_enabled(), textStickInfo.getShadow_3d_color(),
                textStickInfo.getShadow_3d_transparency(), textStickInfo.getShadow_3d_radius(),
                textStickInfo.getShadow_3d_expand());

        setStroke(textStickInfo.isStroke_enabled(),
                Float.valueOf(textStickInfo.getStrokeWidth()),
                textStickInfo.getStrokeFillType(), textStickInfo.getStrokeColor(), null);

        isCurved = textStickInfo.isCurved();
        textDraw.curveDegree = textStickInfo.getCurveDegree();
        setmBlur(textStickInfo.getmBlur());
        outer_shadow_enabled = textStickInfo.getOuter_shadow_enabled();
        outer_glow_enabled = textStickInfo.isOuter_glow_enabled();
        outer_shadow_radius = textStickInfo.getOuter_shadow_radius();
        outer_shadow_color = textStickInfo.getOuter_shadow_color();
        outer_shadow_dx = textStickInfo.getOuter_shadow_dx();
        outer_shadow_dy = textStickInfo.getOuter_shadow_dy();
        outer_shadow_padding = textStickInfo.getOuter_shadow_padding();
        setReflection(textStickInfo.isReflectionEnabled(),
                textStickInfo.getReflection_dy());

        if (textStickInfo.getTxtColor().startsWith("#")) {
            int txtColor = Color.parseColor(textStickInfo.getTxtColor());
            textDraw.setTxtColor(txtColor);
        } else {
            setColorFill(Integer.parseInt(textStickInfo.getTxtColor()));
        }

        isSelected = false;

        // Fonts are applied again after setText and the style changes, with the same intervals as
        // before.
        spansIntervals font2 = convertToFontIntervals(textStickInfo.getText().length(),
                textStickInfo.getFontFamily());
        setFonts(font2);

        if (!textStickInfo.getLetterSpacing().equalsIgnoreCase("")) {
            setLetterSpacing(Integer.valueOf(textStickInfo.getLetterSpacing()));
        }
        UnFreezeFullRedraw();
    }

    /**
     * Decides which 3D rotation onDraw actually uses. With 3D off the angle passes through;
     * oblique view always uses 0; perspective clamps, so 120 becomes 90 and -100 becomes -90.
     * tempDisable3DRots forces 0 in every case.
     */
    private int clipAngle(int a) {
        if (tempDisable3DRots == true) {
            return 0;
        } else if (threeDEnabled == false) {
            return a;
        } else if (threeDViewType == threeD_TYPE_OBLIQUE) {
            return 0;
        } else if (threeDViewType == threeD_TYPE_PERSPECTIVE) {
            if (a > 90) {
                return 90;
            } else if (a < -90) {
                return -90;
            }
        }
        return a;
    }

    /**
     * Builds the blurred black rectangle used as the ground shadow. The rectangle is the given
     * size plus twice the expand in pixels. The bitmap adds twice (expand + blur radius) so the
     * blur is not clipped: with 20 px expand and radius 25, a width w becomes (w + 90) ×
     * resolutionF. The blur radius is kept at least 0.1 because BlurMaskFilter rejects radii of 0
     * or less.
     */
    private Bitmap createShadow3d(int width, int height, float resolutionF) {
        int shadow_w = commonFuncs.dpToPxInt(shadow_3d_expand) * 2;
        int shadow_h = commonFuncs.dpToPxInt(shadow_3d_expand) * 2;
        int shadow_pad = (commonFuncs.dpToPxInt(shadow_3d_expand) + shadow_3d_radius) * 2;
        Bitmap shadow_bm = Bitmap.createBitmap((int) (((float) (width + shadow_pad)) * resolutionF),
                (int) (((float) (height + shadow_pad)) * resolutionF), Bitmap.Config.ARGB_8888);
        Canvas tmpC = new Canvas(shadow_bm);
        Paint shadow_p = new Paint();
        shadow_p.setDither(true);
        shadow_p.setAntiAlias(true);
        RectF drawRect = new RectF(0, 0, ((float) width) + shadow_w, ((float) height) + shadow_h);
        shadow_p.setMaskFilter(new BlurMaskFilter(Math.max(0.1f, (float) shadow_3d_radius),
                BlurMaskFilter.Blur.NORMAL));
        shadow_p.setColor(Color.BLACK);

        tmpC.scale(resolutionF, resolutionF);
        tmpC.translate((float) shadow_3d_radius, (float) shadow_3d_radius);
        tmpC.drawRect(drawRect, shadow_p);
        return shadow_bm;
    }

    /**
     * Draws the ground shadow on a plane tilted an extra 90° about X, pushed down by the extrusion
     * depth so it lies flat under the text. It pops the caller's camera level and reapplies it at
     * the end, so it relies on onDraw having one open save that holds cam.
     */
    private void draw3dShadow(Canvas canvas, Camera cam, int cam_depth, float resolutionF) {
        int i;
        // shadow plane lies flat under the text
        Camera mCamT = new Camera();
        mCamT.rotateY(clipAngle(textRotationY));
        mCamT.rotateX(clipAngle(textRotationX) + 90);
        mCamT.translate(0, cam_depth - viewCenter.y, viewCenter.y - (((float) bottom_padding)
                / resolutionF));

        canvas.restore();
        canvas.save();
        applyCamera(canvas, mCamT);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_ATOP recolours the black shadow bitmap with shadow_3d_color while keeping its
        // blurred alpha; the transparency percentage sets the alpha, e.g. 50 gives 127.
        paint.setColorFilter(new PorterDuffColorFilter(shadow_3d_color, PorterDuff.Mode.SRC_ATOP));
        paint.setAlpha((int) ((((float) shadow_3d_transparency) / ((float) 100)) * 255f));
        if (isTextOpacityShadowInclude()) {
            applyAlphaToPaint(paint);
        }
        paint.setDither(true);
        paint.setFilterBitmap(true);
        int realShadowSize = shadow_3d_radius + commonFuncs.dpToPxInt(shadow_3d_expand);
        canvas.save();
        // Shifting by the empty left columns and trimming both empty sides makes the shadow span
        // only the visible glyphs, extended by the blur plus expand on every side.
        canvas.translate(((float) left_padding) / resolutionF, 0);
        i = -realShadowSize;
        canvas.drawBitmap(bitmap_shadow_3d, null, new RectF((float) i, (float) i,
                (((float) (textWidth + realShadowSize)) - (((float) (left_padding + right_padding))
                / resolutionF)), (float) (cam_depth + realShadowSize)), paint);
        canvas.restore();
        canvas.restore();
        canvas.save();
        applyCamera(canvas, cam);
    }

    /**
     * Handles appear only when the sticker is selected and not rendering. Each handle is a border
     * pass plus a fill, and the fill is highlighted while that handle is dragged. The width handle
     * is skipped for curved text. The rotator is an arc from 30° sweeping 120°, i.e. the lower
     * part of a circle, since Canvas angles run clockwise from the +x axis.
     */
    private void drawHandles(Canvas canvas) {
        if (isSelected && renderMode == false) {
            if (isCurved == false) {
                canvas.drawCircle(maxWidther.x, maxWidther.y, 0.7f * ((float) getBigRadius()),
                        paintHandlesBorder);
                canvas.drawCircle(maxWidther.x, maxWidther.y, 0.7f * ((float) getBigRadius()),
                        dragID == DRAG_ID_MAX_WIDTHER ? paintHandlesHighlight : paintHandles);
            }
            canvas.drawCircle(resizer.x, resizer.y, 0.7f * ((float) getBigRadius()),
                    paintHandlesBorder);
            canvas.drawCircle(resizer.x, resizer.y, 0.7f * ((float) getBigRadius()),
                    dragID == DRAG_ID_RESIZER ? paintHandlesHighlight : paintHandles);
            RectF rectF = new RectF(rotator.x - ((float) getBigRadius()),
                    rotator.y - ((float) getBigRadius()), rotator.x + ((float) getBigRadius()),
                    rotator.y + ((float) getBigRadius()));

            canvas.drawArc(rectF, 30f, 120f, false, paintHandleRotateBorder);
            canvas.drawArc(rectF, 30f, 120f, false, paintHandleRotate);
        }
    }

    /**
     * Returns a copy of source with the area inside mask cleared; CLEAR mode erases whatever the
     * path covers, after scaling by resolutionF and offsetting by padding.
     */
    private Bitmap drawWithMask(Bitmap source, Path mask, int padding, float resolutionF) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tempCan = new Canvas(result);
        Paint pt = new Paint();
        pt.setFilterBitmap(true);
        pt.setDither(true);
        pt.setAntiAlias(true);
        pt.setColor(Color.WHITE);
        tempCan.drawBitmap(source, 0, 0, pt);
        tempCan.save();
        tempCan.scale(resolutionF, resolutionF);
        tempCan.translate((float) padding, (float) padding);
        pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        tempCan.drawPath(mask, pt);
        tempCan.restore();
        return result;
    }

    /**
     * Mirrors the bitmap vertically and fades it with a DST_IN gradient that scales only alpha:
     * from 0 at the top padding line to 140/255 at the bottom padding line. Paddings are measured
     * on bitmap_cache, so they are rescaled to this bitmap's height: top padding 10 on a 100-row
     * cache becomes 20 on a 200-row outer-shadow bitmap. bitmap_cache must exist.
     */
    private Bitmap flipBitmap(Bitmap srcBmp) {
        float padding_top = (((float) srcBmp.getHeight()) / ((float) bitmap_cache.getHeight()))
                * ((float) top_padding);
        float padding_bottom = (((float) srcBmp.getHeight()) / ((float) bitmap_cache.getHeight()))
                * ((float) bottom_padding);
        Bitmap flip_bmp = Bitmap.createBitmap(srcBmp.getWidth(), srcBmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas flip_canvas = new Canvas(flip_bmp);
        flip_canvas.scale(1, -1, srcBmp.getWidth() / 2, srcBmp.getHeight() / 2);
        flip_canvas.drawBitmap(srcBmp, 0, 0, null);
        Paint gradient_p = new Paint();
        gradient_p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        gradient_p.setShader(new LinearGradient(0.0f, padding_top, 0.0f,
                srcBmp.getHeight() - padding_bottom, Color.argb(0, 255, 255, 255),
                Color.argb(140, 255, 255, 255), Shader.TileMode.CLAMP));
        flip_canvas.drawRect(0.0f, padding_top, (float) srcBmp.getWidth(),
                srcBmp.getHeight() - padding_bottom, gradient_p);
        return flip_bmp;
    }

    /**
     * Undoes the overrides used while drawing the depth layers. A flat-colour fill gets its colour
     * back and loses any depth shader; a gradient fill is reapplied anyway on the next cache
     * rebuild. Stroke state and colour spans are restored in every case.
     */
    private void restoreTextStyle(int colorBackup, boolean strokeBackup) {
        boolean isClearUsed = false;
        if (fill_type == FILL_TYPE_COLOR) {
            isClearUsed = true;
        }
        if (isClearUsed) {
            fill_type = FILL_TYPE_COLOR;
            textDraw.getPaint().setShader(null);
            textDraw.setTextColor(colorBackup);
            textDraw.getPaint().setColor(colorBackup);

        }
        textDraw.stroke_enabled = strokeBackup;
        textDraw.restoreColorSpans();
    }

    /**
     * Rotates p about center by angle degrees (the constant converts degrees to radians). With y
     * pointing down, positive angles turn clockwise on screen: (10, 0) about the origin by 90
     * gives (0, 10). The offsets are floored before adding the centre back.
     */
    private Point rotatePoint(Point p, Point center, double angle) {
        double _angle = 0.017453292519943295d * angle;
        double cosRot = Math.cos(_angle);
        double sinRot = Math.sin(_angle);
        Point ret = new Point();
        ret.x = (int) Math.floor((cosRot * ((double) (p.x - center.x))) - (sinRot
                * ((double) (p.y - center.y))));
        ret.x = (int) (((double) ret.x) + ((double) center.x));
        ret.y = (int) Math.floor((sinRot * ((double) (p.x - center.x))) + (cosRot
                * ((double) (p.y - center.y))));
        ret.y = (int) (((double) ret.y) + ((double) center.y));
        return ret;
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, in -180..180; the pinch gesture
     * uses its change since oldRot.
     */
    private float rotation(CustomMotionEvent event) {
        double delta_x = (double) (event.getX(0) - event.getX(1));
        double delta_y = (double) (event.getY(0) - event.getY(1));
        return (float) Math.toDegrees(Math.atan2(delta_y, delta_x));
    }

    /**
     * Distance between the first two pointers; offsets of 3 and 4 give 5.
     */
    private float spacing(CustomMotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((y * y) + (x * x)));
    }

    /**
     * resizer.x is not assigned here and stays at 0 from its initializer, so the resize handle
     * sits at the bottom-left corner, matching the (textWidth - x) term in ActionMove. The rotator
     * sits centred, half a handle radius below the bottom edge.
     */
    private void updateHandlePos() {
        maxWidther.x = (float) textWidth;
        maxWidther.y = ((float) textHeight) * 0.5f;
        rotator.x = ((float) textWidth) * 0.5f;
        rotator.y = (((float) getBigRadius()) * 0.5f) + (float) textHeight;
        resizer.y = (float) textHeight;
    }

    /**
     * Captures the state that ActionUp compares against, then hit-tests in priority order: width
     * handle, resize handle, body, rotator. An unselected sticker accepts only touches inside its
     * box. With a radius of 20, a touch 30 px left of the right edge and within the box height
     * starts a width drag, not a body drag. Returning false leaves the event to other components.
     */
    private boolean ActionDown(float dX_rel, float dY_rel, float x, float y,
            CustomMotionEvent event) {
        this.downX = dX_rel;
        this.downY = dY_rel;
        this.dX = 0;
        this.dY = 0;
        this.previousX = dX_rel;
        this.previousY = dY_rel;
        oldMaxW = (float) textDraw.userMaxWidth;
        oldTextSize = getTextSize();
        oldPosX = getX();
        oldPosY = getY();
        oldAngle = angle;

        boolean clickInside = (x >= 0 && x <= textWidth && y >= 0 && y <= textHeight);
        if (!isSelected && !clickInside) {
            return false;
        }
        // The width handle gets a band two radii wide on either side of the right edge, spanning
        // the full text height.
        if (y >= 0 && y <= textHeight && Math.abs(maxWidther.x - x) <= 2 * getBigRadius()) {
            dragID = DRAG_ID_MAX_WIDTHER;
        } else if (dist(x, y, resizer) <= 1.5f * ((float) getBigRadius())) {
            dragID = DRAG_ID_RESIZER;
        } else if (clickInside) {
            dragID = DRAG_ID_WHOLE;
        } else if (dist(x, y, rotator) <= 2 * getBigRadius()) {
            dragID = DRAG_ID_ROTATE;
        } else {
            return false;
        }
        // Selection is requested through the listener; isSelected itself changes only through
        // toggleSelect.
        if (SelectListener != null && !isSelected) {
            SelectListener.onEvent_SelectText(assigned_id);
        }
        invalidate();
        return true;
    }

    /**
     * Applies one move step for the handle chosen at ACTION_DOWN. x and y are relative to this
     * component; dX_rel and dY_rel are raw screen coordinates.
     */
    private boolean ActionMove(CustomMotionEvent event, float dX_rel, float dY_rel, float x,
            float y) {
        if (dragID == DRAG_ID_WHOLE) {
            // Raw movement since the last event, divided by the zoom factor, is added to the
            // position. The helper snaps the result using half the text size as offset, presumably
            // so the centre can snap.
            float moveX = dX_rel - this.previousX;
            this.dX = moveX / getZoomFactor();
            float moveY = dY_rel - this.previousY;
            this.dY = moveY / getZoomFactor();
            float x_new = getX() + this.dX;
            float final_x = EditorActivity.helperClass.snapPosX(x_new,
                    (float) this.textWidth * 0.5f, true);
            setXData(final_x);
            float y_new = getY() + this.dY;
            float final_y = EditorActivity.helperClass.snapPosY(y_new,
                    ((float) this.textHeight) * 0.5f, true);
            setYData(final_y);

            this.previousX = dX_rel;
            this.previousY = dY_rel;

        } else if (dragID == DRAG_ID_ROTATE) {
            // Angle between the rotator handle and the touch point around the box centre. Steps
            // under 1° are ignored to avoid jitter, and larger ones are subtracted from the
            // current angle with snapping enabled.
            float angNew = commonFuncs.getAngleThreePoints(rotator.x, rotator.y,
                    (float) textWidth * 0.5f, ((float) textHeight) * 0.5f, x, y);
            if (Math.abs(angNew) >= 1f) {
                rotateText(((float) angle) - angNew, true);
            }
        } else if (dragID == DRAG_ID_MAX_WIDTHER) {
            // Records where the local origin lands after rotating around the current centre, so
            // that after the width changes the position can shift by (pre - post) and keep the
            // top-left corner fixed on screen.
            commonFuncs.rotateAroundFloat(0, 0, ((float) textWidth) * 0.5f,
                    ((float) textHeight) * 0.5f, angle, tmpPointPre);
            // Only unrotated text snaps its right edge: the edge is snapped in container
            // coordinates and converted back to a width by subtracting getX().
            if (angle == 0) {
                setMax(EditorActivity.helperClass.snapPosX(getX() + x, false) - getX());
            } else {
                setMax(x);
            }
            textDraw.measure(0, 0);
            if (angle == 0) {
                return true;
            }
            // keep the rotated text anchored while its width changes
            commonFuncs.rotateAroundFloat(0, 0,
                    ((float) textDraw.getMeasuredWidth()) * 0.5f,
                    ((float) textDraw.getMeasuredHeight()) * 0.5f, angle, tmpPointPost);
            setXData((tmpPointPre[0] - tmpPointPost[0]) + getX());
            setYData((tmpPointPre[1] - tmpPointPost[1]) + getY());
        } else if (dragID == DRAG_ID_RESIZER) {
            // The resize anchor is the top-right corner, tracked through the same pre/post
            // rotation so that corner stays fixed while the text grows or shrinks.
            commonFuncs.rotateAroundFloat((float) textWidth, 0, ((float) textWidth) * 0.5f,
                    ((float) textHeight) * 0.5f, angle, tmpPointPre);
            float tSize = getTextSize();
            // Scale is the smaller of vertical growth and leftward growth: with 200×100 text and a
            // drag to (-20, 120), min(1.2, 1.1) = 1.1, so the size grows by 10%.
            setTextSize(tSize * Math.min(y / ((float) textHeight),
                    ((float) textWidth + (-x)) / ((float) textWidth)));
            if (resizeListener != null) {
                resizeListener.resized();
            }
            textDraw.measure(0, 0);
            commonFuncs.rotateAroundFloat((float) textDraw.getMeasuredWidth(), 0,
                    ((float) textDraw.getMeasuredWidth()) * 0.5f,
                    ((float) textDraw.getMeasuredHeight()) * 0.5f, angle, tmpPointPost);
            setXData((tmpPointPre[0] - tmpPointPost[0]) + getX());
            setYData((tmpPointPre[1] - tmpPointPost[1]) + getY());
        } else if (event.getPointerCount() == 2) {
            // pinch: scale and rotate together
            float newDist = spacing(event);
            // For example, fingers moving from 100 px to 150 px apart with lastTextSIze 40 give
            // 60; rotation adds the change in finger angle to the rotation at the pinch start.
            float textSizeNew = (newDist / oldDist * lastTextSIze);
            setTextSize(textSizeNew);
            float newAngle = rotation(event);
            rotateText(newAngle - oldRot + lastRotation, true);
        }
        return true;
    }

    /**
     * Ends a gesture: detects taps, then reports a geometry change only if position, width limit,
     * angle or size differs from the ACTION_DOWN snapshot. A rotate drag notifies rotationListener
     * and a resize drag resizeListener, when those are set; otherwise, including when they are
     * null, SelectListener receives the full saveToBundle output.
     */
    private void ActionUp(CustomMotionEvent event, float dX_rel, float dY_rel, float x, float y) {
        // a tap only counts if the pointer barely moved
        if (Math.abs(this.downX - dX_rel) <= clickTolerance
                && Math.abs(this.downY - dY_rel) <= clickTolerance) {
            clicked();
        }

        EditorActivity.helperClass.motionActionUp();
        if ((getX() != oldPosX || getY() != oldPosY) || ((float) textDraw.userMaxWidth
                != oldMaxW || angle != oldAngle || getTextSize() != oldTextSize)) {
            if (dragID == DRAG_ID_ROTATE && rotationListener != null) {
                rotationListener.rotated(angle);
            } else if (dragID == DRAG_ID_RESIZER && resizeListener != null) {
                resizeListener.resized();
            } else if (SelectListener != null) {
                SelectListener.onEvent_TextGeometryChanged(saveToBundle(), reference);
            }
        }
        dragID = -1;
        invalidate();
    }

    /**
     * Locked stickers ignore touches; isHidden here always returns false, so the second condition
     * never holds in this class. Raw coordinates drive drag deltas and tap detection, and relative
     * coordinates drive hit testing.
     */
    @Override
    public boolean OnCustomTouchEvent(CustomMotionEvent event) {
        if (locked || (isHidden() && isSelected == false)) {
            return false;
        }
        float dX_rel = event.getRawX();
        float dY_rel = event.getRawY();
        float x = event.getRelX();
        float y = event.getRelY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return ActionDown(dX_rel, dY_rel, x, y, event);

            case MotionEvent.ACTION_UP:
                ActionUp(event, dX_rel, dY_rel, x, y);
                return true;

            case MotionEvent.ACTION_MOVE:
                return ActionMove(event, dX_rel, dY_rel, x, y);

            // A second finger records the pinch baseline. When the fingers are more than 10 px
            // apart, dragID gets a value matching none of the handle IDs, so ActionMove falls
            // through to its two-pointer branch.
            case MotionEvent.ACTION_POINTER_DOWN:
                EditorActivity.getInstance().setTextModify();
                oldRot = rotation(event);
                height = getHeight();
                width = getWidth();
                oldDist = spacing(event);
                lastRotation = getRotation();
                lastTextSIze = getTextSize();
                if (oldDist > 10.0F) {
                    dragID = 911;
                }
                return true;

            // Lifting a finger re-bases rotation and size on the current values, so a later pinch
            // continues from them instead of jumping.
            case MotionEvent.ACTION_POINTER_UP:
                lastRotation = getRotation();
                lastTextSIze = getTextSize();
                return true;

            default:
                return true;
        }
    }

    /**
     * frozen must be cleared first: requestLayout and the invalidate that fullRedraw triggers are
     * both suppressed while frozen.
     */
    public void UnFreezeFullRedraw() {
        frozen = false;
        requestLayout();
        textDraw.invalidate();
        fullRedraw();
    }

    /**
     * Copies the bitmap into a transparent border: 100×50 with padding 5 becomes 110×60.
     */
    public Bitmap addPadding(Bitmap srcBmp, int padding) {
        int newW = srcBmp.getWidth() + (padding * 2);
        int newH = srcBmp.getHeight() + (padding * 2);
        Bitmap newBmp = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(newBmp);
        tempCanvas.drawBitmap(srcBmp, null, new Rect(padding, padding, padding + srcBmp.getWidth(),
                padding + srcBmp.getHeight()), null);
        return newBmp;
    }

    public void applyBundle(Bundle sh, boolean import_mode) {
        applyBundle(sh, import_mode, false);
    }

    /**
     * Restores a sticker from a saveToBundle bundle. The embedded TextStickInfo, if present,
     * replaces the current record. onlyText keeps the current text and lock state and applies only
     * the saved styling. Everything runs before UnFreezeFullRedraw triggers one final layout and
     * redraw.
     */
    @SuppressWarnings("unchecked")
    public void applyBundle(Bundle sh, boolean import_mode, boolean onlyText) {

        ArrayList<TextStickInfo> list =
                (ArrayList<TextStickInfo>) sh.getSerializable("textStickerInfo");
        if (list != null && list.size() > 0) {
            textStickInfo = null;
            textStickInfo = list.get(0);
        }
        int oldContainerW = sh.getInt("shapeOldContainerWidth", 0);
        int oldContainerH = sh.getInt("shapeOldContainerHeight", 0);
        if (oldContainerW != 0 && oldContainerH != 0) {
            // rescale text to the new container size using its shorter side
            float newHeight = 0;
            // Rescaling happens only when both saved container dimensions differ from the current
            // ones. It uses the ratio on the shorter current side: saved width 1000 with current
            // width 500 (less than the height) turns size 40 into 20.
            if (oldContainerW != EditorActivity.helperClass.getWidth() && oldContainerH != EditorActivity.helperClass.getHeight()) {
                if (EditorActivity.helperClass.getWidth() < EditorActivity.helperClass.getHeight()) {
                    float temp = (Float.parseFloat(sh.getString("textTextSize")) * EditorActivity.helperClass.getWidth());
                    newHeight = temp / ((float) oldContainerW);
                } else {
                    float temp = (Float.parseFloat(sh.getString("textTextSize")) * EditorActivity.helperClass.getHeight());
                    newHeight = temp / ((float) oldContainerH);
                }
            } else
                newHeight = Float.parseFloat(sh.getString("textTextSize"));
            setTextSize(newHeight);
        }

        float textW = EditorActivity.helperClass.getWidth() *
                Float.parseFloat(textStickInfo.getTxtWidth());
        float textH = EditorActivity.helperClass.getHeight() *
                Float.parseFloat(sh.getString("textTextSize"));

        float textSizeNew_width = oldContainerW;
        float textSizeNew_height = oldContainerH;

        // Position comes from the record's pixel position scaled by current size over saved
        // container size: x 300 in an old width of 600 becomes 500 in a new width of 1000.
        float mtextX = EditorActivity.helperClass.getWidth() * Float.parseFloat(
                textStickInfo.getTxtXPos()) / textSizeNew_width;
        float mtextY = EditorActivity.helperClass.getHeight() * Float.parseFloat(
                textStickInfo.getTxtYPos()) / textSizeNew_height;

        boolean resizeWidthH = (textW / textSizeNew_width) == textWidth;
        boolean resizeHeightH = (textH / textSizeNew_height) == textHeight;

        setXData(mtextX);
        setYData(mtextY);
        rotateText((int) Float.parseFloat(sh.getString("textRotation")));
        flipHor = sh.getBoolean("shapeflip");
        // Imports and text-only restores keep the current lock; otherwise the saved lock is
        // applied and mirrored into the record as "1"/"0".
        if (import_mode == false && !onlyText) {
            locked = sh.getBoolean("objectLocked");
            textStickInfo.setLockUnlock(locked ? "1" : "0");
        }

        setTextOpacity(sh.getInt("textOpacity", getTextOpacity()));
        // Without saved colour intervals, one colour is applied to the whole text, taken from the
        // record as either a "#" string or a decimal integer; otherwise the per-range colours are
        // restored.
        if (sh.getBundle("textTextColor") == null) {
            if (textStickInfo.getTxtColor().startsWith("#")) {
                int txtColor = Color.parseColor(textStickInfo.getTxtColor());
                textDraw.setTxtColor(txtColor);
            } else {
                setColorFill(Integer.parseInt(textStickInfo.getTxtColor()));
            }

        } else {
            spansIntervals intervals = bundleToColorIntervals(sh.getBundle("textTextColor"));
            setColors(intervals);
        }
        if (Integer.valueOf(textStickInfo.getAlignment()) == 1) {
            setTextAlign(Gravity.LEFT);
        } else if (Integer.valueOf(textStickInfo.getAlignment()) == 2) {
            setTextAlign(Gravity.RIGHT);
        } else {
            setTextAlign(Gravity.CENTER);
        }
        // Only the flags are set here; the actual bold, italic and underline ranges come from the
        // interval bundles below.
        if (Integer.valueOf(textStickInfo.getBold()) != 0) {
            ISBold = true;
        } else {
            ISBold = false;
        }
        if (Integer.valueOf(textStickInfo.getItalic()) != 0) {
            ISItalic = true;
        } else {
            ISItalic = false;
        }
        if (Integer.valueOf(textStickInfo.getUnderline()) != 0) {
            ISUnders = true;
        } else {
            ISUnders = false;
        }

        if (Integer.valueOf(textStickInfo.getFontstyle()) == 1) {
            textDraw.setAllCaps(true);
            ISCAP = true;
        } else {
            textDraw.setAllCaps(false);
            ISCAP = false;
        }
        // Missing interval bundles convert to null, which these setters ignore, so existing spans
        // stay.
        setBolds(bundleToStyleIntervals(sh.getBundle("textBold")));
        setItalics(bundleToStyleIntervals(sh.getBundle("textItalic")));
        setUnders(bundleToStyleIntervals(sh.getBundle("textUnder")));
        setLineSpacing(sh.getInt("textLineSpacing"));
        setSpaceWords(sh.getBoolean("tLSWrds"));

        // The bundle's gravity value is applied after the record's alignment code, so it takes
        // precedence.
        setTextAlign(sh.getInt("textAlignment"));
        setJustify(sh.getBoolean("textJustify"));
        if (!onlyText) {
            setText(sh.getString("textTextString"), false);
        } else {
            setText(returnText(), false, sh.getString("textTextString").length());
        }
        // Each 3D shadow value falls back to the current setting when its key is missing.
        setShadow3d(
                sh.getBoolean("textThreeDShadowEnabled", isShadow_3d_enabled()),
                sh.getInt("textThreeDShadowColor", getShadow_3d_color()),
                sh.getInt("textThreeDShadowTransparency", getShadow_3d_transparency()),
                sh.getInt("textThreeDShadowBlur", getShadow_3d_radius()),
                sh.getInt("textThreeDShadowExpand", getShadow_3d_expand()));
        setStroke(sh.getBoolean("textStrokeEnabled", false),
                Float.valueOf(sh.getString("textStrokeWidth")),
                sh.getInt("textStrokeFillType", this.getStrokeFillType()),
                sh.getInt("textStrokeColor", this.getStrokeColor()), null);

        fill_type = sh.getInt("textTextFillType");
        setCurve(sh.getInt("textTextCurve"));
        setReflection(sh.getBoolean("textReflectionEnabled"),
                sh.getInt("textReflectionOffset"));
        outer_shadow_enabled = sh.getBoolean("textOuterEnabled");
        outer_glow_enabled = sh.getBoolean("textOuterGlowEnabled");
        outer_shadow_radius = Float.parseFloat(sh.getString("textOuterRadius"));
        outer_shadow_color = sh.getInt("textOuterColor");
        outer_shadow_dx = sh.getInt("textOuterDx");
        outer_shadow_dy = sh.getInt("textOuterDy");
        outer_shadow_padding = sh.getInt("textOuterPadding");
        setmBlur(sh.getFloat("textBlur"));

        setLetterSpacing(sh.getInt("textLetterSpacing"));
        // An empty or missing font name selects the default typeface through the empty string.
        String fontName = sh.getString("textTextFont");
        if (fontName == null || fontName.equals("")) {
            textDraw.settextTypeface("");
        } else {
            textDraw.settextTypeface(fontName);
        }

        spansIntervals font2 = bundleToFontIntervals(sh.getBundle("textFont"));
        setTextFont(font2);

        // A non-empty letter spacing in the record overrides the bundle's textLetterSpacing
        // applied above.
        if (!textStickInfo.getLetterSpacing().equalsIgnoreCase("")) {
            setLetterSpacing(Integer.valueOf(textStickInfo.getLetterSpacing()));
        }
        UnFreezeFullRedraw();
    }

    /**
     * Camera matrices rotate around the origin; translating by -centre before and +centre after
     * makes the 3D rotation pivot on the middle of the text box.
     */
    public void applyCamera(Canvas canvas, Camera cam) {
        cam.getMatrix(mMatrix);
        mMatrix.preTranslate(-viewCenter.x, -viewCenter.y);
        mMatrix.postTranslate(viewCenter.x, viewCenter.y);
        canvas.concat(mMatrix);
    }

    /**
     * Softens the depth-layer bitmap. The alpha mask is drawn with a 2 px INNER blur, which fades
     * edges only inside the shape; the source is then drawn with SRC_IN, so its colours show only
     * where that blurred alpha exists.
     */
    public Bitmap blurMask(Bitmap srcBitmap) {
        int radius = 2;
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pt.setAntiAlias(true);
        pt.setDither(true);
        Canvas tempCan = new Canvas();
        tempCan.setBitmap(dstBitmap);

        pt.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.INNER));

        Bitmap alphaMask = srcBitmap.extractAlpha();
        tempCan.drawBitmap(alphaMask, 0.0f, 0.0f, pt);

        pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        tempCan.drawBitmap(srcBitmap, 0.0f, 0.0f, pt);
        return dstBitmap;
    }

    /**
     * Each child bundle becomes one colour interval, whatever its key, with a default of 0..0 in
     * black. Intervals are added without checking. A null bundle returns null so setColors keeps
     * the current colours.
     */
    public spansIntervals bundleToColorIntervals(Bundle bl) {
        if (bl == null) {
            return null;
        }
        spansIntervals intervals = new spansIntervals();
        for (String current : bl.keySet()) {
            if (bl.get(current) instanceof Bundle) {
                Bundle current_bundle = bl.getBundle(current);
                interval int1 = new interval(current_bundle.getInt("textsIntervalsStart", 0),
                        current_bundle.getInt("textsIntervalsEnd", 0),
                        current_bundle.getInt("textsIntervalsColor", Color.BLACK));
                intervals.addIntervalNoCheck(int1);
            }
        }
        return intervals;
    }

    /**
     * Any interval with an empty or missing path makes the whole conversion return null. A path to
     * a file that does not exist becomes a default-font interval over the entire current text. If
     * nothing was added, one default interval covering the text is returned.
     */
    public spansIntervals bundleToFontIntervals(Bundle bl) {
        if (bl == null) {
            return null;
        }
        spansIntervals intervals = new spansIntervals();
        for (String current : bl.keySet()) {
            if (bl.get(current) instanceof Bundle) {
                Bundle current_bundle = bl.getBundle(current);
                if (current_bundle != null) {
                    int start = current_bundle.getInt("textsIntervalsStart", 0);
                    int end = current_bundle.getInt("textsIntervalsEnd", 0);
                    String path = current_bundle.getString("textsIntervalsFont");
                    if (path == null) {
                        path = "";
                    }
                    if (path.equalsIgnoreCase("")) {
                        return null;
                    }
                    File appDir_Fonts = new File(path);
                    if (!appDir_Fonts.exists()) {
                        interval int1 = new interval(0, returnText().length(),
                                new customTypeface(null, null));
                        intervals.addIntervalNoCheck(int1);
                    } else {
                        interval int1 = new interval(start, end, new customTypeface(path, path));
                        intervals.addIntervalNoCheck(int1);
                    }
                }
            }
        }
        if (intervals.getIntervals().size() == 0) {
            interval int1 = new interval(0, returnText().length(), new customTypeface(null, null));
            intervals.addIntervalNoCheck(int1);
        }
        return intervals;
    }


    /**
     * Style intervals carry only start and end; a null bundle returns null so the matching setter
     * keeps the current ranges.
     */
    public spansIntervals bundleToStyleIntervals(Bundle bl) {
        if (bl == null) {
            return null;
        }
        spansIntervals intervals = new spansIntervals();
        for (String current : bl.keySet()) {
            if (bl.get(current) instanceof Bundle) {
                Bundle current_bundle = bl.getBundle(current);
                interval int1 = new interval(current_bundle.getInt("textsIntervalsStart", 0),
                        current_bundle.getInt("textsIntervalsEnd", 0));
                intervals.addIntervalNoCheck(int1);
            }
        }
        return intervals;
    }

    public void clearInnerShadow() {
        hasInnerShadow = false;
        textDraw.setInnerShadow(false, 0, 0, 0, Color.WHITE);
        fullRedraw();
    }

    public void clearStroke() {
        textDraw.clearStroke();
        requestLayout();
        fullRedraw();
    }

    /**
     * Flag 0 clears bold, 1 italic, 2 underline, and any other value clears all three; the
     * underline field in the record is reset for flag 2 and above.
     */
    public void clearStyles(int start, int end, int flag) {
        if (flag == 0) {
            ISBold = false;
            textStickInfo.setBold("0");
        } else if (flag == 1) {
            ISItalic = false;
            textStickInfo.setItalic("0");
        } else {
            if (flag == 2) {
                ISUnders = false;
            } else {
                ISBold = false;
                ISItalic = false;
                ISUnders = false;
                textStickInfo.setBold("0");
                textStickInfo.setItalic("0");
            }
            textStickInfo.setUnderline("0");
        }
        textDraw.clearStyles(start, end, flag);
        textDraw.textUpdated();
        requestLayout();
        fullRedraw();
    }

    /**
     * lastClick is updated on every tap, so three quick taps fire two double-tap events.
     */
    public void clicked() {
        if (System.currentTimeMillis() - this.lastClick <= doubleClickDuration && SelectListener != null) {
            SelectListener.onEvent_doubleTapText();
        }
        this.lastClick = System.currentTimeMillis();
    }

    /**
     * Mirror of bundleToColorIntervals: interval1, interval2, … each with start, end and colour.
     * The argument must not be null.
     */
    public Bundle colorIntervalsToBundle(spansIntervals intervals) {
        Bundle bl = new Bundle();
        int current_index = 1;
        for (interval int1 : intervals.getIntervals()) {
            Bundle current_bundle = new Bundle();
            current_bundle.putInt("textsIntervalsStart", int1.getStart());
            current_bundle.putInt("textsIntervalsEnd", int1.getEnd());
            current_bundle.putInt("textsIntervalsColor", int1.getColor());
            bl.putBundle("interval" + current_index, current_bundle);
            current_index++;
        }
        return bl;
    }

    /**
     * Wraps one font path as a single interval covering 0..length, using the path for both
     * typeface fields; a null or empty path gives null.
     */
    public spansIntervals convertToFontIntervals(int length, String path) {
        if (path == null) {
            return null;
        }
        spansIntervals intervals = new spansIntervals();
        if (path.equalsIgnoreCase("")) {
            return null;
        }
        interval int1 = new interval(0, length, new customTypeface(path, path));
        intervals.addIntervalNoCheck(int1);
        return intervals;
    }

    /**
     * Counts newline characters plus one: "a\nb\n" gives 3 and an empty string gives 1.
     */
    public int countLines(String str) {
        int pos = 0;
        int count = 1;
        while (true) {
            pos = str.indexOf("\n", pos) + 1;
            if (pos == 0) {
                return count;
            }
            count++;
        }
    }

    /**
     * The path is resolved inside the app's assets, not the file system.
     */
    public Typeface createFontFromPath(String path) {
        return Typeface.createFromAsset(getContext().getAssets(), path);
    }

    /**
     * Grows opaque areas by radius pixels in place, using two separable passes with a running
     * maximum. The first pass writes each column's windowed maximum alpha into red; the second
     * writes each row's maximum of that red into green. The final pass turns green into alpha over
     * white. With radius 2, a single opaque pixel becomes a 5×5 white block. Loops stop early once
     * 255 is reached.
     */
    public Bitmap dilate(Bitmap origSrc, int radius) {
        int width = origSrc.getWidth();
        int height = origSrc.getHeight();
        int[] pixels = new int[(width * height)];
        origSrc.getPixels(pixels, 0, width, 0, 0, width, height);
        // vertical pass: max alpha stored in the red channel
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel_location = (width * y) + x;
                int current_pixel = pixels[pixel_location];
                int alpha_component = Color.alpha(current_pixel);
                int max = alpha_component;
                int y2 = Math.min(y + radius, height - 1);
                for (int i = Math.max(y - radius, 0); i <= y2; i++) {
                    max = Math.max(max, Color.alpha(pixels[(i * width) + x]));
                    if (max == 255) {
                        break;
                    }
                }
                pixels[pixel_location] = Color.argb(alpha_component, max, 255, 255);
            }
        }
        // horizontal pass: max of red stored in the green channel
        for (int y3 = 0; y3 < height; y3++) {
            for (int x2 = 0; x2 < width; x2++) {
                int pixel_location2 = (width * y3) + x2;
                int current_pixel2 = pixels[pixel_location2];
                int alpha_component2 = 255;
                int red_component = Color.red(current_pixel2);
                int max2 = red_component;
                int x2_2 = Math.min(x2 + radius, width - 1);
                for (int i2 = Math.max(x2 - radius, 0); i2 <= x2_2; i2++) {
                    max2 = Math.max(max2, Color.red(pixels[(i2 + (width * y3))]));
                    if (max2 == 255) {
                        break;
                    }
                }
                pixels[pixel_location2] = Color.argb(alpha_component2, red_component, max2, 255);
            }
        }
        for (int y4 = 0; y4 < height; y4++) {
            for (int x3 = 0; x3 < width; x3++) {
                int pixel_location3 = (width * y4) + x3;
                pixels[pixel_location3] = Color.argb(Color.green(pixels[pixel_location3]), 255, 255,
                        255);
            }
        }
        origSrc.setPixels(pixels, 0, width, 0, 0, width, height);
        return origSrc;
    }

    /**
     * The draw filter turns on anti-aliasing for every paint used by child views drawn through
     * this canvas.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        PaintFlagsDrawFilter setfil = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG,
                Paint.ANTI_ALIAS_FLAG);
        canvas.setDrawFilter(setfil);
        super.dispatchDraw(canvas);
    }

    public float dist(float x, float y, PointF po) {
        float dx = x - po.x;
        float dy = y - po.y;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Used by the oblique 3D view to split the total offset into equal per-layer steps.
     */
    public PointF divideVector(PointF vector, int div) {
        return new PointF(vector.x / ((float) div), vector.y / ((float) div));
    }

    public void freezeFullRedraw() {
        frozen = true;
    }

    /**
     * need_redraw is set even while frozen, so the first draw after unfreezing still rebuilds the
     * caches.
     */
    public void fullRedraw() {
        need_redraw = true;
        if (frozen == false) {
            invalidate();
        }
    }

    /**
     * Geometry-only snapshot using the same keys as saveToBundle; position and width are truncated
     * to ints, and size and angle are stored as strings.
     */
    public Bundle geometryToBundle(float x, float y, float max, float textSize, int angle) {
        Bundle properties = new Bundle();
        properties.putBoolean("8PDnq", true);
        properties.putString("textReference", reference);
        properties.putInt("shapeX", (int) x);
        properties.putInt("shapeY", (int) y);
        properties.putInt("shapeOldContainerWidth", EditorActivity.helperClass.getContainerWidth());
        properties.putInt("shapeOldContainerHeight",
                EditorActivity.helperClass.getContainerHeight());
        properties.putInt("textMaxWidth", (int) max);
        properties.putString("textTextSize", String.valueOf(textSize));
        properties.putString("textRotation", String.valueOf(angle));
        return properties;
    }

    public float getBackground_addHorizontalL() {
        return background_addHorizontalL;
    }

    public float getBackground_addHorizontalR() {
        return background_addHorizontalR;
    }

    public float getBackground_addVerticalB() {
        return background_addVerticalB;
    }

    public float getBackground_addVerticalT() {
        return background_addVerticalT;
    }

    public int getBackground_border_radius() {
        return background_border_radius;
    }

    public int getBackground_color() {
        return background_color;
    }

    public boolean getBackground_enabled() {
        return isBackgroundEnabled;
    }


    public GradientMaker.GradientFill getBackground_usedGradient() {
        return background_usedGradient;
    }

    public int getBackground_usedType() {
        return background_fill_type;
    }

    /**
     * Handle radius is 45% of the smaller text dimension, capped at bigBallRadius: 200×30 text
     * gives 13.5, so 13 when the cap is larger.
     */
    public int getBigRadius() {
        return (int) Math.min(Math.min((float) textHeight, (float) textWidth) * 0.45f, bigBallRadius);
    }

    public float getBlur() {
        return textDraw.getmBlur();
    }

    public boolean getBold() {
        return ISBold;
    }

    /**
     * The style and colour getters return copies; getFonts returns the live intervals.
     */
    public spansIntervals getBolds() {
        return textDraw.boldIds.copy();
    }

    /**
     * Unrotated box in parent coordinates; rotation and perspective are not reflected.
     */
    public RectF getBoundsRect() {
        return new RectF(getX(), getY(), getX() + (float) textWidth, getY() + (float) textHeight);
    }

    public spansIntervals getColors() {
        return textDraw.colorIds.copy();
    }

    public int getCurve() {
        return textDraw.curveDegree;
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

    public int getFill_type() {
        return fill_type;
    }

    /**
     * Writes the last set position and current size into the record as raw pixel strings, the form
     * applyEditData reads back.
     */
    public TextStickInfo getFinalStickInfo() {
        textStickInfo.setTxtXPos(String.valueOf(mShapeX));
        textStickInfo.setTxtYPos(String.valueOf(mShapeY));
        textStickInfo.setTextSize(String.valueOf(getTextSize()));
        return textStickInfo;
    }

    public spansIntervals getFonts() {
        return textDraw.fontsIds;
    }

    public GradientMaker.GradientFill getGradientFill() {
        return usedGradient;
    }

    public int getInPaddingLeft() {
        return textDraw.inPaddingLeft;
    }

    public int getInPaddingRight() {
        return textDraw.inPaddingRight;
    }

    public int getInnerColor() {
        return textDraw.inner_color;
    }

    public int getInnerDx() {
        return (int) textDraw.inner_dx;
    }

    public int getInnerDy() {
        return (int) textDraw.inner_dy;
    }

    public boolean getInnerEnabled() {
        return textDraw.inner_enabled;
    }

    public int getInnerRadius() {
        return (int) textDraw.inner_r;
    }

    public boolean getItalic() {
        return ISItalic;
    }

    public spansIntervals getItalics() {
        return textDraw.italicIds.copy();
    }

    public int getLetterSpacing() {
        return textDraw.getLetterSpace();
    }

    public int getLineSpacing() {
        return textDraw.spacing;
    }

    /**
     * Uses the last font interval. An empty typeface path gives the default typeface and any other
     * path is loaded from the file system; no intervals gives null.
     */
    public Typeface getMainFont() {
        interval mainInterval = textDraw.fontsIds.getLastAttr();
        if (mainInterval != null) {
            if (mainInterval.getFont().getTypeface().equals("")) {
                return Typeface.DEFAULT;
            } else {
                return Typeface.createFromFile(mainInterval.getFont().getTypeface());
            }
        } else {
            return null;
        }
    }

    public boolean getOuterGlowEnabled() {
        return outer_glow_enabled;
    }

    public int getOuterShadowColor() {
        return outer_shadow_color;
    }

    public boolean getOuterShadowEnabled() {
        return outer_shadow_enabled;
    }

    public int getOuter_shadow_dx() {
        return outer_shadow_dx;
    }

    public int getOuter_shadow_dy() {
        return outer_shadow_dy;
    }

    public float getOuter_shadow_radius() {
        return outer_shadow_radius;
    }

    public int getReflection() {
        return reflection_dy;
    }

    public int getReflectionOpacity() {
        return reflectionOpacity;
    }

    public float getRenderScaleF() {
        if (renderMode) {
            return renderScaleF;
        } else {
            return 1;
        }
    }

    public int getShadow_3d_color() {
        return shadow_3d_color;
    }

    public int getShadow_3d_expand() {
        return shadow_3d_expand;
    }

    public int getShadow_3d_radius() {
        return shadow_3d_radius;
    }

    public int getShadow_3d_transparency() {
        return shadow_3d_transparency;
    }

    public int getStrokeColor() {
        return textDraw.strokeColor;
    }

    public boolean getStrokeEnabled() {
        return textDraw.stroke_enabled;
    }

    public int getStrokeFillType() {
        return textDraw.strokeFillType;
    }

    public GradientMaker.GradientFill getStrokeGradient() {
        return textDraw.strokeGradient;
    }

    public int getStrokeRadius() {
        return (int) textDraw.strokeWidth;
    }

    public int getTextAlign() {
        return textDraw.getGravity();
    }

    public boolean getTextJustify() {
        return textDraw.isJustifyAlign();
    }

    public int getTextOpacity() {
        return textOpacity;
    }

    public int getTextRotationX() {
        return textRotationX;
    }

    public int getTextRotationY() {
        return textRotationY;
    }

    public float getTextSize() {
        return textDraw.userTextSize;
    }

    public TextStickInfo getTextStickInfo() {
        return textStickInfo;
    }


    public int getTextureScale() {
        return textureScale;
    }

    /**
     * Returns a copy so callers cannot change the source that onDraw checks and loads from.
     */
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

    public boolean getUnderline() {
        return ISUnders;
    }

    public spansIntervals getUnders() {
        return textDraw.underIds.copy();
    }

    public TextPaint getUsedTextPaint() {
        return textDraw.getPaint();
    }

    /**
     * Sets up the selection and handle paints and creates textDraw with the current text, passing
     * twice the larger container side. The text and typeface fields must already be set. mMatrix
     * and paint are created here for applyCamera and onDraw.
     */
    public void init(Context context) {
        paintSelected.setColor(Color.WHITE);
        paintSelected.setStyle(Paint.Style.STROKE);
        paintSelected.setColor(getResources().getColor(R.color.colorPrimary));
        paintSelected.setStrokeWidth(commonFuncs.dpToPx(2));
        paintSelectedBorder.setColor(Color.BLACK);
        paintSelectedBorder.setStyle(Paint.Style.STROKE);
        paintSelectedBorder.setStrokeWidth(commonFuncs.dpToPx(2));
        paintSelectedBg.setColor(Color.argb(40, 255, 255, 255));
        paintHandles.setColor(getResources().getColor(R.color.colorPrimary));
        paintHandlesBorder.setColor(getResources().getColor(R.color.colorPrimary));
        paintHandlesBorder.setStyle(Paint.Style.STROKE);
        paintHandlesBorder.setStrokeWidth(commonFuncs.dpToPx(1));
        paintHandlesHighlight.setColor(getResources().getColor(R.color.colorPrimary));
        paintHandleRotate.setColor(paintHandles.getColor());
        paintHandleRotate.setStyle(Paint.Style.STROKE);
        paintHandleRotate.setStrokeWidth(commonFuncs.dpToPx(3));
        paintHandleRotate.setStrokeJoin(Paint.Join.ROUND);
        paintHandleRotate.setStrokeCap(Paint.Cap.ROUND);
        paintHandleRotateBorder.set(paintHandleRotate);
        paintHandleRotateBorder.setStrokeWidth(commonFuncs.dpToPx(4));
        paintHandleRotateBorder.setColor(paintHandlesBorder.getColor());
        textDraw = new CustomTextView(context, text,
                2 * Math.max(EditorActivity.helperClass.getContainerHeight(),
                        EditorActivity.helperClass.getContainerWidth()));
        textDraw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (Global.isEmptyStr(typeface)) {
            textDraw.settextTypeface("");
        } else {
            textDraw.settextTypeface(typeface);
        }
        mMatrix = new Matrix();
        paint = new Paint();
    }

    /**
     * All invalidate overloads are suppressed while frozen, which together with requestLayout lets
     * bulk updates collapse into one redraw.
     */
    @Override
    public void invalidate() {
        if (frozen == false) {
            super.invalidate();
            invalidateParent();
        }
    }

    @Override
    public void invalidate(Rect rect) {
        if (frozen == false) {
            super.invalidate(rect);
            invalidateParent();
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (frozen == false) {
            super.invalidate(l, t, r, b);
            invalidateParent();
        }
    }

    public PointF invertVector(PointF vector) {
        return new PointF(vector.x * -1, vector.y * -1);
    }

    public boolean isEmbossEnabled() {
        return EmbossEnabled;
    }

    public boolean isEmbossIncludeStroke() {
        return EmbossIncludeStroke;
    }

    public boolean isFlipHor() {
        return flipHor;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isModify() {
        return isModify;
    }

    public boolean isNeverEdited() {
        return neverEdited;
    }

    /**
     * True only when all four corners of the layout box fall outside the container rectangle;
     * Rect.contains excludes the right and bottom edges. Returns false when the helper's safety
     * check fails.
     */
    public boolean isNotVisible() {
        if (EditorActivity.helperClass.safetyCheck() == false) {
            return false;
        }
        final Rect visible = new Rect(0, 0, EditorActivity.helperClass.getContainerWidth(),
                EditorActivity.helperClass.getContainerHeight());
        final Point topLeft = new Point(getLeft(), getTop());
        final Point bottomLeft = new Point(getLeft(), getBottom());
        final Point topRight = new Point(getRight(), getTop());
        final Point bottomRight = new Point(getRight(), getBottom());
        return (visible.contains(topLeft.x, topLeft.y) == false && visible.contains(
                bottomLeft.x, bottomLeft.y) == false && visible.contains(topRight.x,
                topRight.y) == false && visible.contains(bottomRight.x,
                bottomRight.y) == false);
    }


    public boolean isPerspectiveEnabled() {
        return perspectiveEnabled;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShadow_3d_enabled() {
        return shadow_3d_enabled;
    }

    public boolean isSpaceWords() {
        return textDraw.isWordSpacing();
    }

    public boolean isTextOpacityShadowInclude() {
        return textOpacityShadowInclude;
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

    /**
     * Rescales after a container size change using the snapshot from setTmpStickInfo. Size follows
     * the ratio on the shorter current side, and the old box and position are scaled per axis. The
     * new measured box is then centred on the scaled old one: old box 150 px wide after scaling
     * with new text 160 px wide moves x left by 5.
     */
    public void mResize() {
        if (!mTmpStickInfo.getTxtWidth().equals("") && !mTmpStickInfo.getTxtHeight().equals("")) {
            float mNewTextSize = 0;
            if (EditorActivity.helperClass.getWidth()
                    < EditorActivity.helperClass.getHeight()) {
                mNewTextSize = (Float.parseFloat(mTmpStickInfo.getTextSize()) * EditorActivity
                        .helperClass.getWidth()) / ((float) EditorActivity.helperClass.getmPreWidth());

            } else {
                mNewTextSize = (Float.parseFloat(mTmpStickInfo.getTextSize()) * EditorActivity
                        .helperClass.getHeight()) / ((float) EditorActivity.helperClass.getmPreHeight());

            }
            setTextSize(mNewTextSize);
            setText(returnText(), false);
            float txtW = (EditorActivity.helperClass.getWidth() * Float.parseFloat(
                    mTmpStickInfo.getTxtWidth())) / EditorActivity.helperClass.getmPreWidth();
            float txtH = (EditorActivity.helperClass.getHeight() * Float.parseFloat(
                    mTmpStickInfo.getTxtHeight())) / EditorActivity.helperClass.getmPreHeight();

            float textX = (EditorActivity.helperClass.getWidth() * Float.parseFloat(
                    mTmpStickInfo.getTxtXPos())) / EditorActivity.helperClass.getmPreWidth();
            float textY = (EditorActivity.helperClass.getHeight() * Float.parseFloat(
                    mTmpStickInfo.getTxtYPos()))
                    / EditorActivity.helperClass.getmPreHeight();

            // keep the text centered on its previous box
            if (txtW > textWidth) {
                textX = textX + ((txtW - textWidth) / 2);

            } else {
                textX = textX - ((textWidth - txtW) / 2);

            }
            if (txtH > textHeight) {
                textY = textY + ((txtH - textHeight) / 2);
            } else {
                textY = textY - ((textHeight - txtH) / 2);

            }
            setXData(textX);
            setYData(textY);
            UnFreezeFullRedraw();
        }
    }

    /**
     * Renders the sticker. When needed it rebuilds cached bitmaps for the face, 3D depth, outer
     * shadow, ground shadow and reflections. It then composes them in order: ground shadow, depth
     * layers, shadows, reflection and face, followed by the selection frame and handles. Saves are
     * balanced so the camera level opened early is closed just before the frame is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Canvas usageCanvas = canvas;
        // Bitmap.createBitmap rejects zero sizes, so the box is kept at least 1×1.
        if (textWidth <= 0) {
            textWidth = 1;
        }
        if (textHeight <= 0) {
            textHeight = 1;
        }
        viewCenter.set(((float) textWidth) * 0.5f, ((float) textHeight) * 0.5f);
        int threeD_3d_cam_depth = Math.max(1, commonFuncs.dpToPxInt(threeDDepth));
        updateHandlePos();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);

        // textDraw is laid out at the measured size plus its right padding before it draws into
        // the caches.
        textDraw.layout(0, 0, textDraw.getPaddingRight() + textWidth, textHeight);
        usageCanvas.save();
        // Maps the box corners onto the normalised perspective points: on a 200×100 box, point2 at
        // (0.8, 0.1) moves the top-right corner to (160, 10).
        if (perspectiveEnabled && tempDisablePerspective == false) {
            Matrix matrix = new Matrix();
            int tempW = textWidth;
            int tempH = textHeight;
            float f[] = new float[]{0, 0, tempW, 0, tempW, tempH, 0, tempH};
            float p[] = new float[]{tempW * perspectivePoint1.x, tempH * perspectivePoint1.y, tempW * perspectivePoint2.x, tempH * perspectivePoint2.y, tempW * perspectivePoint3.x, tempH * perspectivePoint3.y, tempW * perspectivePoint4.x, tempH * perspectivePoint4.y};
            matrix.setPolyToPoly(f, 0, p, 0, 4);
            usageCanvas.concat(matrix);
        }
        // mCam rotates the face; mCam3d applies the same rotation pushed back by the extrusion
        // depth, for the background and the start of the depth stack.
        Camera mCam = new Camera();
        mCam.rotateY(clipAngle(textRotationY));
        mCam.rotateX(clipAngle(textRotationX));
        Camera mCam3d = new Camera();
        mCam3d.rotateY(clipAngle(textRotationY));
        mCam3d.rotateX(clipAngle(textRotationX));
        mCam3d.translate(0, 0, (float) threeD_3d_cam_depth);
        // This level holds mCam for the face; draw3dShadow and the perspective depth branch pop
        // and reopen it, and it is closed near the end of onDraw.
        usageCanvas.save();
        applyCamera(usageCanvas, mCam);

        textDraw.setmBlur(getBlur());
        // An opaque background colour, or a gradient without alpha, takes the text opacity; a
        // translucent colour keeps its own alpha. In 3D mode it is drawn with the depth camera so
        // it sits behind the extrusion.
        if (isBackgroundEnabled) {
            Paint bg_p = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg_p.setDither(true);
            bg_p.setStyle(Paint.Style.FILL);
            RectF drawRect = new RectF(-background_addHorizontalL, -background_addVerticalT,
                    ((float) textWidth) + background_addHorizontalR,
                    ((float) textHeight) + background_addVerticalB);
            if (background_fill_type == FILL_TYPE_COLOR) {
                bg_p.setColor(background_color);
                if (Color.alpha(background_color) == 255) {
                    applyAlphaToPaint(bg_p);
                }
            } else if (background_fill_type == FILL_TYPE_GRADIENT) {
                bg_p.setShader(background_usedGradient.getShader(drawRect));
                if (background_usedGradient.hasAlpha() == false) {
                    applyAlphaToPaint(bg_p);
                }
            }
            if (threeDEnabled) {
                usageCanvas.restore();
                usageCanvas.save();
                applyCamera(usageCanvas, mCam3d);
            }
            usageCanvas.drawRoundRect(drawRect, (float) background_border_radius,
                    (float) background_border_radius, bg_p);
            if (threeDEnabled) {
                usageCanvas.restore();
                usageCanvas.save();
                applyCamera(usageCanvas, mCam);
            }
        }
        // The texture is loaded lazily on first draw. With textureMaintainAspect set, the shader
        // is stretched separately on each axis to fill the box; otherwise it uses the smaller
        // factor uniformly and tiles with REPEAT. textureScale then zooms the result.
        if (textureSrc.checkValid() && textureBmb == null) {
            loadTexture();
        }
        if (textureBmb != null && textureSrc.checkValid()) {
            BitmapShader imageShader = new BitmapShader(textureBmb, Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            Matrix sizeMatrix = new Matrix();
            float scaleF1 = ((float) textWidth) / ((float) textureBmb.getWidth());
            float scaleF2 = ((float) textHeight) / ((float) textureBmb.getHeight());
            if (textureMaintainAspect) {
                sizeMatrix.preScale(scaleF1, scaleF2);
            } else {
                sizeMatrix.preScale(Math.min(scaleF1, scaleF2), Math.min(scaleF1, scaleF2));
            }
            float userScaleF = ((float) textureScale) / 10f;
            sizeMatrix.postScale(userScaleF, userScaleF);
            imageShader.setLocalMatrix(sizeMatrix);
            textDraw.setTextureShader(imageShader);
        } else {
            textDraw.setTextureShader(null);
        }

        // rebuild the cached bitmaps (skipped while dragging the whole text)
        if (need_redraw && dragID != DRAG_ID_WHOLE || renderMode) {
            // Cache dimensions include the render scale: a 200×100 box at scale 2 gives 400×200.
            bitmap_cache = Bitmap.createBitmap((int) (((float) textWidth) * getRenderScaleF()), (int) (((float) textHeight) * getRenderScaleF()), Bitmap.Config.ARGB_8888);
            tmpCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            tmpCanvas.setBitmap(bitmap_cache);
            tmpCanvas.save();
            tmpCanvas.scale(getRenderScaleF(), getRenderScaleF());
            RectF bounds = new RectF(0, 0, textWidth, textHeight);
            // Horizontal flip mirrors around the box centre, so position does not change.
            tmpCanvas.scale(flipHor ? -1 : 1, 1, bounds.centerX(), bounds.centerY());
            paint.setFilterBitmap(true);
            paint.setDither(true);
            textDraw.setMaskFilter(getCurrEmbossEffect());
            textDraw.setIncludeEmbossInStroke(isEmbossIncludeStroke());
            textDraw.gradient_bounds = null;
            // Colour spans would paint over the gradient shader, so they are removed before
            // drawing a gradient fill.
            if (fill_type == FILL_TYPE_GRADIENT) {
                textDraw.removeColorSpans();
            }
            textDraw.drawMaskListener = null;
            textDraw.draw(tmpCanvas);
            // Paddings are measured only when a later step needs them (gradient bounds,
            // reflection, ground shadow); otherwise the previous values stay.
            if (bitmap_cache != null) {
                if ((fill_type == FILL_TYPE_GRADIENT || (threeDEnabled && threeDDepthFillType == FILL_TYPE_GRADIENT))
                        || (textDraw.stroke_enabled && textDraw.strokeFillType
                        == FILL_TYPE_GRADIENT) || reflectionEnabled || shadow_3d_enabled) {
                    top_padding = getBitmapTopPadding(bitmap_cache);
                    bottom_padding = getBitmapBottomPadding(bitmap_cache);
                }
            }
            Rect bounds2 = new Rect(0, 0, textWidth, textHeight);
            if (bitmap_cache != null && ((fill_type == FILL_TYPE_GRADIENT || (threeDEnabled
                    && threeDDepthFillType == FILL_TYPE_GRADIENT)) || (textDraw.stroke_enabled
                    && textDraw.strokeFillType == FILL_TYPE_GRADIENT))) {
                // gradients span only the visible glyph area
                bounds2 = new Rect(textDraw.getPaddingLeft(), (int) (((float) top_padding)
                        / getRenderScaleF()), ((int) (((float) bitmap_cache.getWidth())
                        / getRenderScaleF())) - textDraw.getPaddingRight(),
                        (int) (((float) (bitmap_cache.getHeight() - bottom_padding))
                                / getRenderScaleF()));
                if ((fill_type == FILL_TYPE_GRADIENT) || textDraw
                        .strokeFillType == FILL_TYPE_GRADIENT) {
                    if (fill_type == FILL_TYPE_GRADIENT) {
                        textDraw.setBlack();
                        textDraw.getPaint().setShader(usedGradient.getShader(bounds2));
                    }

                    if (textDraw.strokeFillType == FILL_TYPE_GRADIENT) {
                        textDraw.gradient_bounds =
                                new Rect(bounds2.left, bounds2.top, bounds2.right, bounds2.bottom);
                    }
                    tmpCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    textDraw.draw(tmpCanvas);
                }
            }
            // Resets emboss-on-stroke so later draws, such as the depth pass, include the stroke
            // by default.
            textDraw.setIncludeEmbossInStroke(true);

            // An unbalanced restore throws IllegalStateException; it is swallowed so drawing
            // continues.
            try {
                tmpCanvas.restore();
            } catch (IllegalStateException e) {
            }
            // The depth cache redraws the text with the 3D lighting filter, optionally without
            // stroke, and optionally in a fixed depth colour or gradient instead of the face
            // styling. restoreTextStyle then undoes the overrides, and blurMask softens the edges.
            if (threeDEnabled) {
                bitmap_3d_cache = Bitmap.createBitmap((int) (((float) textWidth) * getRenderScaleF()), (int) (((float) textHeight) * getRenderScaleF()), Bitmap.Config.ARGB_8888);
                Canvas scaled_canvas = new Canvas(bitmap_3d_cache);
                scaled_canvas.scale(getRenderScaleF(), getRenderScaleF());
                scaled_canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                int backupColor = textDraw.getPaint().getColor();
                boolean strokeEnabled_backup = getStrokeEnabled();
                if (!threeDStokeInclude) {
                    textDraw.stroke_enabled = false;
                }
                textDraw.setMaskFilter(getCurr3DEmbossEffect());
                if (!threeDDepthColorAutomatic) {
                    textDraw.removeColorSpans();
                    textDraw.setTextureShader(null);
                    if (threeDDepthFillType == FILL_TYPE_COLOR) {
                        textDraw.tmp_drawing3DDepth = true;
                        textDraw.getPaint().setShader(null);
                        textDraw.setTextColor(threeDDepthColorFill);
                        textDraw.getPaint().setColor(threeDDepthColorFill);
                    } else if (threeDDepthFillType == FILL_TYPE_GRADIENT) {
                        textDraw.getPaint().setShader(threeDDepthGradientFill.getShader(bounds2));
                    }
                }
                textDraw.draw(scaled_canvas);
                textDraw.tmp_drawing3DDepth = false;
                restoreTextStyle(backupColor, strokeEnabled_backup);
                bitmap_3d_cache = blurMask(bitmap_3d_cache);
            }
            textDraw.drawMaskListener = null;

            if (outer_shadow_enabled) {
                bitmap_shadow_outer = updateOuter_Shadow(bitmap_cache, getRenderScaleF());
            }
            // Ground-shadow width excludes the empty side columns: a 200 px box with 10 and 6
            // empty columns at scale 1 gives 184.
            if (shadow_3d_enabled) {
                left_padding = getBitmapLeftPadding(bitmap_cache);
                right_padding = getBitmapRightPadding(bitmap_cache);
                int mWidth = (int) (((float) textWidth) - (((float) (left_padding + right_padding)) / getRenderScaleF()));
                bitmap_shadow_3d = createShadow3d(mWidth, threeD_3d_cam_depth, getRenderScaleF());
            }
            // Reflections are mirrored copies of the face cache and, when enabled, of the outer
            // shadow.
            if (reflectionEnabled) {
                bitmap_cache_reflection = flipBitmap(bitmap_cache);
                if (outer_shadow_enabled) {
                    bitmap_shadow_outer_reflection = flipBitmap(bitmap_shadow_outer);
                }
            }
            textDraw.setMaskFilter(null);
            need_redraw = false;
        }

        if (shadow_3d_enabled) {
            draw3dShadow(usageCanvas, mCam, threeD_3d_cam_depth, getRenderScaleF());
        }

        // Depth layers are tinted black with alpha darken% × 220 (30 gives 66). Spacing is 1 /
        // quality pixels and the count is ceil(depth / spacing): 50 px at quality 2 gives 100
        // layers 0.5 px apart.
        if (threeDEnabled) {
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setDither(true);
            paint2.setFilterBitmap(true);
            applyAlphaToPaint(paint2);
            paint2.setColorFilter(new PorterDuffColorFilter(Color.argb((int) ((((float) threeDDepthDarken) / 100) * 220), 0, 0, 0), PorterDuff.Mode.SRC_ATOP));
            float layer_offset = 1.0f / ((float) Math.max(threeDQuality, 1));
            int layer_count = (int) Math.ceil(((float) threeD_3d_cam_depth) / layer_offset);
            Rect depthSrc = new Rect(0, 0, bitmap_3d_cache.getWidth(), bitmap_3d_cache.getHeight());
            Rect depthDst = new Rect(0, 0, textWidth, textHeight);
            if (threeDViewType == threeD_TYPE_PERSPECTIVE) {
                // Pops the face camera level opened earlier, so the outer shadow and the layers
                // use the depth camera instead.
                usageCanvas.restore();
                if (outer_shadow_enabled) {
                    usageCanvas.save();
                    applyCamera(usageCanvas, mCam3d);
                    Paint outer_shadow_p2 = new Paint();
                    outer_shadow_p2.setColorFilter(new PorterDuffColorFilter(solidColor(outer_shadow_color), PorterDuff.Mode.SRC_ATOP));
                    outer_shadow_p2.setFilterBitmap(true);
                    outer_shadow_p2.setDither(true);
                    outer_shadow_p2.setAlpha(Color.alpha(outer_shadow_color));
                    if (isTextOpacityShadowInclude()) {
                        applyAlphaToPaint(outer_shadow_p2);
                    }
                    usageCanvas.save();
                    usageCanvas.translate((float) outer_shadow_dx, (float) outer_shadow_dy);
                    Rect outer_shadow_s2 = new Rect(0, 0, bitmap_shadow_outer.getWidth(), bitmap_shadow_outer.getHeight());
                    Rect outer_shadow_d2 = new Rect(0 - outer_shadow_padding, 0 - outer_shadow_padding, outer_shadow_padding + textWidth, outer_shadow_padding + textHeight);
                    usageCanvas.drawBitmap(bitmap_shadow_outer, outer_shadow_s2, outer_shadow_d2, outer_shadow_p2);
                    usageCanvas.restore();
                    usageCanvas.restore();
                }

                // stack depth layers along the camera z axis
                for (int step2 = 0; true; step2++) {
                    usageCanvas.save();
                    if (step2 >= layer_count) {
                        break;
                    }
                    mCam3d.translate(0.0f, 0.0f, -1.0f * layer_offset);
                    applyCamera(usageCanvas, mCam3d);
                    usageCanvas.drawBitmap(bitmap_3d_cache, depthSrc, depthDst, paint2);
                    usageCanvas.restore();
                }
                applyCamera(usageCanvas, mCam);
            } else if (threeDViewType == threeD_TYPE_OBLIQUE) {
                usageCanvas.save();
                // Oblique offset: for angle 45 and depth 40 it is about (28.3, -28.3). The canvas
                // first jumps by the whole offset, then each layer steps back by offset /
                // layer_count, so the last layer sits at the face position.
                PointF dist = new PointF(((float) Math.cos(Math.toRadians((double) threeDObliqueAngle))) * ((float) threeD_3d_cam_depth), (((float) Math.sin(Math.toRadians((double) threeDObliqueAngle))) * -1.0f) * ((float) threeD_3d_cam_depth));
                PointF transform = invertVector(divideVector(dist, layer_count));
                usageCanvas.translate(dist.x, dist.y);
                if (outer_shadow_enabled) {
                    Paint outer_shadow_p3 = new Paint();
                    outer_shadow_p3.setColorFilter(new PorterDuffColorFilter(solidColor(outer_shadow_color), PorterDuff.Mode.SRC_ATOP));
                    outer_shadow_p3.setFilterBitmap(true);
                    outer_shadow_p3.setAlpha(Color.alpha(outer_shadow_color));
                    if (isTextOpacityShadowInclude()) {
                        applyAlphaToPaint(outer_shadow_p3);
                    }
                    outer_shadow_p3.setDither(true);
                    usageCanvas.save();
                    usageCanvas.translate((float) outer_shadow_dx, (float) outer_shadow_dy);
                    Rect outer_shadow_s3 = new Rect(0, 0, bitmap_shadow_outer.getWidth(), bitmap_shadow_outer.getHeight());
                    Rect outer_shadow_d3 = new Rect(0 - outer_shadow_padding, 0 - outer_shadow_padding, outer_shadow_padding + textWidth, outer_shadow_padding + textHeight);
                    usageCanvas.drawBitmap(bitmap_shadow_outer, outer_shadow_s3, outer_shadow_d3, outer_shadow_p3);
                    usageCanvas.restore();
                }

                for (int pos = 0; pos < layer_count; pos++) {
                    usageCanvas.translate(transform.x, transform.y);
                    usageCanvas.drawBitmap(bitmap_3d_cache, null, depthDst, paint2);
                }
                usageCanvas.restore();
            }
        }

        // Without 3D, the outer-shadow reflection is drawn first. The offset is (cache height - 2
        // × bottom padding) / scale + reflection_dy: with a 100-row cache, 10 empty bottom rows,
        // scale 1 and dy 0 it is 80, so the mirrored glyph bottom meets the original at y = 90.
        if (reflectionEnabled && !threeDEnabled) {
            usageCanvas.save();
            usageCanvas.translate(0, (((float) bitmap_cache.getHeight())
                    - (((float) bottom_padding) * 2)) / getRenderScaleF() + ((float) reflection_dy));
            if (outer_shadow_enabled) {
                Paint outer_shadow_p = new Paint();
                outer_shadow_p.setColorFilter(new PorterDuffColorFilter(solidColor(
                        outer_shadow_color), PorterDuff.Mode.SRC_ATOP));
                outer_shadow_p.setFilterBitmap(true);
                outer_shadow_p.setDither(true);
                outer_shadow_p.setAlpha(Color.alpha(outer_shadow_color));
                if (isTextOpacityShadowInclude()) {
                    applyAlphaToPaint(outer_shadow_p);
                }
                usageCanvas.save();
                usageCanvas.translate((float) outer_shadow_dx, (float) outer_shadow_dy);
                Rect outer_shadow_s = new Rect(0, 0, bitmap_shadow_outer.getWidth(),
                        bitmap_shadow_outer.getHeight());
                Rect outer_shadow_d = new Rect(0 - outer_shadow_padding,
                        0 - outer_shadow_padding, outer_shadow_padding + textWidth,
                        outer_shadow_padding + textHeight);
                usageCanvas.drawBitmap(bitmap_shadow_outer_reflection, outer_shadow_s,
                        outer_shadow_d, outer_shadow_p);
                usageCanvas.restore();
            }
            usageCanvas.restore();
        }
        // Clears state left on the shared paint by earlier passes before drawing shadow,
        // reflection and face.
        paint.setColorFilter(null);
        paint.setXfermode(null);
        paint.setFilterBitmap(true);
        // The outer shadow is tinted with the opaque form of its colour, uses that colour's own
        // alpha, is offset by dx/dy and is stretched over the box grown by outer_shadow_padding.
        if (outer_shadow_enabled && !threeDEnabled) {
            Paint outer_shadow_p3 = new Paint();
            PorterDuffColorFilter colorFilter2 =
                    new PorterDuffColorFilter(solidColor(outer_shadow_color),
                            PorterDuff.Mode.SRC_ATOP);
            outer_shadow_p3.setColorFilter(colorFilter2);
            outer_shadow_p3.setAlpha(Color.alpha(outer_shadow_color));
            outer_shadow_p3.setFilterBitmap(true);
            outer_shadow_p3.setDither(true);
            if (isTextOpacityShadowInclude()) {
                applyAlphaToPaint(outer_shadow_p3);
            }
            usageCanvas.save();
            usageCanvas.translate((float) outer_shadow_dx, (float) outer_shadow_dy);
            Rect outer_shadow_s3 = new Rect(0, 0, bitmap_shadow_outer.getWidth(),
                    bitmap_shadow_outer.getHeight());
            Rect outer_shadow_d3 = new Rect(0 - outer_shadow_padding, 0 - outer_shadow_padding,
                    outer_shadow_padding + textWidth, outer_shadow_padding + textHeight);
            usageCanvas.drawBitmap(bitmap_shadow_outer, outer_shadow_s3, outer_shadow_d3,
                    outer_shadow_p3);
            usageCanvas.restore();
        }
        if (reflectionEnabled) {
            usageCanvas.save();
            usageCanvas.translate(0, (((float) bitmap_cache.getHeight())
                    - (((float) bottom_padding) * 2)) / getRenderScaleF() + ((float) reflection_dy));
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // reflectionOpacity is used directly as a 0..255 alpha.
            paint.setAlpha(reflectionOpacity);
            usageCanvas.drawBitmap(bitmap_cache_reflection,
                    new Rect(0, 0, bitmap_cache.getWidth(), bitmap_cache.getHeight()),
                    new Rect(0, 0, textWidth, textHeight), paint);
            usageCanvas.restore();
        }
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
        applyAlphaToPaint(paint);
        usageCanvas.drawBitmap(bitmap_cache, null, new Rect(0, 0, textWidth, textHeight), paint);
        resetAlphaToPaint(paint);
        usageCanvas.restore();
        // The frame and handles are drawn after the camera level is closed, so they follow the
        // perspective warp but not 3D rotation.
        if (isSelected && renderMode == false) {
            usageCanvas.drawRect(0, 0, textWidth, textHeight, paintSelected);
        }
        drawHandles(usageCanvas);
    }

    /**
     * Size always comes from textDraw's unconstrained measurement, and the measure specs are
     * ignored; the pivot is centred so setRotation turns around the middle.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textDraw.measure(0, 0);
        textWidth = textDraw.getMeasuredWidth();
        textHeight = textDraw.getMeasuredHeight();
        setMeasuredDimension(textWidth, textHeight);
        setPivotX(((float) textWidth) / 2f);
        setPivotY(((float) textHeight) / 2f);
    }

    @Override
    public void postInvalidate() {
        if (frozen == false) {
            super.postInvalidate();
        }
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        if (frozen == false) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    /**
     * Keeps the relative position when the container resizes: x 100 in an old width of 500 becomes
     * 200 in a new width of 1000. Zero old dimensions count as unchanged, and zero new ones skip
     * the update.
     */
    public void rearrange(int w, int h, int oldW, int oldH) {
        if (!(h == 0 || w == 0)) {
            int oldWidth = oldW != 0 ? oldW : w;
            int oldHeight = oldH != 0 ? oldH : h;
            float mGetX = getX();
            float mGetY = getY();
            mGetX = (mGetX / ((float) oldWidth)) * ((float) w);
            mGetY = (mGetY / ((float) oldHeight)) * ((float) h);
            setXData(mGetX);
            setYData(mGetY);
        }
    }

    public void relativeScale(float scale) {
        setTextSize(getTextSize() * scale);
    }


    public void removeTexture() {
        textureBmb = null;
        textureSrc = new ImageSource();
        fullRedraw();
    }

    @Override
    public void requestLayout() {
        if (frozen == false) {
            super.requestLayout();
        }
    }

    public void restorePerspectivePoints() {
        perspectivePoint1.set(0, 0);
        perspectivePoint2.set(1, 0);
        perspectivePoint3.set(1, 1);
        perspectivePoint4.set(0, 1);
        invalidate();
    }

    /**
     * The 2D rotation is reapplied only if it was suppressed, which puts the stored angle back on
     * the view.
     */
    public void restoreRotations() {
        tempDisable3DRots = false;
        tempDisablePerspective = false;
        if (tempDisableRot) {
            tempDisableRot = false;
            rotateText(angle);
        }
        invalidate();
    }

    public String returnText() {
        return textDraw.returnActualText();
    }

    /**
     * Prefers the record's font family and falls back to the text view's typeface name.
     */
    public String returnTypeface() {
        if (textStickInfo.getFontFamily() != null) {
            return textStickInfo.getFontFamily();
        } else {
            return textDraw.getTypefacee();
        }

    }

    public void rotate3d(int textRotationX, int textRotationY) {
        this.textRotationX = textRotationX;
        this.textRotationY = textRotationY;
        fullRedraw();
    }

    /**
     * Stores the normalised, optionally snapped angle in angle and in the record, while the view
     * gets 0 when tempDisableRot is set. The intermediate assignments end with angle holding the
     * real value.
     */
    public void rotateText(float rotation, boolean snap) {
        int normalized = commonFuncs.normalizeAngle(rotation);
        angle = normalized;
        if (snap) {
            normalized = snapAngle(normalized);
        }
        angle = normalized;
        // view rotation is suppressed while rotations are temporarily disabled
        int applied = tempDisableRot ? 0 : normalized;
        angle = applied;
        setRotation(applied);
        angle = normalized;
        textStickInfo.setTxtRotation(String.valueOf(normalized));
    }

    public void rotateText(int rotation) {
        rotateText((float) rotation, false);
    }

    /**
     * Writes every property under the keys applyBundle reads. It also stores a parallel
     * TextStickInfo in a one-element list under textStickerInfo, which applyBundle adopts as its
     * record. Position goes into the bundle as truncated ints and into the record as float
     * strings.
     */
    public Bundle saveToBundle() {
        String val = "1";
        TextStickInfo info = new TextStickInfo();
        Bundle properties = new Bundle();
        properties.putString("textReference", reference);
        properties.putInt("shapeX", (int) getX());
        info.setTxtXPos(String.valueOf(getX()));
        properties.putInt("shapeY", (int) getY());
        info.setTxtYPos(String.valueOf(getY()));
        properties.putInt("shapeOldContainerWidth", EditorActivity.helperClass.getContainerWidth());
        properties.putInt("shapeOldContainerHeight",
                EditorActivity.helperClass.getContainerHeight());
        properties.putInt("textMaxWidth", (int) textDraw.userMaxWidth);
        info.setTxtWidth(String.valueOf(textDraw.userMaxWidth));
        properties.putString("textTextSize", String.valueOf(textStickInfo.getTextSize()));
        info.setTextSize(String.valueOf(textStickInfo.getTextSize()));
        properties.putString("textRotation", String.valueOf(angle));
        info.setTxtRotation(String.valueOf(angle));
        properties.putBoolean("objectLocked", locked);
        String lockUnlock = "0";
        if (locked) {
            lockUnlock = "1";
        }
        info.setLockUnlock(lockUnlock);
        properties.putString("textTextString", returnText());
        info.setText(returnText());
        properties.putBundle("textFont", fontIntervalsToBundle(textDraw.fontsIds));
        properties.putString("textTextFont", textStickInfo.getTxtface());
        info.setTxtface(textStickInfo.getTxtface());
        properties.putBundle("textBold",
                styleIntervalsToBundle(textDraw.boldIds));
        properties.putBundle("textItalic",
                styleIntervalsToBundle(textDraw.italicIds));
        properties.putBundle("textUnder",
                styleIntervalsToBundle(textDraw.underIds));
        properties.putInt("textAlignment", getTextAlign());
        info.setAlignment(String.valueOf(getTextAlign()));
        properties.putInt("textLetterSpacing", getLetterSpacing());
        info.setLetterSpacing(String.valueOf(getLetterSpacing()));
        properties.putBoolean("tLSWrds", textDraw.isWordSpacing());
        properties.putBoolean("textJustify", getTextJustify());
        properties.putInt("textLineSpacing", getLineSpacing());
        info.setVerticalSpacing(String.valueOf(getLineSpacing()));
        properties.putBoolean("textBgEnabled", getBackground_enabled());
        properties.putInt("textBgColor", background_color);
        properties.putString("textBgGradientV2", background_usedGradient.convertToStringV2());
        properties.putInt("textBgFillType", background_fill_type);
        properties.putInt("textBgPaddingLeft", (int) background_addHorizontalL);
        properties.putInt("textBgPaddingRight", (int) background_addHorizontalR);
        properties.putInt("textBgPaddingTop", (int) background_addVerticalT);
        properties.putInt("textBgPaddingBottom", (int) background_addVerticalB);
        properties.putInt("textBgBorderRadius", background_border_radius);
        properties.putBoolean("textStrokeEnabled", getStrokeEnabled());
        info.setStroke_enabled(getStrokeEnabled());
        properties.putString("textStrokeWidth", String.valueOf(textDraw.strokeWidth));
        info.setStrokeWidth(textDraw.strokeWidth);
        properties.putInt("textStrokeColor", getStrokeColor());
        info.setStrokeColor(getStrokeColor());
        properties.putInt("textStrokeFillType", getStrokeFillType());
        properties.putString("textStrokeGradientV2", null);
        properties.putBoolean("textInnerEnabled", getInnerEnabled());
        properties.putString("textInnerRadius", String.valueOf(textDraw.inner_r));
        properties.putInt("textInnerColor", getInnerColor());
        properties.putString("textInnerDx", String.valueOf(textDraw.inner_dx));
        properties.putString("textInnerDy", String.valueOf(textDraw.inner_dy));
        properties.putBoolean("textOuterEnabled", getOuterShadowEnabled());
        info.setOuter_shadow_enabled(getOuterShadowEnabled());
        properties.putBoolean("textOuterGlowEnabled", getOuterGlowEnabled());
        info.setOuter_glow_enabled(getOuterGlowEnabled());
        properties.putString("textOuterRadius", String.valueOf(outer_shadow_radius));
        info.setOuter_shadow_radius(outer_shadow_radius);
        properties.putInt("textOuterColor", getOuterShadowColor());
        info.setOuter_shadow_color(getOuterShadowColor());
        properties.putInt("textOuterDx", outer_shadow_dx);
        info.setOuter_shadow_dx(outer_shadow_dx);
        properties.putInt("textOuterDy", outer_shadow_dy);
        info.setOuter_shadow_dy(outer_shadow_dy);
        properties.putInt("textOuterPadding", outer_shadow_padding);
        info.setOuter_shadow_padding(outer_shadow_padding);

        properties.putInt("textRotationX", textRotationX);
        properties.putInt("textRotationY", textRotationY);
        properties.putBundle("textTextColor",
                colorIntervalsToBundle(textDraw.colorIds));
        info.setTxtColor(textStickInfo.getTxtColor());
        properties.putFloat("textBlur", textDraw.getmBlur());
        info.setmBlur(textDraw.getmBlur());
        properties.putBoolean("textEmbossEnabled", isEmbossEnabled());
        properties.putInt("textEmbossLightAngle", getEmbossLightAngle());
        properties.putInt("textEmbossIntensity", getEmbossIntensity());
        properties.putInt("textEmbossAmbient", getEmbossAmbient());
        properties.putInt("textEmbossHardness", getEmbossHardness());
        properties.putInt("textEmbossBevel", getEmbossBevel());
        properties.putBoolean("textEmbossIncludeStroke", isEmbossIncludeStroke());
        properties.putBoolean("textThreeDEnabled", isThreeDEnabled());
        properties.putInt("textThreeDViewType", getThreeDViewType());
        properties.putInt("textThreeDDepth", getThreeDDepth());
        properties.putInt("textThreeDDepthFillType", getThreeDDepthFillType());
        properties.putInt("textThreeDDepthColorFill", getThreeDDepthColorFill());
        properties.putString("textThreeDDepthGradientFillV2",
                getThreeDDepthGradientFill().convertToStringV2());
        properties.putBoolean("textThreeDDepthColorAutomatic", isThreeDDepthColorAutomatic());
        properties.putInt("textThreeDDepthDarken", getThreeDDepthDarken());
        properties.putBoolean("textThreeDStokeInclude", isThreeDStokeInclude());
        properties.putInt("textThreeDObAn", getThreeDObliqueAngle());
        properties.putBoolean("textThreeDLightingEnabled", isThreeDLightingEnabled());
        properties.putInt("textThreeDLightingIntensity", getThreeDLightingIntensity());
        properties.putInt("textThreeDLightingShadow", getThreeDLightingShadow());
        properties.putInt("textThreeDLightingSpecularHardness",
                getThreeDLightingSpecularHardness());
        properties.putInt("textOpacity", getTextOpacity());

        properties.putBoolean("textOpacityShadowInclude", isTextOpacityShadowInclude());
        properties.putBoolean("textThreeDShadowEnabled", isShadow_3d_enabled());
        info.setShadow_3d_enabled(isShadow_3d_enabled());
        properties.putInt("textThreeDShadowColor", getShadow_3d_color());
        info.setShadow_3d_color(getShadow_3d_color());
        properties.putInt("textThreeDShadowTransparency", getShadow_3d_transparency());
        info.setShadow_3d_transparency(getShadow_3d_transparency());
        properties.putInt("textThreeDShadowBlur", getShadow_3d_radius());
        info.setShadow_3d_radius(getShadow_3d_radius());
        properties.putInt("textThreeDShadowExpand", getShadow_3d_expand());
        info.setShadow_3d_expand(getShadow_3d_expand());
        properties.putBoolean("textPerEn", isPerspectiveEnabled());
        // Perspective points are stored as ints scaled by floatPrecision, so 0.5 becomes 500.
        properties.putInt("textPerP1X", (int) (perspectivePoint1.x * floatPrecision));
        properties.putInt("textPerP2X", (int) (perspectivePoint2.x * floatPrecision));
        properties.putInt("textPerP3X", (int) (perspectivePoint3.x * floatPrecision));
        properties.putInt("textPerP4X", (int) (perspectivePoint4.x * floatPrecision));
        properties.putInt("textPerP1Y", (int) (perspectivePoint1.y * floatPrecision));
        properties.putInt("textPerP2Y", (int) (perspectivePoint2.y * floatPrecision));
        properties.putInt("textPerP3Y", (int) (perspectivePoint3.y * floatPrecision));
        properties.putInt("textPerP4Y", (int) (perspectivePoint4.y * floatPrecision));
        properties.putString("textTextGradientV2", usedGradient.convertToStringV2());
        properties.putInt("textTextFillType", fill_type);
        properties.putInt("textTextCurve", getCurve());
        info.setCurveDegree(getCurve());
        properties.putBoolean("textReflectionEnabled", reflectionEnabled);
        info.setReflectionEnabled(reflectionEnabled);
        properties.putInt("textReflectionOffset", reflection_dy);
        info.setReflection_dy(reflection_dy);
        properties.putInt("textReflectionOpacity", reflectionOpacity);
        info.setReflectionOpacity(reflectionOpacity);
        properties.putBoolean("shapeflip", flipHor);
        info.setFlipHor(flipHor);
        properties.putBoolean("textTextureImageSrcV2", true);
        properties.putBundle("textTextureImageSrc", textureSrc.toBundle());
        properties.putBundle("textTextureImageCropInfo", CropInfo
                .makeBundle(texturePortion,
                textureInRot,
                false,
                textureFlipH,
                textureFlipV));
        properties.putBoolean("textTextureMaintainAspect", isTextureMaintainAspect());
        properties.putInt("textTextureScale", getTextureScale());
        properties.putInt("ZpG28v", getInPaddingLeft());
        properties.putInt("deNYb4", getInPaddingRight());

        // All-caps is stored as "1" or "0"; the record's bold, italic, underline and font-style
        // fields use the same encoding below.
        String val2 = "0";
        if (ISCAP) {
            val2 = "1";
        }
        properties.putString("TEXT_CAPALL", val2);
        if (ISBold) {
            val = "1";
        } else {
            val = "0";
        }
        info.setBold(val);
        if (ISItalic) {
            val = "1";
        } else {
            val = "0";
        }
        info.setItalic(val);
        if (ISUnders) {
            val = "1";
        } else {
            val = "0";
        }
        info.setUnderline(val);
        if (ISCAP) {
            val = "1";
        } else {
            val = "0";
        }
        info.setFontstyle(val);

        ArrayList<TextStickInfo> list = new ArrayList<TextStickInfo>();
        list.add(info);
        properties.putSerializable("textStickerInfo", list);
        return properties;
    }

    /**
     * Requests selection through the listener only; isSelected changes later via toggleSelect.
     */
    public void selectMe() {
        if (SelectListener != null && !isSelected) {
            SelectListener.onEvent_SelectText(assigned_id);
        }
    }

    public void set3dDepth(int threeDDepth, int threeDDepthDarken, int threeDQuality, boolean threeDStokeInclude) {
        this.threeDDepth = threeDDepth;
        this.threeDDepthDarken = threeDDepthDarken;
        this.threeDQuality = threeDQuality;
        this.threeDStokeInclude = threeDStokeInclude;
        fullRedraw();
    }

    public void set3dDepthColor(int threeDDepthFillType, int threeDDepthColorFill,
                                GradientMaker.GradientFill threeDDepthGradientFill, boolean threeDDepthColorAutomatic) {
        this.threeDDepthFillType = threeDDepthFillType;
        this.threeDDepthColorFill = threeDDepthColorFill;
        this.threeDDepthGradientFill = threeDDepthGradientFill;
        this.threeDDepthColorAutomatic = threeDDepthColorAutomatic;
        fullRedraw();
    }

    public void set3dEnabled(boolean threeDEnabled) {
        this.threeDEnabled = threeDEnabled;
        fullRedraw();
    }

    public void set3dLighting(boolean threeDLightingEnabled, int EmbossLightAngle, int threeDLightingIntensity, int threeDLightingShadow, int threeDLightingSpecularHardness) {
        this.threeDLightingEnabled = threeDLightingEnabled;
        this.EmbossLightAngle = EmbossLightAngle;
        this.threeDLightingIntensity = threeDLightingIntensity;
        this.threeDLightingShadow = threeDLightingShadow;
        this.threeDLightingSpecularHardness = threeDLightingSpecularHardness;
        fullRedraw();
    }

    public void set3dObliqueAngle(int threeDObliqueAngle) {
        this.threeDObliqueAngle = threeDObliqueAngle;
        fullRedraw();
    }

    public void set3dViewType(int threeDViewType) {
        this.threeDViewType = threeDViewType;
        fullRedraw();
    }

    /**
     * Adds bold to the range, then relayouts and redraws, since bold can change glyph widths.
     */
    public void setBold(int n_start, int n_end) {
        ISBold = true;
        textStickInfo.setBold("1");
        textDraw.setBoldToSelection(n_start, n_end);
        textDraw.textUpdated();
        requestLayout();
        fullRedraw();
    }

    /**
     * Replaces the bold ranges without layout or redraw; callers such as applyBundle redraw later.
     * A null argument is ignored.
     */
    public void setBolds(spansIntervals bIds) {
        if (bIds != null) {
            textDraw.boldIds = bIds;
        }
    }

    public void setColorFill(int n_colorCode) {
        setColorFill(n_colorCode, 0, textDraw.getTextLength());
    }

    /**
     * Switches to flat colour for the range and stores the colour as a decimal integer string, the
     * form applyEditData and applyBundle parse when the value does not start with "#".
     */
    public void setColorFill(int n_colorCode, int n_start, int n_end) {
        fill_type = FILL_TYPE_COLOR;
        textDraw.getPaint().setShader(null);
        textStickInfo.setTxtColor(String.valueOf(n_colorCode));
        textDraw.setColorToSelection(n_colorCode, n_start, n_end);
        textDraw.invalidate();
        fullRedraw();
    }

    /**
     * Replaces all colour ranges and drops any gradient shader; a null argument leaves fill type
     * and colours untouched.
     */
    public void setColors(spansIntervals cIds) {
        if (cIds != null) {
            fill_type = FILL_TYPE_COLOR;
            textDraw.getPaint().setShader(null);
            textDraw.colorIds = cIds;
        }
    }

    /**
     * Degree 0 means straight text. The record takes textDraw.curveDegree after the call, so it
     * stores whatever value the text view kept.
     */
    public void setCurve(int degree) {
        isCurved = (degree != 0);
        textStickInfo.setCurved(isCurved);
        textDraw.setCurve(degree);
        int xz = textDraw.curveDegree;
        textStickInfo.setCurveDegree(xz);
        fullRedraw();
        requestLayout();
    }

    public void setEmboss(boolean enabled, int emboss_angle, int emboss_intensity, int emboss_ambient, int emboss_highlight_hardness, int emboss_highlight_size) {
        EmbossEnabled = enabled;
        EmbossLightAngle = emboss_angle;
        EmbossIntensity = emboss_intensity;
        EmbossAmbient = emboss_ambient;
        EmbossHardness = emboss_highlight_hardness;
        EmbossBevel = emboss_highlight_size;
        fullRedraw();
    }

    public void setEmbossIncludeStroke(boolean b) {
        EmbossIncludeStroke = b;
        fullRedraw();
    }

    public void setFill_type(int fill_type) {
        this.fill_type = fill_type;
    }

    /**
     * Fills the given record from this sticker's record, except position and size, which come from
     * live state; returns the same object.
     */
    public TextStickInfo setFinalStickerInfo(TextStickInfo textStickInfo) {
        textStickInfo.setTxtXPos(String.valueOf(mShapeX));
        textStickInfo.setTxtYPos(String.valueOf(mShapeY));
        textStickInfo.setTextSize(String.valueOf(getTextSize()));
        textStickInfo.setText(this.textStickInfo.getText());
        textStickInfo.setFontFamily(this.textStickInfo.getFontFamily());
        textStickInfo.setTxtColor(this.textStickInfo.getTxtColor());
        textStickInfo.setTxtWidth(this.textStickInfo.getTxtWidth());
        textStickInfo.setTxtHeight(this.textStickInfo.getTxtHeight());
        textStickInfo.setTxtRotation(this.textStickInfo.getTxtRotation());
        textStickInfo.setAlignment(this.textStickInfo.getAlignment());
        textStickInfo.setFontstyle(this.textStickInfo.getFontstyle());
        textStickInfo.setBold(this.textStickInfo.getBold());
        textStickInfo.setItalic(this.textStickInfo.getItalic());
        textStickInfo.setStrick(this.textStickInfo.getStrick());
        textStickInfo.setUnderline(this.textStickInfo.getUnderline());
        textStickInfo.setLockUnlock(this.textStickInfo.getLockUnlock());
        textStickInfo.setOpacity(this.textStickInfo.getOpacity());
        textStickInfo.setShadowProgress(this.textStickInfo.getShadowProgress());
        textStickInfo.setShadowColor(this.textStickInfo.getShadowColor());
        textStickInfo.setLetterSpacing(this.textStickInfo.getLetterSpacing());
        textStickInfo.setVerticalSpacing(this.textStickInfo.getVerticalSpacing());
        textStickInfo.setTxtOrder(this.textStickInfo.getTxtOrder());
        textStickInfo.setTextId(this.textStickInfo.getTextId());
        textStickInfo.setmBlur(this.textStickInfo.getmBlur());
        textStickInfo.setStrokeColor(this.textStickInfo.getStrokeColor());
        textStickInfo.setStrokeFillType(this.textStickInfo.getStrokeFillType());
        textStickInfo.setStrokeGradient(this.textStickInfo.getStrokeGradient());
        textStickInfo.setStrokeWidth(this.textStickInfo.getStrokeWidth());
        textStickInfo.setStroke_enabled(this.textStickInfo.isStroke_enabled());
        textStickInfo.setOuter_glow_enabled(this.textStickInfo.isOuter_glow_enabled());
        textStickInfo.setOuter_shadow_color(this.textStickInfo.getOuter_shadow_color());
        textStickInfo.setOuter_shadow_dx(this.textStickInfo.getOuter_shadow_dx());
        textStickInfo.setOuter_shadow_dy(this.textStickInfo.getOuter_shadow_dy());
        textStickInfo.setOuter_shadow_enabled(this.textStickInfo.getOuter_shadow_enabled());
        textStickInfo.setOuter_shadow_padding(this.textStickInfo.getOuter_shadow_padding());
        textStickInfo.setOuter_shadow_radius(this.textStickInfo.getOuter_shadow_radius());
        textStickInfo.setShadow_3d_color(this.textStickInfo.getShadow_3d_color());
        textStickInfo.setShadow_3d_enabled(this.textStickInfo.isShadow_3d_enabled());
        textStickInfo.setShadow_3d_expand(this.textStickInfo.getShadow_3d_expand());
        textStickInfo.setShadow_3d_radius(this.textStickInfo.getShadow_3d_radius());
        textStickInfo.setShadow_3d_transparency(this.textStickInfo.getShadow_3d_transparency());
        textStickInfo.setTxtface(this.textStickInfo.getTxtface());
        textStickInfo.setReflectionEnabled(this.textStickInfo.isReflectionEnabled());
        textStickInfo.setReflection_dy(this.textStickInfo.getReflection_dy());
        textStickInfo.setReflectionOpacity(this.textStickInfo.getReflectionOpacity());
        textStickInfo.setCurved(this.textStickInfo.isCurved());
        textStickInfo.setCurveDegree(this.textStickInfo.getCurveDegree());
        textStickInfo.setFlipHor(this.textStickInfo.isFlipHor());
        textStickInfo.setSpansintervals(this.textStickInfo.getSpansintervals());
        return textStickInfo;
    }

    public void setFlipHor(boolean flipHor) {
        this.flipHor = flipHor;
        textStickInfo.setFlipHor(flipHor);
        fullRedraw();
    }

    public void setFontPath(String fontPath) {
        textStickInfo.setFontFamily(fontPath);
    }

    public void setFonts(spansIntervals fIds) {
        if (fIds != null) {
            textDraw.fontsIds = fIds;
        }
    }

    /**
     * Stores a copy so later edits to the caller's gradient do not change this sticker.
     */
    public void setGradientFill(GradientMaker.GradientFill textGradient) {
        fill_type = FILL_TYPE_GRADIENT;
        usedGradient = textGradient != null ? textGradient.copy() : null;
        fullRedraw();
    }

    /**
     * Notifies textContainer with this sticker's reference before storing the flag.
     */
    public void setISEDIT(boolean ISEDIT) {
        textContainer.updateFlag(reference);
        this.ISEDIT = ISEDIT;
    }

    public void setInPadding(int inPaddingLeft, int inPaddingRight) {
        textDraw.inPaddingLeft = inPaddingLeft;
        textDraw.inPaddingRight = inPaddingRight;
        textDraw.updatePaddings();
        fullRedraw();
        requestLayout();
    }

    public void setInnerShadow(boolean enabled, float radius, float dx, float dy, int color) {
        hasInnerShadow = enabled;
        textDraw.setInnerShadow(enabled, radius, dx, dy, color);
        fullRedraw();
    }

    public void setItalic(int n_start, int n_end) {
        ISItalic = true;
        textStickInfo.setItalic("1");
        textDraw.setItalicToSelection(n_start, n_end);
        textDraw.textUpdated();
        requestLayout();
        fullRedraw();
    }

    public void setItalics(spansIntervals iIds) {
        if (iIds != null) {
            textDraw.italicIds = iIds;
        }
    }

    public void setJustify(boolean val) {
        textDraw.setJustifyAlign(val);
        requestLayout();
        fullRedraw();
    }

    public void setLayersListener(OnTextNotifyLayers layersListener) {
        this.layersListener = layersListener;
    }

    public void setLetterSpacing(int letterSpacing) {
        textDraw.setTextLetterSpace(letterSpacing);
        textStickInfo.setLetterSpacing(String.valueOf(letterSpacing));
        fullRedraw();
        requestLayout();
    }

    /**
     * The value is in tenths: 25 passes 2.5 as the first argument to setLineSpacing, with
     * multiplier 1. The raw value is kept in textDraw.spacing for getLineSpacing and saving.
     */
    public void setLineSpacing(int spacing) {
        textDraw.setLineSpacing(spacing / 10f, 1);
        textStickInfo.setVerticalSpacing(String.valueOf(spacing / 10f));
        textDraw.spacing = spacing;
        requestLayout();
        fullRedraw();
    }

    /**
     * Redraws only when the lock differs from the value previously stored in the record.
     */
    public void setLocked(boolean bl) {
        boolean oldValue = textStickInfo.getLockUnlock().equalsIgnoreCase("1");
        locked = bl;
        String lockUnlock = "0";
        if (locked) {
            lockUnlock = "1";
        }
        textStickInfo.setLockUnlock(lockUnlock);
        if (oldValue != locked) {
            invalidate();
        }
    }

    /**
     * A width of 0 or less removes the limit: userMaxWidth becomes -1 and the record stores
     * Integer.MAX_VALUE as a float string. Otherwise the width is at least the sum of the
     * horizontal paddings, so 5 with 10 + 10 padding becomes 20.
     */
    public void setMax(float n_maxWidth) {
        textDraw.userMaxWidth = n_maxWidth;
        float max_fixed = n_maxWidth;
        if (n_maxWidth <= 0) {
            textDraw.userMaxWidth = -1;
            max_fixed = Integer.MAX_VALUE;
        } else {
            max_fixed = Math.max(n_maxWidth, textDraw.getPaddingRight()
                    + textDraw.getPaddingLeft());
        }
        textDraw.setMaxWidth((int) max_fixed);
        textStickInfo.setTxtWidth(String.valueOf(max_fixed));
        fullRedraw();
        requestLayout();
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    /**
     * Resets zoom and aspect for the new image and clears the loaded bitmap so onDraw reloads it.
     */
    public void setNewTextureSrc(ImageSource src, int inRot, RectF cropPortion,
                                 boolean flipH, boolean flipV) {
        textureSrc = src;
        textureInRot = inRot;
        texturePortion = cropPortion;
        textureFlipH = flipH;
        textureFlipV = flipV;
        textureScale = 10;
        textureMaintainAspect = false;
        textureBmb = null;
        fullRedraw();
    }

    @Deprecated
    public void setNewTextureSrc(String localfile_path) {
        if (localfile_path == null || localfile_path.isEmpty()) {
            textureSrc = new ImageSource();
        } else {
            textureSrc = new ImageSource(localfile_path);
        }
        textureBmb = null;
        fullRedraw();
    }

    /**
     * When disabled, only the enabled field changes; the other values and the record are left as
     * they were. Padding is twice the rounded-up radius: 7.3 gives 16, and radii under 1 give 0.
     */
    public void setOuterShadow(boolean isEnable, boolean isOuter_glow_enabled,
                               float outer_shadow_radius, int outer_shadow_dx, int outer_shadow_dy, int outer_shadow_color) {
        outer_shadow_enabled = isEnable;
        if (isEnable) {
            outer_glow_enabled = isOuter_glow_enabled;
            this.outer_shadow_radius = outer_shadow_radius;
            this.outer_shadow_color = outer_shadow_color;
            this.outer_shadow_dx = outer_shadow_dx;
            this.outer_shadow_dy = outer_shadow_dy;

            int padding_data = (int) (Math.ceil((double) outer_shadow_radius) * 2);
            if (outer_shadow_radius < 1) {
                padding_data = 0;
            }
            outer_shadow_padding = padding_data;
            textStickInfo.setOuter_shadow_color(this.outer_shadow_color);
            textStickInfo.setOuter_glow_enabled(outer_glow_enabled);
            textStickInfo.setOuter_shadow_dx(this.outer_shadow_dx);
            textStickInfo.setOuter_shadow_dy(this.outer_shadow_dy);
            textStickInfo.setOuter_shadow_enabled(outer_shadow_enabled);
            textStickInfo.setOuter_shadow_padding(outer_shadow_padding);
            textStickInfo.setOuter_shadow_radius(this.outer_shadow_radius);
        }
        fullRedraw();

    }

    public void setOuterShadowColor(int color) {
        outer_shadow_color = color;
        textStickInfo.setOuter_shadow_color(outer_shadow_color);
        invalidate();
    }

    public void setPerspectiveEnabled(boolean perspectiveEnabled) {
        this.perspectiveEnabled = perspectiveEnabled;
        invalidate();
    }

    public void setPerspectivePoints(PointF p1, PointF p2, PointF p3, PointF p4) {
        perspectivePoint1.set(p1.x, p1.y);
        perspectivePoint2.set(p2.x, p2.y);
        perspectivePoint3.set(p3.x, p3.y);
        perspectivePoint4.set(p4.x, p4.y);
        invalidate();
    }

    public void setReflection(boolean enabled, int dy) {
        reflectionEnabled = enabled;
        reflection_dy = dy;
        textStickInfo.setReflection_dy(reflection_dy);
        textStickInfo.setReflectionEnabled(reflectionEnabled);
        fullRedraw();
    }

    public void setReflectionOpacity(boolean enabled, int opacity) {
        reflectionEnabled = enabled;
        reflectionOpacity = opacity;
        textStickInfo.setReflectionEnabled(reflectionEnabled);
        textStickInfo.setReflectionOpacity(reflectionOpacity);
        fullRedraw();
    }

    /**
     * Drops the caches without changing the render mode.
     */
    public void setRenderMode() {
        unloadBitmaps();
    }

    /**
     * Caches are dropped so the next onDraw rebuilds them at the new resolution.
     */
    public void setRenderMode(boolean enabled, float scaleF) {
        renderMode = enabled;
        renderScaleF = scaleF;
        unloadBitmaps();
        need_redraw = true;
    }

    public void setShadow3d(boolean isEnable, int color, int trasparency, int radius, int expand) {
        shadow_3d_enabled = isEnable;
        shadow_3d_color = color;
        shadow_3d_transparency = trasparency;
        shadow_3d_radius = radius;
        shadow_3d_expand = expand;
        textStickInfo.setShadow_3d_color(shadow_3d_color);
        textStickInfo.setShadow_3d_enabled(shadow_3d_enabled);
        textStickInfo.setShadow_3d_transparency(shadow_3d_transparency);
        textStickInfo.setShadow_3d_radius(radius);
        textStickInfo.setShadow_3d_expand(shadow_3d_expand);
        fullRedraw();
    }

    public void setShadow_3d_color(int shadow_3d_color) {
        this.shadow_3d_color = shadow_3d_color;
        textStickInfo.setShadow_3d_color(shadow_3d_color);
        invalidate();
    }

    public void setShadow_3d_enabled(boolean shadow_3d_enabled) {
        this.shadow_3d_enabled = shadow_3d_enabled;
        textStickInfo.setShadow_3d_enabled(shadow_3d_enabled);
        fullRedrawUpdateParent();
    }

    public void setShadow_3d_expand(int shadow_3d_expand) {
        this.shadow_3d_expand = shadow_3d_expand;
        textStickInfo.setShadow_3d_expand(shadow_3d_expand);
        fullRedrawUpdateParent();
    }

    public void setShadow_3d_radius(int shadow_3d_radius) {
        this.shadow_3d_radius = shadow_3d_radius;
        textStickInfo.setShadow_3d_radius(shadow_3d_radius);
        fullRedrawUpdateParent();
    }

    public void setShadow_3d_transparency(int shadow_3d_transparency) {
        this.shadow_3d_transparency = shadow_3d_transparency;
        textStickInfo.setShadow_3d_transparency(shadow_3d_transparency);
        invalidate();
    }

    public void setSpaceWords(boolean val) {
        textDraw.setWordSpacing(val);
        fullRedraw();
        requestLayout();
    }

    public void setStroke(boolean isEnable, float width, int fillType,
                          int color, GradientMaker.GradientFill gradientFill) {
        textDraw.setStrokeFill(isEnable, width, fillType, color, gradientFill);
        textStickInfo.setStroke_enabled(isEnable);
        textStickInfo.setStrokeColor(color);
        textStickInfo.setStrokeWidth(width);
        textStickInfo.setStrokeFillType(fillType);
        textStickInfo.setStrokeGradient(gradientFill);
        requestLayout();
        fullRedraw();
    }

    /**
     * Also stores the text in the record; the three-argument overload does not.
     */
    public void setText(String text, boolean align_own_width_while_editing) {
        setText(text, align_own_width_while_editing, -1);
        textStickInfo.setText(text);
    }

    /**
     * Replaces the text, measures it and notifies the layers listener. prevLineCount counts
     * newlines in the old text, while currentLineCount is the old layout's line count, which also
     * includes soft wraps.
     */
    public void setText(String text, boolean align_own_width_while_editing, int cursorPos) {
        int prevLineCount = countLines(textDraw.returnActualText());
        int currentLineCount = textDraw.getLineCount();
        textDraw.updateText(text, cursorPos);
        neverEdited = false;
        // no manual line wrapping: drop the width limit
        if (currentLineCount == prevLineCount) {
            textDraw.userMaxWidth = -1;
            textDraw.setMaxWidth(Integer.MAX_VALUE);
        }
        textDraw.measure(0, 0);
        textWidth = textDraw.getMeasuredWidth();
        textHeight = textDraw.getMeasuredHeight();
        // Limits the width to the space left before the container's right edge: container 1000, x
        // 700 and text width 400 give a limit of 300.
        if (align_own_width_while_editing) {
            float distanceToRightContainerEdge = ((float) EditorActivity.helperClass
                    .getContainerWidth()) - getX();
            if (((float) textWidth) > distanceToRightContainerEdge) {
                textDraw.userMaxWidth = distanceToRightContainerEdge;
                textDraw.setMaxWidth((int) distanceToRightContainerEdge);
            }
        }
        if (layersListener != null) {
            layersListener.textChanged();
        }
        requestLayout();
        fullRedraw();
    }

    /**
     * Stores the gravity value as given, not the 1/2/other alignment codes the record loaders
     * read.
     */
    public void setTextAlign(int n_align) {
        textDraw.setGravity(n_align);
        textStickInfo.setAlignment(String.valueOf(n_align));
        requestLayout();
        fullRedraw();
    }

    public void setTextFont(spansIntervals fonts) {
        textDraw.setFonts(fonts);
        textStickInfo.setSpansintervals(fonts);
        requestLayout();
        fullRedraw();
    }

    /**
     * Opacity is applied through the paint at draw time, so invalidating is enough and the caches
     * are kept.
     */
    public void setTextOpacity(int val) {
        textOpacity = val;
        textStickInfo.setOpacity(String.valueOf(val));
        invalidate();
    }

    public void setTextOpacityShadowInclude(boolean textOpacityShadowInclude) {

        this.textOpacityShadowInclude = textOpacityShadowInclude;

        invalidate();
    }


    /**
     * Sizes of 0 or less become 1.
     */
    public void setTextSize(float size) {
        if (size <= 0) {
            size = 1;
        }

        textStickInfo.setTextSize(String.valueOf(size));
        textDraw.updateTextSize(size);

        requestLayout();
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

    /**
     * Both snapshot methods record the same fields: last set position, text size and measured box,
     * for mResize.
     */
    public void setTmpStickInfo() {
        mTmpStickInfo.setTxtXPos(String.valueOf(mShapeX));
        mTmpStickInfo.setTxtYPos(String.valueOf(mShapeY));
        mTmpStickInfo.setTextSize(String.valueOf(getTextSize()));
        mTmpStickInfo.setTxtWidth(String.valueOf(textWidth));
        mTmpStickInfo.setTxtHeight(String.valueOf(textHeight));
    }

    public void setTmpStickInfoForSize() {

        mTmpStickInfo.setTxtXPos(String.valueOf(mShapeX));
        mTmpStickInfo.setTxtYPos(String.valueOf(mShapeY));
        mTmpStickInfo.setTextSize(String.valueOf(getTextSize()));
        mTmpStickInfo.setTxtWidth(String.valueOf(textWidth));
        mTmpStickInfo.setTxtHeight(String.valueOf(textHeight));
    }

    public void setTouchEventListener(OnSelectEventListener listener) {
        SelectListener = listener;
    }

    /**
     * Keeps mShapeX/mShapeY equal to the value passed to setX/setY.
     */
    private void setXData(float n_x) {
        mShapeX = n_x;
        setX(n_x);
    }

    private void setYData(float n_y) {
        mShapeY = n_y;
        setY(n_y);
    }

    public void setUnderline(int n_start, int n_end) {
        ISUnders = true;
        textStickInfo.setUnderline("1");
        textDraw.setUnderToSelection(n_start, n_end);
        textDraw.textUpdated();
        requestLayout();
        fullRedraw();
    }

    public void setUnders(spansIntervals uIds) {
        if (uIds != null) {
            textDraw.underIds = uIds;
        }
    }

    public void setmBlur(float f) {
        textDraw.setmBlur(f);
        textStickInfo.setmBlur(f);
        requestLayout();
        fullRedraw();
    }

    public void settextTypeface(String textTypeface) {
        typeface = textTypeface;
        textDraw.settextTypeface(textTypeface);
        textStickInfo.setFontFamily(textTypeface);
    }

    /**
     * Drops the alpha channel: 0x80FF0000 becomes 0xFFFF0000. The shadow passes reapply the
     * colour's alpha through the paint instead.
     */
    public int solidColor(int color) {
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Writes start/end child bundles keyed interval1, interval2, …; the argument must not be null.
     */
    public Bundle styleIntervalsToBundle(spansIntervals colors) {
        Bundle bl = new Bundle();
        int current_index = 1;
        for (interval int1 : colors.getIntervals()) {
            Bundle current_bundle = new Bundle();
            current_bundle.putInt("textsIntervalsStart", int1.getStart());
            current_bundle.putInt("textsIntervalsEnd", int1.getEnd());
            bl.putBundle("interval" + current_index, current_bundle);
            current_index++;
        }
        return bl;
    }

    /**
     * Reapplying the rotation makes the view show 0 while keeping angle; clearing the flag here
     * does not reapply it, restoreRotations does.
     */
    public void tempDisableRotations(boolean rot, boolean rot3d, boolean rotPerspective) {
        tempDisablePerspective = rotPerspective;
        tempDisableRot = rot;
        tempDisable3DRots = rot3d;
        if (rot) {
            rotateText(angle);
        }
        invalidate();
    }

    /**
     * Notifies and redraws only when the selection actually changes.
     */
    public void toggleSelect(boolean val) {
        if (val != isSelected) {
            isSelected = val;
            if (layersListener != null) {
                layersListener.selectionChanged(isSelected);
            }
            invalidate();
        }
    }

    public void unhideTemp() {
        if (tmpHidden) {
            tmpHidden = false;
        }
    }

    /**
     * Only references are dropped and need_redraw is set, so the next draw rebuilds every cache.
     */
    public void unloadBitmaps() {
        textureBmb = null;
        bitmap_cache = null;
        bitmap_shadow_outer = null;
        bitmap_shadow_3d = null;
        bitmap_shadow_outer_reflection = null;
        bitmap_cache_reflection = null;
        bitmap_3d_cache = null;
        need_redraw = true;
    }

    /**
     * When disabled, only the flag changes and the previous settings are kept. The background is
     * drawn live in onDraw, so invalidate is enough.
     */
    public void updateBackground(boolean enable, int fillType, int color, GradientMaker.GradientFill gradient,
                                 float left, float right, float top, float bottom, int radius) {
        isBackgroundEnabled = enable;
        if (enable) {
            background_fill_type = fillType;
            background_usedGradient = gradient != null ? gradient.copy() : null;
            background_color = color;
            background_addHorizontalL = left;
            background_addHorizontalR = right;
            background_addVerticalT = top;
            background_addVerticalB = bottom;
            background_border_radius = radius;
        }
        invalidate();
    }

    /**
     * Builds the outer shadow or glow from the face cache. Radii under 1 return the source
     * unchanged. For a glow, the glyphs are padded and dilated by radius / 2 × scale, then blurred
     * by that amount; a plain shadow is blurred by radius × scale. The result is centred in a
     * bitmap grown by outer_shadow_padding: radius 8 at scale 1 gives 16 px per side.
     */
    public Bitmap updateOuter_Shadow(Bitmap src_bmp, float destH) {
        if (outer_shadow_radius < 1) {
            return src_bmp;
        }
        Bitmap blur_bmp = Bitmap.createBitmap((int) (((float) (textWidth + (outer_shadow_padding
                * 2))) * destH), (int) (((float) (textHeight + (outer_shadow_padding * 2))) * destH),
                Bitmap.Config.ARGB_8888);
        float dest3 = (outer_shadow_radius / 2) * destH;
        if (outer_glow_enabled) {
            // glow: grow the glyphs before blurring
            Bitmap dilated = addPadding(src_bmp, (int) dest3);
            dilate(dilated, (int) dest3);
            src_bmp = dilated;
        } else {
            dest3 = outer_shadow_radius * destH;
        }
        Bitmap shadow_mask = src_bmp.extractAlpha();
        Canvas tmpC = new Canvas(blur_bmp);
        Paint tmp_p = new Paint();
        tmp_p.setDither(true);
        tmp_p.setAntiAlias(true);
        tmp_p.setMaskFilter(new BlurMaskFilter(dest3, BlurMaskFilter.Blur.NORMAL));
        Rect r1 = new Rect(0, 0, shadow_mask.getWidth(), shadow_mask.getHeight());
        r1.offset((int) (((float) blur_bmp.getWidth()) / 2f - r1.exactCenterX()),
                (int) (((float) blur_bmp.getHeight()) / 2f - r1.exactCenterY()));
        tmpC.drawBitmap(shadow_mask, null, r1, tmp_p);
        return blur_bmp;
    }

    /**
     * Reapplies spans. Shrunk text needs a text update and relayout; otherwise a repaint of the
     * text view is enough.
     */
    public void updateSpans(boolean textShrinked) {
        textDraw.applySpans();
        if (!textShrinked) {
            textDraw.invalidate();
        } else {
            textDraw.textUpdated();
            requestLayout();
        }
        fullRedraw();
    }

    public void visibilityCheck() {
        if (isNotVisible()) {
            makeMeVisible();
        }
    }

    /**
     * Callbacks to the editor: double taps, selection requests with assigned_id, and geometry
     * changes carrying the full saveToBundle output and this sticker's reference.
     */
    public static interface OnSelectEventListener {
        public void onEvent_doubleTapText();

        public void onEvent_SelectText(int position);

        public void onEvent_TextGeometryChanged(Bundle properties, String source);
    }

    /**
     * selectionChanged comes from toggleSelect and textChanged from setText.
     */
    public static interface OnTextNotifyLayers {
        public void selectionChanged(boolean isSelected);

        public void textChanged();
    }
}
