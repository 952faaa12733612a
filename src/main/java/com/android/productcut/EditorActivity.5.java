package com.android.productcut;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.basehelper.PrefManager;
import com.android.fragment.PosterFragment;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.textSelector;
import com.android.stickerLib.undo.History;
import com.android.utils.Global;
import com.android.utils.TooltipClass;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;

import h.a.a.a.a.f_2;

import java.io.File;

public class EditorActivity extends BaseActivity implements History.OnHistoryListener, LayersHolder.OnButtonsListener,
        textContainer.OnSelectionChangedListener, ThumbnailsAdapter.ThumbnailsAdapterListener,
        FontAdapter.FontsAdapterListener {

public static EditorActivity editorActivity;
public File fileBGPath;
@BindView
public CoordinatorLayout mCLFilter;
@BindView
public CoordinatorLayout mCLFontStyle;
@BindView
public MaterialCardView mCVAdjust;
@BindView
public CoordinatorLayout mCVFont;
@BindView
public MaterialCardView mCVSTOption;
@BindView
public MaterialCardView mCVShadow;
@BindView
public MaterialCardView mCVSize;
public Context mContext;
public File mFileBg;
@BindView
public ShadowLayout mHVBgOption;
@BindView
public ShadowLayout mHVTxtOption;
@BindView
public ShadowLayout mHVimgOption;
@BindView
public MaterialButton mIVBgColor;
@BindView
public ImageView mIVLayer;
@BindView
public RelativeLayout mLLCanvas;
@BindView
public LinearLayout mMCVMain;
@BindView
public MaterialButton mMbtnBold;
@BindView
public MaterialButton mMbtnCenter;
@BindView
public MaterialButton mMbtnItalic;
@BindView
public MaterialButton mMbtnLeft;
@BindView
public MaterialButton mMbtnRight;
@BindView
public MaterialButton mMbtnUnderline;
public PrefManager mPrefrenceManager;
@BindView
public RelativeLayout mRLChangeCnvs;
public String mRatio;
@BindView
public RecyclerView mRvColor;
@BindView
public RecyclerView mRvTextColor;
@BindView
public TextView mTBanner;
@BindView
public TextView mTCustom;
@BindView
public TextView mTPost;
@BindView
public TextView mTPoster;
@BindView
public TextView mTStory;
@BindView
public TextView mTxtBanner;
@BindView
public TextView mTxtBold;
@BindView
public TextView mTxtCenter;
@BindView
public TextView mTxtCustom;
@BindView
public TextView mTxtItalic;
@BindView
public TextView mTxtLeft;
@BindView
public TextView mTxtPost;
@BindView
public TextView mTxtPoster;
@BindView
public TextView mTxtRight;
@BindView
public TextView mTxtStory;
@BindView
public TextView mTxtUnderline;
public textContainer textContain;
public textSelector textselector;
public int count = 0;
/**
 * Holds the open panel. Values set in this class are "none", "shape", "stick", "text", "image",
 * "bgClr", "main", "bgimage", or whatever mShowUpLayout is passed.
 */
public String type = "none";
public String mEditPosterID = null;
public boolean ISDONE = false;
public int mTxtcount = 0;
public int total = 0;
public int mPosterW = 0;
public boolean ISTEMPLATE = false;

/**
 * Builds the canvas once sticker and text data are both ready. If count has not reached total yet,
 * it only sets ISDONE, and msetData calls this method again later. Shapes are recreated before
 * texts, so texts are added on top of the shapes.
 */
private void msetTextData() {
    if(total == count) {
        ISDONE = false;
        for (int i=0;i<Global.mStickerData.size();i++) {
            textContain.mRecreateShape(Global.mStickerData.get(i), "NOTADD", true);
        }
        sortTextData(Global.mTextData);

        if(Global.mTextData != null && Global.mTextData.size() > 0){
            for (int i = 0; i < Global.mTextData.size(); i++) {
                textContain.mCreateObject(Global.mTextData.get(i), "NOTADD", true);
            }
        }
        Global.dismissProgress();
        mShowTooltip(1);
    }else{
        ISDONE = true;
    }

}

/**
 * Sorts the sticker list in place before any shape is recreated. Shapes are created here only when
 * there is no text info; otherwise msetTextData recreates them together with the texts.
 */
private void msetData() {
    sort(Global.mStickerData);
    if(Global.mSubCatData.getTextStickInfo() == null){
        for (int i=0;i<Global.mStickerData.size();i++) {
            textContain.mRecreateShape(Global.mStickerData.get(i), "NOTADD", true);
        }
        mShowTooltip(1);
        Global.dismissProgress();
    }
    // ISDONE is true only when msetTextData ran earlier and found count short of total, so this
    // call finishes the text pass it skipped.
    if(ISDONE) {
        msetTextData();
    }
}

private void msetEditPosterData() {
    System.gc();
    // Runs on THREAD_POOL_EXECUTOR rather than the default serial executor, so it is not queued
    // behind other AsyncTasks.
    new EditorActivity.SetEditData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
}

private void msetLockUnlock() {
    textContain.lockUnlock();
}

/**
 * Resets all five ratio labels to unselected, then highlights the one for pos 1 to 5. Any other
 * pos leaves all of them unselected.
 */
private void mSetcanvasColor(int pos) {
    int unslct = getResources().getColor(R.color.colorOnBackground);
    int unslctCanvas = getResources().getColor(R.color.color2);
    int slct = getResources().getColor(R.color.colorPrimary);
    mTxtPost.setTextColor(unslct);
    mTxtStory.setTextColor(unslct);
    mTxtPoster.setTextColor(unslct);
    mTxtBanner.setTextColor(unslct);
    mTxtCustom.setTextColor(unslct);
    mTPost.setTextColor(unslctCanvas);
    mTStory.setTextColor(unslctCanvas);
    mTPoster.setTextColor(unslctCanvas);
    mTBanner.setTextColor(unslctCanvas);
    mTCustom.setTextColor(unslctCanvas);

    if (pos == 1) {
        mTxtPost.setTextColor(slct);
        mTPost.setTextColor(slct);
    } else if (pos == 2) {
        mTxtStory.setTextColor(slct);
        mTStory.setTextColor(slct);
    } else if (pos == 3) {
        mTxtPoster.setTextColor(slct);
        mTPoster.setTextColor(slct);
    } else if (pos == 4) {
        mTxtBanner.setTextColor(slct);
        mTBanner.setTextColor(slct);
    } else if (pos == 5) {
        mTxtCustom.setTextColor(slct);
        mTCustom.setTextColor(slct);
    }
}

/**
 * Three paths. With no stickers, it opens a blank canvas using the ratio from PosterFragment. With
 * mEditPosterID set, it reopens a saved poster and its local background path. Otherwise it treats
 * the data as a template and fetches its background from the space base.
 */
private void msetPosterData() {
    if(Global.mSubCatData.getStickerInfo().size() == 0 ){
        mShowTooltip(2);
        mRatio = PosterFragment.getInstance().mPosWH;
        setRatio(mRatio,false);
        mSetFirstBGColor(-1);
        Global.dismissProgress();
    }else{
        if(mEditPosterID != null) {
            mRatio = Global.mSubCatData.getRatio();
            setRatio(mRatio,false);
            if (Global.mSubCatData.getBackImage() != null && !Global.mSubCatData.getBackImage().equalsIgnoreCase("")) {
                fileBGPath = new File(Global.mSubCatData.getBackImage());
            }
            if (Global.mSubCatData.getStickerInfo() != null || Global.mSubCatData.getTextStickInfo() != null) {
                msetEditPosterData();
            }
        } else {
            ISTEMPLATE = true;
            mRLChangeCnvs.setVisibility(View.GONE);
            // mPosterW takes the value after the separator, so "1080X1920" gives 1920. ":" is
            // checked before "X", and a lowercase "x" matches neither, which leaves mPosterW at 0.
            // A non-numeric part makes Integer.valueOf throw NumberFormatException.
            if(PosterFragment.getInstance().mPosWH != null) {
                if (PosterFragment.getInstance().mPosWH.contains(":")) {
                    mPosterW = Integer.valueOf(PosterFragment.getInstance().mPosWH.split(":")[1]);
                } else if (PosterFragment.getInstance().mPosWH.contains("X")) {
                    mPosterW = Integer.valueOf(PosterFragment.getInstance().mPosWH.split("X")[1]);
                }
            }
            mRatio = Global.mSubCatData.getRatio();
            setRatio(mRatio,false);

            // Download the template background into mFileBg as BG.jpg
            if (Global.mSubCatData.getBackImage() != null && !Global.mSubCatData.getBackImage().equalsIgnoreCase("")) {
                // Creates the target folder before the request is built, so the download has a
                // directory to write BG.jpg into.
                mFileBg.mkdirs();
                fileBGPath = new File(mFileBg, "BG.jpg");
                // The download URL is the stored space base followed by the template's relative
                // background path.
                String mSpaceBase = mPrefrenceManager.getSpaceBase()+Global.mSubCatData.getBackImage();
                String mFolderPath = mFileBg.getAbsolutePath();
                g.d.n.d_2 request = new g.d.n.d_2(mSpaceBase, mFolderPath, "BG.jpg");
                g.d.n.a mDownloadRequest = new g.d.n.a(request);
                mDownloadRequest.m = new g.d.e_2() {
                    @Override
                    public void onStartOrResume() {
                    }
                };
                mDownloadRequest.n = new g.d.c() {
                    @Override
                    public void onPause() {
                    }
                };
                Object mCancelListener = new Object() {
                    @SuppressWarnings("unused")
                    public void onCancel() {
                    }
                };
                mDownloadRequest.k = new g.d.d_2() {
                    @Override
                    public void onProgress(g.d.g_2 progress) {
                    }
                };
                mDownloadRequest.d(new g.d.b() {
                            @Override
                            public void onDownloadComplete() {

                            }

                            @Override
                            public void onError(g.d.a error) {
                            }
                        });
            }

            if (Global.mSubCatData.getStickerInfo() != null || Global.mSubCatData.getTextStickInfo() != null) {
                // Resets the counters and ISDONE, so the total == count check in msetTextData
                // starts fresh for this template. total is the number of sticker entries.
                total = Global.mSubCatData.getStickerInfo().size();
                count=0;
                mTxtcount=0;
                ISDONE = false;
                new EditorActivity.PosterSet().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }
}

/**
 * Posting defers the tooltip until the view has been laid out, so it can anchor to the view's real
 * position. It is shown only while the "View" preference flag is true.
 */
private void mShowTooltip(View view) {
    view.post(new Runnable() {
        @Override
        public void run() {
            if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("View")) {
                TooltipClass.mGetTooltip(mContext, view, "Tap Image to open edit options", f_2.c.TOP);
            }
        }
    });
}

/**
 * Tag 1 anchors to the layer button and tag 2 to the background color button. Other tags show
 * nothing. Each tooltip appears only while its own preference flag is true.
 */
private void mShowTooltip(int tag) {
    if (tag == 1) {
        mIVLayer.post(new Runnable() {
            @Override
            public void run() {
                if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("IVLayer")) {
                    TooltipClass.mGetTooltip(mContext, mIVLayer, "Tap to manage template layers", f_2.c.BOTTOM);
                }
            }
        });
    }else if (tag == 2) {
        mIVBgColor.post(new Runnable() {
            @Override
            public void run() {
                if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("IVBgColor")) {
                    TooltipClass.mGetTooltip(mContext, mIVBgColor, "Set canvas background \nfrom here", f_2.c.TOP);
                }
            }
        });
    }
}

/**
 * Hides every panel and resets type first, so only one panel is open afterwards. Tags 1 and 2
 * continue to show the sticker option card. Tags 3 to 6 return early, and any other tag leaves
 * only mMCVMain visible.
 */
private void mShowTextOption(int tag) {
    type = "none";
    mMCVMain.setVisibility(View.VISIBLE);
    mHVimgOption.setVisibility(View.GONE);
    mHVTxtOption.setVisibility(View.GONE);
    mHVBgOption.setVisibility(View.GONE);
    mLLCanvas.setVisibility(View.GONE);
    mCVShadow.setVisibility(View.GONE);
    mCVAdjust.setVisibility(View.GONE);
    mCVSize.setVisibility(View.GONE);
    mCLFontStyle.setVisibility(View.GONE);
    mRvColor.setVisibility(View.GONE);
    mCLFilter.setVisibility(View.GONE);
    mCVFont.setVisibility(View.GONE);
    mCVSTOption.setVisibility(View.GONE);
    // Only the text and image options show the sticker option card afterwards
    if (tag == 1) {
        // The panel was just hidden above, so this check always passes here.
        if (mHVTxtOption.getVisibility() != View.VISIBLE) {
            mShowUpOptionLayout(mHVTxtOption, "text");
        }
    } else if (tag == 2) {
        if (mHVimgOption.getVisibility() != View.VISIBLE) {
            mShowUpOptionLayout(mHVimgOption, "image");
        }
    } else if (tag == 6) {
        if (mHVBgOption.getVisibility() != View.VISIBLE) {
            mShowUpOptionLayout(mHVBgOption, "bgClr");
        }
        return;
    } else if(tag == 5){
        if (mLLCanvas.getVisibility() != View.VISIBLE) {
            mShowUpOptionLayout(mLLCanvas, "main");
        }
        mMCVMain.setVisibility(View.GONE);
        return;
    } else if(tag == 3){
        type = "shape";
        mMCVMain.setVisibility(View.GONE);
        return;
    } else if(tag == 4){
        type = "stick";
        mMCVMain.setVisibility(View.GONE);
        return;
    } else{
        return;
    }
    mCVSTOption.setVisibility(View.VISIBLE);
}

/**
 * mGetValue runs before type changes. For "text", the selected text's data is loaded before the
 * panel animates in.
 */
private void mShowUpLayout(View mRlMainEdit, String mType) {
    mGetValue();
    type = mType;
    if(mType.equalsIgnoreCase("text")){
        setCurrData(getSelectedText());
    }

    Animation bottomUp = AnimationUtils.loadAnimation(editorActivity, R.anim.bottom_up);
    // The cast throws ClassCastException unless the passed view is a ViewGroup; the same holds in
    // the other show methods.
    ViewGroup group = (ViewGroup) mRlMainEdit;
    group.startAnimation(bottomUp);
    group.setVisibility(View.VISIBLE);

    if(mType.equalsIgnoreCase("main")){
        mMCVMain.setVisibility(View.GONE);
    }else if(mType.equalsIgnoreCase("text")) {
        mRvColor.setVisibility(View.GONE);
        mRvTextColor.setVisibility(View.GONE);
        mHVTxtOption.setVisibility(View.GONE);
        mCVSTOption.setVisibility(View.GONE);
    }
}


private void mShowUpOptionLayout(View mRlMainEdit, String mType) {
    type = mType;
    Animation bottomUp = AnimationUtils.loadAnimation(editorActivity, R.anim.bottom_up);
    ViewGroup group = (ViewGroup) mRlMainEdit;
    group.startAnimation(bottomUp);
    group.setVisibility(View.VISIBLE);
    mMCVMain.setVisibility(View.GONE);
}

/**
 * "bgimage" (compared case-insensitively) hides the background option strip. Any other type hides
 * the image option strip.
 */
private void mShowUpImgLayout(View mRlMainEdit, String mType) {
    mCVSTOption.setVisibility(View.GONE);
    type = mType;
    setCurrImgData(getSelectedShape());
    Animation bottomUp = AnimationUtils.loadAnimation(editorActivity, R.anim.bottom_up);
    ViewGroup group = (ViewGroup) mRlMainEdit;
    group.startAnimation(bottomUp);
    group.setVisibility(View.VISIBLE);
    mMCVMain.setVisibility(View.GONE);
    if(type.equalsIgnoreCase("bgimage")) {
        mHVBgOption.setVisibility(View.GONE);
    } else{
        mHVimgOption.setVisibility(View.GONE);
    }
}

private void redirectToPurchaseActivity() {
    startActivity(new Intent(mContext, PurchaseActivity.class));
}

private void redirectToSavedActivity() {
    Intent intent = new Intent(this, SavedActivity.class);
    // The file name is five random characters. The "" + turns the result into a String.
    intent.putExtra("FILENAME", "" +getRandomString(5));
    intent.putExtra("RATIO", mRatio);
    startActivity(intent);
}

private void redirectToCropActivity() {
    startActivity(new Intent(editorActivity, CropActivity.class));
}

/**
 * Cases 1 to 3 toggle bold, italic and underline on the current selection. The current state is
 * read from getSelectedText(), and the change goes to getSelectedTextForEdit() between
 * selectionStart and selectionEnd. Cases 4 to 6 set the alignment and highlight only the matching
 * button. Any other value does nothing.
 */
private void msetColorLayoutStyle(int progress2) {
    switch (progress2) {
        case 1:
            if(getSelectedText().getBold()){
                g.b.a.a.a.B(this, R.color.optionclr, mMbtnBold);
                g.b.a.a.a.C(this, R.color.styleClr, mMbtnBold);
                mTxtBold.setTextColor(getResources().getColor(R.color.styleClr));
                // The last argument picks the style to clear: 0 for bold, 1 for italic, 2 for
                // underline.
                getSelectedTextForEdit().clearStyles(textselector.selectionStart, textselector.selectionEnd, 0);
            } else {
                g.b.a.a.a.B(this, R.color.styleselect, mMbtnBold);
                g.b.a.a.a.C(this, R.color.colorPrimary, mMbtnBold);
                mTxtBold.setTextColor(getResources().getColor(R.color.colorPrimary));
                getSelectedTextForEdit().setBold(textselector.selectionStart, textselector.selectionEnd);
            }
            break;
        case 2:
            if(getSelectedText().getItalic()){
                g.b.a.a.a.B(this, R.color.optionclr, mMbtnItalic);
                g.b.a.a.a.C(this, R.color.styleClr, mMbtnItalic);
                mTxtItalic.setTextColor(getResources().getColor(R.color.styleClr));
                getSelectedTextForEdit().clearStyles(textselector.selectionStart, textselector.selectionEnd, 1);
            } else {
                g.b.a.a.a.B(this, R.color.styleselect, mMbtnItalic);
                g.b.a.a.a.C(this, R.color.colorPrimary, mMbtnItalic);
                mTxtItalic.setTextColor(getResources().getColor(R.color.colorPrimary));
                getSelectedTextForEdit().setItalic(textselector.selectionStart, textselector.selectionEnd);
            }
            break;
        case 3:
            if(getSelectedText().getUnderline()){
                g.b.a.a.a.B(this, R.color.optionclr, mMbtnUnderline);
                g.b.a.a.a.C(this, R.color.styleClr, mMbtnUnderline);
                mTxtUnderline.setTextColor(getResources().getColor(R.color.styleClr));
                getSelectedTextForEdit().clearStyles(textselector.selectionStart, textselector.selectionEnd, 2);

            } else {
                g.b.a.a.a.B(this, R.color.styleselect, mMbtnUnderline);
                g.b.a.a.a.C(this, R.color.colorPrimary, mMbtnUnderline);
                mTxtUnderline.setTextColor(getResources().getColor(R.color.colorPrimary));
                getSelectedTextForEdit().setUnderline(textselector.selectionStart, textselector.selectionEnd);
            }
            break;
        case 4:
            g.b.a.a.a.B(this, R.color.styleselect, mMbtnLeft);
            g.b.a.a.a.C(this, R.color.colorPrimary, mMbtnLeft);
            mTxtLeft.setTextColor(getResources().getColor(R.color.colorPrimary));

            g.b.a.a.a.B(this, R.color.optionclr, mMbtnCenter);
            g.b.a.a.a.C(this, R.color.styleClr, mMbtnCenter);
            mTxtCenter.setTextColor(getResources().getColor(R.color.styleClr));

            g.b.a.a.a.B(this, R.color.optionclr, mMbtnRight);
            g.b.a.a.a.C(this, R.color.styleClr, mMbtnRight);
            mTxtRight.setTextColor(getResources().getColor(R.color.styleClr));
            // 3, 17 and 5 equal the values of Gravity.LEFT, Gravity.CENTER and Gravity.RIGHT.
            getSelectedTextForEdit().setTextAlign(3);
            break;
        case 5:
            g.b.a.a.a.B(this, R.color.optionclr, mMbtnLeft);
            g.b.a.a.a.C(this, R.color.styleClr, mMbtnLeft);
            mTxtLeft.setTextColor(getResources().getColor(R.color.styleClr));

            g.b.a.a.a.B(this, R.color.styleselect, mMbtnCenter);
            g.b.a.a.a.C(this, R.color.colorPrimary, mMbtnCenter);
            mTxtCenter.setTextColor(getResources().getColor(R.color.colorPrimary));

            g.b.a.a.a.B(this, R.color.optionclr, mMbtnRight);
            g.b.a.a.a.C(this, R.color.styleClr, mMbtnRight);
            mTxtRight.setTextColor(getResources().getColor(R.color.styleClr));
            getSelectedTextForEdit().setTextAlign(17);
            break;
        case 6:
            g.b.a.a.a.B(this, R.color.optionclr, mMbtnLeft);
            g.b.a.a.a.C(this, R.color.styleClr, mMbtnLeft);
            mTxtLeft.setTextColor(getResources().getColor(R.color.styleClr));

            g.b.a.a.a.B(this, R.color.optionclr, mMbtnCenter);
            g.b.a.a.a.C(this, R.color.styleClr, mMbtnCenter);
            mTxtCenter.setTextColor(getResources().getColor(R.color.styleClr));

            g.b.a.a.a.B(this, R.color.styleselect, mMbtnRight);
            g.b.a.a.a.C(this, R.color.colorPrimary, mMbtnRight);
            mTxtRight.setTextColor(getResources().getColor(R.color.colorPrimary));
            getSelectedTextForEdit().setTextAlign(5);
            break;
    }
}

/**
 * The comparison is case-sensitive, unknown names are ignored, and a null catName throws
 * NullPointerException.
 */
private void manageAction(String catName) {
    if (catName.equals("save")) {
        redirectToSavedActivity();
    } else if (catName.equals("purchase")) {
        redirectToPurchaseActivity();
    } else if (catName.equals("crop")) {
        redirectToCropActivity();
    } else if (catName.equals("selectimage")) {
        redirectToSelectImage();
    } else if (catName.equals("selectsticker")) {
        redirectToSelectSticker();
    } else if (catName.equals("sticker")) {
        redirectToStickerActivity();
    }
}

}
