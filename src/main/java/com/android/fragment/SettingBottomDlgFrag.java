package com.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.android.adshelper.utils.AppOpenManager;
import com.android.productcut.PurchaseActivity;
import com.android.productcut.R;
import com.android.utils.Global;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Settings sheet opened from Home: go Pro, share the app, rate it, more apps and the privacy
 * policy. Each row closes the sheet after starting its screen.
 */
public class SettingBottomDlgFrag extends BottomSheetDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogThemeBS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_setting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The app has no privacy address of its own, so the privacy row opens the store listing, which
     * links to the policy. As in Home's store button, a failed start (no store app) is only
     * printed.
     */
    public void onViewClicked(View view) {
        String storeLink = "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName();
        try {
            switch (view.getId()) {
                case R.id.mTxtPro:
                    startActivity(new Intent(getContext(), PurchaseActivity.class));
                    break;
                case R.id.mTxtShareApp:
                    // Set before leaving for another app.
                    AppOpenManager.isFromApp = true;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
                    startActivity(Intent.createChooser(shareIntent, "Share App"));
                    break;
                case R.id.mTxtReview:
                    AppOpenManager.isFromApp = true;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
                    break;
                case R.id.mTxtMoreApp:
                    // The same store page as Home's apps button.
                    AppOpenManager.isFromApp = true;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Global.REDIRECT_APP)));
                    break;
                case R.id.mTxtPrivacy:
                    AppOpenManager.isFromApp = true;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }
}
