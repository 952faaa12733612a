/*
 * Connects a StickerActivity to its layout: the constructor looks up the tab layout, pager and ad
 * container by id, stores them in the activity's fields, and wires clicks on the back view to
 * onViewClicked. unbind later clears those fields and removes the click listener.
 */
package com.android.productcut;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StickerActivity_ViewBinding implements Unbinder {
  public StickerActivity target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  public View view7f0a014f;

  public StickerActivity_ViewBinding(StickerActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public StickerActivity_ViewBinding(final StickerActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mFrmNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.mFrmNativeAdContainer, "field 'mFrmNativeAdContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mIVBack, "method 'onViewClicked'");
    view7f0a014f = view;
    // ButterKnife's debouncing listener ignores repeated clicks in quick succession, so a fast
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StickerActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFrmNativeAdContainer = null;

    view7f0a014f.setOnClickListener(null);
    view7f0a014f = null;
  }
}
