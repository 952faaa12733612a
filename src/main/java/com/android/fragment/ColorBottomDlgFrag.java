/*
 * Shows a bottom-sheet color picker: a horizontal strip of swatches passes each pick to the editor
 * activity, and the done button asks the activity to save the current color state before closing.
 * onCreateView binds the views with ButterKnife, stores this instance in a static field for
 * getInstance, and then fills the strip. getInstance therefore returns null until a view has been
 * created. onStart makes the dialog non-cancelable and removes the dim behind it, so back presses
 * and outside taps leave it open.
 */
package com.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.adapter.ColorPickerAdapter;
import com.android.library.colorPicker.CircleHueView;
import com.android.library.colorPicker.ColorPaletteDialog;
import com.android.library.colorPicker.ColorSeekBar;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.google.android.material.card.MaterialCardView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ColorBottomDlgFrag extends BottomSheetDialogFragment {

    public Context context;

    @BindView(R.id.mChueView)
    public CircleHueView hueView;
    @BindView(R.id.mCSBColor)
    public ColorSeekBar sbV;
    @BindView(R.id.mLLColor)
    public LinearLayout mLLColor;
    @BindView(R.id.mLLClr)
    public LinearLayout mLLClr;
    @BindView(R.id.locUXCoordinatorLayout)
    public CoordinatorLayout locUXCoordinatorLayout;
    @BindView(R.id.mMCVColor)
    public MaterialCardView mMCVColor;
    @BindView(R.id.mTxtColor)
    public TextView mTxtColor;
    @BindView(R.id.mRvColor)
    public RecyclerView mRvColor;

    /**
     * Holds the instance whose view was created most recently. It is set in onCreateView and is
     * not cleared anywhere in this class.
     */
    public static ColorBottomDlgFrag colorBottomDlgFrag;

    public static ColorBottomDlgFrag getInstance() {
        return colorBottomDlgFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set in onCreate, before the dialog is built; after that it would
        // have no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogThemeBS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_color, container, false);
        ButterKnife.bind(this, view);
        // This is assigned only after binding, so callers that reach the sheet through getInstance
        // see bound views.
        colorBottomDlgFrag = this;
        context = getContext();
        mRvColor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ColorPaletteDialog.createDefault(EditorActivity.getInstance());
        mColorData();
        return view;
    }

    /**
     * Sets the swatch adapter; its listener forwards the chosen color to the editor activity.
     */
    private void mColorData() {
        mRvColor.setAdapter(new ColorPickerAdapter(new ColorPickerAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int currentIndex, int color, boolean isAlhpa) {
                // In alpha mode the first swatch is ignored, so index 0 never reaches mSetcolor.
                // Every other index, and every index when isAlhpa is false, passes its color on.
                if (isAlhpa) {
                    if (currentIndex == 0) {
                        return;
                    }
                }
                EditorActivity.getInstance().mSetcolor(color);
            }
        }, false, context));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            // Without FLAG_DIM_BEHIND the window behind the sheet stays undimmed.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @OnClick(R.id.mIVDone)
    public void onViewClicked() {
        // Saves under this sheet's tag before dismissing.
        EditorActivity.getInstance().saveCurrClrState("ColorBottomDlgFrag");
        dismiss();
    }
}
