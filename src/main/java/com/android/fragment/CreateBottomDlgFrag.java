/*
 * Bottom sheet that offers custom, photo and camera starts. Each option calls
 * HomeActivity.OpenImageChooser with 1, 2 or 3 and then dismisses the sheet. A tooltip over the
 * photo option appears while the "TxtPhoto" preference flag is true. Tapping the photo option or
 * dismissing the sheet clears the flag, so the tooltip stops appearing after that. A small native
 * ad is loaded into its container unless the preference manager reports a subscription. onStart
 * removes the background dim but leaves the dialog cancelable.
 */
package com.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.permissionhelper.Prefmanager;
import com.android.productcut.HomeActivity;
import com.android.productcut.R;
import com.android.utils.TooltipClass;
import com.henley.shadowlayout.ShadowLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.sephiroth.android.library.xtooltip.Tooltip;

public class CreateBottomDlgFrag extends BottomSheetDialogFragment implements View.OnClickListener {
    public ImageView mIVClose;
    public TextView mTxtCustom, mTxtPhoto, mTxtCamera;
    public LayoutInflater layoutInflater;
    public Prefmanager mPrefManager;
    public ShadowLayout shadowView;
    public FrameLayout mFrmNativeAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme1_2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_dialog_create, container, false);
        // If setup fails, the exception is printed and the partly wired view is still returned, so
        // the sheet opens anyway.
        try {
            mPrefManager = new Prefmanager(getContext());
            // The cast requires the host context to be an Activity. If it is not, the outer catch
            // runs and later fields stay unset.
            layoutInflater = ((Activity) getContext()).getLayoutInflater();
            mIVClose = view.findViewById(R.id.mIVClose);
            mTxtCustom = view.findViewById(R.id.mTxtCustom);
            mTxtPhoto = view.findViewById(R.id.mTxtPhoto);
            mTxtCamera = view.findViewById(R.id.mTxtCamera);
            shadowView = view.findViewById(R.id.shadow_view);
            mFrmNativeAdContainer = view.findViewById(R.id.mFrmNativeAdContainer);
            mIVClose.setOnClickListener(this);
            mTxtCustom.setOnClickListener(this);
            mTxtPhoto.setOnClickListener(this);
            mTxtCamera.setOnClickListener(this);
            shadowView.setShadowRadius(20);
            // A negative dy shifts the shadow upward, above the sheet's top edge.
            shadowView.setShadowDy(-2);
            // Posting delays the tooltip until mTxtPhoto has been laid out, so it has a position
            // to anchor to.
            mTxtPhoto.post(new Runnable() {
                public void run() {
                    if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("TxtPhoto")) {
                        TooltipClass.mGetTooltip(getContext(), mTxtPhoto, "Tap here to remove image \nbackground automatically", Tooltip.Gravity.TOP);
                    }
                }
            });
            try {
                // The ad is requested only for users who are not subscribed.
                if (!mPrefManager.getSubscribe()) {
                    BannerNativeAdUtils.loadSmallNativeAd(getContext(), mFrmNativeAdContainer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any tooltip still showing when the fragment is destroyed.
        TooltipClass.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing while the flag is still true marks the tooltip as seen, so the next opening
        // shows none.
        if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("TxtPhoto")) {
            TooltipClass.dismiss();
            HomeActivity.getInstance().prefmanager.setBoolean("TxtPhoto", false);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps taps to chooser modes: custom is 1, photo is 2, camera is 3. Close falls through to
        // dismiss without opening a chooser, and unknown ids return without dismissing.
        switch (view.getId()) {
            case R.id.mTxtCamera:
                HomeActivity.getInstance().OpenImageChooser(3);
                break;
            case R.id.mTxtPhoto:
                // Tapping the photo option also retires the tooltip before the chooser opens.
                if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("TxtPhoto")) {
                    TooltipClass.dismiss();
                    HomeActivity.getInstance().prefmanager.setBoolean("TxtPhoto", false);
                }
                HomeActivity.getInstance().OpenImageChooser(2);
                break;
            case R.id.mTxtCustom:
                HomeActivity.getInstance().OpenImageChooser(1);
                break;
            case R.id.mIVClose:
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
