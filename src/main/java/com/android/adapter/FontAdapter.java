/*
 * Shows one row per font family, labelled with the file's base name and drawn in the family's
 * "Regular" variant when one exists. The shared selectedIndex decides which row shows its mRlShow
 * marker, and every rebind reads it. A first tap on an unmarked row selects it and reports the
 * Regular font path through FontsAdapterListener. A tap on the already marked row opens a bubble
 * popup listing every variant, where each pick recolors the list and reports that variant's path.
 * For non-subscribers, premium rows open the subscription dialog instead.
 */
package com.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.models.fontModel.Font;
import com.android.models.fontModel.FontData;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.utils.Global;
import com.google.android.material.card.MaterialCardView;

import com.xujiaji.happybubble.BubbleDialog;

import java.io.File;
import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {
    public FontsAdapterListener listener;
    /**
     * Index of the marked row, or -1 when none is marked; onBindViewHolder compares each position
     * against it.
     */
    public int selectedIndex = -1;
    public int buttonClick = 0;
    public Context mContext;
    public ArrayList<FontData> fonts;

    public FontAdapter(Context mContext, ArrayList<FontData> fonts, FontsAdapterListener listener) {
        this.mContext = mContext;
        this.fonts = fonts;
        this.listener = listener;
    }

    /**
     * Strips only the last extension, so "Roboto.ttf" gives "Roboto" and "a.b.ttf" gives "a.b"; a
     * name with no dot comes back unchanged, and a null name makes lastIndexOf throw, which is
     * caught and returns "".
     */
    public static String getBaseName(String fileName) {
        String str = "";
        try {
            int index = fileName.lastIndexOf('.');
            if (index == -1) {
                return fileName;
            } else {
                return fileName.substring(0, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Keeps the tapped row selected while the popup opens, then rebinds so its marker stays
     * visible.
     */
    private void mOpenPopupFonr(int position, ArrayList<Font> subFont, int mRegularPos, MyViewHolder holder) {
        selectedIndex = position;
        mOpenfontStyle(subFont, holder.mRlShow, mRegularPos);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * Builds the variant popup anchored to the row's mRlShow card; mRegularPos picks the entry
     * that starts highlighted, and -1 highlights none.
     */
    public void mOpenfontStyle(ArrayList<Font> subfont, MaterialCardView mRlShow, int mRegularPos) {
        View vPopupView = LayoutInflater.from(mContext).inflate(R.layout.item_font_add, null);
        new BubbleDialog(mContext).setTransParentBackground().setClickedView(mRlShow).addContentView(vPopupView).calBar(true).show();

        LinearLayout mLLSubFont = vPopupView.findViewById(R.id.mLLSubFont);
        mLLSubFont.removeAllViews();

        // Entries are added in list order, so child j of mLLSubFont always matches subfont index
        // j, which the click handler relies on; each entry is drawn in its own typeface, loaded
        // from the file path returned by getFonts().
        for (int i = 0; i < subfont.size(); i++) {
            LayoutInflater linearInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = linearInflater.inflate(R.layout.item_font_popup, null);
            TextView mTVTitle = myView.findViewById(R.id.item_text);
            MaterialCardView itemCard = myView.findViewById(R.id.mRlShow);
            itemCard.setRadius(mContext.getResources().getDimension(R.dimen._4dp));

            mTVTitle.setText(subfont.get(i).getFontName() + "");
            mTVTitle.setTypeface(Typeface.createFromFile(subfont.get(i).getFonts()));

            mTVTitle.setTextColor(mContext.getResources().getColor(i == mRegularPos ? R.color.colorPrimary : R.color.colorOnBackground));

            // Detach the title from its inflated parent so it can be added to the popup list
            if (mTVTitle.getParent() != null)
                ((ViewGroup) mTVTitle.getParent()).removeView(mTVTitle);
            mLLSubFont.addView(mTVTitle);
            int finalI = i;
            mTVTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recolors every entry so only the tapped one uses colorPrimary, then reports
                    // the tapped variant's path.
                    for (int j = 0; j < mLLSubFont.getChildCount(); j++) {
                        if (j == finalI) {
                            ((TextView) mLLSubFont.getChildAt(j)).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        } else {
                            ((TextView) mLLSubFont.getChildAt(j)).setTextColor(mContext.getResources().getColor(R.color.colorOnBackground));
                        }

                    }
                    listener.onFontSelected(subfont.get(finalI).getFonts());
                }
            });

        }

    }


    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        try {
            final FontData fontData = fonts.get(position);
            // An empty isPremium string marks a free font and hides the pro badge.
            if (Global.isEmptyStr(fontData.getIsPremium())) {
                holder.mIVPro.setVisibility(View.GONE);
            } else {
                holder.mIVPro.setVisibility(View.VISIBLE);
            }
            // The label treats the font name as a path, e.g. "fonts/Lato.otf" becomes "Lato.otf"
            // and then "Lato".
            File file = new File(fontData.getFontName());
            String fileName = "" + file.getName();
            holder.itemText.setText(getBaseName(fileName) + "");
            final ArrayList<Font> subFont = new ArrayList<>();
            subFont.addAll(fontData.getFontList());
            int mRegularPos = -1;
            // The loop does not stop at a match, so the last variant whose name contains "Regular"
            // sets the typeface and mRegularPos; if none matches, mRegularPos stays -1 and no
            // typeface is set here.
            for (int j = 0; j < subFont.size(); j++) {
                if (subFont.get(j).getFontName().contains("Regular")) {
                    holder.itemText.setTypeface(Typeface.createFromFile(subFont.get(j).getFonts()));
                    mRegularPos = j;
                }
            }
            // Only the selected row shows mRlShow, and the click handler reads that visibility as
            // the "already selected" signal.
            if (selectedIndex == position) {
                holder.itemText.setTextColor(mContext.getResources().getColor(R.color.colorOnBackground));
                holder.mRlShow.setVisibility(View.VISIBLE);
            } else {
                holder.itemText.setTextColor(mContext.getResources().getColor(R.color.colorOnSurface));
                holder.mRlShow.setVisibility(View.GONE);
            }

            final int finalMRegularPos = mRegularPos;
            holder.linerlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Premium fonts need a subscription; a non-subscriber gets the subscription
                    // dialog and the selection does not change.
                    if (!Global.isEmptyStr(fontData.getIsPremium())) {
                        if (EditorActivity.getInstance().prefmanager.getSubscribe()) {
                            // A hidden marker means a first tap: select the row, report the
                            // Regular variant if one was found, and rebind. A visible marker falls
                            // through to the popup.
                            if (holder.mRlShow.getVisibility() == View.GONE) {
                                selectedIndex = position;
                                if (finalMRegularPos != -1)
                                    listener.onFontSelected(subFont.get(finalMRegularPos).getFonts());
                                notifyDataSetChanged();
                                return;
                            }
                        } else {
                            EditorActivity.getInstance().mShowSubcriptionDailog();
                            return;
                        }
                    } else {
                        if (holder.mRlShow.getVisibility() == View.GONE) {
                            selectedIndex = position;
                            if (finalMRegularPos != -1)
                                listener.onFontSelected(subFont.get(finalMRegularPos).getFonts());
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    mOpenPopupFonr(position, subFont, finalMRegularPos, holder);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Resetting to -1 hides every row's marker after the rebind.
     */
    public void setSelectedFont() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }


    /**
     * onFontSelected receives the same font file path that this adapter passes to
     * Typeface.createFromFile.
     */
    public interface FontsAdapterListener {
        void onFontSelected(String font);

        void onSelected(ArrayList<Font> subFont);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView itemText;
        public LinearLayout linerlayout;
        public MaterialCardView mRlShow;
        public ImageView mIVPro;

        public MyViewHolder(View view) {
            super(view);
            itemText = view.findViewById(R.id.item_text);
            linerlayout = view.findViewById(R.id.linerlayout);
            mRlShow = view.findViewById(R.id.mRlShow);
            mIVPro = view.findViewById(R.id.mIVPro);

        }
    }

}
