/*
 * Holds the saved settings of one text sticker as a Gson-mapped bean. Each public field is bound
 * to a JSON key by its SerializedName annotation, and each getter or setter only reads or writes
 * that one field, with no checks or conversions. Position, size, rotation, color, opacity and the
 * style switches are kept as strings, while the shadow, stroke, glow, reflection and curve
 * settings are typed ints, floats and booleans, so code reading the string group has to parse
 * those values itself. Field initializers supply the defaults for a new object, and for any key
 * missing from the JSON when Gson builds the object through the implicit no-argument constructor.
 */
package com.android.models.subcat;

import android.graphics.Color;

import com.android.stickerLib.GradientMaker;
import com.android.stickerLib.functions.spansIntervals;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The fields are public and the accessors add nothing beyond plain field access, so code that uses
 * a field directly and code that uses its accessor read and write the same value.
 */
public class TextStickInfo implements Serializable {
    /**
     * The annotation strings are the stored format: renaming a Java field is harmless, but
     * changing an annotation string stops earlier saved JSON from filling that field.
     */
    @SerializedName("txt_bg_imag")
    public String txtBgImag;
    /**
     * The coordinates have no initializer, so they stay null unless the JSON or a setter provides
     * them; any numeric use has to parse the text first.
     */
    @SerializedName("txt_x_pos")
    public String txtXPos;
    @SerializedName("txt_y_pos")
    public String txtYPos;
    @SerializedName("text")
    public String text;
    /**
     * Defaults to the text "50", not a number, so a reader must parse it and decide how to handle
     * an empty or malformed value.
     */
    @SerializedName("text_size")
    public String textSize = "50";
    /**
     * This field, like width, height, letter spacing and vertical spacing, starts as an empty
     * string rather than null, so a reader that only checks for null will treat it as present.
     */
    @SerializedName("font_family")
    public String fontFamily = "";
    /**
     * Hex color text, black by default; it is stored as a string, unlike the int colors further
     * down, and has to be parsed before it can be drawn with.
     */
    @SerializedName("txt_color")
    public String txtColor = "#000000";
    @SerializedName("txt_width")
    public String txtWidth = "";
    @SerializedName("txt_height")
    public String txtHeight = "";
    @SerializedName("txt_rotation")
    public String txtRotation = "0";
    /**
     * Has no initializer, so it is null until set, even though the sibling string fields all have
     * defaults.
     */
    @SerializedName("txt_order")
    public String txtOrder;
    /**
     * Alignment, font style and the bold, italic, strick, underline and lockUnlock switches all
     * default to the string "0", so tests on them must be string comparisons, not int or boolean
     * ones.
     */
    @SerializedName("alignment")
    public String alignment = "0";
    @SerializedName("fontstyle")
    public String fontstyle = "0";
    @SerializedName("bold")
    public String bold = "0";
    @SerializedName("italic")
    public String italic = "0";
    @SerializedName("strick")
    public String strick = "0";
    @SerializedName("underline")
    public String underline = "0";
    @SerializedName("lockUnlock")
    public String lockUnlock = "0";
    /**
     * Starts at the text "100"; this string opacity is separate from reflectionOpacity, which is
     * an int.
     */
    @SerializedName("opacity")
    public String opacity = "100";
    @SerializedName("letter_spacing")
    public String letterSpacing = "";
    @SerializedName("vertical_spacing")
    public String verticalSpacing = "";
    @SerializedName("text_id")
    public String textId;
    /**
     * The shadow color and progress are strings with no default, so both are null until set; they
     * are separate from the typed 3D and outer shadow groups below.
     */
    @SerializedName("shadow_color")
    public String shadowColor;
    @SerializedName("shadow_progress")
    public String shadowProgress;
    @SerializedName("flipHor")
    public boolean flipHor = false;
    /**
     * Null by default, so getSpansintervals returns null for a sticker whose JSON has no
     * spansintervals key.
     */
    @SerializedName("spansintervals")
    public spansIntervals spansintervals = null;
    /**
     * The 3D shadow group uses ints: color starts as Color.BLACK, expand 10, radius 25,
     * transparency 0, and the group stays off until shadow_3d_enabled is set to true.
     */
    @SerializedName("shadow_3d_color")
    public int shadow_3d_color = Color.BLACK;
    @SerializedName("shadow_3d_enabled")
    public boolean shadow_3d_enabled = false;
    @SerializedName("shadow_3d_expand")
    public int shadow_3d_expand = 10;
    @SerializedName("shadow_3d_radius")
    public int shadow_3d_radius = 25;
    @SerializedName("shadow_3d_transparency")
    public int shadow_3d_transparency = 0;

    /**
     * The curve switch starts off, and curveDegree starts at 0.
     */
    @SerializedName("isCurved")
    public boolean isCurved = false;
    /**
     * Blur is a float starting at 0.0f; the JSON key repeats the field name with its m prefix.
     */
    @SerializedName("mBlur")
    public float mBlur = 0.0f;
    @SerializedName("strokeColor")
    public int strokeColor = Color.BLACK;
    /**
     * The stroke fill type starts at 1, the stroke color at Color.BLACK and the width at 4.0f.
     */
    @SerializedName("strokeFillType")
    public int strokeFillType = 1;
    /**
     * Saved under the JSON key "currGradient" rather than a name matching the field. The
     * initializer gives each object built through the constructor its own GradientFill, but the
     * setter stores whatever reference it is given.
     */
    @SerializedName("currGradient")
    public GradientMaker.GradientFill strokeGradient = new GradientMaker.GradientFill();
    @SerializedName("strokeWidth")
    public float strokeWidth = 4.0f;
    /**
     * Has no initializer, so as a primitive it starts false, like the explicit false flags around
     * it.
     */
    @SerializedName("stroke_enabled")
    public boolean stroke_enabled;
    @SerializedName("outer_glow_enabled")
    public boolean outer_glow_enabled = false;

    /**
     * Parsing "#00000000" gives a color whose alpha is zero, so the outer shadow is fully
     * transparent until a color is set; the parse runs every time an object is constructed.
     */
    @SerializedName("outer_shadow_color")
    public int outer_shadow_color = Color.parseColor("#00000000");
    @SerializedName("outer_shadow_dx")
    public int outer_shadow_dx = 0;

    @SerializedName("outer_shadow_dy")
    public int outer_shadow_dy = 0;
    /**
     * Boxed, unlike the other switches, so it holds null if the JSON sets the key to null or a
     * caller passes null; unboxing such a value throws NullPointerException.
     */
    @SerializedName("outer_shadow_enabled")
    public Boolean outer_shadow_enabled = false;
    @SerializedName("outer_shadow_padding")
    public int outer_shadow_padding = 0;
    /**
     * The radius is a float starting at 10f, while the padding and the dx and dy offsets are ints
     * starting at 0.
     */
    @SerializedName("outer_shadow_radius")
    public float outer_shadow_radius = 10f;

    /**
     * Reflection starts off, with an offset of 0 and an int opacity of 0.
     */
    @SerializedName("reflectionEnabled")
    public boolean reflectionEnabled = false;

    @SerializedName("reflection_dy")
    public int reflection_dy = 0;

    @SerializedName("reflectionOpacity")
    public int reflectionOpacity = 0;

    @SerializedName("curveDegree")
    public int curveDegree = 0;

    /**
     * Starts empty and is kept apart from fontFamily; nothing in this class links the two values.
     */
    @SerializedName("txtface")
    public String txtface = "";


    /**
     * The getter shares its name with the field; Java keeps methods and fields in separate
     * namespaces, so the setter's bare isCurved still refers to the field.
     */
    public boolean isCurved() {
        return isCurved;
    }

    public float getmBlur() {
        return mBlur;
    }

    public void setmBlur(float mBlur) {
        this.mBlur = mBlur;
    }

    public void setCurved(boolean curved) {
        isCurved = curved;
    }

    public int getShadow_3d_color() {
        return shadow_3d_color;
    }

    public void setShadow_3d_color(int shadow_3d_color) {
        this.shadow_3d_color = shadow_3d_color;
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

    public spansIntervals getSpansintervals() {
        return spansintervals;
    }

    public void setSpansintervals(spansIntervals spansintervals) {
        this.spansintervals = spansintervals;
    }

    public boolean isFlipHor() {
        return flipHor;
    }

    public void setFlipHor(boolean flipHor) {
        this.flipHor = flipHor;
    }

    public String getTxtBgImag() {
        return txtBgImag;
    }

    public void setTxtBgImag(String txtBgImag) {
        this.txtBgImag = txtBgImag;
    }

    public String getTxtXPos() {
        return txtXPos;
    }

    public void setTxtXPos(String txtXPos) {
        this.txtXPos = txtXPos;
    }

    public String getTxtYPos() {
        return txtYPos;
    }

    public void setTxtYPos(String txtYPos) {
        this.txtYPos = txtYPos;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    public String getTxtWidth() {
        return txtWidth;
    }

    public void setTxtWidth(String txtWidth) {
        this.txtWidth = txtWidth;
    }

    public String getTxtHeight() {
        return txtHeight;
    }

    public void setTxtHeight(String txtHeight) {
        this.txtHeight = txtHeight;
    }

    public String getTxtRotation() {
        return txtRotation;
    }

    public void setTxtRotation(String txtRotation) {
        this.txtRotation = txtRotation;
    }

    public String getTxtOrder() {
        return txtOrder;
    }

    public void setTxtOrder(String txtOrder) {
        this.txtOrder = txtOrder;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getFontstyle() {
        return fontstyle;
    }

    public void setFontstyle(String fontstyle) {
        this.fontstyle = fontstyle;
    }

    public String getBold() {
        return bold;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    public String getItalic() {
        return italic;
    }

    public void setItalic(String italic) {
        this.italic = italic;
    }

    public String getStrick() {
        return strick;
    }

    public void setStrick(String strick) {
        this.strick = strick;
    }

    public String getUnderline() {
        return underline;
    }

    public void setUnderline(String underline) {
        this.underline = underline;
    }

    public String getLockUnlock() {
        return lockUnlock;
    }

    public void setLockUnlock(String lockUnlock) {
        this.lockUnlock = lockUnlock;
    }

    public String getOpacity() {
        return opacity;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }

    public String getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(String letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public String getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(String verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public String getShadowProgress() {
        return shadowProgress;
    }

    public void setShadowProgress(String shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeFillType() {
        return strokeFillType;
    }

    public void setStrokeFillType(int strokeFillType) {
        this.strokeFillType = strokeFillType;
    }

    /**
     * Returns the stored GradientFill itself, so changes made through the returned object alter
     * this sticker's stroke gradient.
     */
    public GradientMaker.GradientFill getStrokeGradient() {
        return strokeGradient;
    }

    public void setStrokeGradient(GradientMaker.GradientFill strokeGradient) {
        this.strokeGradient = strokeGradient;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isStroke_enabled() {
        return stroke_enabled;
    }

    public void setStroke_enabled(boolean stroke_enabled) {
        this.stroke_enabled = stroke_enabled;
    }

    public boolean isOuter_glow_enabled() {
        return outer_glow_enabled;
    }

    public void setOuter_glow_enabled(boolean outer_glow_enabled) {
        this.outer_glow_enabled = outer_glow_enabled;
    }

    public int getOuter_shadow_color() {
        return outer_shadow_color;
    }

    public void setOuter_shadow_color(int outer_shadow_color) {
        this.outer_shadow_color = outer_shadow_color;
    }

    public int getOuter_shadow_dx() {
        return outer_shadow_dx;
    }

    public void setOuter_shadow_dx(int outer_shadow_dx) {
        this.outer_shadow_dx = outer_shadow_dx;
    }

    public int getOuter_shadow_dy() {
        return outer_shadow_dy;
    }

    public void setOuter_shadow_dy(int outer_shadow_dy) {
        this.outer_shadow_dy = outer_shadow_dy;
    }

    /**
     * May return null, as described at the field, so callers that need a boolean must check before
     * unboxing.
     */
    public Boolean getOuter_shadow_enabled() {
        return outer_shadow_enabled;
    }

    public void setOuter_shadow_enabled(Boolean outer_shadow_enabled) {
        this.outer_shadow_enabled = outer_shadow_enabled;
    }

    public int getOuter_shadow_padding() {
        return outer_shadow_padding;
    }

    public void setOuter_shadow_padding(int outer_shadow_padding) {
        this.outer_shadow_padding = outer_shadow_padding;
    }

    public float getOuter_shadow_radius() {
        return outer_shadow_radius;
    }

    public void setOuter_shadow_radius(float outer_shadow_radius) {
        this.outer_shadow_radius = outer_shadow_radius;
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

    public int getCurveDegree() {
        return curveDegree;
    }

    public void setCurveDegree(int curveDegree) {
        this.curveDegree = curveDegree;
    }

    /**
     * Returns the empty string, not null, when no face was ever set or read.
     */
    public String getTxtface() {
        return txtface;
    }

    public void setTxtface(String txtface) {
        this.txtface = txtface;
    }
}
