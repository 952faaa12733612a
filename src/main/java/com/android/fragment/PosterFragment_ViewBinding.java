/*
 * Binds PosterFragment's mRvPoster from the inflated layout and throws if the id is missing;
 * unbind clears it again, and a second unbind throws IllegalStateException.
 */
package com.android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.productcut.R;

public class PosterFragment_ViewBinding implements Unbinder {
  public PosterFragment target;

  public PosterFragment_ViewBinding(PosterFragment target, View source) {
    this.target = target;

    target.mRvPoster = Utils.findRequiredViewAsType(source, R.id.mRvPoster, "field 'mRvPoster'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PosterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's recycler field is null, which setCategotyAdapter checks before
    // using it.
    target.mRvPoster = null;
  }
}
