/*
 * Shows collections as square thumbnails with titles, sized from the screen width, and reports the
 * tapped collection to a SelectImageClickListener. The adapter keeps the caller's list reference
 * instead of a copy. As a result, clearData empties that shared list, and refresh replaces the
 * reference and redraws.
 */
package com.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.models.collection.CollectionModel;
import com.android.productcut.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class CollectionBGAdapter extends RecyclerView.Adapter<CollectionBGAdapter.MyViewHolder> {

    public Context mContext;
    public List<CollectionModel> mFilteredList = new ArrayList<>();
    public SelectImageClickListener listener;

    public CollectionBGAdapter(Context mContext, List<CollectionModel> mFilteredList, SelectImageClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        // Stores the reference without copying, so the adapter and the caller see the same list.
        this.mFilteredList = mFilteredList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View view;
        public ImageView mImgThumb;
        public TextView mTxtName;
        public LinearLayout mLLMain;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mImgThumb = view.findViewById(R.id.mImgThumb);
            mTxtName = this.view.findViewById(R.id.mTxtName);
            mLLMain = this.view.findViewById(R.id.mLLMain);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Looks up the collection at the holder's adapter position at the moment of the tap,
            // not at bind time.
            listener.onSelectImageClick((mFilteredList.get(getAdapterPosition())));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // The side is the screen width divided by 2.5. A 1080-pixel-wide screen gives 432
            // pixels for both width and height, about two and a half thumbnails across.
            int width = (int) (displaymetrics.widthPixels / (2.5));
            holder.mImgThumb.getLayoutParams().width = width;
            holder.mImgThumb.getLayoutParams().height = width;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Concatenating with "" shows a null title as the text "null" instead of throwing.
            holder.mTxtName.setText("" + mFilteredList.get(position).getTitle());
            // A null anywhere in the cover photo chain is caught, and the row's image is cleared.
            Glide.with(mContext).load(mFilteredList.get(position).getCoverPhoto().getUrls().getThumb())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(holder.mImgThumb);

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing cancels any pending load into this recycled view, so an image requested for
            // an earlier row cannot land here.
            Glide.with(mContext).clear(holder.mImgThumb);
        }


    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public interface SelectImageClickListener {
        void onSelectImageClick(CollectionModel collectionModel);
    }

    public void clearData() {
        // Empties the list in place, which also empties the caller's list. No notify is sent here.
        mFilteredList.clear();
    }

    public List<CollectionModel> getmFilteredList() {
        return mFilteredList;
    }

    public void refresh(List<CollectionModel> mFilteredList) {
        // Swaps in the new list reference and rebinds every row.
        this.mFilteredList = mFilteredList;
        notifyDataSetChanged();
    }
}
