/*
 * Shows poster thumbnails, each loaded from the prefs' space base URL followed by the poster's
 * thumb path. The same URL is loaded twice: into mJsonImg for display, and through a listener that
 * only reveals mCardView once the image is ready. The pro badge depends on the poster's isPremium
 * string and on the subscription flag read from PosterFragment's prefmanager. Taps report the
 * poster, its position, the premium flag and the last row index to Listener.
 */
package com.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basehelper.PrefManager;
import com.android.fragment.PosterFragment;
import com.android.models.Poster;
import com.android.productcut.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.MyViewHolder> {
    public final Listener m_callback;
    public ArrayList<Poster> categoryData;
    public Context context;
    public int mParentPostion;

    public PosterAdapter(Context applicationContext, Listener callback, ArrayList<Poster> categoryData, int mPostion) {
        this.context = applicationContext;
        this.categoryData = categoryData;
        this.m_callback = callback;
        this.mParentPostion = mPostion;

    }

    @Override
    public PosterAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(final PosterAdapter.MyViewHolder holder, int position) {


        // A fresh PrefManager is read on every bind, and the thumb path is appended directly to
        // the base, so any separator must already be on one of the two strings.
        String Url = new PrefManager(context).getSpaceBase() + categoryData.get(position).getPostThumb();
        // Any non-empty isPremium string marks the poster as premium; a null value would throw
        // here.
        boolean mIsPremium = !categoryData.get(position).getIsPremium().equalsIgnoreCase("");

        Glide.with(context).load(Url)
                .into(holder.mJsonImg);
        // Subscribers never see the badge; non-subscribers see it only on premium posters.
        if (PosterFragment.getInstance().prefmanager.getSubscribe()) {
            if (!mIsPremium) {
                holder.mTxtPro.setVisibility(View.GONE);
            } else {
                holder.mTxtPro.setVisibility(View.GONE);
            }
        } else {
            if (!mIsPremium) {
                holder.mTxtPro.setVisibility(View.GONE);
            } else {
                holder.mTxtPro.setVisibility(View.VISIBLE);
            }
        }

        Glide.with(context).load(Url)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        holder.mCardView.setVisibility(View.VISIBLE);
                        // Returning true tells Glide the event is handled, so the drawable is not
                        // set on mIvTmp; this load only reveals the card.
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide apply its normal failure handling to mIvTmp,
                        // and the card keeps its current visibility.
                        return false;   // return false if you want Glide to handle everything else.
                    }
                }).into(holder.mIvTmp);


    }


    @Override
    public int getItemCount() {
        return categoryData.size();
    }

    public interface Listener {
        void onClickPosition(Poster categoryData, int postion, boolean mIsPremium, int mParentPostion);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View parent;
        public ImageView mJsonImg, mIvTmp;
        public MaterialCardView mCardView;
        public TextView mTxtPro;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.parent = itemView;
            mJsonImg = parent.findViewById(R.id.mJsonImg);
            mIvTmp = parent.findViewById(R.id.mIvTmp);
            mCardView = parent.findViewById(R.id.mCardView);
            mTxtPro = parent.findViewById(R.id.mTxtPro);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {

            // Premium status is recomputed from the current item at tap time, and the last
            // argument is getItemCount() - 1, e.g. 12 posters give 11.
            boolean mIsPremium = !categoryData.get(getAdapterPosition()).getIsPremium().equalsIgnoreCase("");
            m_callback.onClickPosition(categoryData.get(getAdapterPosition()), getAdapterPosition(), mIsPremium, getItemCount() - 1);
        }
    }
}
