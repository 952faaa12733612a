/*
 * Connects CutProductActivity's annotated fields and click handler to the views of a layout tree.
 * The constructor looks up each id in the given source view, checks the view's type and assigns it
 * to the activity. The five clickable views also get a DebouncingOnClickListener that forwards to
 * onViewClicked, and they are kept in fields so that unbind can detach them. unbind nulls every
 * view field in the activity and the kept views, and it may run only once.
 */
package com.android.productcut;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.library.slidetoact.SlideToActView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public class CutProductActivity_ViewBinding implements Unbinder {
  public CutProductActivity target;

  public View mMbtnCutProView;

  public View mMbtnGoNextActView;

  public View mIVNextView;

  public View mIVBackView;

  public View mIVShareView;

  public CutProductActivity_ViewBinding(CutProductActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CutProductActivity_ViewBinding(final CutProductActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so the layout and the field types must match.
    target.mIVPreview = Utils.findRequiredViewAsType(source, R.id.mIVPreview, "field 'mIVPreview'", ImageView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.mCardView, "field 'mCardView'", MaterialCardView.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.mConstraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mIvScanner = Utils.findRequiredViewAsType(source, R.id.mIvScanner, "field 'mIvScanner'", ImageView.class);
    target.mView = Utils.findRequiredView(source, R.id.mView, "field 'mView'");
    // Clickable views are fetched as plain View first so the same object can be cast for the
    // field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.mMbtnCutPro, "field 'mMbtnCutPro' and method 'onViewClicked'");
    target.mMbtnCutPro = Utils.castView(view, R.id.mMbtnCutPro, "field 'mMbtnCutPro'", MaterialButton.class);
    mMbtnCutProView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTxtCredit = Utils.findRequiredViewAsType(source, R.id.mTxtCredit, "field 'mTxtCredit'", TextView.class);
    target.mSVCutPro = Utils.findRequiredViewAsType(source, R.id.mSVCutPro, "field 'mSVCutPro'", SlideToActView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.mMbtnGoNextAct, "field 'mMbtnGoNextAct' and method 'onViewClicked'");
    target.mMbtnGoNextAct = Utils.castView(view, R.id.mMbtnGoNextAct, "field 'mMbtnGoNextAct'", MaterialButton.class);
    mMbtnGoNextActView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVNext, "field 'mIVNext' and method 'onViewClicked'");
    target.mIVNext = Utils.castView(view, R.id.mIVNext, "field 'mIVNext'", ImageView.class);
    mIVNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mFrmNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.mFrmNativeAdContainer, "field 'mFrmNativeAdContainer'", FrameLayout.class);
    // mIVBack and mIVShare have no field in the activity; only their listener is set and the view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.mIVBack, "method 'onViewClicked'");
    mIVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVShare, "method 'onViewClicked'");
    mIVShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CutProductActivity target = this.target;
    // The target is read and then cleared first, so a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVPreview = null;
    target.mCardView = null;
    target.mConstraintLayout = null;
    target.mIvScanner = null;
    target.mView = null;
    target.mMbtnCutPro = null;
    target.mTxtCredit = null;
    target.mSVCutPro = null;
    target.mProgressBar = null;
    target.mMbtnGoNextAct = null;
    target.mIVNext = null;
    target.mFrmNativeAdContainer = null;

    // Detaching the listeners stops the kept views from calling onViewClicked on an unbound
    // activity.
    mMbtnCutProView.setOnClickListener(null);
    mMbtnCutProView = null;
    mMbtnGoNextActView.setOnClickListener(null);
    mMbtnGoNextActView = null;
    mIVNextView.setOnClickListener(null);
    mIVNextView = null;
    mIVBackView.setOnClickListener(null);
    mIVBackView = null;
    mIVShareView.setOnClickListener(null);
    mIVShareView = null;
  }
}
