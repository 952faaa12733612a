package com.android.fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.adapter.ThumbnailsAdapter;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.henley.shadowlayout.ShadowLayout;

import e.s.d.k_2;
import g.f.b.c.j0.i_2;
import g.f.b.c.s.e_2;
import g.l.a.f.a;
import g.l.a.f.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of filter previews built from the editor's original image. Selecting one applies
 * that filter in EditorActivity.
 */
public class FilterDlgFrag extends e_2 implements ThumbnailsAdapter.ThumbnailsAdapterListener {

    public ThumbnailsAdapter mAdapter;
    public List<a> thumbnailItemList = new ArrayList<>();
    @BindView(R.id.shadow_view)
    public ShadowLayout shadowView;
    @BindView(R.id.mRVFilter)
    public RecyclerView recyclerView;
    public FiltersListFragmentListener listener;
    public Context context;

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
        // Thumbnails are built on a background thread. The adapter is created right after, over a
        // list that is still empty, and it is notified once the list is filled.
        prepareThumbnail(EditorActivity.getInstance().originalImage);
        mImgFilterLoad();
        return view;
    }

    public void mImgFilterLoad() {
        // The list is initialised at declaration, so this check always passes.
        if (thumbnailItemList != null) {
            mAdapter = new ThumbnailsAdapter(context, thumbnailItemList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new k_2());

            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onFilterSelected(g.l.a.e.a filter) {
        EditorActivity.getInstance().mSetFilter(filter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Only outside touches are blocked, and back still cancels.
            dialog.setCanceledOnTouchOutside(false);

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @OnClick(R.id.mIVDone)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Runs on a new thread on every call. A null bitmap leaves the list untouched and triggers no
     * notification.
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        Runnable r = new Runnable() {
            public void run() {
                if (bitmap == null) {
                    return;
                }
                b.a();
                thumbnailItemList.clear();

                // add normal bitmap first
                a thumbnailItem = new a();
                thumbnailItem.b = bitmap;
                thumbnailItem.a = getString(R.string.filter_normal);
                b.a.add(thumbnailItem);

                ArrayList<g.l.a.e.a> filters = (ArrayList<g.l.a.e.a>) (ArrayList) i_2.L(context);

                for (g.l.a.e.a filter : filters) {
                    a tI = new a();
                    tI.b = bitmap;
                    tI.c = filter;
                    tI.a = filter.b;
                    b.a.add(tI);
                }

                Context context = FilterDlgFrag.this.context;
                List<a> thumbnailItemList = FilterDlgFrag.this.thumbnailItemList;

                for (a thumbnailItem1 : g.l.a.f.b.a) {
                    // Each preview is a square whose side is the thumbnail_size dimension in
                    // pixels. The cast truncates, so 96.6 becomes 96.
                    float width = context.getResources().getDimension(g.l.a.a.thumbnail_size);
                    float height = width;
                    thumbnailItem1.b = Bitmap.createScaledBitmap(thumbnailItem1.b, ((int) width), ((int) height), false);
                    // The filter runs on the scaled copy, not on the full-size bitmap.
                    thumbnailItem1.b = thumbnailItem1.c.a(thumbnailItem1.b);
                    b.b.add(thumbnailItem1);
                }

                // The list is filled here off the main thread. Only the adapter notification is
                // posted to the UI thread.
                thumbnailItemList.addAll(b.b);

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        Thread th = new Thread(r);
        th.start();
    }

    public interface FiltersListFragmentListener {
        void onFilterSelected(g.l.a.e.a filter);
    }

}
