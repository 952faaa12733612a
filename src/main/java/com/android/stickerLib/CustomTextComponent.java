/*
 * Stores a text layer's settings: size, opacity, curve, blur, outer and 3D shadow, reflection,
 * stroke and a horizontal flip. Every member just writes or reads fields; the only transformation
 * is in setStroke and getStrokeRadius. The Context is stored but never used by this class.
 */
package com.android.stickerLib;

import android.content.Context;
import android.graphics.Color;

public class CustomTextComponent {

    /**
     * The outer shadow and the 3D shadow both default to a transparent color, so neither shows
     * until a color is set, even though the 3D transparency starts at 40.
     */
    public int reflection_dy = 0, reflectionOpacity = 0, curveDegree = 0, textOpacity = 100,
            outer_shadow_dx = 0, outer_shadow_dy = 0, outer_shadow_color = Color.parseColor("#00000000"), strokeColor = Color.parseColor("#000000"),
            shadow_3d_expand = 10, shadow_3d_radius = 25, shadow_3d_transparency = 40, shadow_3d_color = Color.parseColor("#00000000");

    /**
     * Size, blur, outer shadow radius and stroke width are floats, unlike the int-only shape
     * settings.
     */
    public float size = 10, mBlur = 0, outer_shadow_radius = 10, strokeWidth = 4;

    public Context context;

    public boolean flipHor = false;

    public CustomTextComponent(Context c) {
        context = c;
    }


    public float getBlur() {
        return mBlur;
    }


    public int getCurve() {
        return curveDegree;
    }

    public int getOuterShadowColor() {
        return outer_shadow_color;
    }

    public int getOuter_shadow_dx() {
        return outer_shadow_dx;
    }

    public int getOuter_shadow_dy() {
        return outer_shadow_dy;
    }

    public float getOuter_shadow_radius() {
        return outer_shadow_radius;
    }

    public int getReflection() {
        return reflection_dy;
    }

    public int getReflectionOpacity() {
        return reflectionOpacity;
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

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Truncates the float width, e.g. 4.7 gives 4, and the 0.1 stored for a zero stroke gives 0.
     */
    public int getStrokeRadius() {
        return (int) strokeWidth;
    }

    public int getTextOpacity() {
        return textOpacity;
    }

    public float getTextSize() {
        return size;
    }

    public boolean isFlipHor() {
        return flipHor;
    }


    public void setCurve(int curve) {
        curveDegree = curve;
    }

    public void setFlipHor(boolean bool) {
        flipHor = bool;
    }

    /**
     * Radius, offsets and color are always replaced together.
     */
    public void setOuterShadow(float radius, int dx, int dy, int color) {
        outer_shadow_radius = radius;
        outer_shadow_color = color;
        outer_shadow_dx = dx;
        outer_shadow_dy = dy;
    }

    /**
     * Writes reflection_dy, which getReflection returns; the opacity goes through
     * setReflectionOpacity.
     */
    public void setReflection(int opacity) {
        reflection_dy = opacity;
    }

    public void setReflectionOpacity(int opacity) {
        reflectionOpacity = opacity;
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

    public void setStroke(float width, int color) {
        // A zero width is stored as 0.1; negative values are stored unchanged.
        strokeWidth = width == 0 ? .1f : width;
        strokeColor = color;
    }

    public void setTextOpacity(int opacity) {
        textOpacity = opacity;
    }

    public void setTextSize(float newsize) {
        size = newsize;
    }

    /**
     * Backs getBlur.
     */
    public void setmBlur(float i) {
        mBlur = i;
    }

}
