/*
 * Connects the seven view fields of an ImagesFragment to the views with matching ids in its root
 * view, and releases them in unbind(). Construction fills every field the fragment reads later,
 * including the tab layout and view pager used once the folders have loaded. unbind() sets them
 * all back to null so the fragment keeps no views afterwards.
 */
package com.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.android.library.searchView.MaterialSearchView;
import com.android.productcut.R;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class ImagesFragment_ViewBinding implements Unbinder {
  public ImagesFragment target;

  /**
   * Every field must be bound before the fragment's methods run, because msetLayoutVisibity and
   * the pager setup use these views without null checks.
   */
  public ImagesFragment_ViewBinding(ImagesFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mRvUnsplash = Utils.findRequiredViewAsType(source, R.id.mRvUnsplash, "field 'mRvUnsplash'", RecyclerView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", MaterialSearchView.class);
    target.mLLImages = Utils.findRequiredViewAsType(source, R.id.mLLImages, "field 'mLLImages'", LinearLayout.class);
    target.mLLUnsplash = Utils.findRequiredViewAsType(source, R.id.mLLUnsplash, "field 'mLLUnsplash'", LinearLayout.class);
    target.mLLCutout = Utils.findRequiredViewAsType(source, R.id.mLLCutout, "field 'mLLCutout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ImagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a repeated unbind() throw instead of clearing the fields
    // a second time.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRvUnsplash = null;
    target.mSearchView = null;
    target.mLLImages = null;
    target.mLLUnsplash = null;
    target.mLLCutout = null;
  }
}
