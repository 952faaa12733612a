/*
 * Connects the five tappable views of a SettingBottomDlgFrag layout to its onViewClicked method
 * and disconnects them on unbind. Each view is found by id, kept in a field and given a debouncing
 * listener that forwards the tapped view, so one handler can tell the items apart by the view it
 * receives. unbind must run only once: it clears target, then removes every listener and drops
 * each view reference.
 */
package com.android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.productcut.R;

public class SettingBottomDlgFrag_ViewBinding implements Unbinder {
  public SettingBottomDlgFrag target;

  /**
   * These view references are kept only so that unbind can remove the listeners set in the
   * constructor.
   */
  public View mTxtProView;

  public View mTxtShareAppView;

  public View mTxtReviewView;

  public View mTxtMoreAppView;

  public View mTxtPrivacyView;

  public SettingBottomDlgFrag_ViewBinding(final SettingBottomDlgFrag target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mTxtPro, "method 'onViewClicked'");
    mTxtProView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtShareApp, "method 'onViewClicked'");
    mTxtShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtReview, "method 'onViewClicked'");
    mTxtReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtMoreApp, "method 'onViewClicked'");
    mTxtMoreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtPrivacy, "method 'onViewClicked'");
    mTxtPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unlike field bindings, no target fields are set to null here, because this binder only
    // attaches click listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    mTxtProView.setOnClickListener(null);
    mTxtProView = null;
    mTxtShareAppView.setOnClickListener(null);
    mTxtShareAppView = null;
    mTxtReviewView.setOnClickListener(null);
    mTxtReviewView = null;
    mTxtMoreAppView.setOnClickListener(null);
    mTxtMoreAppView = null;
    mTxtPrivacyView.setOnClickListener(null);
    mTxtPrivacyView = null;
  }
}
