package com.android.productcut;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.basehelper.retrofit.APIClient;
import com.android.fragment.BGColorBottomDlgFrag;
import com.android.fragment.LayerBottomDlgFrag;
import com.android.library.customswitch.SwitchButton;
import com.android.models.collection.CollectionModel;
import com.android.retrofit.APIInterface;
import com.android.stickerLib.BackgroundImageHolder;
import com.android.stickerLib.ColorPickWidget;
import com.android.stickerLib.CurrImage;
import com.android.stickerLib.GridPanel;
import com.android.stickerLib.SnapGridPanel;
import com.android.stickerLib.ZoomWidget;
import com.android.stickerLib.displayInfo;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.shape.ShapesCreator;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;
import com.android.stickerLib.undo.UndoAction;
import com.android.utils.Global;
import com.android.utils.TooltipClass;
import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;
import com.skydoves.balloon.Balloon;

import g.i.a.k_2;
import g.i.a.n_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Editor screen. Its static fields hold the last instance created, so other classes reach the
 * canvas state through them rather than through an instance reference.
 */
public class EditorActivity extends BaseActivity implements
        History.OnHistoryListener, LayersHolder.OnButtonsListener, textContainer.OnSelectionChangedListener,
        ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {
    public static displayInfo helperClass;
    public static EditorActivity editorActivity;
    @BindView(R.id.mHVBgOption)
    public ShadowLayout mHVBgOption;
    @BindView(R.id.mHVTxtOption)
    public ShadowLayout mHVTxtOption;
    @BindView(R.id.mHVimgOption)
    public ShadowLayout mHVimgOption;
    @BindView(R.id.mMVWaterM)
    public MaterialCardView mMVWaterM;
    @BindView(R.id.mMCVMain)
    public LinearLayout mMCVMain;
    @BindView(R.id.mCLFontStyle)
    public CoordinatorLayout mCLFontStyle;
    @BindView(R.id.mCVFont)
    public CoordinatorLayout mCVFont;
    @BindView(R.id.mIVSLayer)
    public ImageView mIVSLayer;
    @BindView(R.id.layout)
    public ColorPickWidget layout;
    @BindView(R.id.sv)
    public ZoomWidget zoomWidget;
    @BindView(R.id.workingArea)
    public FrameLayout workingArea;
    @BindView(R.id.mIVWatermark)
    public ImageView mIVWatermark;
    @BindView(R.id.mLLCanvas)
    public RelativeLayout mLLCanvas;
    @BindView(R.id.mCVSTOption)
    public MaterialCardView mCVSTOption;
    @BindView(R.id.mRvColor)
    public RecyclerView mRvColor;
    @BindView(R.id.mRvTextColor)
    public RecyclerView mRvTextColor;
    @BindView(R.id.mCVShadow)
    public MaterialCardView mCVShadow;
    @BindView(R.id.mCVAdjust)
    public MaterialCardView mCVAdjust;
    @BindView(R.id.mCVSize)
    public MaterialCardView mCVSize;
    @BindView(R.id.mCLFilter)
    public CoordinatorLayout mCLFilter;
    @BindView(R.id.mSLFilter)
    public ShadowLayout mSLFilter;
    @BindView(R.id.mSLFont)
    public ShadowLayout mSLFont;
    @BindView(R.id.bg_layout)
    public BackgroundImageHolder bg_layout;
    public Context mContext;
    public GridPanel gridPanel;
    public textContainer textContain;
    public ShapesCreator shapesCreatorTool;
    public boolean ISCHECK = false;
    public boolean ISSnapCHECK = false;
    public String mRatio;
    public SnapGridPanel snapGridPanel;
    public boolean mIsCutImg = false, IsWMark = true;
    public CurrImage usedImage = null;
    public String mEditPosterID = null;
    public String mPath = null;
    public BGColorBottomDlgFrag bgColorBottomDlgFrag = new BGColorBottomDlgFrag();
    public boolean ISOPEN = false;
    public Balloon balloon;

    /**
     * One-time setup. editorActivity is assigned before mInitData runs because the colour lists
     * below are built with it as their context.
     */
    private void mGetIntent() {
        try {
            editorActivity = this;
            mHVimgOption.setShadowRadius(16f);
            mHVBgOption.setShadowRadius(16f);
            mSLFilter.setShadowRadius(100);
            mSLFont.setShadowRadius(100);
            // The shared global lists are emptied before this session's data is loaded, so content
            // from an earlier editor session does not carry over.
            Global.mBgata.clear();
            Global.mStickerData.clear();
            Global.mTextData.clear();
            mSetPathData();
            mInitData();
            mSetLayoutParam();
            // Collections are fetched only when there are collection ids and no models have been
            // stored yet. Later editor openings therefore reuse what is already in the global
            // list.
            if (Global.mCollectionAPI.size() > 0 && Global.mCollectionModels.size() == 0) {
                // THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting behind
                // other AsyncTasks on the default serial executor.
                new CollectionData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            mSetWatermLayoutParam();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void mInitData() {
        UndoAction.IsCreate = false;
        usedImage = new CurrImage(1, 1, -1);
        textContain = new textContainer(this);
        shapesCreatorTool = new ShapesCreator(this);
        shapesCreatorTool.setVisibility(GridPanel.GONE);
        // Views that need the working area's real size are built after its first layout pass.
        // Until then helperClass is null.
        workingArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so it runs only once. The addView calls below
                // trigger more layout passes, which would otherwise add the same views again.
                workingArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                helperClass = new displayInfo(workingArea, zoomWidget);
                helperClass.setTextContain(textContain);
                helperClass.setBgLayout(bg_layout);
                bg_layout.setUsedImage(usedImage);
                if (zoomWidget != null)
                    zoomWidget.setChild(workingArea);
                if (layout != null)
                    layout.setChild(workingArea);
                gridPanel = new GridPanel(getApplicationContext());
                helperClass.setGridPanel(gridPanel);
                snapGridPanel = new SnapGridPanel(getApplicationContext());
                snapGridPanel.setVisibility(GridPanel.GONE);

                textContain.setBackground(getResources().getDrawable(R.drawable.bg));
                // FrameLayout draws children in the order they are added. The text container
                // therefore sits under the shapes tool and both grids.
                workingArea.addView(textContain, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                workingArea.addView( shapesCreatorTool);
                workingArea.addView(gridPanel);
                workingArea.addView(snapGridPanel);
                // Snapping is enabled while the grid stays hidden. The snap-centre switch controls
                // only its visibility.
                gridPanel.setSnap(true);
                gridPanel.setVisibility(GridPanel.GONE);
                // A path from the intent opens the image as a sticker. Otherwise the canvas is
                // reset and filled from a poster or a plain background.
                if (mPath != null) {
                    mIsCutImg = true;
                    mSetImageSticker(mPath, false);
                    Global.dismissProgress();
                } else {
                    textContain.resetAll();
                    // A "CANVAS" extra always means a blank white background, whatever poster data
                    // is present.
                    if (!getIntent().hasExtra("CANVAS")) {
                        if (mEditPosterID == null) {
                            if (Global.mSubCatList.size() > 0) {
                                // Only the first sub-category is used. The list is cleared so a
                                // later editor opening does not pick it up again.
                                Global.mSubCatData = Global.mSubCatList.get(0);
                                Global.mSubCatList.clear();
                                msetPosterData();
                            }
                        } else {
                            if (Global.mSubCatData != null) {
                                msetPosterData();
                            }
                        }
                    } else {
                        mSetFirstBGColor(Color.WHITE);
                    }
                }
            }
        });
        layout.setOnTouchListner(new ColorPickWidget.OnZoomListener() {
            @Override
            public void zoomChanged(float zoom) {
            }
        });

        textContain.setSelectionListener(this);

        mRvColor.setLayoutManager(new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvTextColor.setLayoutManager(new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false));

        mColorData();
        mSetSeekbarData();
    }

    private void mOpenLayerOption() {
        Balloon balloonWrapper = new ProfileBalloonFactory().create(mContext, null);
        balloon = balloonWrapper;

        // show the layer options balloon anchored at the layer button
        mIVSLayer.post(new k_2(balloonWrapper, mIVSLayer, balloonWrapper, mIVSLayer, 0, 0));
        SwitchButton mSMChangeIcon = balloon.q().findViewById(R.id.mSMChangeIcon);
        // The switches are re-seeded from the stored flags because a new balloon is inflated each
        // time the options open.
        mSMChangeIcon.setChecked(ISCHECK);
        SwitchButton mSMSnapCenter = balloon.q().findViewById(R.id.mSMSnapCenter);
        mSMSnapCenter.setChecked(ISSnapCHECK);

        mSMChangeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped together with the grid so the switch shows the current state
                // the next time the balloon opens.
                ISCHECK = !ISCHECK;
                snapGridPanel.toggle();
            }
        });
        mSMSnapCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ISSnapCHECK mirrors the grid's visibility and must change together with it.
                if (ISSnapCHECK) {
                    gridPanel.setVisibility(GridPanel.GONE);
                    ISSnapCHECK = false;
                } else {
                    gridPanel.setVisibility(GridPanel.VISIBLE);
                    ISSnapCHECK = true;
                }
            }
        });

        TextView mTxtR = balloon.q().findViewById(R.id.mTxtRSec);
        LinearLayout mTxtRFirst = balloon.q().findViewById(R.id.mTxtRFirst);
        // mRatio must be non-null here. A ratio such as "16:9" is shown as "16X9".
        mTxtR.setText(new StringBuilder().append("").append(mRatio.replace(":", "X")).toString());
        TextView mIvL = balloon.q().findViewById(R.id.mIvL);
        mTxtR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current container size is recorded as the previous size before the layout
                // changes. This gives mResize the old dimensions to work from.
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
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
                // Every option panel is hidden so the canvas panel is the only one visible while
                // the ratio is changed.
                mLLCanvas.setVisibility(View.VISIBLE);
                ISOPEN = false;
                balloon.p();
                mResizeLayout();
            }
        });
        // Tapping the row acts exactly like tapping the ratio label.
        mTxtRFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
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
                ISOPEN = false;
                balloon.p();
                mResizeLayout();
            }
        });
        mIvL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ISOPEN = false;
                balloon.p();
                // The selection is cleared and the sizes are recorded before the layer sheet
                // opens.
                mShowTextOption(-1);
                textContain.clickedNothing();
                mGetValue();
                mResizeLayout();
                // The layer tooltip is shown once. After this tap the preference is set to false
                // so it is not shown again.
                if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("IVLayer")) {
                    TooltipClass.dismiss();
                    HomeActivity.getInstance().prefmanager.setBoolean("IVLayer", false);
                }
                LayerBottomDlgFrag layerBottomDlgFrag = new LayerBottomDlgFrag();
                layerBottomDlgFrag.show(getSupportFragmentManager(), layerBottomDlgFrag.getTag());
            }
        });
    }

    private void mOpenBgBottomDlg() {
        FragmentManager mFrgManager = getSupportFragmentManager();
        // Returns early when a fragment with this tag is already added. This prevents a second
        // sheet from rapid taps.
        Fragment mFrgCheck = mFrgManager.findFragmentByTag(bgColorBottomDlgFrag.getTag());
        if (mFrgCheck != null && mFrgCheck.isAdded()) {
            return;
        }
        if (mFrgCheck == null) {
            if (!bgColorBottomDlgFrag.isAdded() && !bgColorBottomDlgFrag.isVisible()) {
                // Pending fragment transactions are flushed before showing, so the show is not
                // mixed with an unfinished earlier transaction.
                mFrgManager.executePendingTransactions();
                bgColorBottomDlgFrag.show(mFrgManager, bgColorBottomDlgFrag.getTag());
            }
        }
    }

    private void mGetValue() {
        textContain.mGetTmpData();
        // helperClass is null before the first layout of the working area.
        if (helperClass != null) {
            helperClass.setmPreHeight(helperClass.getContainerHeight());
            helperClass.setmPreWidth(helperClass.getContainerWidth());
        }
    }

    private void mRemoveWatermark(View v) {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popup_watermark, null);

            // -2 is WRAP_CONTENT for both sides. A focusable popup takes input focus while it is
            // shown.
            PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, true);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            TextView mTxtValWM = popupView.findViewById(R.id.mTxtRemoveWm);

            mTxtValWM.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only subscribers can hide the watermark. Everyone else is sent to the
                    // purchase flow. The popup closes in both cases.
                    if (prefmanager.getSubscribe()) {
                        mHideWatermark();
                        IsWMark = false;
                    } else {
                        showAd("purchase");
                    }
                    popupWindow.dismiss();
                }
            });

            // The popup has not been laid out yet, so it is measured here to learn its height. For
            // example, a view at y = 800 and a popup 120 px tall puts the popup's top at 680.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // place the popup just above the touched view
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y - popupView.getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void mHideWatermark() {
        mIVWatermark.setVisibility(View.GONE);
        mMVWaterM.setVisibility(View.GONE);
    }

    /**
     * Waits for the next layout pass so the new size is read after the panel visibility changes
     * have taken effect.
     */
    private void mResizeLayout() {
        final ViewTreeObserver vto = workingArea.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot listener. It is removed before the work so the resize it causes does
                // not trigger it again.
                vto.removeOnGlobalLayoutListener(this);
                helperClass.setmWidth(workingArea.getWidth());
                helperClass.setmHeight(workingArea.getHeight());
                textContain.mResize(mRatio);
            }
        });
    }

    /**
     * Builds the layer-options balloon from layout_custom_layer.
     */
    public final class ProfileBalloonFactory extends Balloon.Factory {
        @Override
        public Balloon create(Context context, LifecycleOwner lifecycle) {
            Balloon.Builder builder = new Balloon.Builder(context);
            builder.W = R.layout.layout_custom_layer;
            builder.n = g.f.b.c.j0.i_2.C(context, 20);
            builder.a(g.i.a.a.TOP);
            builder.o_2 = 0.5f;
            builder.b_3 = 0.55f;
            builder.C = g.f.b.c.j0.i_2.B(context, 12f);
            builder.A = ContextCompat.getColor(mContext, R.color.colorWhite);
            n_2 value = n_2.CIRCULAR;
            builder.r0 = value;
            builder.B0 = false;
            builder.i0 = true;
            return new Balloon(context, builder);
        }
    }

    /**
     * Starts one collection request per id.
     */
    public class CollectionData extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            // Each call is only enqueued, so this task ends before any response arrives. Models
            // are appended in completion order, not in id order.
            for (int i = 0; i < Global.mCollectionAPI.size(); i++) {
                Call<CollectionModel> call = APIClient.useThis.getUnsplash().create(APIInterface.class).getCollectionData(Global.mCollectionAPI.get(i));
                call.enqueue(new Callback<CollectionModel>() {
                    @Override
                    public void onResponse(Call<CollectionModel> call, Response<CollectionModel> response) {
                        // Unsuccessful responses and empty bodies are skipped, and the request is
                        // not retried.
                        if (response.isSuccessful()) {
                            CollectionModel mModel = response.body();
                            if (mModel != null) {
                                Global.mCollectionModels.add(mModel);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CollectionModel> call, Throwable t) {
                        call.cancel();
                    }
                });
            }
            return null;
        }

    }


}
