/*
 * Connects CanvasActivity's annotated fields and its click handler to the views in the activity's
 * window. The constructor looks up each id in the source view using required lookups, which throw
 * if an id is absent. Each of the seven clickable views gets a DebouncingOnClickListener that
 * forwards to onViewClicked, and those views are kept in fields. unbind uses them to detach the
 * listeners and nulls every target field. It must run at most once, because the first call clears
 * target and a second call throws.
 */
package com.android.productcut;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.google.android.material.card.MaterialCardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CanvasActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  public CanvasActivity target;

  /**
   * This field and the six like it below are held only so unbind can remove each view's click
   * listener.
   */
  public View mTxtPostView;

  public View mTxtStoryView;

  public View mTxtPosterView;

  public View mTxtBannerView;

  public View mTxtCustomView;

  public View mIVBackView;

  public View mMbtnCreateView;

  /**
   * Uses the window's decor view as the lookup root, so it must be called after the activity's
   * content view is set; otherwise the required lookups find nothing.
   */
  public CanvasActivity_ViewBinding(CanvasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CanvasActivity_ViewBinding(final CanvasActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, before its reference is copied into the matching
    // field.
    View view;
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.mCardView, "field 'mCardView'", MaterialCardView.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.mConstraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mTPost = Utils.findRequiredViewAsType(source, R.id.mTPost, "field 'mTPost'", TextView.class);
    target.mTStory = Utils.findRequiredViewAsType(source, R.id.mTStory, "field 'mTStory'", TextView.class);
    target.mTPoster = Utils.findRequiredViewAsType(source, R.id.mTPoster, "field 'mTPoster'", TextView.class);
    target.mTBanner = Utils.findRequiredViewAsType(source, R.id.mTBanner, "field 'mTBanner'", TextView.class);
    // Views that are both a field and a click target are fetched once and then cast. The
    // description string names the field and the method so that a lookup error identifies both.
    view = Utils.findRequiredView(source, R.id.mTxtPost, "field 'mTxtPost' and method 'onViewClicked'");
    target.mTxtPost = Utils.castView(view, R.id.mTxtPost, "field 'mTxtPost'", TextView.class);
    mTxtPostView = view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession before
    // they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtStory, "field 'mTxtStory' and method 'onViewClicked'");
    target.mTxtStory = Utils.castView(view, R.id.mTxtStory, "field 'mTxtStory'", TextView.class);
    mTxtStoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtPoster, "field 'mTxtPoster' and method 'onViewClicked'");
    target.mTxtPoster = Utils.castView(view, R.id.mTxtPoster, "field 'mTxtPoster'", TextView.class);
    mTxtPosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtBanner, "field 'mTxtBanner' and method 'onViewClicked'");
    target.mTxtBanner = Utils.castView(view, R.id.mTxtBanner, "field 'mTxtBanner'", TextView.class);
    mTxtBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtCustom, "field 'mTxtCustom' and method 'onViewClicked'");
    target.mTxtCustom = Utils.castView(view, R.id.mTxtCustom, "field 'mTxtCustom'", TextView.class);
    mTxtCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTCustom = Utils.findRequiredViewAsType(source, R.id.mTCustom, "field 'mTCustom'", TextView.class);
    target.mSmallNativeContainer = Utils.findRequiredViewAsType(source, R.id.mSmallNativeContainer, "field 'mSmallNativeContainer'", FrameLayout.class);
    // Back and create are click targets only, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.mIVBack, "method 'onViewClicked'");
    mIVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mMbtnCreate, "method 'onViewClicked'");
    mMbtnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reads target into a local before clearing the field, so the nulling below still reaches the
   * activity.
   */
  @Override
  public void unbind() {
    CanvasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.mConstraintLayout = null;
    target.mTPost = null;
    target.mTStory = null;
    target.mTPoster = null;
    target.mTBanner = null;
    target.mTxtPost = null;
    target.mTxtStory = null;
    target.mTxtPoster = null;
    target.mTxtBanner = null;
    target.mTxtCustom = null;
    target.mTCustom = null;
    target.mSmallNativeContainer = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so views that
    // outlive the binding do not keep the activity alive.
    mTxtPostView.setOnClickListener(null);
    mTxtPostView = null;
    mTxtStoryView.setOnClickListener(null);
    mTxtStoryView = null;
    mTxtPosterView.setOnClickListener(null);
    mTxtPosterView = null;
    mTxtBannerView.setOnClickListener(null);
    mTxtBannerView = null;
    mTxtCustomView.setOnClickListener(null);
    mTxtCustomView = null;
    mIVBackView.setOnClickListener(null);
    mIVBackView = null;
    mMbtnCreateView.setOnClickListener(null);
    mMbtnCreateView = null;
  }
}
