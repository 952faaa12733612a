/*
 * Draws an editor background from a CurrImage that is either a solid color, a gradient or a photo,
 * and answers questions about it, such as whether it has transparency and which text color
 * contrasts with it. onDraw dispatches on the image type. The photo path loads currBitmap lazily
 * through loadBitmap, sized to the view or, in render mode, to the view times renderScaleF, then
 * flips it, rotates it and optionally cuts it to an oval. Brightness, contrast, saturation and hue
 * are folded into one ColorFilter that applyEffects sets on the three fill paints. setUsedImage
 * must be called before any draw or query, since each of them reads usedImage.
 */
package com.android.stickerLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.stickerLib.effects.ColorFilterGenerator;

// background image holder
public class BackgroundImageHolder extends View implements View.OnTouchListener {

    /**
     * Drawing area in view pixels; it starts as 100 by 100 until onSizeChanged sets it to the real
     * size.
     */
    public Rect bounds = new Rect(0, 0, 100, 100); // 뷰 영역
    public CurrImage usedImage;    // editView 배경 색과 비트맵을 담는 클래스
    public Paint pntColor; // 단색 페인트
    public Paint pntGradient;  // 그라디언트 컬러 페인트
    public Paint pntImage; // 이미지 페인트
    public Paint pntImageCircle; // 원형 마스크 페인트

    // 이미지 효과
    public int brightness = 0; // 이미지 밝기         default : 0
    public int contrast = 0;   // 이미지 대비         default : 0
    public int saturation = 0; // 이미지 채도         default : 0
    public int hue = 0;        // 이미지 색조         default : 0

    /**
     * Cached photo for TYPE_PHOTO; null means the next draw or query that needs it loads it again.
     */
    public Bitmap currBitmap = null;   // 사용중인 이미지 비트맵
    public boolean renderMode = false; // render mode on/off
    /**
     * getRenderScaleF returns this value only while renderMode is on.
     */
    public float renderScaleF = 1f; // render scale factor; for up/down-scaling the background when rendering;

    // constructor
    public BackgroundImageHolder(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The circular mask's CLEAR pass in onDraw erases pixels in this view's own software
        // layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        pntColor = new Paint();

        pntGradient = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntGradient.setDither(true);

        pntImage = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntImage.setFilterBitmap(true);

        pntImageCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntImageCircle.setFilterBitmap(true);

        setOnTouchListener(this);
    }

    // 색의 밝기가 기준값보다 밝은지 판단 (투명색은 검정으로 취급)
    private boolean isBrightColor(int color) {
        if (Color.alpha(color) == 0) {
            color = Color.rgb(0, 0, 0);
        }
        // Weighted luminance over 0..255 channels: white scores 255 and counts as bright, while
        // pure red scores about 76 and does not.
        return ((Color.red(color) * 0.299f) + (Color.green(color) * 0.587f) + (Color.blue(color) * 0.114f)) > 186f;
    }

    // 이미지 해제.
    private void unloadImage() {
        currBitmap = null;
    }

    // 비율로 구한 좌표 -> 절대좌표로 바꿈 (사진 사이즈 비례해서 나눗셈)
    public Rect absolutePortion(RectF rectPortion, int sizeX, int sizeY) {
        // Portions are percentages of the image, so a left of 25 on an image 800 wide gives 200;
        // results are truncated to int.
        return new Rect((int) ((rectPortion.left/100) * sizeX),
                (int) ((rectPortion.top/100) * sizeY),
                (int) ((rectPortion.right/100) * sizeX),
                (int) ((rectPortion.bottom/100) * sizeY));
    }

    // 현재 사진에 대한 effect 적용
    public void applyEffects() {
        ColorFilter filter;
        // 모든 효과가 0이면 필터 없음
        if ((brightness == 0) && (contrast == 0) && (saturation == 0) && (hue == 0)) {
            // A null filter removes any earlier one, so resetting all four values to 0 restores
            // the plain image.
            filter = null;
        }
        else {
            int _b, _c, _s;
            _b = brightness;
            _c = contrast;
            _s = saturation;
            int _hue = hue;

            // int brightness, int contast, int saturation(=colorfulness), int hue;
            filter = ColorFilterGenerator.adjustColor(_b, _c, _s, _hue);
        }

        // pntImageCircle gets no filter because it only clears pixels.
        pntColor.setColorFilter(filter);
        pntGradient.setColorFilter(filter);
        pntImage.setColorFilter(filter);

        // Redraws so the new filter shows.
        invalidate();
    }

    // 배경이 밝아서 어두운 글자색이 필요한지 판단
    public boolean contrastColorIsDark() {
        if (usedImage.getType() == CurrImage.TYPE_GRADIENT) {
            int testCol = Color.BLACK; // 초기값
            try {
                // If reading the gradient throws, testCol stays black, which counts as not bright.
                testCol = usedImage.getCurrGradient().getColorAtTopLeft();
            }
            catch (Exception e) {
                // shader might not be ready
                e.printStackTrace();
            }
            return isBrightColor(testCol);
        }
        else if (usedImage.getType() == CurrImage.TYPE_PHOTO) {
            if (currBitmap == null) {
                // Loads on demand so the answer also works before the first draw; if loading
                // fails, the result is false.
                loadBitmap();
            }
            if (currBitmap == null) {
                return false;
            }
            // 좌상단 픽셀 기준
            try {
                // Only pixel (0,0) decides; if getPixel throws, the result is false.
                return isBrightColor(currBitmap.getPixel(0, 0));
            }
            catch (Exception e) {
                return false;
            }
        }
        // 단색
        else {
            return isBrightColor(usedImage.getCurrColor());
        }
    }

    // 비율 영역을 좌우/상하 반전
    public RectF flipPortion(RectF portion, boolean flipH, boolean flipV) {
        // Mirrors inside the 0..100 space: a horizontal flip of left 10, right 40 gives left 60,
        // right 90, and swapping the edges keeps left below right.
        return new RectF(flipH ? 100 - portion.right : portion.left,
                flipV ? 100 - portion.bottom : portion.top,
                flipH ? 100 - portion.left : portion.right,
                flipV ? 100 - portion.top : portion.bottom);
    }

    public int getBrightness() {
        return brightness;
    }

    public int getContrast() {
        return contrast;
    }

    // 글자 자동 대비 색상(글자색 반전)
    public int getContrastColor() {
        // Dark gray on bright backgrounds, white otherwise.
        return contrastColorIsDark() ? Color.DKGRAY : Color.WHITE;
    }

    public Bitmap getCurrentBitmap() {
        // For type 4 this reads currBitmap's size directly; an unloaded bitmap gives null.
        // Zero-sized bitmaps and other types give null.
        if ((usedImage.getType() == CurrImage.TYPE_PHOTO) && (currBitmap != null) && (currBitmap.getWidth() > 0) && (currBitmap.getHeight() > 0)) {
            return currBitmap;
        }
        return null;
    }

    public int getHue() {
        return hue;
    }

    // 원형 마스크용 경로 (사각형에서 타원 부분 제외)
    public Path getOvalPath(RectF r) {
        Path path = new Path();
        path.addRect(r, Path.Direction.CW);

        // Rounds the oval inward to whole pixels; for example, a left of 0.4 becomes 1 and a right
        // of 99.6 becomes 99.
        RectF ov = new RectF(
                (int) Math.ceil(r.left),
                (int) Math.ceil(r.top),
                (int) Math.floor(r.right),
                (int) Math.floor(r.bottom)
        );
        // The rectangle is added clockwise and the oval counter-clockwise, so under the default
        // winding fill the oval interior cancels out and filling the path covers only the corners
        // outside the oval.
        path.addOval(ov, Path.Direction.CCW);
        return path;
    }

    public float getRenderScaleF() {
        // Outside render mode the scale is always 1, whatever renderScaleF holds.
        return renderMode ? renderScaleF : 1f;
    }

    public int getSaturation() {
        return saturation;
    }

    public CurrImage getUsedImage() {
        return usedImage;
    }

    // 투명한지 알려주는애.
    public boolean hasTransparency() {
        // 한개의 색일 경우.
        if (usedImage.getType() == CurrImage.TYPE_COLOR) {
            // Only an alpha of exactly 255 counts as opaque; an alpha of 254 already reports
            // transparency.
            return Color.alpha(usedImage.getCurrColor()) != 255;
        }
        else if (usedImage.getType() == CurrImage.TYPE_GRADIENT) {
            return usedImage.getCurrGradient().hasAlpha();
        }
        else if (usedImage.getType() == CurrImage.TYPE_PHOTO) {
            // 원형 이미지는 항상 투명 영역을 가짐
            if (!usedImage.isCircular() && ((currBitmap == null) || (!currBitmap.hasAlpha()))) {
                // A non-circular photo is transparent only if its loaded bitmap has alpha; an
                // unloaded bitmap counts as opaque.
                return false;
            }
            else {
                return true;
            }
        }
        else {
            return false;
        }
    }

    // onTouch - no impl
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Returning false leaves touches to other handlers.
        return false;
    }

    // 비트맵 불러오기.
    public void loadBitmap() {
        try {
            // 비트맵을 불러와요
            if (usedImage.getImageSource().checkValid()) {
                // The target size is the view size, scaled by renderScaleF in render mode; a 1000
                // px wide view with scale 2 allows 2000 px.
                int maxW = renderMode ? (int) (getWidth() * getRenderScaleF()) : getWidth();
                int maxH = renderMode ? (int) (getHeight() * getRenderScaleF()) : getHeight();

                if (usedImage.getImageSource().getSourceType() == ImageSource.SourceType.local_file) {
                    // local file 가져와서 사진크기 얻기.
                    int[] dim = commonFuncs.getDimensionsFromPath(usedImage.getImageSource().getPath());
                    // 사진 사이즈 비율*
                    int w = (int) (dim[0] * (renderMode ? usedImage.getBitmapPortion().width()/100 : 1));
                    int h = (int) (dim[1] * (renderMode ? usedImage.getBitmapPortion().height()/100 : 1));
                    int sampleSize = commonFuncs.getInSampleSize(w, h, maxW, maxH);

                    // 로컬에서 가져온 비율로 maxSize 에서 sampleSize 를 추출해냄.
                    currBitmap = commonFuncs.getBitmapFromPath(usedImage.getImageSource().getPath(), sampleSize);
                }
                else if (usedImage.getImageSource().getSourceType() == ImageSource.SourceType.assets) {
                    int[] dim = commonFuncs.getDimensionsFromAssets(usedImage.getImageSource().getPath(), getContext());
                    int w = (int) (dim[0] * (renderMode? usedImage.getBitmapPortion().width()/100 : 1));
                    int h = (int) (dim[1] * (renderMode? usedImage.getBitmapPortion().height()/100 : 1));
                    int sampleSize = commonFuncs.getInSampleSize(w, h, maxW, maxH);
                    currBitmap = commonFuncs.loadBitmapFromAsset(getContext(), usedImage.getImageSource().getPath(), sampleSize);
                } else {
                    // Other source types, like a source that fails checkValid, leave currBitmap as
                    // it was.
                    return;
                }
            }
        }
        catch (Exception e) {
            // On any failure there is no bitmap, so onDraw skips the photo and a later draw tries
            // to load it again.
            currBitmap = null;
            e.printStackTrace();
        }
    }

    // 화면에 그리는 애.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For Development IDE
        if (isInEditMode()) {
            // In the layout editor nothing is loaded; the canvas is cleared and drawing stops.
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }

        // The flag is consumed once, so the photo branch below reloads the bitmap.
        if (usedImage.shouldUnloadBitmap) {
            unloadImage();
            usedImage.shouldUnloadBitmap = false;
        }

        // 단색. paint 불러와서 배경을 그린다
        if (usedImage.getType() == CurrImage.TYPE_COLOR) {
            // Switching to a color or gradient drops any cached photo.
            unloadImage();
            pntColor.setColor(usedImage.getCurrColor());
            canvas.drawRect(bounds, pntColor);
        }
        // 그라디언트배경 일때.
        else if (usedImage.getType() == CurrImage.TYPE_GRADIENT) {
            unloadImage();
            // The shader is rebuilt from the current bounds on every draw, so it follows size
            // changes.
            pntGradient.setShader(usedImage.getCurrGradient().getShader(bounds));
            canvas.drawRect(bounds, pntGradient);
        }
        // 이미지 일 때.
        else if (usedImage.getType() == CurrImage.TYPE_PHOTO) {
            if (currBitmap == null) {
                loadBitmap();
            }

            if (currBitmap != null) {
                // save and restore keep the flip and rotation from affecting any drawing that
                // follows.
                canvas.save();

                // Flips are a scale of -1 around the view center, followed by the rotation around
                // the same center.
                canvas.scale(usedImage.isFlipH() ? -1 : 1, usedImage.isFlipV() ? -1 : 1, bounds.exactCenterX(), bounds.exactCenterY());
                canvas.rotate(usedImage.getRotation(), bounds.exactCenterX(), bounds.exactCenterY());

                // The destination is the bounds rotated by the same angle, as an axis-aligned box.
                // For a 100 by 200 view at 90 degrees it is 200 by 100 around the same center, so
                // after the canvas rotation the bitmap covers the view again.
                canvas.drawBitmap(currBitmap, null, rotateRect(bounds, usedImage.getRotation()), pntImage);

                // make circular
                pntImageCircle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                if (usedImage.isCircular()) {
                    canvas.drawPath(getOvalPath(rotateRect(bounds, usedImage.getRotation())), pntImageCircle);
                }
                canvas.restore();
            }
        }

        // In render mode the bitmap is dropped after each draw, so the next draw reloads it at the
        // current render scale.
        if (renderMode) {
            unloadImage();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps bounds equal to the view, so every draw branch fills the whole view.
        bounds.set(0, 0, w, h);
    }

    public RectF rotateRect(Rect _srcRect, int angle) {
        RectF destRect = new RectF(_srcRect);
        Matrix mat = new Matrix();
        mat.setRotate(angle, _srcRect.exactCenterX(), _srcRect.exactCenterY());
        // mapRect stores the axis-aligned bounding box of the rotated rectangle; for angles that
        // are not multiples of 90 it is larger than the source.
        mat.mapRect(destRect);
        return destRect;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        // Each single setter stores one value and rebuilds the filter from all four.
        applyEffects();
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
        applyEffects();
    }

    /**
     * Sets all four values, then applies them once through applyEffects.
     */
    public void setEffectsNoUpdate(int brightness, int contrast, int saturation, int hue) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.hue = hue;
        applyEffects();
    }

    public void setHue(int hue) {
        this.hue = hue;
        applyEffects();
    }

    public void setRenderMode(boolean on, float _renderScaleF) {
        renderMode = on;
        renderScaleF = _renderScaleF;
        // Drops the cached bitmap so the next draw loads it at the new size.
        unloadImage();
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
        applyEffects();
    }

    public void setUsedImage(CurrImage currImage) {
        // Only replaces the reference; the cached bitmap and the view are not refreshed here.
        this.usedImage = currImage;
    }
}
