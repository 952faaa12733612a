/*
 * Feeds a RecyclerView a seemingly endless strip of images by cycling through its own copy of a
 * drawable list. The string list is copied as well, but binding never reads it.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.productcut.R;

import java.util.ArrayList;

public class AnimationAdapter extends RecyclerView.Adapter<AnimationAdapter.ExhibitionCoverViewHolder> {

    public Context mContext;
    public ArrayList<Drawable> mDraList = new ArrayList<>();
    public ArrayList<String> mDraStrList = new ArrayList<>();


    public class ExhibitionCoverViewHolder extends RecyclerView.ViewHolder {

        public ImageView proexhibitioncover;

        public ExhibitionCoverViewHolder(View view) {
            super(view);
            proexhibitioncover = (ImageView) view.findViewById(R.id.pro_exhibition_cover);
        }
    }

    public AnimationAdapter(Context mContext, ArrayList<Drawable> draList, ArrayList<String> draStrList) {

        this.mContext = mContext;
        // Copies the elements, so later changes to the caller's lists do not change what the
        // adapter shows.
        this.mDraList.addAll(draList);
        this.mDraStrList.addAll(draStrList);
    }

    // Effectively endless list; items repeat via modulo in onBindViewHolder
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(ExhibitionCoverViewHolder holder, int position) {

        // With 4 drawables, position 9 shows index 9 % 4 = 1. An empty drawable list makes the
        // size zero, and the modulo then throws ArithmeticException.
        holder.proexhibitioncover.setImageDrawable(mDraList.get(position % mDraList.size()));
    }

    @Override
    public ExhibitionCoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExhibitionCoverViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pro, parent, false));
    }


}
