/*
 * Fills the recycler and swipe-refresh fields of a GridOptionFragment from its root view, and sets
 * them back to null on unbind(). Each lookup uses the id that the fragment's matching @BindView
 * annotation names.
 */
package com.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.android.productcut.R;

import butterknife.internal.Utils;

public class GridOptionFragment_ViewBinding implements Unbinder {
  public GridOptionFragment target;

  public GridOptionFragment_ViewBinding(GridOptionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GridOptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind() call fail at once instead of
    // clearing the fields twice.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
