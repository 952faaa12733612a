/*
 * Runs the poster editor. A canvas (textContain inside workingArea) holds background, image,
 * sticker and text layers, and bottom panels with seek bars edit whichever layer is selected.
 * initView builds the option lists and per-poster folders, then calls mGetIntent. mGetIntent reads
 * the intent extras and, after the first layout pass, creates displayInfo and the overlay panels,
 * then loads one of four starting points: an imported image, a downloaded template, a saved poster
 * or a blank white background. Selection callbacks from textContainer set type and show the
 * matching option row. Each option stores a key in mOption and snapshots the layer into mTmpCompo
 * or mTmpImgCop; the seek-bar listeners then route every change by mOption and type, Close
 * restores the snapshot, and Done records a History entry when ISCHANGE is set. Much state is
 * shared through the static editorActivity and helperClass fields and through Global lists, so the
 * helpers here read whichever editor ran mGetIntent last.
 */
package com.android.productcut;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.adapter.ColorPickerAdapter;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.adshelper.utils.middle.MiddleHelper;
import com.android.base.BaseActivity;
import com.android.basehelper.PrefManager;
import com.android.basehelper.retrofit.APIClient;
import com.android.database.DatabaseHelper;
import com.android.dialogs.AddTextDailog;
import com.android.dialogs.DiscardDialog;
import com.android.dialogs.SubsciptionDialog;
import com.android.fragment.BGColorBottomDlgFrag;
import com.android.fragment.ColorBottomDlgFrag;
import com.android.fragment.LayerBottomDlgFrag;
import com.android.fragment.PosterFragment;
import com.android.library.customswitch.SwitchButton;
import com.android.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.android.models.collection.CollectionModel;
import com.android.models.fontModel.Font;
import com.android.models.fontModel.FontData;
import com.android.models.fontModel.MainFont;
import com.android.models.subcat.StickerInfo;
import com.android.models.subcat.SubCatData;
import com.android.models.subcat.TextStickInfo;
import com.android.retrofit.APIInterface;
import com.android.stickerLib.BackgroundImageHolder;
import com.android.stickerLib.ColorPickWidget;
import com.android.stickerLib.CropInfo;
import com.android.stickerLib.CurrImage;
import com.android.stickerLib.CustomShapeComponent;
import com.android.stickerLib.CustomTextComponent;
import com.android.stickerLib.GradientMaker;
import com.android.stickerLib.GridPanel;
import com.android.stickerLib.ImageSource;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.SnapGridPanel;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.ZoomWidget;
import com.android.stickerLib.commonFuncs;
import com.android.stickerLib.displayInfo;
import com.android.stickerLib.functions.spansIntervals;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.shape.ShapesCreator;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.textSelector;
import com.android.stickerLib.undo.History;
import com.android.stickerLib.undo.HistoryType;
import com.android.stickerLib.undo.RedoAction;
import com.android.stickerLib.undo.UndoAction;
import com.android.utils.FileThumbUtils;
import com.android.utils.Global;
import com.android.utils.ThumbnailsManager;
import com.android.utils.TooltipClass;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import it.sephiroth.android.library.xtooltip.Tooltip;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the history, layer-button, selection, filter-thumbnail and font listeners, so
 * History, textContainer and the two adapters call straight back into this activity instead of
 * through separate listener objects.
 */
public class EditorActivity extends BaseActivity implements History.OnHistoryListener, LayersHolder.OnButtonsListener, textContainer.OnSelectionChangedListener, ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {

    // Loads the native filter library and sets the largest allowed text size in pixels
    static {
        try {
            System.loadLibrary("NativeImageProcessor");
        } catch (UnsatisfiedLinkError e) {
            // The photo-filters stand-in (stubs/) filters in Java and ships no native library.
        }
        // Computed once per class load from 150 sp in pixels for this device; the text size option
        // in mOnTextOptionClick uses it as the size seek bar's maximum, so a text can never be
        // sized above that.
        maxTextSizePx = (int) commonFuncs.spToPx(150);
    }

    /**
     * Rebuilt by mAddTextSticker and mSetFontTypeface each time a font is applied, from the
     * current text's font spans; after setFontToSelected marks the range, its font ids are written
     * back to the text with setTextFont.
     */
    public transient textSelector referenceToText;

    @BindView(R.id.previewPanel)
    public RelativeLayout previewPanel;


    /**
     * Receives textContain, shapesCreatorTool, gridPanel and snapGridPanel, in that order, after
     * its first layout; its width and height are copied into helperClass before every rescale of
     * the layers.
     */
    @BindView(R.id.workingArea)
    public FrameLayout workingArea;


    /**
     * Given workingArea as its child once layout is known, and passed to displayInfo along with
     * it.
     */
    @BindView(R.id.zoom_widget)
    public ZoomWidget zoomWidget;


    /**
     * Anchor for the layer-options balloon that mOpenLayerOption shows above it.
     */
    @BindView(R.id.mIVSLayer)
    public ImageView mIVSLayer;
    /**
     * Opens the canvas-size panel through onViewClicked.
     */
    @BindView(R.id.mIVChangeCnvs)
    public ImageView mIVChangeCnvs;
    /**
     * Hidden for downloaded templates in msetPosterData, so a template's canvas size cannot be
     * changed from the toolbar.
     */
    @BindView(R.id.mRLChangeCnvs)
    public RelativeLayout mRLChangeCnvs;

    /**
     * Canvas-size panel with the preset ratios; shown by the change-canvas button, by the ratio
     * text in the layer balloon, and by mShowTextOption with tag 5.
     */
    @BindView(R.id.mLLCanvas)
    public RelativeLayout mLLCanvas;

    /**
     * Drawn into a bitmap by SaveAsyncTask to produce the exported poster; its height also sizes
     * the rendered watermark in mSetWatermLayoutParam.
     */
    @BindView(R.id.mLayoutLiner)
    public RelativeLayout mLayoutLiner;

    /**
     * Receives usedImage and is handed to helperClass on first layout; recreatePreviewBg writes
     * brightness, contrast, saturation and hue into it.
     */
    @BindView(R.id.bg_holder)
    public BackgroundImageHolder bg_layout;


    /**
     * Row of image option buttons, rebuilt by mSetImgOption; callers clear it first because
     * mSetImgOption only appends.
     */
    @BindView(R.id.mLLImgOption)
    public LinearLayout mLLImgOption;

    /**
     * Row of text option buttons, rebuilt by mSetTxtOption after being cleared.
     */
    @BindView(R.id.mLLTxtOption)
    public LinearLayout mLLTxtOption;

    /**
     * Row of background option buttons, cleared and refilled by mSetBgOption.
     */
    @BindView(R.id.mLLBgOption)
    public LinearLayout mLLBgOption;

    @BindView(R.id.mLLWaterM)
    public LinearLayout mLLWaterM;

    /**
     * Not bound by ButterKnife; it is looked up inside the sub-font balloon each time onSelected
     * shows one, and points at that balloon's row afterwards.
     */
    public LinearLayout mLLSubFont;

    @BindView(R.id.mIVImgOptDone)
    public ImageView mIVImgOptDone;

    @BindView(R.id.mIVBgColor)
    public MaterialButton mIVBgColor;

    /**
     * Also receives workingArea as its child on first layout; its zoom listener is set to do
     * nothing.
     */
    @BindView(R.id.layout)
    public ColorPickWidget layout;
    @BindView(R.id.mCardView)
    public MaterialCardView mCardView;

    /**
     * Horizontal strip of filter thumbnails; mImgFilterLoad gives it a new adapter each time the
     * filter panel opens.
     */
    @BindView(R.id.mRVFilter)
    public RecyclerView recyclerView;
    /**
     * Text option labels; index i pairs with mTxticon index i, and mOnTextOptionClick switches on
     * that index, so the three must stay in the same order.
     */
    public ArrayList<String> mTxttitle;
    public ArrayList<Drawable> mTxticon;

    /**
     * Image option labels and icons as parallel lists; the index is what mOnImageOptionClick
     * switches on, from 0 replace to 9 3D shadow.
     */
    public ArrayList<String> title;
    public ArrayList<Drawable> icon;
    /**
     * Background option labels and icons, rebuilt per selection by mSetBgOption with four or five
     * entries depending on whether the background is a photo.
     */
    public ArrayList<String> mBgtitle;
    public ArrayList<Drawable> mBgicon;
    public ThumbnailsAdapter mAdapter;
    /**
     * Filled on a worker thread by prepareThumbnail but only changed on the UI thread, where the
     * adapter reads it.
     */
    public List<ThumbnailItem> thumbnailItemList = new ArrayList<>();
    /**
     * Mutable copy of the selected shape's bitmap, taken when the filter panel opens; every filter
     * choice starts from a fresh copy of it, so filters replace each other instead of stacking.
     */
    public Bitmap originalImage;
    public Bitmap filteredImage;


    /**
     * Shared panel for shadow, reflection, border and 3D shadow; the option that opens it sets the
     * title, which slider rows show and each slider's range.
     */
    @BindView(R.id.mCVShadow)
    public MaterialCardView mCVShadow;
    /**
     * Watermark card; mSetWatermLayoutParam draws it into mWmBitmap, and it stays visible itself
     * only when no bitmap could be made.
     */
    @BindView(R.id.mMVWaterM)
    public MaterialCardView mMVWaterM;

    @BindView(R.id.preview)
    public FrameLayout preview;


    /**
     * Each canvas preset has two labels, an mT field and an mTxt field; mSetcanvasColor colors
     * both labels of the chosen preset and resets the rest.
     */
    @BindView(R.id.mTStory)
    public TextView mTStory;

    @BindView(R.id.mTPost)
    public TextView mTPost;

    @BindView(R.id.mTCustom)
    public TextView mTCustom;

    @BindView(R.id.mTBanner)
    public TextView mTBanner;

    @BindView(R.id.mTPoster)
    public TextView mTPoster;

    @BindView(R.id.mTxtStory)
    public TextView mTxtStory;

    @BindView(R.id.mTxtPost)
    public TextView mTxtPost;

    @BindView(R.id.mTxtCustom)
    public TextView mTxtCustom;

    @BindView(R.id.mTxtBanner)
    public TextView mTxtBanner;

    @BindView(R.id.mTxtPoster)
    public TextView mTxtPoster;

    /**
     * Title of the shared shadow panel, set per option.
     */
    @BindView(R.id.mTxtTitle)
    public TextView mTxtTitle;


    /**
     * Brightness, contrast and saturation panel for image layers.
     */
    @BindView(R.id.mCVAdjust)
    public MaterialCardView mCVAdjust;

    /**
     * Its measured height sets the heights of the shadow, adjust, style and filter panels in
     * mSetLayoutParam.
     */
    @BindView(R.id.mLLFirstLayout)
    public LinearLayout mLLFirstLayout;


    /**
     * Brightness slider, -100 to 100, as set in mOnImageOptionClick's adjust case.
     */
    @BindView(R.id.mSBAdjtFirst)
    public DiscreteSeekBar mSBAdjtFirst;

    /**
     * Contrast slider, 0 to 100.
     */
    @BindView(R.id.mSBAdjtSecond)
    public DiscreteSeekBar mSBAdjtSecond;


    /**
     * Saturation slider, -100 to 100; setEffects takes the three values in the order saturation,
     * brightness, contrast, so the adjust listeners reorder them.
     */
    @BindView(R.id.mSBAdjtThird)
    public DiscreteSeekBar mSBAdjtThird;

    @BindView(R.id.mTxtAdjt1Title)
    public TextView mTxtAdjt1Title;

    @BindView(R.id.mTxtAdjt3Title)
    public TextView mTxtAdjt3Title;

    @BindView(R.id.mTxtAdjt2Title)
    public TextView mTxtAdjt2Title;

    @BindView(R.id.mTxtSecTitle)
    public TextView mTxtSecTitle;


    @BindView(R.id.mTxtFirstTitle)
    public TextView mTxtFirstTitle;

    @BindView(R.id.mTxtadjustTitle)
    public TextView mTxtadjustTitle;

    /**
     * First slider of the shadow panel: color opacity in percent for shadow, border and 3D shadow,
     * or a raw 10 to 255 opacity for reflection.
     */
    @BindView(R.id.mSBFirst)
    public DiscreteSeekBar mSBFirst;

    /**
     * Second slider of the shadow panel: blur radius for shadow (0 to 50) and 3D shadow (0 to 25),
     * border width (0 to 50), or reflection gap (-60 to 60).
     */
    @BindView(R.id.mSBSecond)
    public DiscreteSeekBar mSBSecond;

    /**
     * Color strip that opens the full picker at position 0; its picks go to mSetcolor.
     */
    @BindView(R.id.mRvColor)
    public RecyclerView mRvColor;

    /**
     * Color strip shown inside the shadow panel for shadow, border and 3D shadow; its bottom-line
     * background is removed while shown and put back when the panel closes.
     */
    @BindView(R.id.mRvTextColor)
    public RecyclerView mRvTextColor;


    /**
     * Option rows wrapped in shadow layouts; only one is expected to show at a time, chosen by
     * type.
     */
    @BindView(R.id.mHVTxtOption)
    public ShadowLayout mHVTxtOption;
    @BindView(R.id.mHVimgOption)
    public ShadowLayout mHVimgOption;
    @BindView(R.id.mHVBgOption)
    public ShadowLayout mHVBgOption;

    /**
     * Shadow radius for the font and filter panels is set to 100 in mGetIntent.
     */
    @BindView(R.id.mSLFont)
    public ShadowLayout mSLFont;

    @BindView(R.id.mCVFont)
    public CoordinatorLayout mCVFont;

    @BindView(R.id.mCLFontStyle)
    public CoordinatorLayout mCLFontStyle;

    /**
     * Card with the layer up, down, flip, delete, copy and lock buttons, shown beside the text and
     * image option rows.
     */
    @BindView(R.id.mCVSTOption)
    public MaterialCardView mCVSTOption;

    @BindView(R.id.mCLFilter)
    public CoordinatorLayout mCLFilter;

    @BindView(R.id.mSLFilter)
    public ShadowLayout mSLFilter;

    @BindView(R.id.mIVLayer)
    public ImageView mIVLayer;

    /**
     * Tinted red by mSetLockColor while the selected layer is locked.
     */
    @BindView(R.id.mIVLayerLock)
    public ImageView mIVLayerLock;


    /**
     * Single-slider panel used for size, curve, blur and opacity; each option resets mSBSize's
     * range before setting its progress.
     */
    @BindView(R.id.mCVSize)
    public MaterialCardView mCVSize;

    /**
     * Its meaning follows mOption: text size in pixels, curve -100 to 100, blur, opacity 0 to 100,
     * or image width as a percent of the container.
     */
    @BindView(R.id.mSBSize)
    public DiscreteSeekBar mSBSize;


    /**
     * Row with the third and fourth shadow sliders, shown for shadow and 3D shadow only.
     */
    @BindView(R.id.mLL2Shdow)
    public LinearLayout mLL2Shdow;

    /**
     * Horizontal offset -210 to 210 for shadow, or expand 0 to 40 for 3D shadow.
     */
    @BindView(R.id.mSB3Shadow)
    public DiscreteSeekBar mSB3Shadow;

    /**
     * Vertical offset -210 to 210 for shadow; hidden while the 3D shadow option is open.
     */
    @BindView(R.id.mSB4Shadow)
    public DiscreteSeekBar mSB4Shadow;

    @BindView(R.id.mTxtSizeTitle)
    public TextView mTxtSizeTitle;

    @BindView(R.id.mTxt3Title)
    public TextView mTxt3Title;

    @BindView(R.id.mTxt4Title)
    public TextView mTxt4Title;

    /**
     * Holds mCardView; setRatio and mSetPathData change the card's dimension ratio through a
     * ConstraintSet applied to this layout.
     */
    @BindView(R.id.mConstraintLayout)
    public ConstraintLayout mConstraintLayout;

    /**
     * updateUndoButtonEnabled swaps mLLFirst out for mLLSecond the first time undo becomes
     * available, and nothing here swaps them back.
     */
    @BindView(R.id.mLLFirst)
    public LinearLayout mLLFirst;

    @BindView(R.id.mLLSecond)
    public LinearLayout mLLSecond;

    /**
     * Bold, italic and underline buttons toggle a style over the selected range; left, center and
     * right set the alignment. Their tint shows the current state.
     */
    @BindView(R.id.mMbtnBold)
    public MaterialButton mMbtnBold;

    @BindView(R.id.mMbtnItalic)
    public MaterialButton mMbtnItalic;

    @BindView(R.id.mMbtnUnderline)
    public MaterialButton mMbtnUnderline;

    @BindView(R.id.mMbtnLeft)
    public MaterialButton mMbtnLeft;

    @BindView(R.id.mMbtnCenter)
    public MaterialButton mMbtnCenter;

    @BindView(R.id.mMbtnRight)
    public MaterialButton mMbtnRight;

    @BindView(R.id.mTxtBold)
    public TextView mTxtBold;

    @BindView(R.id.mImgItalic)
    public TextView mTxtItalic;

    @BindView(R.id.mImgUnderline)
    public TextView mTxtUnderline;

    @BindView(R.id.mTxtLeft)
    public TextView mTxtLeft;

    @BindView(R.id.mTxtCenter)
    public TextView mTxtCenter;

    @BindView(R.id.mTxtRight)
    public TextView mTxtRight;

    /**
     * Created by mSetFontAdpater; LoadFonts and onSelected call into it, so both rely on
     * mSetFontAdpater having run first.
     */
    public FontAdapter fontAdapter;

    @BindView(R.id.mRvFont)
    public RecyclerView mRvFont;

    /**
     * Set in mGetIntent and read through getInstance and by many helpers here; it holds the most
     * recently started editor.
     */
    public static EditorActivity editorActivity;

    /**
     * Folder for fonts fetched from the API, under the data directory.
     */
    public File mApiFontPath;

    /**
     * Layer-options balloon; onViewClicked checks it to decide between opening and dismissing.
     */
    public Balloon balloon;
    /**
     * Sub-font balloon, replaced with a new one on each onSelected call.
     */
    public Balloon mTextballoon;

    /**
     * Opened in initView and closed in onDestroy.
     */
    public DatabaseHelper db;

    /**
     * Supplies the API base, the app API key and the space base prefixed to every downloaded file
     * path.
     */
    public PrefManager mPrefrenceManager;

    @BindView(R.id.mMCVMain)
    public LinearLayout mMCVMain;

    /**
     * Undo and redo buttons; their enabled state and alpha (1.0 or 0.5) follow History's counts.
     */
    @BindView(R.id.mIVUndo)
    public ImageView mIVUndo;

    @BindView(R.id.mIVRedo)
    public ImageView mIVRedo;

    public ShapesCreator shapesCreatorTool;
    /**
     * Center guide grid toggled from the layer balloon; ISSnapCHECK tracks whether it is showing.
     */
    public GridPanel gridPanel;
    /**
     * Snap grid toggled from the layer balloon; ISCHECK tracks its state because toggle only flips
     * visibility.
     */
    public SnapGridPanel snapGridPanel;
    /**
     * Counts finished template sticker downloads against total; msetTextData builds layers only
     * when the two match. LoadFonts also adds one after queuing its font downloads.
     */
    public int count = 0;
    /**
     * Incremented once per finished font download in LoadFonts.
     */
    public int subCount = 0;
    /**
     * Set by any user edit from a slider, crop, color or replace; each option click resets it to
     * false, and Done buttons record a History entry only while it is true.
     */
    public boolean ISCHANGE = false;
    /**
     * Mirrors the snap-grid switch; saving hides the grid and onResume shows it again from this
     * flag.
     */
    public boolean ISCHECK = false;
    public boolean ISSnapCHECK = false;
    /**
     * The activity itself, set at the start of initView.
     */
    public Context mContext;
    /**
     * True when the editor opened with a PATH extra; new images are then added to the canvas in
     * ADDCUTOUT mode instead of ADD.
     */
    public boolean mIsCutImg = false;
    /**
     * Tracks whether the watermark is on; cleared when a subscriber removes it or onResume sees a
     * subscription.
     */
    public boolean IsWMark = true;
    /**
     * Filled by SaveAsyncTask with the final info of every shape layer, in child order, for
     * Global.mSaveData.
     */
    public final ArrayList<StickerInfo> stickerInfoList = new ArrayList<>();
    public textSelector textselector;
    /**
     * Created on workingArea's first layout and null before it, which is why mGetValue checks it;
     * it holds the container's current and previous sizes used by mResize.
     */
    public static displayInfo helperClass;
    /**
     * Per-poster folders under the data directory named by poster number: mFileBg receives BG.jpg,
     * mFileSticker the Sticker_<order>.jpg files, mFileFont the template fonts. fileBGPath points
     * at the background file saved with the poster.
     */
    public File fileBG, fileBGPath, mFileFont, mFileBg, mFileSticker;
    /**
     * Filled by SaveAsyncTask with the final info of every text layer.
     */
    public ArrayList<TextStickInfo> textStickInfoArrayList = new ArrayList<>();

    public textContainer textContain;
    @BindView(R.id.mIVWatermark)
    public ImageView mIVWatermark;

    public Typeface typeface = null;
    /**
     * type names the kind of layer or row in use (none, text, image, stick, shape, bgimage, bgClr
     * or main); mOption names the open option and is null when none is. mRatio is the committed
     * canvas ratio, mTmpRatio the last one previewed by setRatio, and mPath the imported image
     * from the PATH extra.
     */
    public String type = "none", mOption = null, mEditPosterID = null, mRatio, mTmpRatio, mPath = null;
    /**
     * Watermark card rendered to a bitmap and scaled to a quarter of the layout height, or null
     * before layout.
     */
    public Bitmap mWmBitmap = null;
    /**
     * Starts as a 1x1 white image and is passed to the background holder on first layout.
     */
    public CurrImage usedImage = null;

    /**
     * Undo history; it reports its counts back through countChange and countRedoChange.
     */
    public History history = new History(this);
    /**
     * Snapshot of the selected text's effect values taken by setCurrData when a panel opens; Close
     * writes them back.
     */
    public CustomTextComponent mTmpCompo = null;
    /**
     * Snapshot of the selected shape's effect values from setCurrImgData, used the same way for
     * images.
     */
    public CustomShapeComponent mTmpImgCop = null;
    /**
     * ISEDIT makes the next picked image replace the selected one instead of adding a layer, and
     * mSetImageSticker clears it. ISBGEDIT is set once a background sticker exists and the
     * background is chosen; it sends mSetBGColor, mSetBGSticker and setBgGradiant down their edit
     * branches.
     */
    public boolean ISEDIT = false, ISBGEDIT = false;
    /**
     * Chooses whether saveCurrState records the current shape or the current text.
     */
    public boolean ISShape;
    /**
     * Index of the highlighted option button in whichever row is being rebuilt, or -1 for none.
     */
    public int mSelected = -1;
    /**
     * Index of the last tapped sub-font in the sub-font balloon.
     */
    public int selectedSubIndex = -1;
    /**
     * Set when template texts finish before the stickers; the last sticker completion then calls
     * msetTextData through msetData.
     */
    public boolean ISDONE = false;
    public static int maxTextSizePx;
    /**
     * mTxtcount counts finished template font downloads, total holds the template's sticker count,
     * and mPosterW takes the number after the separator in PosterFragment's size string.
     */
    public int mTxtcount = 0, total = 0, mPosterW = 0;
    /**
     * This session's poster number, one more than the stored POSTER value; it names the per-poster
     * folders and JSON file, and saving stores it back.
     */
    public int poster;

    /**
     * One reused instance; mOpenBgBottomDlg checks it so the dialog is never added twice.
     */
    public BGColorBottomDlgFrag bgColorBottomDlgFrag = new BGColorBottomDlgFrag();
    /**
     * True when the canvas came from a downloaded template.
     */
    public boolean ISTEMPLATE = false;

    /**
     * Text size recorded when the size option opens.
     */
    public float mTmpSize = 20;
    /**
     * ISOPEN tracks the layer balloon; IsCopy makes the next selection callback skip its resize
     * once, after a copy; ISPoster is set when a template or saved poster starts loading.
     */
    public boolean ISOPEN = false, IsCopy = false, ISFirstShape = false, ISPoster = false;
    public String mSelectObj = " ";

    /**
     * Returns whatever mGetIntent last stored, or null before any editor has reached it.
     */
    public static EditorActivity getInstance() {
        return editorActivity;
    }

    /**
     * Builds length characters, each drawn on its own from the 62 digits and ASCII letters with
     * SecureRandom; length 0 gives an empty string. It names saved files, so repeats are possible
     * but unlikely for 5 characters.
     */
    public static String getRandomString(int length) {
        String alphabet =
                new String("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");
        int n = alphabet.length();
        String result = new String();
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < length; i++) {
            result = result + alphabet.charAt(r.nextInt(n));
        }
        return result;
    }

    /**
     * Scales the bitmap so its longer side becomes screenSize, keeping its shape: a 2000x1000
     * bitmap with screenSize 900 gets scale min(0.45, 0.9) = 0.45 and comes back as 900x450.
     * Smaller bitmaps are enlarged the same way. Any exception, a null bitmap included, gives
     * null.
     */
    private Bitmap getScaledBitMapBaseOnScreenSize(Bitmap bitmap, int screenSize) {
        try {
            float scale = Math.min(screenSize / (float) bitmap.getWidth(), screenSize / (float) bitmap.getHeight());
            int width = Math.round(bitmap.getWidth() * scale);
            int height = Math.round(bitmap.getHeight() * scale);
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The authority is the package name plus .provider, which has to match the FileProvider
     * declared for the app or getUriForFile throws.
     */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    //adjust option
    private void mCloseAdjustLayout() {
        // Close path of the adjust panel: hides it, then writes back the saturation, brightness
        // and contrast captured in mTmpImgCop when the panel opened, undoing any slider moves.
        // mOption must be non-null here.
        mDismissLayout(mCVAdjust);
       if (mOption.equalsIgnoreCase("adjust")) {
            getSelectedShapeForEdit().setEffects(mTmpImgCop.getSaturation(), mTmpImgCop.getBrightness(), mTmpImgCop.getContrast());

        }
    }
    //adjust option end

    //shadow option
    private void mCloseLayout() {
        // Cancel for the shared shadow panel: after hiding it, writes back the snapshot from
        // mTmpCompo for text or mTmpImgCop for images, for whichever effect mOption names, and
        // hides the color strip and second slider row that effect had shown.
        mDismissLayout(mCVShadow);
        int color;
        int rgb;
        // Reflection restores both the gap and the opacity, and re-enables the reflection while
        // doing so.
        if (mOption.equalsIgnoreCase("reflection")) {
            if (type.equals("text")) {
                getSelectedTextForEdit().setReflection(true, mTmpCompo.getReflection());
                getSelectedTextForEdit().setReflectionOpacity(true, mTmpCompo.getReflectionOpacity());
            } else {
                getSelectedShapeForEdit().setReflection(true, mTmpImgCop.getReflection());
                getSelectedShapeForEdit().setReflectionOpacity(true, mTmpImgCop.getReflectionOpacity());
            }
        } else if (mOption.equalsIgnoreCase("shadow")) {
            // Shadow opened the second slider row, so it is hidden again before the values are put
            // back.
            if (mLL2Shdow.getVisibility() == View.VISIBLE)
                mLL2Shdow.setVisibility(View.GONE);
            if (mRvTextColor.getVisibility() == View.VISIBLE) {
                mRvTextColor.setVisibility(View.GONE);
                // Puts back the divider background that opening shadow, border or 3D shadow
                // removed from the color strip.
                mRvTextColor.setBackground(getResources().getDrawable(R.drawable.bottom_line));
            }
            if (type.equals("text")) {
                // The snapshot's alpha goes to a percent and back before the color is rebuilt:
                // alpha 128 gives 50 percent, and toNum(50, 255) gives 127.
                getSelectedTextForEdit().
                        setOuterShadow(true, true, (int) mTmpCompo.getOuter_shadow_radius(), mTmpCompo.getOuter_shadow_dx(),
                                mTmpCompo.getOuter_shadow_dy(), Color.argb(toNum(alphaPercentFromColor(mTmpCompo.getOuterShadowColor()), 255), Color.red(mTmpCompo.getOuterShadowColor()), Color.green(mTmpCompo.getOuterShadowColor()), Color.blue(mTmpCompo.getOuterShadowColor())));
            } else {
                getSelectedShapeForEdit().setShadow(true, mTmpImgCop.getShadow_radius(), mTmpImgCop.getShadow_dx(),
                        mTmpImgCop.getShadow_dy(), Color.argb(toNum(alphaPercentFromColor(mTmpImgCop.getShadowColor()), 255), Color.red(mTmpImgCop.getShadowColor()), Color.green(mTmpImgCop.getShadowColor()), Color.blue(mTmpImgCop.getShadowColor())));
            }
        } else if (mOption.equalsIgnoreCase("stroke")) {
            if (mRvTextColor.getVisibility() == View.VISIBLE) {
                mRvTextColor.setVisibility(View.GONE);
                mRvTextColor.setBackground(getResources().getDrawable(R.drawable.bottom_line));
            }
            // Text strokes take width, a fixed 1 and the rebuilt color; image strokes take only
            // width and color.
            if (type.equals("text")) {
                color = mTmpCompo.getStrokeColor();
                getSelectedTextForEdit().
                        setStroke(true, mTmpCompo.getStrokeRadius(), 1, Color.argb(toNum(alphaPercentFromColor(mTmpCompo.getStrokeColor()), 255), Color.red(color), Color.green(color), Color.blue(color)), null);
            } else {
                color = mTmpImgCop.getStrokeColor();
                rgb = Color.argb(toNum(alphaPercentFromColor(color), 255), Color.red(color),
                        Color.green(color), Color.blue(color));
                getSelectedShapeForEdit().
                        setStroke(true, mTmpImgCop.getStrokeRadius(), rgb);
            }
        } else if (mOption.equalsIgnoreCase("3dshd")) {
            if (mLL2Shdow.getVisibility() == View.VISIBLE)
                mLL2Shdow.setVisibility(View.GONE);
            if (mRvTextColor.getVisibility() == View.VISIBLE) {
                mRvTextColor.setVisibility(View.GONE);
                mRvTextColor.setBackground(getResources().getDrawable(R.drawable.bottom_line));
            }
            // 3D shadow hid the vertical offset slider, so it is shown again for the next option
            // that needs it.
            mSB4Shadow.setVisibility(View.VISIBLE);
            mTxt4Title.setVisibility(View.VISIBLE);
            if (type.equals("text")) {
                getSelectedTextForEdit().
                        setShadow3d(true, mTmpCompo.getShadow_3d_color(), mTmpCompo.getShadow_3d_transparency(), mTmpCompo.getShadow_3d_radius(), mTmpCompo.getShadow_3d_expand());
            } else {
                // Shapes get each 3D value set one at a time; texts take all four in one
                // setShadow3d call.
                getSelectedShapeForEdit().
                        setShadow_3d_color(mTmpImgCop.getShadow_3d_color());
                getSelectedShapeForEdit().
                        setShadow_3d_expand(mTmpImgCop.getShadow_3d_expand());
                getSelectedShapeForEdit().
                        setShadow_3d_radius(mTmpImgCop.getShadow_3d_radius());
                getSelectedShapeForEdit().
                        setShadow_3d_transparency(mTmpImgCop.getShadow_3d_transparency());
            }
        }
    }

    /**
     * Alpha as a whole percent, truncated: alpha 255 gives 100 and alpha 64 gives 25, since 25.09
     * is cut down.
     */
    private int alphaPercentFromColor(int i) {
        return toPercent(Color.alpha(i), 255);
    }

    /**
     * Looks the current shape up again by its reference; returns null when nothing is selected or
     * the reference is empty, which lets setShapeModify return quietly.
     */
    private ShapeComponent getCurShape() {

        if (this.textContain.getCurrentShape() == null || Global.isEmptyStr(this.textContain.getCurrentShape().reference)) {
            return null;
        }
        return this.textContain.getShapeByRef(this.textContain.getCurrentShape().reference);
    }

    /**
     * Precondition: a text is selected, since getCurrentText is used without a null check.
     */
    private TextComponent getCurText() {
        return this.textContain.getTextByRef(this.textContain.getCurrentText().reference);
    }
    //shadow option end

    //size option
    private void mCloseSizeLayout() {
        // Cancel for the single-slider panel: restores size, curve, blur or opacity from the
        // snapshot, then hides the panel. Size is restored for text only; an image's size is left
        // as the slider set it.
        if (mOption.equalsIgnoreCase("size")) {
            if (type.equals("text")) {
                getSelectedTextForEdit().setTextSize(mTmpCompo.getTextSize());
            }
        } else if (mOption.equalsIgnoreCase("curv")) {
            getSelectedTextForEdit().setCurve(mTmpCompo.getCurve());
        } else if (mOption.equalsIgnoreCase("blur")) {
            if (type.equals("text")) {
                getSelectedTextForEdit().setmBlur(mTmpCompo.getBlur());
            } else {
                getSelectedShapeForEdit().setBlur(mTmpImgCop.getBlur());
            }
        } else if (mOption.equalsIgnoreCase("opacity")) {
            if (type.equals("text")) {
                getSelectedTextForEdit().setTextOpacity(mTmpCompo.getTextOpacity());
            } else if (type.equals("image") || type.equals("stick") || type.equals("bgimage")) {
                getSelectedShapeForEdit().setShapeOpacity(mTmpImgCop.getShapeOpacity());
            }
        }
        // Hidden after the values are restored; mDismissLayout then shows the option row named by
        // type.
        mDismissLayout(mCVSize);

    }
    //size option end
    //option layout color set


    private void mColorData() {

        // Both color strips share one handler: position 0 with isShow opens the full
        // ColorBottomDlgFrag picker, any other pick goes to mSetcolor, which routes it by mOption.
        // The boolean passed to the adapter is false for mRvColor and true for mRvTextColor.
        mRvColor.setAdapter(new ColorPickerAdapter(new ColorPickerAdapter.CurrentCollageIndexChangedListener() {


            @Override
            public void onIndexChanged(int position, int color, boolean isShow) {
                if (isShow && position == 0) {

                    ColorBottomDlgFrag colorBottomDlgFrag = new ColorBottomDlgFrag();
                    colorBottomDlgFrag.show(getSupportFragmentManager(), colorBottomDlgFrag.getTag());
                } else {
                    mSetcolor(color);
                }

            }
        }, false, editorActivity));
        mRvTextColor.setAdapter(new ColorPickerAdapter(new ColorPickerAdapter.CurrentCollageIndexChangedListener() {


            @Override
            public void onIndexChanged(int position, int color, boolean isShow) {
                if (isShow && position == 0) {
                    ColorBottomDlgFrag colorBottomDlgFrag = new ColorBottomDlgFrag();
                    colorBottomDlgFrag.show(getSupportFragmentManager(), colorBottomDlgFrag.getTag());
                } else {
                    mSetcolor(color);
                }

            }
        }, true, editorActivity));
    }

    /**
     * Slides the panel down and hides it, then shows the row named by type: the main bar for main,
     * the text or image row plus the layer card for text or image, or the background row for
     * bgimage. Other types, such as stick or shape, show no row.
     */
    private void mDismissLayout(View v) {
        Animation aniSlide = AnimationUtils.loadAnimation(editorActivity, R.anim.bottom_down);
        ((ViewGroup) v).startAnimation(aniSlide);
        v.setVisibility(View.GONE);
        if (type.equalsIgnoreCase("main")) {
            mMCVMain.setVisibility(View.VISIBLE);
        } else if (type.equalsIgnoreCase("text")) {
            mHVTxtOption.setVisibility(View.VISIBLE);
            mCVSTOption.setVisibility(View.VISIBLE);
        } else if (type.equalsIgnoreCase("image")) {
            mHVimgOption.setVisibility(View.VISIBLE);
            mCVSTOption.setVisibility(View.VISIBLE);
        } else if (type.equalsIgnoreCase("bgimage")) {
            mHVBgOption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes an option row and always returns to the main bar with the layer card hidden, whatever
     * type is.
     */
    private void mDismissOptionLayout(View v) {
        Animation aniSlide = AnimationUtils.loadAnimation(editorActivity, R.anim.bottom_down);
        ((ViewGroup) v).startAnimation(aniSlide);
        v.setVisibility(View.GONE);
        mCVSTOption.setVisibility(View.GONE);
        mMCVMain.setVisibility(View.VISIBLE);
    }

    /**
     * Startup in a fixed order. editorActivity is set first because the helpers read it, and the
     * Global layer lists are cleared so an earlier poster is not rebuilt. mSetPathData reads the
     * extras that mInitData's layout callback branches on, and only then are panel heights and the
     * watermark measured. Any exception is printed and leaves setup where it stopped.
     */
    private void mGetIntent() {
        try {
            editorActivity = this;
            mHVimgOption.setShadowRadius(16f);
            mHVBgOption.setShadowRadius(16f);
            mSLFilter.setShadowRadius(100);
            mSLFont.setShadowRadius(100);
            Global.mBgata.clear();
            Global.mStickerData.clear();
            Global.mTextData.clear();
            mSetPathData();
            mInitData();
            mSetLayoutParam();
            // Queues the collection fetch only when collection ids exist and none have been loaded
            // in this process yet.
            if (Global.mCollectionAPI.size() > 0 && Global.mCollectionModels.size() == 0) {
                new CollectionData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            mSetWatermLayoutParam();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the canvas and shape tool now, but places them only after workingArea's first
     * layout, because displayInfo and the loaders need its measured size.
     */
    private void mInitData() {
        // Resets the undo creation flag left by any earlier editor.
        UndoAction.IsCreate = false;
        usedImage = new CurrImage(1, 1, Color.WHITE);
        textContain = new textContainer(this);
        shapesCreatorTool = new ShapesCreator(this);
        shapesCreatorTool.setVisibility(GridPanel.GONE);
        // One-shot listener, removed as soon as it runs, so the setup below happens once.
        workingArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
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
                // Added first, so textContain sits below the shape tool and the two grids added
                // after it.
                workingArea.addView(textContain, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                workingArea.addView( shapesCreatorTool);
                workingArea.addView(gridPanel);
                workingArea.addView(snapGridPanel);
                gridPanel.setSnap(true);
                gridPanel.setVisibility(GridPanel.GONE);
                // Picks the start mode. A PATH extra imports that image as a cut-out layer.
                // Otherwise, without CANVAS, either a template (no POSTERID) or a saved poster
                // (POSTERID) is loaded. With CANVAS a blank white background is made.
                if (mPath != null) {
                    mIsCutImg = true;
                    mSetImageSticker(mPath, false);
                    Global.dismissProgress();
                } else {
                    textContain.resetAll();
                    if (!getIntent().hasExtra("CANVAS")) {
                        if (mEditPosterID == null) {
                            if (Global.mSubCatList.size() > 0) {
                                // Takes the first queued template and empties the queue so it is
                                // not loaded again.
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
        // Zoom changes are ignored; only the child is wired.
        layout.setOnTouchListner(new ColorPickWidget.OnZoomListener() {
            @Override
            public void zoomChanged(float zoom) {
            }
        });

        textContain.setSelectionListener(this);

        // Both color strips scroll horizontally.
        mRvColor.setLayoutManager(new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvTextColor.setLayoutManager(new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false));

        mColorData();
        mSetSeekbarData();
    }

    private void mOpenLayerOption() {
        // A new balloon is built on every open; the old one is dropped once the field is replaced.
        Balloon balloonWrapper = new ProfileBalloonFactory().create(mContext, null);
        balloon = balloonWrapper;

        // show the layer options balloon anchored at the layer button
        balloonWrapper.showAlignTop(mIVSLayer);
        SwitchButton mSMChangeIcon = balloon.getContentView().findViewById(R.id.mSMChangeIcon);
        // The switches start from the stored flags, so reopening the balloon shows the grids'
        // current state.
        mSMChangeIcon.setChecked(ISCHECK);
        SwitchButton mSMSnapCenter = balloon.getContentView().findViewById(R.id.mSMSnapCenter);
        mSMSnapCenter.setChecked(ISSnapCHECK);

        mSMChangeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ISCHECK only records the state; toggle itself flips the snap grid's visibility.
                ISCHECK = !ISCHECK;
                snapGridPanel.toggle();
            }
        });
        mSMSnapCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The center grid is shown or hidden directly, with ISSnapCHECK kept in step.
                if (ISSnapCHECK) {
                    gridPanel.setVisibility(GridPanel.GONE);
                    ISSnapCHECK = false;
                } else {
                    gridPanel.setVisibility(GridPanel.VISIBLE);
                    ISSnapCHECK = true;
                }
            }
        });

        TextView mTxtR = balloon.getContentView().findViewById(R.id.mTxtRSec);
        LinearLayout mTxtRFirst = balloon.getContentView().findViewById(R.id.mTxtRFirst);
        // Shows the ratio with X in place of the colon: 1080:1920 becomes 1080X1920.
        mTxtR.setText(new StringBuilder().append("").append(mRatio.replace(":", "X")).toString());
        TextView mIvL = balloon.getContentView().findViewById(R.id.mIvL);
        mTxtR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // helperClass is told the container's size before the panels change; mResizeLayout
                // gives it the size after the next layout, so the layers can be scaled between the
                // two.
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
                // Everything else is hidden so only the canvas-size panel shows, the same as the
                // toolbar's change-canvas button.
                mLLCanvas.setVisibility(View.VISIBLE);
                ISOPEN = false;
                balloon.dismiss();
                mResizeLayout();
            }
        });
        // The row around the ratio text does the same as tapping the ratio text itself.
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
                balloon.dismiss();
                mResizeLayout();
            }
        });
        // Deselects everything, rescales, and opens the layer list dialog.
        mIvL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ISOPEN = false;
                balloon.dismiss();
                mShowTextOption(-1);
                textContain.clickedNothing();
                mGetValue();
                mResizeLayout();
                // The layer tooltip is shown once; tapping through here clears its flag for good.
                if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("IVLayer")) {
                    TooltipClass.dismiss();
                    HomeActivity.getInstance().prefmanager.setBoolean("IVLayer", false);
                }
                LayerBottomDlgFrag layerBottomDlgFrag = new LayerBottomDlgFrag();
                layerBottomDlgFrag.show(getSupportFragmentManager(), layerBottomDlgFrag.getTag());
            }
        });
    }

    /**
     * Shows the shared background dialog at most once: it returns when a fragment with its tag is
     * already added, and otherwise runs pending fragment transactions before showing.
     */
    private void mOpenBgBottomDlg() {
        FragmentManager mFrgManager = getSupportFragmentManager();
        Fragment mFrgCheck = mFrgManager.findFragmentByTag(bgColorBottomDlgFrag.getTag());
        if (mFrgCheck != null && mFrgCheck.isAdded()) {
            return;
        }
        if (mFrgCheck == null) {
            if (!bgColorBottomDlgFrag.isAdded() && !bgColorBottomDlgFrag.isVisible()) {
                mFrgManager.executePendingTransactions();
                bgColorBottomDlgFrag.show(mFrgManager, bgColorBottomDlgFrag.getTag());
            }
        }
    }

    /**
     * Records the container's current size as the previous size; callers follow with
     * mResizeLayout, which measures the new size. helperClass is null until the first layout,
     * hence the check.
     */
    private void mGetValue() {
        textContain.mGetTmpData();
        if (helperClass != null) {
            helperClass.setmPreHeight(helperClass.getContainerHeight());
            helperClass.setmPreWidth(helperClass.getContainerWidth());
        }
    }

    /**
     * Shows a small popup above the tapped watermark; its button removes the watermark for
     * subscribers, and for others goes through showAd to the purchase screen. The popup closes
     * either way.
     */
    private void mRemoveWatermark(View v) {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popup_watermark, null);

            // A focusable popup takes input focus while it is shown.
            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            int[] location = new int[2];
            // Screen position of the watermark, used to place the popup.
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            TextView mTxtValWM = popupView.findViewById(R.id.mTxtRemoveWm);

            mTxtValWM.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (prefmanager.getSubscribe()) {
                        mHideWatermark();
                        IsWMark = false;
                    } else {
                        showAd("purchase");
                    }
                    popupWindow.dismiss();
                }
            });

            // Measured first so its height is known before it is positioned above the view.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // place the popup just above the touched view
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y - popupView.getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides both the rendered watermark and its source card.
     */
    private void mHideWatermark() {
        mIVWatermark.setVisibility(View.GONE);
        mMVWaterM.setVisibility(View.GONE);
    }

    /**
     * Waits for workingArea's next layout pass, then stores its new size in helperClass and
     * rescales the layers to mRatio. It follows every panel show or hide, since the panels change
     * how much room the canvas gets.
     */
    private void mResizeLayout() {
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

    /**
     * Layer-options balloon: arrow on top in the middle, 55 percent of the screen width, white
     * with 12 px corners. It closes when clicked and does not take focus.
     */
    public final class ProfileBalloonFactory extends Balloon.Factory {
        @Override
        public Balloon create(Context context, LifecycleOwner lifecycle) {
            Balloon.Builder builder = new Balloon.Builder(context);
            builder.setLayout(R.layout.layout_custom_layer);
            builder.setArrowSize(20);
            builder.setArrowOrientation(ArrowOrientation.TOP);
            builder.setArrowPosition(0.5f);
            builder.setWidthRatio(0.55f);
            builder.setCornerRadius(12f);
            builder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            BalloonAnimation value = BalloonAnimation.CIRCULAR;
            builder.setBalloonAnimation(value);
            builder.setFocusable(false);
            builder.setDismissWhenClicked(true);
            return builder.build();
        }
    }

    /**
     * Sends one Retrofit call per collection id. enqueue returns at once, so doInBackground ends
     * before any response, and results are added to Global.mCollectionModels in whatever order
     * they arrive. Unsuccessful or empty responses add nothing.
     */
    public class CollectionData extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < Global.mCollectionAPI.size(); i++) {
                Call<CollectionModel> call = APIClient.Companion.getUnsplash().create(APIInterface.class).getCollectionData(Global.mCollectionAPI.get(i));
                call.enqueue(new Callback<CollectionModel>() {
                    @Override
                    public void onResponse(Call<CollectionModel> call, Response<CollectionModel> response) {
                        if (response.isSuccessful()) {
                            CollectionModel mModel = response.body();
                            if (mModel != null) {
                                Global.mCollectionModels.add(mModel);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CollectionModel> call, Throwable t) {
                        // A failed call is cancelled and not retried.
                        call.cancel();
                    }
                });
            }
            return null;
        }

    }

  /**
   * Turns a solid color into a 100x100 image file and uses it as the background layer. Under
   * ISBGEDIT the selected background's image is replaced in place. Otherwise a missing background
   * is created as a new bottom layer, or the existing one gets a new image.
   */
  private void mSetBGColor(int selectedColor) {
    try {

      if (ISBGEDIT) {

        // The saved sticker info of the selected shape gives the size of the copied file and the
        // layer.
        StickerInfo currSticker = textContain.getCurrentShape().getTmpStickerInfo();

        // The bitmap is written to the shared BgGradinat/bg.jpg, then copied to a fresh cache
        // file, so each background keeps its own file.
        String url = saveImageToInternalStorage(addGradient(100, 100, null, selectedColor));
        if (currSticker != null) {
          url = saveEditUriToFile(Global.getUri(new File(url), mContext), mContext,
              Float.parseFloat(currSticker.getStWidth()), Float.parseFloat(currSticker.getStHeight()));
        }


        ImageSource imageSource1 = new ImageSource();
        imageSource1.setLocalFilePath(url);
        currSticker.setStImage(url);
        textContain.getCurrentShape().setIsBgImage(false);

        // Replaces the selected shape's image at the stored size; sizes are kept as strings, so
        // "540.5" is parsed and cut down to 540.
        textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, imageSource1, true,
            (int) Float.parseFloat(currSticker.getStWidth()), (int) Float.parseFloat(currSticker.getStHeight()));
        ISCHANGE = true;
        ISShape = true;
        // Recorded as a shape action, since ISShape was just set.
        saveCurrState("mSetBGSticker");
        // Rebuilds the background row, which now leaves out Crop because isBgImage is false.
        mSetBgOption();
      } else {

        StickerInfo BgSticker = textContain.getBGStickerInfo();

        if (BgSticker == null) {
          String url = saveImageToInternalStorage(addGradient(100, 100, null, selectedColor));
          url = saveUriToFile(Global.getUri(new File(url), mContext), mContext);

          ImageSource imageSource = new ImageSource();
          imageSource.setLocalFilePath(url);

          BitmapFactory.Options bounds_opts = new BitmapFactory.Options();
          bounds_opts.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(url, bounds_opts);

          // New background layer: 100x100 with order 1, flagged as background and as a non-photo,
          // with LockUnlock "1".
          final StickerInfo mStickerId = new StickerInfo();
          mStickerId.setStImage(url);
          mStickerId.setStWidth(String.valueOf(100));
          mStickerId.setStHeight(String.valueOf(100));
          mStickerId.setIsShape("0");
          mStickerId.setLockUnlock("1");
          mStickerId.setIsBg("1");
          mStickerId.setStOrder("1");
          mStickerId.setIsBgImage(false);

          textContain.mCreateBGShape(mStickerId, "NOTADD", false);
          // Moves the new background to layout index 0 so it sits under every other layer.
          mSetBGBackToo(textContain.getBGStickerReference());
        } else {

          // Existing background: the new file is sized from the stored background info and swapped
          // into the current shape.
          String url = saveImageToInternalStorage(addGradient(100, 100, null, selectedColor));
          url = saveEditUriToFile(Global.getUri(new File(url), mContext), mContext,
              Float.parseFloat(BgSticker.getStWidth()), Float.parseFloat(BgSticker.getStHeight()));

          ImageSource imageSource1 = new ImageSource();
          imageSource1.setLocalFilePath(url);
          BgSticker.setStImage(url);
          BgSticker.setIsBgImage(false);
          textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, imageSource1, true,
              (int) Float.parseFloat(BgSticker.getStWidth()), (int) Float.parseFloat(BgSticker.getStHeight()));
          ISCHANGE = true;
          ISShape = true;
          saveCurrState("mSetBGSticker");
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Background option row: a photo background gets Replace, Crop, Border, Blur and Opacity; a
   * color or gradient gets the same without Crop. mOnBgOptionClick switches on the label text, so
   * these string resources must keep matching its case labels.
   */
  private void mSetBgOption() {
    if (textContain.getCurrentShape().getStickerInfo().isBgImage()) {
      mBgtitle = new ArrayList<String>() {
        {
          add(getResources().getString(R.string.replace));
          add(getResources().getString(R.string.crop));
          add(getResources().getString(R.string.border));
          add(getResources().getString(R.string.blur));
          add(getResources().getString(R.string.opacity));
        }
      };

      mBgicon = new ArrayList<Drawable>() {
        {
          add(getResources().getDrawable(R.drawable.ic_img_replace));
          add(getResources().getDrawable(R.drawable.ic_img_crop));
          add(getResources().getDrawable(R.drawable.ic_img_strock));
          add(getResources().getDrawable(R.drawable.ic_img_blur));
          add(getResources().getDrawable(R.drawable.ic_img_opacity));
        }
      };
    } else {
      mBgtitle = new ArrayList<String>() {
        {
          add(getResources().getString(R.string.replace));
          add(getResources().getString(R.string.border));
          add(getResources().getString(R.string.blur));
          add(getResources().getString(R.string.opacity));
        }
      };

      mBgicon = new ArrayList<Drawable>() {
        {
          add(getResources().getDrawable(R.drawable.ic_img_replace));
          add(getResources().getDrawable(R.drawable.ic_img_strock));
          add(getResources().getDrawable(R.drawable.ic_img_blur));
          add(getResources().getDrawable(R.drawable.ic_img_opacity));
        }
      };
    }

    mLLBgOption.removeAllViews();

    for (int i = 0; i < mBgtitle.size(); i++) {
      final int finalI = i;
      View view = LayoutInflater.from(mContext).inflate(R.layout.custom_layout_option, null);
      MaterialButton btnImg = (MaterialButton) view.findViewById(R.id.mMbtnImage);
      TextView textView = (TextView) view.findViewById(R.id.mImgOption);
      textView.setText("" + mBgtitle.get(i));
      btnImg.setIcon(mBgicon.get(i));

      // The button at mSelected is drawn highlighted, the others plain.
      if (mSelected == i) {
        btnImg.setBackgroundColor(getResources().getColor(R.color.styleselect));
        btnImg.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
      } else {
        btnImg.setBackgroundColor(getResources().getColor(R.color.optionclr));
        btnImg.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorOnBackground)));
        textView.setTextColor(getResources().getColor(R.color.colorOnBackground));
      }

      mLLBgOption.addView(view);

      btnImg.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          mSelected = finalI;
          // Any choice but 0 or 1 clears the image row before mSetImgOption appends to it; choices
          // 0 and 1 append to what is already there.
          if ((mSelected != 0) && (mSelected != 1)) {
            mLLImgOption.removeAllViews();
          }

          mSetImgOption();
          // The label is passed instead of the index, because the Crop entry shifts the indices
          // between the two variants of the row.
          mOnBgOptionClick(mBgtitle.get(finalI));
        }
      });
    }
  }

  private void mSetCopySticker() {

    // The copy fires a selection callback; IsCopy makes that callback skip its resize once, then
    // clears itself.
    IsCopy = true;
    if (ISShape)
      textContain.copyCurrentShape();
    else
      textContain.copyCurrentText();
  }

  /**
   * Sends the current shape or text one step back, depending on which kind was last selected.
   */
  private void mSetDown() {
    if (ISShape) {
      textContain.moveCurrShapeToBack();
    } else {
      textContain.moveCurrTextToBack();
    }
  }

  /**
   * Creates a white or other solid background only when none exists, through mCreateFirstBGShape
   * with LockUnlock "0"; it does nothing if a background is already there. The new sticker is not
   * added to Global.mStickerData.
   */
  private void mSetFirstBGColor(int selectedColor) {
    try {
      StickerInfo BgSticker = textContain.getBGStickerInfo();

      if (BgSticker == null) {
        String url = saveImageToInternalStorage(addGradient(100, 100, null, selectedColor));
        url = saveUriToFile(Global.getUri(new File(url), mContext), mContext);

        ImageSource imageSource = new ImageSource();
        imageSource.setLocalFilePath(url);

        BitmapFactory.Options bounds_opts = new BitmapFactory.Options();
        bounds_opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, bounds_opts);

        final StickerInfo mStickerId = new StickerInfo();
        mStickerId.setStImage(url);
        mStickerId.setStWidth(String.valueOf(100));
        mStickerId.setStHeight(String.valueOf(100));
        mStickerId.setIsShape("0");
        mStickerId.setLockUnlock("0");
        mStickerId.setIsBg("1");
        mStickerId.setStOrder("1");
        mStickerId.setIsBgImage(false);

        textContain.mCreateFirstBGShape(mStickerId, "NOTADD", false);
        // Sends the background to layout index 0, under every other layer.
        mSetBGBackToo(textContain.getBGStickerReference());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void mSetFlip() {
    textContain.mSetFlip();
  }

  /**
   * The adapter gets a new list holding the same FontData objects, so LoadFonts' in-place path
   * changes show after notifyDataSetChanged, while later additions to Global.mSubFontList need
   * another call here.
   */
  private void mSetFontAdpater() {
    ArrayList<FontData> mArrayList = new ArrayList<>();
    mArrayList.addAll(Global.mSubFontList);

    mRvFont.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
    fontAdapter = new FontAdapter(mContext, mArrayList, this);
    mRvFont.setAdapter(fontAdapter);
    mResizeLayout();
  }

  /**
   * Switches type to stick, copies the selected shape's current bitmap as the filter source and
   * fills the thumbnail strip. prepareThumbnail works on a worker thread, while mImgFilterLoad
   * attaches mAdapter in this same UI-thread call, so the adapter exists before the worker's
   * posted update runs.
   */
  private void mSetImgFilter() {
    type = "stick";
    originalImage = getSelectedShape().getCurrBitmap().copy(Bitmap.Config.ARGB_8888, true);
    filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
    prepareThumbnail(originalImage);
    mImgFilterLoad();
  }

  /**
   * Appends one button per image option to mLLImgOption and highlights mSelected; it does not
   * clear the row, so callers remove its views first.
   */
  private void mSetImgOption() {

    for (int i = 0; i < title.size(); i++) {
      final int finalI = i;
      View view = LayoutInflater.from(mContext).inflate(R.layout.custom_layout_option, null);
      MaterialButton btnImg = (MaterialButton) view.findViewById(R.id.mMbtnImage);
      TextView textView = (TextView) view.findViewById(R.id.mImgOption);
      textView.setText("" + title.get(i));
      btnImg.setIcon(icon.get(i));

      if (mSelected == i) {
        btnImg.setBackgroundColor(getResources().getColor(R.color.styleselect));
        btnImg.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
      } else {
        btnImg.setBackgroundColor(getResources().getColor(R.color.optionclr));
        btnImg.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorOnBackground)));
        textView.setTextColor(getResources().getColor(R.color.colorOnBackground));
      }

      mLLImgOption.addView(view);
      try {
        btnImg.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            try {
              // Order matters here. The selection is stored first so the rebuilt row highlights
              // it, and the action runs next.
              mSelected = finalI;
              mLLImgOption.removeAllViews();
              mSetImgOption();
              mOnImageOptionClick(finalI);
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        });
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private void mSetLayoutParam() {

    // Waits for the first layout, since the heights below come from mLLFirstLayout's measured
    // height.
    mLLFirstLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        mLLFirstLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // For a 500 px height the shadow, adjust and style panels get 200 px (500 / 2.5) and the
        // filter panel 178 px (500 / 2.8 = 178.57, cut down).
        int heightt = mLLFirstLayout.getHeight();
        double mvalue = heightt / 2.5;
        double mvalue1 = heightt / 2.8;
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) mvalue);
        LinearLayout.LayoutParams layoutParams1 =
            new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) mvalue1);
        mCVShadow.setLayoutParams(layoutParams);
        mCVAdjust.setLayoutParams(layoutParams);
        mCLFontStyle.setLayoutParams(layoutParams);
        mCLFilter.setLayoutParams(layoutParams1);
      }
    });
  }

  private void mSetPathData() {
    // Missing extras leave these fields null, which the layout callback in mInitData reads as that
    // start mode not being asked for.
    mRatio = getIntent().getStringExtra("RATIO");
    getIntent().hasExtra("POSTERID");
    mEditPosterID = getIntent().getStringExtra("POSTERID");
    getIntent().hasExtra("PATH");
    mPath = getIntent().getStringExtra("PATH");

    // Apply the requested aspect ratio to the card with an animated transition
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(mConstraintLayout);
    constraintSet.setDimensionRatio(mCardView.getId(), mRatio);
    Transition transition1 = new ChangeBounds();
    // The interpolator with tension 1.0 pulls the card back a little, then overshoots its new
    // size, over 500 ms.
    transition1.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
    transition1.setDuration(500L);
    TransitionManager.beginDelayedTransition(mConstraintLayout, transition1);
    constraintSet.applyTo(mConstraintLayout);

    // A blank canvas has nothing to load, so the progress shown in initView is closed here and the
    // background-color tooltip is queued.
    if (getIntent().hasExtra("CANVAS")) {
      Global.dismissProgress();
      mShowTooltip(2);
    }
  }

    /**
     * Brings the current shape or text one step forward, depending on ISShape.
     */
    private void mSetUp(){
        if(ISShape)
        {
            textContain.moveCurrShapeToFront();
        }
        else
        {
            textContain.moveCurrTextToFront();
        }
    }

    /**
     * Installs the slider listeners once. Each reads mOption and type at the moment of change, so
     * one slider drives different properties depending on which option opened its panel. Only user
     * changes (the third argument true) are applied, so the setProgress calls made while opening a
     * panel do not set ISCHANGE.
     */
    private void mSetSeekbarData(){

        mSBSize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, final int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                        // Curve applies to the selected text whatever type says.
                        if (mOption.equalsIgnoreCase("curv")) {
                            getSelectedTextForEdit().setCurve(i);
                        }
                        else if (mOption.equalsIgnoreCase("blur")) {
                            if (type.equals("text")) {
                                getSelectedTextForEdit().setmBlur(i);
                            } else {
                                getSelectedShapeForEdit().setBlur(i);
                            }
                        }
                        else if(mOption.equalsIgnoreCase("opacity"))
                        {
                            if (type.equals("text")) {
                                getSelectedTextForEdit().setTextOpacity(i);
                            } else if (type.equals("image") || type.equals("stick") || type.equals("bgimage"))
                            {
                                getSelectedShapeForEdit().setShapeOpacity(i);
                            }
                            else if (type.equals("shape")) {
                                shapesCreatorTool.setOpacity(i);
                            }
                        }
                        else if (mOption.equalsIgnoreCase("size")) {
                            // For text the slider value is the text size in pixels; for images it
                            // is the new width as a percent of the container width, with the
                            // height following the old aspect.
                            if (type.equals("text")) {
                                getSelectedTextForEdit().setTextSize(i);
                            } else {
                                float f = getSelectedShape().width_f;
                                float f2 = getSelectedShape().height_f;
                                // Example: slider 50 with a 1000 px container gives a 500 px
                                // width, and a 200x100 shape then becomes 500x250.
                                float f3 = (((float) i) / 100.0f) * ((float) EditorActivity.helperClass.getContainerWidth());
                                getSelectedShapeForEdit().setDims(f3, (f3 / f) * f2);
                                // Writes the slider back from the computed width, at least 1; with
                                // the numbers above that is 50 again.
                                mSBSize.setProgress(Math.max(1, (int) ((f3 / ((float) EditorActivity.helperClass.getContainerWidth())) * 100.0f)));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        // First slider: reflection opacity, or the opacity of the shadow, border or 3D shadow
        // color. Shadow and border keep the color's RGB and rebuild only the alpha, so 40 percent
        // gives toNum(40, 255) = 102.
        this.mSBFirst.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                        if(mOption.equalsIgnoreCase("reflection"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setReflectionOpacity(true,i) ;
                            }
                            else
                            {
                                getSelectedShapeForEdit().setReflectionOpacity(true,i) ;
                            }
                        }
                        else if(mOption.equalsIgnoreCase("shadow"))
                        {
                            if(type.equals("text"))
                            {
                                int argb = getSelectedText().getOuterShadowColor();
                                getSelectedTextForEdit().setOuterShadowColor(Color.argb(toNum(i,255), Color.red(argb), Color.green(argb), Color.blue(argb))) ;
                            }
                            else
                            {
                                int shadowColor = getSelectedShape().getShadowColor();
                                // Shape shadows are set whole, so the radius and offsets are read
                                // from the other sliders, which opening the panel set to the
                                // shape's values.
                                getSelectedShapeForEdit().setShadow(true, mSBSecond.getProgress(),mSB3Shadow.getProgress(),mSB4Shadow.getProgress(), Color.argb(toNum(i,255), Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
                            }
                        }
                        else if(mOption.equalsIgnoreCase("stroke"))
                        {
                            if(type.equals("text"))
                            {
                                int color2 = getSelectedText().getStrokeColor();
                                int argb = Color.argb(toNum(i,255), Color.red(color2), Color.green(color2), Color.blue(color2));
                                // Border width comes from the second slider; 1 is passed as a
                                // fixed value.
                                getSelectedTextForEdit().setStroke(true,mSBSecond.getProgress(), 1, argb,null);
                            }
                            else
                            {
                                if(type.equals("image") || type.equals("bgimage"))
                                {
                                    int color2 = getSelectedShape().getStrokeColor();
                                    int argb = Color.argb(toNum(i,255), Color.red(color2), Color.green(color2), Color.blue(color2));
                                    getSelectedShapeForEdit().setStroke(true,mSBSecond.getProgress(),argb);
                                }
                                else if(type.equals("shape"))
                                {

                                    // Shapes from the shape tool take the raw slider value as
                                    // stroke alpha.
                                    shapesCreatorTool.setStroke_alpha(i);
                                }
                            }
                        }

                        else if(mOption.equalsIgnoreCase("3dshd"))
                        {
                            if(type.equals("text"))
                            {
                                // 3D shadow transparency takes the slider percent as is.
                                getSelectedTextForEdit().setShadow_3d_transparency(i);
                            }
                            else
                            {
                                getSelectedShapeForEdit().setShadow_3d_transparency(i);
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        // Second slider: reflection gap, shadow blur radius, border width, or 3D shadow blur.
        this.mSBSecond.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                        if(mOption.equalsIgnoreCase("reflection"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setReflection(true,i) ;
                            }
                            else
                            {
                                getSelectedShapeForEdit().setReflection(true,i) ;
                            }
                        }
                        else if(mOption.equalsIgnoreCase("shadow"))
                        {
                            if(type.equals("text"))
                            {
                                // Text shadows are rebuilt from this radius, the two offset
                                // sliders and the text's current shadow color.
                                getSelectedTextForEdit().setOuterShadow(true,true, i, mSB3Shadow.getProgress(), mSB4Shadow.getProgress(),getSelectedText().getOuterShadowColor()) ;
                            }
                            else
                            {
                                int shadowColor = getSelectedShape().getShadowColor();
                                getSelectedShapeForEdit().setShadow(true,i, mSB3Shadow.getProgress(),mSB4Shadow.getProgress(), shadowColor);
                            }
                        }
                        else if(mOption.equalsIgnoreCase("stroke"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setStroke(true,i, 1, getSelectedText().getStrokeColor(),null);
                            }
                            else
                            {
                                if(type.equals("image") || type.equals("bgimage"))
                                {
                                    getSelectedShapeForEdit().setStroke(true,i,getSelectedShape().getStrokeColor());
                                }
                                else if(type.equals("shape"))
                                {
                                    // The shape tool takes the raw value as stroke width.
                                    shapesCreatorTool.setStroke_width(i);
                                }
                            }
                        }
                        else if(mOption.equalsIgnoreCase("3dshd"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setShadow_3d_radius(i);
                            }
                            else
                            {
                                getSelectedShapeForEdit().setShadow_3d_radius(i);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });

        // Third slider: horizontal shadow offset, or expand for the 3D shadow.
        this.mSB3Shadow.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                        if(mOption.equalsIgnoreCase("shadow"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setOuterShadow(true,true, mSBSecond.getProgress(), i, mSB4Shadow.getProgress(),getSelectedText().getOuterShadowColor()) ;
                            }
                            else
                            {
                                int shadowColor = getSelectedShape().getShadowColor();
                                getSelectedShapeForEdit().setShadow(true,mSBSecond.getProgress(), i, mSB4Shadow.getProgress(), shadowColor);
                            }
                        }
                        else if(mOption.equalsIgnoreCase("3dshd"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setShadow_3d_expand(i);
                            }
                            else
                            {
                                getSelectedShapeForEdit().setShadow_3d_expand(i);
                            }
                        }

                    }catch (Exception e){
                        try {
                            e.printStackTrace();
                        }catch (Exception ee){
                            ee.printStackTrace();
                        }
                    }
                }
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        // Fourth slider: vertical shadow offset; it has no 3D shadow use, where it is hidden.
        this.mSB4Shadow.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                try {
                    if (z) {
                        ISCHANGE=true;
                        if(mOption.equalsIgnoreCase("shadow"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setOuterShadow(true,true, mSBSecond.getProgress(), mSB3Shadow.getProgress(), i,getSelectedText().getOuterShadowColor()) ;
                            }
                            else
                            {
                                int shadowColor = getSelectedShape().getShadowColor();
                                getSelectedShapeForEdit().setShadow(true,mSBSecond.getProgress(), mSB3Shadow.getProgress(), i, shadowColor);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });


        // Each adjust slider calls setEffects with all three values, the moved one from i and the
        // other two read from their sliders, in the order saturation, brightness, contrast.
        this.mSBAdjtFirst.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                            getSelectedShapeForEdit().setEffects(mSBAdjtThird.getProgress(),i,mSBAdjtSecond.getProgress());
                        }
                     catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        this.mSBAdjtSecond.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                           getSelectedShapeForEdit().setEffects(mSBAdjtThird.getProgress(),mSBAdjtFirst.getProgress(),i);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        this.mSBAdjtThird.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                        getSelectedShapeForEdit().setEffects(i,mSBAdjtFirst.getProgress(),mSBAdjtSecond.getProgress());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });

    }
    /**
     * Text counterpart of mSetImgOption: appends a button per text option without clearing,
     * highlights mSelected, and on click stores the index, rebuilds the row, then runs
     * mOnTextOptionClick with the button and index.
     */
    private void mSetTxtOption(){
        String mTab="";
        for(int i=0;i<mTxttitle.size();i++){



            View v = LayoutInflater.from(mContext).inflate(R.layout.custom_layout_option, null);
            MaterialButton mButton=v.findViewById(R.id.mMbtnImage);TextView mTextView=v.findViewById(R.id.mImgOption);
            mTextView.setText(mTab+mTxttitle.get(i));mButton.setIcon(mTxticon.get(i));
            if(mSelected==i){
                mButton.setBackgroundColor(getResources().getColor(R.color.styleselect));
                mButton.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                mTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else{
                mButton.setBackgroundColor(getResources().getColor(R.color.optionclr));
                mButton.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorOnBackground)));
                mTextView.setTextColor(getResources().getColor(R.color.colorOnBackground));
            }

            mLLTxtOption.addView(v);
            final int j = i;
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mSelected=j;
                    mLLTxtOption.removeAllViews();
                    mSetTxtOption();
                    // v is the tapped button; the style option uses its context to build the text
                    // selector.
                    mOnTextOptionClick(v,j);
                }
            });
        }

    }

    /**
     * After mLayoutLiner's first layout, draws the watermark card into a bitmap and scales it to
     * fit a square whose sides are the layout height over 4, so a 1200 px layout gives a 300x300
     * box.
     */
    private void mSetWatermLayoutParam()
    {
        this.mLayoutLiner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                EditorActivity.this.mLayoutLiner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int i = EditorActivity.this.mLayoutLiner.getHeight();
                int i2 = EditorActivity.this.mLayoutLiner.getHeight();
                float f = (float) (i / 4);
                float f2 = (float) (i2 / 4);
                EditorActivity mEditorActivity = EditorActivity.this;
                mEditorActivity.mWmBitmap = mEditorActivity.save(mEditorActivity.mMVWaterM);
                // When the layout or card has no size yet, nothing changes and the watermark keeps
                // its current visibility.
                if (f <= 0.0f || f2 <= 0.0f || EditorActivity.this.mWmBitmap == null) {

                } else {
                    // fit the watermark bitmap into a quarter of the layout, keeping its aspect ratio
                    float width = (float) EditorActivity.this.mWmBitmap.getWidth();
                    float h = width / (float) EditorActivity.this.mWmBitmap.getHeight();
                    // Both box sides are equal, so the test is whether the card is taller than
                    // wide: a 400x100 card (aspect 4) in a 300 box becomes 300x75, and a 100x200
                    // card (aspect 0.5) becomes 150x300.
                    if (f2 / f > h) {
                        i2 = (int) f2;
                        i = (int) (f * h);
                    } else {
                        i = (int) f;
                        i2 = (int) (f2 / h);
                    }
                    EditorActivity mEditorActivity2 = EditorActivity.this;
                    mEditorActivity2.mWmBitmap = Bitmap.createScaledBitmap(mEditorActivity2.mWmBitmap, i, i2, true);

                    if (EditorActivity.this.mWmBitmap != null) {
                        EditorActivity.this.mSetWatermarkVisibility(true);
                    } else {
                        EditorActivity.this.mSetWatermarkVisibility(false);
                    }

                }
            }
        });
    }

    /**
     * Acts only for non-subscribers: shows the rendered bitmap when z is true and one exists,
     * otherwise the card itself. Subscribers are left untouched here; onResume and the popup hide
     * the watermark for them.
     */
    private void mSetWatermarkVisibility(boolean z) {
        if (!prefmanager.getSubscribe()) {
            if (!z || this.mWmBitmap == null) {
                EditorActivity.this.mMVWaterM.setVisibility(View.VISIBLE);
                EditorActivity.this.mIVWatermark.setVisibility(View.GONE);
            } else {
                EditorActivity.this.mMVWaterM.setVisibility(View.GONE);
                EditorActivity.this.mIVWatermark.setImageBitmap(this.mWmBitmap);
                EditorActivity.this.mIVWatermark.setVisibility(View.VISIBLE);
            }
        }
    }

/**
 * Second half of template loading, gated on every sticker download being done (total == count). It
 * rebuilds the stickers, then the texts sorted by order, closes progress and queues the layers
 * tooltip. While stickers are still pending it sets ISDONE, so the last sticker completion calls
 * back here through msetData.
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
 * Called when the last sticker download finishes. Stickers are sorted by order first. A template
 * without texts builds them here and closes progress; one with texts leaves building to
 * msetTextData, which is called now only if the fonts already finished.
 */
private void msetData() {
    sort(Global.mStickerData);
    if(Global.mSubCatData.getTextStickInfo() == null || Global.mSubCatData.getTextStickInfo().size() == 0){
        for (int i=0;i<Global.mStickerData.size();i++) {
            textContain.mRecreateShape(Global.mStickerData.get(i), "NOTADD", true);
        }
        mShowTooltip(1);
        Global.dismissProgress();
    }
    if(ISDONE) {
        msetTextData();
    }
}

/**
 * Rebuilds a saved poster on the thread pool through SetEditData; System.gc is only a request to
 * the runtime.
 */
private void msetEditPosterData() {
    System.gc();
    new EditorActivity.SetEditData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
}

private void msetLockUnlock() {
    textContain.lockUnlock();
}

/**
 * pos 1 post, 2 story, 3 poster, 4 banner, 5 custom. All labels are reset to unselected first, so
 * any other pos leaves every preset unselected.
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
 * Loads Global.mSubCatData one of three ways. With no stickers it takes the ratio from
 * PosterFragment and adds a white background. With a POSTERID it rebuilds a saved poster from
 * local paths. Otherwise it downloads the template's background, stickers and fonts.
 */
private void msetPosterData() {
    if(Global.mSubCatData.getStickerInfo().size() == 0 ){
        mShowTooltip(2);
        // PosterFragment.getInstance must return a live fragment here, since its size string is
        // read without a check.
        mRatio = PosterFragment.getInstance().mPosWH;
        setRatio(mRatio,false);
        mSetFirstBGColor(Color.WHITE);
        Global.dismissProgress();
    }else{
        if(mEditPosterID != null) {
            mRatio = Global.mSubCatData.getRatio();
            setRatio(mRatio,false);
            if (Global.mSubCatData.getBackImage() != null && !Global.mSubCatData.getBackImage().equalsIgnoreCase("")) {
                // A saved poster keeps its background as a local path, so no download is needed.
                fileBGPath = new File(Global.mSubCatData.getBackImage());
            }
            if (Global.mSubCatData.getStickerInfo() != null || Global.mSubCatData.getTextStickInfo() != null) {
                msetEditPosterData();
            }
        } else {
            ISTEMPLATE = true;
            mRLChangeCnvs.setVisibility(View.GONE);
            if(PosterFragment.getInstance().mPosWH != null) {
                // mPosterW takes the part after the separator: 1080:1350 gives 1350 and 1080X1920
                // gives 1920.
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
                mFileBg.mkdirs();
                fileBGPath = new File(mFileBg, "BG.jpg");
                // The remote path is appended to the space base; fileBGPath points at BG.jpg
                // before the download has finished, and every download callback is empty.
                String mSpaceBase = mPrefrenceManager.getSpaceBase()+Global.mSubCatData.getBackImage();
                String mFolderPath = mFileBg.getAbsolutePath();
                PRDownloader.download(mSpaceBase, mFolderPath, "BG.jpg").build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                    }

                    @Override
                    public void onError(Error error) {
                    }
                });
            }

            if (Global.mSubCatData.getStickerInfo() != null || Global.mSubCatData.getTextStickInfo() != null) {
                // total is the sticker count the download callbacks compare count against; both
                // counters and ISDONE are reset before PosterSet starts.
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
 * Posted so it runs after the new view is laid out; shows only while the View tooltip flag is
 * still set, and selecting a shape clears that flag.
 */
private void mShowTooltip(View view) {
    view.post(new Runnable() {
        @Override
        public void run() {
            if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("View")) {
                TooltipClass.mGetTooltip(mContext, view, "Tap Image to open edit options", Tooltip.Gravity.TOP);
            }
        }
    });
}

/**
 * Tag 1 points at the layers button, tag 2 at the background-color button; each shows only while
 * its flag is set, and tapping that button clears it.
 */
private void mShowTooltip(int tag) {
    if (tag == 1) {
        mIVLayer.post(new Runnable() {
            @Override
            public void run() {
                if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("IVLayer")) {
                    TooltipClass.mGetTooltip(mContext, mIVLayer, "Tap to manage template layers", Tooltip.Gravity.BOTTOM);
                }
            }
        });
    }else if (tag == 2) {
        mIVBgColor.post(new Runnable() {
            @Override
            public void run() {
                if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("IVBgColor")) {
                    TooltipClass.mGetTooltip(mContext, mIVBgColor, "Set canvas background \nfrom here", Tooltip.Gravity.TOP);
                }
            }
        });
    }
}

/**
 * Resets the bottom area to the main bar with every panel hidden, then shows one row by tag: 1
 * text, 2 image, 6 background, 5 canvas. Tags 3 and 4 only set type to shape or stick and hide the
 * main bar; -1 or any other tag stays at the main bar with type none.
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
        if (mHVTxtOption.getVisibility() != View.VISIBLE) {
            mShowUpOptionLayout(mHVTxtOption, "text");
        }
    } else if (tag == 2) {
        if (mHVimgOption.getVisibility() != View.VISIBLE) {
            mShowUpOptionLayout(mHVimgOption, "image");
        }
    } else if (tag == 6) {
        if (mHVBgOption.getVisibility() != View.VISIBLE) {
            // Sets type to bgClr; opening a background panel later changes it to bgimage.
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
 * Opens a panel for the selected layer: records the size, sets type, and for text snapshots the
 * layer into mTmpCompo before any slider moves it, so Close can put it back. It then slides the
 * panel up and hides the rows it covers.
 */
private void mShowUpLayout(View mRlMainEdit, String mType) {
    mGetValue();
    type = mType;
    if(mType.equalsIgnoreCase("text")){
        setCurrData(getSelectedText());
    }

    Animation bottomUp = AnimationUtils.loadAnimation(editorActivity, R.anim.bottom_up);
    ViewGroup group = (ViewGroup) mRlMainEdit;
    group.startAnimation(bottomUp);
    group.setVisibility(View.VISIBLE);

    // Text panels also hide the color strips, the text row and the layer card; image panels use
    // mShowUpImgLayout instead.
    if(mType.equalsIgnoreCase("main")){
        mMCVMain.setVisibility(View.GONE);
    }else if(mType.equalsIgnoreCase("text")) {
        mRvColor.setVisibility(View.GONE);
        mRvTextColor.setVisibility(View.GONE);
        mHVTxtOption.setVisibility(View.GONE);
        mCVSTOption.setVisibility(View.GONE);
    }
}


/**
 * Shows an option row and hides the main bar; unlike mShowUpLayout it takes no snapshot and
 * records no size.
 */
private void mShowUpOptionLayout(View mRlMainEdit, String mType) {
    type = mType;
    Animation bottomUp = AnimationUtils.loadAnimation(editorActivity, R.anim.bottom_up);
    ViewGroup group = (ViewGroup) mRlMainEdit;
    group.startAnimation(bottomUp);
    group.setVisibility(View.VISIBLE);
    mMCVMain.setVisibility(View.GONE);
}

/**
 * Image counterpart of mShowUpLayout: snapshots the selected shape into mTmpImgCop, shows the
 * panel, and hides the row it came from, the background row for bgimage and the image row
 * otherwise.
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
    // A five-character random name for the saved file, passed with the current ratio.
    intent.putExtra("FILENAME", "" +getRandomString(5));
    intent.putExtra("RATIO", mRatio);
    startActivity(intent);
}

private void redirectToCropActivity() {
    startActivity(new Intent(editorActivity, CropActivity.class));
}

/**
 * Cases 1 to 3 toggle bold, italic or underline over textselector's selection, based on whether
 * the text already has that style; cases 4 to 6 set left, center or right alignment and highlight
 * only that button. textselector is created when the style panel opens, so this must follow it.
 */
private void msetColorLayoutStyle(int progress2) {
    switch (progress2) {
        case 1:
            if(getSelectedText().getBold()){
                mMbtnBold.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
                mMbtnBold.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
                mTxtBold.setTextColor(getResources().getColor(R.color.styleClr));
                // clearStyles takes 0 for bold, 1 for italic and 2 for underline.
                getSelectedTextForEdit().clearStyles(textselector.selectionStart, textselector.selectionEnd, 0);
            } else {
                mMbtnBold.setBackgroundTintList(this.getResources().getColorStateList(R.color.styleselect));
                mMbtnBold.setStrokeColor(this.getResources().getColorStateList(R.color.colorPrimary));
                mTxtBold.setTextColor(getResources().getColor(R.color.colorPrimary));
                getSelectedTextForEdit().setBold(textselector.selectionStart, textselector.selectionEnd);
            }
            break;
        case 2:
            if(getSelectedText().getItalic()){
                mMbtnItalic.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
                mMbtnItalic.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
                mTxtItalic.setTextColor(getResources().getColor(R.color.styleClr));
                getSelectedTextForEdit().clearStyles(textselector.selectionStart, textselector.selectionEnd, 1);
            } else {
                mMbtnItalic.setBackgroundTintList(this.getResources().getColorStateList(R.color.styleselect));
                mMbtnItalic.setStrokeColor(this.getResources().getColorStateList(R.color.colorPrimary));
                mTxtItalic.setTextColor(getResources().getColor(R.color.colorPrimary));
                getSelectedTextForEdit().setItalic(textselector.selectionStart, textselector.selectionEnd);
            }
            break;
        case 3:
            if(getSelectedText().getUnderline()){
                mMbtnUnderline.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
                mMbtnUnderline.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
                mTxtUnderline.setTextColor(getResources().getColor(R.color.styleClr));
                getSelectedTextForEdit().clearStyles(textselector.selectionStart, textselector.selectionEnd, 2);

            } else {
                mMbtnUnderline.setBackgroundTintList(this.getResources().getColorStateList(R.color.styleselect));
                mMbtnUnderline.setStrokeColor(this.getResources().getColorStateList(R.color.colorPrimary));
                mTxtUnderline.setTextColor(getResources().getColor(R.color.colorPrimary));
                getSelectedTextForEdit().setUnderline(textselector.selectionStart, textselector.selectionEnd);
            }
            break;
        case 4:
            mMbtnLeft.setBackgroundTintList(this.getResources().getColorStateList(R.color.styleselect));
            mMbtnLeft.setStrokeColor(this.getResources().getColorStateList(R.color.colorPrimary));
            mTxtLeft.setTextColor(getResources().getColor(R.color.colorPrimary));

            mMbtnCenter.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
            mMbtnCenter.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
            mTxtCenter.setTextColor(getResources().getColor(R.color.styleClr));

            mMbtnRight.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
            mMbtnRight.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
            mTxtRight.setTextColor(getResources().getColor(R.color.styleClr));
            getSelectedTextForEdit().setTextAlign(Gravity.LEFT);
            break;
        case 5:
            mMbtnLeft.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
            mMbtnLeft.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
            mTxtLeft.setTextColor(getResources().getColor(R.color.styleClr));

            mMbtnCenter.setBackgroundTintList(this.getResources().getColorStateList(R.color.styleselect));
            mMbtnCenter.setStrokeColor(this.getResources().getColorStateList(R.color.colorPrimary));
            mTxtCenter.setTextColor(getResources().getColor(R.color.colorPrimary));

            mMbtnRight.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
            mMbtnRight.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
            mTxtRight.setTextColor(getResources().getColor(R.color.styleClr));
            getSelectedTextForEdit().setTextAlign(Gravity.CENTER);
            break;
        case 6:
            mMbtnLeft.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
            mMbtnLeft.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
            mTxtLeft.setTextColor(getResources().getColor(R.color.styleClr));

            mMbtnCenter.setBackgroundTintList(this.getResources().getColorStateList(R.color.optionclr));
            mMbtnCenter.setStrokeColor(this.getResources().getColorStateList(R.color.styleClr));
            mTxtCenter.setTextColor(getResources().getColor(R.color.styleClr));

            mMbtnRight.setBackgroundTintList(this.getResources().getColorStateList(R.color.styleselect));
            mMbtnRight.setStrokeColor(this.getResources().getColorStateList(R.color.colorPrimary));
            mTxtRight.setTextColor(getResources().getColor(R.color.colorPrimary));
            getSelectedTextForEdit().setTextAlign(Gravity.RIGHT);
            break;
    }
}

/**
 * Runs the chosen action once an ad finishes or is skipped; unknown names do nothing.
 * selectsticker and sticker both open StickerActivity.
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
    /**
     * Passed to Global.saveBGGradinat, which decides which of the two methods to call.
     */
    public interface OnCallback {
        abstract String onFailed();

        abstract String onSuccess();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editor;
    }

    /**
     * BaseActivity's setup entry. Everything runs through runOnUiThread, which on the UI thread
     * runs at once. The option lists and folder paths are made before mGetIntent because template
     * loading writes into mFileBg, mFileSticker and mFileFont.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        db = new DatabaseHelper(this);
        mPrefrenceManager = new PrefManager(this);
        System.gc();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSetAnlystics("EditScreen");
                System.gc();
                // One more than the stored POSTER value, so each session gets the next number once
                // saving stores it back.
                poster = prefmanager.getIntZero("POSTER") + 1;
                title = new ArrayList<String>() {
                    {
                        add(getResources().getString(R.string.replace));
                        add(getResources().getString(R.string.filter));
                        add(getResources().getString(R.string.adjust));
                        add(getResources().getString(R.string.shadow));
                        add(getResources().getString(R.string.reflection));
                        add(getResources().getString(R.string.crop));
                        add(getResources().getString(R.string.border));
                        add(getResources().getString(R.string.blur));
                        add(getResources().getString(R.string.opacity));
                        add(getResources().getString(R.string.shadow3d));
                    }
                };

                icon = new ArrayList<Drawable>() {
                    {
                        add(getResources().getDrawable(R.drawable.ic_img_replace));
                        add(getResources().getDrawable(R.drawable.ic_img_filter));
                        add(getResources().getDrawable(R.drawable.ic_img_adjust));
                        add(getResources().getDrawable(R.drawable.ic_img_shadow));
                        add(getResources().getDrawable(R.drawable.ic_img_reflection));
                        add(getResources().getDrawable(R.drawable.ic_img_crop));
                        add(getResources().getDrawable(R.drawable.ic_img_strock));
                        add(getResources().getDrawable(R.drawable.ic_img_blur));
                        add(getResources().getDrawable(R.drawable.ic_img_opacity));
                        add(getResources().getDrawable(R.drawable.ic_img_3dshadow));
                    }
                };

                mTxttitle = new ArrayList<String>() {
                    {
                        add(getResources().getString(R.string.edit));
                        add(getResources().getString(R.string.font));
                        add(getResources().getString(R.string.color));
                        add(getResources().getString(R.string.style));
                        add(getResources().getString(R.string.reflection));
                        add(getResources().getString(R.string.size));
                        add(getResources().getString(R.string.shadow));
                        add(getResources().getString(R.string.curv));
                        add(getResources().getString(R.string.border));
                        add(getResources().getString(R.string.blur));
                        add(getResources().getString(R.string.opacity));
                        add(getResources().getString(R.string.shadow3d));
                    }
                };

                mTxticon = new ArrayList<Drawable>() {
                    {
                        add(getResources().getDrawable(R.drawable.ic_txt_edit));
                        add(getResources().getDrawable(R.drawable.ic_txt_font));
                        add(getResources().getDrawable(R.drawable.ic_txt_color));
                        add(getResources().getDrawable(R.drawable.ic_txt_style));
                        add(getResources().getDrawable(R.drawable.ic_img_reflection));
                        add(getResources().getDrawable(R.drawable.ic_txt_size));
                        add(getResources().getDrawable(R.drawable.ic_img_shadow));
                        add(getResources().getDrawable(R.drawable.ic_txt_curv));
                        add(getResources().getDrawable(R.drawable.ic_img_strock));
                        add(getResources().getDrawable(R.drawable.ic_img_blur));
                        add(getResources().getDrawable(R.drawable.ic_img_opacity));
                        add(getResources().getDrawable(R.drawable.ic_img_3dshadow));
                    }
                };
                // Progress stays up until a load path closes it.
                Global.displayProgress(mContext);
                File mainFolder = null;
                try {
                    mainFolder = new File(Global.getDataDirPath(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Font, background and sticker folders; the last three are per poster number.
                mApiFontPath = new File(mainFolder.getAbsolutePath() + "/" + getResources().getString(R.string.downloadAPIfont));

                mFileFont = new File(mainFolder.getAbsolutePath() + "/" + getResources().getString(R.string.downloadfont) + "/" + poster);

                mFileBg = new File(mainFolder.getAbsolutePath() + "/" + getResources().getString(R.string.background) + "/" + poster);
                mFileSticker = new File(mainFolder.getAbsolutePath() + "/" + getResources().getString(R.string.downloadSticker) + "/" + poster);

                mGetIntent();
                // Undo and redo start disabled; History enables them as entries arrive.
                updateUndoButtonEnabled(false);
                updateRedoButtonEnabled(false);
                if (HomeActivity.getInstance() != null) {
                    // Selects HomeActivity's first tab when that activity exists.
                    HomeActivity.getInstance().mTabLayout.getTabAt(0).select();
                }
            }
        });
    }

    private void redirectToSelectImage() {
        openActivity(SelectImagesActivity.class);
    }

    private void redirectToSelectSticker() {
        startActivity(new Intent(editorActivity, StickerActivity.class));
    }

    private void redirectToStickerActivity() {
        startActivity(new Intent(editorActivity, StickerActivity.class));
    }

    /**
     * Saves a History entry only when the main bar is hidden, at least one of the image and text
     * rows is hidden, an option other than filter is open, and something changed.
     */
    private void saveCurrentObject(String funName) {

        if (mMCVMain.getVisibility() == View.GONE &&
                (mHVimgOption.getVisibility() == View.GONE || mHVTxtOption.getVisibility() == View.GONE) &&
                mOption != null && !mOption.equalsIgnoreCase("filter")) {

            if (ISCHANGE) {
                saveCurrState(funName);
            }

        }


    }

    /**
     * Writes the bitmap through Global.saveBGGradinat to BgGradinat/bg.jpg in the data folder and
     * returns that path. The format string has no placeholder, so every call uses the same file
     * name, and callers copy it to a unique cache file before keeping it. The path is returned
     * even for a null image; only an exception gives null.
     */
    private String saveImageToInternalStorage(Bitmap image) {

        try {
            File mainFolder = new File(Global.getDataDirPath(mContext));
            File myDir = new File(mainFolder.getAbsolutePath() + "/BgGradinat");
            myDir.mkdirs();
            String fname = String.format("bg.jpg", System.currentTimeMillis());

            final File file = new File(myDir, fname);
            if (image != null) {

                Global.saveBGGradinat(image, file, 100, new OnCallback() {
                    @Override
                    public String onFailed() {

                        Toast.makeText(mContext, "Something went wrong....", Toast.LENGTH_SHORT).show();
                        return null;

                    }

                    @Override
                    public String onSuccess() {
                        return file.getPath();
                    }
                }, mContext);
            }

            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies each editable text property into a new CustomTextComponent so a Close button can
     * restore them; with a null text the snapshot keeps CustomTextComponent's own defaults.
     */
    private void setCurrData(TextComponent compo) {

        mTmpCompo = new CustomTextComponent(editorActivity);
        if (compo != null) {
            mTmpCompo.setReflection(compo.getReflection());
            mTmpCompo.setReflectionOpacity(compo.getReflectionOpacity());
            mTmpCompo.setTextSize(compo.getTextSize());
            mTmpCompo.setCurve(compo.getCurve());
            mTmpCompo.setmBlur(compo.getBlur());
            mTmpCompo.setTextOpacity(compo.getTextOpacity());
            mTmpCompo.setOuterShadow(compo.getOuter_shadow_radius(), compo.getOuter_shadow_dx(), compo.getOuter_shadow_dy(), compo.getOuterShadowColor());
            mTmpCompo.setStroke(compo.getStrokeRadius(), compo.getStrokeColor());
            mTmpCompo.setShadow_3d_expand(compo.getShadow_3d_expand());
            mTmpCompo.setShadow_3d_radius(compo.getShadow_3d_radius());
            mTmpCompo.setShadow_3d_transparency(compo.getShadow_3d_transparency());
            mTmpCompo.setShadow_3d_color(compo.getShadow_3d_color());
            mTmpCompo.setFlipHor(compo.isFlipHor());

        }

    }

    /**
     * Same for shapes, but a null shape leaves the previous mTmpImgCop in place.
     */
    private void setCurrImgData(ShapeComponent compo) {

        if (compo != null) {
            mTmpImgCop = new CustomShapeComponent(editorActivity);
            mTmpImgCop.setEffects(compo.getSaturation(), compo.getBrightness(), compo.getContrast());
            mTmpImgCop.setShadow(compo.getShadow_radius(), compo.getShadow_dx(), compo.getShadow_dy(), compo.getShadowColor());
            mTmpImgCop.setReflectionOpacity(compo.getReflectionOpacity());
            mTmpImgCop.setReflection(compo.getReflection());
            mTmpImgCop.setStroke(compo.getStrokeRadius(), compo.getStrokeColor());
            mTmpImgCop.setBlur(compo.getBlur());
            mTmpImgCop.setShapeOpacity(compo.getShapeOpacity());
            mTmpImgCop.setShadow_3d_color(compo.getShadow_3d_color());
            mTmpImgCop.setShadow_3d_expand(compo.getShadow_3d_expand());
            mTmpImgCop.setShadow_3d_radius(compo.getShadow_3d_radius());
            mTmpImgCop.setShadow_3d_transparency(compo.getShadow_3d_transparency());
            mTmpImgCop.setFlipHor(compo.isFlipHor());
            mTmpImgCop.setSticker(compo.isIsticker());
        }

    }

    /**
     * Sets the card's aspect ratio with an animation and records it in mTmpRatio; mRatio changes
     * only when the canvas panel's Done copies it. With doResize it waits for the next layout and
     * rescales the layers to the new ratio.
     */
    private void setRatio(final String ratio, final boolean doResize) {

        mTmpRatio = ratio;

        ConstraintSet set = new ConstraintSet();

        set.clone(mConstraintLayout);

        set.setDimensionRatio(mCardView.getId(), ratio);
        Transition objTransition = new ChangeBounds();
        objTransition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        objTransition.setDuration(500);
        TransitionManager.beginDelayedTransition(mConstraintLayout, objTransition);
        set.applyTo(mConstraintLayout);

        if (doResize) {

            final ViewTreeObserver vto = workingArea.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    vto.removeOnGlobalLayoutListener(this);

                    helperClass.setmWidth(workingArea.getWidth());
                    helperClass.setmHeight(workingArea.getHeight());
                    textContain.mResize(ratio);

                }

            });
        }

    }

    /**
     * Non-subscribers go through the interstitial helper; whether the ad fails, closes or is not
     * needed, the action runs, so each call leads to the action once.
     */
    private void showAd(final String from) {
        if (!prefmanager.getSubscribe()) {

            {
                MiddleHelper.getSharedInstance().checkNShowInterstitialAd(this, new MiddleHelper.MyMiddleAdsListner() {
                    @Override
                    public void onAdFailedToLoad() {
                        manageAction(from);
                    }

                    @Override
                    public void onAdclosed() {
                        manageAction(from);
                    }

                    @Override
                    public void onNoNeedToShow() {
                        manageAction(from);
                    }
                });
            }

        } else {
            manageAction(from);
        }
    }

    /**
     * Detaches listeners from the selected component and clears and hides the shape tool.
     */
    public void doneEditing() {

        if (textContain.getSelectedComponent() != null) {
            textContain.getSelectedComponent().clearListeners();
        }

        shapesCreatorTool.setVisibility(View.GONE);
        shapesCreatorTool.clearMe();
    }

    /**
     * Sorts in place by order, compared as strings: "11" comes before "2", but the appended orders
     * built in mSetImageSticker ("2", "21", "211") keep their sequence.
     */
    @SuppressLint("NewApi")
    public static void sort(ArrayList<StickerInfo> mList1) {

        Collections.sort(mList1, new Comparator<StickerInfo>() {
            @Override
            public int compare(final StickerInfo object1, final StickerInfo object2) {
                return object1.getStOrder().compareTo(object2.getStOrder());
            }
        });
    }

    /**
     * Same string comparison for text layers.
     */
    @SuppressLint("NewApi")
    public static void sortTextData(ArrayList<TextStickInfo> mList1) {

        Collections.sort(mList1, new Comparator<TextStickInfo>() {
            @Override
            public int compare(final TextStickInfo object1, final TextStickInfo object2) {
                return object1.getTxtOrder().compareTo(object2.getTxtOrder());
            }
        });
    }

    /**
     * Draws an mWidth x mHeight bitmap filled with the solid color or the gradient's shader; color
     * is ignored when a gradient is given. The shader rectangle is always 0,0,100,100, matching
     * the 100x100 size every caller here passes.
     */
    public Bitmap addGradient(int mWidth, int mHeight, GradientMaker.GradientFill gradient, int color) {

        final Bitmap image;
        final Rect r;
        final Paint p;

        r = new Rect(0, 0, 100, 100);
        p = new Paint();
        p.setDither(true);
        if (gradient == null) {
            p.setColor(color);
        } else {
            p.setShader(gradient.getShader(r));
        }

        image = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        if (image != null) {
            final Canvas canvas = new Canvas(image);
            canvas.drawRect(0, 0, mWidth, mHeight, p);
        }
        return image;
    }

    /**
     * Prepares the canvas for export: hides both grids, rescales, and waits one second before
     * SaveAsyncTask draws it, leaving time for the relayout and the hides to take effect.
     */
    public void getAllStickerData() {
        if (ISSnapCHECK) {
            gridPanel.setVisibility(View.GONE);
        }
        if (ISCHECK) {
            // toggle hides the snap grid for the render; onResume toggles it back when ISCHECK is
            // still set.
            snapGridPanel.toggle();
        }
        mGetValue();
        mResizeLayout();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SaveAsyncTask mSaveBitmap = new SaveAsyncTask();
                mSaveBitmap.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, 1000);
    }

    @Override
    public void clickedQuickEditLayers(View view, History.ComponentType type, Rect rect) {}

    /**
     * Undo is offered only when History holds more than one entry; a count of 1 keeps it off.
     */
    @Override
    public void countChange(int count) {
        updateUndoButtonEnabled(count > 1);
    }

    @Override
    public void countChange(boolean enabled) {
        updateUndoButtonEnabled(enabled);
    }

    /**
     * Redo is offered while the position is before the end: position 3 of size 5 enables it, 5 of
     * 5 disables it.
     */
    @Override
    public void countRedoChange(int position, int size) {
        updateRedoButtonEnabled(position < size);
    }

    /**
     * Receives the crop chosen in CropActivity for the shape at curr_id_shape. setShapeModify
     * first stores an update entry so the crop can be undone, and a crop equal to the current one
     * leaves ISCHANGE unchanged.
     */
    public void cropDone(RectF cropRect, int mode, boolean flag1, boolean flag2, boolean flag3, int[] values) {
        setShapeModify();
        ShapeComponent shape = textContain.shapes.get(textContainer.curr_id_shape);
        // apply the crop only when it differs from the shape's current one
        if (shape != null && !shape.compareCrop(cropRect, mode, flag1, flag2, flag3)) {
            shape.setCrop(cropRect, mode, flag1, flag2, flag3);
            ISCHANGE = true;
        }
        if (ISCHANGE) {
            saveCurrState("mIVCvadjustDone");
        }
    }

    /**
     * Null until textContain exists; otherwise whatever textContain holds as current, which may
     * itself be null.
     */
    public ShapeComponent getSelectedShape() {
        EditorActivity activity = editorActivity;
        if (activity != null && activity.textContain != null) {
            return textContain.getCurrentShape();
        }
        return null;
    }

    /**
     * Flags the current shape as edited before returning it; with no shape selected the exception
     * is printed and null is returned.
     */
    public ShapeComponent getSelectedShapeForEdit() {
        try {
            if (editorActivity == null || editorActivity.textContain == null) {
                return null;
            }
            textContain.getCurrentShape().setISEDIT(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textContain.getCurrentShape();
    }

    public TextComponent getSelectedText() {
        if (textContain == null) {
            return null;
        }
        return textContain.getCurrentText();
    }

    /**
     * Precondition: a text is selected, since the edit flag is set on it without a check.
     */
    public TextComponent getSelectedTextForEdit() {
        if (textContain == null) {
            return null;
        }
        textContain.getCurrentText().setISEDIT(true);
        return textContain.getCurrentText();
    }

    /**
     * Fits the bitmap inside half the container, keeping aspect. A 1000x800 container gives a
     * 500x400 box; a 1200x600 bitmap (ratio 2) is wider than 1.25, so width stays 500 and height
     * becomes 250. Smaller bitmaps are enlarged to the box; a null bitmap or unknown container
     * size returns the input.
     */
    public Bitmap bitmapResize(Bitmap mBitmap) {

        // The halving is integer division before the float conversion, so a width of 1001 gives
        // 500.
        float width = helperClass.getContainerWidth() / 2;
        float height = helperClass.getContainerHeight() / 2;

        if (height > 0 && width > 0 && mBitmap != null) {
            float ratio = (float) mBitmap.getWidth() / (float) mBitmap.getHeight();
            int newWidth = (int) width;
            int newHeight = (int) height;

            if ((width / height) > ratio) {

                newWidth = (int) (height * ratio);

            } else {

                newHeight = (int) (width / ratio);

            }
            mBitmap = Bitmap.createScaledBitmap(mBitmap, newWidth, newHeight, true);

        }

        return mBitmap;
    }

    /**
     * Depth-first: deletes each child, recursing into folders, then the folder itself. A file, or
     * a folder whose listing fails, is deleted directly. Only the last delete's result is
     * returned.
     */
    public boolean deleteFolder(File fileOrDirectory) {
        if (!(fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)) {
            return fileOrDirectory.delete();
        }
        for (File child : fileOrDirectory.listFiles()) {

            if (child.isDirectory()) {
                deleteFolder(child);
            } else {
                child.delete();
            }
        }

        return fileOrDirectory.delete();
    }

    /**
     * state true adds a new text layer from the dialog text and font path; false edits the
     * selected text's content, re-applies the font over its spans and saves a History action.
     */
    public void mAddTextSticker(String Text, final String path, boolean state) {

        if (state) {

            TextStickInfo textStickInfo = new TextStickInfo();
            textStickInfo.setText(Text);
            if (path != null) {
                textStickInfo.setTxtface(path);
            }
            // New text order: "1" with no stickers, otherwise the last sticker's order with "1"
            // appended, so "2" gives "21", which sorts after it as a string.
            final String Order = (Global.mStickerData.size() == 0) ? "1" : Global.mStickerData.get(Global.mStickerData.size() - 1).getStOrder() + "1";
            textStickInfo.setTxtOrder(Order);

            Global.mTextData.add(textStickInfo);
            textContain.mCreateObject(textStickInfo, "ADD", false);
        } else {

            // Listeners come off the selected component before its text changes.
            doneEditing();
            textContain.editCurrentText(Text, path);
            spansIntervals newFonts = textContain.texts.get(textContainer.curr_id).getFonts().copy();
            referenceToText = new textSelector(editorActivity);
            referenceToText.setFonts(newFonts);
            referenceToText.updateText(getSelectedText().returnText());
            referenceToText.setFontToSelected(path);
            textContain.texts.get(textContainer.curr_id).settextTypeface(path);
            textContain.texts.get(textContainer.curr_id).setTextFont(referenceToText.getFontsIds());
            textContain.texts.get(textContainer.curr_id).setFontPath(path);
            saveCurrState("mAddTextSticker");

        }
    }

    /**
     * Attaches a new adapter over thumbnailItemList; prepareThumbnail fills that list later and
     * notifies mAdapter.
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

    /**
     * Layer toolbar. Up and down store an update entry first so the move can be undone, flip saves
     * a History action, delete clears ISEDIT, and undo closes any open panel before undoing.
     */
    public void mOnClickStickerOption(View v) {
        switch (v.getId()) {
            case R.id.mIVLayerUp:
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
                // Undo turns redo on at once, and redo turns undo on.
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
     * id follows title: 0 replace, 1 filter, 2 adjust, 3 shadow, 4 reflection, 5 crop, 6 border, 7
     * blur, 8 opacity, 9 3D shadow. Most cases store an update entry, clear ISCHANGE, record the
     * size and open a panel through mShowUpImgLayout. Slider ranges are set before progress so the
     * value lands in the new range. Exceptions are printed and the rest of the case is skipped.
     */
    public void mOnImageOptionClick(int id) {
        try {


            switch (id) {
                case 0:
                    ISCHANGE = false;
                    mGetValue();
                    ISEDIT = true;
                    mOption = "replace";
                    // Replace goes through an ad; ISEDIT makes the returned pick replace this
                    // layer, and sticker layers reopen the sticker picker instead of the image
                    // picker.
                    showAd(getSelectedShape().getStickerInfo().isIsticker() ? "selectsticker" : "selectimage");
                    break;
                case 1:
                    mOption = "filter";
                    mGetValue();
                    mShowUpImgLayout(mCLFilter, "image");
                    mSetImgFilter();
                    // Filter returns early and skips the closing resize.
                    return;
                case 2:
                    setShapeModify();
                    ISCHANGE = false;
                    mGetValue();
                    mOption = "adjust";
                    mShowUpImgLayout(mCVAdjust, "image");
                    mTxtadjustTitle.setText("" + getResources().getString(R.string.adjust));
                    mTxtAdjt1Title.setText("" + getResources().getString(R.string.bright));
                    mSBAdjtFirst.setMin(-100);
                    mSBAdjtFirst.setMax(100);

                    mTxtAdjt2Title.setText("" + getResources().getString(R.string.contast));
                    mSBAdjtSecond.setMin(0);
                    mSBAdjtSecond.setMax(100);

                    mTxtAdjt3Title.setText("" + getResources().getString(R.string.saturation));
                    mSBAdjtThird.setMin(-100);
                    mSBAdjtThird.setMax(100);

                    // Sliders start from the shape's current brightness, contrast and saturation.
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

                    mRvTextColor.setVisibility(View.VISIBLE);
                    mTxt4Title.setVisibility(View.VISIBLE);
                    mSB4Shadow.setVisibility(View.VISIBLE);

                    mRvTextColor.setBackground(null);
                    mTxtTitle.setText(getResources().getString(R.string.shadow));
                    mTxtFirstTitle.setText("" + getResources().getString(R.string.opacity));
                    mTxtSecTitle.setText("" + getResources().getString(R.string.blur));
                    mTxt3Title.setText("" + getResources().getString(R.string.shX));
                    mTxt4Title.setText("" + getResources().getString(R.string.shY));

                    // Shadow opacity is shown as the percent of the shadow color's alpha.
                    int progressShdw = alphaPercentFromColor(getSelectedShape().getShadowColor());
                    mSBFirst.setMax(100);
                    mSBFirst.setMin(0);

                    mSBSecond.setMax(50);
                    mSBSecond.setMin(0);

                    mSB3Shadow.setMax(210);
                    mSB3Shadow.setMin(-210);

                    mSB4Shadow.setMax(210);
                    mSB4Shadow.setMin(-210);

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
                    // Reflection opacity is a raw 10 to 255 value, not a percent.
                    mSBFirst.setMin(10);
                    mSBFirst.setMax(255);
                    mSBSecond.setMin(-60);
                    mSBSecond.setMax(60);

                    mSBSecond.setProgress(getSelectedShape().getReflection());
                    mSBFirst.setProgress(getSelectedShape().getReflectionOpacity());

                    // Applies the current values once, so the reflection shows as soon as the
                    // panel opens.
                    getSelectedShape().setReflection(true, mSBSecond.getProgress());
                    getSelectedShape().setReflectionOpacity(true, mSBFirst.getProgress());
                    break;
                case 5:
                    ISCHANGE = false;
                    mOption = "crop";
                    mGetValue();
                    // Crop needs a selected shape, which is handed to CropActivity through
                    // Global.shapeComponent.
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

                    // Turns the border on at its current width and color when the panel opens.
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
                    // The blur bitmap is prepared only when the shape has a bitmap.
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
                    // 3D shadow uses only three sliders, so the vertical offset is hidden.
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

                    // The 3D shadow is switched on as soon as the panel opens.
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
     * Switches on the label from mSetBgOption, so these strings must equal those resources, e.g.
     * "Crop Image". Unlike the image handler, each case does its own resize.
     */
    public void mOnBgOptionClick(String str) {
        switch (str) {
            case "Replace":
                // Replace opens the background dialog; its picks reach mSetcolor, which sends
                // bgClr to mSetBGColor.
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

    /**
     * Fetches the font list, replaces Global.mFontList and mSubFontList, and starts LoadFonts,
     * which downloads the files and sets up the adapter. Progress shown here is closed by
     * LoadFonts.
     */
    public void mGetFontData() {
        try {
            try {
                Global.displayProgress(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Call<MainFont> mCallBackData = APIClient.Companion.getClient(this, mPrefrenceManager.getApiBase()).create(APIInterface.class).getFontData(mPrefrenceManager.getAppAPI(), "getFontDetails");
            mCallBackData.enqueue(new Callback<MainFont>() {
                @Override
                public void onResponse(Call<MainFont> call, Response<MainFont> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                                // Replaced only when the response has at least one group, so an
                                // empty reply keeps the old list.
                                Global.mFontList = null;
                                Global.mFontList = response.body();
                                if (Global.mFontList.getData() != null && Global.mFontList.getData().size() > 0) {
                                    Global.mSubFontList.clear();
                                    Global.mSubFontList.addAll(Global.mFontList.getData());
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
                    call.cancel();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Something Went Wrong !!! ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * mintOption follows mTxttitle: 0 edit, 1 font, 2 color, 3 style, 4 reflection, 5 size, 6
     * shadow, 7 curve, 8 border, 9 blur, 10 opacity, 11 3D shadow. Panels open through
     * mShowUpLayout, which snapshots the text for Close, and most cases store an update entry
     * first.
     */
    public void mOnTextOptionClick(View view, int mintOption) {
        switch (mintOption) {
            case 0://TEXT
                ISCHANGE = false;
                if (this.mRvColor.getVisibility() == View.VISIBLE) {
                    this.mRvColor.setVisibility(View.GONE);
                }
                // The dialog gets textContain for editing; the toolbar's add-text button passes
                // null.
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

                // Uses the loaded font list when present, otherwise fetches it first.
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
                // mOption is set so the picker's color goes to the text.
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
                // Created here and holding the range the style buttons apply to;
                // msetColorLayoutStyle reads its selectionStart and selectionEnd.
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
                mSBFirst.setMin(10);
                mSBFirst.setMax(255);
                mSBSecond.setMin(-60);
                mSBSecond.setMax(60);
                mSBSecond.setProgress(getSelectedText().getReflection());
                mSBFirst.setProgress(getSelectedText().getReflectionOpacity());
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
                // Text size runs from 10 px to the class-wide maximum.
                mSBSize.setMax(maxTextSizePx);
                mSBSize.setMin(10);
                // Records the size when the panel opens.
                mTmpSize = getSelectedText().getTextSize();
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

                int mIntOpacity = alphaPercentFromColor(getSelectedText().getOuterShadowColor());
                mSBFirst.setMax(100);
                mSBFirst.setMin(0);
                mSBSecond.setMax(50);
                mSBSecond.setMin(0);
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
                // Applies the current curve once so the text shows it as the panel opens.
                mSBSize.setProgress(getSelectedText().getCurve());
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
                // Turns the border on at its current width and color when the panel opens.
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

                getSelectedText().setShadow_3d_enabled(true);
                mSBFirst.setProgress(getSelectedText().getShadow_3d_transparency());
                mSBSecond.setProgress(getSelectedText().getShadow_3d_radius());
                mSB3Shadow.setProgress(getSelectedText().getShadow_3d_expand());

                mResizeLayout();
                break;
        }
    }

    /**
     * Done saves a History action only when a slider moved; Close restores the snapshot from
     * mTmpImgCop. Both record the size and clear mOption.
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
     * Done saves when something changed; Close restores the snapshot through mCloseSizeLayout.
     * Both clear mOption.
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
            case R.id.mIVSizeClose:
                mCloseSizeLayout();
                mResizeLayout();
                mOption = null;
                break;
        }
    }

    /**
     * Done saves when something changed; Close restores the snapshot through mCloseLayout. Unknown
     * ids return before mOption is cleared.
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
            default:
                return;
        }
        mOption = null;
    }

    /**
     * Presets preview their ratio with a resize; only Done copies mTmpRatio into mRatio, and Close
     * resizes back to mRatio. Ratios are width:height: story 1080:1920, post 1080:1080, poster
     * 1080:1350, banner 1920:1080.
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

            case R.id.mTxtCustom:
                showCustomSizeDialog();
                break;
        }
    }


    /**
     * Finds the topmost child, text or shape, and calls setObjectIdInLayout for it with indices
     * below the child count minus one. With 5 children the calls use 0 and 2.
     */
    public void mSetBGBack() {
        if (Global.mStickerData.size() >= 0) {
            TextComponent v = null;
            ShapeComponent vs = null;
            String referenceBack = null;
            if (textContain.getChildAt(textContain.getChildCount() - 1) instanceof TextComponent) {
                referenceBack = ((TextComponent) textContain.getChildAt(textContain.getChildCount() - 1)).reference;
                v = textContain.getTextByRef(referenceBack);
            } else if (textContain.getChildAt(textContain.getChildCount() - 1) instanceof ShapeComponent) {
                vs = (ShapeComponent) textContain.getChildAt(textContain.getChildCount() - 1);
                referenceBack = ((ShapeComponent) textContain.getChildAt(textContain.getChildCount() - 1)).reference;
                vs = textContain.getShapeByRef(referenceBack);
            }
            // the index advances by two per pass
            for (int i = 0; i < textContain.getChildCount() - 1; i++) {
                textContain.setObjectIdInLayout(referenceBack, v != null ? v : vs, i++, true);
            }
        }


    }

    /**
     * Puts the layer with this reference at layout index 0, the bottom, so the background stays
     * under every other layer; a null reference does nothing.
     */
    public void mSetBGBackToo(String reference) {
        if (Global.mStickerData.size() >= 0) {
            String referenceBack = reference;
            ShapeComponent vs = textContain.getShapeByRef(referenceBack);
            if (referenceBack != null) {
                textContain.setObjectIdInLayout(referenceBack, vs, 0, true);
            }

        }

    }

    /**
     * Photo counterpart of mSetBGColor: copies the picked file into the cache and uses it as the
     * background, flagged isBgImage so the Crop option appears. Unlike the color path, a newly
     * created background is also added to Global.mStickerData.
     */
    public void mSetBGSticker(String mPath) {
        try {
            if (ISBGEDIT) {
                StickerInfo mStickerUrl = textContain.getCurrentShape().getTmpStickerInfo();
                String mPathCrop = null;

                if (mStickerUrl != null) {
                    // Copied to a fresh cache file sized from the selected shape's saved sticker
                    // info.
                    mPathCrop = saveEditUriToFile(Global.getUri(new File(mPath), mContext), mContext, Float.parseFloat(mStickerUrl.getStWidth()), Float.parseFloat(mStickerUrl.getStHeight()));

                }
                ImageSource is = new ImageSource();
                is.setLocalFilePath(mPathCrop);

                mStickerUrl.setStImage(mPathCrop);
                textContain.getCurrentShape().setIsBgImage(true);

                textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, is,
                        true, (int) (Float.parseFloat(mStickerUrl.getStWidth())), (int) (Float.parseFloat(mStickerUrl.getStHeight())));
                ISCHANGE = true;
                ISShape = true;
                saveCurrState("mSetBGSticker");
                // Rebuilds the background row, which now includes Crop.
                mSetBgOption();
            } else {
                StickerInfo sticker = textContain.getBGStickerInfo();
                if (sticker == null) {
                    String mPathCrop = null;

                    mPathCrop = saveUriToFile(Global.getUri(new File(mPath), mContext), mContext);


                    ImageSource is = new ImageSource();
                    is.setLocalFilePath(mPathCrop);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mPathCrop, options);


                    StickerInfo mStickerUrl = new StickerInfo();
                    mStickerUrl.setStImage(mPathCrop);
                    mStickerUrl.setStWidth(String.valueOf(100));
                    mStickerUrl.setStHeight(String.valueOf(100));
                    mStickerUrl.setIsShape("0");
                    mStickerUrl.setLockUnlock("1");
                    mStickerUrl.setIsBg("1");
                    mStickerUrl.setStOrder("1");
                    mStickerUrl.setIsBgImage(true);

                    Global.mStickerData.add(mStickerUrl);
                    textContain.mCreateBGShape(mStickerUrl, "NOTADD", false);

                    mSetBGBackToo(textContain.getBGStickerReference());

                } else {
                    String mPathCrop = null;

                    mPathCrop = saveEditUriToFile(Global.getUri(new File(mPath), mContext), mContext, Float.parseFloat(sticker.getStWidth()), Float.parseFloat(sticker.getStHeight()));


                    ImageSource is = new ImageSource();
                    is.setLocalFilePath(mPathCrop);

                    sticker.setStImage(mPathCrop);
                    sticker.setIsBgImage(true);
                    textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, is,
                            true, (int) (Float.parseFloat(sticker.getStWidth())), (int) (Float.parseFloat(sticker.getStHeight())));

                    ISCHANGE = true;
                    ISShape = true;
                    saveCurrState("mSetBGSticker");
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from a fresh copy of originalImage so filters never stack, applies the filter to the
     * selected shape and saves a History action.
     */
    public void mSetFilter(Filter mFilterSelected) {

        filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
        getSelectedShapeForEdit().setFilterBitmap(mFilterSelected.processFilter(filteredImage), mFilterSelected);
        saveCurrState("mSetFilter");
    }

    /**
     * Applies a font file to the selected text: copies the current spans into a textSelector,
     * marks the selected range with the font, then writes the typeface, span ids and path back to
     * the text and saves a History action.
     */
    public void mSetFontTypeface(String path) {
        typeface = Typeface.createFromFile(path);
        spansIntervals mTextFont = textContain.texts.get(textContainer.curr_id).getFonts().copy();
        referenceToText = new textSelector(EditorActivity.editorActivity);
        referenceToText.setFonts(mTextFont);
        referenceToText.updateText(getSelectedText().returnText());

        referenceToText.setFontToSelected(path);

        textContain.texts.get(textContainer.curr_id).settextTypeface(path);
        textContain.texts.get(textContainer.curr_id).setTextFont(referenceToText.getFontsIds());
        textContain.texts.get(textContainer.curr_id).setFontPath(path);
        textContain.getCurrentText().setISEDIT(true);
        saveCurrState("mSetFontTypeface");
    }

    public void mShowSubcriptionDailog() {
        SubsciptionDialog subsciptionDialog = new SubsciptionDialog(new SubsciptionDialog.OnClickListener() {
            @Override
            public void discardSubscription() {
                redirectToPurchaseActivity();
            }
        });

        subsciptionDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Adds or replaces an image layer from a file path. With ISEDIT the selected layer's image is
     * replaced at its sticker size, or at a size scaled from the bitmap when it is larger than
     * both the sticker and the container. Otherwise a new layer is made, scaled so its longer side
     * is the container's shorter side minus 100, and ordered after the last sticker.
     */
    public void mSetImageSticker(String mPath, boolean isSticker) {

        try {
            if (ISEDIT) {
                // Cleared first so the next pick adds a layer unless replace is chosen again.
                ISEDIT = false;
                // The shape's sticker info is saved before being read back, so the replacement
                // keeps its size.
                textContain.getCurrentShape().setTmpStickerInfo();
                StickerInfo mStickerUrl = textContain.getCurrentShape().getTmpStickerInfo();
                String mPathCrop = null;
                if (mStickerUrl != null) {
                    mPathCrop = saveEditUriToFile(Global.getUri(new File(mPath), mContext), mContext, Float.parseFloat(mStickerUrl.getStWidth()), Float.parseFloat(mStickerUrl.getStHeight()));

                }
                ImageSource is = new ImageSource();
                is.setLocalFilePath(mPathCrop);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mPathCrop, options);
                Bitmap mBitmap1 = FileThumbUtils.getThumbnail(mContext, getUri(mContext, new File(mPathCrop)));
                Bitmap mBitmap = bitmapResize(mBitmap1);

                int[] dimensions = commonFuncs.getDimensionsFromPath(mPathCrop);
                float size = (int) (Math.max(helperClass.getContainerWidth(), helperClass.getContainerHeight()) * 0.75F);
                Math.min(size / dimensions[0], size / dimensions[1]);


                mStickerUrl.setStImage(mPathCrop);
                if (mBitmap != null) {

                    float ow = mBitmap.getWidth();
                    float oh = mBitmap.getHeight();

                    float nw = Float.parseFloat(mStickerUrl.getStWidth());
                    float nh = Float.parseFloat(mStickerUrl.getStHeight());

                    // shrink only when the bitmap exceeds both the sticker and the container
                    int width = mBitmap.getWidth();
                    // When both tests pass, width becomes bitmap width × 100 ÷ sticker width, so
                    // 800 and 300 give 266; otherwise the resized bitmap's own width is kept.
                    // Height follows the same rule.
                    if (ow > nw) {
                        if (ow > helperClass.getContainerWidth())
                            width = (int) (mBitmap.getWidth() * 100 / Float.parseFloat(mStickerUrl.getStWidth()));
                    }

                    int height = mBitmap.getHeight();
                    if (oh > nh) {
                        if (oh > helperClass.getContainerHeight())
                            height = (int) (mBitmap.getHeight() * 100 / Float.parseFloat(mStickerUrl.getStHeight()));
                    }

                    float xPos = Float.parseFloat(mStickerUrl.getStXPos());
                    float yPos = Float.parseFloat(mStickerUrl.getStYPos());

                    xPos = xPos * width / nw;
                    yPos = yPos * height / nh;

                    float diffWidth = width > Float.parseFloat(mStickerUrl.getStWidth()) ? Float.parseFloat(mStickerUrl.getStWidth()) : (Float.parseFloat(mStickerUrl.getStWidth()) - width) / 2;
                    float diffHeight = height > Float.parseFloat(mStickerUrl.getStHeight()) ? Float.parseFloat(mStickerUrl.getStHeight()) : (Float.parseFloat(mStickerUrl.getStHeight()) - height) / 2;

                    // The layer keeps its place in the stack; only its image and size change.
                    textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, is,
                            true, width, height);

                } else {
                    textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, is,
                            true, (int) Float.parseFloat(mStickerUrl.getStWidth()), (int) Float.parseFloat(mStickerUrl.getStHeight()));

                }
                ISCHANGE = true;

                saveCurrState("mSetImageSticker");

            } else {
                String mPathCrop = saveUriToFile(Global.getUri(new File(mPath), mContext), mContext);

                ImageSource is = new ImageSource();
                is.setLocalFilePath(mPathCrop);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mPathCrop, options);

                // Shorter container side minus 100: a 1080x1350 container gives 980.
                int width_height = helperClass.getContainerHeight() > helperClass.getContainerWidth() ? helperClass.getContainerWidth() : helperClass.getContainerHeight();
                width_height -= 100;

                Bitmap mBitmap1 = FileThumbUtils.getThumbnail(mContext, getUri(mContext, new File(mPathCrop)));
                Bitmap mBitmap = getScaledBitMapBaseOnScreenSize(mBitmap1, width_height);

                StickerInfo mStickerUrl = new StickerInfo();
                mStickerUrl.setStImage(mPathCrop);
                mStickerUrl.setSticker(isSticker);

                if (mBitmap != null) {
                    mStickerUrl.setStWidth(String.valueOf(mBitmap.getWidth()));
                    mStickerUrl.setStHeight(String.valueOf(mBitmap.getHeight()));
                }

                mStickerUrl.setIsShape("0");

                // The first image gets order 2, leaving 1 for the background; later ones append
                // "1" to the last order, giving "21", then "211", which keep their sequence under
                // the string sort.
                if (Global.mStickerData.size() == 0) {
                    mStickerUrl.setStOrder("2");
                    Global.mStickerData.add(mStickerUrl);
                } else {
                    mStickerUrl.setStOrder(Global.mStickerData.get(Global.mStickerData.size() - 1).getStOrder() + "1");
                    Global.mStickerData.add(mStickerUrl);

                }
                // Images imported through the PATH extra use the cut-out mode.
                if (mIsCutImg)
                    textContain.mRecreateShape(mStickerUrl, "ADDCUTOUT", false);

                else
                    textContain.mRecreateShape(mStickerUrl, "ADD", false);

                // The new layer is the last child, so the tooltip points at it.
                mShowTooltip(textContain.getChildAt(textContain.getChildCount() - 1));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mSetLockColor(boolean isLock) {
        if (isLock) {
            mIVLayerLock.setColorFilter(Color.RED);
        } else
            mIVLayerLock.setColorFilter(null);
    }

    @Override
    public void onClickNothing() {

    }

    @Override
    public void objectTouch() {

    }

    @Override
    public void onObjectZChanged(String reference, int zIndex) {

    }


    /**
     * Routes a color pick by mOption: bgClr to the background, textclr to the text's selection,
     * and shadow, stroke and 3dshd keep the effect's current alpha while taking the new RGB. A
     * shadow at alpha 255 picked with pure red becomes argb(255, 255, 0, 0).
     */
    public void mSetcolor(int color) {
        int alpha;
        int newColor;
        int r, g, b;
        if (mOption != null) {

            if (mOption.equalsIgnoreCase("bgClr")) {


                mSetBGColor(color);

            } else if (mOption.equals("textclr")) {

                // A new selector over the text's content supplies the range to color.
                textSelector referenceToText = new textSelector(this);
                referenceToText.setShowBackground(true);
                referenceToText.updateText(getSelectedText().returnText());
                getSelectedTextForEdit().setColorFill(color, referenceToText.selectionStart, referenceToText.selectionEnd);


            } else if (mOption.equals("shadow")) {


                if (type.equals("text")) {

                    alpha = alphaPercentFromColor(getSelectedText().getOuterShadowColor());
                    int color2 = toNum(alpha, 255);
                    r = Color.red(color);
                    g = Color.green(color);
                    b = Color.blue(color);
                    newColor = Color.argb(color2, r, g, b);
                    getSelectedTextForEdit().setOuterShadowColor(newColor);
                } else if (type.equals("image") || type.equals("shape") || type.equals("stick")) {
                    alpha = alphaPercentFromColor(getSelectedShape().getShadowColor());
                    int color2 = toNum(alpha, 255);
                    r = Color.red(color);
                    g = Color.green(color);
                    b = Color.blue(color);
                    newColor = Color.argb(color2, r, g, b);
                    // Shape shadows are rebuilt whole, reading radius and offsets from the
                    // sliders.
                    getSelectedShapeForEdit().setShadow(true, mSBSecond.getProgress(), mSB3Shadow.getProgress(), mSB4Shadow.getProgress(), newColor);


                }
            } else if (mOption.equals("stroke")) {

                if (type.equals("text")) {
                    int r2 = 0, g2 = 0, b2 = 0, newColor2 = 0, alpha2;

                    alpha2 = alphaPercentFromColor(getSelectedText().getStrokeColor());
                    int co2 = toNum(alpha2, 255);
                    r2 = Color.red(color);
                    g2 = Color.green(color);
                    b2 = Color.blue(color);
                    newColor2 = Color.argb(co2, r2, g2, b2);

                    // Text borders keep the width from the second slider.
                    getSelectedTextForEdit().setStroke(true, mSBSecond.getProgress(), 1, newColor2, null);

                } else if (type.equals("image")) {
                    int r2 = 0, g2 = 0, b2 = 0, newColor2 = 0, alpha2;

                    alpha2 = alphaPercentFromColor(getSelectedShape().getStrokeColor());
                    int co2 = toNum(alpha2, 255);
                    r2 = Color.red(color);
                    g2 = Color.green(color);
                    b2 = Color.blue(color);
                    newColor2 = Color.argb(co2, r2, g2, b2);

                    getSelectedShapeForEdit().setStroke(true, mSBSecond.getProgress(), newColor2);

                } else if (type.equals("bgimage")) {

                    int r2 = 0, g2 = 0, b2 = 0, newColor2 = 0, alpha2;

                    alpha2 = alphaPercentFromColor(getSelectedShape().getStrokeColor());
                    int co2 = toNum(alpha2, 255);
                    r2 = Color.red(color);
                    g2 = Color.green(color);
                    b2 = Color.blue(color);
                    newColor2 = Color.argb(co2, r2, g2, b2);
                    Global.getHexString(newColor2);
                    getSelectedShapeForEdit().setStroke(true, mSBSecond.getProgress(), newColor2);

                }
            } else if (mOption.equals("3dshd")) {
                if (type.equals("text")) {

                    alpha = alphaPercentFromColor(getSelectedText().getShadow_3d_color());
                    int color2 = toNum(alpha, 255);
                    r = Color.red(color);
                    g = Color.green(color);
                    b = Color.blue(color);
                    newColor = Color.argb(color2, r, g, b);
                    getSelectedTextForEdit().setShadow_3d_color(newColor);

                } else if (type.equals("image") || type.equals("stick")) {

                    alpha = alphaPercentFromColor(getSelectedShape().getShadow_3d_color());
                    int color2 = toNum(alpha, 255);
                    r = Color.red(color);
                    g = Color.green(color);
                    b = Color.blue(color);
                    newColor = Color.argb(color2, r, g, b);
                    getSelectedShapeForEdit().setShadow_3d_color(newColor);

                }
            }
        }
    }


    /**
     * Stores an update entry first so the filter can be undone.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        setShapeModify();
        mSetFilter(filter);
    }

    /**
     * Maps the style buttons to 1 to 6 for msetColorLayoutStyle; other ids do nothing.
     */
    public void mTextStyle(View view) {
        int i;
        switch (view.getId()) {
            case R.id.mMbtnBold:
                i = 1;
                break;
            case R.id.mMbtnItalic:
                i = 2;
                break;
            case R.id.mMbtnUnderline:
                i = 3;
                break;
            case R.id.mMbtnLeft:
                i = 4;
                break;
            case R.id.mMbtnCenter:
                i = 5;
                break;
            case R.id.mMbtnRight:
                i = 6;
                break;
            default:
                return;
        }
        msetColorLayoutStyle(i);
    }

    /**
     * An empty canvas closes at once; otherwise DiscardDialog asks first. Either way the history
     * count is zeroed and the canvas reset before finishing.
     */
    @Override
    public void onBackPressed() {

        if (textContain.getChildCount() == 0) {
            history.count = 0;
            textContain.resetAll();

            finish();
        } else {
            DiscardDialog discardDialog = new DiscardDialog(new DiscardDialog.OnClickListener() {
                @Override
                public void discard() {

                    System.gc();

                    history.count = 0;
                    textContain.resetAll();
                    finish();
                    System.gc();

                }
            });

            discardDialog.show(getSupportFragmentManager(), "");
        }


    }



    /**
     * Closes the database opened in initView and dismisses any tooltip.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null)
            db.close();
        TooltipClass.dismiss();

    }

    /**
     * Reached from the font adapter and from the sub-font balloon's taps.
     */
    @Override
    public void onFontSelected(String font) {
        mSetFontTypeface(font);
    }

    @Override
    public void onPause() {
        super.onPause();
        TooltipClass.dismiss();
    }

    /**
     * FLAG_SECURE keeps this window out of screenshots and screen recordings. Then the grids
     * hidden for saving come back, and the watermark follows the current subscription state.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

            if (gridPanel != null) {
                if (ISSnapCHECK)
                    gridPanel.setVisibility(View.VISIBLE);
            }
            if (snapGridPanel != null) {
                // Toggles only when hidden, so a grid already showing is not flipped off.
                if (ISCHECK && snapGridPanel.getVisibility() != View.VISIBLE)
                    snapGridPanel.toggle();
            }

            if (prefmanager.getSubscribe()) {

                if (mIVWatermark != null) {
                    mHideWatermark();
                    IsWMark = false;
                }
            } else {
                if (mIVWatermark != null) {
                    mSetWatermarkVisibility(true);
                    IsWMark = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sub-font balloon: arrow at the bottom, 55 percent of the screen width, closes when clicked.
     */
    public final class TextBalloonFactory extends Balloon.Factory {
        @Override
        public Balloon create(Context context, LifecycleOwner lifecycle) {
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

    /**
     * Shows a balloon under the font strip listing the group's sub-fonts, each drawn in its own
     * typeface; tapping one stores its index and applies it through the adapter's listener. The
     * paths must be local files by now, since createFromFile reads them.
     */
    @Override
    public void onSelected(ArrayList<Font> subfont) {
        mTextballoon = new TextBalloonFactory().create(mContext, null);
        mTextballoon.showAlignBottom(mRvFont);

        mLLSubFont = mTextballoon.getContentView().findViewById(R.id.mLLSubFont);
        mLLSubFont.removeAllViews();
        for (int i = 0; i < subfont.size(); i++) {
            View subFontView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_font, null);
            TextView textView = subFontView.findViewById(R.id.item_text);
            MaterialCardView mCVRlShow = subFontView.findViewById(R.id.mRlShow);
            mCVRlShow.setRadius(getResources().getDimension(R.dimen._4dp));
            textView.setText(subfont.get(i).getFontName() + "");
            Typeface typeface = Typeface.createFromFile(subfont.get(i).getFonts());
            textView.setTypeface(typeface);
            // The TextView is taken out of its inflated wrapper so it can go into the balloon row;
            // the card wrapper is dropped.
            if (textView.getParent() != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            mLLSubFont.addView(textView);
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSubIndex = finalI;
                    fontAdapter.listener.onFontSelected(subfont.get(finalI).getFonts());
                }
            });
        }
    }

    /**
     * Records the creation in History, then a shape action with the same state.
     */
    @Override
    public void onShapeCreate(String id) {
        ISFirstShape = true;
        textContain.addEditFlag(id, false);
        history.addObjectCreation(textContain.getCurrentShape(),
                History.ComponentType.shape);
        ISCHANGE = true;
        ISShape = true;
        saveCurrState("mSetBGSticker");
    }

    /**
     * Returns to the main bar, rescales, and records the deletion so undo can restore the layer at
     * its index.
     */
    @Override
    public void onShapeDelete(Bundle undoData, int layerIndex, String parent) {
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

    /**
     * After a redo recreates a layer, the background is pushed back to the bottom.
     */
    @Override
    public void onShapeRedoCreate(String id) {
        mSetBGBackToo(textContain.getBGStickerReference());
    }

    /**
     * Selecting the background shows the background row and sets ISBGEDIT when a background
     * sticker exists. Selecting another shape closes the background dialog, rebuilds the image row
     * and shows a row by shape type: shape 3, gallery 2, sticker 4.
     */
    @Override
    public void onShapeSelectionChanged(boolean previousSelected, int mSelect, boolean bgSelected) {
        ISShape = true;
        if (HomeActivity.getInstance().prefmanager.getTootlipBoolean("View")) {
            TooltipClass.dismiss();
            HomeActivity.getInstance().prefmanager.setBoolean("View", false);
        }
        if (bgSelected) {
            textContain.mGetTmpData();
            helperClass.setmPreHeight(helperClass.getContainerHeight());
            helperClass.setmPreWidth(helperClass.getContainerWidth());

            mOption = "bgClr";
            if (textContain.getBGStickerInfo() != null)
                ISBGEDIT = true;
            mLLBgOption.removeAllViews();
            mSetBgOption();
            mShowTextOption(6);
            // The state is stored as an update entry once for each of the two modify checks that
            // passes.
            if (textContain.getCurrentShape() != null && !textContain.getCurrentShape().isModify()) {
                setShapeTouchModify();
            }
            // IsCopy skips this one resize after a copy and clears itself.
            if (!IsCopy) {
                mResizeLayout();
            } else
                IsCopy = false;
            if (textContain.getCurrentShape() != null && textContain.getCurrentShape().isModify()) {
                setShapeTouchModify();
            }
        } else {
            if (textContain.getCurrentShape() != null) {
                DialogFragment dialogFragment = bgColorBottomDlgFrag;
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
        textContain.getCurrentText().setISEDIT(true);
        history.addAction(undoData, HistoryType.text_action, parent);
    }

    /**
     * A selection (mSelect true) rebuilds and shows the text row and stores an update entry for a
     * modified text; doneEditing runs in both cases.
     */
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
        // One handler for the toolbar and panel buttons bound through ButterKnife's OnClick.
        switch (view.getId()) {
            case R.id.mIVBack:
                onBackPressed();
                return;
            case R.id.mMbtnImage:
                ISEDIT = false;
                // A new image is added, not a replacement.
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

                // An existing background is selected, which leads to onShapeSelectionChanged;
                // otherwise the color dialog opens to create one.
                if (textContain.getBGShape() != null) {
                    textContain.selectShapeId(textContain.getBGShape().assigned_id_shape);
                } else {
                    mOpenBgBottomDlg();
                    mShowTextOption(-1);
                    mOption = "bgClr";
                }
                return;
            case R.id.mIVChangeCnvs:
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
                return;
            // Needs at least one layer; stores the poster number so the next session takes the
            // following one, deselects, then exports.
            case R.id.mIVSave:
                if (textContain.getChildCount() > 0) {
                    mShowTextOption(-1);
                    prefmanager.setInt("POSTER", poster);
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
                // Leaving the filter panel returns to the image row and layer card.
                mCVSTOption.setVisibility(View.VISIBLE);
                mShowUpOptionLayout(mHVimgOption, "image");
                break;
            case R.id.mIVTxtOptDone:
                mOption = null;
                textContain.mGetTmpData();
                helperClass.setmPreHeight(helperClass.getContainerHeight());
                helperClass.setmPreWidth(helperClass.getContainerWidth());
                mLLTxtOption.removeAllViews();
                mSelected = -1;
                // The text row is rebuilt unhighlighted before it closes, so it opens clean next
                // time.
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
                // The layer balloon opens when absent or hidden and closes otherwise.
                if (balloon == null || !balloon.isShowing()) {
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

    /**
     * When a panel is open, returns to the main bar and rescales the layers after the next layout.
     */
    public void optionExpandAction() {
        if (mMCVMain.getVisibility() == View.GONE) {
            mGetValue();
            mShowTextOption(-1);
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

    /**
     * When a panel is open, the undo waits for the main bar to return and the layers to rescale,
     * so it applies to the new layout; otherwise it undoes at once.
     */
    public void optionExpandCancelAction() {
        if (mMCVMain.getVisibility() == View.GONE) {
            mGetValue();
            mShowTextOption(-1);
            final ViewTreeObserver vto = workingArea.getViewTreeObserver();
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
            UndoAction.undo(editorActivity);
        }
    }

    /**
     * Same as saveCurrState: ISShape picks whether the current shape or text is saved as an action
     * entry.
     */
    public void saveCurrClrState(String str) {
        if (this.ISShape) {
            saveCurrShapeState(this.textContain.getCurrentShape());
        } else {
            saveCurrTextState(this.textContain.getCurrentText());
        }
    }

    /**
     * Writes the JSON text to the json folder under <poster>/file_<poster>.json, replacing any old
     * file, and returns it; FileWriter uses Android's default charset, UTF-8.
     */
    public File save(String str) throws IOException {
        File dataDirPath;
        try {
            dataDirPath = new File(Global.getDataDirPath(this.mContext));
        } catch (Exception e) {
            e.printStackTrace();
            dataDirPath = null;
        }
        File file = new File(dataDirPath.getAbsolutePath() + "/" + getResources().getString(R.string.jsonFolder) + "/" + this.poster);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, "file_" + this.poster + ".json");
        if (file2.exists()) {
            file2.delete();
        }
        FileWriter fileWriter = new FileWriter(file2);
        fileWriter.write(str);
        fileWriter.close();
        return file2;
    }

    /**
     * Draws the view into a new ARGB bitmap at its current size; returns null before it has been
     * laid out.
     */
    public Bitmap save(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Restores the background holder from a Bundle, with missing keys falling back to the defaults
     * written here. A bgGradientV2 string wins over the separate gradient keys, and bgPhotoV2
     * picks the image-source-with-crop form over a plain photo path.
     */
    public void recreatePreviewBg(Bundle bundle) {
        if (bundle != null) {
            int i = bundle.getInt("bgType", 1);
            int i2 = bundle.getInt("bgWidth", 1);
            int i3 = bundle.getInt("bgHeight", 1);
            int i4 = bundle.getInt("bgColor", -1);
            String string = bundle.getString("bgGradientV2");
            GradientMaker.GradientFill gradientFill = string != null ? new GradientMaker.GradientFill(string) : new GradientMaker.GradientFill(bundle.getInt("bgGradientType", 1), bundle.getInt("bgGradientStart", -3355444), bundle.getInt("bgGradientEnd", -12303292));
            int i5 = bundle.getInt("bgRotation", 0);
            if (bundle.getBoolean("bgPhotoV2")) {
                ImageSource imageSource = new ImageSource(bundle.getBundle("bgPhotoSrc"));
                CropInfo cropInfo = new CropInfo(bundle.getBundle("bgPhotoCrop"));
                this.usedImage.setOptions(imageSource, i4, gradientFill, i, i2, i3, bundle.getInt("bgActualWidth"), bundle.getInt("bgActualHeight"), bundle.getBoolean("bgPhotoForcedDim"), i5, cropInfo.getPortion(), cropInfo.isCircular(), cropInfo.isFlipH(), cropInfo.isFlipV());
            } else {
                this.usedImage.setOptions(bundle.getString("bgPhotoPath"), i4, gradientFill, i, i2, i3, i5);
            }
            bundle.getBoolean("effectVignetteEnabled", false);
            bundle.getBoolean("effectNoiseEnabled", false);
            bundle.getBoolean("effectStripesEnabled", false);
            this.bg_layout.setEffectsNoUpdate(bundle.getInt("effectBrightnessVal", 0), bundle.getInt("effectContrastVal", 0), bundle.getInt("effectSaturationVal", 0), bundle.getInt("effectHueVal", 0));
        }
    }

    /**
     * Copies the content behind uri into a new cache file named from "imported" and returns its
     * path, or null when the stream cannot be opened or any copy step fails. context only chooses
     * the cache location; reading goes through the application context.
     */
    public String saveUriToFile(Uri uri, Context context) {
        Context applicationContext = getApplicationContext();
        File cacheFile = commonFuncs.getCacheFile(commonFuncs.generateName("imported"), context);
        BufferedInputStream inputStream = null;
        try {
            InputStream openInputStream = applicationContext.getContentResolver().openInputStream(uri);
            if (openInputStream != null) {
                inputStream = new BufferedInputStream(openInputStream);
            }
            BufferedOutputStream bufferedOutputStream;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(cacheFile, false));
            } catch (Exception e) {
                e.printStackTrace();
                cacheFile = null;
                bufferedOutputStream = null;
            }
            try {
                byte[] bArr = new byte[1024];
                if (inputStream != null) {
                    // copy only the bytes actually read in each chunk
                    int read;
                    while ((read = inputStream.read(bArr)) != -1) {
                        bufferedOutputStream.write(bArr, 0, read);
                    }
                } else {
                    cacheFile = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        cacheFile = null;
                    }
                }
                bufferedOutputStream.close();
                if (openInputStream != null) {
                    openInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                cacheFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            cacheFile = null;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (cacheFile != null) {
            return cacheFile.getPath();
        }
        return null;
    }

    /**
     * Same copy as saveUriToFile, into its own new cache file each call.
     */
    public String saveEditUriToFile(Uri uri, Context context, Float f, Float f2) {
        Context applicationContext = getApplicationContext();
        File cacheFile = commonFuncs.getCacheFile(commonFuncs.generateName("imported"), context);
        BufferedInputStream inputStream = null;
        try {
            InputStream openInputStream = applicationContext.getContentResolver().openInputStream(uri);
            if (openInputStream != null) {
                inputStream = new BufferedInputStream(openInputStream);
            }
            BufferedOutputStream bufferedOutputStream;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(cacheFile, false));
            } catch (Exception e) {
                e.printStackTrace();
                cacheFile = null;
                bufferedOutputStream = null;
            }
            try {
                byte[] bArr = new byte[1024];
                if (inputStream != null) {
                    // copy only the bytes actually read in each chunk
                    int read;
                    while ((read = inputStream.read(bArr)) != -1) {
                        bufferedOutputStream.write(bArr, 0, read);
                    }
                } else {
                    cacheFile = null;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        cacheFile = null;
                    }
                }
                bufferedOutputStream.close();
                if (openInputStream != null) {
                    openInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                cacheFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            cacheFile = null;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (cacheFile != null) {
            return cacheFile.getPath();
        }
        return null;
    }

    /**
     * Stores the shape's state as an update entry the first time it is edited, then flags it
     * modified. Returns true when it already was, false otherwise or when nothing is selected.
     */
    public boolean setShapeModify() {
        if (getCurShape() == null) {
            return false;
        }
        if (getCurShape().isModify()) {
            return true;
        }
        saveUpdateShapeState(getCurShape());
        getCurShape().setModify(true);
        return false;
    }

    /**
     * Stores the shape's state every time, without checking or setting the modified flag.
     */
    public boolean setShapeTouchModify() {
        saveUpdateShapeState(getCurShape());
        return false;
    }

    /**
     * Text counterpart of setShapeModify; a text must be selected, as getCurText has no null
     * check.
     */
    public boolean setTextModify() {
        if (getCurText().isModify()) {
            return true;
        }
        saveUpdateTextState(getCurText());
        getCurText().setModify(true);
        return false;
    }

    public boolean setTextTouchModify() {
        saveUpdateTextState(getCurText());
        return false;
    }

    /**
     * Builds filter previews off the UI thread: the plain image, then one entry per FilterPack
     * filter, all processed by ThumbnailsManager at the bitmap's full size. The result replaces
     * thumbnailItemList on the UI thread.
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap2 = bitmap;
                if (bitmap2 == null) {
                    return;
                }
                ThumbnailsManager.clearThumbs();
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = bitmap2;
                thumbnailItem.filterName = EditorActivity.this.getString(R.string.filter_normal);
                // The unfiltered "normal" entry is added first, ahead of the filtered ones.
                ThumbnailsManager.addThumb(thumbnailItem);
                List<Filter> filters = FilterPack.getFilterPack(EditorActivity.this.mContext);
                for (int i2 = 0; i2 < filters.size(); i2++) {
                    Filter filterItem = filters.get(i2);
                    ThumbnailItem thumbnailItem2 = new ThumbnailItem();
                    thumbnailItem2.image = bitmap;
                    thumbnailItem2.filter = filterItem;
                    thumbnailItem2.filterName = filterItem.getName();
                    ThumbnailsManager.addThumb(thumbnailItem2);
                }
                final List<ThumbnailItem> processedThumbs = ThumbnailsManager.processThumbs(EditorActivity.this.mContext, bitmap.getWidth(), bitmap.getHeight());
                // The list and adapter may only be touched on the UI thread, so the update and
                // refresh are posted there.
                EditorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditorActivity.this.thumbnailItemList.clear();
                        EditorActivity.this.thumbnailItemList.addAll(processedThumbs);
                        EditorActivity.this.mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * ISShape picks which current layer is saved as an action entry; a null layer saves nothing.
     */
    public void saveCurrState(String str) {
        if (this.ISShape) {
            saveCurrShapeState(this.textContain.getCurrentShape());
        } else {
            saveCurrTextState(this.textContain.getCurrentText());
        }
    }

    public void saveCurrShapeState(ShapeComponent shapeComponent) {
        if (shapeComponent != null) {
            this.history.addAction(shapeComponent.saveToBundle(), HistoryType.shape_action, shapeComponent.reference);
        }
    }

    /**
     * colors holds space-separated colors that Color.parseColor accepts, e.g. "#FF0000 #0000FF";
     * only the first two build the gradient, so at least two are needed. gradientType, orientation
     * and position are not read here.
     */
    public void setBgGradiant(String gradientType, String orientation, String colors, int position) {
        // Colors are split on single spaces, so two spaces in a row give an empty entry that
        // Color.parseColor rejects.
        String[] split;
        String str4;
        if (colors == null || (split = colors.split(" ")) == null || split.length <= 0) {
            return;
        }
        int[] iArr = new int[split.length];
        for (int i3 = 0; i3 < split.length; i3++) {
            iArr[i3] = Color.parseColor(split[i3]);
        }
        GradientMaker.GradientFill gradientFill = new GradientMaker.GradientFill(iArr[0], iArr[1]);
        try {
            // Same three cases as mSetBGColor: create a background, replace the existing one, or,
            // under ISBGEDIT, edit the selected one.
            if (!this.ISBGEDIT) {
                StickerInfo bGStickerInfo = this.textContain.getBGStickerInfo();
                if (bGStickerInfo == null) {
                    // The color argument is ignored because a gradient is given.
                    Bitmap addGradient = addGradient(100, 100, gradientFill, -2);
                    if (addGradient == null) {
                        return;
                    }
                    String saveImageToInternalStorage = saveImageToInternalStorage(addGradient);
                    String saveUriToFile = saveUriToFile(Global.getUri(new File(saveImageToInternalStorage), this.mContext), this.mContext);
                    new ImageSource().setLocalFilePath(saveUriToFile);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(saveUriToFile, options);
                    StickerInfo stickerInfo = new StickerInfo();
                    stickerInfo.setStImage(saveUriToFile);
                    stickerInfo.setStWidth(String.valueOf(100));
                    stickerInfo.setStHeight(String.valueOf(100));
                    stickerInfo.setIsShape("0");
                    stickerInfo.setLockUnlock("1");
                    stickerInfo.setIsBg("1");
                    stickerInfo.setStOrder("1");
                    stickerInfo.setIsBgImage(false);
                    // Unlike mSetBGColor's create path, this adds the new background to
                    // Global.mStickerData.
                    Global.mStickerData.add(stickerInfo);
                    this.textContain.mCreateBGShape(stickerInfo, "NOTADD", false);
                    mSetBGBackToo(this.textContain.getBGStickerReference());
                    return;
                }
                Bitmap addGradient2 = addGradient(100, 100, gradientFill, -2);
                if (addGradient2 == null) {
                    return;
                }
                String saveEditUriToFile = saveEditUriToFile(Global.getUri(new File(saveImageToInternalStorage(addGradient2)), this.mContext), this.mContext, Float.valueOf(Float.parseFloat(bGStickerInfo.getStWidth())), Float.valueOf(Float.parseFloat(bGStickerInfo.getStHeight())));
                ImageSource imageSource = new ImageSource();
                imageSource.setLocalFilePath(saveEditUriToFile);
                bGStickerInfo.setStImage(saveEditUriToFile);
                bGStickerInfo.setIsBgImage(false);
                this.textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, imageSource, true, (int) Float.parseFloat(bGStickerInfo.getStWidth()), (int) Float.parseFloat(bGStickerInfo.getStHeight()));
                this.ISCHANGE = true;
                this.ISShape = true;
                saveCurrState("mSetBGSticker");
                return;
            }
            StickerInfo tmpStickerInfo = this.textContain.getCurrentShape().getTmpStickerInfo();
            Bitmap addGradient3 = addGradient(100, 100, gradientFill, -2);
            if (addGradient3 == null) {
                return;
            }
            String saveImageToInternalStorage2 = saveImageToInternalStorage(addGradient3);
            if (tmpStickerInfo != null) {
                str4 = saveEditUriToFile(Global.getUri(new File(saveImageToInternalStorage2), this.mContext), this.mContext, Float.valueOf(Float.parseFloat(tmpStickerInfo.getStWidth())), Float.valueOf(Float.parseFloat(tmpStickerInfo.getStHeight())));
            } else {
                str4 = saveImageToInternalStorage2;
            }
            ImageSource imageSource2 = new ImageSource();
            imageSource2.setLocalFilePath(str4);
            tmpStickerInfo.setStImage(str4);
            this.textContain.getCurrentShape().setIsBgImage(false);
            this.textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, imageSource2, true, (int) Float.parseFloat(tmpStickerInfo.getStWidth()), (int) Float.parseFloat(tmpStickerInfo.getStHeight()));
            this.ISCHANGE = true;
            this.ISShape = true;
            saveCurrState("mSetBGSticker");
            mSetBgOption();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update entries hold the state before an edit; action entries hold the state after it.
     */
    public void saveUpdateShapeState(ShapeComponent shapeComponent) {
        if (shapeComponent != null) {
            this.history.addAction(shapeComponent.saveToBundle(), HistoryType.shape_update, shapeComponent.reference);
        }
    }

    public void saveUpdateTextState(TextComponent textComponent) {
        if (textComponent != null) {
            this.history.addAction(textComponent.saveToBundle(), HistoryType.text_update, textComponent.reference);
        }
    }

    public void saveCurrTextState(TextComponent textComponent) {
        if (textComponent != null) {
            this.history.addAction(textComponent.saveToBundle(), HistoryType.text_action, textComponent.reference);
        }
    }

    /**
     * Checks height, then width: an empty field or exactly "0" shows a toast and keeps the dialog
     * open. Any other text is used as is.
     */
    public void showCustomSizeDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_custom, null, false);
            final EditText editText = (EditText) inflate.findViewById(R.id.mETHeight);
            final EditText editText2 = (EditText) inflate.findViewById(R.id.mETWidth);
            MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.mMbtnCreate);
            ImageView imageView2 = (ImageView) inflate.findViewById(R.id.mIVClose);
            builder.setView(inflate);
            final AlertDialog create = builder.create();
            create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            materialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditorActivity editorActivity;
                    String str;
                    if (editText.getText().toString().length() > 0) {
                        if (editText.getText().toString().equalsIgnoreCase("0")) {
                            editorActivity = EditorActivity.this;
                            str = "Height not be 0...!";
                        } else if (editText2.getText().toString().length() > 0) {
                            if (!editText2.getText().toString().equalsIgnoreCase("0")) {
                                EditorActivity.this.mSetcanvasColor(5);
                                // The ratio is "width:height", e.g. height 16 and width 9 give "9:16".
                                EditorActivity.this.setRatio(editText2.getText().toString() + ":" + editText.getText().toString(), true);
                                create.dismiss();
                                return;
                            }
                            editorActivity = EditorActivity.this;
                            str = "Width not be 0...!";
                        } else {
                            editorActivity = EditorActivity.this;
                            str = "Enter Width value...";
                        }
                    } else {
                        editorActivity = EditorActivity.this;
                        str = "Enter Height value...";
                    }
                    Global.showToast(editorActivity, str);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    create.dismiss();
                }
            });
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Float math, then truncation: toNum(30, 250) is 75, and toNum(50, 7) is 3 because 3.5 is cut
     * down.
     */
    public int toNum(int percent, int whole) {
        return (int) ((float) percent * whole / 100.0F);
    }

    /**
     * Truncates like toNum: toPercent(1, 3) is 33.
     */
    public int toPercent(int part, int whole) {
        return (int) ((float) part / whole * 100.0F);
    }

    /**
     * Disabling also clears UndoAction.IsCreate; unlike the undo version this runs on the caller's
     * thread.
     */
    public void updateRedoButtonEnabled(Boolean enable) {
        if (enable) {
            mIVRedo.setEnabled(true);
            mIVRedo.animate().alpha(1.0f)
                    .setDuration(100)
                    .setListener(null)
                    .start();
        } else {
            UndoAction.IsCreate = false;
            mIVRedo.setEnabled(false);
            mIVRedo.animate().alpha(0.5f)
                    .setDuration(100)
                    .setListener(null)
                    .start();
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread. The first enable swaps the
     * first toolbar row for the second and dismisses tooltips.
     */
    public void updateUndoButtonEnabled(final Boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    if (mLLSecond.getVisibility() == View.GONE) {
                        mLLSecond.setVisibility(View.VISIBLE);
                        mLLFirst.setVisibility(View.GONE);
                        TooltipClass.dismiss();
                    }
                    mIVUndo.setEnabled(true);
                    mIVUndo.animate().alpha(1.0f)
                            .setDuration(100)
                            .setListener(null)
                            .start();
                } else {
                    mIVUndo.setEnabled(false);
                    mIVUndo.animate().alpha(0.5f)
                            .setDuration(100)
                            .setListener(null)
                            .start();
                }
            }
        });
    }


    /**
     * doInBackground only posts to the UI thread, where each font of each group gets its own
     * download task. Files already present are skipped, and each finished task points the entry at
     * the local file and refreshes the adapter. When the loop reaches the last group it closes
     * progress and sets up the adapter, before the downloads end.
     */
    public class LoadFonts extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File mFile = null;
                    try {
                        String mFont = Global.getDataDirPath(mContext);
                        mFile = new File(mFont);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Fonts go to the same API font folder as mApiFontPath, named by the file name
                    // of their remote path.
                    final File mFileFonts = new File(mFile.getAbsolutePath() + "/" + getResources().getString(R.string.downloadAPIfont));
                    try {
                        if (Global.mSubFontList != null && Global.mSubFontList.size() > 0) {
                            for (int i = 0; i < Global.mSubFontList.size(); i++) {
                                final int finalI1 = i;
                                final FontData mSubCatList = Global.mSubFontList.get(finalI1);
                                mFileFonts.mkdirs();
                                final ArrayList<Font> mfont = new ArrayList<>();
                                mfont.addAll(mSubCatList.getFontList());
                                for (int j = 0; j < mfont.size(); j++) {
                                    final int finalJ1 = j;
                                    String mPath = new File(mfont.get(finalJ1).getFonts()).getName();
                                    final File filePath = new File(mFileFonts, mPath);
                                    final int finalI = finalI1;
                                    final int finalJ = finalJ1;
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        public void onPreExecute() {
                                            super.onPreExecute();
                                        }

                                        @Override
                                        public Void doInBackground(Void... params) {
                                            if (!filePath.exists()) {
                                                try {
                                                    URL url = new URL(mPrefrenceManager.getSpaceBase() + mfont.get(finalJ).getFonts());
                                                    URLConnection conection = url.openConnection();
                                                    conection.connect();
                                                    int lenghtOfFile = conection.getContentLength();
                                                    // try-with-resources closes both streams, even when
                                                    // the copy throws.
                                                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                                         OutputStream output = new FileOutputStream(filePath.getAbsoluteFile())) {
                                                        byte data[] = new byte[1024];
                                                        int count;
                                                        while ((count = input.read(data)) != -1) {
                                                            output.write(data, 0, count);
                                                        }
                                                        output.flush();
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            return null;
                                        }

                                        @Override
                                        public void onPostExecute(Void unused) {
                                            super.onPostExecute(unused);
                                            subCount++;
                                            // Runs after every download attempt, successful or
                                            // not, and replaces the entry's remote path with the
                                            // local file path; the list is then rebound, as rows
                                            // bound before the file arrived have no click listener.
                                            Global.mSubFontList.get(finalI).getFontList().get(finalJ).setFonts(filePath.getAbsolutePath());
                                            fontAdapter.notifyDataSetChanged();

                                        }
                                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                                try {
                                    // downloads for the last font group have been queued
                                    if (i + 1 == Global.mSubFontList.size()) {
                                        Global.dismissProgress();
                                        mSetFontAdpater();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            count++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    /**
     * Queues the template downloads. Stickers are copied to Global.mStickerData in reverse
     * template order and each goes to Sticker_<order>.jpg; every completion swaps in the local
     * path and counts, and the one reaching total calls msetData. Text fonts are fetched by tasks
     * started on the UI thread, and the last one calls msetTextData.
     */
    public class PosterSet extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            ISPoster = true;
            if (Global.mSubCatData.getStickerInfo() != null && Global.mSubCatData.getStickerInfo().size() > 0) {
                // Walks the template's stickers from the end, so Global.mStickerData holds them in
                // reverse.
                for (int l = Global.mSubCatData.getStickerInfo().size() - 1; l >= 0; l--) {
                    Global.mStickerData.add(Global.mSubCatData.getStickerInfo().get(l));
                }

                if (Global.mStickerData.size() > 0) {
                    for (int j = Global.mStickerData.size() - 1; j >= 0; j--) {
                        final int finalJ = j;
                        if (mFileSticker.exists()) {
                            mFileSticker.delete();
                        }
                        mFileSticker.mkdirs();
                        // Files are named by order, so two stickers with the same order would
                        // share one file.
                        final String mFileName = "Sticker_" + Global.mStickerData.get(finalJ).getStOrder() + ".jpg";
                        final File filePath = new File(mFileSticker, mFileName);
                        String mStickerURL = mPrefrenceManager.getSpaceBase() + Global.mStickerData.get(finalJ).getStImage();
                        PRDownloader.download(mStickerURL, mFileSticker.getAbsolutePath(), mFileName).build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {

                            }
                        })
                        .setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {
                            }
                        })
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {

                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The stored path switches from remote to local before the count
                                // is checked, so msetData rebuilds from local files.
                                Global.mStickerData.get(finalJ).setStImage(filePath.getAbsolutePath());
                                count++;
                                if (total == count) {
                                    msetData();
                                }
                            }

                            @Override
                            public void onError(Error e) {
                            }
                        });
                    }
                }
            }

            if (Global.mSubCatData.getTextStickInfo() != null && Global.mSubCatData.getTextStickInfo().size() > 0) {

                for (int k = 0; k < Global.mSubCatData.getTextStickInfo().size(); k++) {
                    final TextStickInfo textInfo = Global.mSubCatData.getTextStickInfo().get(k);

                    // The text is listed before its font is ready; the font path is swapped to the
                    // local file when its download ends.
                    Global.mTextData.add(Global.mSubCatData.getTextStickInfo().get(k));
                    //download font file
                    final int finalK = k;
                    mFileFont.mkdirs();
                    String mPath = new File(textInfo.getFontFamily()).getName();
                    final File filePath = new File(mFileFont, mPath);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                public void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @SuppressLint("StaticFieldLeak")
                                @Override
                                public Void doInBackground(Void... params) {

                                    if (!filePath.exists()) {
                                        try {
                                            Global.printLog("fonturl", mPrefrenceManager.getSpaceBase() + Global.getFontPath() + textInfo.getFontFamily());
                                            // Unlike sticker URLs, font URLs put
                                            // Global.getFontPath() between the space base and the
                                            // font family path.
                                            URL url = new URL(mPrefrenceManager.getSpaceBase() + Global.getFontPath() + textInfo.getFontFamily());
                                            URLConnection conection = url.openConnection();
                                            conection.connect();
                                            int lenghtOfFile = conection.getContentLength();
                                            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                                 OutputStream output = new FileOutputStream(filePath.getAbsoluteFile())) {
                                                byte data[] = new byte[1024];
                                                int count;
                                                while ((count = input.read(data)) != -1) {
                                                    output.write(data, 0, count);
                                                }
                                                output.flush();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    return null;
                                }

                                @Override
                                public void onPostExecute(Void unused) {
                                    super.onPostExecute(unused);
                                    mTxtcount++;
                                    // Replaced after every attempt, successful or not, so the text
                                    // points at the local path either way.
                                    Global.mTextData.get(finalK).setFontFamily(filePath.getAbsolutePath());
                                    if (Global.mSubCatData.getTextStickInfo().size() == mTxtcount) {
                                        msetTextData();
                                    }
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    });
                }
            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean unused) {
            super.onPostExecute(unused);
            unused.booleanValue();
        }
    }

    /**
     * The snapshot and render are posted to the UI thread before doInBackground returns, so they
     * run there ahead of onPostExecute. onPostExecute then restores the background, closes
     * progress and leaves through showAd("save").
     */
    public class SaveAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Global.displayProgress(editorActivity);
        }

        @Override
        public Void doInBackground(Void... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Children are read in container order, so the saved lists keep the layer
                    // stacking.
                    stickerInfoList.clear();
                    textStickInfoArrayList.clear();
                    for (int index = 0; index < textContain.getChildCount(); index++) {
                        if (textContain.getChildAt(index) instanceof TextComponent) {
                            textStickInfoArrayList.add(((TextComponent) textContain.getChildAt(index)).setFinalStickerInfo(new TextStickInfo()));

                        } else if (textContain.getChildAt(index) instanceof ShapeComponent) {
                            stickerInfoList.add(((ShapeComponent) textContain.getChildAt(index)).setFinalStickerInfo(new StickerInfo()));
                        }
                    }

                    Global.mSaveData = new SubCatData();
                    if (fileBGPath != null) {
                        Global.mSaveData.setBackImage(fileBGPath.getAbsolutePath());
                    }
                    Global.mSaveData.setStickerInfo(stickerInfoList);
                    Global.mSaveData.setTextStickInfo(textStickInfoArrayList);
                    Global.mSaveData.setRatio(mRatio);
                    // The canvas background drawable and the watermark are taken away while
                    // mLayoutLiner is drawn, so neither appears in Global.mFinalBtm; the drawable
                    // is put back right after.
                    textContain.setBackground(null);
                    mHideWatermark();
                    Global.mFinalBtm = save(mLayoutLiner);
                    textContain.setBackground(getResources().getDrawable(R.drawable.bg));
                }
            });
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            textContain.setBackground(getResources().getDrawable(R.drawable.bg));
            mResizeLayout();
            Global.dismissProgress();
            showAd("save");
        }
    }

    /**
     * Adds the saved stickers and texts to the Global lists and rebuilds each in EDIT mode on the
     * UI thread, stickers before texts. Progress closes and the layers tooltip is queued once the
     * task finishes.
     */
    public class SetEditData extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            ISPoster = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Global.mStickerData.addAll(Global.mSubCatData.getStickerInfo());
                    Global.mTextData.addAll(Global.mSubCatData.getTextStickInfo());

                    if (Global.mStickerData != null && Global.mStickerData.size() > 0) {
                        for (int s = 0; s < Global.mStickerData.size(); s++) {
                            textContain.mRecreateShapeText(Global.mStickerData.get(s), null, "EDIT");
                        }
                    }

                    if (Global.mTextData != null && Global.mTextData.size() > 0) {
                        for (int s = 0; s < Global.mTextData.size(); s++) {
                            textContain.mRecreateShapeText(null, Global.mTextData.get(s), "EDIT");
                        }
                    }
                }
            });

            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            Global.dismissProgress();
            mShowTooltip(1);
        }
    }


}
