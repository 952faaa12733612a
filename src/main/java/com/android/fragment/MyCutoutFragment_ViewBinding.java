/*
 * Connects a MyCutoutFragment to its inflated layout. The constructor fills the cutout container,
 * grid and placeholder fields through findRequiredViewAsType, which fails when a view is missing
 * or has the wrong type. It also sends clicks on the add-cutout button to onViewClicked through a
 * debouncing listener. unbind clears the three fields and the click listener, and can run only
 * once.
 */
package com.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.productcut.R;

public class MyCutoutFragment_ViewBinding implements Unbinder {
  public MyCutoutFragment target;

  public View view7f0a01ab;

  public MyCutoutFragment_ViewBinding(final MyCutoutFragment target, View source) {
    this.target = target;

    View view;
    target.mLLCutout = Utils.findRequiredViewAsType(source, R.id.mLLCutout, "field 'mLLCutout'", LinearLayout.class);
    target.mRvMyCutout = Utils.findRequiredViewAsType(source, R.id.mRvMyCutout, "field 'mRvMyCutout'", RecyclerView.class);
    target.mLLNoImg = Utils.findRequiredViewAsType(source, R.id.mLLNoImg, "field 'mLLNoImg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mMbtnAddCutout, "method 'onViewClicked'");
    view7f0a01ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyCutoutFragment target = this.target;
    // A second unbind finds target already null and throws, so the binding cannot be released
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLCutout = null;
    target.mRvMyCutout = null;
    target.mLLNoImg = null;

    // The listener is removed so the add button no longer keeps the fragment reachable.
    view7f0a01ab.setOnClickListener(null);
    view7f0a01ab = null;
  }
}
