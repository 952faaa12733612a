/*
 * Binds StickerFragment's mRecyclerView from the layout and throws if the id is missing; unbind
 * sets it back to null, and calling unbind twice throws IllegalStateException.
 */
package com.android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.productcut.R;

public class StickerFragment_ViewBinding implements Unbinder {
  public StickerFragment target;

  public StickerFragment_ViewBinding(StickerFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mSetAdapterData uses this field without a null check, so it must run only while the binding
    // is in place.
    target.mRecyclerView = null;
  }
}
