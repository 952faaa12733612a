package com.android.productcut;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.basehelper.PrefManager;
import com.android.basehelper.retrofit.APIClient;
import com.android.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.android.models.fontModel.MainFont;
import com.android.retrofit.APIInterface;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;
import com.android.stickerLib.undo.RedoAction;
import com.android.utils.Global;
import com.google.android.material.card.MaterialCardView;

import image.filters.thumbnail.model.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Editor screen for layered stickers, images and text. It opens option panels for the selected
 * shape, keeps undo and redo buttons in step with history, and loads fonts from the API.
 */
public class EditorActivity extends BaseActivity implements History.OnHistoryListener,
        LayersHolder.OnButtonsListener, textContainer.OnSelectionChangedListener, ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {
    public Context mContext;
    /**
     * Reset to false whenever an option panel opens.
     */
    public boolean ISCHANGE = false;
    /**
     * Names the open option, such as "shadow" or "bgClr"; null until one is chosen.
     */
    public String mOption = null;

    @BindView(R.id.mLL2Shdow)
    public LinearLayout mLL2Shdow;
    @BindView(R.id.mSB3Shadow)
    public DiscreteSeekBar mSB3Shadow;
    @BindView(R.id.mSB4Shadow)
    public DiscreteSeekBar mSB4Shadow;
    @BindView(R.id.mSBAdjtThird)
    public DiscreteSeekBar mSBAdjtThird;
    @BindView(R.id.mSBAdjtSecond)
    public DiscreteSeekBar mSBAdjtSecond;
    @BindView(R.id.mSBAdjtFirst)
    public DiscreteSeekBar mSBAdjtFirst;
    @BindView(R.id.mSBSecond)
    public DiscreteSeekBar mSBSecond;
    @BindView(R.id.mSBFirst)
    public DiscreteSeekBar mSBFirst;
    @BindView(R.id.mSBSize)
    public DiscreteSeekBar mSBSize;
    @BindView(R.id.mTxt4Title)
    public TextView mTxt4Title;
    @BindView(R.id.mTxt3Title)
    public TextView mTxt3Title;
    @BindView(R.id.mTxtAdjt3Title)
    public TextView mTxtAdjt3Title;
    @BindView(R.id.mTxtAdjt2Title)
    public TextView mTxtAdjt2Title;
    @BindView(R.id.mTxtAdjt1Title)
    public TextView mTxtAdjt1Title;
    @BindView(R.id.mTxtSecTitle)
    public TextView mTxtSecTitle;
    @BindView(R.id.mTxtFirstTitle)
    public TextView mTxtFirstTitle;
    @BindView(R.id.mTxtSizeTitle)
    public TextView mTxtSizeTitle;
    @BindView(R.id.mTxtadjustTitle)
    public TextView mTxtadjustTitle;
    @BindView(R.id.mTxtTitle)
    public TextView mTxtTitle;
    @BindView(R.id.mCVAdjust)
    public MaterialCardView mCVAdjust;
    @BindView(R.id.mCVShadow)
    public MaterialCardView mCVShadow;
    @BindView(R.id.mCVSize)
    public MaterialCardView mCVSize;
    @BindView(R.id.mCLFilter)
    public CoordinatorLayout mCLFilter;
    @BindView(R.id.mRvTextColor)
    public RecyclerView mRvTextColor;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public ThumbnailsAdapter mAdapter;
    public List<ThumbnailItem> thumbnailItemList = new ArrayList<>();

    public textContainer textContain;

    /**
     * Set only for replace actions and cleared when a layer is deleted.
     */
    public boolean ISEDIT = false;
    public PrefManager mPrefrenceManager;

    /**
     * The adapter is built over thumbnailItemList itself. mResizeLayout() runs only when the list
     * is not null.
     */
    public void mImgFilterLoad() {
        if (thumbnailItemList != null) {
            mAdapter = new ThumbnailsAdapter(mContext, thumbnailItemList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            mResizeLayout();
        }
    }

    public void mOnClickStickerOption(View v) {
        switch (v.getId()) {
            case R.id.mIVLayerUp:
                // The layer state is marked as modified before moving up or down. Flip records its
                // history after the change, under its own key.
                setShapeModify();
                mSetUp();
                break;
            case R.id.mIVLayerDown:
                setShapeModify();
                mSetDown();
                break;
            case R.id.mIVLayerFlip:
                mSetFlip();
                saveCurrState("mIVLayerFlip");
                break;
            case R.id.mIVLayerDel:
                // ISEDIT is cleared before the current object is removed.
                ISEDIT = false;
                textContain.removeCurrentObject();
                break;
            case R.id.mIVLayerCopy:
                mSetCopySticker();
                break;
            case R.id.mIVLayerLock:
                msetLockUnlock();
                break;
            case R.id.mIVUndo:
                // Undo enables redo first, then runs optionExpandCancelAction(). Redo enables undo
                // before redoing.
                updateRedoButtonEnabled(true);
                optionExpandCancelAction();
                break;
            case R.id.mIVRedo:
                updateUndoButtonEnabled(true);
                RedoAction.redo(EditorActivity.this);
                break;
        }
    }

    /**
     * Ids 0 to 9 map to replace, filter, adjust, shadow, reflection, crop, stroke, blur, opacity
     * and 3D shadow. Most options reset ISCHANGE and call mGetValue() first, and record their name
     * in mOption.
     */
    public void mOnImageOptionClick(int id) {
        // Any exception, such as a missing selected shape, is logged and swallowed. The panel
        // stays as far as it got, and mResizeLayout() is not called.
        try {


            switch (id) {
                case 0:
                    ISCHANGE = false;
                    mGetValue();
                    ISEDIT = true;
                    mOption = "replace";
                    // The ad key depends on whether the selected shape is a sticker or an image.
                    showAd(getSelectedShape().getStickerInfo().isIsticker() ? "selectsticker" : "selectimage");
                    break;
                case 1:
                    mOption = "filter";
                    mGetValue();
                    mShowUpImgLayout(mCLFilter, "image");
                    mSetImgFilter();
                    // Filter returns instead of breaking, so the shared mResizeLayout() call after
                    // the switch is skipped. Crop and unknown ids do the same.
                    return;
                case 2:
                    setShapeModify();
                    ISCHANGE = false;
                    mGetValue();
                    mOption = "adjust";
                    mShowUpImgLayout(mCVAdjust, "image");
                    mTxtadjustTitle.setText("" + getResources().getString(R.string.adjust));
                    mTxtAdjt1Title.setText("" + getResources().getString(R.string.bright));
                    // Brightness and saturation run from -100 to 100 and contrast from 0 to 100.
                    // Progress is set from the shape after all three ranges.
                    mSBAdjtFirst.setMin(-100);
                    mSBAdjtFirst.setMax(100);

                    mTxtAdjt2Title.setText("" + getResources().getString(R.string.contast));
                    mSBAdjtSecond.setMin(0);
                    mSBAdjtSecond.setMax(100);

                    mTxtAdjt3Title.setText("" + getResources().getString(R.string.saturation));
                    mSBAdjtThird.setMin(-100);
                    mSBAdjtThird.setMax(100);

                    mSBAdjtFirst.setProgress(getSelectedShape().getBrightness());
                    mSBAdjtSecond.setProgress(getSelectedShape().getContrast());
                    mSBAdjtThird.setProgress(getSelectedShape().getSaturation());
                    break;
                case 3:
                    setShapeModify();
                    ISCHANGE = false;
                    mGetValue();
                    mOption = "shadow";
                    mShowUpImgLayout(mCVShadow, "image");
                    mLL2Shdow.setVisibility(View.VISIBLE);

                    // Reflection and 3D shadow hide some of these shared views, so each panel that
                    // needs them must make them visible again.
                    mRvTextColor.setVisibility(View.VISIBLE);
                    mTxt4Title.setVisibility(View.VISIBLE);
                    mSB4Shadow.setVisibility(View.VISIBLE);

                    mRvTextColor.setBackground(null);
                    mTxtTitle.setText(getResources().getString(R.string.shadow));
                    mTxtFirstTitle.setText("" + getResources().getString(R.string.opacity));
                    mTxtSecTitle.setText("" + getResources().getString(R.string.blur));
                    mTxt3Title.setText("" + getResources().getString(R.string.shX));
                    mTxt4Title.setText("" + getResources().getString(R.string.shY));

                    // The shadow's opacity is shown as a percent of the shadow colour's alpha, so
                    // the bar below gets a 0..100 range rather than a raw alpha range.
                    int progressShdw = alphaPercentFromColor(getSelectedShape().getShadowColor());
                    mSBFirst.setMax(100);
                    mSBFirst.setMin(0);

                    mSBSecond.setMax(50);
                    mSBSecond.setMin(0);

                    // Shadow offsets can go either way, from -210 to 210 on each axis.
                    mSB3Shadow.setMax(210);
                    mSB3Shadow.setMin(-210);

                    mSB4Shadow.setMax(210);
                    mSB4Shadow.setMin(-210);

                    // mSBFirst, mSBSecond and mSB3Shadow are shared by the shadow, reflection,
                    // stroke and 3D shadow panels, each with its own range. Set progress only
                    // after this panel's min and max, so a value isn't judged against ranges left
                    // by the last panel.
                    mSBSecond.setProgress(getSelectedShape().getShadow_radius());
                    mSB3Shadow.setProgress(getSelectedShape().getShadow_dx());
                    mSB4Shadow.setProgress(getSelectedShape().getShadow_dy());
                    mSBFirst.setProgress(progressShdw);
                    break;
                case 4:
                    setShapeModify();
                    ISCHANGE = false;
                    mGetValue();
                    mOption = "reflection";
                    mShowUpImgLayout(mCVShadow, "image");

                    mLL2Shdow.setVisibility(View.GONE);
                    mRvTextColor.setVisibility(View.GONE);

                    mTxtTitle.setText(getResources().getString(R.string.reflection));
                    mTxtFirstTitle.setText("" + getResources().getString(R.string.opacity));
                    mTxtSecTitle.setText("" + getResources().getString(R.string.gap));
                    // Reflection opacity uses a 10..255 scale, not the 0..100 percent the other
                    // opacity bars use, so the same bar means different units per panel.
                    mSBFirst.setMin(10);
                    mSBFirst.setMax(255);
                    mSBSecond.setMin(-60);
                    mSBSecond.setMax(60);

                    mSBSecond.setProgress(getSelectedShape().getReflection());
                    mSBFirst.setProgress(getSelectedShape().getReflectionOpacity());

                    // Reflection is turned on as soon as the panel opens. The values are read back
                    // from the bars, so the shape keeps what the bars hold after their ranges were
                    // set.
                    getSelectedShape().setReflection(true, mSBSecond.getProgress());
                    getSelectedShape().setReflectionOpacity(true, mSBFirst.getProgress());
                    break;
                case 5:
                    ISCHANGE = false;
                    mOption = "crop";
                    mGetValue();
                    // -1 means no shape is selected. In that case crop is skipped, because
                    // indexing shapes with it would throw.
                    if (textContain.curr_id_shape != -1) {
                        Global.shapeComponent = textContain.shapes.get(textContain.curr_id_shape);
                        showAd("crop");
                    }
                    return;
                case 6:
                    setShapeModify();
                    ISCHANGE = false;
                    mGetValue();
                    mOption = "stroke";
                    mShowUpImgLayout(mCVShadow, "image");

                    mRvTextColor.setVisibility(View.VISIBLE);
                    mRvTextColor.setBackground(null);
                    mTxtTitle.setText("" + getResources().getString(R.string.border));
                    mTxtFirstTitle.setText("" + getResources().getString(R.string.opacity));
                    mTxtSecTitle.setText("" + getResources().getString(R.string.size));

                    mSBFirst.setMax(100);
                    mSBFirst.setMin(0);

                    mSBSecond.setMax(50);
                    mSBSecond.setMin(0);

                    int progress = alphaPercentFromColor(getSelectedShape().getStrokeColor());
                    mSBFirst.setProgress(progress);
                    mSBSecond.setProgress(getSelectedShape().getStrokeRadius());

                    // Stroke is turned on as soon as the panel opens, using the current radius and
                    // stroke colour.
                    getSelectedShape().setStroke(true, mSBSecond.getProgress(), getSelectedShape().getStrokeColor());
                    break;
                case 7:
                    setShapeModify();
                    ISCHANGE = false;
                    mGetValue();
                    mOption = "blur";
                    mShowUpImgLayout(mCVSize, "image");

                    mSBSize.setMin(0);
                    mSBSize.setMax(25);

                    mTxtSizeTitle.setText("" + getResources().getString(R.string.blur));
                    mSBSize.setProgress(getSelectedShape().getBlur());
                    // The blur bitmap is prepared only when the shape has a current bitmap to
                    // blur.
                    if (getSelectedShape().getCurrBitmap() != null) {
                        getSelectedShape().setCurrentBlurBm();
                    }
                    break;
                case 8:
                    setShapeModify();
                    ISCHANGE = false;
                    mGetValue();
                    mOption = "opacity";
                    mShowUpImgLayout(mCVSize, "image");

                    mSBSize.setMin(0);
                    mSBSize.setMax(100);

                    mTxtSizeTitle.setText("" + getResources().getString(R.string.opacity));
                    mSBSize.setProgress(getSelectedShape().getShapeOpacity());
                    break;
                case 9:
                    setShapeModify();
                    ISCHANGE = false;
                    mGetValue();
                    mOption = "3dshd";
                    mShowUpImgLayout(mCVShadow, "image");

                    mLL2Shdow.setVisibility(View.VISIBLE);
                    mSB4Shadow.setVisibility(View.GONE);
                    mTxt4Title.setVisibility(View.GONE);
                    mRvTextColor.setVisibility(View.VISIBLE);
                    mRvTextColor.setBackground(null);
                    mTxtTitle.setText(getResources().getString(R.string.shadow3d));
                    mTxtFirstTitle.setText("" + getResources().getString(R.string.opacity));
                    mTxtSecTitle.setText("" + getResources().getString(R.string.blur));
                    mTxt3Title.setText("" + getResources().getString(R.string.expand));


                    mSBFirst.setMax(100);
                    mSBFirst.setMin(0);

                    mSBSecond.setMax(25);
                    mSBSecond.setMin(0);

                    mSB3Shadow.setMax(40);
                    mSB3Shadow.setMin(0);

                    // The 3D shadow is enabled before its values are read, so opening the panel
                    // alone turns it on.
                    getSelectedShape().setShadow_3d_enabled(true);
                    mSBFirst.setProgress(getSelectedShape().getShadow_3d_transparency());
                    mSBSecond.setProgress(getSelectedShape().getShadow_3d_radius());
                    mSB3Shadow.setProgress(getSelectedShape().getShadow_3d_expand());
                    break;
                default:
                    return;
            }
            mResizeLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels must match exactly, case included. Any other string does nothing.
     */
    public void mOnBgOptionClick(String str) {
        switch (str) {
            case "Replace":
                mOption = "bgClr";
                ISCHANGE = false;
                mGetValue();
                ISEDIT = true;
                mOpenBgBottomDlg();
                break;
            case "Crop Image":
                ISCHANGE = false;
                mOption = "crop";
                mGetValue();
                if (textContain.curr_id_shape != -1) {
                    Global.shapeComponent = textContain.shapes.get(textContain.curr_id_shape);
                    showAd("crop");
                }
                break;
            case "Border":
                setShapeModify();
                ISCHANGE = false;
                mGetValue();
                mOption = "stroke";
                mShowUpImgLayout(mCVShadow, "bgimage");
                mRvTextColor.setVisibility(View.VISIBLE);
                mRvTextColor.setBackground(null);
                mTxtTitle.setText("" + getResources().getString(R.string.border));
                mTxtFirstTitle.setText("" + getResources().getString(R.string.opacity));
                mTxtSecTitle.setText("" + getResources().getString(R.string.size));
                mSBFirst.setMax(100);
                mSBFirst.setMin(0);
                mSBSecond.setMax(50);
                mSBSecond.setMin(0);
                int progress = alphaPercentFromColor(getSelectedShape().getStrokeColor());
                mSBFirst.setProgress(progress);
                mSBSecond.setProgress(getSelectedShape().getStrokeRadius());
                getSelectedShape().setStroke(true, mSBSecond.getProgress(), getSelectedShape().getStrokeColor());
                mResizeLayout();
                break;
            case "Blur":
                setShapeModify();
                ISCHANGE = false;
                mGetValue();
                mOption = "blur";
                mShowUpImgLayout(mCVSize, "bgimage");

                mSBSize.setMin(0);
                mSBSize.setMax(25);

                mTxtSizeTitle.setText("" + getResources().getString(R.string.blur));
                mSBSize.setProgress(getSelectedShape().getBlur());
                if (getSelectedShape().getCurrBitmap() != null) {
                    getSelectedShape().setCurrentBlurBm();
                }
                mResizeLayout();
                break;
            case "Opacity":
                setShapeModify();
                ISCHANGE = false;
                mGetValue();
                mOption = "opacity";
                mShowUpImgLayout(mCVSize, "bgimage");

                mSBSize.setMin(0);
                mSBSize.setMax(100);

                mTxtSizeTitle.setText("" + getResources().getString(R.string.opacity));
                mSBSize.setProgress(getSelectedShape().getShapeOpacity());
                mResizeLayout();
                break;
        }
    }

    public void mGetFontData() {
        try {
            // A failure to show the progress dialog is caught on its own, so the font request is
            // still sent.
            try {
                Global.displayProgress(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The API base and key come from PrefManager, and "getFontDetails" selects the action.
            Call<MainFont> mCallBackData = APIClient.useThis.getClient(this, mPrefrenceManager.getApiBase()).create(APIInterface.class).getFontData(mPrefrenceManager.getAppAPI(), "getFontDetails");
            mCallBackData.enqueue(new Callback<MainFont>() {
                @Override
                public void onResponse(Call<MainFont> call, Response<MainFont> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Global.mFontList is replaced only when the response has at least one
                            // font, so an empty list keeps the fonts already loaded.
                            if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                                Global.mFontList = null;
                                Global.mFontList = response.body();
                                if (Global.mFontList.getData() != null && Global.mFontList.getData().size() > 0) {
                                    // mSubFontList is cleared and refilled, so it always mirrors
                                    // the latest font data.
                                    Global.mSubFontList.clear();
                                    Global.mSubFontList.addAll(Global.mFontList.getData());
                                    // Running on THREAD_POOL_EXECUTOR lets LoadFonts run alongside
                                    // other AsyncTasks instead of waiting in the default serial
                                    // queue.
                                    new LoadFonts().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        } else {
                            Global.showToast(mContext, "Something went wrong..!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<MainFont> call, Throwable t) {
                    // On a failed call no message is shown; the call is only cancelled.
                    call.cancel();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Something Went Wrong !!! ", Toast.LENGTH_SHORT).show();
        }
    }
}
