/*
 * Describes a text span from start to end, kept in a baseInterval, with an optional color and font
 * attached; copy builds a new span with the same bounds, color and font.
 */
package com.android.stickerLib.functions;

import java.io.Serializable;

public class interval implements Serializable {
    public baseInterval base;
    public customTypeface font;
    /**
     * Only the three-argument color constructor or setColor changes this from 0.
     */
    public int color = 0;

    public interval(int start, int end) {
        base = new baseInterval(start, end);
    }

    public interval(int start, int end, int color) {
        base = new baseInterval(start, end);
        this.color = color;
    }

    public interval(int start, int end, customTypeface font) {
        base = new baseInterval(start, end);
        this.font = font;
    }

    /**
     * The copy gets its own baseInterval, but the customTypeface object is shared by reference, so
     * changing its path or typeface fields affects both intervals.
     */
    public interval copy() {
        interval temp = new interval(getStart(), getEnd());
        temp.setColor(getColor());
        temp.setFont(getFont());
        return temp;
    }

    public baseInterval getBase() {
        return base;
    }

    public int getColor() {
        return color;
    }

    public int getEnd() {
        return base.getEnd();
    }

    public customTypeface getFont() {
        return font;
    }

    public int getStart() {
        return base.getStart();
    }

    public void setBase(baseInterval base) {
        this.base = base;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFont(customTypeface font) {
        this.font = font;
    }

    public void setStart(int start) {
        base.setStart(start);
    }
}
