/*
 * Binds the filter sheet's shadow layout and recycler view by id, and routes debounced taps on the
 * done button to onViewClicked. unbind nulls both fields and detaches the button's listener. It
 * throws if the bindings have already been cleared.
 */
package com.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.productcut.R;
import com.henley.shadowlayout.ShadowLayout;

public class FilterDlgFrag_ViewBinding implements Unbinder {
  public FilterDlgFrag target;

  /**
   * Kept so that unbind can detach the done button's listener.
   */
  public View view7f0a015b;

  public FilterDlgFrag_ViewBinding(final FilterDlgFrag target, View source) {
    this.target = target;

    View view;
    target.shadowView = Utils.findRequiredViewAsType(source, R.id.shadow_view, "field 'shadowView'", ShadowLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRVFilter, "field 'recyclerView'", RecyclerView.class);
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
    FilterDlgFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadowView = null;
    target.recyclerView = null;

    // Detaching the listener drops the button's reference to the fragment through the anonymous
    // listener.
    view7f0a015b.setOnClickListener(null);
    view7f0a015b = null;
  }
}
