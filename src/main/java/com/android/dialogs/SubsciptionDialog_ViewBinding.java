/*
 * Binds and unbinds SubsciptionDialog's two buttons in ButterKnife's generated form; the ad
 * container is not bound here. Lookups throw on a missing or mistyped id, and unbind throws when
 * it is called a second time.
 */
package com.android.dialogs;

import android.view.View;

import butterknife.Unbinder;

import com.android.productcut.R;
import com.google.android.material.button.MaterialButton;

import butterknife.internal.Utils;

public class SubsciptionDialog_ViewBinding implements Unbinder {
    public SubsciptionDialog target;

    public SubsciptionDialog_ViewBinding(SubsciptionDialog target, View source) {
        this.target = target;

        target.mMbtnLater = Utils.findRequiredViewAsType(source, R.id.mMbtnLater, "field 'mMbtnLater'", MaterialButton.class);
        target.mMbtnSubscription = Utils.findRequiredViewAsType(source, R.id.mMbtnSubscription, "field 'mMbtnSubscription'", MaterialButton.class);
    }

    @Override
    public void unbind() {
        SubsciptionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMbtnLater = null;
        target.mMbtnSubscription = null;
    }
}
