/*
 * Holds crop settings for an image and carries them through a Bundle. The settings are a portion
 * in percent of the image, a rotation, a circular flag and two flips. makeBundle writes them, and
 * the constructor reads the same keys back.
 */
package com.android.stickerLib;

import android.graphics.RectF;
import android.os.Bundle;

public class CropInfo {

    /**
     * Floats are stored as ints times 1000, keeping three decimals: 12.3456 becomes 12345 and
     * reads back as 12.345, truncated toward zero.
     */
    public static final int floatPrecision = 1000;
    public static final float floatInvPrecision = 0.001f;
    /**
     * The defaults cover the whole image and are kept when the Bundle is null.
     */
    public RectF portion = new RectF(0, 0, 100, 100); // 비율
    public int rot = 0; // View rotation angle
    public boolean circular = false; // circular crop
    public boolean flipH = false;
    public boolean flipV = false;

    public CropInfo(Bundle res) {
        if (res != null) {
            // Each key must match makeBundle; a missing key reads as 0 or false.
            portion.set(res.getInt("cropInfoPorLeft") * floatInvPrecision,
                        res.getInt("cropInfoPorTop") * floatInvPrecision,
                        res.getInt("cropInfoPorRight") * floatInvPrecision,
                        res.getInt("cropInfoPorBottom") * floatInvPrecision);
            rot = res.getInt("cropInfRot");
            circular = res.getBoolean("cropInfCirc");
            // The flip flags use their own key strings, the same ones makeBundle writes.
            flipH = res.getBoolean("n7gV4v");
            flipV = res.getBoolean("mHbGHc");
        }
    }

    public static Bundle makeBundle(RectF _portion, int _rot, boolean _circular, boolean _flipH, boolean _flipV) {
        Bundle bundle = new Bundle();
        bundle.putInt("cropInfoPorLeft", (int) (_portion.left * floatPrecision));
        bundle.putInt("cropInfoPorTop", (int) (_portion.top * floatPrecision));
        bundle.putInt("cropInfoPorRight", (int) (_portion.right * floatPrecision));
        bundle.putInt("cropInfoPorBottom", (int) (_portion.bottom * floatPrecision));
        bundle.putInt("cropInfRot", _rot);
        bundle.putBoolean("cropInfCirc", _circular);
        bundle.putBoolean("mHbGHc", _flipV);
        bundle.putBoolean("n7gV4v", _flipH);
        return bundle;
    }

    public RectF getPortion() {
        return portion;
    }

    public int getRot() {
        return rot;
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
}
