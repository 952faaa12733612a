package com.android.productcut;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.adapter.ColorPickerAdapter;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.basehelper.PrefManager;
import com.android.database.DatabaseHelper;
import com.android.fragment.BGColorBottomDlgFrag;
import com.android.fragment.ColorBottomDlgFrag;
import com.android.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.android.models.subcat.StickerInfo;
import com.android.models.subcat.TextStickInfo;
import com.android.stickerLib.BackgroundImageHolder;
import com.android.stickerLib.ColorPickWidget;
import com.android.stickerLib.CurrImage;
import com.android.stickerLib.CustomShapeComponent;
import com.android.stickerLib.CustomTextComponent;
import com.android.stickerLib.GridPanel;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.SnapGridPanel;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.ZoomWidget;
import com.android.stickerLib.commonFuncs;
import com.android.stickerLib.displayInfo;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.shape.ShapesCreator;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.textSelector;
import com.android.stickerLib.undo.History;
import com.android.utils.Global;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;
import com.skydoves.balloon.Balloon;
import com.zomato.photofilters.utils.ThumbnailItem;
import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen; it receives undo/redo history events, layer button presses, selection changes,
 * filter thumbnail picks and font picks through the implemented listener interfaces.
 */
public class EditorActivity extends BaseActivity implements History.OnHistoryListener, LayersHolder.OnButtonsListener, textContainer.OnSelectionChangedListener, ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {

    // Loads the native filter library and sets the largest allowed text size in pixels
    static {
        System.loadLibrary("NativeImageProcessor");
        maxTextSizePx = (int) commonFuncs.spToPx(150);
    }

    public transient textSelector referenceToText;

    @BindView
    public RelativeLayout previewPanel;


    @BindView
    public FrameLayout workingArea;


    @BindView
    public ZoomWidget zoomWidget;


    @BindView
    public ImageView mIVSLayer;
    @BindView
    public ImageView mIVChangeCnvs;
    @BindView
    public RelativeLayout mRLChangeCnvs;

    @BindView
    public RelativeLayout mLLCanvas;

    @BindView
    public RelativeLayout mLayoutLiner;

    @BindView
    public BackgroundImageHolder bg_layout;


    @BindView
    public LinearLayout mLLImgOption;

    @BindView
    public LinearLayout mLLTxtOption;

    @BindView
    public LinearLayout mLLBgOption;

    @BindView
    public LinearLayout mLLWaterM;

    public LinearLayout mLLSubFont;

    @BindView
    public ImageView mIVImgOptDone;

    @BindView
    public MaterialButton mIVBgColor;

    @BindView
    public ColorPickWidget layout;
    @BindView
    public MaterialCardView mCardView;

    @BindView
    public RecyclerView recyclerView;
    public ArrayList<String> mTxttitle;
    public ArrayList<Drawable> mTxticon;

    public ArrayList<String> title;
    public ArrayList<Drawable> icon;
    public ArrayList<String> mBgtitle;
    public ArrayList<Drawable> mBgicon;
    public ThumbnailsAdapter mAdapter;
    public List<ThumbnailItem> thumbnailItemList = new ArrayList<>();
    public Bitmap originalImage;
    public Bitmap filteredImage;


    @BindView
    public MaterialCardView mCVShadow;
    @BindView
    public MaterialCardView mMVWaterM;

    @BindView
    public FrameLayout preview;


    @BindView
    public TextView mTStory;

    @BindView
    public TextView mTPost;

    @BindView
    public TextView mTCustom;

    @BindView
    public TextView mTBanner;

    @BindView
    public TextView mTPoster;

    @BindView
    public TextView mTxtStory;

    @BindView
    public TextView mTxtPost;

    @BindView
    public TextView mTxtCustom;

    @BindView
    public TextView mTxtBanner;

    @BindView
    public TextView mTxtPoster;

    @BindView
    public TextView mTxtTitle;


    @BindView
    public MaterialCardView mCVAdjust;

    @BindView
    public LinearLayout mLLFirstLayout;


    @BindView
    public DiscreteSeekBar mSBAdjtFirst;

    @BindView
    public DiscreteSeekBar mSBAdjtSecond;


    @BindView
    public DiscreteSeekBar mSBAdjtThird;

    @BindView
    public TextView mTxtAdjt1Title;

    @BindView
    public TextView mTxtAdjt3Title;

    @BindView
    public TextView mTxtAdjt2Title;

    @BindView
    public TextView mTxtSecTitle;


    @BindView
    public TextView mTxtFirstTitle;

    @BindView
    public TextView mTxtadjustTitle;

    @BindView
    public DiscreteSeekBar mSBFirst;

    @BindView
    public DiscreteSeekBar mSBSecond;

    @BindView
    public RecyclerView mRvColor;

    @BindView
    public RecyclerView mRvTextColor;


    @BindView
    public ShadowLayout mHVTxtOption;
    @BindView
    public ShadowLayout mHVimgOption;
    @BindView
    public ShadowLayout mHVBgOption;

    @BindView
    public ShadowLayout mSLFont;

    @BindView
    public CoordinatorLayout mCVFont;

    @BindView
    public CoordinatorLayout mCLFontStyle;

    @BindView
    public MaterialCardView mCVSTOption;

    @BindView
    public CoordinatorLayout mCLFilter;

    @BindView
    public ShadowLayout mSLFilter;

    @BindView
    public ImageView mIVLayer;

    @BindView
    public ImageView mIVLayerLock;


    @BindView
    public MaterialCardView mCVSize;

    @BindView
    public DiscreteSeekBar mSBSize;


    @BindView
    public LinearLayout mLL2Shdow;

    @BindView
    public DiscreteSeekBar mSB3Shadow;

    @BindView
    public DiscreteSeekBar mSB4Shadow;

    @BindView
    public TextView mTxtSizeTitle;

    @BindView
    public TextView mTxt3Title;

    @BindView
    public TextView mTxt4Title;

    @BindView
    public ConstraintLayout mConstraintLayout;

    @BindView
    public LinearLayout mLLFirst;

    @BindView
    public LinearLayout mLLSecond;

    @BindView
    public MaterialButton mMbtnBold;

    @BindView
    public MaterialButton mMbtnItalic;

    @BindView
    public MaterialButton mMbtnUnderline;

    @BindView
    public MaterialButton mMbtnLeft;

    @BindView
    public MaterialButton mMbtnCenter;

    @BindView
    public MaterialButton mMbtnRight;

    @BindView
    public TextView mTxtBold;

    @BindView
    public TextView mTxtItalic;

    @BindView
    public TextView mTxtUnderline;

    @BindView
    public TextView mTxtLeft;

    @BindView
    public TextView mTxtCenter;

    @BindView
    public TextView mTxtRight;

    public FontAdapter fontAdapter;

    @BindView
    public RecyclerView mRvFont;

    /**
     * Single static reference read by getInstance and passed as the context for the colour
     * adapters and the dismiss animations.
     */
    public static EditorActivity editorActivity;

    public File mApiFontPath;

    public Balloon balloon;
    public Balloon mTextballoon;

    public DatabaseHelper db;

    public PrefManager mPrefrenceManager;

    @BindView
    public LinearLayout mMCVMain;

    @BindView
    public ImageView mIVUndo;

    @BindView
    public ImageView mIVRedo;

    public ShapesCreator shapesCreatorTool;
    public GridPanel gridPanel;
    public SnapGridPanel snapGridPanel;
    public int count = 0;
    public int subCount = 0;
    public boolean ISCHANGE = false;
    public boolean ISCHECK = false;
    public boolean ISSnapCHECK = false;
    public Context mContext;
    public boolean mIsCutImg = false;
    public boolean IsWMark = true;
    public final ArrayList<StickerInfo> stickerInfoList = new ArrayList<>();
    public textSelector textselector;
    public static displayInfo helperClass;
    public File fileBG, fileBGPath, mFileFont, mFileBg, mFileSticker;
    public ArrayList<TextStickInfo> textStickInfoArrayList = new ArrayList<>();

    public textContainer textContain;
    @BindView
    public ImageView mIVWatermark;

    public Typeface typeface = null;
    public String type = "none", mOption = null, mEditPosterID = null, mRatio, mTmpRatio, mPath = null;
    public Bitmap mWmBitmap = null;
    public CurrImage usedImage = null;

    /**
     * This activity is registered as the history listener when the field is initialised.
     */
    public History history = new History(this);
    public CustomTextComponent mTmpCompo = null;
    public CustomShapeComponent mTmpImgCop = null;
    public boolean ISEDIT = false, ISBGEDIT = false;
    public boolean ISShape;
    public int mSelected = -1;
    public int selectedSubIndex = -1;
    public boolean ISDONE = false;
    /**
     * Assigned once in the static initializer as 150 sp converted to pixels.
     */
    public static int maxTextSizePx;
    public int mTxtcount = 0, total = 0, mPosterW = 0;
    public int poster;

    public BGColorBottomDlgFrag bgColorBottomDlgFrag = new BGColorBottomDlgFrag();
    public boolean ISTEMPLATE = false;

    public float mTmpSize = 20;
    public boolean ISOPEN = false, IsCopy = false, ISFirstShape = false, ISPoster = false;
    public String mSelectObj = " ";

    /**
     * Returns whatever the static editorActivity field holds. It is null until that field has been
     * assigned.
     */
    public static EditorActivity getInstance() {
        return editorActivity;
    }

    /**
     * Each character is drawn independently and uniformly from the 62 letters and digits using
     * SecureRandom. For example, length 8 gives 62^8 possible strings. A length of zero or less
     * skips the loop and returns an empty string.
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
     * Scales the bitmap so it fits inside a screenSize-by-screenSize square, keeping its aspect
     * ratio. Smaller images are enlarged as well. For example, 2000x1000 with 1080 gives scale
     * 0.54 and 1080x540, and 500x250 with 1080 gives scale 2.16 and 1080x540. Any exception yields
     * null, so callers must check the result.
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
     * The authority is the package name plus ".provider". It has to match the FileProvider
     * authority declared in the manifest, and FileProvider throws IllegalArgumentException for a
     * file outside its configured paths.
     */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    //adjust option
    private void mCloseAdjustLayout() {
        mDismissLayout(mCVAdjust);
       if (mOption.equalsIgnoreCase("adjust")) {
            getSelectedShapeForEdit().setEffects(mTmpImgCop.getBrightness(), mTmpImgCop.getContrast(), mTmpImgCop.getSaturation());

        }
    }
    //adjust option end

    //shadow option
    private void mCloseLayout() {
        mDismissLayout(mCVShadow);
        int color;
        int rgb;
        if (mOption.equalsIgnoreCase("reflection")) {
            if (type.equals("text")) {
                getSelectedTextForEdit().setReflection(true, mTmpCompo.getReflection());
                getSelectedTextForEdit().setReflectionOpacity(true, mTmpCompo.getReflectionOpacity());
            } else {
                getSelectedShapeForEdit().setReflection(true, mTmpImgCop.getReflection());
                getSelectedShapeForEdit().setReflectionOpacity(true, mTmpImgCop.getReflectionOpacity());
            }
        } else if (mOption.equalsIgnoreCase("shadow")) {
            // The shadow panel can leave the second slider row and the colour list open, so both
            // are collapsed here. The colour list's bottom_line background is restored when it is
            // hidden.
            if (mLL2Shdow.getVisibility() == View.VISIBLE)
                mLL2Shdow.setVisibility(View.GONE);
            if (mRvTextColor.getVisibility() == View.VISIBLE) {
                mRvTextColor.setVisibility(View.GONE);
                mRvTextColor.setBackground(getResources().getDrawable(R.drawable.bottom_line));
            }
            // Only the alpha channel passes through alphaPercentFromColor and toNum with 255
            // before the colour is rebuilt. Red, green and blue are copied unchanged.
            if (type.equals("text")) {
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
            mSB4Shadow.setVisibility(View.VISIBLE);
            mTxt4Title.setVisibility(View.VISIBLE);
            if (type.equals("text")) {
                getSelectedTextForEdit().
                        setShadow3d(true, mTmpCompo.getShadow_3d_color(), mTmpCompo.getShadow_3d_transparency(), mTmpCompo.getShadow_3d_radius(), mTmpCompo.getShadow_3d_expand());
            } else {
                // Shapes take each 3D shadow property through its own setter, while text takes all
                // four in one setShadow3d call.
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
     * Converts the colour's 0–255 alpha channel to a percentage through toPercent.
     */
    private int alphaPercentFromColor(int i) {
        return toPercent(Color.alpha(i), 255);
    }

    /**
     * Returns null when there is no current shape or its reference is empty. Otherwise the shape
     * is looked up by that reference.
     */
    private ShapeComponent getCurShape() {

        if (this.textContain.getCurrentShape() == null || Global.isEmptyStr(this.textContain.getCurrentShape().reference)) {
            return null;
        }
        return this.textContain.getShapeByRef(this.textContain.getCurrentShape().reference);
    }

    /**
     * No null check is made, so a current text must exist before this is called.
     */
    private TextComponent getCurText() {
        return this.textContain.getTextByRef(this.textContain.getCurrentText().reference);
    }
    //shadow option end

    //size option
    private void mCloseSizeLayout() {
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
        mDismissLayout(mCVSize);

    }
    //size option end
    //option layout color set


    private void mColorData() {

        // Both colour lists share one rule: index 0 with the flag set opens the custom colour
        // dialog, and any other pick goes to mSetcolor with the second index. The two adapters
        // differ only in their boolean argument.
        mRvColor.setAdapter(new ColorPickerAdapter(new ColorPickerAdapter.CurrentCollageIndexChangedListener() {


            @Override
            public void onIndexChanged(int i, int i2, boolean z) {
                if (z && i == 0) {

                    ColorBottomDlgFrag colorBottomDlgFrag = new ColorBottomDlgFrag();
                    colorBottomDlgFrag.show(getSupportFragmentManager(), colorBottomDlgFrag.getTag());
                } else {
                    mSetcolor(i2);
                }

            }
        }, false, editorActivity));
        mRvTextColor.setAdapter(new ColorPickerAdapter(new ColorPickerAdapter.CurrentCollageIndexChangedListener() {


            @Override
            public void onIndexChanged(int i, int i2, boolean z) {
                if (z && i == 0) {
                    ColorBottomDlgFrag colorBottomDlgFrag = new ColorBottomDlgFrag();
                    colorBottomDlgFrag.show(getSupportFragmentManager(), colorBottomDlgFrag.getTag());
                } else {
                    mSetcolor(i2);
                }

            }
        }, true, editorActivity));
    }

    /**
     * v must be a ViewGroup or the cast throws ClassCastException. The toolbar shown afterwards
     * depends on type. "bgimage" does not show mCVSTOption, and an unmatched type shows no toolbar
     * at all.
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
     * Always returns to the main toolbar and hides mCVSTOption, whatever type currently holds.
     */
    private void mDismissOptionLayout(View v) {
        Animation aniSlide = AnimationUtils.loadAnimation(editorActivity, R.anim.bottom_down);
        ((ViewGroup) v).startAnimation(aniSlide);
        v.setVisibility(View.GONE);
        mCVSTOption.setVisibility(View.GONE);
        mMCVMain.setVisibility(View.VISIBLE);
    }


}
