/*
 * Shows one LayerObject row for each text or shape component in the editor's text container,
 * stacked so the last container child, drawn on top, appears as the first row. All rows are added
 * to the FrameLayout at the same origin, and reArrangeLayers then moves each one by setting its Y
 * from its component's container index. onMeasure makes the view tall enough for every row, or at
 * least as tall as the enclosing scroll view. enable fills the list and disable empties it;
 * objectCountChanged rebuilds the rows only while enabled, and objectZChange animates them to
 * their new slots. Dropping a dragged row turns its Y back into a container index.
 */
package com.android.stickerLib.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.stickerLib.AbstractComponent;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.commonFuncs;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;

import java.util.ArrayList;

public class LayersHolder extends FrameLayout implements LayerObject.OnLayerAction, textContainer.OnLayersListener {
    /**
     * Row height in pixels; every row takes height + verticalMargin of vertical space in the
     * stack.
     */
    public final static int height = commonFuncs.dpToPxInt(74);
    public final static int horizontalMargin = commonFuncs.dpToPxInt(6);
    /**
     * Also used as the gap above the first row, so slot n starts at (height + verticalMargin) * n
     * + verticalMargin.
     */
    public final static int verticalMargin = commonFuncs.dpToPxInt(4);

    public interface OnButtonsListener {
        void clickedQuickEditLayers(View sender, History.ComponentType componentType, Rect rect);
    }

    public OnButtonsListener buttonsListener;

    public LayersHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so this lets drawing in onDraw run.
        setWillNotDraw(false);
    }

    /**
     * New rows get this value when they are created, and toggleSelectionMode pushes it to the
     * existing rows.
     */
    public boolean selectionMode = false;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If anything in the custom sizing throws, the catch falls back to the default
        // measurement.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // In the layout preview the editor helper is not used, so the custom height is
            // skipped.
            if (isInEditMode()) {
                setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            ScrollView holderScroll = EditorActivity.helperClass.getLayerHolderScroll();
            int childCount = getChildCount();
            // With a height of 200 px and a margin of 10 px, three rows need 3 * 210 + 10 = 640
            // px; a taller scroll view wins, so the list always fills the visible area.
            int newHeight = Math.max(
                    (height + verticalMargin) * childCount + verticalMargin,
                    holderScroll != null ? holderScroll.getHeight() : 0
            );
            // The width from super.onMeasure is kept, and only the height is overridden.
            setMeasuredDimension(getMeasuredWidth(), newHeight);
        } catch (Exception e) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void toggleSelectionMode() {
        selectionMode = !selectionMode;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LayerObject) {
                ((LayerObject) getChildAt(i)).setSelectionMode(selectionMode);
            }
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Collects references in child order, which is the order the rows were added, not their
     * on-screen order; returns an empty list when no row is checked.
     */
    public ArrayList<String> getSelectedReferences() {
        ArrayList<String> references = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LayerObject) {
                LayerObject layerObject = ((LayerObject) getChildAt(i));
                if (layerObject.isChecked()) {
                    references.add(layerObject.reference);
                }
            }
        }
        return references;
    }

    public void setButtonsListener(OnButtonsListener editButtonListener) {
        this.buttonsListener = editButtonListener;
    }

    /**
     * Gates objectCountChanged, so a disabled holder does not rebuild rows in the background.
     */
    public boolean Enabled;

    /**
     * Selection mode is cleared first so the rows built by populateLayers are created with it off.
     */
    public void enable() {
        selectionMode = false;
        Enabled = true;
        populateLayers();
    }

    /**
     * Rows are added with no vertical offset; their place in the stack comes only from
     * reArrangeLayers calling setY.
     */
    public void addLayerObject(String reference, History.ComponentType componentType) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = params.rightMargin = horizontalMargin;
        LayerObject layerObject = new LayerObject(getContext(), reference, componentType, selectionMode);

        // Routes the row's edit, delete and drag callbacks back to this holder.
        layerObject.setLayerActionListener(this);
        addView(layerObject, params);
    }

    public void disable() {
        selectionMode = false;
        removeAllViews();
        Enabled = false;
    }

    @Override
    public void clickedEditButton(LayerObject sender, History.ComponentType componentType, Rect rect) {
        if (buttonsListener != null) {
            buttonsListener.clickedQuickEditLayers(sender, componentType, rect);
        }
    }

    @Override
    public void deleteMyView(View v) {
        removeView(v);
        reArrangeLayers(false);
    }

    @Override
    public void dragLayerFinish(LayerObject layerObject) {
        textContainer textCont = EditorActivity.helperClass.getTextContain();
        // The dropped Y is converted to the nearest slot: a Y of verticalMargin + 1.6 * (height +
        // verticalMargin) gives 1.6 + 0.5 = 2.1, which floors to slot 2.
        float y = layerObject.getY();

        // Slot index from the top of the list, rounded to the nearest row
        int newPosition = (int) Math.floor(
                (y - verticalMargin) / (float) (height + verticalMargin) + 0.5f
        );
        // Slots count from the top while container indices count from the bottom, so with 5
        // children slot 1 becomes index 3; Math.max clamps the result to 0 when a row is dropped
        // below the last slot. The text reference is used when present, otherwise the shape.
        textCont.setObjectIdInLayout(layerObject.reference,
                layerObject.referencedText != null ? layerObject.referencedText : layerObject.referencedShape,
                Math.max(0, textCont.getChildCount() - 1 - newPosition), true);
    }

    /**
     * Rebuilds every row from scratch, adding one row per TextComponent or ShapeComponent in
     * container order and ignoring any other child; if the container is missing, the holder stays
     * empty.
     */
    public void populateLayers() {
        removeAllViews();
        RelativeLayout textContainer = EditorActivity.helperClass.getTextContain();

        if (textContainer != null) {
            for (int i = 0; i < textContainer.getChildCount(); i++) {
                String reference = null;
                History.ComponentType type = null;
                if (textContainer.getChildAt(i) instanceof TextComponent) {
                    reference = ((TextComponent) textContainer.getChildAt(i)).reference;
                    type = History.ComponentType.text;
                } else if (textContainer.getChildAt(i) instanceof ShapeComponent) {
                    reference = ((ShapeComponent) textContainer.getChildAt(i)).reference;
                    type = History.ComponentType.shape;
                }

                if (reference != null) {
                    addLayerObject(reference, type);
                }
            }

            // The new rows are placed at once, without animation.
            reArrangeLayers(false);
        }
    }

    @Override
    public void objectZChange() {
        // The Z-order changed, so rows slide to their new slots instead of jumping.
        reArrangeLayers(true);
    }

    @Override
    public void objectCountChanged() {
        if (Enabled) {
            populateLayers();
        }
    }

    public void reArrangeLayers(boolean withAnimation) {
        RelativeLayout textContainer = EditorActivity.helperClass.getTextContain();
        // With an empty or missing container, no row is moved.
        if (textContainer != null && textContainer.getChildCount() != 0) {
            for (int layerHolderIdx = 0; layerHolderIdx < this.getChildCount(); layerHolderIdx++) {
                if (getChildAt(layerHolderIdx) instanceof LayerObject) {
                    LayerObject layerObject = (LayerObject) getChildAt(layerHolderIdx);

                    if (layerObject.referencedText != null) {
                        // Reverses the container order: with 4 children, the child at index 3
                        // (drawn on top) maps to slot 0, whose Y is verticalMargin.
                        int index = textContainer.getChildCount() - 1 - textContainer.indexOfChild(layerObject.referencedText);
                        if (index < 0) {
                            continue;
                        }

                        float newY = (height + verticalMargin) * index + verticalMargin;
                        // A row already in its slot is skipped, so a running animation toward that
                        // slot is not restarted.
                        if (layerObject.getY() == newY) {
                            continue;
                        }

                        if (withAnimation) {
                            // Animates the row to its target Y over 200 ms.
                            layerObject.animate().y(newY).setDuration(200).start();
                        } else {
                            layerObject.setY(newY);
                        }
                    } else if (layerObject.referencedShape != null) {
                        int index = textContainer.getChildCount() - 1 - textContainer.indexOfChild(layerObject.referencedShape);
                        if (index < 0) {
                            continue;
                        }

                        float newY = (height + verticalMargin) * index + verticalMargin;
                        if (layerObject.getY() == newY) {
                            continue;
                        }

                        if (withAnimation) {
                            layerObject.animate().y(newY).setDuration(200).start();
                        } else {
                            layerObject.setY(newY);
                        }
                    }
                }
            }
        }
    }

    private void mSetData(final View view, final String reference, History.ComponentType componentType) {
        final ImageView mIVStick = (ImageView) view.findViewById(R.id.mIVStick);
        final ImageView mIVSwipe = (ImageView) view.findViewById(R.id.mIVSwipe);
        final boolean[] textNeedsRedraw = {true};
        textContainer mTextParent = EditorActivity.helperClass.getTextContain();

        if (mTextParent != null) {
            if (componentType == History.ComponentType.shape) {
                ShapeComponent shape = mTextParent.getShapeByRef(reference);
                shape.setLayersListener(new ShapeComponent.OnShapeNotifyLayers() {
                    @Override
                    public void imageChanged(boolean isLocked) {
                        if (!isLocked) {
                            view.postInvalidate();
                        }
                    }

                    @Override
                    public void selectionChanged(boolean selected) {
                        view.postInvalidate();
                    }
                });

                mIVStick.setImageBitmap(shape.getCurrBitmap());
            } else if (componentType == History.ComponentType.text) {
                TextComponent text = mTextParent.getTextByRef(reference);
                text.setLayersListener(new TextComponent.OnTextNotifyLayers() {
                    @Override
                    public void selectionChanged(boolean selected) {
                        view.postInvalidate();
                    }

                    @Override
                    public void textChanged() {
                        textNeedsRedraw[0] = true;
                        view.postInvalidate();
                    }
                });
            }
        }
    }
}
