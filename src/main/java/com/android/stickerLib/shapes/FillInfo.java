/*
 * Holds how a shape is painted: fill type, color and gradient; stroke type, color, gradient and
 * width; and the stroke cap. Gradients are copied on the way in by the copy constructor and both
 * gradient setters, while getters hand out the stored objects. toBundle and fromBundle save and
 * restore each field under fixed keys, with gradients stored as strings from convertToStringV2.
 * applyCapOnPaint sets a matching join along with the cap on a Paint.
 */
package com.android.stickerLib.shapes;

import android.graphics.Paint;
import android.os.Bundle;

import com.android.stickerLib.GradientMaker;

public class FillInfo {
    public int fill_type, fill_color, stroke_type, stroke_color, stroke_width;
    public Paint.Cap stroke_cap;
    public GradientMaker.GradientFill fill_gradient, stroke_gradient;
    /**
     * Leaves every int at 0 and the cap and gradients null until fromBundle or the setters fill
     * them.
     */
    @Deprecated
    public FillInfo(){
    }
    public FillInfo(int fill_type,
                    int fill_color,
                    GradientMaker.GradientFill fill_gradient,
                    int stroke_type,
                    int stroke_color,
                    GradientMaker.GradientFill stroke_gradient,
                    int stroke_width,
                    Paint.Cap stroke_cap){
        this.fill_type = fill_type;
        this.fill_color = fill_color;
        this.fill_gradient = fill_gradient;
        this.stroke_type = stroke_type;
        this.stroke_color = stroke_color;
        this.stroke_gradient = stroke_gradient;
        this.stroke_width = stroke_width;
        this.stroke_cap = stroke_cap;
    }
    /**
     * Primitive fields and the cap enum are taken as they are. Each gradient is copied through
     * GradientFill.copy, so edits to one FillInfo's gradients do not reach the other, and null
     * gradients stay null.
     */
    public FillInfo(FillInfo source){
        this(source.getFill_type(),
                source.getFill_color(),
                source.getFill_gradient() != null ? source.getFill_gradient().copy() : null,
                source.getStroke_type(),
                source.getStroke_color(),
                source.getStroke_gradient() != null ? source.getStroke_gradient().copy() : null,
                source.getStroke_width(),
                source.getStroke_cap());
    }
    /**
     * Pairs each cap with a join: ROUND with ROUND, BUTT with BEVEL, and any other cap, SQUARE
     * included, with MITER.
     */
    public void applyCapOnPaint(Paint paint){
        paint.setStrokeCap(stroke_cap);
        paint.setStrokeJoin(stroke_cap == Paint.Cap.ROUND ? Paint.Join.ROUND :
                                                            stroke_cap == Paint.Cap.BUTT ? Paint.Join.BEVEL :
                                                            Paint.Join.MITER);
    }
    public FillInfo copy() {
        return new FillInfo(this);
    }
    /**
     * A null Bundle leaves all fields as they were. Missing int keys read as 0, so an absent cap
     * becomes ROUND and cap values other than 0 and 1 become SQUARE.
     */
    public void fromBundle(Bundle forBundle){
        if (forBundle != null){
            final int capInt = forBundle.getInt("yMR4",0);
            stroke_cap = capInt == 0 ? Paint.Cap.ROUND : capInt == 1 ? Paint.Cap.BUTT : Paint.Cap.SQUARE;
            fill_type = forBundle.getInt("NyqG");
            fill_color = forBundle.getInt("9vwh");
            // A gradient is rebuilt only when its string is present, otherwise it is set to null.
            // The GradientFill string constructor must accept what convertToStringV2 writes in
            // toBundle.
            fill_gradient = forBundle.getString("A67W") != null ? new GradientMaker.GradientFill(forBundle.getString("A67W")) : null;
            stroke_type = forBundle.getInt("JrtC");
            stroke_color = forBundle.getInt("UJ3K");
            stroke_gradient = forBundle.getString("5CVh") != null ? new GradientMaker.GradientFill(forBundle.getString("5CVh")) : null;
            stroke_width = forBundle.getInt("vtf8");
        }
    }

    public int getFill_color() {
        return fill_color;
    }

    /**
     * Returns the stored gradient itself, so edits to it change this FillInfo.
     */
    public GradientMaker.GradientFill getFill_gradient() {
        return fill_gradient;
    }

    public int getFill_type() {
        return fill_type;
    }

    public Paint.Cap getStroke_cap() {
        return stroke_cap;
    }

    public int getStroke_color() {
        return stroke_color;
    }

    public GradientMaker.GradientFill getStroke_gradient() {
        return stroke_gradient;
    }

    public int getStroke_type() {
        return stroke_type;
    }

    public int getStroke_width() {
        return stroke_width;
    }

    public void setFill_color(int fill_color) {
        this.fill_color = fill_color;
    }

    /**
     * Stores a copy, so later changes to the caller's gradient do not affect this object; null
     * clears it.
     */
    public void setFill_gradient(GradientMaker.GradientFill fill_gradient) {
        if (fill_gradient != null)
            this.fill_gradient = fill_gradient.copy();
        else
            this.fill_gradient = null;
    }

    public void setFill_type(int fill_type) {
        this.fill_type = fill_type;
    }

    public void setStroke_cap(Paint.Cap stroke_cap) {
        this.stroke_cap = stroke_cap;
    }

    public void setStroke_color(int stroke_color) {
        this.stroke_color = stroke_color;
    }

    /**
     * Same copy rule as setFill_gradient: the caller's object is never kept.
     */
    public void setStroke_gradient(GradientMaker.GradientFill stroke_gradient) {
        if (stroke_gradient != null)
            this.stroke_gradient = stroke_gradient.copy();
        else
            this.stroke_gradient = null;
    }

    public void setStroke_type(int stroke_type) {
        this.stroke_type = stroke_type;
    }

    public void setStroke_width(int stroke_width) {
        this.stroke_width = stroke_width;
    }

    /**
     * A null gradient is written as a null string and read back as null. Keys must stay the same
     * as in fromBundle. The cap is written as 0 for ROUND, 1 for BUTT and 2 for anything else.
     */
    public Bundle toBundle(){
        Bundle forReturn = new Bundle();
        forReturn.putInt("NyqG",fill_type);
        forReturn.putInt("9vwh",fill_color);
        forReturn.putString("A67W",fill_gradient != null ? fill_gradient.convertToStringV2() : null);
        forReturn.putInt("JrtC",stroke_type);
        forReturn.putInt("UJ3K",stroke_color);
        forReturn.putString("5CVh",stroke_gradient != null ? stroke_gradient.convertToStringV2() : null);
        forReturn.putInt("vtf8",stroke_width);
        forReturn.putInt("yMR4",stroke_cap == Paint.Cap.ROUND ? 0 : stroke_cap == Paint.Cap.BUTT ? 1 : 2);
        return forReturn;
    }
}
