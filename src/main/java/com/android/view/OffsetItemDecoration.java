package com.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shifts the first item of a horizontal row 50dp to the right, so the row is staggered against
 * the row above it.
 */
public class OffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public OffsetItemDecoration(Context context) {
        offset = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = offset;
        }
    }
}
