/*
 * Wraps the dialog so it can be registered as a CircleHueView.HueListener, keeping only the dialog
 * reference.
 */
package com.android.library.colorPicker;

public class ColorPaletteHueListener implements CircleHueView.HueListener {
    public ColorPaletteHueListener(ColorPaletteDialog dialog) {
        this.dialog = dialog;
    }

    public final ColorPaletteDialog dialog;
}
