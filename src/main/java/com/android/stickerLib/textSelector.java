/*
 * A text view that highlights a selected character range between two draggable handles and applies
 * typefaces to stored character ranges. onTouchEvent moves handle1 (the start) or handle2 (the
 * end) by the finger's motion, snaps it to a character position through the Layout, updates
 * selectionStart and selectionEnd, and repaints the highlight span through updateSelection. Font
 * ranges live in fontsIds; setFontToSelected adds one and updateFonts rebuilds every typeface
 * span, then re-places the handles through setSelection. updateText must come first, since the
 * span methods cast the text to SpannableString. Between freezeRedraw and unfreezeRedraw,
 * invalidation and layout requests are dropped.
 */
package com.android.stickerLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.stickerLib.functions.customTypeface;
import com.android.stickerLib.functions.interval;
import com.android.stickerLib.functions.spansIntervals;
import com.android.utils.Global;

public class textSelector extends AppCompatTextView {

    /**
     * Drag ids stored in dragId: this one marks the start handle (handle1), DRAG_HANDLE_2 marks
     * the end handle (handle2), and -1 means no drag is in progress.
     */
    public int DRAG_HANDLE_1 = 2;
    public int DRAG_HANDLE_2 = 1;
    public int maxHeight;
    public String currText = "new text";
    public int dragId = -1;
    /**
     * While a handle is dragged, this scroll view is told not to intercept touches, so the drag is
     * not taken over as a scroll.
     */
    public ScrollView escapeTouchFor = null;
    public spansIntervals fontsIds = new spansIntervals();
    public boolean frozen = false;
    /**
     * Size of each handle's hit box, 25dp square; its width is also used as the left and right
     * padding and as the x shift between view and layout coordinates.
     */
    public Rect handle = new Rect(0, 0, dpToPixels(25), dpToPixels(25));
    /**
     * Handle anchors in layout coordinates: the x of a character edge and the y of its line bottom
     * plus handleMargin, so the handle hangs below the text.
     */
    public PointF handle1 = new PointF(0, 0);
    /**
     * Probe point lifted by handleMargin and half a line height from handle1, so
     * getLineForVertical looks up the line the handle belongs to instead of the line below it.
     */
    public PointF handle1F = new PointF(0, 0);
    public PointF handle2 = new PointF(0, 0);
    public PointF handle2F = new PointF(0, 0);
    public int handleMargin = 0;
    /**
     * Extra width added on each side of the text when the bordered background is drawn.
     */
    public int paddingSides = dpToPixels(4);
    public PointF previousPos = null;
    public int selectionEnd = 1;
    public int selectionStart = 0;
    public boolean showBackground = false;

    public textSelector(Context context) {
        super(context);
        this.init();
    }

    public textSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * Places a handle box so that its right edge meets the point and its top lies on it, hanging
     * below and to the left of the start character.
     */
    private RectF getRectToLeft(PointF point) {
        RectF rect = new RectF(this.handle);
        rect.offsetTo(point.x - (float) this.handle.width(), point.y);
        return rect;
    }

    /**
     * Places a handle box with its top-left corner on the point, hanging below and to the right of
     * the end character.
     */
    private RectF getRectToRight(PointF point) {
        RectF rect = new RectF(this.handle);
        rect.offsetTo(point.x, point.y);
        return rect;
    }

    public Typeface createFontFromPath(String path) {
        return Typeface.createFromAsset(this.getContext().getAssets(), path);
    }

    /**
     * Straight-line distance; from (0,0) to (3,4) gives 5.
     */
    public float dist(PointF from, PointF to) {
        PointF delta = new PointF(to.x - from.x, to.y - from.y);
        float x = delta.x;
        float y = delta.y;
        return (float) Math.sqrt(y * y + x * x);
    }

    public int dpToPixels(int dp) {
        // The result is truncated, e.g. 25dp at density 1.5 gives 37.5, stored as
        // 37.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
        return (int) pixels;
    }

    public void freezeRedraw() {
        this.frozen = true;
    }

    /**
     * Returns -1 when no layout exists yet, for example before the first measure pass.
     */
    public int getCharIndexFromCoordinate(float x, float y) {
        if (this.getLayout() == null) {
            return -1;
        } else {
            int line = this.getLayout().getLineForVertical((int) y);
            return this.getLayout().getOffsetForHorizontal(line, x);
        }
    }

    public spansIntervals getFontsIds() {
        return this.fontsIds;
    }

    /**
     * Side padding equal to the handle width leaves room for handles beside the text, and bottom
     * padding leaves room for a handle below the last line; handleMargin is read only here, so
     * changing it later does not move the padding.
     */
    public void init() {
        this.setGravity(Gravity.CENTER);
        this.setPadding(this.handle.width(), 0, this.handle.width(), this.handle.height() + this.handleMargin);
        this.getResources();
    }

    /**
     * While frozen, every invalidate variant is dropped rather than queued; unfreezeRedraw issues
     * a fresh one to catch up.
     */
    @Override
    public void invalidate() {
        if (!this.frozen) {
            super.invalidate();
        }
    }

    @Override
    public void invalidate(int left, int top, int right, int bottom) {
        if (!this.frozen) {
            super.invalidate(left, top, right, bottom);
        }
    }

    @Override
    public void invalidate(Rect dirty) {
        if (!this.frozen) {
            super.invalidate(dirty);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate((float) this.handle.width(), 0.0F);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.getText().length();
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Subtracting the handle width turns view x into layout x, because the left padding equals
        // that width and the top padding is 0.
        PointF touch = new PointF(event.getX() - (float) this.handle.width(), event.getY());
        // Every event is consumed and followed by an invalidate, so this view keeps the whole
        // gesture.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Enlarged hit areas around both handles
            RectF rightRect = this.getRectToRight(this.handle2);
            rightRect.top -= (float) this.getLineHeight();
            rightRect.right += (float) this.dpToPixels(10);
            rightRect.left -= (float) this.dpToPixels(10);
            RectF leftRect = this.getRectToLeft(this.handle1);
            leftRect.top -= (float) this.getLineHeight();
            leftRect.left -= (float) this.dpToPixels(10);
            leftRect.right += (float) this.dpToPixels(10);
            // Both boxes are tested; when they overlap, the end-handle test runs second and its
            // drag id wins.
            if (leftRect.contains(touch.x, touch.y)) {
                this.dragId = this.DRAG_HANDLE_1;
                this.previousPos = new PointF(touch.x, touch.y);
                ScrollView parent = this.escapeTouchFor;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }

            if (rightRect.contains(touch.x, touch.y)) {
                this.dragId = this.DRAG_HANDLE_2;
                this.previousPos = new PointF(touch.x, touch.y);
                ScrollView parent = this.escapeTouchFor;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Ending the gesture clears the drag, so later MOVE events with no matching DOWN leave
            // the handles alone.
            this.dragId = -1;
            this.previousPos = null;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int currentDrag = this.dragId;
            PointF correction;
            PointF newPrevious;
            // The handle moves by the finger's delta since previousPos; MOVE only reaches here
            // after a DOWN that set previousPos.
            if (currentDrag == this.DRAG_HANDLE_2) {
                PointF delta = new PointF(touch.x - this.previousPos.x, touch.y - this.previousPos.y);
                this.handle2.offset(delta.x, delta.y);
                // Integer division: a line height of 45 lifts the probe by 22 px.
                this.handle2F = new PointF(this.handle2.x, this.handle2.y - this.handleMargin - this.getLineHeight() / 2);
                int line = this.getLayout().getLineForVertical((int) this.handle2F.y);
                float lineBottom = this.getLayout().getLineBottom(line) + this.handleMargin;
                // Converting x to a character offset and back snaps the handle to the nearest
                // character edge.
                float snappedX = this.getLayout()
                        .getPrimaryHorizontal(this.getLayout().getOffsetForHorizontal(line, this.handle2F.x));
                // The new end is accepted only if it stays after selectionStart, which keeps at
                // least one character selected.
                if ((this.selectionEnd = this.getLayout().getOffsetForHorizontal(line, snappedX)) > this.selectionStart) {
                    this.updateSelection();
                    // Correction is the jump from the unsnapped to the snapped position; it is
                    // added to previousPos below, so the next delta is measured from the finger's
                    // unsnapped path and snapping never builds up drift. E.g. a handle moved to
                    // x=107 snaps to 110 (correction +3); the next 5 px move gives a delta of 2,
                    // putting it at 112, which is 107+5.
                    correction = new PointF(snappedX - this.handle2.x, lineBottom - this.handle2.y);
                    this.handle2.set(snappedX, lineBottom);
                    newPrevious = new PointF(touch.x, touch.y);
                } else {
                    // End handle must stay after the start handle
                    int maxLine = Math.max(line,
                            this.getLayout().getLineForVertical((int) this.handle1.y - this.handleMargin - this.getLineHeight() / 2));
                    float maxLineBottom = this.getLayout().getLineBottom(maxLine) + this.handleMargin;
                    float maxX = Math.max(this.handle1.x, this.handle2.x);
                    int offset = this.getLayout().getOffsetForHorizontal(maxLine, maxX);
                    this.selectionEnd = offset;
                    // If that still lands on the start offset, the end is pushed one character
                    // right and the handle x is taken from that character; e.g. start 4 gives end
                    // 5.
                    if (offset == this.selectionStart) {
                        this.selectionEnd = offset + 1;
                        maxX = this.getLayout().getPrimaryHorizontal(this.selectionEnd);
                    }
                    this.updateSelection();
                    correction = new PointF(maxX - this.handle2.x, maxLineBottom - this.handle2.y);
                    this.handle2.set(maxX, maxLineBottom);
                    newPrevious = new PointF(touch.x, touch.y);
                }
                this.previousPos = newPrevious;
                // previousPos and newPrevious are one object, so the offset also updates
                // previousPos.
                newPrevious.offset(correction.x, correction.y);
            } else if (currentDrag == this.DRAG_HANDLE_1) {
                PointF delta = new PointF(touch.x - this.previousPos.x, touch.y - this.previousPos.y);
                this.handle1.offset(delta.x, delta.y);
                this.handle1F = new PointF(this.handle1.x, this.handle1.y - this.handleMargin - this.getLineHeight() / 2);
                int line = this.getLayout().getLineForVertical((int) this.handle1F.y);
                float lineBottom = this.getLayout().getLineBottom(line) + this.handleMargin;
                float snappedX = this.getLayout()
                        .getPrimaryHorizontal(this.getLayout().getOffsetForHorizontal(line, this.handle1F.x));
                // Mirror of the end-handle case: the new start is accepted only while it stays
                // before selectionEnd.
                if ((this.selectionStart = this.getLayout().getOffsetForHorizontal(line, snappedX)) < this.selectionEnd) {
                    this.updateSelection();
                    correction = new PointF(snappedX - this.handle1.x, lineBottom - this.handle1.y);
                    this.handle1.set(snappedX, lineBottom);
                    newPrevious = new PointF(touch.x, touch.y);
                } else {
                    // Start handle must stay before the end handle
                    int minLine = Math.min(line,
                            this.getLayout().getLineForVertical((int) this.handle2.y - this.handleMargin - this.getLineHeight() / 2));
                    float minLineBottom = this.getLayout().getLineBottom(minLine) + this.handleMargin;
                    float minX = Math.min(this.handle1.x, this.handle2.x);
                    int offset = this.getLayout().getOffsetForHorizontal(minLine, minX);
                    this.selectionStart = offset;
                    // A start equal to the end is pulled one character left, e.g. end 5 gives
                    // start 4, so the highlight never becomes empty.
                    if (offset == this.selectionEnd) {
                        this.selectionStart = offset - 1;
                        minX = this.getLayout().getPrimaryHorizontal(this.selectionStart);
                    }
                    this.updateSelection();
                    correction = new PointF(minX - this.handle1.x, minLineBottom - this.handle1.y);
                    this.handle1.set(minX, minLineBottom);
                    newPrevious = new PointF(touch.x, touch.y);
                }
                this.previousPos = newPrevious;
                newPrevious.offset(correction.x, correction.y);
            }
        }

        this.invalidate();
        return true;
    }

    @Override
    public void postInvalidate() {
        if (!this.frozen) {
            super.postInvalidate();
        }

    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        if (!this.frozen) {
            super.postInvalidate(left, top, right, bottom);
        }

    }

    /**
     * Half the rectangle's diagonal, the radius of a circle through its corners; a 30 by 40 rect
     * gives 25.
     */
    public float rectRad(Rect rect) {
        int width = rect.width();
        int widthSquared = rect.width() * width;
        int height = rect.height();
        return (float) (Math.sqrt(rect.height() * height + widthSquared) / 2.0);
    }

    @Override
    public void requestLayout() {
        if (!this.frozen) {
            super.requestLayout();
        }
    }

    /**
     * Records the current selection as a font range, using the font string as both values of the
     * customTypeface, then reapplies all font spans.
     */
    public void setFontToSelected(String font) {
        interval fontInterval = new interval(this.selectionStart, this.selectionEnd, new customTypeface(font, font));
        this.fontsIds.addInterval(fontInterval);
        this.updateFonts();
    }

    /**
     * A null argument becomes an empty set of ranges; spans change only on the next updateFonts.
     */
    public void setFonts(spansIntervals intervals) {
        if (intervals == null) {
            intervals = new spansIntervals();
        }

        this.fontsIds = intervals;
    }

    public void setParentTouchInterceptor(ScrollView escapeTouchFor) {
        this.escapeTouchFor = escapeTouchFor;
    }

    /**
     * Orders the bounds so start is never above end, shows the highlight at once, and places the
     * handles in a posted task, after pending layout work, once character positions are known.
     */
    public void setSelection(int start, int end) {
        this.selectionStart = Math.min(start, end);
        this.selectionEnd = Math.max(start, end);
        this.updateSelection();
        this.post(new Runnable() {
            @Override
            public void run() {
                if (textSelector.this.getLayout() != null) {
                    try {
                        // These handle positions carry no handleMargin, unlike those set while
                        // dragging; with the default margin of 0 the two agree.
                        textSelector.this.handle2.set(textSelector.this.getLayout().getPrimaryHorizontal(textSelector.this.selectionEnd), (float) textSelector.this.getLayout().getLineBottom(textSelector.this.getLayout().getLineForOffset(textSelector.this.selectionEnd)));
                        textSelector.this.handle1.set(textSelector.this.getLayout().getPrimaryHorizontal(textSelector.this.selectionStart), (float) textSelector.this.getLayout().getLineBottom(textSelector.this.getLayout().getLineForOffset(textSelector.this.selectionStart)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Goes through the overridden postInvalidate, so nothing is redrawn while frozen.
                textSelector.this.postInvalidate();
            }
        });
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    /**
     * The layout and invalidate requests made here catch up on everything dropped while frozen.
     */
    public void unfreezeRedraw() {
        this.frozen = false;
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Installs the border drawable only when showBackground is set; with it off, the current
     * background is left in place.
     */
    public void updateBackgroundColor() {
        if (this.showBackground) {
            this.setBackgroundDrawable(new Drawable() {
                @Override
                public int getOpacity() {
                    return 0;
                }

                @Override
                public void setAlpha(int alpha) {
                }

                @Override
                public void setColorFilter(ColorFilter colorFilter) {
                }

                @Override
                public void draw(Canvas canvas) {
                    Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setStrokeWidth((float) dpToPixels(1));
                    strokePaint.setColor(Color.rgb(141, 139, 141));
                    // The box covers the text area widened by paddingSides on each side and ends
                    // above the bottom padding, so the handle area stays outside it; the top moves
                    // down by the stroke width to keep the top line inside the view.
                    float left = (float) (getPaddingLeft() - textSelector.this.paddingSides);
                    float top = (float) getPaddingTop() + strokePaint.getStrokeWidth();
                    float right = (float) (getWidth() - getPaddingRight() + textSelector.this.paddingSides);
                    float bottom = (float) (getHeight() - getPaddingBottom());
                    RectF bounds = new RectF(left, top, right, bottom);
                    Paint fillPaint = new Paint();
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawRect(bounds, fillPaint);

                    // The flag is read again at draw time, so turning it off later keeps the white
                    // fill but drops the grey outline.
                    if (showBackground) {
                        canvas.drawRect(bounds, strokePaint);
                    }
                }
            });
        }

    }

    /**
     * Removes every CustomTypefaceSpan, then re-adds one per stored range; the cast needs text set
     * with the spannable buffer type, as updateText does.
     */
    public void updateFonts() {
        SpannableString text = (SpannableString) this.getText();
        CustomTypefaceSpan[] spans = text.getSpans(0, this.getText().length(), CustomTypefaceSpan.class);
        for (CustomTypefaceSpan span : spans) {
            text.removeSpan(span);
        }

        for (interval fontInterval : this.fontsIds.getIntervals()) {
            // Ranges are clamped to the text; a range starting at or beyond the end, or with an
            // empty typeface value, is skipped, and that value is read as a file path.
            int start = Math.max(0, fontInterval.getStart());
            int end = Math.min(fontInterval.getEnd(), this.getText().length());
            if (start < this.getText().length() && !Global.isEmptyStr(fontInterval.getFont().getTypeface())) {
                Typeface typeface = Typeface.createFromFile(fontInterval.getFont().getTypeface());
                // Text typed at the span's end takes the same font.
                text.setSpan(new CustomTypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        // Glyph widths may have changed, so the handles are placed again for the same selection.
        this.setSelection(this.selectionStart, this.selectionEnd);
    }

    /**
     * The highlight is rebuilt from scratch: old BackgroundColorSpans are removed, then one is set
     * over the clamped, ordered selection; e.g. start -2 and end 99 on a 10-character text
     * highlight 0 to 10.
     */
    public void updateSelection() {
        SpannableString text = (SpannableString) this.getText();
        BackgroundColorSpan[] spans = text.getSpans(0, this.getText().length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            text.removeSpan(span);
        }

        BackgroundColorSpan highlight = new BackgroundColorSpan(Color.rgb(156, 206, 255));
        int clampedStart = Math.max(this.selectionStart, 0);
        int clampedEnd = Math.min(this.selectionEnd, this.getText().length());
        text.setSpan(highlight, Math.min(clampedStart, clampedEnd), Math.max(clampedStart, clampedEnd), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replaces the text with a spannable copy, selects all of it and sets up the border.
     */
    public void updateText(String type) {
        setText(type, BufferType.SPANNABLE);
        this.updateBackgroundColor();
        this.selectionStart = 0;
        this.selectionEnd = this.getText().length();
        // Fonts and handles need a layout, so updateFonts runs on the next global layout pass; the
        // listener removes itself, so it runs only once per call.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textSelector.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                textSelector.this.updateFonts();
            }
        });
    }

    /**
     * A centre and radius pair; the Rect constructor centres the circle on the rect and uses
     * rectRad, so the circle passes through the rect's corners.
     */
    public class circle {
        public PointF center = new PointF(0.0F, 0.0F);
        public float rad = 0.0F;

        /**
         * The given PointF is stored as is, so offset moves the caller's point too.
         */
        public circle(PointF center, float rad) {
            this.center = center;
            this.rad = rad;
        }

        public circle(Rect rect) {
            this.center = new PointF(rect.centerX(), rect.centerY());
            this.rad = rectRad(rect);
        }

        public PointF getCenter() {
            return this.center;
        }

        public float getRad() {
            return this.rad;
        }

        public void offset(float dx, float dy) {
            this.center.offset(dx, dy);
        }

        /**
         * Unlike offset, this leaves the original centre in place and returns a new circle with
         * the same radius.
         */
        public circle offsetCopy(float dx, float dy) {
            PointF movedCenter = new PointF(this.center.x, this.center.y);
            movedCenter.offset(dx, dy);
            return new circle(movedCenter, this.rad);
        }

        public void setCenter(PointF center) {
            this.center = center;
        }

        public void setRad(float rad) {
            this.rad = rad;
        }
    }
}
