/*
 * Builds one row of the layers list for an object held in the editor's shared text container, and
 * reports edits, deletes and drag ends to its owner through OnLayerAction. The constructor looks
 * the object up by type and reference, fills the preview, and wires the lock button, the delete
 * button, the drag handle and the row tap. Lock state lives on the referenced component. Checked
 * state belongs only to the row.
 */
package com.android.stickerLib.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;

/**
 * One row of the layers list: a preview of the text or shape with the given reference, lock and
 * delete buttons and a handle that drags the row up or down. A tap opens the object for editing,
 * or in selection mode checks and unchecks the row.
 */
public class LayerObject extends FrameLayout {

    /**
     * Implemented by the owning list: the row removes its object from the container, but removing
     * the view and reordering the rows are left to the owner.
     */
    public interface OnLayerAction {
        void clickedEditButton(LayerObject sender, History.ComponentType componentType, Rect rect);

        void deleteMyView(View view);

        void dragLayerFinish(LayerObject layerObject);
    }

    public String reference;
    public History.ComponentType componentType;
    public TextComponent referencedText;
    public ShapeComponent referencedShape;
    public boolean selectionMode;
    public boolean checked = false;
    /**
     * Stays null until setLayerActionListener is called; without a listener, delete still removes
     * the object but this row's view stays.
     */
    public OnLayerAction layerActionListener;
    /**
     * Gap between the finger's raw Y and the row's Y at ACTION_DOWN, so the row does not jump when
     * a drag starts.
     */
    public float touchOffsetY;

    public LayerObject(Context context, final String reference, final History.ComponentType componentType, boolean selectionMode) {
        super(context);
        this.reference = reference;
        this.componentType = componentType;
        LayoutInflater.from(context).inflate(R.layout.item_layer_object, this);

        // EditorActivity.helperClass must hold its container before any row is built; the delete
        // listener keeps this same container.
        final textContainer textContain = EditorActivity.helperClass.getTextContain();
        TextView mTxtType = findViewById(R.id.mTxtType);
        if (componentType == History.ComponentType.shape) {
            referencedShape = textContain.getShapeByRef(reference);
            ((ImageView) findViewById(R.id.mIVStick)).setImageBitmap(referencedShape.getCurrBitmap());
        } else if (componentType == History.ComponentType.text) {
            referencedText = textContain.getTextByRef(reference);
            findViewById(R.id.mIVText).setVisibility(VISIBLE);
            // Line breaks become spaces so that a text of several lines shows on one line in the
            // row.
            mTxtType.setText(referencedText.returnText().replace("\n", " "));
        }

        // A red tint marks a locked object.
        final ImageView mIVLock = findViewById(R.id.mIVLock);
        mIVLock.setColorFilter(isLocked() ? Color.RED : Color.TRANSPARENT);
        mIVLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (referencedText != null) {
                    referencedText.setLocked(!referencedText.isLocked());
                } else if (referencedShape != null) {
                    referencedShape.setLocked(!referencedShape.isLocked());
                }
                // Re-reads the lock state from the component instead of flipping the tint, so the
                // icon matches the toggled object.
                mIVLock.setColorFilter(isLocked() ? Color.RED : Color.TRANSPARENT);
            }
        });

        findViewById(R.id.mIVDel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textContain.removeObjectByReference(componentType, reference, true);
                if (layerActionListener != null) {
                    layerActionListener.deleteMyView(LayerObject.this);
                }
            }
        });

        // The handle moves the row with the finger; where it is let go picks the new layer index.
        findViewById(R.id.mIVSwipe).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // For example, a finger at raw Y 500 over a row at Y 300 gives an offset
                        // of 200, so a move to 560 sets the row's Y to 360.
                        touchOffsetY = event.getRawY() - getY();
                        // Stops the parent from taking the gesture as a scroll; drawing the row
                        // last keeps it above the rows it passes.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        bringToFront();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setY(event.getRawY() - touchOffsetY);
                        break;
                    // The row stays where it was dropped; the owner picks the new index and lays
                    // the rows out again.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (layerActionListener != null) {
                            layerActionListener.dragLayerFinish(LayerObject.this);
                        }
                        break;
                }
                // Every event is consumed, ACTION_DOWN included, so the move and up events of the
                // gesture reach this listener.
                return true;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LayerObject.this.selectionMode) {
                    setChecked(!checked);
                } else if (layerActionListener != null) {
                    // The row's visible rectangle, in window coordinates, goes to the owner with
                    // the edit request.
                    Rect rect = new Rect();
                    getGlobalVisibleRect(rect);
                    layerActionListener.clickedEditButton(LayerObject.this, componentType, rect);
                }
            }
        });
        setSelectionMode(selectionMode);
    }

    /**
     * A row whose type matched neither shape nor text has no component, so it counts as unlocked.
     */
    private boolean isLocked() {
        return referencedText != null ? referencedText.isLocked() : referencedShape != null && referencedShape.isLocked();
    }

    public void setLayerActionListener(OnLayerAction layerActionListener) {
        this.layerActionListener = layerActionListener;
    }

    /**
     * Leaving selection mode unchecks the row.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            setChecked(false);
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Alpha 60 of 255 lays a light blue wash over the row; null removes it.
        setForeground(checked ? new ColorDrawable(Color.argb(60, 0, 120, 255)) : null);
    }

    public boolean isChecked() {
        return checked;
    }
}
