/*
 * Shows a category list as a RecyclerView of thumbnails that Glide loads from URLs built by
 * getUrl. Both binding and clicks use getUrl, so the listener gets the same URL the row shows. The
 * click path reads subscription state and opens the dialog through the StickerActivity singleton,
 * so that activity's instance must exist while the list is shown.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basehelper.PrefManager;
import com.android.models.stickers.Category;
import com.android.productcut.R;
import com.android.productcut.StickerActivity;
import com.android.utils.Global;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One thumbnail per sticker of a category. A tap hands the sticker's full URL to the listener;
 * premium stickers (any non-empty isPremium) do so only for subscribers, others get the
 * subscription dialog.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {
    public Context mContext;
    public ArrayList<Category> mData;
    public StickerAdapterListener listener;

    public StickerAdapter(Context mContext, ArrayList<Category> mData, StickerAdapterListener listener) {
        this.mContext = mContext;
        this.mData = mData;
        this.listener = listener;
    }

    /**
     * The space base and the relative thumb path are joined as they are, as in PosterAdapter.
     */
    public String getUrl(int position) {
        // A new PrefManager is built on every call, once per bind and once per click.
        return new PrefManager(mContext).getSpaceBase() + mData.get(position).getThumb();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(mContext).load(getUrl(position)).into(holder.mImgThumb);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface StickerAdapterListener {
        void onSelected(String imgUrl);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImgThumb;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImgThumb = itemView.findViewById(R.id.mImgThumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time so the index matches the row's current place in mData.
            int position = getAdapterPosition();
            // Only an empty isPremium, as judged by Global.isEmptyStr, lets a non-subscriber
            // through.
            if (!Global.isEmptyStr(mData.get(position).getIsPremium()) && !StickerActivity.getInstance().prefmanager.getSubscribe()) {
                StickerActivity.getInstance().mShowSubcriptionDailog();
                return;
            }
            listener.onSelected(getUrl(position));
        }
    }
}
