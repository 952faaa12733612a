package com.android.productcut;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.dialogs.AddTextDailog;
import com.android.fragment.BGColorBottomDlgFrag;
import com.android.fragment.LayerBottomDlgFrag;
import com.android.models.fontModel.Font;
import com.android.stickerLib.ColorPickWidget;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.displayInfo;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;
import com.android.stickerLib.undo.HistoryType;
import com.android.stickerLib.undo.UndoAction;
import com.android.utils.Global;
import com.android.utils.TooltipClass;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import java.util.ArrayList;

public class EditorActivity extends BaseActivity implements History.OnHistoryListener,
        LayersHolder.OnButtonsListener, textContainer.OnSelectionChangedListener, ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {
    /**
     * Static reference to the running editor. The undo calls in this class pass it in.
     */
    public static EditorActivity editorActivity = null;
    @BindView(R.id.mRvFont)
    public RecyclerView mRvFont;
    public FontAdapter fontAdapter;
    public Balloon mTextballoon;
    public LinearLayout mLLSubFont;
    public String mRatio;
    @BindView(R.id.workingArea)
    public FrameLayout workingArea;
    public boolean ISCHANGE = false;
    public Context mContext;
    public int poster;
    @BindView(R.id.mIVChangeCnvs)
    public ImageView mIVChangeCnvs;
    @BindView(R.id.mIVBgColor)
    public MaterialButton mIVBgColor;
    @BindView(R.id.mIVSLayer)
    public ImageView mIVSLayer;
    @BindView(R.id.mLLTxtOption)
    public LinearLayout mLLTxtOption;
    @BindView(R.id.mHVTxtOption)
    public ShadowLayout mHVTxtOption;
    @BindView(R.id.mLLBgOption)
    public LinearLayout mLLBgOption;
    @BindView(R.id.mHVBgOption)
    public ShadowLayout mHVBgOption;
    @BindView(R.id.mLLImgOption)
    public LinearLayout mLLImgOption;
    @BindView(R.id.mHVimgOption)
    public ShadowLayout mHVimgOption;
    @BindView(R.id.mCVShadow)
    public MaterialCardView mCVShadow;
    @BindView(R.id.mCVSTOption)
    public MaterialCardView mCVSTOption;
    @BindView(R.id.mCVAdjust)
    public MaterialCardView mCVAdjust;
    @BindView(R.id.mCVSize)
    public MaterialCardView mCVSize;
    public String mOption = null;
    public History history = new History(this);
    public boolean ISEDIT = false;
    public boolean ISBGEDIT = false;

    /**
     * Static, so the stored container sizes are shared by every user of the class.
     */
    public static displayInfo helperClass;
    public textContainer textContain;

    @BindView(R.id.mIVLayer)
    public ImageView mIVLayer;
    public Balloon balloon;
    @BindView(R.id.mMCVMain)
    public LinearLayout mMCVMain;
    @BindView(R.id.mCLFilter)
    public CoordinatorLayout mCLFilter;
    @BindView(R.id.Layout)
    public ColorPickWidget layout;
    @BindView(R.id.mLLCanvas)
    public RelativeLayout mLLCanvas;
    @BindView(R.id.mIVWatermark)
    public ImageView mIVWatermark;
    @BindView(R.id.mCLFontStyle)
    public CoordinatorLayout mCLFontStyle;
    @BindView(R.id.mIVImgOptDone)
    public ImageView mIVImgOptDone;
    @BindView(R.id.mRvColor)
    public RecyclerView mRvColor;
    /**
     * -1 means no option item is selected. It is reset to -1 whenever an option panel is rebuilt.
     */
    public int mSelected = -1;
    public BGColorBottomDlgFrag bgColorBottomDlgFrag = new BGColorBottomDlgFrag();
    public boolean ISOPEN = false;
    public boolean IsCopy = false;
    public boolean ISFirstShape = false;
    public boolean ISShape;
    @BindView(R.id.mCVFont)
    public CoordinatorLayout mCVFont;
    /**
     * -1 until a sub-font is clicked. It then holds that sub-font's index in the list last shown.
     */
    public int selectedSubIndex = -1;

    public final class TextBalloonFactory extends Balloon.Factory {
        @Override
        public Balloon create(Context context, LifecycleOwner lifecycle) {
            // The balloon is 55% of the screen width with the arrow centered. Any click on it
            // dismisses it.
            Balloon balloon = new Balloon.Builder(context)
                    .setLayout(R.layout.item_font_add)
                    .setArrowSize(10)
                    .setArrowOrientation(ArrowOrientation.BOTTOM)
                    .setArrowPosition(0.5f)
                    .setWidthRatio(0.55f)
                    .setCornerRadius(12f)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                    .setBalloonAnimation(BalloonAnimation.CIRCULAR)
                    .setFocusable(false)
                    .setDismissWhenClicked(true)
                    .build();
            return balloon;
        }
    }

    @Override
    public void onSelected(ArrayList<Font> subfont) {
        // A new balloon is built on every call with a null lifecycle owner.
        mTextballoon = new TextBalloonFactory().create(mContext, null);
        mTextballoon.showAlignBottom(mRvFont);

        mLLSubFont = mTextballoon.getContentView().findViewById(R.id.mLLSubFont);
        // Clears rows left from an earlier fill.
        mLLSubFont.removeAllViews();
        for (int i = 0; i < subfont.size(); i++) {
            // Inflated with a null root, so the item's root layout params are not applied. Only
            // its TextView is kept.
            View subFontView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_font, null);
            TextView textView = subFontView.findViewById(R.id.item_text);
            MaterialCardView mCVRlShow = subFontView.findViewById(R.id.mRlShow);
            mCVRlShow.setRadius(getResources().getDimension(R.dimen._4dp));
            textView.setText(subfont.get(i).getFontName() + "");
            // getFonts is used as a font file path. Typeface.createFromFile throws if the file
            // cannot be read.
            Typeface typeface = Typeface.createFromFile(subfont.get(i).getFonts());
            textView.setTypeface(typeface);
            // The inflated TextView still belongs to its item layout. It must be detached before
            // it is added to mLLSubFont, or addView throws IllegalStateException because the child
            // already has a parent.
            if (textView.getParent() != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            mLLSubFont.addView(textView);
            // Final copy of the loop index for the click listener. Each row reports its own
            // position in subfont.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSubIndex = finalI;
                    // Forwards the chosen file path through the adapter's listener, the same path
                    // a normal font pick takes.
                    fontAdapter.listener.onFontSelected(subfont.get(finalI).getFonts());
                }
            });
        }
    }

    @Override
    public void onShapeCreate(String id) {
        ISFirstShape = true;
        textContain.addEditFlag(id, false);
        // Recorded in history so the creation can be undone.
        history.addObjectCreation(textContain.getCurrentShape(),
                History.ComponentType.shape);
        // ISCHANGE marks that the design has been changed.
        ISCHANGE = true;
        ISShape = true;
        saveCurrState("mSetBGSticker");
    }

    @Override
    public void onShapeDelete(Bundle undoData, int layerIndex, String parent) {
        // The options are hidden and the layout resized before the deletion is recorded for undo.
        mShowTextOption(-1);
        mGetValue();
        mResizeLayout();
        history.addObjectDeletion(undoData, layerIndex, parent,
                History.ComponentType.shape);
    }

    @Override
    public void onShapeGeometryChanged(Bundle undoData, String changeData) {
        history.addAction(undoData, HistoryType.shape_action, changeData);
    }

    @Override
    public void onShapeRedoCreate(String id) {
        mSetBGBackToo(textContain.getBGStickerReference());
    }

    @Override
    public void onShapeSelectionChanged(boolean previousSelected, int mSelect, boolean bgSelected) {
        ISShape = true;
        // The tooltip is dismissed on the first selection only. Clearing the flag keeps later
        // selections from touching it.
        if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("View")) {
            TooltipClass.dismiss();
            HomeActivity.getInstance().prefmanager.setBoolean("View", false);
        }
        if (bgSelected) {
            textContain.mGetTmpData();
            // The current container size is stored as the previous size before the option panel is
            // shown and the layout is resized.
            helperClass.setmPreHeight(helperClass.getContainerHeight());
            helperClass.setmPreWidth(helperClass.getContainerWidth());

            mOption = "bgClr";
            if (textContain.getBGStickerInfo() != null)
                ISBGEDIT = true;
            mLLBgOption.removeAllViews();
            mSetBgOption();
            mShowTextOption(6);
            // An unmodified shape gets setShapeTouchModify before the layout is resized.
            if (textContain.getCurrentShape() != null && !textContain.getCurrentShape().isModify()) {
                setShapeTouchModify();
            }
            // IsCopy is a one-shot flag. A copy skips a single resize, and the flag is reset here
            // so the next selection resizes again.
            if (!IsCopy) {
                mResizeLayout();
            } else
                IsCopy = false;
            // The modify check is repeated after the resize. A shape that is still modified at
            // this point gets setShapeTouchModify again.
            if (textContain.getCurrentShape() != null && textContain.getCurrentShape().isModify()) {
                setShapeTouchModify();
            }
        } else {
            if (textContain.getCurrentShape() != null) {
                DialogFragment dialogFragment = bgColorBottomDlgFrag;
                // getDialog is null until the fragment has created its dialog. It is dismissed
                // only when a dialog exists.
                if (dialogFragment != null && dialogFragment.getDialog() != null)
                    bgColorBottomDlgFrag.dismiss();
                textContain.getCurrentSelectedType();
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mLLImgOption.removeAllViews();
                mSelected = -1;
                mSetImgOption();
                if (textContain.getCurrentShape() != null && textContain.getCurrentShape().isModify()) {
                    setShapeTouchModify();
                }
                // Only shape, gallery and sticker types pick a panel. Any other type leaves the
                // option panel as it is.
                if (textContain.getCurrentShape().getShapeType() == ShapeComponent.SHAPE_TYPE_SHAPE) {
                    mShowTextOption(3);
                } else if (textContain.getCurrentShape().getShapeType() == ShapeComponent.SHAPE_TYPE_GALLERY) {
                    mShowTextOption(2);
                } else if (textContain.getCurrentShape().getShapeType() == ShapeComponent.SHAPE_TYPE_STICKER) {
                    mShowTextOption(4);
                }
                if (!IsCopy) {
                    mResizeLayout();
                } else
                    IsCopy = false;
            }
        }
    }

    @Override
    public void onTextCreate(String id) {
        ISFirstShape = true;
        textContain.addEditFlag(id, false);
        history.addObjectCreation(textContain.getCurrentText(), History.ComponentType.text);
        ISShape = false;
        saveCurrState("mTextCreate");
    }

    @Override
    public void onTextDelete(Bundle undoData, int index, String parent) {
        mShowTextOption(-1);
        mGetValue();
        mResizeLayout();
        history.addObjectDeletion(undoData, index, parent, History.ComponentType.text);
    }

    @Override
    public void onTextGeometryChanged(Bundle undoData, String parent) {
        // The text is marked edited before its geometry change is recorded.
        textContain.getCurrentText().setISEDIT(true);
        history.addAction(undoData, HistoryType.text_action, parent);
    }

    @Override
    public void onTextSelectionChanged(boolean mSelect) {
        ISShape = false;
        if (mSelect) {
            mSelected = -1;
            mLLTxtOption.removeAllViews();
            mSetTxtOption();
            textContain.mGetTmpData();
            helperClass.setmPreHeight(helperClass.getContainerHeight());
            helperClass.setmPreWidth(helperClass.getContainerWidth());
            mShowTextOption(1);
            if (!IsCopy) {
                mResizeLayout();
            } else
                IsCopy = false;
            if (textContain.getCurrentText() != null && textContain.getCurrentText().isModify()) {
                setTextTouchModify();
            }
        }
        // Runs on both selection and deselection.
        doneEditing();
    }

    @Override
    public void onTextDoubleTap() {
    }

    // Cases that return skip the final resize; the "done" cases break to it.
    @OnClick({R.id.mMbtnImage, R.id.mIVSticker, R.id.mIVText, R.id.mIVSave
            , R.id.mIVChangeCnvs, R.id.mIVBgColor
            , R.id.mIVBgOptDone, R.id.mIVBack, R.id.mIVLayer, R.id.mIVImgOptDone, R.id.mIVSLayer
            , R.id.mIVWatermark, R.id.mIVStyleDone, R.id.mIVTxtOptDone, R.id.mIVDone, R.id.mIVFontDone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIVBack:
                onBackPressed();
                return;
            case R.id.mMbtnImage:
                ISEDIT = false;
                showAd("selectimage");
                return;
            case R.id.mIVSticker:
                showAd("sticker");
                return;
            case R.id.mIVText:
                mSetAnlystics("TextEdit");
                AddTextDailog mAddTextDailog = new AddTextDailog(null);
                mAddTextDailog.show(getSupportFragmentManager(), mAddTextDailog.getTag());
                return;
            case R.id.mIVBgColor:
                if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("IVBgColor")) {
                    TooltipClass.dismiss();
                    HomeActivity.getInstance().prefmanager.setBoolean("IVBgColor", false);
                }
                mOption = "bgClr";
                if (textContain.getBGStickerInfo() != null)
                    ISBGEDIT = true;

                // An existing background shape is selected rather than opening the color dialog.
                if (textContain.getBGShape() != null) {
                    textContain.selectShapeId(textContain.getBGShape().assigned_id_shape);
                } else {
                    mOpenBgBottomDlg();
                    mShowTextOption(-1);
                    // Set again after mShowTextOption(-1), so mOption holds "bgClr" whatever that
                    // call does with it.
                    mOption = "bgClr";
                }
                return;
            case R.id.mIVChangeCnvs:
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                // Hides every option panel and shows only the canvas options. This case returns,
                // so no resize follows.
                mMCVMain.setVisibility(View.GONE);
                mHVimgOption.setVisibility(View.GONE);
                mHVBgOption.setVisibility(View.GONE);
                mCVSTOption.setVisibility(View.GONE);
                mCVShadow.setVisibility(View.GONE);
                mCVAdjust.setVisibility(View.GONE);
                mCVSize.setVisibility(View.GONE);
                mCLFontStyle.setVisibility(View.GONE);
                mRvColor.setVisibility(View.GONE);
                mHVTxtOption.setVisibility(View.GONE);
                mCLFilter.setVisibility(View.GONE);
                mCVFont.setVisibility(View.GONE);
                mLLCanvas.setVisibility(View.VISIBLE);
                return;
            case R.id.mIVSave:
                // Saving needs at least one layer on the container. Otherwise only a toast is
                // shown.
                if (textContain.getChildCount() > 0) {
                    mShowTextOption(-1);
                    prefmanager.setInt("POSTER", poster);
                    // Clears the selection before the sticker data is gathered.
                    textContain.clickedNothing();
                    getAllStickerData();
                } else
                    Global.showToast(mContext, "Add Layers Firstly..!");
                return;
            case R.id.mIVStyleDone:
                mOption = null;
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mDismissLayout(mCLFontStyle);
                mResizeLayout();
                saveCurrState("mIVStyleDone");
                return;
            case R.id.mIVDone:
                mOption = null;
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mCLFilter.setVisibility(View.GONE);
                mCVSTOption.setVisibility(View.VISIBLE);
                mShowUpOptionLayout(mHVimgOption, "image");
                break;
            case R.id.mIVTxtOptDone:
                mOption = null;
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mLLImgOption.removeAllViews();
                mSelected = -1;
                mSetTxtOption();
                mDismissOptionLayout(mHVTxtOption);
                break;
            case R.id.mIVImgOptDone:
                textContain.clickedNothing();
                mOption = null;
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mLLImgOption.removeAllViews();
                mSelected = -1;
                mSetImgOption();
                mDismissOptionLayout(mHVimgOption);
                break;
            case R.id.mIVBgOptDone:
                textContain.clickedNothing();
                mOption = null;
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mLLBgOption.removeAllViews();
                mSelected = -1;
                mDismissOptionLayout(mHVBgOption);
                break;
            case R.id.mIVLayer:
                mShowTextOption(-1);
                textContain.clickedNothing();
                mGetValue();
                mResizeLayout();
                if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("IVLayer")) {
                    TooltipClass.dismiss();
                    HomeActivity.getInstance().prefmanager.setBoolean("IVLayer", false);
                }
                LayerBottomDlgFrag layerBottomDlgFrag = new LayerBottomDlgFrag();
                layerBottomDlgFrag.show(getSupportFragmentManager(), layerBottomDlgFrag.getTag());
                return;
            case R.id.mIVSLayer:
                // balloon is null until the layer options are first opened, so a null counts as
                // "not showing".
                if (balloon == null || !balloon.isShowing()) {
                    // ISOPEN follows whether the layer balloon is meant to be open.
                    ISOPEN = true;
                    mOpenLayerOption();
                } else {
                    ISOPEN = false;
                    balloon.dismiss();
                }
                return;
            case R.id.mIVWatermark:
                mRemoveWatermark(view);
                return;
            case R.id.mIVFontDone:
                mOption = null;
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mCVFont.setVisibility(View.GONE);
                mShowTextOption(1);
                break;
            default:
                return;
        }
        mResizeLayout();
    }

    public void optionExpandAction() {
        if (mMCVMain.getVisibility() == View.GONE) {
            mGetValue();
            mShowTextOption(-1);
            // Registered only while the main menu is hidden. The listener removes itself first, so
            // it runs once, on the next layout pass, and reads the working area's size after that
            // pass.
            final ViewTreeObserver vto = workingArea.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    vto.removeOnGlobalLayoutListener(this);
                    helperClass.setmWidth(workingArea.getWidth());
                    helperClass.setmHeight(workingArea.getHeight());
                    textContain.mResize(mRatio);
                }
            });
        }
    }

    public void optionExpandCancelAction() {
        if (mMCVMain.getVisibility() == View.GONE) {
            mGetValue();
            mShowTextOption(-1);
            final ViewTreeObserver vto = workingArea.getViewTreeObserver();
            // Same one-shot resize as optionExpandAction. Here the undo runs after the resize, so
            // it is applied at the new container size.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    vto.removeOnGlobalLayoutListener(this);
                    helperClass.setmWidth(workingArea.getWidth());
                    helperClass.setmHeight(workingArea.getHeight());
                    textContain.mResize(mRatio);
                    UndoAction.undo(editorActivity);
                }
            });
        } else {
            // With the main menu visible no relayout is waited for, and the undo runs at once.
            UndoAction.undo(editorActivity);
        }
    }
}
