package com.android.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Despite its name this extends GridLayoutManager, so items align to fixed spans rather than
 * staggered columns.
 */
public class MyStaggeredGridLayoutManager extends GridLayoutManager {
    /**
     * Creates a vertical GridLayoutManager
     *
     * @param context Current context, will be used to access resources.
     * @param spanCount The number of columns in the grid
     */
    public MyStaggeredGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * @param context      Current context, will be used to access resources.
     * @param attrs        Layout attributes.
     * @param defStyleAttr Style attribute to read configuration from.
     * @param defStyleRes  Style resource id.
     */
    public MyStaggeredGridLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * An IndexOutOfBoundsException during layout is printed and swallowed, ending that pass
     * instead of crashing. Other exceptions still propagate.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }


    }

    /**
     * Turns off predictive item animations for this manager.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
