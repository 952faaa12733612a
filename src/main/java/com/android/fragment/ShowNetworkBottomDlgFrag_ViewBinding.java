/*
 * Routes taps on the sheet's retry button to ShowNetworkBottomDlgFrag.onViewClicked and throws at
 * bind time if the layout lacks that id. The view is kept so unbind can remove its listener;
 * unbind throws IllegalStateException if it is called a second time.
 */
package com.android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.productcut.R;

public class ShowNetworkBottomDlgFrag_ViewBinding implements Unbinder {
  public ShowNetworkBottomDlgFrag target;

  public View mMbtnTryView;

  public ShowNetworkBottomDlgFrag_ViewBinding(final ShowNetworkBottomDlgFrag target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mMbtnTry, "method 'onViewClicked'");
    mMbtnTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no arguments, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    mMbtnTryView.setOnClickListener(null);
    mMbtnTryView = null;
  }
}
