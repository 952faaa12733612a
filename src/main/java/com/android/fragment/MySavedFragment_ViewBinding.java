/*
 * Wires a MySavedFragment to its layout: the constructor finds five views in the inflated source
 * by id and stores each in the matching fragment field, and unbind later drops them all. Butter
 * Knife's findRequiredViewAsType throws if an id is missing or the view has the wrong type, so the
 * layout and the fields must agree.
 */
package com.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.productcut.R;

public class MySavedFragment_ViewBinding implements Unbinder {
  public MySavedFragment target;

  public MySavedFragment_ViewBinding(MySavedFragment target, View source) {
    this.target = target;

    target.mLLImages = Utils.findRequiredViewAsType(source, R.id.mLLImages, "field 'mLLImages'", LinearLayout.class);
    target.mLLUnsplash = Utils.findRequiredViewAsType(source, R.id.mLLUnsplash, "field 'mLLUnsplash'", LinearLayout.class);
    target.mLLCutout = Utils.findRequiredViewAsType(source, R.id.mLLCutout, "field 'mLLCutout'", LinearLayout.class);
    target.mRvMyCutout = Utils.findRequiredViewAsType(source, R.id.mRvMyCutout, "field 'mRvMyCutout'", RecyclerView.class);
    target.mLLNoImg = Utils.findRequiredViewAsType(source, R.id.mLLNoImg, "field 'mLLNoImg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySavedFragment target = this.target;
    // A second unbind, or any unbind after target was cleared, fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLImages = null;
    target.mLLUnsplash = null;
    target.mLLCutout = null;
    target.mRvMyCutout = null;
    target.mLLNoImg = null;
  }
}
