/*
 * Reverses editor changes recorded in the editor's History, where each entry is a Bundle holding
 * histType, histRef, histData, histLayId and histKeepGoing. undo reads the last entry, maps its
 * HistoryType to a component category through getComponentType, and then either applies the
 * inverse step to the text or shape found by reference in the editor's textContain, or rebuilds
 * the background. Entries flagged histKeepGoing chain into a further undo call, so grouped steps
 * revert together. Delete runs on a background thread to drop the entries recorded for one
 * reference, then refreshes the undo button and the options panel on the UI thread.
 */
package com.android.stickerLib.undo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.android.productcut.EditorActivity;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.textContainer;

public class UndoAction {
    public static boolean IsCreate = false;

    /**
     * Groups the six text types and the six shape types, with bg_action as the only background
     * type. Any other value yields unspecified, which undo ignores apart from histKeepGoing
     * chaining.
     */
    public static History.ComponentType getComponentType(HistoryType type) {
        switch (type) {
            case text_action:
            case text_back:
            case text_create:
            case text_delete:
            case text_front:
            case text_update:
                return History.ComponentType.text;
            case bg_action:
                return History.ComponentType.bg;
            case shape_action:
            case shape_back:
            case shape_create:
            case shape_delete:
            case shape_front:
            case shape_update:
                return History.ComponentType.shape;
            default:
                return History.ComponentType.unspecified;
        }
    }

    /**
     * The Delete constructor runs on the calling thread, so the history is fetched and reset
     * before doInBackground starts.
     */
    public static void mDeleteHistory(String ref) {
        new Delete(ref).execute();
    }

    public static class Delete extends AsyncTask<Void, Void, Void> {
        public History history;
        public String refe = null;

        /**
         * Reads the history from the current EditorActivity instance, so that activity must exist
         * when this is built. reset runs here before the background walk, and again on the UI
         * thread after it.
         */
        public Delete(String refe) {
            this.history = EditorActivity.getInstance().history;
            this.refe = refe;
            history.reset();
        }

        @Override
        public Void doInBackground(Void... params) {
            // With an empty history nothing is touched and the UI callback is never posted.
            if (history.getCount() > 0) {
                // Locks the same monitor that the static synchronized undo uses, so an undo cannot
                // interleave with this walk.
                synchronized (UndoAction.class) {
                    // count is captured once, so removals inside the loop do not change the number
                    // of steps. Each step reads an entry with getData, and a matching entry is
                    // removed before countMinus runs. Matching ignores case and skips entries
                    // without a histRef.
                    int count = history.getCount();
                    for (int i = 0; i < count; i++) {
                        Bundle data = history.getData();
                        HistoryType type = (HistoryType) data.getSerializable("histType");
                        String ref = data.getString("histRef");
                        if (ref != null && ref.equalsIgnoreCase(refe)) {
                            history.mRemoveData();
                        }
                        history.countMinus();
                    }
                }
                // Button and panel updates touch views, so they are posted to the UI thread. Undo
                // is disabled only when no history remains.
                EditorActivity.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        if (!history.hasHistory()) {
                            EditorActivity.getInstance().updateUndoButtonEnabled(false);
                        }
                        history.reset();
                        EditorActivity.getInstance().optionExpandAction();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Static synchronized means the recursive calls below re-enter the same class monitor, which
     * Java allows. Each call consumes one entry, so a run of N entries flagged histKeepGoing plus
     * one unflagged entry gives N+1 calls.
     */
    public static synchronized void undo(EditorActivity mContext) {
        // When there is nothing to undo, the user gets a toast and the history is left untouched.
        if(!mContext.history.hasHistory()) {
            Toast.makeText(mContext.getApplicationContext(), "No undo left", Toast.LENGTH_LONG).show();
            return;
        }

        // The counter is moved right after reading, before the entry is applied, so any recursive
        // call below reads a different entry.
        Bundle bundle = mContext.history.getLast();
        mContext.history.countChanged();

        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so an entry without the flag ends
            // the chain.
            boolean keepGoing = bundle.getBoolean("histKeepGoing");
            try {
                HistoryType type = (HistoryType) bundle.getSerializable("histType");
                if (type != null) {
                    String ref = bundle.getString("histRef");
                    Bundle data = bundle.getBundle("histData");
                    if (getComponentType(type) == History.ComponentType.shape_edit) {
                        if (!keepGoing) {
                            undo(mContext);
                        }
                    } else {
                        // The background is rebuilt wholesale from the saved bundle, with no
                        // lookup by reference.
                        if (getComponentType(type) == History.ComponentType.bg) {
                            mContext.recreatePreviewBg(data);
                        } else {
                            if (getComponentType(type) == History.ComponentType.text) {
                                // tCom is null if the text is no longer present, and each branch
                                // below then does nothing unless it can rebuild from data.
                                TextComponent tCom = mContext.textContain.getTextByRef(ref);
                                mContext.textContain.IsEdit(ref);
                                boolean isPosterText = textContainer.isPosterObject(ref);
                                // Undoing a create removes the text, except for poster objects,
                                // which are reset from the saved bundle.
                                if (type == HistoryType.text_create) {
                                    if (tCom != null) {
                                        if (!isPosterText) {
                                            mContext.textContain.undoCreateText(ref);
                                        } else {
                                            tCom.applyBundle(data, false);
                                        }
                                    }
                                } else {
                                    if (type == HistoryType.text_update) {
                                        if (tCom != null) {
                                            tCom.applyBundle(data, false);
                                        }
                                    } else {
                                        // Front and back are undone by the opposite move on the
                                        // same assigned_id.
                                        if (type == HistoryType.text_front) {
                                            if (tCom != null) {
                                                mContext.textContain.moveCurrTextToBack(tCom.assigned_id);
                                            }
                                        } else {
                                            if (type == HistoryType.text_back) {
                                                if (tCom != null) {
                                                    mContext.textContain.moveCurrTextToFront(tCom.assigned_id);
                                                }
                                            } else {
                                                if (type == HistoryType.text_delete) {
                                                    if (data != null) {
                                                        // getInt returns 0 when histLayId is missing, so
                                                        // such a text is restored at layer 0.
                                                        mContext.textContain.undoDeleteText(data, bundle.getInt("histLayId"), ref);
                                                    }
                                                } else {
                                                    // Every text type is handled above except
                                                    // text_action. So the else here is reached only for
                                                    // text_action: with tCom null and data present, the
                                                    // text is recreated; with data null, nothing
                                                    // happens.
                                                    if ((type == HistoryType.text_action) && (data != null) && (tCom != null)) {
                                                        tCom.applyBundle(data, false);
                                                    } else {
                                                        if (data != null) {
                                                            mContext.textContain.redoCreateText(data, ref);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (getComponentType(type) == History.ComponentType.shape) {
                                    ShapeComponent tCom = mContext.textContain.getShapeByRef(ref);
                                    mContext.textContain.IsEdit(ref);
                                    boolean isPosterText = textContainer.isPosterObject(ref);
                                    if (type == HistoryType.shape_create) {
                                        if (tCom != null) {
                                            // if not a poster shape, then remove it
                                            if (!isPosterText) {
                                                mContext.textContain.undoCreateShape(ref);
                                            } else {
                                                tCom.applyBundle(data, false);
                                            }
                                        }
                                    } else {
                                        if (type == HistoryType.shape_update) {
                                            if (tCom != null) {
                                                tCom.applyBundle(data, false);
                                            }
                                        } else {
                                            if (type == HistoryType.shape_front) {
                                                if (tCom != null) {
                                                    mContext.textContain.moveCurrShapeToBack(tCom.assigned_id_shape);
                                                }
                                            } else {
                                                if (type == HistoryType.shape_back) {
                                                    if (tCom != null) {
                                                        mContext.textContain.moveCurrShapeToFront(tCom.assigned_id_shape);
                                                    }
                                                } else {
                                                    if (type == HistoryType.shape_delete) {
                                                        if (data != null) {
                                                            mContext.textContain.undoDeleteShape(data, bundle.getInt("histLayId"), ref);
                                                        }
                                                    } else {
                                                        // Only shape_action reaches this point. With tCom
                                                        // null and data present, the shape is recreated.
                                                        if ((type == HistoryType.shape_action) && (tCom != null) && (data != null)) {
                                                            tCom.applyBundle(data, false);
                                                        } else {
                                                            // An empty shape_action entry never counts as an
                                                            // undo on its own. Without the chain flag, this call
                                                            // moves on to the next entry; with it, the call at
                                                            // the end does.
                                                            if (data == null) {
                                                                if (!keepGoing) {
                                                                    undo(mContext);
                                                                }
                                                            } else {
                                                                mContext.textContain.redoCreateShape(data, ref);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Chaining comes after the entry is applied, so grouped entries revert one at a
                // time in history order.
                if (keepGoing) {
                    undo(mContext);
                }
            } catch (Exception e) {
                // An exception skips the chaining call above, so the remaining grouped entries
                // stay in history.
                e.printStackTrace();
            }
        } else {
            mContext.history.countChanged();
        }
    }
}
