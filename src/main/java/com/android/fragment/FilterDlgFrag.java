/*
 * Bottom sheet that lists filter previews of the editor's original image; tapping a preview
 * applies that filter through EditorActivity.mSetFilter. onCreateView binds the views and starts a
 * background thread that builds the thumbnails. It then attaches an adapter over
 * thumbnailItemList, which is still empty at that point. When the thread finishes, it refills that
 * list on the UI thread and notifies the adapter. thumbnailItemList is shared between the adapter
 * and the worker and is changed only on the UI thread.
 */
package com.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.adapter.ThumbnailsAdapter;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.henley.shadowlayout.ShadowLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

public class FilterDlgFrag extends BottomSheetDialogFragment implements ThumbnailsAdapter.ThumbnailsAdapterListener {

    public ThumbnailsAdapter mAdapter;
    /**
     * Cleared and refilled in place, never reassigned, so the reference passed to the adapter
     * stays current.
     */
    public List<ThumbnailItem> thumbnailItemList = new ArrayList<>();
    @BindView(R.id.shadow_view)
    public ShadowLayout shadowView;
    @BindView(R.id.mRVFilter)
    public RecyclerView recyclerView;
    public FiltersListFragmentListener listener;
    public Context context;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public FilterDlgFrag() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme1_2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_dialog_filter, container, false);
        context = getContext();
        ButterKnife.bind(this, view);
        shadowView.setShadowRadius(100);
        // The thread starts before mAdapter exists. Its runOnUiThread post is queued on the main
        // thread, though, and cannot run until onCreateView returns, so mImgFilterLoad has set
        // mAdapter by then.
        prepareThumbnail(EditorActivity.getInstance().originalImage);
        mImgFilterLoad();
        return view;
    }

    public void mImgFilterLoad() {
        if (thumbnailItemList != null) {
            mAdapter = new ThumbnailsAdapter(context, thumbnailItemList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onFilterSelected(Filter filter) {
        EditorActivity.getInstance().mSetFilter(filter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside taps no longer close the sheet.
            dialog.setCanceledOnTouchOutside(false);

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @OnClick(R.id.mIVDone)
    public void onViewClicked() {
        dismiss();
    }

    public void prepareThumbnail(final Bitmap bitmap) {
        Runnable r = new Runnable() {
            public void run() {
                // With no bitmap nothing is built, and the strip stays empty.
                if (bitmap == null) {
                    return;
                }
                // ThumbnailsManager keeps static state, so it is cleared first. Otherwise
                // thumbnails from an earlier opening would be added again.
                ThumbnailsManager.clearThumbs();

                // add normal bitmap first
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = bitmap;
                thumbnailItem.filterName = context.getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = FilterPack.getFilterPack(context);

                // Each filter gets one item built from the same source bitmap. For example, 10
                // filters give 11 items, with the unfiltered one at index 0.
                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = bitmap;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }

                // Each preview is scaled to a square of the thumbnail_size dimension, then filtered.
                // The previews are built here off the main thread. The list update and the adapter
                // notification are posted to the UI thread.
                final List<ThumbnailItem> items = ThumbnailsManager.processThumbs(context);

                // If the fragment has been detached while the previews were being processed, the
                // results are dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Replacing the contents on the UI thread keeps the adapter from seeing
                        // the list change mid-layout.
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        Thread th = new Thread(r);
        th.start();
    }

    /**
     * Callback for a selected filter.
     */
    public interface FiltersListFragmentListener {
        void onFilterSelected(Filter filter);
    }

}
