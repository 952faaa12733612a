/*
 * Shows a non-cancelable confirmation dialog with Discard and Cancel buttons, built as an
 * AlertDialog from a custom layout inside a DialogFragment. onCreateDialog reuses a cached
 * AlertDialog if one exists, binds the buttons with ButterKnife, and loads a small native ad into
 * the container only when Prefmanager reports no subscription. Discard calls the listener given to
 * the constructor before dismissing; Cancel only dismisses, and onDismiss clears the cache.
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
public class DiscardDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public interface OnClickListener {
        void discard();
    }

    /**
     * Null when the no-argument constructor is used, in which case Discard only dismisses.
     */
    public OnClickListener m_clickListener;
    public Prefmanager prefmanager;
    /**
     * Cached between onCreateDialog and onDismiss; onClick dismisses through it.
     */
    public AlertDialog alertDialog;
    @BindView(R.id.mFrmNativeAdContainer)
    public FrameLayout mFrmNativeAdContainer;
    @BindView(R.id.mMbtnCancel)
    public MaterialButton mMbtnCancel;
    @BindView(R.id.mMbtnDiscard)
    public MaterialButton mMbtnDiscard;

    public DiscardDialog() {
    }

    public DiscardDialog(OnClickListener onclick) {
        m_clickListener = onclick;
    }



    @Override
    public void onClick(View v) {
        /* method to handle click events*/
        if (v.getId() == R.id.mMbtnDiscard) {
            if (m_clickListener != null) {
                m_clickListener.discard();
            }
            alertDialog.dismiss();
        }
        if (v.getId() == R.id.mMbtnCancel) {
            alertDialog.dismiss();

        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_discard, null);
        builder.setView(view);
        // create alert dialog
        if (alertDialog == null)
            alertDialog = builder.create();
        {
            // The braces around these lines form a plain block, not the if body, so window setup,
            // binding and ad loading run on every call, even when a cached dialog is reused.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            // Both the AlertDialog and the fragment are made non-cancelable, so back presses and
            // outside touches do not close it; only the two buttons do.
            setCancelable(false);
            ButterKnife.bind(this, view);
            mMbtnDiscard.setOnClickListener(this);
            mMbtnCancel.setOnClickListener(this);
            prefmanager = new Prefmanager(getContext());
            // Ad loading failures are printed and ignored so that the dialog still opens.
            try {
                if (!prefmanager.getSubscribe()) {
                    BannerNativeAdUtils.loadSmallNativeAd(getContext(), mFrmNativeAdContainer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        /* clear the cached dialog after it is dismissed*/
        super.onDismiss(dialog);
        // Clearing the cache makes the next onCreateDialog build a fresh AlertDialog around the
        // newly inflated view.
        alertDialog = null;
    }
}
