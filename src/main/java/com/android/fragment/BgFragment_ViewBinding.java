/*
 * Binds the search view and the two grids of a BgFragment from its layout by id, failing at bind
 * time when a view is missing or has another type; unbind clears those fields, and a second unbind
 * throws.
 */
package com.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.android.library.searchView.MaterialSearchView;
import com.android.productcut.R;

import butterknife.internal.Utils;

public class BgFragment_ViewBinding implements Unbinder {
  public BgFragment target;

  public BgFragment_ViewBinding(BgFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown for a missing or mistyped view.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", MaterialSearchView.class);
    target.mRvCollection = Utils.findRequiredViewAsType(source, R.id.mRvCollection, "field 'mRvCollection'", RecyclerView.class);
    target.mRvSearchImg = Utils.findRequiredViewAsType(source, R.id.mRvSearchImg, "field 'mRvSearchImg'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mRvCollection = null;
    target.mRvSearchImg = null;
  }
}
