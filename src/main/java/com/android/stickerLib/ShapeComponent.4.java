package com.android.stickerLib;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.models.subcat.StickerInfo;
import com.android.productcut.EditorActivity;
import com.android.stickerLib.effects.ColorFilterGenerator;
import com.android.stickerLib.shapes.BmpPathMasks;

import java.util.ArrayList;

public class ShapeComponent extends AbstractComponent{
    public boolean frozen;
    public boolean need_redraw;
    public float mPosX;
    public float mPosY;
    public Boolean shadow_inner_enabled;
    public float shadow_radius;
    public int shadow_dx;
    public int shadow_dy;
    public int shadow_color;
    public Boolean shadow_enabled;
    public boolean shadow_3d_enabled;
    public int shadow_3d_color;
    public int shadow_3d_transparency;
    public int shadow_3d_radius;
    public int shadow_3d_expand;
    public int shadow_inner_radius;
    public int shadow_inner_dx;
    public int shadow_inner_dy;
    public int shadow_inner_color;

    public int strokeRadius;
    public int strokeColor;
    public boolean strokeEnabled;
    public int shapeOpacity;

    public int shapeType;
    public ImageSource imgSource;
    public float height_f;
    public float width_f;
    public int min_height;
    public int min_width;
    public boolean ISAPPLY = false;
    public StickerInfo stickerInfo;
    public boolean reflectionEnabled = false;
    public int reflection_dy = 0;
    public int reflectionOpacity = 0;

    public int EmbossAmbient = 70;
    public int EmbossBevel = 40;
    public boolean EmbossEnabled = false;
    public int EmbossHardness = 20;
    public int EmbossIntensity = 80;
    public int EmbossLightAngle = 90;

    public int mBlurRaius;
    public boolean bezierMaskEnabled = false;
    public Matrix mMatrix;

    public float bigBallRadius = commonFuncs.dpToPx(10);          //radius for rotate & resize ball
    public float smallBallRadius;    //radius for extend  width & height ball
    public boolean hidden;
    public boolean locked;

    public BmpPathMasks bmpMasks;
    public int bitmapInRotation = 0;
    public RectF bitmapPortion = new RectF(0, 0, 100, 100);
    public Bitmap bitmap_cache = null;
    public int brightness = 0;
    public boolean circularCrop = false;
    public int colorOverlayColor = 0xffff0000;
    public int colorOverlayFillType = 1;
    public GradientMaker.GradientFill colorOverlayGradient = new GradientMaker.GradientFill();
    public int contrast = 0;
    public Bitmap currBitmap;
    public ColorFilter currColorFilter;
    public Drawable mFilterDrawable = null;
    public int dragID = -1;
    public boolean flipHor = false;
    public boolean flipVer = false;
    public PointF heightor;
    public Bitmap mCopyBtm;
    public PointF resizor;
    public PointF rotator;
    public int saturation;
    public PointF widthor;
    public Paint paintHandles;
    public Paint paintHandlesHighlight;
    public Paint paintHandlesBorder;
    public Paint paintHandleRotate;
    public Paint paintHandleRotateBorder;
    public boolean isSelected;
    public Drawable mBlurDra;
    public int removeColorBlur;

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Forces anti-aliasing on every child drawn through this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG));
        super.dispatchDraw(canvas);
    }

    public int getRemoveColorBlur() {
        return removeColorBlur;
    }

    public void applyBundle(Bundle b, boolean isCut) {
        if (mCopyBtm != null) {
            mCopyBtm = null;
        }
        ISAPPLY = true;
        @SuppressWarnings("unchecked")
        ArrayList<StickerInfo> bgUrls = (ArrayList<StickerInfo>) b.getSerializable("shapeStickerInfo");

        if (bgUrls != null && bgUrls.size() > 0) {
            stickerInfo = null;
            this.stickerInfo = bgUrls.get(0);

        }

        float width = 0;
        float height = 0;
        int oldWith = b.getInt("shapeOldContainerWidth", 0);
        int oldHeight = b.getInt("shapeOldContainerHeight", 0);
        if (oldWith != 0 && oldHeight != 0) {
            // Rescaling happens only when both the stored width and the stored height differ from
            // the current container; if either one matches, the stored size is used unscaled.
            if (oldWith != EditorActivity.helperClass.getWidth() && oldHeight != EditorActivity.helperClass.getHeight()) {

                // Background stickers stretch each axis by its own ratio. Other stickers scale
                // both axes by the ratio of the smaller current side, which keeps their aspect.
                // With old 1000x1000, new 500x800 and stWidth 200, the result is 100 either way,
                // but the height uses 500/1000 rather than 800/1000.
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

        // Both branches compute x + (newWeight - width_f) / 2. This centres the kept size inside
        // the box a per-axis stretch would give. With newWeight 120 and width_f 100, x moves right
        // by 10.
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

        // The rotation is stored as a String and truncated to whole degrees. A missing key makes
        // Float.parseFloat throw.
        int rotValue = (int) Float.parseFloat(b.getString("shapeRotation"));
        rotateShape(rotValue);

        flipHor = b.getBoolean("shapeflip");
        // A cut always comes back visible and unlocked, whatever was saved.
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
        // A stored list wins. Otherwise a colour/tolerance pair is built only when both ints are
        // non-zero. Otherwise null is passed, meaning no remove-colour data.
        if (b.getIntegerArrayList("shapeRemoveColorCT") != null)
            removeColorCT = b.getStringArrayList("shapeRemoveColorCT");
        else if (b.getInt("shapeRemoveColorColor")!= 0 && b.getInt("shapeRemoveColorTolerance") != 0) {
            removeColorCT.add(b.getString("shapeRemoveColorColor"));
            removeColorCT.add(b.getString("shapeRemoveColorTolerance"));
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
        setNewTextureSrc(new ImageSource(b.getBundle("sDFkd3")), crpinfo.getRot(), crpinfo.getPortion(), crpinfo.isFlipH(), crpinfo.isFlipV());
        setTextureMaintainAspect(b.getBoolean("5cAUm", false));
        setTextureScale(b.getInt("M3XGT", 10));

        //restore the image source unless a valid filtered bitmap was saved
        currBitmap = null;
        @SuppressWarnings("unchecked")
        ArrayList<BitmapDrawable> currFilters = (ArrayList<BitmapDrawable>) b.getSerializable("shapefilter");
        mFilterDrawable = null;
        mBlurDra = null;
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

        // All three at zero means no adjustment, so no filter is applied. applyEffects uses the
        // same rule.
        if (brightness == 0 && contrast == 0 && saturation == 0)
            currColorFilter = null;
        else
            currColorFilter = ColorFilterGenerator.adjustColor(brightness, contrast, saturation, 0);

        isSelected = false;

        // This runs last so the redraw sees every restored field.
        UnFreezeFullRedraw();
    }

    public void applyCamera(Canvas c, Camera rotateCamera) {
        rotateCamera.getMatrix(mMatrix);
        // The camera matrix rotates about the origin. Shifting by minus half the padded content
        // size first and back afterwards puts the pivot at the content centre. The sizes are ints,
        // so /2 truncates odd sizes.
        mMatrix.preTranslate(-(getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2, -(getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2);
        mMatrix.postTranslate((getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2, (getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2);
        c.concat(mMatrix);
    }

    public void applyEffects() {
        currColorFilter = (brightness == 0 && contrast == 0 && saturation == 0) ? null : ColorFilterGenerator.adjustColor(brightness, contrast, saturation, 0);
        fullRedraw();
    }

    /**
     * Draws the blurred alpha mask first, then SRC_IN keeps the bitmap's pixels only where that
     * mask has alpha, which feathers the edges. Returns a new bitmap the size of bmp and leaves
     * bmp untouched.
     */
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

    /**
     * RectF.equals compares values, so an equal copy of the portion matches.
     */
    public boolean compareCrop(RectF bitmapPortion2, int bitmapInRotation2,
                        boolean CircularCrop, boolean flipHor, boolean flipVer) {
        return bitmapPortion.equals(bitmapPortion2) &&
                bitmapInRotation == bitmapInRotation2 &&
                isBitmapCircularCrop() == CircularCrop && this.flipHor == flipHor && this.flipVer == flipVer;
    }

    public float dist(float x, float y, PointF vf) {
        return (float) Math.sqrt((x - vf.x) * (x - vf.x) + (y - vf.y) * (y - vf.y));
    }

    /**
     * 1f forces float division. A key of 0 gives infinite or NaN components.
     */
    public PointF divideVector(PointF vector, int key) {
        return new PointF(1f * vector.x / key, 1f * vector.y / key);
    }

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

    /**
     * The height handle depends on width_f and the width handle on height_f. Each is shown only
     * when that side is at least three big-ball radii.
     */
    public boolean enoughRoomHeightor() {
        return width_f >= 3 * bigBallRadius;
    }

    public boolean enoughRoomWidthor() {
        return height_f >= 3 * bigBallRadius;
    }

    /**
     * Resets the crop and cached bitmap and masks. Size, clamped to the minimums, changes only for
     * a cut.
     */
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

    /**
     * Same as the shorter overload, but for a cut it also moves the shape to newX/newY.
     */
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

    public void freezeFullRedraw() {
        frozen = true;
    }

    public void fullRedraw() {
        need_redraw = true;
        invalidate();
    }

    /**
     * Writes the live size and position as strings into the held stickerInfo itself and returns
     * that same object.
     */
    public StickerInfo getFinalStickerInfo() {
        stickerInfo.setStWidth(String.valueOf(width_f));
        stickerInfo.setStHeight(String.valueOf(height_f));
        stickerInfo.setStYPos(String.valueOf(mPosY));
        stickerInfo.setStXPos(String.valueOf(mPosX));
        return stickerInfo;
    }

    /**
     * May return null while no cache has been built.
     */
    public Bitmap getBitmapToDraw() {
        boolean currFiltersExists = EmbossEnabled;
        return bitmap_cache;
    }

    /**
     * Uses the fixed radius when the larger side exceeds two of them, otherwise 30% of the larger
     * side. With a 30px radius and a 40px shape this gives 12.
     */
    public float getBigRadius() {
        float maxRadius = Math.max(width_f, height_f);
        return (maxRadius > 2 * bigBallRadius ? bigBallRadius : 0.3F * maxRadius);
    }

    public int getBitmapInRotation() {
        return bitmapInRotation;
    }

    /**
     * With copy false the live rect is returned, and changing it changes the crop.
     */
    public RectF getBitmapPortion(boolean copy) {
        return copy ? new RectF(bitmapPortion) : bitmapPortion;
    }

    public int getBlur() {
        return mBlurRaius;
    }

    public BmpPathMasks getBmpPathMasks() {
        // Returns a copy, so edits do not reach this shape's masks.
        return bmpMasks != null ? bmpMasks.copy() : null;
    }

    public RectF getBoundsRect() {
        return new RectF(getX(), getY(), getX() + width_f, getY() + height_f);
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * Coordinates are clamped only at the upper edge. A negative x or y makes getPixel throw.
     */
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

    /**
     * A loaded bitmap wins. Otherwise the size is read from the path, or for an asset folder from
     * its first listed file. Any failure yields 1x1 instead of throwing.
     */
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

    /**
     * Unboxes the Boolean and throws NullPointerException while it is unset.
     */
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

    /**
     * Treats StickerHeight as a percentage of maxHeight, e.g. 800 * 25 / 100 = 200.
     */
    public float getNewHeight(float maxHeight, float StickerHeight) {
        float PercentValue;
        PercentValue = (maxHeight * StickerHeight) / 100;

        return PercentValue;
    }


    public float getNewWidht(float maxWidht, float StickerWidht) {
        float PercentValue;
        PercentValue = (maxWidht * StickerWidht) / 100;
        return PercentValue;
    }

    /**
     * The rectangle winds clockwise and the oval counter-clockwise. Under the default winding fill
     * the oval becomes a hole, so the path covers only the corners outside the ellipse. The oval's
     * bounds are rounded inward to whole pixels.
     */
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
}
