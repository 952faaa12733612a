/*
 * Connects HomeActivity's bound fields and click handler to the views of its layout. The
 * constructor finds each required view under source, casts it into the target's field, and gives
 * the four clickable views a debouncing listener that forwards to onViewClicked. unbind undoes
 * this by nulling the fields and listeners, and can run only once.
 */
package com.android.productcut;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.tabs.TabLayout;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;

public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  public View viewLottieAnimationView;

  public View viewIVSetting;

  public View viewIVPro;

  public View viewIVQureka;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so it works only after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // The animation view is both a field and a click source, so it is looked up once and kept for
    // both. A missing id fails at bind time, naming this description.
    view = Utils.findRequiredView(source, R.id.mLottieAnimationView, "field 'mLottieAnimationView' and method 'onViewClicked'");
    target.mLottieAnimationView = Utils.castView(view, R.id.mLottieAnimationView, "field 'mLottieAnimationView'", LottieAnimationView.class);
    viewLottieAnimationView = view;
    // The debouncing listener collapses rapid repeat clicks before forwarding the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIVApps = Utils.findRequiredViewAsType(source, R.id.mIVApps, "field 'mIVApps'", ImageView.class);
    target.mBottomAppBar = Utils.findRequiredViewAsType(source, R.id.mBottomAppBar, "field 'mBottomAppBar'", BottomAppBar.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.mFab, "field 'mFab'", RapidFloatingActionButton.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mFlBanner = Utils.findRequiredViewAsType(source, R.id.mFlBanner, "field 'mFlBanner'", FrameLayout.class);
    // The remaining icons carry only the click handler; their views are kept solely so unbind can
    // detach the listeners.
    view = Utils.findRequiredView(source, R.id.mIVSetting, "method 'onViewClicked'");
    viewIVSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVPro, "method 'onViewClicked'");
    viewIVPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVQureka, "method 'onViewClicked'");
    viewIVQureka = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieAnimationView = null;
    target.mIVApps = null;
    target.mBottomAppBar = null;
    target.mFab = null;
    target.mTabLayout = null;
    target.mFlBanner = null;

    // Listeners are cleared so the views no longer hold a reference to the activity.
    viewLottieAnimationView.setOnClickListener(null);
    viewLottieAnimationView = null;
    viewIVSetting.setOnClickListener(null);
    viewIVSetting = null;
    viewIVPro.setOnClickListener(null);
    viewIVPro = null;
    viewIVQureka.setOnClickListener(null);
    viewIVQureka = null;
  }
}
