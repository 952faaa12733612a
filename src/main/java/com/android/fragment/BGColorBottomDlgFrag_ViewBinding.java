/*
 * Connects the views of the bottom sheet layout to the fields of a BGColorBottomDlgFrag and links
 * the done button to its onViewClicked method, and unbind undoes both. The constructor finds each
 * view by id with a required lookup, so a layout that lacks one of these ids, or has a view of
 * another type there, fails at bind time rather than later. unbind sets the target's view fields
 * back to null and may run only once.
 */
package com.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.android.library.colorPicker.CircleHueView;
import com.android.library.colorPicker.ColorSeekBar;
import com.android.productcut.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BGColorBottomDlgFrag_ViewBinding implements Unbinder {
  public BGColorBottomDlgFrag target;

  /**
   * Kept so that unbind can remove the click listener from the done button.
   */
  public View mIVDoneView;

  public BGColorBottomDlgFrag_ViewBinding(final BGColorBottomDlgFrag target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws when the id is absent or the view has another type,
    // and the quoted text names the field in that error.
    target.mRvColor = Utils.findRequiredViewAsType(source, R.id.mRvColor, "field 'mRvColor'", RecyclerView.class);
    target.mFragPlacemant = Utils.findRequiredViewAsType(source, R.id.mFragPlacemant, "field 'mFragPlacemant'", FrameLayout.class);
    target.mLLBgColor = Utils.findRequiredViewAsType(source, R.id.mLLBgColor, "field 'mLLBgColor'", LinearLayout.class);
    target.recyclerViewColor = Utils.findRequiredViewAsType(source, R.id.recyclerView_color, "field 'recyclerViewColor'", RecyclerView.class);
    target.hueView = Utils.findRequiredViewAsType(source, R.id.mChueView, "field 'hueView'", CircleHueView.class);
    target.sbV = Utils.findRequiredViewAsType(source, R.id.mCSBColor, "field 'sbV'", ColorSeekBar.class);
    target.mLLColor = Utils.findRequiredViewAsType(source, R.id.mLLColor, "field 'mLLColor'", LinearLayout.class);
    target.mLLClr = Utils.findRequiredViewAsType(source, R.id.mLLClr, "field 'mLLClr'", LinearLayout.class);
    target.mBNVBgColor = Utils.findRequiredViewAsType(source, R.id.mBNVBgColor, "field 'mBNVBgColor'", BottomNavigationView.class);
    target.locUXCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.locUXCoordinatorLayout, "field 'locUXCoordinatorLayout'", CoordinatorLayout.class);
    target.mMCVColor = Utils.findRequiredViewAsType(source, R.id.mMCVColor, "field 'mMCVColor'", MaterialCardView.class);
    target.mTxtColor = Utils.findRequiredViewAsType(source, R.id.mTxtColor, "field 'mTxtColor'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    // The done button has no field in the fragment; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.mIVDone, "method 'onViewClicked'");
    mIVDoneView = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BGColorBottomDlgFrag target = this.target;
    // A second unbind finds target null and throws, so each binding is released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvColor = null;
    target.mFragPlacemant = null;
    target.mLLBgColor = null;
    target.recyclerViewColor = null;
    target.hueView = null;
    target.sbV = null;
    target.mLLColor = null;
    target.mLLClr = null;
    target.mBNVBgColor = null;
    target.locUXCoordinatorLayout = null;
    target.mMCVColor = null;
    target.mTxtColor = null;
    target.mTabLayout = null;

    // Removing the listener stops the done button from holding the fragment through this handler.
    mIVDoneView.setOnClickListener(null);
    mIVDoneView = null;
  }
}
