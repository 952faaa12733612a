/*
 * Forwards each click on the view it is attached to into the dialog's onResetClick, passing the
 * clicked view along.
 */
package com.android.library.colorPicker;

import android.view.View;

public final class ColorPaletteDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        this.dialog.onResetClick(v);
    }

    public ColorPaletteDialogClickListener(ColorPaletteDialog dialog) {
        this.dialog = dialog;
    }

    public final ColorPaletteDialog dialog;
}
