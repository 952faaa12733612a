/*
 * Binds a list of ThumbnailItem objects, each holding a preview bitmap, a filter name and a
 * Filter, to a RecyclerView of rows. Items are read by position both when binding and when
 * clicked, so the list must not change without notifying the adapter.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.productcut.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/**
 * The strip of filter previews: each row shows a filtered thumbnail and the filter's name, and a
 * tap hands that filter to the listener.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.MyViewHolder> {
    public Context mContext;
    /**
     * The list reference is stored as given; items added or changed later appear only after the
     * adapter is notified.
     */
    public List<ThumbnailItem> thumbnailItemList;
    public ThumbnailsAdapterListener listener;

    public ThumbnailsAdapter(Context mContext, List<ThumbnailItem> thumbnailItemList, ThumbnailsAdapterListener listener) {
        this.mContext = mContext;
        this.thumbnailItemList = thumbnailItemList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ThumbnailItem thumbnailItem = thumbnailItemList.get(position);
        // The bitmap is set as it is, without loading or scaling here.
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        holder.filterName.setText(thumbnailItem.filterName);
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public TextView filterName;

        public MyViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            filterName = itemView.findViewById(R.id.filter_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks up the item by the row's current adapter position at click time, so the Filter
            // passed on belongs to the row that was tapped.
            listener.onFilterSelected(thumbnailItemList.get(getAdapterPosition()).filter);
        }
    }
}
