package com.android.stickerLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.android.stickerLib.functions.interval;
import com.android.stickerLib.functions.spansIntervals;

/**
 * The text renderer of TextComponent. It is not put in a layout: TextComponent measures it, lays
 * it out by hand and draws it into its cache bitmaps. Bold, italic, underline, colour and font
 * are kept as ranges of the text and turned into spans; outline, inner shadow, blur, texture and
 * the curve are drawn here.
 */
public class CustomTextView extends TextView {

    public interface OnDrawMask {
        void drawMask(Canvas canvas);
    }

    public spansIntervals boldIds = new spansIntervals();
    public spansIntervals italicIds = new spansIntervals();
    public spansIntervals underIds = new spansIntervals();
    public spansIntervals colorIds = new spansIntervals();
    public spansIntervals fontsIds = new spansIntervals();

    public String actualText = "";
    public String typefacePath = "";
    public boolean allCaps = false;
    public int maxSize;
    public float userTextSize;
    public float userMaxWidth = -1;
    public int spacing = 0;
    public int letterSpace = 0;
    public boolean wordSpacing = false;
    public boolean justifyAlign = false;
    public int inPaddingLeft = 0;
    public int inPaddingRight = 0;

    public boolean stroke_enabled = false;
    public float strokeWidth = 0;
    public int strokeColor = Color.BLACK;
    public int strokeFillType = TextComponent.FILL_TYPE_COLOR;
    public GradientMaker.GradientFill strokeGradient = null;
    /**
     * Area the outline gradient spans; null means the whole view.
     */
    public Rect gradient_bounds = null;

    public boolean inner_enabled = false;
    public float inner_r = 0;
    public float inner_dx = 0;
    public float inner_dy = 0;
    public int inner_color = Color.WHITE;

    public float mBlur = 0;
    public MaskFilter maskFilter = null;
    public boolean includeEmbossInStroke = true;
    public BitmapShader textureShader = null;
    public boolean colorSpansOn = true;
    /**
     * Set while TextComponent draws the 3D depth layers, which get no inner shadow.
     */
    public boolean tmp_drawing3DDepth = false;
    /**
     * Called after the text is drawn, to paint over it.
     */
    public OnDrawMask drawMaskListener = null;

    public int curveDegree = 0;
    public String curveText = "";
    public Path curvePath = new Path();
    public RectF curveBounds = new RectF();

    /**
     * maxSize is the widest the text may grow before it wraps when no width is given.
     */
    public CustomTextView(Context context, String text, int maxSize) {
        super(context);
        this.maxSize = maxSize;
        updateText(text, -1);
    }

    /**
     * cursorPos is where the cursor stands after the edit (-1 when unknown). Style ranges after
     * the edit move with the text.
     */
    public void updateText(String text, int cursorPos) {
        int delta = text.length() - actualText.length();
        if (cursorPos >= 0 && delta != 0) {
            int editStart = cursorPos - Math.max(delta, 0);
            for (spansIntervals ids : new spansIntervals[]{boldIds, italicIds, underIds, colorIds, fontsIds}) {
                for (interval range : ids.getIntervals()) {
                    if (range.getStart() >= editStart) {
                        range.setStart(Math.max(editStart, range.getStart() + delta));
                    }
                    if (range.getEnd() > editStart) {
                        range.getBase().setEnd(Math.max(editStart, range.getEnd() + delta));
                    }
                }
            }
        }
        actualText = text;
        textUpdated();
    }

    /**
     * The text as typed, before capitals are applied.
     */
    public String returnActualText() {
        return actualText;
    }

    public int getTextLength() {
        return actualText.length();
    }

    /**
     * Sets the shown text again with all its spans, so it is laid out anew on the next measure.
     */
    public void textUpdated() {
        SpannableString shown = new SpannableString(allCaps ? actualText.toUpperCase() : actualText);
        addSpans(shown);
        setText(shown, BufferType.SPANNABLE);
    }

    /**
     * Puts the spans on the shown text again, in place.
     */
    public void applySpans() {
        Spannable shown = (Spannable) getText();
        for (CharacterStyle span : shown.getSpans(0, shown.length(), CharacterStyle.class)) {
            shown.removeSpan(span);
        }
        addSpans(shown);
    }

    private void addSpans(Spannable text) {
        for (interval range : boldIds.getIntervals()) {
            setSpan(text, new StyleSpan(Typeface.BOLD), range);
        }
        for (interval range : italicIds.getIntervals()) {
            setSpan(text, new StyleSpan(Typeface.ITALIC), range);
        }
        for (interval range : underIds.getIntervals()) {
            setSpan(text, new UnderlineSpan(), range);
        }
        for (interval range : fontsIds.getIntervals()) {
            String font = range.getFont() != null ? range.getFont().getTypeface() : null;
            if (font != null && !font.isEmpty()) {
                setSpan(text, new CustomTypefaceSpan(Typeface.createFromFile(font)), range);
            }
        }
        if (colorSpansOn) {
            addColorSpans(text);
        }
        if (wordSpacing && letterSpace != 0) {
            // The spacing goes between words only. A space is about a quarter em wide, so
            // widening it by letterSpace / 25 adds letterSpace / 100 em, as between letters.
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == ' ') {
                    text.setSpan(new ScaleXSpan(1 + letterSpace / 25f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    private void addColorSpans(Spannable text) {
        for (interval range : colorIds.getIntervals()) {
            setSpan(text, new ForegroundColorSpan(range.getColor()), range);
        }
    }

    private void setSpan(Spannable text, Object span, interval range) {
        int start = Math.max(0, range.getStart());
        int end = Math.min(range.getEnd(), text.length());
        if (start < end) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    public void setBoldToSelection(int start, int end) {
        boldIds.addInterval(new interval(start, end));
    }

    public void setItalicToSelection(int start, int end) {
        italicIds.addInterval(new interval(start, end));
    }

    public void setUnderToSelection(int start, int end) {
        underIds.addInterval(new interval(start, end));
    }

    /**
     * flag 0 clears bold, 1 italic, 2 underline and any other value all three.
     */
    public void clearStyles(int start, int end, int flag) {
        if (flag != 1 && flag != 2) {
            boldIds.cut(start, end);
        }
        if (flag != 0 && flag != 2) {
            italicIds.cut(start, end);
        }
        if (flag != 0 && flag != 1) {
            underIds.cut(start, end);
        }
    }

    public void setColorToSelection(int color, int start, int end) {
        colorIds.addInterval(new interval(start, end, color));
        applySpans();
    }

    /**
     * One colour for the whole text; the colours of ranges are dropped.
     */
    public void setTxtColor(int color) {
        setTextColor(color);
        colorIds = new spansIntervals();
        applySpans();
    }

    /**
     * Black text, so a gradient shader on the paint shows at full strength.
     */
    public void setBlack() {
        setTextColor(Color.BLACK);
    }

    public void removeColorSpans() {
        colorSpansOn = false;
        Spannable shown = (Spannable) getText();
        for (ForegroundColorSpan span : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
            shown.removeSpan(span);
        }
    }

    public void restoreColorSpans() {
        removeColorSpans();
        colorSpansOn = true;
        addColorSpans((Spannable) getText());
    }

    public void setFonts(spansIntervals fonts) {
        fontsIds = fonts != null ? fonts : new spansIntervals();
        textUpdated();
    }

    /**
     * path is a font file; an empty one means the default font.
     */
    public void settextTypeface(String path) {
        typefacePath = path;
        setTypeface(path == null || path.isEmpty() ? Typeface.DEFAULT : Typeface.createFromFile(path));
    }

    public String getTypefacee() {
        return typefacePath;
    }

    /**
     * Capitals are put into the shown text itself, so the style ranges keep matching it.
     */
    @Override
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        textUpdated();
    }

    /**
     * size is in sp.
     */
    public void updateTextSize(float size) {
        userTextSize = size;
        setTextSize(size);
    }

    /**
     * letterSpace is in hundredths of an em.
     */
    public void setTextLetterSpace(int letterSpace) {
        this.letterSpace = letterSpace;
        applyLetterSpacing();
    }

    public int getLetterSpace() {
        return letterSpace;
    }

    /**
     * With word spacing on, the letter spacing widens the gaps between words instead.
     */
    public void setWordSpacing(boolean wordSpacing) {
        this.wordSpacing = wordSpacing;
        applyLetterSpacing();
    }

    public boolean isWordSpacing() {
        return wordSpacing;
    }

    private void applyLetterSpacing() {
        setLetterSpacing(wordSpacing ? 0 : letterSpace / 100f);
        textUpdated();
    }

    /**
     * Stretches the lines of a paragraph to full width; needs Android 8.
     */
    public void setJustifyAlign(boolean justifyAlign) {
        this.justifyAlign = justifyAlign;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(justifyAlign ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
        }
    }

    public boolean isJustifyAlign() {
        return justifyAlign;
    }

    public void setStrokeFill(boolean enabled, float width, int fillType, int color, GradientMaker.GradientFill gradient) {
        stroke_enabled = enabled;
        strokeWidth = width;
        strokeFillType = fillType;
        strokeColor = color;
        strokeGradient = gradient;
        updatePaddings();
    }

    public void clearStroke() {
        stroke_enabled = false;
        updatePaddings();
    }

    public void setInnerShadow(boolean enabled, float radius, float dx, float dy, int color) {
        inner_enabled = enabled;
        inner_r = radius;
        inner_dx = dx;
        inner_dy = dy;
        inner_color = color;
    }

    public float getmBlur() {
        return mBlur;
    }

    public void setmBlur(float blur) {
        mBlur = blur;
        updatePaddings();
    }

    public void setMaskFilter(MaskFilter maskFilter) {
        this.maskFilter = maskFilter;
    }

    public void setIncludeEmbossInStroke(boolean include) {
        includeEmbossInStroke = include;
    }

    public void setTextureShader(BitmapShader shader) {
        textureShader = shader;
    }

    /**
     * Room around the text for half the outline and the blur, plus the inner paddings.
     */
    public void updatePaddings() {
        int extra = (int) Math.ceil((stroke_enabled ? strokeWidth / 2 : 0) + mBlur);
        setPadding(inPaddingLeft + extra, extra, inPaddingRight + extra, extra);
    }

    /**
     * degree is how far round a circle the curved text reaches, -360 to 360; 0 is straight.
     */
    public void setCurve(int degree) {
        curveDegree = Math.max(-360, Math.min(360, degree));
        requestLayout();
        invalidate();
    }

    /**
     * The text as one line on a circular arc as long as the text: a positive degree bends it
     * into a hill, a negative one into a valley.
     */
    private void buildCurve() {
        curveText = getText().toString().replace('\n', ' ');
        float sweep = Math.abs(curveDegree);
        float radius = (float) (getPaint().measureText(curveText) / Math.toRadians(sweep));
        RectF circle = new RectF(-radius, -radius, radius, radius);
        curvePath.reset();
        if (curveDegree > 0) {
            curvePath.addArc(circle, -90 - sweep / 2, sweep);
        } else {
            curvePath.addArc(circle, 90 + sweep / 2, -sweep);
        }
        curvePath.computeBounds(curveBounds, true);
    }

    /**
     * measure(0, 0) gives no width; the text may then grow to maxSize before it wraps. Curved
     * text is as big as its arc with a line height of room around it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (curveDegree != 0) {
            buildCurve();
            float margin = getLineHeight();
            setMeasuredDimension((int) Math.ceil(curveBounds.width() + 2 * margin) + getPaddingLeft() + getPaddingRight(),
                    (int) Math.ceil(curveBounds.height() + 2 * margin) + getPaddingTop() + getPaddingBottom());
        }
    }

    private void drawText(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (curveDegree != 0) {
            float margin = getLineHeight();
            canvas.translate(margin - curveBounds.left, margin - curveBounds.top);
            canvas.drawTextOnPath(curveText, curvePath, 0, 0, getPaint());
        } else {
            getLayout().draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Draws the outline first, then the fill with the texture or the shader set on the paint,
     * then the inner shadow. The paint is left with the shader it had.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        Shader shader = paint.getShader();
        MaskFilter blur = mBlur > 0 ? new BlurMaskFilter(mBlur, BlurMaskFilter.Blur.NORMAL) : null;
        MaskFilter fillFilter = maskFilter != null ? maskFilter : blur;
        if (stroke_enabled && strokeWidth > 0) {
            // Colour spans would repaint the outline, so they are off while it is drawn.
            boolean colorsOn = colorSpansOn;
            removeColorSpans();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setShader(strokeFillType == TextComponent.FILL_TYPE_GRADIENT && strokeGradient != null
                    ? strokeGradient.getShader(gradient_bounds != null ? gradient_bounds : new Rect(0, 0, getWidth(), getHeight()))
                    : null);
            paint.setMaskFilter(includeEmbossInStroke ? fillFilter : blur);
            drawText(canvas);
            paint.setStyle(Paint.Style.FILL);
            if (colorsOn) {
                restoreColorSpans();
            }
        }
        paint.setColor(getCurrentTextColor());
        paint.setShader(textureShader != null ? textureShader : shader);
        paint.setMaskFilter(fillFilter);
        drawText(canvas);
        paint.setMaskFilter(null);
        if (inner_enabled && !tmp_drawing3DDepth) {
            drawInnerShadow(canvas);
        }
        paint.setShader(shader);
        if (drawMaskListener != null) {
            drawMaskListener.drawMask(canvas);
        }
    }

    /**
     * inner_color fills the view, the text moved by (inner_dx, inner_dy) and blurred by inner_r
     * is cut out of it, and what is left is kept only inside the glyphs: colour along the glyph
     * edges that face away from the offset.
     */
    private void drawInnerShadow(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setShader(null);
        Bitmap glyphs = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawText(new Canvas(glyphs));
        Bitmap shadow = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shadowCanvas = new Canvas(shadow);
        shadowCanvas.drawColor(inner_color);
        paint.setMaskFilter(inner_r > 0 ? new BlurMaskFilter(inner_r, BlurMaskFilter.Blur.NORMAL) : null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        shadowCanvas.save();
        shadowCanvas.translate(inner_dx, inner_dy);
        drawText(shadowCanvas);
        shadowCanvas.restore();
        paint.setMaskFilter(null);
        paint.setXfermode(null);
        // A bitmap, not the text, is drawn with DST_IN, so the parts outside the glyphs are
        // cleared too.
        Paint clip = new Paint();
        clip.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        shadowCanvas.drawBitmap(glyphs, 0, 0, clip);
        canvas.drawBitmap(shadow, 0, 0, null);
    }
}
