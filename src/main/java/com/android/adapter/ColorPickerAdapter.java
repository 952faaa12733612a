/*
 * Presents a fixed palette of 22 colors as a selectable list and reports taps through
 * CurrentCollageIndexChangedListener. With ISSHOW set, a color-wheel item comes first at position
 * 0, so adapter positions run one ahead of palette indexes. Selection is tracked only by
 * selectedPosition. A tap stores the tapped position and redraws all rows, so the selection marker
 * moves to that row.
 */
package com.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.productcut.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {
    public static final String TAG = "Adapter";
    public CurrentCollageIndexChangedListener listener;
    public List<Integer> colorList = new ArrayList<>();
    public View selectedListItem;
    /**
     * Starts at 1. With ISSHOW that is the first palette color, black; without it, the second,
     * white.
     */
    public int selectedPosition = 1;
    public Context context;
    public boolean ISSHOW = false;
    public RecyclerView recylceView;
    /**
     * Parsed once by the constructor into colorList, in the same order; adapter positions index
     * into that list.
     */
    public String[] colors = new String[]{
            "#000000", "#FFFFFF", "#08D9D6", "#FFC93C", "#FF6F3C",
            "#FF4E4E", "#CE5AFF", "#FF209E", "#0BA72F", "#703DFF",
            "#FBF3E4", "#325288", "#B91646", "#105652", "#8C4629",
            "#C68B59", "#88E0EF", "#FFBD9B", "#578457", "#7868E6",
            "#897853", "#FF2E63"
    };

    public ColorPickerAdapter(CurrentCollageIndexChangedListener listener, boolean isSHow, Context context) {
        this.listener = listener;
        // Runs before context is assigned, which works because building the list uses only the
        // colors array.
        createColorList();
        this.context = context;
        ISSHOW = isSHow;
    }

    private void createColorList() {
        for (String color : colors) {
            colorList.add(Color.parseColor(color));
        }
    }

    @Override
    public ColorPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent makes the root view's layout_ attributes from item_color
        // have no effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ColorPickerAdapter.ViewHolder holder, final int position) {
        // With ISSHOW, position 0 is the color wheel and colors are shifted by one
        if (ISSHOW) {
            if (position == 0) {
                holder.colorPickerView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_color_wheel));
                holder.colorPickerView.setBackgroundColor(Color.TRANSPARENT);
            } else {

                // Position 2 maps to palette index 1, "#FFFFFF". That is the only entry that shows
                // mIvWhiteRound, and only when ISSHOW is set.
                if (position == 2) {
                    holder.mIvWhiteRound.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvWhiteRound.setVisibility(View.GONE);

                }

                // Palette index is position minus one. For example, position 3 shows index 2,
                // "#08D9D6".
                holder.item = colorList.get(position - 1);
                int color = colorList.get(position - 1);
                holder.colorPickerView.setImageDrawable(null);
                holder.colorPickerView.setBackgroundColor(color);
            }


        } else {
            holder.item = colorList.get(position);
            int color = colorList.get(position);
            holder.colorPickerView.setImageDrawable(null);
            holder.colorPickerView.setBackgroundColor(color);
        }

        if (ISSHOW) {
            // The wheel at position 0 never shows the selection marker, even right after it is
            // tapped.
            if (selectedPosition == position && position != 0) {
                holder.select_view.setVisibility(View.VISIBLE);
            } else {
                holder.select_view.setVisibility(View.GONE);
            }
        } else {
            if (selectedPosition == position) {
                holder.select_view.setVisibility(View.VISIBLE);
            } else {
                holder.select_view.setVisibility(View.GONE);
            }
        }
        holder.setCurrentCollageIndexChangedListener(listener);


        // Captures the bound position. Because every tap calls notifyDataSetChanged, all rows are
        // rebound and get fresh listeners with current positions.
        holder.colorPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ISSHOW) {
                    if (position == 0) {
                        if (listener != null) {
                            // -1 is the int value of opaque white, the same value the white swatch
                            // at position 2 reports. Listeners can tell the two apart only by
                            // position.
                            listener.onIndexChanged(position, -1, true);
                        }
                    } else {
                        if (listener != null) {
                            listener.onIndexChanged(position, colorList.get(position - 1), true);
                        }
                    }
                } else {
                    if (listener != null) {
                        // The third argument mirrors ISSHOW, so the listener knows which position
                        // scheme the index follows.
                        listener.onIndexChanged(position, colorList.get(position), false);
                    }
                }
                selectedPosition = position;
                selectedListItem = view;
                // The full redraw hides the marker on the previously selected row.
                ColorPickerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (ISSHOW) {
            // 22 palette colors give 23 items when the wheel is shown.
            return colorList.size() + 1;
        } else {
            return colorList.size();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recylceView = recyclerView;
    }

    /**
     * Clears the current selection.
     */
    public void setSelectedPositinVoid() {
        // -1 matches no position, so no marker shows after the next rebind. This method does not
        // trigger that rebind itself.
        selectedListItem = null;
        selectedPosition = -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static final String TAG = "ViewHolder";
        public ImageView colorPickerView;
        public ImageView select_view;
        public CurrentCollageIndexChangedListener viewHolderListener;
        public ImageView mIvWhiteRound;
        /**
         * Holds the ARGB int of the bound palette color. It is left unchanged when the wheel is
         * bound.
         */
        public int item;

        public ViewHolder(View view) {
            super(view);

            colorPickerView = view.findViewById(R.id.color_picker_view);
            mIvWhiteRound = view.findViewById(R.id.mIvWhiteRound);
            select_view = view.findViewById(R.id.select_view);

        }

        public void setCurrentCollageIndexChangedListener(CurrentCollageIndexChangedListener listener) {
            viewHolderListener = listener;
        }
    }

    public interface CurrentCollageIndexChangedListener {

        void onIndexChanged(int position, int color, boolean ISSHOW);

    }
}
