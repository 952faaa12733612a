/*
 * Bottom sheet shown while the device is offline; its retry button reloads the poster categories
 * once a connection exists. ButterKnife.bind in onCreateView attaches the click handler to the
 * inflated layout.
 */
package com.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.productcut.R;
import com.android.utils.Global;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ShowNetworkBottomDlgFrag extends BottomSheetDialogFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the bottom-sheet
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogThemeBS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_show_network, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.mMbtnTry)
    public void onViewClicked() {
        // With no connection the tap does nothing and the sheet stays open. Otherwise the most
        // recently created PosterFragment fetches the categories again and the sheet closes.
        if(Global.isNetworkAvailable(getContext())){
            PosterFragment.getInstance().mGetData();
            dismiss();
        }

    }
}
