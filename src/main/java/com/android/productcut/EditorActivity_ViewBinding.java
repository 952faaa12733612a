/*
 * Connects the views of an EditorActivity layout to the activity's fields and sends clicks from
 * sixteen of those views to its onViewClicked method. Later, on request, it undoes all of this.
 * The constructor finds each view by id under a root view and stores it in the matching public
 * field of the target. For each clickable view it also keeps a reference in one of its own fields
 * and attaches a debouncing click listener. unbind reverses this by clearing the target's fields
 * and detaching every listener, and it may run only once per binding.
 */
package com.android.productcut;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.android.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.android.stickerLib.BackgroundImageHolder;
import com.android.stickerLib.ColorPickWidget;
import com.android.stickerLib.ZoomWidget;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps the activity and the clickable views from construction until unbind. Each instance binds
 * one activity to one view tree.
 */
public class EditorActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind, which uses the null to reject a second
     * call.
     */
    public EditorActivity target;

    /**
     * Holds the mIVSLayer view only so that unbind can remove the click listener attached to it.
     * Each view field below follows the same pattern for its own view.
     */
    public View view7f0a0170;

    /**
     * Holds the mIVBgColor MaterialButton, which is both a target field and a click source.
     */
    public View view7f0a0150;

    /**
     * Holds mIVWatermark, which is both a target field and a click source.
     */
    public View view7f0a017e;

    /**
     * Holds mIVLayer, which is both a target field and a click source.
     */
    public View view7f0a0162;

    /**
     * Holds mIVChangeCnvs, which is both a target field and a click source.
     */
    public View view7f0a0152;

    /**
     * Holds mIVImgOptDone, the last view that is both a target field and a click source.
     */
    public View view7f0a0160;

    /**
     * Holds mIVBack, which has no field on the target, so this reference is the only one kept for
     * it.
     */
    public View view7f0a014f;

    /**
     * Holds mIVSave, a view bound only for clicks.
     */
    public View view7f0a0171;

    /**
     * Holds mMbtnImage, a view bound only for clicks.
     */
    public View view7f0a01b4;

    /**
     * Holds mIVText, a view bound only for clicks.
     */
    public View view7f0a017a;

    /**
     * Holds mIVSticker, a view bound only for clicks.
     */
    public View view7f0a0177;

    /**
     * Holds mIVBgOptDone, a view bound only for clicks.
     */
    public View view7f0a0151;

    /**
     * Holds mIVTxtOptDone, a view bound only for clicks.
     */
    public View view7f0a017b;

    /**
     * Holds mIVStyleDone, a view bound only for clicks.
     */
    public View view7f0a0178;

    /**
     * Holds mIVDone, a view bound only for clicks.
     */
    public View view7f0a015b;

    /**
     * Holds mIVFontDone, a view bound only for clicks.
     */
    public View view7f0a015d;

    /**
     * Binds against the window's decor view, so it must run after the activity has set its content
     * view. Before that, the required lookups below find no views and throw.
     */
    public EditorActivity_ViewBinding(EditorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds the views one by one in the order listed. The first missing or wrongly typed view
     * throws and ends the pass. Fields set before that point stay set, and listeners attached
     * before it stay on their views.
     */
    public EditorActivity_ViewBinding(final EditorActivity target, View source) {
        // Stored so that unbind can reach the activity later. The listeners below capture the
        // final parameter, not this field.
        this.target = target;

        // Reused for each clickable view: it carries the found view through the lookup, the cast
        // into the target field and the listener setup.
        View view;
        // findRequiredViewAsType finds the view by id under source and casts it to the given
        // class. The quoted text only names the field in the exception thrown when the view is
        // absent or of another class.
        target.mCVSTOption = Utils.findRequiredViewAsType(source, R.id.mCVSTOption, "field 'mCVSTOption'", MaterialCardView.class);
        target.mLLSecond = Utils.findRequiredViewAsType(source, R.id.mLLSecond, "field 'mLLSecond'", LinearLayout.class);
        target.mLLFirst = Utils.findRequiredViewAsType(source, R.id.mLLFirst, "field 'mLLFirst'", LinearLayout.class);
        target.mIVUndo = Utils.findRequiredViewAsType(source, R.id.mIVUndo, "field 'mIVUndo'", ImageView.class);
        target.mIVRedo = Utils.findRequiredViewAsType(source, R.id.mIVRedo, "field 'mIVRedo'", ImageView.class);
        // A clickable view that also has a field is bound in two steps. findRequiredView gets the
        // plain view, and castView checks its class for the field. The plain view is then stored
        // and given the listener. The message names the method too, because a missing view breaks
        // both bindings.
        view = Utils.findRequiredView(source, R.id.mIVSLayer, "field 'mIVSLayer' and method 'onViewClicked'");
        target.mIVSLayer = Utils.castView(view, R.id.mIVSLayer, "field 'mIVSLayer'", ImageView.class);
        view7f0a0170 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // and this gate is shared by all such listeners. Only clicks that pass it reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes on the clicked view. All sixteen views call this same method, so the view
                // argument is the only thing that tells them apart.
                target.onViewClicked(p0);
            }
        });
        // mIVLayerLock is only looked up; it gets no click handling here.
        target.mIVLayerLock = Utils.findRequiredViewAsType(source, R.id.mIVLayerLock, "field 'mIVLayerLock'", ImageView.class);
        // The cast to MaterialButton throws if the layout puts a different widget class under this
        // id.
        view = Utils.findRequiredView(source, R.id.mIVBgColor, "field 'mIVBgColor' and method 'onViewClicked'");
        target.mIVBgColor = Utils.castView(view, R.id.mIVBgColor, "field 'mIVBgColor'", MaterialButton.class);
        view7f0a0150 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mIVWatermark, "field 'mIVWatermark' and method 'onViewClicked'");
        target.mIVWatermark = Utils.castView(view, R.id.mIVWatermark, "field 'mIVWatermark'", ImageView.class);
        view7f0a017e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mMVWaterM is bound as a MaterialCardView with no listener.
        target.mMVWaterM = Utils.findRequiredViewAsType(source, R.id.mMVWaterM, "field 'mMVWaterM'", MaterialCardView.class);
        view = Utils.findRequiredView(source, R.id.mIVLayer, "field 'mIVLayer' and method 'onViewClicked'");
        target.mIVLayer = Utils.castView(view, R.id.mIVLayer, "field 'mIVLayer'", ImageView.class);
        view7f0a0162 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRLChangeCnvs = Utils.findRequiredViewAsType(source, R.id.mRLChangeCnvs, "field 'mRLChangeCnvs'", RelativeLayout.class);
        target.mLLFirstLayout = Utils.findRequiredViewAsType(source, R.id.mLLFirstLayout, "field 'mLLFirstLayout'", LinearLayout.class);
        // mRvFont is bound as a bare RecyclerView; no adapter or layout manager is set here.
        target.mRvFont = Utils.findRequiredViewAsType(source, R.id.mRvFont, "field 'mRvFont'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.mIVChangeCnvs, "field 'mIVChangeCnvs' and method 'onViewClicked'");
        target.mIVChangeCnvs = Utils.castView(view, R.id.mIVChangeCnvs, "field 'mIVChangeCnvs'", ImageView.class);
        view7f0a0152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mCVFont and mCLFontStyle are cast to CoordinatorLayout, so the layout must declare that
        // class or a subclass under these ids.
        target.mCVFont = Utils.findRequiredViewAsType(source, R.id.mCVFont, "field 'mCVFont'", CoordinatorLayout.class);
        target.mSLFont = Utils.findRequiredViewAsType(source, R.id.mSLFont, "field 'mSLFont'", ShadowLayout.class);
        target.mCLFontStyle = Utils.findRequiredViewAsType(source, R.id.mCLFontStyle, "field 'mCLFontStyle'", CoordinatorLayout.class);
        // Each style and alignment control is a pair of a MaterialButton and a TextView, and each
        // member of a pair is found by its own id.
        target.mMbtnBold = Utils.findRequiredViewAsType(source, R.id.mMbtnBold, "field 'mMbtnBold'", MaterialButton.class);
        target.mTxtBold = Utils.findRequiredViewAsType(source, R.id.mTxtBold, "field 'mTxtBold'", TextView.class);
        target.mMbtnItalic = Utils.findRequiredViewAsType(source, R.id.mMbtnItalic, "field 'mMbtnItalic'", MaterialButton.class);
        // mTxtItalic is filled from the id mImgItalic and must be a TextView there. The id, not
        // the field name, decides which view is bound, and mTxtUnderline below works the same way
        // with mImgUnderline.
        target.mTxtItalic = Utils.findRequiredViewAsType(source, R.id.mImgItalic, "field 'mTxtItalic'", TextView.class);
        target.mMbtnUnderline = Utils.findRequiredViewAsType(source, R.id.mMbtnUnderline, "field 'mMbtnUnderline'", MaterialButton.class);
        target.mTxtUnderline = Utils.findRequiredViewAsType(source, R.id.mImgUnderline, "field 'mTxtUnderline'", TextView.class);
        target.mMbtnLeft = Utils.findRequiredViewAsType(source, R.id.mMbtnLeft, "field 'mMbtnLeft'", MaterialButton.class);
        target.mTxtLeft = Utils.findRequiredViewAsType(source, R.id.mTxtLeft, "field 'mTxtLeft'", TextView.class);
        target.mMbtnCenter = Utils.findRequiredViewAsType(source, R.id.mMbtnCenter, "field 'mMbtnCenter'", MaterialButton.class);
        target.mTxtCenter = Utils.findRequiredViewAsType(source, R.id.mTxtCenter, "field 'mTxtCenter'", TextView.class);
        target.mMbtnRight = Utils.findRequiredViewAsType(source, R.id.mMbtnRight, "field 'mMbtnRight'", MaterialButton.class);
        target.mTxtRight = Utils.findRequiredViewAsType(source, R.id.mTxtRight, "field 'mTxtRight'", TextView.class);
        // mRvColor and mRvTextColor are separate ids bound into separate fields, so each list can
        // be set up on its own.
        target.mRvColor = Utils.findRequiredViewAsType(source, R.id.mRvColor, "field 'mRvColor'", RecyclerView.class);
        target.mRvTextColor = Utils.findRequiredViewAsType(source, R.id.mRvTextColor, "field 'mRvTextColor'", RecyclerView.class);
        target.mSLFilter = Utils.findRequiredViewAsType(source, R.id.mSLFilter, "field 'mSLFilter'", ShadowLayout.class);
        target.mCLFilter = Utils.findRequiredViewAsType(source, R.id.mCLFilter, "field 'mCLFilter'", CoordinatorLayout.class);
        target.mHVimgOption = Utils.findRequiredViewAsType(source, R.id.mHVimgOption, "field 'mHVimgOption'", ShadowLayout.class);
        target.mHVTxtOption = Utils.findRequiredViewAsType(source, R.id.mHVTxtOption, "field 'mHVTxtOption'", ShadowLayout.class);
        target.mHVBgOption = Utils.findRequiredViewAsType(source, R.id.mHVBgOption, "field 'mHVBgOption'", ShadowLayout.class);
        // Five labels use the mT form and five use the mTxt form, and each label is matched to its
        // own id.
        target.mTPost = Utils.findRequiredViewAsType(source, R.id.mTPost, "field 'mTPost'", TextView.class);
        target.mTStory = Utils.findRequiredViewAsType(source, R.id.mTStory, "field 'mTStory'", TextView.class);
        target.mTPoster = Utils.findRequiredViewAsType(source, R.id.mTPoster, "field 'mTPoster'", TextView.class);
        target.mTBanner = Utils.findRequiredViewAsType(source, R.id.mTBanner, "field 'mTBanner'", TextView.class);
        target.mTxtPost = Utils.findRequiredViewAsType(source, R.id.mTxtPost, "field 'mTxtPost'", TextView.class);
        target.mTxtStory = Utils.findRequiredViewAsType(source, R.id.mTxtStory, "field 'mTxtStory'", TextView.class);
        target.mTxtPoster = Utils.findRequiredViewAsType(source, R.id.mTxtPoster, "field 'mTxtPoster'", TextView.class);
        target.mTxtBanner = Utils.findRequiredViewAsType(source, R.id.mTxtBanner, "field 'mTxtBanner'", TextView.class);
        target.mTxtCustom = Utils.findRequiredViewAsType(source, R.id.mTxtCustom, "field 'mTxtCustom'", TextView.class);
        target.mTCustom = Utils.findRequiredViewAsType(source, R.id.mTCustom, "field 'mTCustom'", TextView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.mCardView, "field 'mCardView'", MaterialCardView.class);
        target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.mConstraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
        target.mLayoutLiner = Utils.findRequiredViewAsType(source, R.id.mLayoutLiner, "field 'mLayoutLiner'", RelativeLayout.class);
        // workingArea and preview are both FrameLayouts but are found under different ids, so they
        // are distinct views.
        target.workingArea = Utils.findRequiredViewAsType(source, R.id.workingArea, "field 'workingArea'", FrameLayout.class);
        target.previewPanel = Utils.findRequiredViewAsType(source, R.id.previewPanel, "field 'previewPanel'", RelativeLayout.class);
        // zoomWidget is filled from the id zoom_widget. The next line fills layout from the id
        // layout and casts it to ColorPickWidget.
        target.zoomWidget = Utils.findRequiredViewAsType(source, R.id.zoom_widget, "field 'zoomWidget'", ZoomWidget.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ColorPickWidget.class);
        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", FrameLayout.class);
        target.mLL2Shdow = Utils.findRequiredViewAsType(source, R.id.mLL2Shdow, "field 'mLL2Shdow'", LinearLayout.class);
        target.mCVShadow = Utils.findRequiredViewAsType(source, R.id.mCVShadow, "field 'mCVShadow'", MaterialCardView.class);
        target.mCVSize = Utils.findRequiredViewAsType(source, R.id.mCVSize, "field 'mCVSize'", MaterialCardView.class);
        target.mCVAdjust = Utils.findRequiredViewAsType(source, R.id.mCVAdjust, "field 'mCVAdjust'", MaterialCardView.class);
        // The eight DiscreteSeekBar fields get no listener in this class, so unbind only has to
        // clear them.
        target.mSBSize = Utils.findRequiredViewAsType(source, R.id.mSBSize, "field 'mSBSize'", DiscreteSeekBar.class);
        target.mSBSecond = Utils.findRequiredViewAsType(source, R.id.mSBSecond, "field 'mSBSecond'", DiscreteSeekBar.class);
        target.mSBFirst = Utils.findRequiredViewAsType(source, R.id.mSBFirst, "field 'mSBFirst'", DiscreteSeekBar.class);
        target.mSBAdjtFirst = Utils.findRequiredViewAsType(source, R.id.mSBAdjtFirst, "field 'mSBAdjtFirst'", DiscreteSeekBar.class);
        target.mSBAdjtSecond = Utils.findRequiredViewAsType(source, R.id.mSBAdjtSecond, "field 'mSBAdjtSecond'", DiscreteSeekBar.class);
        target.mSBAdjtThird = Utils.findRequiredViewAsType(source, R.id.mSBAdjtThird, "field 'mSBAdjtThird'", DiscreteSeekBar.class);
        target.mSB3Shadow = Utils.findRequiredViewAsType(source, R.id.mSB3Shadow, "field 'mSB3Shadow'", DiscreteSeekBar.class);
        target.mSB4Shadow = Utils.findRequiredViewAsType(source, R.id.mSB4Shadow, "field 'mSB4Shadow'", DiscreteSeekBar.class);
        // Ten title labels follow, each matched to its own id.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.mTxtTitle, "field 'mTxtTitle'", TextView.class);
        target.mTxtFirstTitle = Utils.findRequiredViewAsType(source, R.id.mTxtFirstTitle, "field 'mTxtFirstTitle'", TextView.class);
        target.mTxtSecTitle = Utils.findRequiredViewAsType(source, R.id.mTxtSecTitle, "field 'mTxtSecTitle'", TextView.class);
        target.mTxtSizeTitle = Utils.findRequiredViewAsType(source, R.id.mTxtSizeTitle, "field 'mTxtSizeTitle'", TextView.class);
        target.mTxtadjustTitle = Utils.findRequiredViewAsType(source, R.id.mTxtadjustTitle, "field 'mTxtadjustTitle'", TextView.class);
        target.mTxtAdjt1Title = Utils.findRequiredViewAsType(source, R.id.mTxtAdjt1Title, "field 'mTxtAdjt1Title'", TextView.class);
        target.mTxtAdjt2Title = Utils.findRequiredViewAsType(source, R.id.mTxtAdjt2Title, "field 'mTxtAdjt2Title'", TextView.class);
        target.mTxtAdjt3Title = Utils.findRequiredViewAsType(source, R.id.mTxtAdjt3Title, "field 'mTxtAdjt3Title'", TextView.class);
        target.mTxt3Title = Utils.findRequiredViewAsType(source, R.id.mTxt3Title, "field 'mTxt3Title'", TextView.class);
        target.mTxt4Title = Utils.findRequiredViewAsType(source, R.id.mTxt4Title, "field 'mTxt4Title'", TextView.class);
        // mIVImgOptDone is the last view that fills a target field and also gets a click listener.
        view = Utils.findRequiredView(source, R.id.mIVImgOptDone, "field 'mIVImgOptDone' and method 'onViewClicked'");
        target.mIVImgOptDone = Utils.castView(view, R.id.mIVImgOptDone, "field 'mIVImgOptDone'", ImageView.class);
        view7f0a0160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // bg_layout is filled from the id bg_holder and must be a BackgroundImageHolder.
        target.bg_layout = Utils.findRequiredViewAsType(source, R.id.bg_holder, "field 'bg_layout'", BackgroundImageHolder.class);
        target.mMCVMain = Utils.findRequiredViewAsType(source, R.id.mMCVMain, "field 'mMCVMain'", LinearLayout.class);
        target.mLLImgOption = Utils.findRequiredViewAsType(source, R.id.mLLImgOption, "field 'mLLImgOption'", LinearLayout.class);
        target.mLLBgOption = Utils.findRequiredViewAsType(source, R.id.mLLBgOption, "field 'mLLBgOption'", LinearLayout.class);
        target.mLLTxtOption = Utils.findRequiredViewAsType(source, R.id.mLLTxtOption, "field 'mLLTxtOption'", LinearLayout.class);
        target.mLLCanvas = Utils.findRequiredViewAsType(source, R.id.mLLCanvas, "field 'mLLCanvas'", RelativeLayout.class);
        target.mLLWaterM = Utils.findRequiredViewAsType(source, R.id.mLLWaterM, "field 'mLLWaterM'", LinearLayout.class);
        // recyclerView is filled from the id mRVFilter, not from an id that matches its name.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRVFilter, "field 'recyclerView'", RecyclerView.class);
        // From here on, views are bound only for clicks. With no target field, the message names
        // only the method, and the view field of this binder is the only reference kept.
        view = Utils.findRequiredView(source, R.id.mIVBack, "method 'onViewClicked'");
        view7f0a014f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mIVSave, "method 'onViewClicked'");
        view7f0a0171 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mMbtnImage is found as a plain View, so any widget class works under this id.
        view = Utils.findRequiredView(source, R.id.mMbtnImage, "method 'onViewClicked'");
        view7f0a01b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mIVText, "method 'onViewClicked'");
        view7f0a017a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mIVSticker, "method 'onViewClicked'");
        view7f0a0177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Five done views start here: mIVBgOptDone, mIVTxtOptDone, mIVStyleDone, mIVDone and
        // mIVFontDone. Each one forwards to onViewClicked like the rest.
        view = Utils.findRequiredView(source, R.id.mIVBgOptDone, "method 'onViewClicked'");
        view7f0a0151 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mIVTxtOptDone, "method 'onViewClicked'");
        view7f0a017b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mIVStyleDone, "method 'onViewClicked'");
        view7f0a0178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mIVDone, "method 'onViewClicked'");
        view7f0a015b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the last binding. Once it returns, every target field that unbind clears has
        // been set.
        view = Utils.findRequiredView(source, R.id.mIVFontDone, "method 'onViewClicked'");
        view7f0a015d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local so the field can be cleared before the rest of the method runs.
        EditorActivity target = this.target;
        // A second call finds null here and throws, instead of working on views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the binder counts as unbound from this point on.
        this.target = null;

        // Sets each view field of the target to null so the activity holds none of these views
        // afterward. Code that reads them later gets null.
        target.mCVSTOption = null;
        target.mLLSecond = null;
        target.mLLFirst = null;
        target.mIVUndo = null;
        target.mIVRedo = null;
        target.mIVSLayer = null;
        target.mIVLayerLock = null;
        target.mIVBgColor = null;
        target.mIVWatermark = null;
        target.mMVWaterM = null;
        target.mIVLayer = null;
        target.mRLChangeCnvs = null;
        target.mLLFirstLayout = null;
        target.mRvFont = null;
        target.mIVChangeCnvs = null;
        target.mCVFont = null;
        target.mSLFont = null;
        target.mCLFontStyle = null;
        target.mMbtnBold = null;
        target.mTxtBold = null;
        target.mMbtnItalic = null;
        target.mTxtItalic = null;
        target.mMbtnUnderline = null;
        target.mTxtUnderline = null;
        target.mMbtnLeft = null;
        target.mTxtLeft = null;
        target.mMbtnCenter = null;
        target.mTxtCenter = null;
        target.mMbtnRight = null;
        target.mTxtRight = null;
        target.mRvColor = null;
        target.mRvTextColor = null;
        target.mSLFilter = null;
        target.mCLFilter = null;
        target.mHVimgOption = null;
        target.mHVTxtOption = null;
        target.mHVBgOption = null;
        target.mTPost = null;
        target.mTStory = null;
        target.mTPoster = null;
        target.mTBanner = null;
        target.mTxtPost = null;
        target.mTxtStory = null;
        target.mTxtPoster = null;
        target.mTxtBanner = null;
        target.mTxtCustom = null;
        target.mTCustom = null;
        target.mCardView = null;
        target.mConstraintLayout = null;
        target.mLayoutLiner = null;
        target.workingArea = null;
        target.previewPanel = null;
        target.zoomWidget = null;
        target.layout = null;
        target.preview = null;
        target.mLL2Shdow = null;
        target.mCVShadow = null;
        target.mCVSize = null;
        target.mCVAdjust = null;
        target.mSBSize = null;
        target.mSBSecond = null;
        target.mSBFirst = null;
        target.mSBAdjtFirst = null;
        target.mSBAdjtSecond = null;
        target.mSBAdjtThird = null;
        target.mSB3Shadow = null;
        target.mSB4Shadow = null;
        target.mTxtTitle = null;
        target.mTxtFirstTitle = null;
        target.mTxtSecTitle = null;
        target.mTxtSizeTitle = null;
        target.mTxtadjustTitle = null;
        target.mTxtAdjt1Title = null;
        target.mTxtAdjt2Title = null;
        target.mTxtAdjt3Title = null;
        target.mTxt3Title = null;
        target.mTxt4Title = null;
        target.mIVImgOptDone = null;
        target.bg_layout = null;
        target.mMCVMain = null;
        target.mLLImgOption = null;
        target.mLLBgOption = null;
        target.mLLTxtOption = null;
        target.mLLCanvas = null;
        target.mLLWaterM = null;
        // The last target field. Views bound only for clicks have no target field, so they are
        // released in the block below instead.
        target.recyclerView = null;

        // Detaches each listener and then drops the view reference. Each listener holds the
        // activity, so detaching it ends the view's link back to the activity.
        view7f0a0170.setOnClickListener(null);
        view7f0a0170 = null;
        view7f0a0150.setOnClickListener(null);
        view7f0a0150 = null;
        view7f0a017e.setOnClickListener(null);
        view7f0a017e = null;
        view7f0a0162.setOnClickListener(null);
        view7f0a0162 = null;
        view7f0a0152.setOnClickListener(null);
        view7f0a0152 = null;
        view7f0a0160.setOnClickListener(null);
        view7f0a0160 = null;
        view7f0a014f.setOnClickListener(null);
        view7f0a014f = null;
        view7f0a0171.setOnClickListener(null);
        view7f0a0171 = null;
        // mMbtnImage and the other click-only views are released only here, because nothing else
        // in this class refers to them.
        view7f0a01b4.setOnClickListener(null);
        view7f0a01b4 = null;
        view7f0a017a.setOnClickListener(null);
        view7f0a017a = null;
        view7f0a0177.setOnClickListener(null);
        view7f0a0177 = null;
        view7f0a0151.setOnClickListener(null);
        view7f0a0151 = null;
        view7f0a017b.setOnClickListener(null);
        view7f0a017b = null;
        view7f0a0178.setOnClickListener(null);
        view7f0a0178 = null;
        view7f0a015b.setOnClickListener(null);
        view7f0a015b = null;
        // After this the binder holds no views and no activity, and a further unbind call throws.
        view7f0a015d.setOnClickListener(null);
        view7f0a015d = null;
    }
}
