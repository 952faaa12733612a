/*
 * Builds a vertical list of categories. Each row holds a category name and its own horizontal
 * PosterAdapter of posters. For non-subscribers with at least three categories, an ad row takes
 * position 2 and later positions shift back by one to reach their category. Poster clicks go from
 * PosterAdapter into onClickPosition and are passed unchanged to the Listener given to the
 * constructor. Subscription state is read from Prefmanager on each view-type lookup.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.models.MainCategory;
import com.android.models.Poster;
import com.android.permissionhelper.Prefmanager;
import com.android.productcut.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PosterAdapter.Listener {

    public final int NATIVE_EXPRESS_AD_VIEW_TYPE = 111;
    public final int DATA_VIEW_TYPE = 222;
    /**
     * Receives every poster click that is passed on through onClickPosition.
     */
    public final Listener m_callback;
    public Context context;
    /**
     * Overwritten on each data bind, so it refers only to the poster adapter of the row bound most
     * recently.
     */
    public PosterAdapter jsonImageadapter;
    public ArrayList<MainCategory> categoryArray = new ArrayList<>();
    public Prefmanager prefmanager;

    public CategoryAdapter(Context context, CategoryAdapter.Listener grossExhibitionCover, ArrayList<MainCategory> categoryArray, Prefmanager prefmanager) {
        this.context = context;
        // Keeps the caller's list reference, so later changes to that list show up here after a
        // notify.
        this.categoryArray = categoryArray;
        this.m_callback = grossExhibitionCover;
        this.prefmanager = prefmanager;
    }


    @Override
    public int getItemCount() {
        // The ad row at position 2 comes on top of the category rows.
        return getItemViewType(2) == NATIVE_EXPRESS_AD_VIEW_TYPE ? categoryArray.size() + 1 : categoryArray.size();
    }

    public interface Listener {
        void onItemPosition(Poster grossExhibitionCoverItem, int position, boolean isFromImage, int categoryPosition);
    }


    @Override
    public int getItemViewType(int position) {
        try {
            // Subscribers never get the ad row. Any exception, such as a null prefmanager, also
            // falls back to a data row.
            if (prefmanager.getSubscribe())
                return DATA_VIEW_TYPE;

            if (categoryArray != null) {
                // With 5 categories and no subscription, position 2 is the ad and getItemCount
                // returns 6. Positions 3 to 5 then show categories 2 to 4.
                if (categoryArray.size() >= 3) {
                    if (position == 2) {
                        return NATIVE_EXPRESS_AD_VIEW_TYPE;
                    } else {
                        return DATA_VIEW_TYPE;
                    }
                } else {
                    return DATA_VIEW_TYPE;
                }
            } else {
                return DATA_VIEW_TYPE;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return DATA_VIEW_TYPE;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == NATIVE_EXPRESS_AD_VIEW_TYPE) {
            if (!prefmanager.getSubscribe()) {
                MyAdViewHolder adHolder = (MyAdViewHolder) holder;
                // A small native ad is loaded into the row's frame each time that row is bound,
                // including when a recycled holder is reused.
                BannerNativeAdUtils.loadSmallNativeAd(context, adHolder.mFrm);
            }
        } else {
            // Positions after the ad slot map one index back
            if (position > 2 && getItemViewType(2) == NATIVE_EXPRESS_AD_VIEW_TYPE) {
                position--;
            }
            MyViewHolder holder1 = (MyViewHolder) holder;
            // After the shift, position is the category index. Positions 0 and 1 need no shift
            // because they come before the ad slot.
            String childTxt = categoryArray.get(position).getCatName();
            holder1.mTxtFileName.setText(childTxt);
            // The poster adapter receives the category index, so its clicks can report which
            // category they came from.
            jsonImageadapter = new PosterAdapter(context, this, categoryArray.get(position).getPosterList(), position);
            // A new layout manager and adapter are set on every bind, replacing whatever a
            // recycled holder showed before.
            holder1.mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder1.mRecyclerView.setAdapter(jsonImageadapter);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case DATA_VIEW_TYPE:
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container, parent, false);
                return new MyAdViewHolder(bannerLayoutView);
            // Unknown view types fall back to a category row.
            default:
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View parent;
        public TextView mTxtFileName;
        public RecyclerView mRecyclerView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.parent = itemView;
            mTxtFileName = parent.findViewById(R.id.mTxtFileName);
            mRecyclerView = this.parent.findViewById(R.id.mRecyclerView);
        }
    }

    @Override
    public void onClickPosition(Poster grossExhibitionCoverItem, int position, boolean isFromImage, int categoryPosition) {
        // Adds nothing of its own; all four values reach the outer listener as PosterAdapter
        // reported them.
        m_callback.onItemPosition(grossExhibitionCoverItem, position, isFromImage, categoryPosition);
    }

    public class MyAdViewHolder extends RecyclerView.ViewHolder {

        public View parent;
        public FrameLayout mFrm;

        public MyAdViewHolder(View itemView) {
            super(itemView);
            this.parent = itemView;
            mFrm = this.parent.findViewById(R.id.mFrm);
        }
    }
}
