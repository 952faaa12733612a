/*
 * Shows saved image files by path in a grid, with each thumbnail sized to half the screen width
 * and loaded by Glide with a 500 ms crossfade. The view holder forwards each tap to DisplayListner
 * with the file path and its adapter position. setChanges removes an entry by index and, when the
 * list becomes empty, asks MySavedFragment to refresh its empty state; binding with an empty list
 * does the same.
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

import com.android.fragment.MySavedFragment;
import com.android.productcut.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class MySavedAdapter extends RecyclerView.Adapter<MySavedAdapter.MyViewHolder>  {
    public ArrayList<String> mData = new ArrayList<>();
    public Context mContext;
    public DisplayListner displayListner;
    public MySavedAdapter(Context mContext, ArrayList<String> mData, DisplayListner displayListner) {
        this.mContext = mContext;
        this.mData = mData;
        this.displayListner = displayListner;
    }
    /**
     * Strips only the last extension, e.g. "saved.jpg" gives "saved"; a name with no dot is
     * returned whole, and a null name throws.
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
    public MySavedAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mycutout, parent, false);
        return new MySavedAdapter.MyViewHolder(itemView);
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(final MySavedAdapter.MyViewHolder holder, final int position) {
        if (mData != null && mData.size() > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile fills only the size fields of options
                // and returns no bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mData.get(position), options);
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Half the display width, e.g. a 1440-pixel-wide display gives 720-pixel-wide
                // thumbnails.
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
                // The name label is hidden once the image load has been started.
                holder.mTxtName.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            MySavedFragment.getInstance().mSetVisibility();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setChanges(int position) {
        // Removes by index, so position must lie in 0..size-1; the full rebind that follows
        // refreshes every remaining row.
        mData.remove(position);
        if (mData.size() == 0) {
            MySavedFragment.getInstance().mSetVisibility();
        }
        notifyDataSetChanged();
    }

    public interface DisplayListner {
        void onImageSelected(String imageUrl, int positon);
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view;
        public ImageView mImgThumb;
        public TextView mTxtName;
        public LinearLayout mLLMain;

        public  MyViewHolder(View view) {
            super(view);
            this.view = view;
            mImgThumb = this.view.findViewById(R.id.mImgThumb);
            mTxtName = this.view.findViewById(R.id.mTxtName);
            mLLMain = this.view.findViewById(R.id.mLLMain);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (displayListner != null) {
                // Reads getAdapterPosition twice, once to look up the path and once to pass the
                // index, so both refer to the row as it currently stands.
                displayListner.onImageSelected(mData.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
