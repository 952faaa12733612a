// Stand-in for the photo filters library (info.androidhive:imagefilters, package com.zomato.photofilters,
// not served by Maven): Filter. Own code: one colour matrix applied to every pixel.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class Filter {
    private final String name;
    private final ColorMatrix matrix;

    /** A filter that leaves the pixels as they are. */
    public Filter() {
        this(null, new ColorMatrix());
    }

    public Filter(String name, ColorMatrix matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public String getName() {
        return name;
    }

    /** Returns a filtered ARGB_8888 copy; the given bitmap is left unchanged. */
    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth();
        int height = out.getHeight();
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = matrix.getArray();
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            pixels[i] = (channel(m, 15, a, r, g, b) << 24) | (channel(m, 0, a, r, g, b) << 16)
                    | (channel(m, 5, a, r, g, b) << 8) | channel(m, 10, a, r, g, b);
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** One row of the 4x5 matrix: c = m0*R + m1*G + m2*B + m3*A + m4, clamped to 0..255. */
    private static int channel(float[] m, int row, int a, int r, int g, int b) {
        float c = m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4];
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
