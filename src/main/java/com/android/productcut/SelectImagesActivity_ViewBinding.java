/*
 * Connects SelectImagesActivity to its layout. The constructor looks up each required view by id,
 * casts it into the activity's fields and attaches click listeners that forward to onViewClicked;
 * unbind reverses all of this. The four clickable views are kept in fields of their own so that
 * unbind can detach their listeners after the activity's fields are cleared. The back button gets
 * a click handler but no field.
 */
package com.android.productcut;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.view.CustomViewPager;
import com.google.android.material.chip.Chip;

public class SelectImagesActivity_ViewBinding implements Unbinder {
    public SelectImagesActivity target;

    public View chipImagesView;
    public View chipStockImgView;
    public View chipCutoutView;
    public View backView;


    public SelectImagesActivity_ViewBinding(SelectImagesActivity target) {
        // Uses the window's decor view as the root, so every id must be found somewhere in the
        // activity's view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public SelectImagesActivity_ViewBinding(final SelectImagesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.mChipImages, "field 'mChipImages' and method 'onViewClicked'");
        this.target.mChipImages = Utils.castView(view, R.id.mChipImages, "field 'mChipImages'", Chip.class);
        this.chipImagesView = view;
        // DebouncingOnClickListener drops a click that arrives before it has been re-enabled after
        // the previous one, so a rapid double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mChipStockImg, "field 'mChipStockImg' and method 'onViewClicked'");
        this.target.mChipStockImg = Utils.castView(view, R.id.mChipStockImg, "field 'mChipStockImg'", Chip.class);
        this.chipStockImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mChipCutout, "field 'mChipCutout' and method 'onViewClicked'");
        this.target.mChipCutout = Utils.castView(view, R.id.mChipCutout, "field 'mChipCutout'", Chip.class);
        this.chipCutoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        this.target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CustomViewPager.class);
        this.target.mSmallNativeContainer = Utils.findRequiredViewAsType(source, R.id.mSmallNativeContainer, "field 'mSmallNativeContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.mIVBack, "method 'onViewClicked'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
        SelectImagesActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChipImages = null;
        target.mChipStockImg = null;
        target.mChipCutout = null;

        target.mViewPager = null;
        target.mSmallNativeContainer = null;


        // The listeners are removed from the stored views so that later clicks no longer reach the
        // cleared activity.
        this.chipImagesView.setOnClickListener(null);
        this.chipImagesView = null;
        this.chipStockImgView.setOnClickListener(null);
        this.chipStockImgView = null;
        this.chipCutoutView.setOnClickListener(null);
        this.chipCutoutView = null;

        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
