/*
 * Fills SplashActivity's logo and title image fields from the layout, and unbind clears them;
 * unlike the select screen's binding, no click listeners are attached.
 */
package com.android.productcut;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        // Looks the views up under the window's decor view; a missing id makes
        // findRequiredViewAsType throw.
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.mIvLogo, "field 'mIvLogo'", ImageView.class);
        target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.mIvTitle, "field 'mIvTitle'", ImageView.class);

    }


    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvLogo = null;
        target.mIvTitle = null;

    }
}
