/*
 * Keeps one HSV colour in sync across a hue disc, a vertical brightness slider, a hex label and a
 * preview card held by whichever of two bottom-sheet fragment singletons exist. The constructor
 * wires the disc and slider listeners of each present fragment back to this object, and those
 * listeners write into the shared hsv array. commitColor turns hsv into currentColor, pushes it to
 * the hex text, preview and editor activity, and optionally reports it. applyColorToViews goes the
 * other way, moving the disc selector and slider to match hsv. The confirm, OK and cancel handlers
 * hand the final or original colour to the ColorChangeListener.
 */
package com.android.library.colorPicker;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.MyApp;
import com.android.fragment.BGColorBottomDlgFrag;
import com.android.fragment.ColorBottomDlgFrag;
import com.android.productcut.EditorActivity;

import java.lang.ref.WeakReference;

public class ColorPaletteDialog { // 组合色环与明度滑条的调色板对话框，负责同步HSV、更新颜色面板、对外回调
    /**
     * Set only by setInitialColor, and returned on cancel; it stays 0 if that was never called.
     */
    public int oldColor;
    public int currentColor;
    public int width;
    public WeakReference<Activity> activityRef;
    /**
     * Shared state: CircleHueView writes indexes 0 and 1 directly into this array before calling
     * commitColorOf.
     */
    public float[] hsv = new float[3]; // HSV值：h(0-360) s(0-1) v(0-1)

    public ColorChangeListener listener;

    public void dismiss() {
    }


    public interface ColorChangeListener {
        void onColorChanged(int color); // 颜色实时变化
        void onResult(boolean success, int color); // 用户最终结果（确定/取消）
    }

    public ColorPaletteDialog() {
    }

    public ColorPaletteDialog(Activity activity,int width) {
        this.width = width;
        activityRef = new WeakReference<>(activity);
        // Starts at hue 0, saturation 0, value 1, which is opaque white.
        hsv[2] = 1;
        currentColor = Color.HSVToColor(hsv);
        if(BGColorBottomDlgFrag.getInstance()!=null){
            BGColorBottomDlgFrag.getInstance().sbV.setVertical(true);
            // Queued on the slider's message queue, so it runs after the current layout pass
            // instead of immediately.
            BGColorBottomDlgFrag.getInstance().sbV.post(new ColorPaletteDialogRunnable(ColorPaletteDialog.this));
            BGColorBottomDlgFrag.getInstance().hueView.setListener(new ColorPaletteHueListener(ColorPaletteDialog.this));
            BGColorBottomDlgFrag.getInstance().sbV.setListener( new ColorPaletteSeekListener(ColorPaletteDialog.this));
        }
        // Both fragments may exist at once; each gets its own listeners, all pointing at this
        // dialog.
        if(ColorBottomDlgFrag.getInstance()!=null){
            ColorBottomDlgFrag.getInstance().sbV.setVertical(true);
            ColorBottomDlgFrag.getInstance().sbV.post(new ColorPaletteDialogRunnable(ColorPaletteDialog.this));
            ColorBottomDlgFrag.getInstance().hueView.setListener(new ColorPaletteHueListener(ColorPaletteDialog.this));
            ColorBottomDlgFrag.getInstance().sbV.setListener( new ColorPaletteSeekListener(ColorPaletteDialog.this));
        }

    }

    public void onConfirmClick(View view) {
        if (listener != null) {
            listener.onResult(true, currentColor);
        }
        dismiss();
    }

    /**
     * Reports the colour from before editing rather than the one currently shown.
     */
    public void onCancelClick(View view) {

        if (listener != null) {
            listener.onResult(false, oldColor);
        }
        dismiss();
    }

    public void onOkClick(View v) {
        if (listener != null) {
            listener.onResult(true, currentColor);
        }
        dismiss();
    }

    public void onResetClick(View v) {

        noop();
    }

    public void resetSaturation() { // 重置滑条
        if(BGColorBottomDlgFrag.getInstance()!=null){
            BGColorBottomDlgFrag.getInstance().sbV.setValue(0);        }
        if(ColorBottomDlgFrag.getInstance()!=null){
            ColorBottomDlgFrag.getInstance().sbV.setValue(0);        }


    }

    /**
     * Passes false to both steps, so the views update without any onColorChanged callback.
     */
    public void syncFromHsv() { // 色相&明度-HSV同步到视图
        commitColor(false);
        applyColorToViews(false);

        updateSaturationBrightness();
    }

    private void noop() { // 空实现
    }

    private void updateHexColor() // 刷新RGB/HEX文本与边框底色（十六进制）
    {
        // Hex digits come from Integer.toHexString, so they are lowercase and padded to two
        // digits; for example, red 10, green 255, blue 0 gives "#0aff00".
        StringBuilder hexStr = newStringBuilder("#");
        // Requires the EditorActivity singleton to exist; every commit pushes the colour there.
        EditorActivity.getInstance().mSetcolor(currentColor);
        String redHex = Integer.toHexString(Color.red(currentColor));
        String greenHex = Integer.toHexString(Color.green(currentColor));
        String blueHex = Integer.toHexString(Color.blue(currentColor));
        redHex = redHex.length() == 1 ? concatStrings("0", redHex) : redHex;
        greenHex = greenHex.length() == 1 ? concatStrings("0", greenHex) : greenHex;
        blueHex = blueHex.length() == 1 ? concatStrings("0", blueHex) : blueHex;
        hexStr.append(redHex + greenHex + blueHex);
        if(BGColorBottomDlgFrag.getInstance()!=null){
            BGColorBottomDlgFrag.getInstance().mTxtColor.setText(hexStr.toString());
            BGColorBottomDlgFrag.getInstance().mMCVColor.setCardBackgroundColor(currentColor);
        }
        if(ColorBottomDlgFrag.getInstance()!=null){
            ColorBottomDlgFrag.getInstance().mTxtColor.setText(hexStr.toString());
            ColorBottomDlgFrag.getInstance().mMCVColor.setCardBackgroundColor(currentColor);
        }
    }

    private void refreshFromHsv() { // 根据HSV刷新视图
        applyColorToViews(true);
    }

    private void applyColorToViews(boolean notifyChange) {


        if(BGColorBottomDlgFrag.getInstance()!=null){
            BGColorBottomDlgFrag.getInstance().hueView.setSelectorByHsv(hsv);
            // The slider runs inverted relative to brightness: V 0.25 becomes slider value 0.75.
            float satValue = 1 - hsv[2];
            BGColorBottomDlgFrag.getInstance().sbV.setValue(satValue);        }
        if(ColorBottomDlgFrag.getInstance()!=null){
            ColorBottomDlgFrag.getInstance().hueView.setSelectorByHsv(hsv);
            float satValue = 1 - hsv[2];
            ColorBottomDlgFrag.getInstance(). sbV.setValue(satValue);        }

        updateHexColor();


        if (notifyChange && listener != null) {
            listener.onColorChanged(Color.HSVToColor(hsv));
        }
    }

    /**
     * Only records the colour and fills hsv; currentColor and the views stay unchanged until
     * setColor or syncFromHsv runs.
     */
    public void setInitialColor(int color) { // 设置初始颜色并同步HSV
        oldColor = color;
        Color.colorToHSV(color, hsv);
    }

    public static String concatStrings(String first, String second) { // 简单字符串拼接
        return first + second;
    }

    public void setListener(ColorChangeListener who) {
        listener = who;
    }

    private void commitColor(boolean notifyChange) { // 提交当前HSV为颜色并可回调变更
        // Alpha always comes out fully opaque, because HSVToColor is given no alpha.
        currentColor = Color.HSVToColor(hsv);
        updateHexColor();
        if (notifyChange && listener != null) {
            listener.onColorChanged(Color.HSVToColor(hsv));
        }
    }

    public static ColorPaletteDialog create(Activity activity,int width) {
        return new ColorPaletteDialog(activity,width);
    }

    public static ColorPaletteDialog createDefault(Activity activity) {
        // 300 dp, converted with the current display density.
        return create(activity,ColorPaletteDialog.dpToPx(300));
    }

    public static void refreshColorViews(ColorPaletteDialog dialog) { // 外部可刷新颜色视图
        dialog.applyColorToViews(true);
    }

    public static void commitColorOf(ColorPaletteDialog dialog) { // 外部触发提交颜色
        dialog.commitColor(true);
    }


    /**
     * Temporarily forces V to 1 to get the full-brightness colour for the slider's tint, then
     * restores it. For example, hsv (120, 0.5, 0.3) tints the slider with the colour of (120, 0.5,
     * 1).
     */
    public void updateSaturationBrightness() { // 以满明度颜色更新明度滑条
        float v = hsv[2];
        hsv[2] = 1;
        int color = Color.HSVToColor(hsv);
        hsv[2] = v;
        if(BGColorBottomDlgFrag.getInstance()!=null){
            BGColorBottomDlgFrag.getInstance().sbV.setColor(color);        }
        if(ColorBottomDlgFrag.getInstance()!=null){
            ColorBottomDlgFrag.getInstance().sbV.setColor(color);        }

    }

    /**
     * commitColor(false) sets currentColor first, then refreshFromHsv moves the views and fires
     * onColorChanged once, because it passes true.
     */
    public void setColor(Integer color) { // 外部设置颜色：转HSV并同步UI
        Color.colorToHSV(color, hsv);
        commitColor(false);
        refreshFromHsv();
        updateSaturationBrightness();
    }

    public static StringBuilder newStringBuilder(String part) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(part);
        return stringBuilder;
    }

    public static final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener { // 动画更新监听：平移
        public final View view;

        public TranslationUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            try {
                if (view != null) {
                    // Parses the animated value from its string form; any failure is swallowed,
                    // and that frame is skipped.
                    view.setTranslationY(Float.parseFloat(animator.getAnimatedValue().toString()));
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void animateTranslation(View view, float from, float to, AnimatorListenerAdapter listener) { // 通用平移动画（出入场）
        // Fixed 200 ms duration; the caller's listener gets the start and end events.
        ValueAnimator translationAnimator = ValueAnimator.ofFloat(from, to).setDuration(200);
        translationAnimator.addUpdateListener(new TranslationUpdateListener(view));
        translationAnimator.addListener(listener);
        translationAnimator.start();
    }

    public static void setTransparentStatusBar(Activity activity) { // 透明状态栏
        try {
            Window window = activity.getWindow();
            // The flag is needed for the window to draw its own status bar colour; any exception
            // is printed rather than thrown.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dpToPx(float value) { // dp转px
        // Truncates toward zero; for example, 300 dp at density 2.75 gives 825 px.
        return (int) (value * MyApp.getContext().getResources().getDisplayMetrics().density);
    }
}
