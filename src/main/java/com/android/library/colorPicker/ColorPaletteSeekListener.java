/*
 * Turns seek bar progress into the dialog's HSV value component and mirrors the same progress onto
 * the hue view masks of the BGColorBottomDlgFrag and ColorBottomDlgFrag instances that exist.
 */
package com.android.library.colorPicker;

import com.android.fragment.BGColorBottomDlgFrag;
import com.android.fragment.ColorBottomDlgFrag;

public class ColorPaletteSeekListener implements ColorSeekBar.OnSeekListener {
    public ColorPaletteSeekListener(ColorPaletteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStartTracking() {
    }

    @Override
    public void onStopTracking(float value) {
    }

    @Override
    public void onProgressChanged(float value, float progress, boolean fromUser) {
        if (fromUser) {
            // Inverted, so progress 0 gives value 1.0 and progress 1 gives 0; only user drags
            // change the color.
            dialog.hsv[2] = 1.0f - progress;
            ColorPaletteDialog.commitColorOf(dialog);
        }

        // This runs for setProgress calls too, so programmatic changes still update the masks.
        if (BGColorBottomDlgFrag.getInstance() != null) {
            BGColorBottomDlgFrag.getInstance().hueView.setMaskAlpha(progress);
        }
        if (ColorBottomDlgFrag.getInstance() != null) {
            ColorBottomDlgFrag.getInstance().hueView.setMaskAlpha(progress);
        }
    }

    public final ColorPaletteDialog dialog;
}
