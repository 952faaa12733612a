package com.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second self-scrolling showcase row; it scrolls like AutoPollRecyclerView, and
 * PurchaseActivity staggers it against the first with OffsetItemDecoration.
 */
public class AutoPollRecyclerViewTwo extends AutoPollRecyclerView {

    public AutoPollRecyclerViewTwo(Context context) {
        super(context);
    }

    public AutoPollRecyclerViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
