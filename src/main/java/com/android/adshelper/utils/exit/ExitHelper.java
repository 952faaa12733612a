/*
 * Decides what happens when the user leaves the app. With the network up and ads turned on, it
 * reads two stored preference strings and either shows a bottom-sheet exit dialog or hands off to
 * the interstitial or native paths of the middle-ad utilities. Results come back through the
 * MyMiddleAdsListner passed to checkNShowExitAd, while the dialog's Exit button reports through
 * ExitDlgAdsListner. Both listeners sit in static fields, which is how the static nested dialog
 * fragment reads the exit listener. checkNShowExitAd must run first, since it sets the context,
 * fragment manager and preference manager that the private helpers read.
 */
package com.android.adshelper.utils.exit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.adshelper.AdsHelper;
import com.android.adshelper.AdsIDPrefManager;
import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.adshelper.utils.middle.MiddleFullAdUtils;
import com.android.adshelper.utils.middle.MiddleFullAdxUtils;
import com.android.adshelper.utils.middle.MiddleHelper;
import com.android.productcut.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ExitHelper {


    /**
     * Created lazily by getSharedInstance; its instance fields are overwritten on each
     * checkNShowExitAd call.
     */
    public static ExitHelper sharedInstance;
    public Context mContext;
    public FragmentManager supportFragmentManager;
    /**
     * Static, so ExitBottomDlgFrag can read them; each checkNShowExitAd call replaces the previous
     * listeners.
     */
    public static MiddleHelper.MyMiddleAdsListner mMiddleAdsListner;
    public static ExitDlgAdsListner mExitDlgAdsListner;
    public AdsIDPrefManager prefManager;

    public static ExitHelper getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ExitHelper();
        }
        return sharedInstance;
    }

    /**
     * Stores the arguments for the private helpers, then picks an outcome. With no network it
     * reports onAdFailedToLoad. With ads turned off it reports onNoNeedToShow. Otherwise
     * checkExitAdType chooses the exit flow.
     */
    public void checkNShowExitAd(final Context mContext,
                                 FragmentManager supportFragmentManager,
                                 MiddleHelper.MyMiddleAdsListner middleAdsListner,
                                 ExitDlgAdsListner exitDlgAdsListner) {
        this.mContext = mContext;
        this.supportFragmentManager = supportFragmentManager;
        mMiddleAdsListner = middleAdsListner;
        mExitDlgAdsListner = exitDlgAdsListner;

        // A new preference manager is built on each call, bound to the context just passed.
        prefManager = new AdsIDPrefManager(mContext);

        if (AdsHelper.isNetworkAvailable(mContext)) {
            if (!AdsHelper.isShowAds()) {
                mMiddleAdsListner.onNoNeedToShow();
                return;
            }

            checkExitAdType();
        } else {
            mMiddleAdsListner.onAdFailedToLoad();
        }


    }

    /**
     * The dialog flag wins: "true" in any letter case, e.g. "TRUE", shows the bottom sheet
     * whatever ad_exit holds. Otherwise "i" or "I" selects the interstitial path, "n" or "N" the
     * full native path, and any other value reports onAdFailedToLoad.
     */
    private void checkExitAdType() {
        final String adExit = prefManager.getString("ad_exit");
        final String showExitDialog = prefManager.getString("show_exit_dialog");

        if (!AdsHelper.isEmptyStr(showExitDialog) && showExitDialog.equalsIgnoreCase("true")) {
            showExitBS();
        } else {
            switch (adExit) {
                case "i":
                case "I":
                    loadShowIntrestitialAd();
                    break;
                case "n":
                case "N":
                    loadShowFullNativeAd();
                    break;

                default:
                    mMiddleAdsListner.onAdFailedToLoad();
                    break;
            }
        }
    }


    /**
     * Uses whichever interstitial utility already holds a loaded ad, checking MiddleFullAdUtils
     * before MiddleFullAdxUtils; when neither holds one, it falls back to MiddleFullAdUtils.
     */
    private void loadShowIntrestitialAd() {

        if (MiddleFullAdUtils.getSharedInstance().getM_InterstitialAd() != null) {
            MiddleFullAdUtils.getSharedInstance().checkNShowMiddleInterstitialAd(mContext, mMiddleAdsListner);
        } else if (MiddleFullAdxUtils.getSharedInstance().getM_InterstitialAd() != null)
            MiddleFullAdxUtils.getSharedInstance().checkNShowMiddleInterstitialAd(mContext, mMiddleAdsListner);
        else
            MiddleFullAdUtils.getSharedInstance().checkNShowMiddleInterstitialAd(mContext, mMiddleAdsListner);
    }

    /**
     * showNativeOnFail stores the context and listener and runs the failure path of
     * MiddleFullAdxUtils, so the listener ends up receiving onAdclosed.
     */
    private void loadShowFullNativeAd() {
        MiddleFullAdxUtils.getSharedInstance().showNativeOnFail(mContext, mMiddleAdsListner);

    }

    private void showExitBS() {
        try {
            // A fresh fragment is made on each call; getTag() is still null before show, so the
            // sheet is added without a tag.
            ExitBottomDlgFrag bottomSheetDialog = new ExitBottomDlgFrag();
            // Exceptions from show, such as showing after the state is saved, are printed and
            // reported as onAdFailedToLoad.
            bottomSheetDialog.show(supportFragmentManager, bottomSheetDialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
            mMiddleAdsListner.onAdFailedToLoad();
        }

    }

    /**
     * Bottom sheet with a native ad area and Exit and Cancel buttons. Cancel only dismisses it;
     * Exit dismisses it and then calls onDirectExit on the static exit listener, if one is set.
     */
    public static class ExitBottomDlgFrag extends BottomSheetDialogFragment {
        public LayoutInflater inflater1;

        public FrameLayout mFlBgNative;

        public TextView tv_exit;
        public TextView tv_cancel;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setStyle must run before the dialog is created, which is why it sits in onCreate
            // rather than onCreateView.
            setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme2);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.bs_dialog_exit, container, false);
            // Any failure while wiring the views, including the Activity cast when the context is
            // not an Activity, is printed, and the inflated view is still returned, possibly with
            // buttons that have no listeners.
            try {
                inflater1 = ((Activity) getContext()).getLayoutInflater();
                mFlBgNative = view.findViewById(R.id.mFlBgNative);
                tv_exit = view.findViewById(R.id.tv_exit);
                tv_cancel = view.findViewById(R.id.tv_cancel);

                // Fills mFlBgNative with a native ad through BannerNativeAdUtils.
                BannerNativeAdUtils.loadBgNativeAd(getContext(), mFlBgNative);

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                tv_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is dismissed before the exit listener runs.
                        dismiss();
                        if (mExitDlgAdsListner != null)
                            mExitDlgAdsListner.onDirectExit();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


            return view;
        }


        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        @Override
        public void onResume() {
            super.onResume();


        }
    }

    /**
     * Implemented by the caller to act when the user confirms exit from the sheet.
     */
    public interface ExitDlgAdsListner {
        void onDirectExit();
    }
}
