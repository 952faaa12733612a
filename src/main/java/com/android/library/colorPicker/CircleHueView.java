/*
 * Draws a colour disc where hue runs round the centre and saturation grows outward, plus a dimming
 * mask and a selector icon. onSizeChanged sets the centre and radius and clears the cached
 * gradients, and onDraw rebuilds them lazily. Touches move the selector, clamp it inside the disc,
 * convert its position to hue and saturation, and write both into the dialog's shared hsv array
 * through the listener. setSelectorByHsv does the reverse mapping, so both directions use the same
 * clockwise, y-down angle convention.
 */
package com.android.library.colorPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.productcut.R;

public class CircleHueView extends View { // 自定义圆形色相环视图，使用SweepGradient和RadialGradient绘制色相/饱和度



    public float radius; // 色环半径
    public float centerX; // 中心X
    public float centerY; // 中心Y
    /**
     * Cached result of combining the two gradients; onDraw rebuilds it whenever either gradient is
     * rebuilt.
     */
    public ComposeShader composeShader;




    /**
     * Supplies only the alpha for the composed shader: clear at the centre, opaque at the edge.
     */
    public RadialGradient radialGradient;
    public SweepGradient sweepGradient; // 色相扫描渐变




    public Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 色环绘制画笔
    public Paint maskPaint;
    /**
     * Only the alpha bytes of these two colours matter, since the radial gradient acts as a mask;
     * the white channels are ignored.
     */
    public int centerColor = 0x00FFFFFF;
    public int edgeColor = 0xFFFFFFFF;
    public int selectorSize = PxUtil.dpToPx(30.0f); // 选择器图标尺寸
    public float selectorRadius = selectorSize / 2.0f; // 选择器半径


    public Bitmap scopeBitmap;
    public Rect srcRect;
    public RectF dstRect;
    public float selectorX; // 当前选择点X
    public float selectorY;


    /**
     * Stored as the marker interface, but onTouchEvent casts it to ColorPaletteHueListener.
     */
    public HueListener listener;


    public interface HueListener {
    }

    /**
     * Renders the view on a software layer, so the composed shader, mask and bitmap are drawn by
     * the software canvas; the mask starts at alpha 0 and is invisible until setMaskAlpha is
     * called.
     */
    public CircleHueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setAlpha(0);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        srcRect = new Rect();
        dstRect = new RectF();
    }




    /**
     * Angle is measured on screen coordinates with y pointing down, so increasing degrees run
     * clockwise.
     */
    private float getAngle() { // 计算相对中心的角度（顺时针）
        PointF point = new PointF(selectorX - centerX, selectorY - centerY);
        return (float) angleOf(point);
    }

    /**
     * Pulls the selector back along the line from the centre. For example, with the centre at
     * (0,0), radius 100 and a touch at (300,400), the distance is 500 and the ratio 0.2, giving
     * (60,80).
     */
    private void clampSelectorToRadius() { // 限制选点在色环半径内
        float currentRadius = distance(centerX, centerY, selectorX, selectorY);
        if (currentRadius > radius) {
            float ratio = radius / currentRadius;
            selectorX = centerX + (selectorX - centerX) * ratio;
            selectorY = centerY + (selectorY - centerY) * ratio;
        }
    }

    public static float distance(float x1, float y1, float x2, float y2) { // 两点间距离
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public static double angleOf(PointF point) { // 向量角度换算（0-360）
        // atan2 returns -π to π; negative results are shifted up, so a vector (0,-10), pointing up
        // on screen, gives -90 and becomes 270.
        double redian = Math.atan2(point.y, point.x);
        double angel = 180 * redian / Math.PI;
        if (angel < 0) angel += 360;
        return angel;
    }

    /**
     * The guard avoids recycling a bitmap twice; onDraw reloads the bitmap if it finds it
     * recycled.
     */
    public static void recycleBitmap(Bitmap bitmap) { // 安全回收Bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }


    /**
     * Only hue and saturation are used; brightness is shown by the mask and slider instead. For
     * example, h=90 and s=1 places the selector at (centerX, centerY+radius), directly below the
     * centre.
     */
    public void setSelectorByHsv(float[] hsv) { // 按HSV定位选择点
        float h = hsv[0]; // 色相角度
        float s = hsv[1]; // 饱和度
        double rad = h * Math.PI / 180;
        selectorX = (float) (centerX + radius * s * Math.cos(rad));
        selectorY = (float) (centerY + radius * s * Math.sin(rad));
        invalidate();
    }


    public void setListener(HueListener Lsh) {
        this.listener = Lsh;
    }






    /**
     * Maps 0–1 to a 0–255 alpha, truncating, so 0.5 gives 127 and darkens the disc by about half.
     */
    public void setMaskAlpha(float alpha) { // 调预置遮罩透明度
        maskPaint.setAlpha((int) (255 * alpha));
        invalidate();
    }




    @Override
    public void onDetachedFromWindow() { // 解绑时回收资源
        super.onDetachedFromWindow();
        recycleBitmap(scopeBitmap); // 回收bitmap资源
    }



    @Override
    public void onDraw(Canvas canvas) { // 自定义色环绘制：使用SweepGradient与RadialGradient Compose，得到色相-饱和度渐变圆环
        // Set when either gradient was rebuilt, so the composed shader never keeps a gradient from
        // an old size.
        boolean redraw = false;
        if (sweepGradient == null) {
            redraw = true;
            int[] hueColors = new int[360];
            float[] hue = new float[360];
            for (int i = 0; i <= 359; i++) {
                float h = (float) i;
                // Multiplying by about 1/360 turns degrees into sweep positions from 0 to 359/360;
                // for example, i=180 gives 0.5.
                hue[i] = h * 0.0027777778f;
                hueColors[i] = Color.HSVToColor(new float[]{h, 1, 1});
            }
            sweepGradient = new SweepGradient(centerX, centerY, hueColors, hue);
        }

        if (radialGradient == null) {
            redraw = true;
            radialGradient = new RadialGradient(centerX, centerY, radius, centerColor, edgeColor, Shader.TileMode.CLAMP);
        }

        if (composeShader == null || redraw) {
            // DST_IN keeps the hue sweep scaled by the radial alpha, so colours fade from fully
            // clear at the centre to fully opaque at the radius.
            composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.DST_IN);
        }
        huePaint.setShader(composeShader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, huePaint); // 绘制圆形
        // Drawn on top of the hue disc with black at the mask alpha, to show reduced brightness.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, maskPaint); // 绘制圆形
        // draw selector bg


        if (scopeBitmap == null || scopeBitmap.isRecycled()) {
            // Loaded again on the next draw after onDetachedFromWindow recycles it.
            scopeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_color_icon_scope);
        }
        srcRect.set(0, 0, scopeBitmap.getWidth(), scopeBitmap.getHeight());
        // Centres the icon on the selector point, selectorSize on each side.
        dstRect.set(selectorX - selectorSize / 2.0f, selectorY - selectorSize / 2.0f, selectorX + selectorSize / 2.0f, selectorY + selectorSize / 2.0f);
        canvas.drawBitmap(scopeBitmap, srcRect, dstRect, huePaint);


    }






    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) { // 尺寸变更：重算半径与中心并清空缓存
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, with w=600 and h=400, min(660,460)/2 = 230; with a selector radius of 45
        // this gives a disc radius of 185.
        radius = Math.min(w + 60, h + 60) / 2f - selectorRadius;
        radialGradient = null;
        sweepGradient = null;
        // Reads the new size from getWidth/getHeight, which match w and h here; the selector is
        // also reset to the centre, meaning zero saturation.
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        selectorX = centerX;
        selectorY = centerY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parent containers from taking over the drag while the finger moves across the
        // disc.
        getParent().requestDisallowInterceptTouchEvent(true);
        event.getAction();
        selectorX = event.getX();
        selectorY = event.getY();
        // Clamping first keeps the saturation computed below at or under 1.
        clampSelectorToRadius();
        if (this.listener != null) {
            float angel = getAngle();
            // For example, a point 100 px from the centre with radius 200 gives a saturation of
            // 0.5.
            float newsaturation = distance(centerX, centerY, selectorX, selectorY) / radius;
            ((ColorPaletteHueListener) this.listener).dialog.hsv[0] = angel;
            ((ColorPaletteHueListener) this.listener).dialog.hsv[1] = newsaturation;
            // Turns the updated hue and saturation into currentColor, refreshes the hex text and
            // notifies the listener, then recolours the brightness slider. This relies on the
            // listener being a ColorPaletteHueListener; any other HueListener fails at the cast.
            ColorPaletteDialog.commitColorOf(((ColorPaletteHueListener) this.listener).dialog);
            ((ColorPaletteHueListener) this.listener).dialog.updateSaturationBrightness();
        }

        invalidate();
        return true;
    }
}
