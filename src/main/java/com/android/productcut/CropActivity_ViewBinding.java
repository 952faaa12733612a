/*
 * Connects CropActivity's views and click handlers. The constructor looks up each required view by
 * id under the given root, which defaults to the window's decor view. Typed views are assigned
 * into the activity's fields, and each of the twelve clickable views gets a debouncing listener
 * that forwards to onViewClicked. The clickable views are also kept in this object's own fields so
 * unbind can detach their listeners and null both sets of references. After that, a second unbind
 * throws.
 */
package com.android.productcut;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.library.crop.ImageCropPreview;
import com.android.stickerLib.ZoomWidget;

public class CropActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity; set in the constructor and cleared at the start of unbind, so null means
     * the bindings are already released.
     */
    public CropActivity target;

    public CropActivity_ViewBinding(CropActivity target) {
        // Uses the decor view as the search root so every id in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public CropActivity_ViewBinding(final CropActivity target, View source) {
        this.target = target;

        View view;

        // Fails at bind time if the id is missing or has another type; the quoted text names the
        // field in that error.
        target.imagePreview = Utils.findRequiredViewAsType(source, R.id.cropper_preview, "field 'imagePreview'", ImageCropPreview.class);
        target.cropperZoomWidget = Utils.findRequiredViewAsType(source, R.id.cropper_zoomWidget, "field 'cropperZoomWidget'", ZoomWidget.class);

        // Each ratio label is looked up once, cast into its activity field and made clickable; the
        // same local view variable is reused for every lookup.
        view = Utils.findRequiredView(source, R.id.mTxtCustom, "field 'mTxtCustom' and method 'onViewClicked'");
        target.mTxtCustom = Utils.castView(view, R.id.mTxtCustom, "field 'mTxtCustom'", TextView.class);
        // Kept here so unbind can later remove this listener.
        mTxtCustomView = view;
        // The debouncing listener ignores a click that arrives while an earlier debounced click is
        // still being handled, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.mTxt_1_1, "field 'mTxt11' and method 'onViewClicked'");
        target.mTxt11 = Utils.castView(view, R.id.mTxt_1_1, "field 'mTxt11'", TextView.class);
        mTxt11View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.mTxt_3_4, "field 'mTxt34' and method 'onViewClicked'");
        target.mTxt34 = Utils.castView(view, R.id.mTxt_3_4, "field 'mTxt34'", TextView.class);
        mTxt34View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.mTxt_4_3, "field 'mTxt43' and method 'onViewClicked'");
        target.mTxt43 = Utils.castView(view, R.id.mTxt_4_3, "field 'mTxt43'", TextView.class);
        mTxt43View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.mTxt_9_16, "field 'mTxt916' and method 'onViewClicked'");
        target.mTxt916 = Utils.castView(view, R.id.mTxt_9_16, "field 'mTxt916'", TextView.class);
        mTxt916View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.mTxt_16_9, "field 'mTxt169' and method 'onViewClicked'");
        target.mTxt169 = Utils.castView(view, R.id.mTxt_16_9, "field 'mTxt169'", TextView.class);
        mTxt169View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // Back, Save and the four transform buttons have no activity field; only their listener is
        // attached and the view kept for unbind.
        view = Utils.findRequiredView(source, R.id.mIVBack, "method 'onViewClicked'");
        mIVBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // Save's listener leads to mImageCroppedImage, which calls cropDone and finishes;
        // debouncing keeps a double tap from running that twice.
        view = Utils.findRequiredView(source, R.id.mIVSave, "method 'onViewClicked'");
        mIVSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.mIvLeftRotate, "method 'onViewClicked'");
        mIvLeftRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.mIvRightRotate, "method 'onViewClicked'");
        mIvRightRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.mIvMirror, "method 'onViewClicked'");
        mIvMirrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.mIvFlip, "method 'onViewClicked'");
        mIvFlipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CropActivity target = this.target;
        // Guards against a second unbind, since the target was already cleared the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // With imagePreview null, mSetAspectRation's null check makes it do nothing after unbind.
        target.imagePreview = null;
        target.cropperZoomWidget = null;
        target.mTxtCustom = null;
        target.mTxt11 = null;
        target.mTxt34 = null;
        target.mTxt43 = null;
        target.mTxt916 = null;
        target.mTxt169 = null;

        // Removing the listener drops the view's reference to the anonymous listener and, through
        // it, to the activity.
        this.mTxtCustomView.setOnClickListener(null);
        this.mTxtCustomView = null;

        this.mTxt11View.setOnClickListener(null);
        this.mTxt11View = null;

        this.mTxt34View.setOnClickListener(null);
        this.mTxt34View = null;

        this.mTxt43View.setOnClickListener(null);
        this.mTxt43View = null;

        this.mTxt916View.setOnClickListener(null);
        this.mTxt916View = null;

        this.mTxt169View.setOnClickListener(null);
        this.mTxt169View = null;

        this.mIVBackView.setOnClickListener(null);
        this.mIVBackView = null;

        this.mIVSaveView.setOnClickListener(null);
        this.mIVSaveView = null;

        this.mIvLeftRotateView.setOnClickListener(null);
        this.mIvLeftRotateView = null;

        this.mIvRightRotateView.setOnClickListener(null);
        this.mIvRightRotateView = null;

        this.mIvMirrorView.setOnClickListener(null);
        this.mIvMirrorView = null;

        this.mIvFlipView.setOnClickListener(null);
        this.mIvFlipView = null;
    }

    /**
     * Root-view references kept only so unbind can detach their listeners; they are null after
     * unbind.
     */
    public View mTxtCustomView;
    public View mTxt11View;
    public View mTxt34View;
    public View mTxt43View;
    public View mTxt916View;
    public View mTxt169View;
    public View mIVBackView;
    public View mIVSaveView;
    public View mIvLeftRotateView;
    public View mIvRightRotateView;
    public View mIvMirrorView;
    public View mIvFlipView;
}
