package com.android.productcut;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.google.android.material.card.MaterialCardView;

import f.c.b;
import f.c.c;

/**
 * Binds CanvasActivity's views and routes clicks to it. References to clickable views are kept so
 * unbind can detach their listeners.
 */
public class CanvasActivity_ViewBinding implements Unbinder {
  public CanvasActivity target;

  public View mTxtPostView;

  public View mTxtStoryView;

  public View mTxtPosterView;

  public View mTxtBannerView;

  public View mTxtCustomView;

  public View mIVBackView;

  public View mMbtnCreateView;

  public CanvasActivity_ViewBinding(CanvasActivity target) {
    // With no view given, binding searches the window's decor view, so it must run after the
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public CanvasActivity_ViewBinding(final CanvasActivity target, View source) {
    this.target = target;

    View view;
    target.mCardView = c.c(source, R.id.mCardView, "field 'mCardView'", MaterialCardView.class);
    target.mConstraintLayout = c.c(source, R.id.mConstraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mTPost = c.c(source, R.id.mTPost, "field 'mTPost'", TextView.class);
    target.mTStory = c.c(source, R.id.mTStory, "field 'mTStory'", TextView.class);
    target.mTPoster = c.c(source, R.id.mTPoster, "field 'mTPoster'", TextView.class);
    target.mTBanner = c.c(source, R.id.mTBanner, "field 'mTBanner'", TextView.class);
    // Views that are both fields and clickable are looked up once, then reused for the typed field
    // and the click listener.
    view = c.b(source, R.id.mTxtPost, "field 'mTxtPost' and method 'onViewClicked'");
    target.mTxtPost = c.a(view, R.id.mTxtPost, "field 'mTxtPost'", TextView.class);
    mTxtPostView = view;
    // Every clickable view calls the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new b() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c.b(source, R.id.mTxtStory, "field 'mTxtStory' and method 'onViewClicked'");
    target.mTxtStory = c.a(view, R.id.mTxtStory, "field 'mTxtStory'", TextView.class);
    mTxtStoryView = view;
    view.setOnClickListener(new b() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c.b(source, R.id.mTxtPoster, "field 'mTxtPoster' and method 'onViewClicked'");
    target.mTxtPoster = c.a(view, R.id.mTxtPoster, "field 'mTxtPoster'", TextView.class);
    mTxtPosterView = view;
    view.setOnClickListener(new b() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c.b(source, R.id.mTxtBanner, "field 'mTxtBanner' and method 'onViewClicked'");
    target.mTxtBanner = c.a(view, R.id.mTxtBanner, "field 'mTxtBanner'", TextView.class);
    mTxtBannerView = view;
    view.setOnClickListener(new b() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c.b(source, R.id.mTxtCustom, "field 'mTxtCustom' and method 'onViewClicked'");
    target.mTxtCustom = c.a(view, R.id.mTxtCustom, "field 'mTxtCustom'", TextView.class);
    mTxtCustomView = view;
    view.setOnClickListener(new b() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTCustom = c.c(source, R.id.mTCustom, "field 'mTCustom'", TextView.class);
    target.mSmallNativeContainer = c.c(source, R.id.mSmallNativeContainer, "field 'mSmallNativeContainer'", FrameLayout.class);
    // Back and create are bound only for clicks and get no field in the activity.
    view = c.b(source, R.id.mIVBack, "method 'onViewClicked'");
    mIVBackView = view;
    view.setOnClickListener(new b() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = c.b(source, R.id.mMbtnCreate, "method 'onViewClicked'");
    mMbtnCreateView = view;
    view.setOnClickListener(new b() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CanvasActivity target = this.target;
    // A second unbind throws. The target is cleared first, so a later call always fails.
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

    // Listeners are removed as well as references so no view keeps a path to the activity.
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
