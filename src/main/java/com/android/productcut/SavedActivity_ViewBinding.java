/*
 * Connects SavedActivity's fields and click handling to the views of its layout, in the form
 * ButterKnife.bind produces. The constructor finds each required view by id, stores it in the
 * activity's field, and attaches a click listener to ten controls that forwards to onViewClicked.
 * It keeps those ten views in its own fields so that unbind can detach their listeners later.
 * unbind clears the activity's fields and these references, and can run only once.
 */
package com.android.productcut;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SavedActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  public SavedActivity target;

  /**
   * Each of the ten View fields holds one clickable control so unbind can remove its listener;
   * this one holds mIVBack.
   */
  public View view7f0a014f;

  public View view7f0a015e;

  public View view7f0a0173;

  public View view7f0a0215;

  public View view7f0a0218;

  public View view7f0a0161;

  public View view7f0a015c;

  public View view7f0a017d;

  public View view7f0a01c4;

  public View view7f0a01c5;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public SavedActivity_ViewBinding(SavedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SavedActivity_ViewBinding(final SavedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type. A layout change that drops any of these ids fails here
    // rather than later.
    target.mMVWaterM = Utils.findRequiredViewAsType(source, R.id.mMVWaterM, "field 'mMVWaterM'", MaterialCardView.class);
    target.mLayoutLiner = Utils.findRequiredViewAsType(source, R.id.mLayoutLiner, "field 'mLayoutLiner'", RelativeLayout.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.mCardView, "field 'mCardView'", ShadowLayout.class);
    target.mIVWatermark = Utils.findRequiredViewAsType(source, R.id.mIVWatermark, "field 'mIVWatermark'", ImageView.class);
    target.mLLRemoveWm = Utils.findRequiredViewAsType(source, R.id.mLLRemoveWm, "field 'mLLRemoveWm'", LinearLayout.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.mConstraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mIVMain = Utils.findRequiredViewAsType(source, R.id.mIVMain, "field 'mIVMain'", ImageView.class);
    target.mFrmNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.mFrmNativeAdContainer, "field 'mFrmNativeAdContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mIVBack, "method 'onViewClicked'");
    view7f0a014f = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its reset, so a
    // double tap reaches onViewClicked once. That matters for the save and share buttons, which
    // could otherwise start two writes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVHome, "method 'onViewClicked'");
    view7f0a015e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVShare, "method 'onViewClicked'");
    view7f0a0173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtRemoveWm, "method 'onViewClicked'");
    view7f0a0215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtSave, "method 'onViewClicked'");
    view7f0a0218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVInsta, "method 'onViewClicked'");
    view7f0a0161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVFb, "method 'onViewClicked'");
    view7f0a015c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVWApp, "method 'onViewClicked'");
    view7f0a017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRBJpg, "method 'onViewClicked'");
    view7f0a01c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRBPng, "method 'onViewClicked'");
    view7f0a01c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches every listener so the views no longer reach the
   * activity through them.
   */
  @Override
  public void unbind() {
    SavedActivity target = this.target;
    // The target is taken and nulled first, so a second call throws IllegalStateException instead
    // of detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMVWaterM = null;
    target.mLayoutLiner = null;
    target.mCardView = null;
    target.mIVWatermark = null;
    target.mLLRemoveWm = null;
    target.mConstraintLayout = null;
    target.mIVMain = null;
    target.mFrmNativeAdContainer = null;

    // Each listener is set to null before its reference is dropped; the order keeps the view
    // available for that call.
    view7f0a014f.setOnClickListener(null);
    view7f0a014f = null;
    view7f0a015e.setOnClickListener(null);
    view7f0a015e = null;
    view7f0a0173.setOnClickListener(null);
    view7f0a0173 = null;
    view7f0a0215.setOnClickListener(null);
    view7f0a0215 = null;
    view7f0a0218.setOnClickListener(null);
    view7f0a0218 = null;
    view7f0a0161.setOnClickListener(null);
    view7f0a0161 = null;
    view7f0a015c.setOnClickListener(null);
    view7f0a015c = null;
    view7f0a017d.setOnClickListener(null);
    view7f0a017d = null;
    view7f0a01c4.setOnClickListener(null);
    view7f0a01c4 = null;
    view7f0a01c5.setOnClickListener(null);
    view7f0a01c5 = null;
  }
}
