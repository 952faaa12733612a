/*
 * Carries the full state of one item positioned on a post, as Gson maps it to and from the
 * "sticker_info" array of SubCatData. Position, size, rotation and order are strings. The effect
 * settings for shadow, stroke, brightness, contrast, saturation, reflection, 3D shadow, gradient
 * fill, opacity, blur and flipping are typed values. Field initializers give each setting its
 * default, and Gson builds the object through the implicit no-arg constructor, so any key missing
 * from the JSON keeps that default. The accessors only read and write fields, except the gradient
 * pair, which goes through GradientFill.copy().
 */
package com.android.models.subcat;

import com.android.stickerLib.GradientMaker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StickerInfo implements Serializable {
    @SerializedName("sticker_id")
    public String stickerId;

    /**
     * Position and size are strings, not numbers. x and y default to "0" when absent, but width
     * and height default to an empty string, which Integer.parseInt or Float.parseFloat reject
     * with NumberFormatException. Callers must therefore check for it before parsing.
     */
    @SerializedName("st_x_pos")
    public String stXPos = "0";

    @SerializedName("st_y_pos")
    public String stYPos = "0";

    @SerializedName("st_width")
    public String stWidth = "";

    @SerializedName("st_height")
    public String stHeight = "";

    /**
     * Has no initializer, so stRotation is null when "st_rotation" is absent. The same holds for
     * stickerId, stImage, stColor, aspectration and isShape.
     */
    @SerializedName("st_rotation")
    public String stRotation;

    /**
     * Defaults to the string "2", not a number, whenever the "lock_unlock" key is missing.
     */
    @SerializedName("lock_unlock")
    public String lockUnlock = "2";

    /**
     * The explicit null here is the same as leaving the field uninitialized. It stays null until
     * the JSON or setStOrder supplies a value.
     */
    @SerializedName("st_order")
    public String stOrder = null;

    @SerializedName("st_image")
    public String stImage;

    @SerializedName("st_color")
    public String stColor;

    /**
     * The JSON key is the literal "aspectration". Renaming the field alone leaves the JSON format
     * unchanged, but editing the annotation breaks reading of existing data.
     */
    @SerializedName("aspectration")
    public String aspectration;
    /**
     * This string flag defaults to "0". It is a separate value from the boolean isBgImage further
     * down, which uses the "isImage" key.
     */
    @SerializedName("isBg")
    public String isBg = "0";
    @SerializedName("isShape")
    public String isShape;

    //For shadow
    @SerializedName("shadow_enabled")
    public boolean shadow_enabled = false;
    /**
     * shadow_radius is the only float field in the class and defaults to 10. The shadow offsets
     * and padding are ints that default to 0, and the shadow is off until shadow_enabled is set.
     */
    @SerializedName("shadow_radius")
    public float shadow_radius = 10;
    /**
     * 0xFF000000 is opaque black as an ARGB int. As a Java int it equals -16777216 (0xFF000000
     * minus 2^32), and that negative number is what Gson writes to the JSON.
     */
    @SerializedName("shadow_color")
    public int shadow_color = 0xFF000000;
    @SerializedName("shadow_dx")
    public int shadow_dx = 0;
    @SerializedName("shadow_dy")
    public int shadow_dy = 0;
    @SerializedName("shadow_padding")
    public int shadow_padding = 0;

    /**
     * Stroke settings follow the shadow pattern: a flag that defaults to false, a color defaulting
     * to the same opaque black, and a width of 2 that is kept whether or not the flag is on.
     */
    @SerializedName("strokeColor")
    public int strokeColor = 0xFF000000;
    @SerializedName("strokeEnabled")
    public boolean strokeEnabled = false;
    @SerializedName("strokeRadius")
    public int strokeRadius = 2;

    /**
     * Brightness, contrast and saturation all start at 0. Their setters accept any int, so no
     * range is enforced here.
     */
    @SerializedName("brightness")
    public int brightness = 0;

    @SerializedName("contrast")
    public int contrast = 0;

    @SerializedName("saturation")
    public int saturation = 0;

    /**
     * Reflection is off by default, with both its vertical offset and its opacity at 0.
     */
    @SerializedName("reflectionEnabled")
    public boolean reflectionEnabled = false;
    @SerializedName("reflection_dy")
    public int reflection_dy = 0;
    @SerializedName("reflectionOpacity")
    public int reflectionOpacity = 0;

    /**
     * The 3D shadow defaults to disabled, with expand 10, radius and transparency 0, and opaque
     * black color.
     */
    @SerializedName("shadow_3d_enabled")
    public boolean shadow_3d_enabled = false;
    @SerializedName("shadow_3d_expand")
    public int shadow_3d_expand = 10;
    @SerializedName("shadow_3d_radius")
    public int shadow_3d_radius = 0;
    @SerializedName("shadow_3d_transparency")
    public int shadow_3d_transparency = 0;
    @SerializedName("shadow_3d_color")
    public int shadow_3d_color = 0xFF000000;

    //for gradient
    @SerializedName("currGradient")
    public GradientMaker.GradientFill currGradient = new GradientMaker.GradientFill();

    /**
     * Defaults to 100, whereas reflectionOpacity and shadow_3d_transparency default to 0.
     */
    @SerializedName("shapeOpacity")
    public int shapeOpacity = 100;

    //For Blur
    @SerializedName("mBlurRaius")
    public int mBlurRaius = 0;

    @SerializedName("flipHor")
    public boolean flipHor = false;

    /**
     * The "isticker" key is written through setSticker and read through isIsticker. No accessor is
     * named setIsticker.
     */
    @SerializedName("isticker")
    public boolean isticker = false;

    /**
     * The field isBgImage is bound to the JSON key "isImage", not "isBgImage". Renaming the field
     * keeps the JSON format, but changing the annotation does not.
     */
    @SerializedName("isImage")
    public boolean isBgImage = false;

    /**
     * Every accessor from here through setShadow_3d_color reads or writes its field directly with
     * no checks, so nulls, empty strings and out-of-range ints pass through unchanged.
     */
    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getStXPos() {
        return stXPos;
    }

    public void setStXPos(String stXPos) {
        this.stXPos = stXPos;
    }

    public String getStYPos() {
        return stYPos;
    }

    public void setStYPos(String stYPos) {
        this.stYPos = stYPos;
    }

    public String getStWidth() {
        return stWidth;
    }

    public void setStWidth(String stWidth) {
        this.stWidth = stWidth;
    }

    public String getStHeight() {
        return stHeight;
    }

    public void setStHeight(String stHeight) {
        this.stHeight = stHeight;
    }

    public String getStRotation() {
        return stRotation;
    }

    public void setStRotation(String stRotation) {
        this.stRotation = stRotation;
    }

    public String getLockUnlock() {
        return lockUnlock;
    }

    public void setLockUnlock(String lockUnlock) {
        this.lockUnlock = lockUnlock;
    }

    public String getStOrder() {
        return stOrder;
    }

    public void setStOrder(String stOrder) {
        this.stOrder = stOrder;
    }

    public String getStImage() {
        return stImage;
    }

    public void setStImage(String stImage) {
        this.stImage = stImage;
    }

    public String getStColor() {
        return stColor;
    }

    public void setStColor(String stColor) {
        this.stColor = stColor;
    }

    public String getAspectration() {
        return aspectration;
    }

    public void setAspectration(String aspectration) {
        this.aspectration = aspectration;
    }

    public String getIsBg() {
        return isBg;
    }

    public void setIsBg(String isBg) {
        this.isBg = isBg;
    }

    public String getIsShape() {
        return isShape;
    }

    public void setIsShape(String isShape) {
        this.isShape = isShape;
    }

    public boolean isShadow_enabled() {
        return shadow_enabled;
    }

    public void setShadow_enabled(boolean shadow_enabled) {
        this.shadow_enabled = shadow_enabled;
    }

    public float getShadow_radius() {
        return shadow_radius;
    }

    public void setShadow_radius(float shadow_radius) {
        this.shadow_radius = shadow_radius;
    }

    public int getShadow_color() {
        return shadow_color;
    }

    public void setShadow_color(int shadow_color) {
        this.shadow_color = shadow_color;
    }

    public int getShadow_dx() {
        return shadow_dx;
    }

    public void setShadow_dx(int shadow_dx) {
        this.shadow_dx = shadow_dx;
    }

    public int getShadow_dy() {
        return shadow_dy;
    }

    public void setShadow_dy(int shadow_dy) {
        this.shadow_dy = shadow_dy;
    }

    public int getShadow_padding() {
        return shadow_padding;
    }

    public void setShadow_padding(int shadow_padding) {
        this.shadow_padding = shadow_padding;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public boolean isStrokeEnabled() {
        return strokeEnabled;
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

    public int getStrokeRadius() {
        return strokeRadius;
    }

    public void setStrokeRadius(int strokeRadius) {
        this.strokeRadius = strokeRadius;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public boolean isReflectionEnabled() {
        return reflectionEnabled;
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        this.reflectionEnabled = reflectionEnabled;
    }

    public int getReflection_dy() {
        return reflection_dy;
    }

    public void setReflection_dy(int reflection_dy) {
        this.reflection_dy = reflection_dy;
    }

    public int getReflectionOpacity() {
        return reflectionOpacity;
    }

    public void setReflectionOpacity(int reflectionOpacity) {
        this.reflectionOpacity = reflectionOpacity;
    }

    public boolean isShadow_3d_enabled() {
        return shadow_3d_enabled;
    }

    public void setShadow_3d_enabled(boolean shadow_3d_enabled) {
        this.shadow_3d_enabled = shadow_3d_enabled;
    }

    public int getShadow_3d_expand() {
        return shadow_3d_expand;
    }

    public void setShadow_3d_expand(int shadow_3d_expand) {
        this.shadow_3d_expand = shadow_3d_expand;
    }

    public int getShadow_3d_radius() {
        return shadow_3d_radius;
    }

    public void setShadow_3d_radius(int shadow_3d_radius) {
        this.shadow_3d_radius = shadow_3d_radius;
    }

    public int getShadow_3d_transparency() {
        return shadow_3d_transparency;
    }

    public void setShadow_3d_transparency(int shadow_3d_transparency) {
        this.shadow_3d_transparency = shadow_3d_transparency;
    }

    public int getShadow_3d_color() {
        return shadow_3d_color;
    }

    public void setShadow_3d_color(int shadow_3d_color) {
        this.shadow_3d_color = shadow_3d_color;
    }

    /**
     * Stores the result of gf.copy() rather than gf itself, and a null argument clears the
     * gradient. Because currGradient is public, code that assigns the field directly skips this
     * copy() call.
     */
    public void setAsGradient(GradientMaker.GradientFill gf) {
        currGradient = gf != null ? gf.copy() : null;
    }

    /**
     * Returns currGradient.copy() instead of the stored object, or null when the field is null.
     * The field starts as a new GradientFill rather than null, so a fresh instance returns a value
     * here.
     */
    public GradientMaker.GradientFill getCurrGradient() {
        return currGradient != null ? currGradient.copy() : null;
    }

    public int getShapeOpacity() {
        return shapeOpacity;
    }

    public void setShapeOpacity(int shapeOpacity) {
        this.shapeOpacity = shapeOpacity;
    }

    public int getmBlurRaius() {
        return mBlurRaius;
    }

    public void setmBlurRaius(int mBlurRaius) {
        this.mBlurRaius = mBlurRaius;
    }

    public boolean isFlipHor() {
        return flipHor;
    }

    public void setFlipHor(boolean flipHor) {
        this.flipHor = flipHor;
    }

    public boolean isIsticker() {
        return isticker;
    }

    public void setSticker(boolean isticker) {
        this.isticker = isticker;
    }

    /**
     * Reads the boolean bound to "isImage", not the string isBg. setIsBgImage writes this same
     * field.
     */
    public boolean isBgImage() {
        return isBgImage;
    }

    public void setIsBgImage(boolean bgImage) {
        isBgImage = bgImage;
    }
}
