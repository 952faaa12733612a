package com.android.stickerLib;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.models.subcat.StickerInfo;
import com.android.productcut.EditorActivity;
import com.android.stickerLib.shapes.BmpPathMasks;
import com.android.utils.Global;

import java.io.File;
import java.util.ArrayList;

public class ShapeComponent extends AbstractComponent {

    public OnSelectEventListener_shape SelectListener;
    public int angle;
    public int assigned_id_shape;
    public BmpPathMasks bmpMasks;
    public boolean frozen;
    public float mPosX;
    public float mPosY;
    public boolean tempDisable3DRots;
    public boolean tempDisablePerspective;
    public boolean tempDisableRot;

    public boolean reflectionEnabled = false;
    public int reflection_dy = 0;
    public int reflectionOpacity = 0;

    public int EmbossAmbient = 70;
    public int EmbossBevel = 40;
    public boolean EmbossEnabled = false;
    public int EmbossHardness = 20;
    public int EmbossIntensity = 80;
    public int EmbossLightAngle = 90;

    public int RotationX = 0;
    public int RotationY = 0;

    public Bundle arrowDataBundle = null;
    public Bundle bezierMaskBundle = null;
    public boolean bezierMaskEnabled = false;
    public boolean bezierMaskIn = true;
    public ArrayList<Path> bezierMaskPath = null;
    public RectF bezierMaskRect = new RectF();
    public Bundle bezierShapeBundle = null;

    public int bitmapInRotation = 0;
    public RectF bitmapPortion = new RectF(0, 0, 100, 100);
    public int brightness = 0;
    public boolean circularCrop = false;

    public int colorOverlayColor = Color.RED;
    public boolean colorOverlayEnabled = false;
    public int colorOverlayFillType = 1;
    public GradientMaker.GradientFill colorOverlayGradient = new GradientMaker.GradientFill();

    public int contrast = 0;
    public Drawable mFilterDrawable = null;
    public boolean flipHor = false;
    public boolean flipVer = false;
    public float height_f;
    public ImageSource imgSource;
    public boolean isSelected;
    public boolean locked;
    public int min_height;
    public int min_width;
    public PointF perspectivePoint1;
    public PointF perspectivePoint2;
    public PointF perspectivePoint3;
    public PointF perspectivePoint4;
    public String reference;
    public int saturation;

    public int shadow_color;
    public int shadow_dx;
    public int shadow_dy;
    public Boolean shadow_enabled;
    public float shadow_radius;

    public int shapeType;

    public int strokeColor;
    public boolean strokeEnabled;
    public int strokeRadius;

    public Bitmap textureBmb;
    public boolean textureFlipH;
    public int textureInRot;
    public RectF texturePortion;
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

    public float width_f;
    public int mBlurRaius;
    public StickerInfo stickerInfo;
    public boolean ISZeroBLur;
    public Drawable mBlurDra;
    public Bitmap mCopyBtm;
    public Bitmap currBitmap;


    public interface OnSelectEventListener_shape {

        public void onEvent_SelectShape(int id);

        public void onEvent_ShapeGeometryChanged(Bundle b, String message);
    }

    /**
     * Nothing happens when the requested size equals the stored one. Otherwise each side is raised
     * to its minimum before layout and redraw.
     */
    public void setDims(float x, float y) {

        if (this.width_f != x || this.height_f != y) {
            this.width_f = Math.max(this.min_width, x);
            this.height_f = Math.max(this.min_height, y);

            this.requestLayout();
            this.fullRedraw();
        }
    }

    /**
     * Any zero argument cancels the resize; negative values still pass through.
     */
    public void rearrange(int i, int i1, int i2, int i3) {
        if (i1 == 0 || i == 0 || i2 == 0 || i3 == 0)
            return;
        this.mResize(i, i1, i2, i3);
    }


    /**
     * Screen blend: each channel becomes 255 - (255 - dst) * (255 - src) / 255, with integer
     * division. For example, src 100 and dst 200 give 255 - 55 * 155 / 255 = 255 - 33 = 222. The
     * result is never darker than either input. blendImg must be at least as large as targetImg,
     * or getPixel throws.
     */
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

                // Alpha comes only from blendImg; the alpha of targetImg is ignored.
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


    /**
     * Fires only if a listener is set and this shape is not already selected.
     */
    public void selectMe() {
        if (SelectListener != null && !isSelected)
            SelectListener.onEvent_SelectShape(assigned_id_shape);
    }

    /**
     * Keeps the view field and stickerInfo in step. stickerInfo must be set before this is called.
     */
    public void setBlur(int val) {
        ISZeroBLur = val == 0;
        mBlurRaius = val;
        stickerInfo.setmBlurRaius(val);
        fullRedraw();
    }

    public void setBlurBitmap() {
        Bitmap bitmapToEdit = getCurrBitmap();
        mBlurDra = Global.mConvertBitoDra(getContext(), bitmapToEdit);
    }

    /**
     * Keeps a mutable copy, but the blur drawable is built from the current bitmap itself, not
     * from this copy.
     */
    public void setCurrentBlurBm() {
        Bitmap bitmapToEdit = getCurrBitmap();
        mCopyBtm = bitmapToEdit.copy(Bitmap.Config.ARGB_8888, true);
        setBlurBitmap();
    }

    /**
     * While frozen, layout requests and posted invalidations are dropped. invalidate() is not
     * overridden in this class, so the restore methods below still redraw.
     */
    @Override
    public void requestLayout() {
        if (!frozen) {
            super.requestLayout();
        }
    }

    /**
     * The measure specs are ignored; the size is always the stored dimensions, at least the
     * minimums, truncated to int.
     */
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

    /**
     * Makes two separate copies: one becomes currBitmap and the other backs the drawable, so later
     * edits to one do not show in the other.
     */
    public void setFilterBitmap(Bitmap mBitmap, g.l.a.e.a callback) {

        Bitmap bitmapToEdit = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        currBitmap = bitmapToEdit;

        Bitmap bitmaps = mBitmap.copy(Bitmap.Config.ARGB_8888, true);


        mFilterDrawable = Global.mConvertBitoDra(getContext(), bitmaps);
        fullRedraw();
    }

    /**
     * The portion is in percent, so this selects the whole image.
     */
    public void resetCropPortion() {
        bitmapPortion = new RectF(0, 0, 100, 100);
    }

    /**
     * A fraction of 0.5 halves both sides, but neither goes below its minimum.
     */
    public void relativeScale(float fraction) {
        setDims(this.width_f * fraction, this.height_f * fraction);
    }

    /**
     * Overwrites the image file at this sticker's stored path with the current bitmap. Size and
     * position are then taken from the view fields, and every other attribute from
     * this.stickerInfo. The argument is filled and returned; the file path is kept from
     * this.stickerInfo.
     */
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

    /**
     * The Bundle and a parallel StickerInfo are filled side by side. The bundle stores position
     * truncated to int, while the StickerInfo stores it as a float string. The StickerInfo is
     * wrapped in a one-element list so it can go in as a Serializable.
     */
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


        // Records the container size at save time alongside the shape's own size.
        b.putInt("shapeOldContainerWidth", EditorActivity.helperClass.getContainerWidth());
        b.putInt("shapeOldContainerHeight", EditorActivity.helperClass.getContainerHeight());
        b.putInt("shapeImageShapeType", shapeType);

        b.putBoolean("objectLocked", locked);
        info.setLockUnlock(locked ? "1" : "0");
        b.putBoolean("shapeImageSrcV2", true);

        // imgSource and textureSrc must be non-null here.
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

        // shadow_enabled is a boxed Boolean, so putBoolean unboxes it and throws if it is null.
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
        // The same textureFlipH value is passed for both flip arguments.
        b.putBundle("J4lv1", CropInfo.makeBundle(texturePortion, textureInRot, false, textureFlipH, textureFlipH));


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


        // The filter and blur drawables are written only when present, so an absent key means none
        // was set.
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

    public void setEffects(int s, int brig, int con) {

        brightness = brig;
        contrast = con;
        saturation = s;
        stickerInfo.setBrightness(brightness);
        stickerInfo.setContrast(contrast);
        stickerInfo.setSaturation(saturation);
        applyEffects();

    }

    /**
     * The previous rotation decides which side of the current box maps to the portion's width. The
     * portion is fitted into that box, then its sides are swapped if the new rotation is an odd
     * quarter turn. For example, a 200x100 box, previous rotation 0 and a 400x100 pixel portion
     * give scale min(0.5, 1) = 0.5. At rotation 90 the new size is 50x200, before the minimums are
     * applied.
     */
    public void setCrop(RectF portion, int rotation, boolean isCircularCrop, boolean HFlip, boolean VFlip) { // in percent
        int[] dimensions = getCurrBitmapDimensions();
        Rect absPortion = absolutePortion(portion, dimensions[0], dimensions[1]);

        // Any odd multiple of 90 counts as a quarter turn, including negative ones: -90 / 90 % 2
        // is -1, which is not 0.
        boolean diffRotation = (rotation / 90) % 2 != 0;
        boolean prevRotation = (bitmapInRotation / 90) % 2 != 0;
        float boundingW = (prevRotation) ? height_f : width_f;
        float boundingH = prevRotation ? width_f : height_f;
        float scale = Math.min(boundingW / (float) absPortion.width(), boundingH / (float) absPortion.height());
        float nw = scale * (diffRotation ? absPortion.height() : absPortion.width());
        float nh = scale * (diffRotation ? absPortion.width() : absPortion.height());

        // Fields are set directly rather than through setDims, so the layout request is made once,
        // at the end.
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

    public void setColorOverlay(boolean status, int fillType, int color, GradientMaker.GradientFill
            gradientFill) {
        colorOverlayEnabled = status;
        colorOverlayColor = color;
        colorOverlayFillType = fillType;
        colorOverlayGradient = gradientFill;
        // The gradient is mirrored into stickerInfo so setFinalStickerInfo can carry it over.
        stickerInfo.setAsGradient(gradientFill);


        fullRedraw();

    }

    /**
     * Uses an empty ImageSource instead of null because saveToBundle calls textureSrc.toBundle()
     * without a check.
     */
    public void removeTexture() {
        textureBmb = null;
        textureSrc = new ImageSource();
        fullRedraw();
    }

    public void setColorOverlayEnabled(boolean val) {
        colorOverlayEnabled = val;
        fullRedraw();
    }

    /**
     * Redraws only when the value actually changes.
     */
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

    /**
     * The rectangle captures the view's bounds in parent coordinates at the moment the path is
     * set; later moves do not update it.
     */
    public void setBezierMaskPath(ArrayList<Path> bezierPath) {
        bezierMaskPath = bezierPath;
        bezierMaskRect.set(getX(), getY(), getX() + width_f, getY() + height_f);
        fullRedraw();
    }


    /**
     * Resets the corners to the unit square, clockwise from the top-left. All four points must
     * already exist.
     */
    public void restorePerspectivePoints() {
        perspectivePoint1.set(0, 0);
        perspectivePoint2.set(1, 0);
        perspectivePoint3.set(1, 1);
        perspectivePoint4.set(0, 1);
        invalidate();
    }

    /**
     * The shape angle is reapplied only if plain rotation had been switched off.
     */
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

    /**
     * The light angle is written to EmbossLightAngle, the same field setEmboss writes, so
     * whichever call runs last wins.
     */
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


    /**
     * An empty mask set is stored as null, so null is the only "no masks" state.
     */
    public void setBmpPathMasks(BmpPathMasks bitmapPathMasks) {
        bmpMasks = (bitmapPathMasks == null || bitmapPathMasks.isEmpty()) ? null : bitmapPathMasks;
        fullRedraw();
    }

    /**
     * Returns the axis-aligned bounds of the rectangle rotated about its own center, and leaves
     * the input untouched. For example, a 100x50 rectangle at 90 degrees gives 50x100 bounds with
     * the same center.
     */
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
}
