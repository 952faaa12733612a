package com.android.stickerLib;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.models.subcat.StickerInfo;
import com.android.stickerLib.shapes.BmpPathMasks;
import java.util.ArrayList;

/**
 * Sticker or image shape on the canvas. Effect bitmaps (shadow, stroke, inner shadow, 3D, texture)
 * are cached in fields and rebuilt when need_redraw is set. Many setters also mirror their value
 * into stickerInfo.
 */
public class ShapeComponent extends AbstractComponent {

    public OnSelectEventListener_shape SelectListener;
    public OnShapeNotifyLayers layersListener;

    public Bundle shapeDataBundle;

    public boolean hidden, tmpHidden, locked, tempDisableRot, tempDisable3DRots, tempDisablePerspective;
    public boolean isSelected;
    public float width_f, height_f;
    public float mPosX, mPosY;
    public int angle;

    public int shapeType;
    public ImageSource imgSource;
    public BmpPathMasks bmpMasks;

    public boolean flipHor = false, flipVer = false;
    public ArrayList<ColorTolerance> removeColorColors;
    public int removeColorBlur;
    public boolean removeColorEnabled;
    public int shapeOpacity, textureScale;
    public boolean shapeOpacityShadowInclude, textureMaintainAspect;

    public String reference;
    public int strokeRadius, strokeColor;
    public boolean strokeEnabled;
    public float renderScaleF, shadow_radius;
    public boolean renderMode;
    public RectF bitmapPortion = new RectF(0.0F, 0.0F, 100.0F, 100.0F);
    public RectF texturePortion;
    public int bitmapInRotation = 0;
    public int textureInRot;
    public ImageSource textureSrc;
    public boolean textureFlipH, textureFlipV;
    public int shadow_inner_radius, shadow_inner_color, shadow_inner_dx, shadow_inner_dy, shadow_color, shadow_dx, shadow_dy;
    public int shadow_3d_radius, shadow_3d_color, shadow_3d_transparency, shadow_3d_expand;

    public boolean ISEDIT;

    public boolean need_redraw, perspectiveEnabled;
    public boolean reflectionEnabled = false;
    public boolean shadow_3d_enabled;
    public boolean circularCrop = false;
    public Bitmap textureBmb;
    public Bitmap bitmap_3d_cache = null;
    public Bitmap bitmap_cache = null;
    public Bitmap bitmap_emboss = null;
    public Bitmap bitmap_inner_shadow = null;
    public Bitmap bitmap_shadow = null;
    public Bitmap bitmap_stroke = null;
    public Bitmap mCopyBtm;
    public Bitmap currBitmap;

    public int shadow_padding;
    public int reflectionOpacity = 0, reflection_dy = 0;
    public PointF perspectivePoint1, perspectivePoint2, perspectivePoint3, perspectivePoint4;
    public boolean isModify;
    public Drawable mFilterDrawable = null;
    public StickerInfo stickerInfo;
    public StickerInfo mTmpstickerInfo;
    public Boolean shadow_enabled;
    public Boolean shadow_inner_enabled;


    public void setFlipHor(boolean flipHor) {
        this.flipHor = flipHor;
        stickerInfo.setFlipHor(flipHor);
        fullRedraw();
    }

    public void setFlipVer(boolean flipVer) {
        this.flipVer = flipVer;
        fullRedraw();
    }

    public void setHidden(boolean hidden) {
        boolean tmpH = this.hidden;
        this.hidden = hidden;
        // Invalidates only when the value actually changes.
        if (tmpH != this.hidden)
            invalidate();
    }

    public void setISEDIT(boolean ISEDIT) {
        textContainer.updateFlag(reference);
        this.ISEDIT = ISEDIT;
    }

    public void setInnerShadow(boolean enable, int r, int dx, int dy, int color) {
        this.shadow_inner_enabled = enable;
        // Parameters are stored only when enabling; disabling keeps the last values.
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

    public void setNewImgCropFromBundle(Bundle bundle) {
        CropInfo cropInfo = new CropInfo(bundle);
        this.bitmapPortion = cropInfo.getPortion();
        this.bitmapInRotation = cropInfo.getRot();
        this.circularCrop = cropInfo.isCircular();
        this.flipHor = cropInfo.isFlipH();
        this.flipVer = cropInfo.isFlipV();
        // Only marks the shape for rebuild; nothing is invalidated here.
        need_redraw = true;
    }

    @Deprecated
    public void setNewImgSrc(int imgType, String imgPath, int shapeType) {
        // An empty path installs a blank source and keeps the current shapeType, ignoring the
        // argument. An imgType other than 1 or 2 returns with nothing changed.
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

    public void setNewImgSrc(ImageSource imgSrc, int shapeType) {
        // Copy the old source before overwriting it so the comparison below sees the previous
        // path.
        ImageSource old_src = this.imgSource.copy();
        bmpMasks = null;
        this.imgSource = imgSrc;
        this.shapeType = shapeType;

        // The decoded bitmap is dropped only when the path or asset flag changes. Reselecting the
        // same source keeps it, while masks are always reset.
        if (!commonFuncs.compareStrings(old_src.getPath(), imgSrc.getPath()) ||
                old_src.isAssetFolder() != imgSrc.isAssetFolder())
            currBitmap = null;
        need_redraw = true;
    }

    public void setNewTextureSrc(ImageSource texSrc, int rot, RectF portion, boolean flipH, boolean flipV) {
        textureSrc = texSrc;
        textureInRot = rot;
        texturePortion = portion;
        textureFlipH = flipH;
        textureFlipV = flipV;
        // A new texture resets scale and aspect, and drops the loaded texture bitmap so it is
        // reloaded.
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

    public void setRemoveColorBlur(int removeColorBlur) {
        this.removeColorBlur = removeColorBlur;
        // Blur alone changes nothing visible unless color removal is on.
        if (removeColorEnabled)
            fullRedraw();
    }

    public void setRemoveColorEnabled(boolean removeColorEnabled) {
        this.removeColorEnabled = removeColorEnabled;
        fullRedraw();
    }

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
        // An empty result always falls back to opaque white with tolerance 100, so the list is
        // never left empty.
        if (removeColorColors.isEmpty())
            removeColorColors.add(new ColorTolerance(0xFFFFFFFF, 100));
        fullRedraw();
    }

    public void setRenderMode() {
        unloadBitmaps();
    }

    /**
     * Caches are dropped so they are rebuilt at the new render scale.
     */
    public void setRenderMode(boolean renderMode, float renderScaleF) {
        this.renderMode = renderMode;
        this.renderScaleF = renderScaleF;
        unloadBitmaps();
        need_redraw = true;
    }

    public void setShadow(boolean enable, float radius, int dx, int dy, int color) {
        shadow_enabled = enable;
        if (enable) {
            shadow_radius = radius;
            shadow_color = color;
            shadow_dx = dx;
            shadow_dy = dy;
            // Padding is the radius rounded up, for example 2.3 to 3.
            shadow_padding = (int) Math.ceil(radius);
        }
        // stickerInfo receives the arguments even when disabling, while the fields above keep
        // their previous values.
        stickerInfo.setShadow_enabled(enable);
        stickerInfo.setShadow_radius(radius);
        stickerInfo.setShadow_color(color);
        stickerInfo.setShadow_dx(dx);
        stickerInfo.setShadow_dy(dy);
        stickerInfo.setShadow_padding(shadow_padding);
        fullRedraw();
    }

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

    public void setWidth(float width_f) {
        this.width_f = width_f;
    }

    /**
     * Forces full opacity, for example 0x80FF0000 becomes 0xFFFF0000.
     */
    public int solidColor(int color) {
        return Color.argb(0xFF, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void tempDisableRotations(boolean disable, boolean disable_shapeRot, boolean disable_perspective) {
        this.tempDisablePerspective = disable_perspective;
        this.tempDisableRot = disable;
        this.tempDisable3DRots = disable_shapeRot;
        if (tempDisableRot)
            rotateShape(angle);
        invalidate();
    }

    public void toggleSelect(boolean select) {
        // Does nothing when the state is unchanged, so the layers listener fires once per change.
        // The listener may be null.
        if (this.isSelected != select) {
            this.isSelected = select;
            if (layersListener != null)
                layersListener.selectionChanged(select);
            requestLayout();
            invalidate();
        }
    }

    public void unhideTemp() {
        // Undoes only a temporary hide, never one set through setHidden directly.
        if (tmpHidden) {
            setHidden(false);
            tmpHidden = false;
        }
    }

    /**
     * References are cleared rather than recycled. need_redraw makes the next draw rebuild
     * everything.
     */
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

    public Bitmap updateInnerShadow(Bitmap bmp, float scaleX) {
        Bitmap bitmap_inner = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap_out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap alpha = bmp.extractAlpha();

        Canvas c = new Canvas(bitmap_inner);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // BlurMaskFilter needs a radius above zero, so a zero radius becomes 0.1.
        float blur = Math.max(0.1f, shadow_inner_radius * scaleX);
        // Step one: the shifted, blurred shape mask is cut out of a black fill with SRC_OUT. This
        // leaves a soft black rim where the shape is absent.
        c.drawColor(Color.BLACK);
        paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        c.translate(shadow_inner_dx * scaleX, shadow_inner_dy * scaleX);
        c.drawBitmap(alpha, new Rect(0, 0, alpha.getWidth(), alpha.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);

        paint.setMaskFilter(null);
        Canvas c2 = new Canvas(bitmap_out);
        // Step two: draw the unshifted shape at the alpha of shadow_inner_color, then keep only
        // what overlaps the rim (DST_IN). Only the alpha of that color is used here.
        paint.setAlpha(Color.alpha(shadow_inner_color));
        c2.drawBitmap(alpha, new Rect(0, 0, alpha.getWidth(), alpha.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c2.drawBitmap(bitmap_inner, new Rect(0, 0, bitmap_inner.getWidth(), bitmap_inner.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
        return bitmap_out;
    }

    public Bitmap updateShadow(Bitmap bmp, float scaleX) {
        // The bitmap leaves room for the stroke as well as the blur, but the shape is offset only
        // by shadow_padding. For example, with shadow_padding 4, strokeRadius 3 and width_f 100 at
        // scale 1, the width is 114 px and the shape starts at 4 px.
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
        // The result holds only the blurred mask; shadow_color, shadow_dx and shadow_dy are not
        // applied here.
        c.drawBitmap(alpha, new Rect(0, 0, alpha.getWidth(), alpha.getHeight()), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);

        return bmb;
    }

    public Bitmap updateStroke(Bitmap bmp, float scaleX) {
        // The margin of strokeRadius on each side gives the dilation room to grow. For example,
        // width_f 100, strokeRadius 5 and scaleX 2 give a width of 220 px, with the shape drawn 10
        // px in.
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
                for (tmp = a, k = Math.max(y - rad, 0); k <= Math.min(y + rad, h - 1); k++) {
                    tmp = Math.max(tmp, Color.alpha(pixels[k * w + x]));
                    // No value can exceed 255, so scanning further is wasted work.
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

        // Despite their names, a, r and g hold the red, green and blue of strokeColor. Its alpha
        // is not used: coverage comes only from the dilated mask in green.
        a = Color.red(strokeColor);
        int r = Color.green(strokeColor);
        int g = Color.blue(strokeColor);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                pixels[y * w + x] = Color.argb(Color.green(pixels[y * w + x]), a, r, g);

        bmb.setPixels(pixels, 0, w, 0, 0, w, h);
        return bmb;
    }

    public boolean validImage(Bitmap bmp) {
        // Rejects null, recycled and zero-sized bitmaps.
        return bmp != null && !bmp.isRecycled() && bmp.getWidth() > 0 && bmp.getHeight() > 0;
    }

    public void visibilityCheck() {
        if (isNotVisible())
            makeMeVisible();
    }

    public interface OnSelectEventListener_shape {
        void onEvent_SelectShape(int shapeType);

        void onEvent_ShapeGeometryChanged(Bundle extras, String shapeReference);
    }

    public interface OnShapeNotifyLayers {
        void imageChanged(boolean isLoaded);

        void selectionChanged(boolean selected);
    }

    public static class ColorTolerance {
        public int c, t;

        public ColorTolerance(int c, int t) {
            this.c = c;
            this.t = t;
        }

        /**
         * Returns a new instance, so changes to it leave this one untouched.
         */
        public ColorTolerance copy() {
            return new ColorTolerance(this.c, this.t);
        }
    }
}
