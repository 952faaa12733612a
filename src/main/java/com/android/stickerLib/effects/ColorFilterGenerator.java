package com.android.stickerLib.effects;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds the colour filter for the image adjustments. Brightness, contrast and saturation run
 * from -100 to 100 with 0 meaning unchanged; hue is a turn in degrees.
 */
public class ColorFilterGenerator {

    public static ColorFilter adjustColor(int brightness, int contrast, int saturation, int hue) {
        ColorMatrix matrix = new ColorMatrix();

        // Hue turn about the grey axis, with the luminance weights of the W3C hueRotate filter.
        double rad = Math.toRadians(hue);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        matrix.postConcat(new ColorMatrix(new float[]{
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0}));

        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(1 + saturation / 100f);
        matrix.postConcat(saturationMatrix);

        // Contrast scales each channel about mid-grey: -100 flattens to grey, 100 doubles.
        float scale = 1 + contrast / 100f;
        float offset = 127.5f * (1 - scale) + brightness * 1.275f;
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));

        return new ColorMatrixColorFilter(matrix);
    }
}
