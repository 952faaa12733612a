package com.android.productcut;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.dialogs.AddTextDailog;
import com.android.fragment.ColorBottomDlgFrag;
import com.android.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.android.stickerLib.displayInfo;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.textSelector;
import com.android.stickerLib.undo.History;
import com.android.utils.Global;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;

/**
 * Editor screen that shows one option panel at a time over the canvas and relays history, layer,
 * selection, thumbnail and font events through the interfaces it implements.
 */
public class EditorActivity extends BaseActivity implements History.OnHistoryListener, LayersHolder.OnButtonsListener,
        textContainer.OnSelectionChangedListener, ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {

    /**
     * Static, so it is shared by every instance; the Done and Close handlers copy its current
     * container size into its "previous" size.
     */
    public static displayInfo helperClass;
    public String mRatio;
    public String mTmpRatio;
    /**
     * Upper bound of the size slider when the size panel opens; the lower bound is fixed at 10.
     */
    public static int maxTextSizePx;
    /**
     * Every option case resets this to false, so opening a panel records nothing by itself; the
     * Done handlers save a history state only while it is true.
     */
    public boolean ISCHANGE = false;
    /**
     * Tag of the open panel; the Done and Close handlers set it back to null.
     */
    public String mOption = null;
    /**
     * Text size read when the size panel opens, before the slider is moved. It keeps the float
     * value that the int slider drops.
     */
    public float mTmpSize = 20.0F;


    @BindView
    public MaterialCardView mCVAdjust;
    @BindView
    public RecyclerView mRvColor;
    @BindView
    public ShadowLayout mHVTxtOption;
    @BindView
    public LinearLayout mLL2Shdow;
    @BindView
    public DiscreteSeekBar mSBFirst;
    @BindView
    public DiscreteSeekBar mSBSecond;

    @BindView
    public RecyclerView mRvTextColor;
    @BindView
    public DiscreteSeekBar mSB4Shadow;
    @BindView
    public TextView mTxtTitle;
    @BindView
    public TextView mTxt4Title;
    @BindView
    public TextView mTxtFirstTitle;
    @BindView
    public TextView mTxtSecTitle;
    @BindView
    public TextView mTxt3Title;
    @BindView
    public DiscreteSeekBar mSB3Shadow;
    @BindView
    public TextView mTxtSizeTitle;
    @BindView
    public DiscreteSeekBar mSBSize;
    @BindView
    public ShadowLayout mHVBgOption;
    @BindView
    public MaterialCardView mCVShadow;
    @BindView
    public MaterialCardView mCVSize;
    @BindView
    public RelativeLayout mLLCanvas;
    @BindView
    public LinearLayout mMCVMain;
    @BindView
    public ShadowLayout mHVimgOption;
    @BindView
    public MaterialCardView mCVSTOption;
    @BindView
    public CoordinatorLayout mCVFont;
    @BindView
    public MaterialButton mMbtnBold;
    @BindView
    public TextView mTxtBold;
    @BindView
    public MaterialButton mMbtnItalic;
    @BindView
    public TextView mTxtItalic;
    @BindView
    public MaterialButton mMbtnUnderline;
    @BindView
    public TextView mTxtUnderline;
    @BindView
    public CoordinatorLayout mCLFilter;
    @BindView
    public CoordinatorLayout mCLFontStyle;

    public textContainer textContain;
    public String type = "none";
    public textSelector textselector;

    /**
     * Opens the text tool chosen by mintOption (0 to 11). Any other value matches no case and
     * changes nothing.
     */
    public void mOnTextOptionClick(View view, int mintOption) {
        switch (mintOption) {
            case 0://TEXT
                ISCHANGE = false;
                // Hides the colour list before the add-text dialog opens.
                if (this.mRvColor.getVisibility() == View.VISIBLE) {
                    this.mRvColor.setVisibility(View.GONE);
                }
                AddTextDailog addTextDailog = new AddTextDailog(textContain);
                addTextDailog.show(getSupportFragmentManager(), addTextDailog.getTag());
                break;
            case 1://FONT
                setTextModify();
                ISCHANGE = false;
                mShowUpLayout(mCVFont, "text");
                type = "text";
                mMCVMain.setVisibility(View.GONE);
                mHVimgOption.setVisibility(View.GONE);
                mCVSTOption.setVisibility(View.GONE);
                mHVTxtOption.setVisibility(View.GONE);
                mRvColor.setVisibility(View.GONE);

                // The font list in Global is fetched only when it is null or empty; otherwise the
                // list already held is reused. The layout is resized in both cases.
                if (Global.mSubFontList != null && Global.mSubFontList.size() > 0) {
                    mSetFontAdpater();
                    mResizeLayout();
                } else {
                    mGetFontData();
                    mResizeLayout();
                }
                break;
            case 2://COLOR
                ISCHANGE = false;
                ColorBottomDlgFrag colorFrag = new ColorBottomDlgFrag();
                mOption = "textclr";
                colorFrag.show(getSupportFragmentManager(), colorFrag.getTag());
                break;
            case 3://STYLE
                ISCHANGE = false;

                mOption = "style";
                mShowUpLayout(mCLFontStyle, "text");
                if (getSelectedText().getBold()) {
                    mMbtnBold.setBackgroundTintList(this.getResources().getColorStateList(R.color.styleselect));
                    mMbtnBold.setStrokeColor(this.getResources().getColorStateList(R.color.colorPrimary));
                    mTxtBold.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    mMbtnBold.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
                    mMbtnBold.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
                    mTxtBold.setTextColor(getResources().getColor(R.color.styleClr));

                }
                if (getSelectedText().getItalic()) {
                    mMbtnItalic.setBackgroundTintList(this.getResources().getColorStateList(R.color.styleselect));
                    mMbtnItalic.setStrokeColor(this.getResources().getColorStateList(R.color.colorPrimary));
                    mTxtItalic.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    mMbtnItalic.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
                    mMbtnItalic.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
                    mTxtItalic.setTextColor(getResources().getColor(R.color.styleClr));

                }
                if (getSelectedText().getUnderline()) {
                    mMbtnUnderline.setBackgroundTintList(this.getResources().getColorStateList(R.color.styleselect));
                    mMbtnUnderline.setStrokeColor(this.getResources().getColorStateList(R.color.colorPrimary));
                    mTxtUnderline.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    mMbtnUnderline.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
                    mMbtnUnderline.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
                    mTxtUnderline.setTextColor(getResources().getColor(R.color.styleClr));
                }
                // A new selector is built each time the style panel opens and is loaded with the
                // selected text's string.
                textselector = new textSelector(view.getContext());
                textselector.setShowBackground(true);
                textselector.updateText(getSelectedText().returnText());
                getSelectedText().setJustify(true);
                mResizeLayout();
                break;
            case 4://REFLECTION
                ISCHANGE = false;
                mOption = "reflection";
                mShowUpLayout(mCVShadow, "text");
                mLL2Shdow.setVisibility(View.GONE);
                mRvTextColor.setVisibility(View.GONE);
                mTxtTitle.setText(getResources().getString(R.string.reflection));
                mTxtFirstTitle.setText((("") + getResources().getString(R.string.opacity)));
                mTxtSecTitle.setText((("") + getResources().getString(R.string.gap)));
                // mSBFirst and mSBSecond are shared by the reflection, shadow, border and 3D
                // panels. Each case sets their ranges before calling setProgress, so the stored
                // value is placed against this panel's range and not the one a previous panel
                // left. Here opacity runs from 10 to 255 and gap from -60 to 60.
                mSBFirst.setMin(10);
                mSBFirst.setMax(255);
                mSBSecond.setMin(-60);
                mSBSecond.setMax(60);
                mSBSecond.setProgress(getSelectedText().getReflection());
                mSBFirst.setProgress(getSelectedText().getReflectionOpacity());
                // Writes the slider values back, so opening this panel also switches reflection
                // on.
                getSelectedText().setReflection(true, mSBSecond.getProgress());
                getSelectedText().setReflectionOpacity(true, mSBFirst.getProgress());
                mResizeLayout();
                break;
            case 5://SIZE
                setTextModify();
                ISCHANGE = false;
                mOption = "size";

                mShowUpLayout(mCVSize, "text");
                mTxtSizeTitle.setText((("") + getResources().getString(R.string.size)));
                // mSBSize is also used by the curve (-100..100), blur (0..30) and opacity (0..100)
                // panels, so its range is set again every time one of them opens.
                mSBSize.setMax(maxTextSizePx);
                mSBSize.setMin(10);
                mTmpSize = getSelectedText().getTextSize();
                // The slider holds ints, so a size of 20.7 shows as 20. The exact value is kept in
                // mTmpSize.
                mSBSize.setProgress((int) getSelectedText().getTextSize());
                mResizeLayout();
                break;
            case 6://SHADOW
                setTextModify();
                ISCHANGE = false;
                mOption = "shadow";
                mShowUpLayout(mCVShadow, "text");
                mLL2Shdow.setVisibility(View.VISIBLE);
                mTxt4Title.setVisibility(View.VISIBLE);
                mSB4Shadow.setVisibility(View.VISIBLE);
                mRvTextColor.setVisibility(View.VISIBLE);
                mRvTextColor.setBackground(null);
                mTxtTitle.setText(getResources().getString(R.string.shadow));
                mTxtFirstTitle.setText((("") + getResources().getString(R.string.opacity)));
                mTxtSecTitle.setText((("") + getResources().getString(R.string.blur)));
                mTxt3Title.setText((("") + getResources().getString(R.string.shX)));
                mTxt4Title.setText((("") + getResources().getString(R.string.shY)));

                // The opacity slider runs from 0 to 100, so it is filled from
                // alphaPercentFromColor applied to the shadow colour and not from the colour
                // itself.
                int mIntOpacity = alphaPercentFromColor(getSelectedText().getOuterShadowColor());
                mSBFirst.setMax(100);
                mSBFirst.setMin(0);
                mSBSecond.setMax(50);
                mSBSecond.setMin(0);
                // The X and Y shadow offsets each range from -210 to 210.
                mSB3Shadow.setMax(210);
                mSB3Shadow.setMin(-210);
                mSB4Shadow.setMax(210);
                mSB4Shadow.setMin(-210);

                mSBFirst.setProgress(mIntOpacity);
                mSBSecond.setProgress((int) getSelectedText().getOuter_shadow_radius());
                mSB3Shadow.setProgress(getSelectedText().getOuter_shadow_dx());
                mSB4Shadow.setProgress(getSelectedText().getOuter_shadow_dy());

                mResizeLayout();
                break;
            case 7://CURVE
                setTextModify();
                ISCHANGE = false;
                mOption = "curv";
                mShowUpLayout(mCVSize, "text");
                mSBSize.setMin(-100);
                mSBSize.setMax(100);
                mTxtSizeTitle.setText((("") + getResources().getString(R.string.curv)));
                mSBSize.setProgress(getSelectedText().getCurve());
                // Writes the slider value back at once, so the text takes the value as the slider
                // holds it.
                getSelectedText().setCurve(mSBSize.getProgress());
                mResizeLayout();
                break;
            case 8://BORDER
                setTextModify();
                ISCHANGE = false;
                mOption = "stroke";
                mShowUpLayout(mCVShadow, "text");
                mRvTextColor.setVisibility(View.VISIBLE);
                mRvTextColor.setBackground(null);
                mLL2Shdow.setVisibility(View.GONE);
                mTxtTitle.setText((("") + getResources().getString(R.string.border)));
                mTxtFirstTitle.setText((("") + getResources().getString(R.string.opacity)));
                mTxtSecTitle.setText((("") + getResources().getString(R.string.size)));
                mSBFirst.setMax(100);
                mSBFirst.setMin(0);
                mSBSecond.setMax(50);
                mSBSecond.setMin(0);
                int mIntOpacity1 = alphaPercentFromColor(getSelectedText().getStrokeColor());
                mSBFirst.setProgress(mIntOpacity1);
                mSBSecond.setProgress(getSelectedText().getStrokeRadius());
                // Switches the border on when the panel opens, using the current border colour and
                // the slider's size.
                getSelectedText().setStroke(true, mSBSecond.getProgress(), 1, getSelectedText().getStrokeColor(), null);
                mResizeLayout();
                break;
            case 9://BLUR
                setTextModify();
                ISCHANGE = false;
                mOption = "blur";
                mShowUpLayout(mCVSize, "text");
                mSBSize.setMin(0);
                mSBSize.setMax(30);
                mTxtSizeTitle.setText((("") + getResources().getString(R.string.blur)));
                mSBSize.setProgress((int) getSelectedText().getBlur());
                mResizeLayout();
                break;
            case 10://opacity
                setTextModify();
                ISCHANGE = false;
                mOption = "opacity";
                mShowUpLayout(mCVSize, "text");
                mSBSize.setMin(0);
                mSBSize.setMax(100);
                mTxtSizeTitle.setText((("") + getResources().getString(R.string.opacity)));
                mSBSize.setProgress(getSelectedText().getTextOpacity());
                mResizeLayout();
                break;

            case 11://3D SHADOW

                setTextModify();
                ISCHANGE = false;
                mOption = "3dshd";
                mShowUpLayout(mCVShadow, "text");
                mLL2Shdow.setVisibility(View.VISIBLE);
                // The 3D shadow uses only three sliders (opacity, blur and expand), so the fourth
                // slider and its title are hidden.
                mSB4Shadow.setVisibility(View.GONE);
                mTxt4Title.setVisibility(View.GONE);
                mRvTextColor.setVisibility(View.VISIBLE);
                mRvTextColor.setBackground(null);
                mTxtTitle.setText(getResources().getString(R.string.shadow3d));
                mTxtFirstTitle.setText((("") + getResources().getString(R.string.opacity)));
                mTxtSecTitle.setText((("") + getResources().getString(R.string.blur)));
                mTxt3Title.setText((("") + getResources().getString(R.string.expand)));

                mSBFirst.setMax(100);
                mSBFirst.setMin(0);
                mSBSecond.setMax(25);
                mSBSecond.setMin(0);
                mSB3Shadow.setMax(40);
                mSB3Shadow.setMin(0);

                // Enabled before the values are read back into the sliders.
                getSelectedText().setShadow_3d_enabled(true);
                mSBFirst.setProgress(getSelectedText().getShadow_3d_transparency());
                mSBSecond.setProgress(getSelectedText().getShadow_3d_radius());
                mSB3Shadow.setProgress(getSelectedText().getShadow_3d_expand());

                mResizeLayout();
                break;
        }
    }

    /**
     * Done and Close both call mGetTmpData and store the container size as the previous size. Only
     * Done dismisses the panel and, when ISCHANGE is set, saves a history state.
     */
    public void mSelectAdjust(View view) {
        switch (view.getId()) {
            case R.id.mIVCvadjustDone:
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());

                mDismissLayout(mCVAdjust);
                mResizeLayout();
                mOption = null;
                if (ISCHANGE)
                    saveCurrState("mIVCvadjustDone");
                break;
            case R.id.mIVCvadjustClose:
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mCloseAdjustLayout();
                mResizeLayout();
                mOption = null;
                break;
        }
    }

    /**
     * The Done branch follows the same steps as the adjust panel's Done.
     */
    public void mSelectSize(View view) {
        switch (view.getId()) {
            case R.id.mIVSizeDone:
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());

                mDismissLayout(mCVSize);
                mResizeLayout();
                mOption = null;
                if (ISCHANGE)
                    saveCurrState("mIVSizeDone");
                break;
            // Unlike the other Close branches, this one calls neither mGetTmpData nor the
            // previous-size setters.
            case R.id.mIVSizeClose:
                mCloseSizeLayout();
                mResizeLayout();
                mOption = null;
                break;
        }
    }

    /**
     * Handles the shared panel used by the reflection, shadow, border and 3D options.
     */
    public void mSelectShadow(View view) {
        switch (view.getId()) {
            case R.id.mIVCvshadowDone:
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mDismissLayout(mCVShadow);
                mResizeLayout();
                if (ISCHANGE)
                    saveCurrState("mIVCvadjustDone");
                break;
            case R.id.mIVCvshadowClose:
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mCloseLayout();
                mResizeLayout();
                break;
            // Unknown ids return early, so mOption stays set; only Done and Close reach the reset
            // below.
            default:
                return;
        }
        mOption = null;
    }

    /**
     * Preset buttons pass a ratio as "width:height" in pixels: story 1080:1920, post 1080:1080,
     * poster 1080:1350, banner 1920:1080. mRatio changes only on Done, and Close reapplies it.
     */
    public void mSelectCanvas(View view) {
        switch (view.getId()) {
            case R.id.mTxtStory:
                mSetcanvasColor(2);
                setRatio("1080:1920", true);
                break;
            case R.id.mTxtPost:
                mSetcanvasColor(1);
                setRatio("1080:1080", true);
                break;
            case R.id.mTxtPoster:
                mSetcanvasColor(3);
                setRatio("1080:1350", true);
                break;
            case R.id.mTxtBanner:
                mSetcanvasColor(4);
                setRatio("1920:1080", true);
                break;
            case R.id.mIVCvsDone:
                // Commits the ratio held in mTmpRatio as the current ratio.
                mRatio = mTmpRatio;
                mMCVMain.setVisibility(View.VISIBLE);
                mLLCanvas.setVisibility(View.GONE);
                mHVimgOption.setVisibility(View.GONE);
                mHVBgOption.setVisibility(View.GONE);
                mCVSTOption.setVisibility(View.GONE);
                mCVShadow.setVisibility(View.GONE);
                mCVAdjust.setVisibility(View.GONE);
                mCVSize.setVisibility(View.GONE);
                mCLFontStyle.setVisibility(View.GONE);
                mRvColor.setVisibility(View.GONE);
                mHVTxtOption.setVisibility(View.GONE);
                mCVFont.setVisibility(View.GONE);
                mCLFilter.setVisibility(View.GONE);
                mResizeLayout();
                break;
            case R.id.mIVCvsClose:
                // Reapplies the ratio saved by the last Done, which discards any preset chosen
                // since then.
                setRatio(mRatio, true);
                mMCVMain.setVisibility(View.VISIBLE);
                mLLCanvas.setVisibility(View.GONE);
                mHVimgOption.setVisibility(View.GONE);
                mHVBgOption.setVisibility(View.GONE);
                mCVSTOption.setVisibility(View.GONE);
                mCVShadow.setVisibility(View.GONE);
                mCVAdjust.setVisibility(View.GONE);
                mCVSize.setVisibility(View.GONE);
                mCLFontStyle.setVisibility(View.GONE);
                mRvColor.setVisibility(View.GONE);
                mHVTxtOption.setVisibility(View.GONE);
                mCVFont.setVisibility(View.GONE);
                mCLFilter.setVisibility(View.GONE);
                break;

            // Opens the dialog for a custom ratio.
            case R.id.mTxtCustom:
                showNewFolderDialog();
                break;
        }
    }
}
