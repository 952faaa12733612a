package com.android.productcut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.adshelper.utils.middle.MiddleHelper;
import com.android.base.BaseActivity;
import com.android.basehelper.PrefManager;
import com.android.database.DatabaseHelper;
import com.android.models.subcat.StickerInfo;
import com.android.models.subcat.TextStickInfo;
import com.android.stickerLib.CustomShapeComponent;
import com.android.stickerLib.CustomTextComponent;
import com.android.stickerLib.GradientMaker;
import com.android.stickerLib.GridPanel;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.SnapGridPanel;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.displayInfo;
import com.android.stickerLib.functions.spansIntervals;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.shape.ShapesCreator;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.textSelector;
import com.android.stickerLib.undo.History;
import com.android.utils.Global;
import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;
import e.x.b;
import e.x.i_2;
import e.x.m_2;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Editor screen for a poster. It listens for undo/redo counts, layer buttons, selection changes,
 * thumbnail picks and font picks. Other screens reach it through the static editorActivity
 * reference.
 */
public class EditorActivity extends BaseActivity implements History.OnHistoryListener,
        LayersHolder.OnButtonsListener,
        textContainer.OnSelectionChangedListener,
        ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {

    @BindView(R.id.workingArea)
    public FrameLayout workingArea;

    @BindView(R.id.mHVTxtOption)
    public ShadowLayout mHVTxtOption;

    @BindView(R.id.mHVimgOption)
    public ShadowLayout mHVimgOption;

    @BindView(R.id.mMCVMain)
    public LinearLayout mMCVMain;

    @BindView(R.id.mConstraintLayout)
    public ConstraintLayout mConstraintLayout;

    @BindView(R.id.mcvMain)
    public MaterialCardView mCardView;

    public DatabaseHelper db;
    public boolean ISCHANGE = false;
    public PrefManager mPrefrenceManager;
    public String mTmpRatio;
    public int poster;
    public File mApiFontPath, mFileBg, mFileFont, mFileSticker;
    public ArrayList<String> title, mTxttitle;
    public ArrayList<Drawable> icon, mTxticon;
    public Context mContext;
    public static EditorActivity editorActivity;
    public static displayInfo helperClass;
    public GridPanel gridPanel;
    public transient textSelector referenceToText;
    public SnapGridPanel snapGridPanel;
    public String mOption = null;
    public ShapesCreator shapesCreatorTool;
    public CustomTextComponent mTmpCompo = null;
    public CustomShapeComponent mTmpImgCop = null;
    public textContainer textContain;
    public boolean ISCHECK = false, ISSnapCHECK = false;
    /**
     * Result hooks for a save. onSuccess returns the saved path, and onFailed returns null after
     * telling the user.
     */
    public interface OnCallback {
        abstract String onFailed();

        abstract String onSuccess();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editor;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        db = new DatabaseHelper(this);
        mPrefrenceManager = new PrefManager(this);
        System.gc();
        // All setup runs as one task on the UI thread, so the lists, folders and intent data are
        // ready together.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSetAnlystics("EditScreen");
                System.gc();
                // Each poster gets its own numbered font, background and sticker folders. The
                // number is the stored "POSTER" value plus one.
                poster = prefmanager.getIntZero("POSTER") + 1;
                // These titles are index-paired with the icons below. The image menu has 10
                // entries, and both lists must keep the same order and length.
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

                // The text menu titles pair by index with mTxticon. There are 12 entries, and some
                // icons are shared with the image menu.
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
                Global.displayProgress(mContext);
                File mainFolder = null;
                try {
                    mainFolder = new File(Global.getDataDirPath(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Fonts from the API share one folder across posters. The other three folders are
                // per poster.
                mApiFontPath = new File(mainFolder.getAbsolutePath() + "/" + getResources().getString(R.string.downloadAPIfont));

                mFileFont = new File(mainFolder.getAbsolutePath() + "/" + getResources().getString(R.string.downloadfont) + "/" + poster);

                mFileBg = new File(mainFolder.getAbsolutePath() + "/" + getResources().getString(R.string.background) + "/" + poster);
                mFileSticker = new File(mainFolder.getAbsolutePath() + "/" + getResources().getString(R.string.downloadSticker) + "/" + poster);

                mGetIntent();
                // Undo and redo start disabled until the history reports a change.
                updateUndoButtonEnabled(false);
                updateRedoButtonEnabled(false);
                if (HomeActivity.getInstance() != null) {
                    HomeActivity.getInstance().mTabLayout.g(0).a();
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

    private void saveCurrentObject(String funName) {

        // Saves only when the main menu is hidden, at least one option panel is hidden, and an
        // option other than "filter" is active. It also requires that something has changed.
        if (mMCVMain.getVisibility() == View.GONE &&
                (mHVimgOption.getVisibility() == View.GONE || mHVTxtOption.getVisibility() == View.GONE) &&
                mOption != null && !mOption.equalsIgnoreCase("filter")) {

            if (ISCHANGE) {
                saveCurrState(funName);
            }

        }


    }

    private String saveImageToInternalStorage(Bitmap image) {

        try {
            File mainFolder = new File(Global.getDataDirPath(mContext));
            File myDir = new File(mainFolder.getAbsolutePath() + "/BgGradinat");
            myDir.mkdirs();
            // The name is always bg.jpg, so each call overwrites the previous gradient in
            // BgGradinat.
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

            // The path is returned whether the image was null or the save reported failure. Null
            // comes back only when an exception is thrown here.
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setCurrData(TextComponent compo) {

        // A new component is always created. When compo is null it keeps its defaults, so the
        // snapshot still replaces the previous one.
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

    private void setCurrImgData(ShapeComponent compo) {

        // Unlike setCurrData, a null shape leaves the previous mTmpImgCop in place.
        if (compo != null) {
            mTmpImgCop = new CustomShapeComponent(editorActivity);
            mTmpImgCop.setEffects(compo.getBrightness(), compo.getContrast(), compo.getSaturation());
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

    private void setRatio(final String ratio, final boolean doResize) {

        mTmpRatio = ratio;

        e.g.c.d_2 set = new e.g.c.d_2();

        set.d(mConstraintLayout);

        set.k(mCardView.getId(), ratio);
        i_2 objTransition = new b();
        objTransition.o = new AnticipateOvershootInterpolator(1.0f);
        objTransition.n = 500;
        m_2.a(mConstraintLayout, objTransition);
        set.b(mConstraintLayout);

        if (doResize) {

            // The working area only has its new size after the constraint change is laid out. This
            // one-shot listener removes itself first so the resize runs once per call.
            final ViewTreeObserver vto = workingArea.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    vto.removeOnGlobalLayoutListener(this);

                    helperClass.setmWidth((int) workingArea.getWidth());
                    helperClass.setmHeight((int) workingArea.getHeight());
                    textContain.mResize(ratio);

                }

            });
        }

    }

    /**
     * Subscribers skip the interstitial. Otherwise manageAction runs from whichever ad outcome
     * fires, so the action still happens when the ad fails or is not needed.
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
     * Drops the listeners of the selected component and hides and clears the shape tool.
     */
    public void doneEditing() {

        if (textContain.getSelectedComponent() != null) {
            textContain.getSelectedComponent().clearListeners();
        }

        shapesCreatorTool.setVisibility(View.GONE);
        shapesCreatorTool.clearMe();
    }

    /**
     * Sorts stickers in place, ascending by their order value.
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
     * Sorts texts in place, ascending by their order value.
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

    public Bitmap addGradient(int mWidth, int mHeight, GradientMaker.GradientFill gradient, int color) {

        final Bitmap image;
        final Rect r;
        final Paint p;

        // The shader is computed over a fixed 100x100 box, whatever the bitmap size. A 1080x1920
        // bitmap still gets a gradient laid out for 0..100.
        r = new Rect(0, 0, 100, 100);
        p = new Paint();
        p.setDither(true);
        // With no gradient the whole bitmap is filled with the single color.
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
     * Hides whichever grid is on, reads values and resizes the layout before capture. The save
     * starts 1000 ms later on the thread pool executor, not the serial AsyncTask queue.
     */
    public void getAllStickerData() {
        if (ISSnapCHECK) {
            gridPanel.setVisibility(View.GONE);
        }
        if (ISCHECK) {
            snapGridPanel.toggle();
        }
        mGetValue();
        mResizeLayout();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SaveAsyntask mSaveBitmap = new SaveAsyntask();
                mSaveBitmap.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, 1000);
    }

    @Override
    public void clickedQuickEditLayers(View view, History.ComponentType type, Rect rect) {}

    @Override
    public void countChange(int count) {
        // A count of 1 leaves undo disabled, so only counts of 2 or more enable it.
        updateUndoButtonEnabled(count > 1);
    }

    @Override
    public void countChange(boolean enabled) {
        updateUndoButtonEnabled(enabled);
    }

    @Override
    public void countRedoChange(int position, int size) {
        // Redo stays enabled while the position is still before the end of the history.
        updateRedoButtonEnabled(position < size);
    }

    public void cropDone(RectF cropRect, int mode, boolean flag1, boolean flag2, boolean flag3, int[] values) {
        // The shape is marked as modified before the crop is compared. The state is then saved
        // only if ISCHANGE is set.
        setShapeModify();
        ShapeComponent shape = textContain.shapes.get(textContainer.curr_id_shape);
        // apply the crop only when it differs from the shape's current one
        if (shape != null && !shape.compareCrop(cropRect, mode, flag1, flag2, flag3)) {
            shape.setCrop(cropRect, mode, flag1, flag2, flag3);
        }
        if (ISCHANGE) {
            saveCurrState("mIVCvadjustDone");
        }
    }

    public ShapeComponent getSelectedShape() {
        EditorActivity activity = editorActivity;
        if (activity != null && activity.textContain != null) {
            return textContain.getCurrentShape();
        }
        return null;
    }

    /**
     * Marks the current shape as being edited. Exceptions while marking are printed and the
     * current shape is still returned.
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
     * Flags the current text as being edited before handing it out.
     */
    public TextComponent getSelectedTextForEdit() {
        if (textContain == null) {
            return null;
        }
        textContain.getCurrentText().setISEDIT(true);
        return textContain.getCurrentText();
    }

    /**
     * Scales the bitmap to fit inside half the container, keeping its aspect ratio. Example: a
     * 1000x800 container gives a 500x400 box. A 300x100 bitmap has ratio 3, which is wider than
     * the box's 1.25, so it becomes 500x166. The bitmap comes back unchanged when the container
     * has no size yet or the bitmap is null.
     */
    public Bitmap bitmapResize(Bitmap mBitmap) {

        float width = helperClass.getContainerWidth() / 2;
        float height = helperClass.getContainerHeight() / 2;

        if (height > 0 && width > 0 && mBitmap != null) {
            float ratio = (float) mBitmap.getWidth() / (float) mBitmap.getHeight();
            int newWidth = (int) width;
            int newHeight = (int) height;

            // A box wider than the bitmap means height is the limit, so the width is derived.
            // Otherwise width is the limit and the height is derived.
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
     * Deletes depth-first, since a directory can only be removed once it is empty. Child results
     * are ignored. The return value is only that of the final delete. A plain file, or a directory
     * whose listing fails, is deleted directly.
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

    public void mAddTextSticker(String Text, final String path, boolean state) {

        if (state) {

            TextStickInfo textStickInfo = new TextStickInfo();
            textStickInfo.setText(Text);
            if (path != null) {
                textStickInfo.setTxtface(path);
            }
            // The text order is built from the last sticker's order with "1" appended as a string,
            // e.g. "3" becomes "31". When there are no stickers it is "1". It is read from the
            // sticker list, not from the text list.
            final String Order = (Global.mStickerData.size() == 0) ? "1" : ((StickerInfo) Global.mStickerData.get(Global.mStickerData.size() - 1)).getStOrder() + "1";
            textStickInfo.setTxtOrder(Order);

            Global.mTextData.add(textStickInfo);
            textContain.mCreateObject(textStickInfo, "ADD", false);
        } else {

            doneEditing();
            textContain.editCurrentText(Text, path);
            // The font spans are copied before the selector edits them, so the component keeps its
            // own spans until setTextFont stores the new ids.
            spansIntervals newFonts = textContain.texts.get(textContainer.curr_id).getFonts().copy();
            referenceToText = new textSelector(editorActivity);
            referenceToText.setFonts(newFonts);
            referenceToText.updateText(getSelectedText().returnText());
            referenceToText.setFontToSelected(path);
            textContain.texts.get(textContainer.curr_id).settextTypeface(path);
            textContain.texts.get(textContainer.curr_id).setTextFont(referenceToText.getFontsIds());
            textContain.texts.get(textContainer.curr_id).setFontPath(path);
            // Editing an existing text always records an undo state. Adding a new one does not do
            // so here.
            saveCurrState("mAddTextSticker");

        }
    }

}
