/*
 * Shows photos in one of two modes: search results as CollectionModel items, or one collection's
 * images as CoverPhoto__1 items. The mode depends only on whether mSearchList is null. refresh and
 * refreshImg each set one list and null the other, while getItemCount, binding and clicks all
 * branch on that same test. If the constructor gets both lists, the search list wins. Each
 * thumbnail is half the screen wide, with its height scaled to keep the photo's aspect ratio.
 */
package com.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.models.collection.CollectionModel;
import com.android.models.collection.CoverPhoto__1;
import com.android.productcut.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class CollectionSearchImfAdapter extends RecyclerView.Adapter<CollectionSearchImfAdapter.MyViewHolder> {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<CollectionModel> mSearchList;
    /**
     * Read only while mSearchList is null.
     */
    public ArrayList<CoverPhoto__1> mCollecCatImagesData;
    public SelectImageClickListener listener;

    public CollectionSearchImfAdapter(Context mContext, List<CollectionModel> mSearchList, ArrayList<CoverPhoto__1> mCollecCatImagesData, SelectImageClickListener listener) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.listener = listener;
        this.mSearchList = mSearchList;
        this.mCollecCatImagesData = mCollecCatImagesData;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View view;
        public ImageView mImgThumb;
        public TextView mTxtName;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mImgThumb = view.findViewById(R.id.mImgThumb);
            mTxtName = this.view.findViewById(R.id.mTxtName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the same null test as binding to choose the callback, so the listener gets the
            // item type the row was built from.
            if (mSearchList != null) {
                listener.onSearchImageClick((mSearchList.get(getAdapterPosition())));
            } else {
                listener.onImageClick((mCollecCatImagesData.get(getAdapterPosition())));

            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsplash, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        try {
            // Both modes need mContext to be an Activity. A failed cast or any null is caught and
            // the row is cleared.
            if (mSearchList != null) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                holder.mImgThumb.getLayoutParams().width = width / 2;
                // Height is half the screen width times the photo height divided by the photo
                // width, in int arithmetic. On a 1080 screen, a 4000 by 6000 photo gives 540 *
                // 6000 / 4000 = 810. A zero photo width throws ArithmeticException, and the catch
                // turns that into a blank row.
                holder.mImgThumb.getLayoutParams().height = (width / 2) * mSearchList.get(position).getCoverPhoto().getHeight().intValue() / mSearchList.get(position).getCoverPhoto().getWidth().intValue();
                Glide.with(mContext).load(mSearchList.get(position).getCoverPhoto().getUrls().getThumb()).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.mImgThumb);
                // Shows the photo owner's name. A null user is caught below and leaves the row
                // blank.
                holder.mTxtName.setText("" + mSearchList.get(position).getUser().getName());

            } else {

                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                holder.mImgThumb.getLayoutParams().width = width / 2;
                // Same height formula, taken from the CoverPhoto__1 item's own width and height.
                holder.mImgThumb.getLayoutParams().height = (width / 2) * mCollecCatImagesData.get(position).getHeight().intValue() / mCollecCatImagesData.get(position).getWidth().intValue();
                Glide.with(mContext).load(mCollecCatImagesData.get(position).getUrls().getThumb()).transition(DrawableTransitionOptions.withCrossFade(500)).into(holder.mImgThumb);
                holder.mTxtName.setText("" + mCollecCatImagesData.get(position).getUser().getName());

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing both the Glide request and the drawable stops a recycled holder from still
            // showing the previous row's photo.
            Glide.with(mContext).clear(holder.mImgThumb);
            holder.mImgThumb.setImageDrawable(null);
            holder.mTxtName.setText("");
        }

    }

    @Override
    public int getItemCount() {
        if (mSearchList != null)
            return mSearchList.size();
        else
            return mCollecCatImagesData.size();
    }

    public interface SelectImageClickListener {
        void onImageClick(CoverPhoto__1 collectionImagesModel);

        void onSearchImageClick(CollectionModel collectionModel);
    }

    public void clearData() {
        // Empties the search list in place, which is also the caller's list, without notifying. It
        // needs search mode, because mSearchList is null in image mode.
        this.mSearchList.clear();
    }

    public List<CollectionModel> getmSearchList() {
        return mSearchList;
    }

    public List<CoverPhoto__1> getmImgList() {
        return mCollecCatImagesData;
    }

    public void refresh(List<CollectionModel> mFilteredList) {
        // Switches to search mode. Nulling the image list lets the null test on mSearchList select
        // this mode everywhere.
        this.mSearchList = mFilteredList;
        this.mCollecCatImagesData = null;
        notifyDataSetChanged();
    }

    public void refreshImg(ArrayList<CoverPhoto__1> mCollecCatImagesData) {
        // Switches to image mode by nulling the search list that every branch tests.
        this.mCollecCatImagesData = mCollecCatImagesData;
        this.mSearchList = null;
        notifyDataSetChanged();
    }
}
