/*
 * Looks up the fragment's five bound views by id in the given root view and assigns them to its
 * fields, then clears them on unbind. findRequiredViewAsType fails if a view is missing or has the
 * wrong type. unbind may run only once; a second call throws IllegalStateException.
 */
package com.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.library.searchView.MaterialSearchView;
import com.android.productcut.R;

public class UnsplashFragment_ViewBinding implements Unbinder {
  public UnsplashFragment target;

  @UiThread
  public UnsplashFragment_ViewBinding(UnsplashFragment target, View source) {
    this.target = target;

    target.mRvUnsplash = Utils.findRequiredViewAsType(source, R.id.mRvUnsplash, "field 'mRvUnsplash'", RecyclerView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", MaterialSearchView.class);
    target.mLLImages = Utils.findRequiredViewAsType(source, R.id.mLLImages, "field 'mLLImages'", LinearLayout.class);
    target.mLLUnsplash = Utils.findRequiredViewAsType(source, R.id.mLLUnsplash, "field 'mLLUnsplash'", LinearLayout.class);
    target.mLLCutout = Utils.findRequiredViewAsType(source, R.id.mLLCutout, "field 'mLLCutout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UnsplashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.mRvUnsplash = null;
    target.mSearchView = null;
    target.mLLImages = null;
    target.mLLUnsplash = null;
    target.mLLCutout = null;
  }
}
