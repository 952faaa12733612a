/*
 * Connects a LayerBottomDlgFrag to its inflated layout. The constructor looks up the container and
 * shadow views by id through findRequiredViewAsType, which fails when a view is missing or has the
 * wrong type. It also routes clicks on the Done view to onViewClicked through a debouncing
 * listener. unbind reverses this once by clearing the fragment's view fields and the click
 * listener.
 */
package com.android.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.productcut.R;
import com.android.view.DragLinearLayout;
import com.henley.shadowlayout.ShadowLayout;

public class LayerBottomDlgFrag_ViewBinding implements Unbinder {
  public LayerBottomDlgFrag target;

  public View view7f0a015b;

  public LayerBottomDlgFrag_ViewBinding(final LayerBottomDlgFrag target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", DragLinearLayout.class);
    target.shadowView = Utils.findRequiredViewAsType(source, R.id.shadow_view, "field 'shadowView'", ShadowLayout.class);
    view = Utils.findRequiredView(source, R.id.mIVDone, "method 'onViewClicked'");
    view7f0a015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LayerBottomDlgFrag target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.shadowView = null;

    // The listener is removed so the Done view no longer holds a reference back to the fragment.
    view7f0a015b.setOnClickListener(null);
    view7f0a015b = null;
  }
}
