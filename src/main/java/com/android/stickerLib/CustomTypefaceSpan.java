/*
 * A TypefaceSpan that carries a concrete Typeface. Both the measure pass and the draw pass call
 * applyCustomTypeFace, so the text is measured and drawn with the same font. That method sets the
 * typeface on the paint and fakes any bold or italic that the old typeface had but the new one
 * lacks.
 */
package com.android.stickerLib;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface newType;

    public CustomTypefaceSpan(Typeface type) {
        super("");
        newType = type;
    }

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        newType = type;
    }

    public static void applyCustomTypeFace(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        // A paint with no typeface is treated as style 0 (normal).
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // A null typeface falls back to Typeface.DEFAULT.
        if (tf == null) tf = Typeface.DEFAULT;

        // The bits are Typeface.BOLD (1) and ITALIC (2). Example: old style 3 (bold italic) with a
        // normal new font gives fake=3, so both fake bold and a skew are applied; a bold new font
        // gives fake=2, so only the skew is applied.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & 1) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & 2) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }
}
