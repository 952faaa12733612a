/*
 * Shows each gradient preset as a round swatch. Each mColors entry is a space-separated list of
 * color strings, which a shader factory turns into a top-to-bottom LinearGradient whenever the
 * swatch is sized. A tap stores selectedPosition, passes the preset to
 * EditorActivity.setBgGradiant along with gradientType and orientation, and rebinds so only the
 * chosen swatch shows its select_view.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.productcut.EditorActivity;
import com.android.productcut.R;

public class GradiantAdapter extends
        RecyclerView.Adapter<GradiantAdapter.MyViewHolder> {
    public String orientation;
    public String gradientType;
    public String[] mColors, splitColors;
    /**
     * As an int field it starts at 0, so the first swatch is marked before any tap.
     */
    public int selectedPosition;
    public Context context;
    public int[] mShaderColor = new int[0];

    /**
     * gradientType and orientation are passed on unchanged with every tap.
     */
    public GradiantAdapter(Context context, String[] mColors, String tileMode, String gradientType, String orientation) {
        this.context = context;
        this.mColors = mColors;
        this.gradientType = gradientType;
        this.orientation = orientation;
    }

    @Override
    public int getItemCount() {
        return mColors.length;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The factory runs whenever the drawable is resized; it reparses the preset into the
        // shared splitColors and mShaderColor fields, which other rows overwrite in turn.
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {

            @Override
            public Shader resize(int width, int height) {

                splitColors = new String[0];

                splitColors = mColors[position].split(" ");


                mShaderColor = new int[0];

                mShaderColor = new int[splitColors.length];
                for (int i = 0; i < splitColors.length; i++) {
                    // Color.parseColor throws IllegalArgumentException for an unrecognized string;
                    // e.g. "#FF0000 #0000FF" yields two stops, red at the top and blue at the
                    // bottom, evenly spaced because the positions array is null.
                    mShaderColor[i] = Color.parseColor(splitColors[i]);
                }

                // x stays at 0 while y runs from 0 to the image height, so the gradient is
                // vertical; LinearGradient needs at least two colors, so each entry must list two
                // or more.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, holder.imageView.getHeight(),
                        mShaderColor,
                        null, Shader.TileMode.CLAMP);
                return linearGradient;
            }
        };
        PaintDrawable paint = new PaintDrawable();
        paint.setShape(new OvalShape());
        paint.setShaderFactory(shaderFactory);
        holder.imageView.setBackgroundDrawable(paint);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // Passes the raw preset string rather than the parsed color ints, together with
                // the tapped position.
                EditorActivity.getInstance().setBgGradiant(gradientType, orientation, mColors[position], position);
                notifyDataSetChanged();

            }
        });
        if (selectedPosition == position) {
            holder.select_view.setVisibility(View.VISIBLE);

        } else {
            holder.select_view.setVisibility(View.GONE);

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gradiant, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, select_view;


        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_sticker);
            select_view = view.findViewById(R.id.select_view);
        }
    }

}
