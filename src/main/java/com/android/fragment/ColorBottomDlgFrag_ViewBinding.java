/*
 * Wires the color sheet's layout to its fields and its done button. The constructor looks up each
 * view by id and type; ButterKnife's required lookups throw if a view is missing or has another
 * type. The done button's taps are routed to onViewClicked. unbind reverses this: it nulls every
 * bound field and detaches the click listener, and a second call throws.
 */
package com.android.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.library.colorPicker.CircleHueView;
import com.android.library.colorPicker.ColorSeekBar;
import com.android.productcut.R;
import com.google.android.material.card.MaterialCardView;

public class ColorBottomDlgFrag_ViewBinding implements Unbinder {
  public ColorBottomDlgFrag target;

  /**
   * Keeps the done button so that unbind can remove its listener later.
   */
  public View view7f0a015b;

  public ColorBottomDlgFrag_ViewBinding(final ColorBottomDlgFrag target, View source) {
    this.target = target;

    View view;
    target.hueView = Utils.findRequiredViewAsType(source, R.id.mChueView, "field 'hueView'", CircleHueView.class);
    target.sbV = Utils.findRequiredViewAsType(source, R.id.mCSBColor, "field 'sbV'", ColorSeekBar.class);
    target.mLLColor = Utils.findRequiredViewAsType(source, R.id.mLLColor, "field 'mLLColor'", LinearLayout.class);
    target.mLLClr = Utils.findRequiredViewAsType(source, R.id.mLLClr, "field 'mLLClr'", LinearLayout.class);
    target.locUXCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.locUXCoordinatorLayout, "field 'locUXCoordinatorLayout'", CoordinatorLayout.class);
    target.mMCVColor = Utils.findRequiredViewAsType(source, R.id.mMCVColor, "field 'mMCVColor'", MaterialCardView.class);
    target.mTxtColor = Utils.findRequiredViewAsType(source, R.id.mTxtColor, "field 'mTxtColor'", TextView.class);
    target.mRvColor = Utils.findRequiredViewAsType(source, R.id.mRvColor, "field 'mRvColor'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mIVDone, "method 'onViewClicked'");
    view7f0a015b = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ColorBottomDlgFrag target = this.target;
    // target is nulled below, so a second unbind fails here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hueView = null;
    target.sbV = null;
    target.mLLColor = null;
    target.mLLClr = null;
    target.locUXCoordinatorLayout = null;
    target.mMCVColor = null;
    target.mTxtColor = null;
    target.mRvColor = null;

    // Removing the listener stops the button from keeping the fragment alive through its anonymous
    // listener.
    view7f0a015b.setOnClickListener(null);
    view7f0a015b = null;
  }
}
