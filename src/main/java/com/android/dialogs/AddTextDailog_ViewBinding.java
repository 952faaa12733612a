/*
 * Connects an AddTextDailog to its inflated layout in the form ButterKnife generates. The
 * constructor looks up the text field and the two image buttons and routes both buttons' clicks to
 * onViewClicked. It keeps the button views so that unbind can detach their listeners and clear
 * every reference, and unbind may run only once.
 */
package com.android.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.android.productcut.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddTextDailog_ViewBinding implements Unbinder {
    public AddTextDailog target;

    public View mIVCloseView;

    public View mIVAddTextView;

    public AddTextDailog_ViewBinding(final AddTextDailog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or, for the field, is not an
        // AppCompatEditText, so a layout without these views fails at bind time.
        target.mATVAddText = Utils
                .findRequiredViewAsType(source, R.id.mATVAddText, "field 'mATVAddText'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.mIVClose, "method 'onViewClicked'");
        mIVCloseView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mIVAddText, "method 'onViewClicked'");
        mIVAddTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        com.android.dialogs.AddTextDailog target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mATVAddText = null;

        mIVCloseView.setOnClickListener((View.OnClickListener) null);
        mIVCloseView = null;
        mIVAddTextView.setOnClickListener((View.OnClickListener) null);
        mIVAddTextView = null;
    }
}
