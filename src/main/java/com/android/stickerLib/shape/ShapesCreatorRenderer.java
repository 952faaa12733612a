/*
 * Renders a ShapesCreator into a new bitmap covering the given bounding rectangle, scaled by
 * scaleFactor, with the editing frame and handles turned off while it draws.
 */
package com.android.stickerLib.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class ShapesCreatorRenderer {


    public static Bitmap getBitmapFromShape(ShapesCreator sc, int scaleFactor, Rect bounding) {
        // The bitmap is the bounding size times the scale: bounding (10,20,110,70) at scale 2
        // gives 200 by 100.
        Bitmap ret = Bitmap.createBitmap(bounding.width() * scaleFactor, bounding.height() * scaleFactor, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(ret);
        canvas.scale(scaleFactor, scaleFactor);
        // Shifts the bounding box's top-left to the bitmap origin; the scale applied before it
        // multiplies this offset as well.
        canvas.translate(-1 * bounding.left, -1 * bounding.top);
        sc.setIsRendering(true);
        sc.draw(canvas);
        sc.setIsRendering(false);
        return ret;
    }
}
