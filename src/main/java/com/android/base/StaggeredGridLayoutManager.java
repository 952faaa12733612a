package com.android.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shares its simple name with the androidx class, so the superclass must be written fully
 * qualified.
 */
public class StaggeredGridLayoutManager extends androidx.recyclerview.widget.StaggeredGridLayoutManager {
    /**
     * Creates StaggeredGridLayoutManager for vertical or horizontal RecyclerView.
     *
     * @param spanCount   The number of columns or rows in the grid
     * @param orientation Layout orientation. Should be {@link #HORIZONTAL} or {@link
     *                    #VERTICAL}.
     */
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * Generates StaggeredGridLayoutManager from the given AttributeSet. This constructor is
     * used by RecyclerView's LayoutManager instantiation mechanism.
     *
     * @param context      Current context, will be used to access resources.
     * @param attrs        Layout attributes.
     * @param defStyleAttr Style attribute to read configuration from.
     * @param defStyleRes  Style resource id.
     */
    public StaggeredGridLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * An IndexOutOfBoundsException from layout is printed and dropped. Predictive item animations
     * keep the androidx default here.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }


    }


}
