/*
 * Kinds of recorded editor steps, each naming its target (text, shape or background) and
 * operation.
 */
package com.android.stickerLib.undo;

public enum HistoryType {

    text_action,
    text_create,
    text_delete,
    text_front,
    text_back,
    text_update,
    shape_front,
    shape_back,
    shape_action,
    shape_update,
    shape_create,
    shape_delete,
    bg_action

}
