/*
 * Binds Unsplash photo models to rows that show a thumbnail and the author's name, with clicks
 * handing the tapped model to the listener. The adapter keeps one list reference, mFilteredList:
 * refresh replaces it, and clearData empties that same list object. getmFilteredList exposes it.
 * onSearching is part of the listener contract but is never called here.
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

import com.android.models.unsplash.UnsplashMainModel;
import com.android.productcut.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Unsplash photos in a two-column grid, each with its author's name. refresh swaps in the list to
 * show (browse or search results).
 */
public class UnsplashImageAdapter extends RecyclerView.Adapter<UnsplashImageAdapter.MyViewHolder> {

    public Context mContext;
    /**
     * Holds the caller's list object itself, so clearData also empties the caller's list.
     */
    public List<UnsplashMainModel> mFilteredList;
    public SelectImageClickListener listener;

    /**
     * Takes an ArrayList here, while refresh accepts any List.
     */
    public UnsplashImageAdapter(Context mContext, ArrayList<UnsplashMainModel> mFilteredList, SelectImageClickListener listener) {
        this.mContext = mContext;
        this.mFilteredList = mFilteredList;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImgThumb;
        public TextView mTxtName;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImgThumb = itemView.findViewById(R.id.mImgThumb);
            mTxtName = itemView.findViewById(R.id.mTxtName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The model is read at click time by current adapter position, so it matches the
            // tapped row even after inserts or removals.
            listener.onSelectImageClick(mFilteredList.get(getAdapterPosition()));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsplash, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            // Half the screen width, with the height scaled by the photo's aspect ratio, as in
            // CollectionSearchImfAdapter. A failed cast or a zero width is caught and the row is
            // left unbound.
            UnsplashMainModel photo = mFilteredList.get(position);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            holder.mImgThumb.getLayoutParams().width = width / 2;
            // Example: a 1080-pixel screen gives width 540, and a 4000×6000 photo then gives 540 ×
            // 6000 / 4000 = 810. The multiplication comes before the division, so integer
            // truncation happens only once.
            holder.mImgThumb.getLayoutParams().height = (width / 2) * photo.getHeight().intValue() / photo.getWidth().intValue();
            Glide.with(mContext).load(photo.getUrls().thumb).into(holder.mImgThumb);
            // Prefixing "" turns a null name into the text "null" instead of passing null to
            // setText.
            holder.mTxtName.setText("" + photo.getUser().name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public interface SelectImageClickListener {
        void onSelectImageClick(UnsplashMainModel unsplash);

        void onSearching(boolean cursor);
    }

    /**
     * Clears the list currently shown and tells the list its rows are gone.
     */
    public void clearData() {
        // Empties the list in place rather than dropping the reference, so the caller's list is
        // emptied too.
        this.mFilteredList.clear();
        notifyDataSetChanged();
    }

    public List<UnsplashMainModel> getmFilteredList() {
        return mFilteredList;
    }

    public void refresh(List<UnsplashMainModel> mFilteredList) {
        // Swaps in the new list reference without copying it, so later changes to that list show
        // up after the next notify.
        this.mFilteredList = mFilteredList;
        notifyDataSetChanged();
    }
}
