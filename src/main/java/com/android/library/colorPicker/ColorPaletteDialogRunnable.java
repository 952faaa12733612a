/*
 * Calls the dialog's resetSaturation when run, so that reset can be handed to anything that
 * accepts a Runnable.
 */
package com.android.library.colorPicker;

public final class ColorPaletteDialogRunnable implements Runnable {

    @Override
    public final void run() {
        this.dialog.resetSaturation();
    }

    public ColorPaletteDialogRunnable(ColorPaletteDialog dialog) {
        this.dialog = dialog;
    }

    public final ColorPaletteDialog dialog;
}
