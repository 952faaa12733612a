/*
 * Shows a non-cancelable prompt with Subscription and Later buttons, built from a custom layout as
 * an AlertDialog inside a DialogFragment. onCreateDialog finds the ad container directly, reuses a
 * cached AlertDialog if one is present, binds both buttons with ButterKnife, and loads a small
 * native ad only when Prefmanager reports no subscription. Subscription calls discardSubscription
 * on the constructor's listener and then dismisses; Later only dismisses, and onDismiss clears the
 * cache.
 */
package com.android.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.permissionhelper.Prefmanager;
import com.android.productcut.R;
import com.google.android.material.button.MaterialButton;

@SuppressLint("ValidFragment")
public class SubsciptionDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    @BindView(R.id.mMbtnLater)
    public MaterialButton mMbtnLater;
    @BindView(R.id.mMbtnSubscription)
    public MaterialButton mMbtnSubscription;

    /**
     * Null with the no-argument constructor, in which case the Subscription button only dismisses.
     */
    public OnClickListener m_clickListener;
    public AlertDialog alertDialog;
    public Prefmanager prefmanager;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mMbtnSubscription) {
            if (m_clickListener != null) {
                m_clickListener.discardSubscription();
            }

            alertDialog.dismiss();
        }
        if (v.getId() == R.id.mMbtnLater) {

            alertDialog.dismiss();

        }
    }

    public SubsciptionDialog() {
    }

    public SubsciptionDialog(OnClickListener onclick) {
        m_clickListener = onclick;

    }

    public interface OnClickListener {
        void discardSubscription();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_subscription, null);
        builder.setView(view);
        // The ad container is looked up directly rather than bound, since the binding class fills
        // only the two buttons.
        FrameLayout frameLayout = view.findViewById(R.id.mFrmNativeAdContainer);
        prefmanager = new Prefmanager(getContext());
        // create alert dialog

        if (alertDialog == null)
            alertDialog = builder.create();
        {
            // Runs on every call, even when a cached dialog is reused; only the create call above
            // is conditional.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialog.setCancelable(false);
            // Turning off cancel on both the dialog and the fragment leaves the two buttons as the
            // only way to close it.
            setCancelable(false);
            ButterKnife.bind(this, view);
            mMbtnSubscription.setOnClickListener(this);
            mMbtnLater.setOnClickListener(this);


        }
        // Ad errors are printed and swallowed so that the prompt still appears.
        try {
            if (!prefmanager.getSubscribe()) {
                BannerNativeAdUtils.loadSmallNativeAd(getContext(), frameLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        /* clear the cached dialog after it is dismissed*/
        super.onDismiss(dialog);
        // Forces the next onCreateDialog to build a new AlertDialog for the new view.
        alertDialog = null;
    }
}
