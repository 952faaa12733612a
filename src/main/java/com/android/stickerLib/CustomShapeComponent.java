/*
 * Stores a shape layer's settings: image adjustments, opacity, blur, flat and 3D shadow,
 * reflection, stroke, a horizontal flip and a sticker flag. Every setter and getter just writes or
 * reads fields, with no range checks or clamping, and nothing is computed here. The Context is
 * stored but never used by this class. Callers read the values back through the getters or the
 * public fields.
 */
package com.android.stickerLib;

import android.content.Context;
import android.graphics.Color;

public class CustomShapeComponent {

    /**
     * The flat shadow has a 10 radius but a fully transparent color (#00000000), so it is
     * invisible by default. The stroke defaults to opaque black, and the 3D shadow defaults to
     * black.
     */
    public int contrast = 0, brightness = 0, saturation = 0, shadow_color = Color.parseColor("#00000000"), shapeOpacity = 100, shadow_3d_expand = 10,
            shadow_3d_radius = 25, shadow_3d_transparency = 0, shadow_3d_color = Color.BLACK, shadow_dx = 0, shadow_dy = 0, strokeColor = Color.parseColor("#000000");
    public float shadow_radius = 10;
    public Context context;
    /**
     * mBlurRaius is the field behind getBlur and setBlur.
     */
    public int reflection_dy = 0, reflectionOpacity = 0, strokeRadius = 2, mBlurRaius = 0;
    public boolean flipHor = false, isticker = false;

    public CustomShapeComponent(Context c) {
        context = c;
    }

    public int getBlur() {
        return mBlurRaius;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public int getReflection() {
        return reflection_dy;
    }

    public int getReflectionOpacity() {
        return reflectionOpacity;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getShadowColor() {
        return shadow_color;
    }

    public int getShadow_3d_color() {
        return shadow_3d_color;
    }


    public int getShadow_3d_expand() {
        return shadow_3d_expand;
    }

    public int getShadow_3d_radius() {
        return shadow_3d_radius;
    }

    public int getShadow_3d_transparency() {
        return shadow_3d_transparency;
    }

    public int getShadow_dx() {
        return shadow_dx;
    }

    public int getShadow_dy() {
        return shadow_dy;
    }

    /**
     * Truncates the float radius, e.g. 7.9 becomes 7.
     */
    public int getShadow_radius() {
        return (int) shadow_radius;
    }

    public int getShapeOpacity() {
        return shapeOpacity;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeRadius() {
        return strokeRadius;
    }

    public boolean isFlipHor() {
        return flipHor;
    }

    public boolean isIsticker() {
        return isticker;
    }


    public void setBlur(int mBlurRaius) {
        this.mBlurRaius = mBlurRaius;
    }

    /**
     * The parameters come in saturation, brightness, contrast order, which differs from the order
     * of the assignments.
     */
    public void setEffects(int saturation, int brightness, int contrast) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
    }

    public void setFlipHor(boolean bool) {
        flipHor = bool;
    }

    /**
     * Writes reflection_dy, which getReflection returns; the reflection opacity is kept separately
     * by setReflectionOpacity.
     */
    public void setReflection(int opacity) {
        reflection_dy = opacity;
    }

    public void setReflectionOpacity(int opacity) {
        reflectionOpacity = opacity;
    }


    /**
     * Radius, offsets and color are always replaced together.
     */
    public void setShadow(float radius, int dx, int dy, int color) {
        shadow_radius = radius;
        shadow_color = color;
        shadow_dx = dx;
        shadow_dy = dy;
    }

    public void setShadow_3d_color(int shadow_3d_color) {
        this.shadow_3d_color = shadow_3d_color;
    }

    public void setShadow_3d_expand(int shadow_3d_expand) {
        this.shadow_3d_expand = shadow_3d_expand;
    }

    public void setShadow_3d_radius(int shadow_3d_radius) {
        this.shadow_3d_radius = shadow_3d_radius;
    }

    public void setShadow_3d_transparency(int shadow_3d_transparency) {
        this.shadow_3d_transparency = shadow_3d_transparency;
    }

    public void setShapeOpacity(int opacity) {
        shapeOpacity = opacity;
    }

    public void setSticker(boolean b) {
        this.isticker = b;
    }

    /**
     * Sets width and color together; unlike the text component, a zero radius is stored as is.
     */
    public void setStroke(int radius, int color) {
        strokeRadius = radius;
        strokeColor = color;
    }

}
