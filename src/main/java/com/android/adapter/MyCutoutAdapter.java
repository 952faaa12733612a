/*
 * Shows a grid of image files by path, sizing each thumbnail to half the screen width and loading
 * it with Glide using a 500 ms crossfade. Taps go from the view holder to DisplayListner with the
 * file path and the current adapter position. setChanges removes an entry by index and, once the
 * list is empty, asks MyCutoutFragment to update its empty state; binding with an empty list does
 * the same.
 */
package com.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.fragment.MyCutoutFragment;
import com.android.productcut.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class MyCutoutAdapter extends RecyclerView.Adapter<MyCutoutAdapter.MyViewHolder> {
    public ArrayList<String> mData = new ArrayList<>();
    public Context mContext;
    public DisplayListner displayListner;

    public MyCutoutAdapter(Context mContext, ArrayList<String> mData, DisplayListner displayListner) {
        this.mContext = mContext;
        this.mData = mData;
        this.displayListner = displayListner;
    }

    /**
     * Strips only the last extension, e.g. "cut_01.png" gives "cut_01"; a name with no dot is
     * returned whole, and a null name throws because nothing here catches it.
     */
    public static String getBaseName(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return fileName;
        } else {
            return fileName.substring(0, index);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (mData != null && mData.size() > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile reads only the image size into options
                // and returns no bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mData.get(position), options);
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // E.g. a 1080-pixel-wide display gives 540-pixel-wide thumbnails.
                int screenWidth = metrics.widthPixels / 2 - 0;
                holder.mImgThumb.getLayoutParams().width = screenWidth;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Glide.with(mContext)
                        .load(mData.get(position))
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .into(holder.mImgThumb);
                // The name label is hidden as soon as the image load is started.
                holder.mTxtName.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            MyCutoutFragment.getInstance().mSetVisibility();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mycutout, parent, false);
        return new MyViewHolder(itemView);
    }

    public void setChanges(int position) {
        // Removes by index, so position must lie in 0..size-1; the full rebind afterwards
        // refreshes every remaining row, not only the shifted ones.
        mData.remove(position);
        if (mData.size() == 0) {
            MyCutoutFragment.getInstance().mSetVisibility();
        }
        notifyDataSetChanged();
    }

    public interface DisplayListner {
        void onImageSelected(String imageUrl, int positon);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public ImageView mImgThumb;
        public TextView mTxtName;
        public LinearLayout mLLMain;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            mImgThumb = this.view.findViewById(R.id.mImgThumb);
            mTxtName = this.view.findViewById(R.id.mTxtName);
            mLLMain = this.view.findViewById(R.id.mLLMain);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Ignores taps that arrive while the row has no adapter position, such as during a
            // removal.
            if (displayListner != null && position != RecyclerView.NO_POSITION) {
                displayListner.onImageSelected(mData.get(position), position);
            }
        }
    }
}
