/*
 * Replays the next undone editor step from EditorActivity's History. redo takes the entry at the
 * cursor from getRLast, which also advances it, reports the new count, then dispatches on the
 * entry's HistoryType: background entries rebuild the preview, and text and shape entries act on
 * the item found by reference in textContain. Keep-going and update entries make redo call itself
 * for the following entry, so a grouped run replays in one call.
 */
package com.android.stickerLib.undo;

import android.os.Bundle;
import android.widget.Toast;

import com.android.productcut.EditorActivity;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;

public class RedoAction {

    /**
     * Groups each HistoryType by its text_ or shape_ prefix, with bg_action as bg; redo compares
     * the result to pick a branch.
     */
    public static History.ComponentType getComponentType(HistoryType hType) {

        switch (hType) {
            case text_back:
            case text_front:
            case text_action:
            case text_create:
            case text_delete:
            case text_update:
                return History.ComponentType.text;
            case shape_update:
            case shape_action:
            case shape_back:
            case shape_front:
            case shape_create:
            case shape_delete:
                return History.ComponentType.shape;
            case bg_action:
                return History.ComponentType.bg;
            default:
                return History.ComponentType.unspecified;

        }
    }

    public static void redo(EditorActivity activity) {

        // An empty list stops here before the cursor moves.
        if (!activity.history.hasHistory()) {
            Toast.makeText(activity.getApplicationContext(), "No undo left", Toast.LENGTH_LONG).show();
            return;
        }
        // The cursor advances before anything is applied, and countRChanged reports it even when b
        // is null at the end of the list.
        Bundle b = activity.history.getRLast();
        activity.history.countRChanged();
        if (b == null)
            return;

        boolean keepGoing = b.getBoolean(History.HISTORY_KEEP_GOING);


        try {
            HistoryType hType = (HistoryType) b.getSerializable(History.HISTORY_TYPE);
            // An entry without a type, such as the empty one addAction records for null data,
            // applies nothing but still continues a grouped run.
            if (hType == null) {
                if (keepGoing)
                    redo(activity);
                return;
            }
            String ref = b.getString(History.HISTORY_REFERENCE);
            Bundle rData = b.getBundle(History.HISTORY_DATA);

            if (getComponentType(hType) == History.ComponentType.bg) {
                activity.recreatePreviewBg(rData);
            } else if (getComponentType(hType) == History.ComponentType.text) {
                TextComponent textComponent = activity.textContain.getTextByRef(ref);
                // After recreating the text, mRedoCountValue advances the cursor one more step, so
                // the entry following the creation is passed over by the next redo.
                if (hType == HistoryType.text_create) {
                    if (rData != null) {
                        activity.textContain.redoCopyText(rData, ref);
                        activity.history.mRedoCountValue();
                    }
                } else if (hType == HistoryType.text_update) {
                    redo(activity);
                } else if (hType == HistoryType.text_front) {
                    if (textComponent != null)
                        activity.textContain.moveCurrTextToFront(textComponent.assigned_id);
                } else if (hType == HistoryType.text_back) {
                    if (textComponent != null)
                        activity.textContain.moveCurrTextToBack(textComponent.assigned_id);
                } else if (hType == HistoryType.text_delete) {
                    if (rData != null)
                        activity.textContain.undoCreateText(ref);
                } else if (hType == HistoryType.text_action && rData != null && textComponent != null) {
                    textComponent.applyBundle(rData,false);
                } else if (rData != null) {
                    activity.textContain.redoCreateText(rData, ref);
                }
            } else if (getComponentType(hType) == History.ComponentType.shape) {
                ShapeComponent shapeComponent = activity.textContain.getShapeByRef(ref);
                if (hType == HistoryType.shape_create) {
                    if (rData != null) {
                        activity.textContain.redoCreateShape(rData, ref);
                    }
                } else if (hType == HistoryType.shape_update) {
                    redo(activity);
                } else if (hType == HistoryType.shape_front) {
                    if (shapeComponent != null)
                        activity.textContain.moveCurrShapeToFront(shapeComponent.assigned_id_shape);
                } else if (hType == HistoryType.shape_back) {
                    if (shapeComponent != null)
                        activity.textContain.moveCurrShapeToBack(shapeComponent.assigned_id_shape);
                } else if (hType == HistoryType.shape_delete) {
                    if (rData != null)
                        activity.textContain.undoCreateShape(ref);
                } else if (hType == HistoryType.shape_action && shapeComponent != null && rData != null) {
                    shapeComponent.applyBundle(rData, false);
                } else if (rData == null)
                    redo(activity);
                else {
                    activity.textContain.redoCreateShape(rData, ref);
                }
            }
            if (keepGoing)
                redo(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
