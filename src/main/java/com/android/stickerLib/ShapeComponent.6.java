package com.android.stickerLib;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.android.models.subcat.StickerInfo;
import com.android.productcut.EditorActivity;
import com.android.stickerLib.shapes.BmpPathMasks;
import com.android.utils.Global;
import java.util.ArrayList;

/**
 * Draws one sticker. Its source bitmap and every effect layer are baked into an offscreen cache at
 * render scale. That cache is rebuilt only when need_redraw is set and no drag is active, and is
 * then composited onto the view canvas each frame.
 */
public class ShapeComponent extends AbstractComponent {
    public Rect absoluteRegion;
    public BmpPathMasks bmpMasks;
    public RectF bmpRegion;
    public RectF boundsToDraw;
    public ColorFilter currColorFilter;
    public boolean tempDisablePerspective;
    public boolean ISAPPLY = false;
    public boolean reflectionEnabled = false;
    public Bitmap bitmap_cache_reflection = null;
    public int top_padding = 0;
    public int reflection_dy = 0;
    public int reflectionOpacity = 0;
    public boolean EmbossEnabled = false;
    public int RotationX = 0;
    public int RotationY = 0;
    public Bitmap bitmap_shadow_3d = null;
    public int left_padding = 0;
    public int right_padding = 0;
    public boolean bezierMaskEnabled = false;
    public boolean bezierMaskIn = true;
    public ArrayList<Path> bezierMaskPath = null;
    public RectF bezierMaskRect = new RectF();
    public int bitmapInRotation = 0;
    public RectF bitmapPortion = new RectF(0f, 0f, 100f, 100f);
    public Bitmap bitmap_3d_cache = null;
    public Bitmap bitmap_cache = null;
    public Bitmap bitmap_emboss = null;
    public Bitmap bitmap_inner_shadow = null;
    public Bitmap bitmap_shadow = null;
    public Bitmap bitmap_stroke = null;
    public boolean circularCrop = false;
    public int colorOverlayColor = -65536;
    public boolean colorOverlayEnabled = false;
    public int colorOverlayFillType = 1;
    public GradientMaker.GradientFill colorOverlayGradient = new GradientMaker.GradientFill();
    public PointF viewCenter = new PointF();
    public int bottom_padding = 0;
    public int dragID = -1;
    public boolean flipHor = false;
    public boolean flipVer = false;
    public float height_f;
    public boolean hidden;
    public boolean isSelected;
    public boolean need_redraw;
    public Paint paint;
    public Paint paintSelectedBorder;
    public boolean perspectiveEnabled;
    public PointF perspectivePoint1;
    public PointF perspectivePoint2;
    public PointF perspectivePoint3;
    public PointF perspectivePoint4;
    public int removeColorBlur;
    public boolean removeColorEnabled;
    public boolean renderMode;
    public float renderScaleF;
    public int shadow_color;
    public int shadow_dx;
    public int shadow_dy;
    public Boolean shadow_enabled;
    public int shadow_inner_color;
    public Boolean shadow_inner_enabled;
    public int shadow_padding;
    public int shapeOpacity;
    public int strokeColor;
    public boolean strokeEnabled;
    public int strokeRadius;
    public Bitmap textureBmb;
    public boolean textureMaintainAspect;
    public int textureScale;
    public ImageSource textureSrc;
    public int threeDDepth;
    public int threeDDepthDarken;
    public boolean threeDEnabled;
    public int threeDObliqueAngle;
    public int threeDQuality;
    public boolean threeDStokeInclude;
    public int threeDViewType;
    public Canvas tmpCanvas;
    public float width_f;
    public boolean shadow_3d_enabled;
    public int mBlurRaius;
    public StickerInfo stickerInfo;
    public boolean ISZeroBLur;
    public Bitmap mCopyBtm;
    public Bitmap currBitmap;

    @Override
    public void onDraw(Canvas canvas) {
        updateHandlePos();
        // Depth is clamped to at least 1 px, so camera2 is always offset and the extrusion loop
        // below always runs at least once.
        int depth_px = Math.max(1, commonFuncs.dpToPxInt(threeDDepth));
        RectF bounds = new RectF(0f, 0f, width_f, height_f);
        canvas.save();
        viewCenter.set(width_f * 0.5f, height_f * 0.5f);

        // The perspective points are fractions of the view size, mapped from the four corners in
        // order. A point of (1, 0) keeps the top-right corner at (width, 0).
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
        // step by step, so it is left near z = 0 when draw3dShadow receives it.
        camera2.translate(0, 0, depth_px);

        canvas.save();

        applyCamera(canvas, camera);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#000000"));

        // The source is reloaded only when it was dropped, e.g. after renderMode cleared it at the
        // end of a previous rebuild.
        if (need_redraw && (currBitmap == null)) {
            loadResources();
        }
        if (validImage(currBitmap)) {
            // During a drag (dragID != -1) the stale cache is reused and need_redraw stays true,
            // so the rebuild happens once the drag ends.
            if (need_redraw && dragID == -1) {
                // The cache is sized in render pixels, while tmpCanvas is scaled so drawing uses
                // view units. A 200-unit width at render scale 2 gives a 400 px wide cache.
                bitmap_cache = Bitmap.createBitmap(
                        (int) (getRenderScaleF() * width_f),
                        (int) (height_f * getRenderScaleF()), Bitmap.Config.ARGB_8888);

                tmpCanvas = new Canvas();
                tmpCanvas.setBitmap(bitmap_cache);

                tmpCanvas.save();
                tmpCanvas.scale(getRenderScaleF(), getRenderScaleF());

                paint.setFilterBitmap(true);
                paint.setDither(true);
                boundsToDraw = new RectF(0, 0, width_f, height_f);
                RectF portion = bitmapPortion;
                bmpRegion = rotateRect(boundsToDraw, bitmapInRotation);
                // bitmapPortion is in percent (0..100) of the source. The default (0,0,100,100)
                // selects the whole bitmap.
                absoluteRegion = absolutePortion(bitmapPortion, currBitmap.getWidth(), currBitmap.getHeight());

                tmpCanvas.save();
                // Flip and rotation both pivot on the view center. This save is popped before the
                // bezier mask, so that mask is not flipped or rotated.
                tmpCanvas.scale(flipHor ? -1 : 1, flipVer ? -1 : 1, boundsToDraw.centerX(), boundsToDraw.centerY());
                tmpCanvas.rotate(bitmapInRotation, boundsToDraw.centerX(), boundsToDraw.centerY());
                paint.setColorFilter(currColorFilter);

                // mCopyBtm holds the unblurred source, so blur is taken from it when present. When
                // it is null, currBitmap itself is blurred and replaced.
                if (ISAPPLY) {
                    if (mBlurRaius > 0) {
                        Bitmap bb;
                        if (mCopyBtm == null) {
                            if (ISAPPLY) {
                                bb = getBluBitmap(currBitmap);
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
                // The filter is cleared so later strokes and reflections drawn with paint are not
                // tinted.
                paint.setColorFilter(null);

                // clears the masked-out areas
                Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
                // CLEAR turns covered pixels fully transparent, whatever the paint color.
                pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                if (circularCrop) {
                    Path path = getOvalPath(rotateRect(boundsToDraw, bitmapInRotation));
                    tmpCanvas.drawPath(path, pt);
                }
                if (bmpMasks != null) {
                    tmpCanvas.save();
                    tmpCanvas.translate(bmpRegion.left, bmpRegion.top);
                    // Masks are in full-bitmap space. This rescales them onto the cropped portion.
                    // With portion left 25 and width 50, masks are scaled by 2 and shifted left by
                    // a quarter of the region.
                    tmpCanvas.scale(100f / portion.width(), 100f / portion.height());
                    tmpCanvas.translate(-portion.left / 100f * bmpRegion.width(), -portion.top / 100f * bmpRegion.height());
                    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    maskPaint.setStyle(Paint.Style.STROKE);
                    ImageEraseView.drawMasks(tmpCanvas, maskPaint, bmpMasks, bmpRegion, null);
                    tmpCanvas.restore();
                }

                tmpCanvas.restore();

                if (bezierMaskEnabled) {
                    if (bezierMaskPath == null) {
                        recreateBezierMaskPath();
                    }
                    // isValidRect guards the division by the mask rect's width and height.
                    if (bezierMaskPath != null && commonFuncs.isValidRect(bezierMaskRect)) {
                        tmpCanvas.save();
                        tmpCanvas.scale(width_f / bezierMaskRect.width(), height_f / bezierMaskRect.height());
                        tmpCanvas.translate(-bezierMaskRect.left, -bezierMaskRect.top);
                        // In mode, each path's area is cleared. Otherwise everything inside the
                        // rect but outside the paths is cleared.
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

                // This pops the render-scale save, so tmpCanvas now draws in raw cache pixels, as
                // the overlay bounds below assume. restore throws IllegalStateException when saves
                // and restores do not match.
                try {
                    tmpCanvas.restore();

                } catch (IllegalStateException e) {
                    e.printStackTrace();

                }

                // In renderMode the source is released once cached. The next rebuild loads it
                // again.
                if (renderMode) {
                    currBitmap = null;
                }

                if (textureSrc.checkValid() && textureBmb == null) {
                    loadTexture();
                }
                if (textureBmb != null && textureSrc.checkValid()) {
                    tmpCanvas.setBitmap(null);
                    tmpCanvas = new Canvas();
                    // The shape's alpha is redrawn through the texture shader, so the texture
                    // shows only where the shape is opaque.
                    Bitmap alpha = bitmap_cache.extractAlpha();
                    BitmapShader shader = new BitmapShader(textureBmb, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    Matrix mat = new Matrix();
                    float r = Math.min(
                            (float) width_f / (float) textureBmb.getWidth(),
                            (float) height_f / (float) textureBmb.getHeight()
                    );
                    float r_x = (float) width_f / (float) textureBmb.getWidth();
                    float r_y = (float) height_f / (float) textureBmb.getHeight();


                    // When true, x and y scale separately so one tile spans exactly the view. When
                    // false, a uniform min ratio is used. For a 200x100 view and a 50x50 texture:
                    // r_x 4, r_y 2, r 2.
                    if (textureMaintainAspect)
                        mat.preScale(r_x, r_y);
                    else
                        mat.preScale(r, r);

                    // textureScale is in tenths, so 10 keeps the tile size and 20 doubles it. It
                    // is multiplied by renderScaleF because the cache is in render pixels.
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
                    MakeTransparent(bitmap_cache);
                    if (removeColorBlur != 0) {
                        // Blur radius is in view units, so it is converted to cache pixels.
                        bitmap_cache = blurMask(bitmap_cache, (int) (removeColorBlur * getRenderScaleF()));
                    }
                }

                // Background stickers ("1") get no stroke bitmap. Their stroke is drawn later as a
                // rectangle.
                if (!stickerInfo.getIsBg().equalsIgnoreCase("1")) {
                    if (getStrokeEnabled()) {
                        bitmap_stroke = updateStroke(bitmap_cache, getRenderScaleF());
                    }
                }
                // shadow_enabled is a Boolean, so unboxing throws if it is null. The same holds
                // for shadow_inner_enabled.
                if (shadow_enabled) {
                    Bitmap src_shadow;
                    // When a stroke exists the shadow is cast from it, so the outline also throws
                    // a shadow.
                    if (getStrokeEnabled() && bitmap_stroke != null) {
                        src_shadow = bitmap_stroke;
                    } else {
                        src_shadow = bitmap_cache;
                    }
                    bitmap_shadow = updateShadow(src_shadow, getRenderScaleF());
                }

                // The shadow is computed before the overlay, but the inner shadow, emboss and 3D
                // layers below see the tinted cache.
                if (colorOverlayEnabled) {
                    Paint colorOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    Rect bounds2 = new Rect(0, 0, bitmap_cache.getWidth(), bitmap_cache.getHeight());
                    // 1 = solid color, 2 = gradient
                    if (colorOverlayFillType == 1) {
                        colorOverlayPaint.setColor(colorOverlayColor);
                    } else if (colorOverlayFillType == 2) {
                        colorOverlayPaint.setShader(colorOverlayGradient.getShader(bounds2));
                    }
                    // SRC_ATOP paints only where the cache already has alpha, so transparent areas
                    // stay clear. Fill types other than 1 or 2 use the paint's default color.
                    colorOverlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    tmpCanvas.drawRect(bounds2, colorOverlayPaint);
                }

                if (shadow_inner_enabled) {
                    bitmap_inner_shadow = updateInnerShadow(bitmap_cache, getRenderScaleF());
                }

                if (EmbossEnabled) {
                    bitmap_emboss = EmbossImage(bitmap_cache, getRenderScaleF(), false);
                }

                if (bitmap_cache != null && (reflectionEnabled || shadow_3d_enabled)) {
                    // Paddings are measured from the cache, so they are in render pixels.
                    top_padding = getBitmapTopPadding(bitmap_cache);
                    bottom_padding = getBitmapBottomPadding(bitmap_cache);
                }

                if (shadow_3d_enabled) {
                    left_padding = getBitmapLeftPadding(bitmap_cache);
                    right_padding = getBitmapRightPadding(bitmap_cache);
                    // Paddings are divided back to view units. A 200-unit width at scale 2 with
                    // paddings 20 + 20 gives 180.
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
                    // solidColor with SRC_ATOP recolors the shadow bitmap. Its opacity comes only
                    // from shadow_color's alpha.
                    shadow_paint.setColorFilter(new PorterDuffColorFilter(solidColor(shadow_color), PorterDuff.Mode.SRC_ATOP));
                    shadow_paint.setAlpha(Color.alpha(shadow_color));
                    if (isShapeOpacityShadowInclude()) {
                        applyAlphaToPaint(shadow_paint);
                    }

                    shadow_paint.setFilterBitmap(true);
                    shadow_paint.setDither(true);
                    shadow_paint.setAntiAlias(true);
                    // With 3D on, the shadow sits behind the extrusion: pushed back by depth for
                    // type 1, or offset along the oblique vector for type 3. At 0° and depth 10
                    // the offset is (10, 0); at 90° it is (0, -10).
                    if (threeDEnabled) {
                        canvas.restore();
                        canvas.save();
                        if (threeDViewType == 1)
                            applyCamera(canvas, camera2);
                        else if (threeDViewType == 3) {
                            PointF dir = new PointF(
                                    (float) Math.cos(Math.toRadians(threeDObliqueAngle)) * depth_px,
                                    (float) Math.sin(Math.toRadians(threeDObliqueAngle)) * -1 * depth_px  //minus " * -1 " because canvas y is upside down
                            );
                            canvas.translate(dir.x, dir.y);
                        }
                    }

                    canvas.save();
                    canvas.translate(shadow_dx, shadow_dy);
                    // The shadow bitmap carries a margin for blur spill, plus the stroke width
                    // when a stroke is on. The destination grows by the same amount so the two
                    // line up.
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

                    // Darken 0..100 maps to alpha 0..220, so 50 gives 110.
                    int color = Color.argb((int) (threeDDepthDarken / 100f * 220f), 0, 0, 0);
                    applyAlphaToPaint(shadow_paint);
                    shadow_paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

                    // Layers are spaced 1/quality px apart. Depth 10 at quality 3 gives a step of
                    // about 0.33 and about 30 layers.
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
                    if (strokeEnabled) {
                        src_stroke = new Rect(new Rect(0, 0, bitmap_stroke.getWidth(), bitmap_stroke.getHeight()));
                        dist_stroke = new RectF(-strokeRadius, -strokeRadius, width_f + strokeRadius, height_f + strokeRadius);
                    }
                    if (threeDViewType == 1) {
                        // The rotation save is dropped so each layer applies camera2 alone. Layers
                        // move toward the viewer and are painted back to front.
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
                    } else if (threeDViewType == 3) {
                        canvas.save();
                        PointF p0 = new PointF(
                                (float) Math.cos(Math.toRadians(threeDObliqueAngle)) * depth_px,
                                (float) Math.sin(Math.toRadians(threeDObliqueAngle)) * -1 * depth_px       //minus " * -1 " because canvas y is upside down
                        );
                        // Layers start at the full oblique offset and step back by 1/stepCount of
                        // it. The last layer lands directly under the face drawn next.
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
                    draw3dShadow(canvas, camera2, depth_px, getRenderScaleF());
                }

                if (reflectionEnabled) {
                    bitmap_cache_reflection = flipBitmap(bitmap_cache);
                    canvas.save();
                    // The mirror sits below the visible content: cache height minus twice the
                    // bottom padding, in view units, plus reflection_dy.
                    canvas.translate(0, (bitmap_cache.getHeight() - bottom_padding * 2) / getRenderScaleF() + reflection_dy);
                    paint.setFilterBitmap(true);
                    paint.setDither(true);
                    paint.setAlpha(reflectionOpacity);
                    Rect d = new Rect(0, 0, bitmap_cache.getWidth(), bitmap_cache.getHeight());
                    canvas.drawBitmap(bitmap_cache_reflection, d, new Rect(0, 0, (int) width_f, (int) height_f), paint);
                    canvas.restore();

                }

                if (!stickerInfo.getIsBg().equalsIgnoreCase("1")) {
                    if (strokeEnabled && dragID != 0 && dragID != 3 && dragID != 2) {
                        Paint stroke_paint = new Paint();
                        // At full opacity the stroke uses only its own color's alpha. Otherwise
                        // the shape opacity is applied.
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

                // The draw filter clears anti-alias and bitmap filtering on later draws to this
                // canvas.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Paint paint2 = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint2.setFilterBitmap(true);
                paint2.setDither(true);
                paint2.setAntiAlias(true);
                applyAlphaToPaint(paint2);

                Rect src = null;
                RectF dest = new RectF(0, 0, width_f, height_f);
                // A null source rect scales the whole bitmap into the view bounds.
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
                        // The rectangle is inset by strokeRadius, so the 2*strokeRadius line ends
                        // flush with the bounds. Radius 5 gives a 10 px line, inset 5.
                        canvas.drawRect(new Rect(strokeRadius * 2 / 2, strokeRadius * 2 / 2,
                                (int) (width_f - strokeRadius * 2 / 2),
                                (int) (height_f - strokeRadius * 2 / 2)), stroke_paint);
                    }
                }

            }
        } else if (!hidden) {
            // Shown when no valid bitmap is available: a red box with a white X.
            Paint paintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintRed.setColor(Color.parseColor("#f44336"));
            canvas.drawRect(bounds, paintRed);
            paintRed.setColor(Color.WHITE);
            paintRed.setStrokeWidth(3f);
            canvas.drawLine(width_f * 0.3f, height_f * 0.3f, width_f * 0.7f, height_f * 0.7f, paintRed);
            canvas.drawLine(width_f * 0.3f, height_f * 0.7f, width_f * 0.7f, height_f * 0.3f, paintRed);

        }
        canvas.restore();

        // By now the camera rotation is popped, so the border and handles follow only the
        // perspective mapping.
        if (isSelected && !renderMode && !hidden) {
            canvas.drawRect(0, 0, width_f, height_f, paintSelectedBorder);
            drawHandles(canvas);
        }
    }
}
