/*
 * Connects PurchaseActivity's annotated fields and click handler to its layout in ButterKnife's
 * view-binding pattern. The constructor looks up each required view under the source root and
 * casts it to the field's type. For the seven clickable views it installs a debouncing listener
 * that forwards to onViewClicked, and it keeps those views in its own fields. unbind reverses this
 * by nulling the activity's view fields and detaching each listener, and it may run only once.
 */
package com.android.productcut;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.android.view.AutoPollRecyclerView;
import com.android.view.AutoPollRecyclerViewTwo;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  public PurchaseActivity target;

  /**
   * These view references exist so unbind can remove each click listener later.
   */
  public View mMcv1PlanView;

  public View mMcv2PlanView;

  public View mMcv3PlanView;

  public View mMbtnPurchaseView;

  /**
   * Back, close and restore have no field on the activity, so these references are the only handle
   * on those views.
   */
  public View mIVBackView;

  public View mMbtnCloseView;

  public View mMbtnRestoreView;

  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    // Uses the window's decor view as root, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type ends in an error that names the field given in the
    // string.
    target.mExhibitionRv1 = Utils.findRequiredViewAsType(source, R.id.pro_exhibition_rv1, "field 'mExhibitionRv1'", AutoPollRecyclerViewTwo.class);
    target.mExhibitionRv = Utils.findRequiredViewAsType(source, R.id.pro_exhibition_rv, "field 'mExhibitionRv'", AutoPollRecyclerView.class);
    target.mTxt1Plan = Utils.findRequiredViewAsType(source, R.id.mTxt1Plan, "field 'mTxt1Plan'", TextView.class);
    target.mTxt2Plan = Utils.findRequiredViewAsType(source, R.id.mTxt2Plan, "field 'mTxt2Plan'", TextView.class);
    target.mTxt3Plan = Utils.findRequiredViewAsType(source, R.id.mTxt3Plan, "field 'mTxt3Plan'", TextView.class);
    View view;
    // Clickable fields are found and cast in two steps, so the same view object both fills the
    // field and receives the listener.
    view = Utils.findRequiredView(source, R.id.mMcv1Plan, "field 'mMcv1Plan' and method 'onViewClicked'");
    target.mMcv1Plan = Utils.castView(view, R.id.mMcv1Plan, "field 'mMcv1Plan'", MaterialCardView.class);
    mMcv1PlanView = view;
    // DebouncingOnClickListener suppresses a rapid repeat click before calling doClick, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mMcv2Plan, "field 'mMcv2Plan' and method 'onViewClicked'");
    target.mMcv2Plan = Utils.castView(view, R.id.mMcv2Plan, "field 'mMcv2Plan'", MaterialCardView.class);
    mMcv2PlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mMcv3Plan, "field 'mMcv3Plan' and method 'onViewClicked'");
    target.mMcv3Plan = Utils.castView(view, R.id.mMcv3Plan, "field 'mMcv3Plan'", MaterialCardView.class);
    mMcv3PlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxt1P = Utils.findRequiredViewAsType(source, R.id.mTxt1P, "field 'mTxt1P'", TextView.class);
    target.mTxt2P = Utils.findRequiredViewAsType(source, R.id.mTxt2P, "field 'mTxt2P'", TextView.class);
    target.mTxt3P = Utils.findRequiredViewAsType(source, R.id.mTxt3P, "field 'mTxt3P'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mMbtnPurchase, "field 'mMbtnPurchase' and method 'onViewClicked'");
    target.mMbtnPurchase = Utils.castView(view, R.id.mMbtnPurchase, "field 'mMbtnPurchase'", MaterialButton.class);
    mMbtnPurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxt1CutAI = Utils.findRequiredViewAsType(source, R.id.mTxt1CutAI, "field 'mTxt1CutAI'", TextView.class);
    target.mTxt2CutAI = Utils.findRequiredViewAsType(source, R.id.mTxt2CutAI, "field 'mTxt2CutAI'", TextView.class);
    target.mTxt3CutAI = Utils.findRequiredViewAsType(source, R.id.mTxt3CutAI, "field 'mTxt3CutAI'", TextView.class);
    // Found only to attach the listener; nothing is stored on the activity.
    view = Utils.findRequiredView(source, R.id.mIVBack, "method 'onViewClicked'");
    mIVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mMbtnClose, "method 'onViewClicked'");
    mMbtnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Restore taps are forwarded to onViewClicked like the other buttons.
    view = Utils.findRequiredView(source, R.id.mMbtnRestore, "method 'onViewClicked'");
    mMbtnRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseActivity target = this.target;
    // A second unbind fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout's views.
    target.mExhibitionRv1 = null;
    target.mExhibitionRv = null;
    target.mTxt1Plan = null;
    target.mTxt2Plan = null;
    target.mTxt3Plan = null;
    target.mMcv1Plan = null;
    target.mMcv2Plan = null;
    target.mMcv3Plan = null;
    target.mTxt1P = null;
    target.mTxt2P = null;
    target.mTxt3P = null;
    target.mMbtnPurchase = null;
    target.mTxt1CutAI = null;
    target.mTxt2CutAI = null;
    target.mTxt3CutAI = null;

    // Removing each listener drops the anonymous class's reference to the target, so a view that
    // outlives the activity does not keep it alive.
    mMcv1PlanView.setOnClickListener(null);
    mMcv1PlanView = null;
    mMcv2PlanView.setOnClickListener(null);
    mMcv2PlanView = null;
    mMcv3PlanView.setOnClickListener(null);
    mMcv3PlanView = null;
    mMbtnPurchaseView.setOnClickListener(null);
    mMbtnPurchaseView = null;
    mIVBackView.setOnClickListener(null);
    mIVBackView = null;
    mMbtnCloseView.setOnClickListener(null);
    mMbtnCloseView = null;
    mMbtnRestoreView.setOnClickListener(null);
    mMbtnRestoreView = null;
  }
}
