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
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import com.android.models.subcat.StickerInfo;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.stickerLib.shapes.customBezier;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressWarnings({"SuspiciousNameCombination", "unused"})
public class ShapeComponent extends AbstractComponent {

    public int assigned_id_shape;

    public OnSelectEventListener_shape SelectListener;
    public float mPosX;
    public float mPosY;
    public boolean locked;
    public boolean isSelected;
    public boolean renderMode;
    public StickerInfo stickerInfo;
    public String reference;
    public ArrayList<ColorTolerance> removeColorColors;


    public interface OnSelectEventListener_shape {
        // called when this shape asks to be selected
        void onEvent_SelectShape(int assigned_id_shape);

        // called when geometry changes
        void onEvent_ShapeGeometryChanged(Bundle bndl, String stickerId);
    }

    public int width;
    public int height;

    public boolean tempDisableRot;
    public boolean frozen;

    public Bitmap bitmap_shadow_3d = null;

    public int EmbossAmbient = 70;
    public int EmbossBevel = 40;
    public boolean EmbossEnabled = false;
    public int EmbossHardness = 20;
    public int EmbossIntensity = 80;
    public int EmbossLightAngle = 90;

    public int RotationX = 0;
    public int RotationY = 0;

    public boolean threeDDepthColorAutomatic;
    public int threeDDepthColorFill;
    public GradientMaker.GradientFill threeDDepthGradientFill;
    public int threeDDepthFillType;
    public boolean threeDLightingEnabled;
    public int threeDLightingShadow;
    public int threeDLightingSpecularHardness;
    public int threeDLightingIntensity;

    public Paint paintSelected;
    public Paint paintSelectedBorder;
    public Paint paintHandles;
    public Paint paintHandlesBorder;
    public Paint paintHandlesHighlight;
    public Paint paintHandleRotate;
    public Paint paintHandleRotateBorder;


    //*************** texture info ***************
    public ImageSource textureSrc;
    public int textureInRot;
    public boolean textureFlipH;
    public boolean textureFlipV;
    public RectF texturePortion;
    public Bitmap textureBmb;
    //********************************************

    public int shadow_3d_transparency;
    public int shadow_3d_color;
    public int shadow_3d_expand;
    public int mBlurRaius;
    public int shadow_3d_radius;


    private void loadTexture() {
        // Only local files are loaded; other source types leave textureBmb unchanged. Any failure
        // sets it to null.
        if (textureSrc.getSourceType() == ImageSource.SourceType.local_file) {
            try {
                int[] rotatedDdimension = commonFuncs.getDimensionsFromPath(textureSrc.getPath());

                // In render mode the sample size is based on the cropped portion. Example: 4000 px
                // wide at a 25% portion gives 1000.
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


    // Maps from helperClass height to this shape's height. Example: height_f 200, helper 1000, y
    // 500 gives 100. A zero helper height gives Infinity or NaN, not an exception.
    private float getYPos(float newYPos) {
        final float height = EditorActivity.helperClass.getHeight();
        return height_f * newYPos / height;
    }

    // Same mapping for x against helperClass width.
    private float getXPos(float newXPos) {
        final float width = EditorActivity.helperClass.getWidth();
        return width_f * newXPos / width;
    }






    public static class ColorTolerance {
        public int c;
        public int t;

        public ColorTolerance(final int c, final int t) {
            this.c = c;
            this.t = t;
        }

        public ColorTolerance copy() {
            return new ColorTolerance(this.c, this.t);
        }
    }

    // Redmean-weighted squared color distance, with no square root. Black against white gives
    // about 585,000, so it fits in an int.
    private int colorDist2(int r1, int g1, int b1, int r2, int g2, int b2) {
        float rmean = (r1 + r2) / 2.0f;
        int r = r1 - r2;
        int g = g1 - g2;
        float b = b1 - b2;
        return (int) (((255.0f - rmean) / 256.0f + 2.0f) * b * b + ((rmean / 256.0f + 2.0f) * (r * r) + g * g * 4));
    }

    // frozen is cleared first, so the layout and redraw see the unfrozen state.
    public void UnFreezeFullRedraw() {
        frozen = false;
        requestLayout();
        fullRedraw();
    }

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


        // set() copies every attribute, so width and color are overridden after it. The border is
        // 1 dp wider than the handle stroke.
        paintHandleRotateBorder.set(paintHandleRotate);
        paintHandleRotateBorder.setStrokeWidth(commonFuncs.dpToPx(4));
        paintHandleRotateBorder.setColor(paintHandlesBorder.getColor());
    }



    public PointF heightor;
    public PointF widthor;
    public PointF resizor;
    public PointF rotator;

    // Keeps mPosX in step with the view's X.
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



    public float lastRotation;
    public float oldRot;
    public float oldDist;
    public int dragID = -1;




    // Handles use local coordinates. The rotator sits outside the bottom-left corner, 30% of the
    // big radius away.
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



    // Rotation, width and height are sent as strings and X, Y as truncated ints. The container
    // size travels with them so the receiver can rescale.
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
    // The view may show 0 while tempDisableRot is set, but angle, stickerInfo and the listener
    // always get the normalized angle, snapped only when triggerEvent is true.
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
    // Angle in degrees, -180..180, of the line between pointers 0 and 1; needs two pointers.
    private float rotation(CustomMotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    // Distance between the two pointers; offsets of 3 and 4 give 5.
    private float spacing(CustomMotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    //****************************************************************************************************************************************

    public int top_padding = 0;
    public int bottom_padding = 0;
    public int left_padding = 0;
    public int right_padding = 0;

    // Counts fully transparent rows from the top. A fully transparent bitmap also gives 0.
    private int getBitmapTopPadding(Bitmap bmp) {
        int imgHeight = bmp.getWidth();
        int imgWidth = bmp.getHeight();

        int[] rowPixels = new int[imgHeight];

        for (int i = 0; i < imgWidth; i++) {
            bmp.getPixels(rowPixels, 0, imgHeight,
                    0, i, imgHeight, 1);

            for (int j = 0; j < imgHeight; j++) {
                if (Color.alpha(rowPixels[j]) != 0) return i;
            }
        }
        return 0;
    }


    // Fully transparent columns from the left, or -1 when no pixel has alpha.
    public static int getBitmapLeftPadding(Bitmap bmp) {
        int imgHeight = bmp.getWidth();
        int imgWidth = bmp.getHeight();

        int[] columnPixels = new int[imgWidth];
        for (int i = 0; i <  imgHeight; i++) {
            bmp.getPixels(columnPixels, 0, 1,
                    i, 0, 1, imgWidth);

            for (int j = 0; j < imgWidth; j++) {
                if (Color.alpha(columnPixels[j]) != 0) return i;
            }
        }
        return -1;
    }

    // Transparent rows at the bottom. Example: 100 rows, last opaque row 89, gives 10. A fully
    // transparent bitmap gives 0.
    private int getBitmapBottomPadding(Bitmap bmp) {
        int imgHeight = bmp.getWidth();
        int imgWidth = bmp.getHeight();

        int[] rowPixels = new int[imgHeight];

        for (int i = imgWidth - 1; i >= 0; i--) {
            bmp.getPixels(rowPixels, 0, imgHeight,
                    0, i, imgHeight, 1);

            for (int j = 0; j < imgHeight; j++) {
                if (Color.alpha(rowPixels[j]) != 0) return imgWidth - (i + 1);
            }
        }
        return 0;
    }


    // Transparent columns at the right, or -1 when no pixel has alpha.
    public static int getBitmapRightPadding(Bitmap bmp) {
        int imgHeight = bmp.getWidth();
        int imgWidth = bmp.getHeight();

        int[] columnPixels = new int[imgWidth];


        for (int i = imgHeight - 1; i >= 0; i--) {
            bmp.getPixels(columnPixels, 0, 1,
                    i, 0, 1, imgWidth);

            for (int j = 0; j < imgWidth; j++) {
                if (Color.alpha(columnPixels[j]) != 0) return imgHeight - (i + 1);
            }
        }
        return -1;
    }

    private Bitmap flipBitmap(Bitmap originalbmp) {
        // Paddings were measured on bitmap_cache, so they are rescaled to this bitmap. Example:
        // cache 500 tall, original 1000, top_padding 20 gives finalTop 40.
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
        // DST_IN keeps the mirrored pixels and multiplies their alpha by the gradient, from 0 at
        // finalTop to 140/255 at the lower edge. Pixels outside the drawn rect keep their alpha.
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


    private void makeMeVisible() {
        setXdata(0);
        setYdata(0);
    }


    //****************************************** bezier fill active area ***********************************************

    public Bundle bezierMaskBundle = null;
    public ArrayList<Path> bezierMaskPath = null;
    public RectF bezierMaskRect = new RectF();


    private void recreateBezierMaskPath() {

        // Without the "BcR2" rect entry nothing is rebuilt and the previous paths stay. Every
        // other key becomes one Path, added in keySet order.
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




    //************************************************ drawing ******************************************
    public int angle;
    public Bitmap bitmap_cache = null;
    public PointF viewCenter = new PointF();



    private Bitmap createShadow3d(int width, int height, float scale) {
        final int expand = commonFuncs.dpToPxInt(shadow_3d_expand);
        final int innerExpand = shadow_3d_radius;
        // Example: width 100, expand 20 px after conversion, radius 5 gives radius_all 50 and a
        // 150 px wide bitmap at scale 1. The rect, offset by radius, leaves room for the blur on
        // every side.
        final int radius_all = (commonFuncs.dpToPxInt(shadow_3d_expand) + innerExpand) * 2;

        Bitmap b = Bitmap.createBitmap((int) ((width + radius_all) * scale), (int) ((height + radius_all) * scale), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(b);

        Paint p = new Paint();
        p.setDither(true);
        p.setAntiAlias(true);

        // BlurMaskFilter rejects a radius of zero or less, so the radius is floored at 0.1.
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
    public float width_f;
    private void setHeight(float height_f){
        this.height_f = height_f;
    }





    public float height_f;


    // Expects the caller to have saved the canvas with initalCamera applied. It restores that
    // state, draws on a camera tilted 90 degrees further about X so the shadow lies flat, then
    // saves and reapplies initalCamera, so the caller's save/restore pairing stays balanced.
    // bitmap_shadow_3d must already be built.
    private void draw3dShadow(Canvas canvas, Camera initalCamera, int height, float scale) {
        Camera shadowCam = new Camera();
        int modified_width = 0;
        shadowCam.rotateY(clipAngle(RotationY, true));
        int modified_rotx = clipAngle(RotationX, true);
        shadowCam.rotateX(modified_rotx + 90);



        float target_pos_y = viewCenter.y;

        shadowCam.translate(0, height - target_pos_y, target_pos_y - bottom_padding / scale);


        canvas.restore();
        canvas.save();

        applyCamera(canvas, shadowCam);

        // draw the shadow
        Paint cp = new Paint(Paint.ANTI_ALIAS_FLAG);
        cp.setColorFilter(new PorterDuffColorFilter(shadow_3d_color, PorterDuff.Mode.SRC_ATOP));
        // Transparency is a percent mapped to 0..255, so 50 gives 127. SRC_ATOP tints the shadow
        // color while keeping the bitmap's alpha.
        cp.setAlpha((int) (255 * (shadow_3d_transparency / 100.0f)));

        applyAlphaToPaint(cp);

        cp.setDither(true);
        cp.setFilterBitmap(true);


        int expand = shadow_3d_radius + commonFuncs.dpToPxInt(shadow_3d_expand);
        canvas.save();
        canvas.translate(left_padding / scale, modified_width);
        canvas.drawBitmap(bitmap_shadow_3d, null, new RectF(-expand, -expand, width_f + expand - (left_padding + right_padding) / scale, height + expand), cp);
        canvas.restore();

        canvas.restore();

        canvas.save();
        applyCamera(canvas, initalCamera);
    }

    private EmbossMaskFilter getCurr3DEmbossEffect() {
        EmbossMaskFilter e = null;
        double rad = Math.toRadians(EmbossLightAngle);

        if (!threeDLightingEnabled) return e;

        // Angle 90 gives a light direction of about (0, 1, intensity/100).
        float[] direction = new float[]{
                (float) (-1 * Math.cos(rad)),
                (float) Math.sin(rad),
                threeDLightingIntensity / (float) 100
        };

        // Example: shadow 30 gives ambient 0.7; hardness 50 gives specular 3. Returns null when
        // lighting is off.
        float ambient = (float) (100 - threeDLightingShadow) / (float) 100;

        float specular = (threeDLightingSpecularHardness * 6.0f) / 100.0f;
        float radius = 10;

        e = new EmbossMaskFilter(direction, ambient, specular, radius);
        return e;
    }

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
        // The bevel radius is capped at 100. Example: bevel 40 at scale 2 gives 20.
        float radius = Math.min(100f, (EmbossBevel * scaleF * 25.0f /100.0f)) ;

        e = new EmbossMaskFilter(direction, ambient, specular, radius);
        return e;
    }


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

        // With manual depth color, type 1 fills solid and type 2 fills a gradient over the opaque
        // rows only; any other type leaves the paint's default color. Otherwise the source pixels
        // are tiled in through a shader.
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

        // On API 26 and above, the gradient depth fill drops the emboss filter, so that fill is
        // drawn without lighting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (includeHeight && !threeDDepthColorAutomatic && threeDDepthFillType == 2) {
                p.setMaskFilter(null);
            }
        }

        // Drawing the alpha mask with this paint fills only the shape's silhouette; a null emboss
        // filter yields a plain silhouette fill.
        c.drawBitmap(alphaOnly, 0, 0, p);

        return result;
    }

    @Override
    public boolean OnCustomTouchEvent(CustomMotionEvent event) {
        // Locked, or hidden and unselected: background stickers still consume the touch and ask to
        // be selected. Others return false, so the touch reaches other shapes. getIsBg must not be
        // null.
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

                EditorActivity.getInstance().setShapeModify();

                oldRot = rotation(event);

                height = getHeight();
                width = getWidth();
                oldDist = spacing(event);
                lastRotation = getRotation();
                // A spread of 10 px or less is not treated as a two-finger gesture; 911 marks one
                // that is.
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


    // Percent rect to pixels, truncated. Example: left 25 on width 400 gives 100.
    public Rect absolutePortion(RectF percentage, int width, int height) {
        return new Rect(
                (int) ((percentage.left / (float) 100) * width),
                (int) ((percentage.top / (float) 100) * height),
                (int) ((percentage.right / (float) 100) * width),
                (int) ((percentage.bottom / (float) 100) * height)
        );
    }


    private Bitmap getBluBitmap(Bitmap bb) {
        Bitmap workingBm = bb;

        // Blurs only for radii 2..25; otherwise the same bitmap is returned unblurred.
        if (mBlurRaius > 1 && mBlurRaius <= 25) {
            workingBm = blurRenderScript(bb, mBlurRaius);
        }
        return workingBm;
    }

    // Returns null on IOException.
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



}
