/*
 * Fills DiscardDialog's two buttons and its ad container from the inflated view in ButterKnife's
 * generated form, and clears them again in unbind. Each lookup throws if the id is missing or the
 * view has another type, and a second unbind throws because target is already null.
 */
package com.android.dialogs;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.android.productcut.R;
import com.google.android.material.button.MaterialButton;

import butterknife.internal.Utils;

public class DiscardDialog_ViewBinding implements Unbinder {
    public DiscardDialog target;

    public DiscardDialog_ViewBinding(DiscardDialog target, View source) {
        this.target = target;

        target.mMbtnCancel = Utils.findRequiredViewAsType(source, R.id.mMbtnCancel, "field 'mMbtnCancel'", MaterialButton.class);
        target.mMbtnDiscard = Utils.findRequiredViewAsType(source, R.id.mMbtnDiscard, "field 'mMbtnDiscard'", MaterialButton.class);
        target.mFrmNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.mFrmNativeAdContainer, "field 'mFrmNativeAdContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        DiscardDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at once.
        this.target = null;

        target.mMbtnCancel = null;
        target.mMbtnDiscard = null;
        target.mFrmNativeAdContainer = null;
    }
}
