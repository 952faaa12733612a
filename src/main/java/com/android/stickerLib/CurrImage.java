/*
 * Holds the fill of a single element: a solid color, a gradient, or a rectangular portion of a
 * photo, together with its display width and height, rotation, flips and circular flag.
 * bitmapPortion is a rectangle in percent (0–100) of the source bitmap's width and height.
 * updateBitmapPortion turns a portion into display width and height, and updatePortionFromAspect
 * goes the other way, refitting the portion around its center to the current width/height ratio.
 * Every type change after construction goes through setType, which notifies changeListener.
 * Changing the image source raises shouldUnloadBitmap, which this class only ever sets to true and
 * never clears.
 */
package com.android.stickerLib;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

@SuppressWarnings("WeakerAccess")
public class CurrImage {
    /**
     * Only setForcedDims, setAspect (with forcedDims and scaleActualDim both true), setOptions and
     * copy change these two fields.
     */
    public int actualHeight = 1;
    public int actualWidth = 1;

    /**
     * Percent of the bitmap's size on each axis, so the default keeps a 5% margin on every side.
     */
    public RectF bitmapPortion = new RectF(5, 5, 95, 95);
    public boolean circular = false;
    public int currColor;
    public GradientMaker.GradientFill currGradient = new GradientMaker.GradientFill();
    /**
     * When true, setAspect can rescale actualWidth/actualHeight, and setAsBitmapAssets keeps the
     * current width/height and refits the portion instead of resetting it to the whole image.
     */
    public boolean forcedDims = false;
    public boolean flipH;
    public boolean flipV;
    public int height = 1;
    public ImageSource imgSource = new ImageSource();
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_GRADIENT = 2;
    public static final int TYPE_PHOTO = 4;
    public int rotation = 0;
    public boolean shouldUnloadBitmap = false;
    /**
     * Starts as TYPE_COLOR through a plain field write, so no listener is called for this initial
     * value.
     */
    public int type = 1;
    public int width = 1;
    public OnChangeListener changeListener;

    public CurrImage() {
    }

    public CurrImage(int width, int height, int currColor) {
        this.width = width;
        this.height = height;
        setType(TYPE_COLOR);
        this.currColor = currColor;
    }

    private void requestUnloadBitmap() {
        shouldUnloadBitmap = true;
    }

    private void setImageSrc(ImageSource imageSource) {
        // The source is only replaced, and the unload flag only raised, when compare reports a
        // difference; an equal source leaves the current object and flag as they are.
        if (!imageSource.compare(imgSource)) {
            imgSource = imageSource;
            requestUnloadBitmap();
        }
    }

    /**
     * The new object has no changeListener, so its setType call notifies no one;
     * shouldUnloadBitmap is not carried over and stays false. The portion is copied by value into
     * the new object's own rect.
     */
    public CurrImage copy() {
        CurrImage copiedBg = new CurrImage();

        copiedBg.imgSource = this.imgSource.copy();
        copiedBg.currColor = this.currColor;
        copiedBg.currGradient = this.currGradient.copy();
        copiedBg.setType(this.type);
        copiedBg.rotation = this.rotation;
        copiedBg.bitmapPortion.set(this.bitmapPortion);
        copiedBg.circular = this.circular;
        copiedBg.width = this.width;
        copiedBg.height = this.height;
        copiedBg.actualWidth = this.actualWidth;
        copiedBg.actualHeight = this.actualHeight;
        copiedBg.forcedDims = this.forcedDims;
        copiedBg.flipH = this.flipH;
        copiedBg.flipV = this.flipV;

        return copiedBg;
    }


    public int getActualHeight() {
        return actualHeight;
    }

    public int getActualWidth() {
        return actualWidth;
    }

    public RectF getBitmapPortion() {
        return getBitmapPortion(false);
    }

    /**
     * With copy false, callers get the live rect, and any change they make to it changes this
     * object's portion.
     */
    public RectF getBitmapPortion(boolean copy) {
        return copy ? new RectF(bitmapPortion) : bitmapPortion;
    }

    /**
     * On any exception while reading the size, the display width and height are returned instead,
     * so the portion math then works on those values.
     */
    public int[] getCurrBitmapDimensions(Context context) {
        try {
            if (imgSource.getSourceType() == ImageSource.SourceType.assets)
                return commonFuncs.getDimensionsFromAssets(imgSource.getPath(), context);
            else
                return commonFuncs.getDimensionsFromPath(imgSource.getPath());
        } catch (Exception e) {
            return new int[]{width, height};
        }
    }

    public int getCurrColor() {
        return currColor;
    }

    public GradientMaker.GradientFill getCurrGradient() {
        return currGradient.copy();
    }

    public int getHeight() {
        return height;
    }

    public ImageSource getImageSource() {
        return imgSource.copy();
    }

    public int getRotation() {
        return rotation;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCircular() {
        return circular;
    }

    public boolean isFlipH() {
        return flipH;
    }

    public boolean isFlipV() {
        return flipV;
    }

    /**
     * A quarter turn swaps width and height; e.g. rotation 270 becomes 360, then 0 after the
     * modulo.
     */
    public void rotate90() {
        rotation += 90;
        rotation %= 360;

        int temp = width;
        width = height;
        height = temp;
    }

    /**
     * The portion is applied last, after the type is set, so updateBitmapPortion can set width and
     * height from the new source's size.
     */
    public void setAsBitmap(Context context, String path, RectF portion, int rotation) {
        imgSource.setLocalFilePath(path);
        requestUnloadBitmap();
        setType(TYPE_PHOTO);

        updateBitmapPortion(portion, rotation, context);
    }

    public void setAsBitmapAssets(Context context, String path) {
        imgSource.setAssetsPath(path, false);
        requestUnloadBitmap();
        setType(TYPE_PHOTO);

        // Asset images always start unrotated.
        rotation = 0;

        // Without forced dims the whole image is shown and the element takes the bitmap's aspect;
        // with forced dims the current width/height stay and the portion is fitted to them.
        if (!forcedDims)
            updateBitmapPortion(new RectF(0, 0, 100, 100), 0, context);
        else
            updatePortionFromAspect(context);

    }

    public void setAsColor(int color) {
        setType(TYPE_COLOR);
        currColor = color;
    }

    public void setAsGradient(GradientMaker.GradientFill gradient) {
        setType(TYPE_GRADIENT);
        currGradient = gradient != null ? gradient.copy() : null;
    }

    /**
     * @param width          - width that the bitmap will occupy (affects bitmapPortion).
     * @param height         - height that the bitmap will occupy (affects bitmapPortion).
     * @param updatePortion  - whether the bitmapPortion should be updated or not.
     * @param scaleActualDim - (only if forcedDims is enabled) whether the actualDims should be scaled to match the ratio of w/h, or keep the actual dims the same.
     */
    public void setAspect(int width, int height, boolean updatePortion, boolean scaleActualDim, Context context) {
        // Compares ratios, not sizes: going from 200x100 to 400x200 counts as no change, so the
        // portion is not refitted.
        final boolean hasChanged = (float) this.width / (float) this.height != (float) width / (float) height;

        this.width = width;
        this.height = height;

        if (forcedDims && scaleActualDim) {
            // The longer side keeps the old larger actual dimension; e.g. actual 800x600 with new
            // aspect 3x4 gives maxDim 800, actualWidth ceil(800*3/4)=600 and actualHeight
            // ceil(800*4/4)=800.
            int maxDim = Math.max(actualWidth, actualHeight);

            actualWidth = (int) Math.ceil((float) (maxDim * width) / (float) Math.max(width, height));
            actualHeight = (int) Math.ceil((float) (maxDim * height) / (float) Math.max(width, height));
        }

        if (updatePortion && hasChanged) updatePortionFromAspect(context);

    }

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    /**
     * Stores the gradient reference as given and raises the unload flag without comparing sources.
     */
    public void setFillOptionsNoUpdate(int type, int color, GradientMaker.GradientFill gradient) {
        setType(type);
        currColor = color;
        currGradient = gradient;

        requestUnloadBitmap();
    }

    public void setFlipH(boolean flip) {
        flipH = flip;
    }

    public void setFlipV(boolean flip) {
        flipV = flip;
    }

    public void setForcedDims(int w, int h, boolean keepProps, Context context) {
        actualWidth = w;
        actualHeight = h;
        // setAspect runs before forcedDims becomes true and with scaleActualDim false, so the
        // actual dimensions just set are not rescaled; keepProps true skips refitting the portion.
        setAspect(w, h, !keepProps, false, context);

        forcedDims = true;
    }

    /**
     * The portion and gradient references are stored directly, not copied. The source is set last
     * through setImageSrc, so the unload flag is only raised if it differs.
     */
    public void setOptions(ImageSource imgSource, int currColor, GradientMaker.GradientFill currGradient, int type,
                           int width, int height, int actualWidth, int actualHeight, boolean forcedDims,
                           int rotation, RectF bitmapPortion, boolean circular, boolean flipH, boolean flipV) {
        this.currColor = currColor;
        this.currGradient = currGradient;
        setType(type);
        this.rotation = rotation;
        this.bitmapPortion = bitmapPortion;
        this.circular = circular;
        this.width = width;
        this.height = height;
        this.actualWidth = actualWidth;
        this.actualHeight = actualHeight;
        this.forcedDims = forcedDims;

        this.flipH = flipH;
        this.flipV = flipV;

        setImageSrc(imgSource);
    }

    @Deprecated
    public void setOptions(String imgPath, int currColor, GradientMaker.GradientFill currGradient, int type, int width, int height, int rotation) {
        // The deprecated type 3 is stored as TYPE_PHOTO.
        int newType = type == TYPE_PHOTO_DEPR ? TYPE_PHOTO : type;

        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.currColor = currColor;
        this.currGradient = currGradient;
        setType(newType);

        // Everything not passed in is reset to defaults, including a full-image portion.
        bitmapPortion = new RectF(0, 0, 100, 100);
        circular = false;
        actualWidth = 1;
        actualHeight = 1;
        forcedDims = false;

        // The source kind is chosen by the type as passed in, before the deprecated type is mapped
        if (imgPath != null && !imgPath.isEmpty()) {
            if (type == TYPE_PHOTO) setImageSrc(new ImageSource(imgPath));
            else if (type == TYPE_PHOTO_DEPR) setImageSrc(new ImageSource(imgPath, false));
        } else setImageSrc(new ImageSource());

    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * The only place that notifies changeListener; each type assignment after construction goes
     * through here.
     */
    public void setType(int type) {
        this.type = type;
        if (changeListener != null) changeListener.typeChanged(type);
    }

    /**
     * Does nothing unless the source is valid. Example: portion (0,0,50,100) of a 1000x800 bitmap
     * gives 500x800; rotation 90 makes rotate true, so setAspect(800, 500). rotation 180 gives 2,
     * which is even, so no swap; 270 gives 3, which is odd, so the sides swap.
     */
    public void updateBitmapPortion(RectF bitmapPortion, int rotation, Context context) {
        if (imgSource.checkValid()) {

            // Keeps the caller's rect object itself, so later changes to it affect this portion.
            this.bitmapPortion = bitmapPortion;

            int[] dims = getCurrBitmapDimensions(context);
            int bitWidth = dims[0], bitHeight = dims[1];

            boolean rotate = rotation / 90 % 2 != 0;
            int newW = (int) (bitmapPortion.width() / 100f * bitWidth), newH = (int) (bitmapPortion.height() / 100f * bitHeight);

            // updatePortion is false so the portion just set is not refitted to the new aspect.
            setAspect(rotate ? newH : newW, rotate ? newW : newH, false, true, context);

            this.rotation = rotation;
        }
    }

    public void updatePortionFromAspect(Context context) {
        if (imgSource.checkValid() && type == TYPE_PHOTO && bitmapPortion != null) {
            int[] dims = getCurrBitmapDimensions(context);
            int bitWidth = dims[0], bitHeight = dims[1];

            PointF center = new PointF(bitmapPortion.centerX(), bitmapPortion.centerY());

            // Each factor is the largest number of bitmap pixels per display unit that keeps a
            // window centered on the portion inside the bitmap on that axis. Example: center
            // (50,50), bitmap 1000x800, width 200, height 100: scaleX=0.5*1000*2/200=5,
            // scaleY=0.5*800*2/100=8, so scale=5.
            float scaleX = Math.min(center.x, 100 - center.x) / 100f * bitWidth * 2 / width,
                    scaleY = Math.min(center.y, 100 - center.y) / 100f * bitHeight * 2 / height;
            float scale = Math.min(scaleX, scaleY);

            // Continuing the example: the new portion is 200*5*100/1000=100 by 100*5*100/800=62.5
            // percent; after the offset it spans top 18.75 to bottom 81.25.
            bitmapPortion.set(0, 0, width * scale * 100 / bitWidth, height * scale * 100 / bitHeight);
            bitmapPortion.offset(center.x - bitmapPortion.centerX(), center.y - bitmapPortion.centerY());

            // Clamps the rect to the 0–100 percent range on every side.
            bitmapPortion.left = Math.max(0, bitmapPortion.left);
            bitmapPortion.top = Math.max(0, bitmapPortion.top);
            bitmapPortion.right = Math.min(100, bitmapPortion.right);
            bitmapPortion.bottom = Math.min(100, bitmapPortion.bottom);
        }
    }

    /**
     * Only read by the deprecated setOptions.
     */
    @Deprecated
    private static final int TYPE_PHOTO_DEPR = 3;

    public interface OnChangeListener {
        void typeChanged(int newType);
    }
}
