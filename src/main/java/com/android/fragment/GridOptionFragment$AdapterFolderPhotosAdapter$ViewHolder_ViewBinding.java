/*
 * Binds the image view of a grid cell onto its holder, and clears it again later. The constructor
 * finds R.id.mIVIcon in the cell's view and stores it in the holder's mIVIcon. unbind() may run
 * only once, because a second call finds target null and throws.
 */
package com.android.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.android.productcut.R;

import butterknife.internal.Utils;

public class GridOptionFragment$AdapterFolderPhotosAdapter$ViewHolder_ViewBinding implements Unbinder {
  public GridOptionFragment.AdapterFolderPhotosAdapter.ViewHolder target;

  public GridOptionFragment$AdapterFolderPhotosAdapter$ViewHolder_ViewBinding(
      GridOptionFragment.AdapterFolderPhotosAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIVIcon = Utils.findRequiredViewAsType(source, R.id.mIVIcon, "field 'mIVIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    GridOptionFragment.AdapterFolderPhotosAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVIcon = null;
  }
}
