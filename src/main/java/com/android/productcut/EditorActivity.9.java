package com.android.productcut;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.database.DatabaseHelper;
import com.android.dialogs.DiscardDialog;
import com.android.dialogs.SubsciptionDialog;
import com.android.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.android.models.subcat.StickerInfo;
import com.android.stickerLib.GridPanel;
import com.android.stickerLib.ImageSource;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.SnapGridPanel;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.commonFuncs;
import com.android.stickerLib.displayInfo;
import com.android.stickerLib.functions.spansIntervals;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.textSelector;
import com.android.stickerLib.undo.History;
import com.android.utils.FileThumbUtils;
import com.android.utils.Global;
import com.android.utils.TooltipClass;
import java.io.File;

/**
 * Editor screen for layered text, shape and image stickers. It listens for history, layer button,
 * selection, filter thumbnail and font events.
 */
public class EditorActivity extends BaseActivity
        implements History.OnHistoryListener, LayersHolder.OnButtonsListener,
        textContainer.OnSelectionChangedListener, ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {

    public transient textSelector referenceToText;
    public DatabaseHelper db;
    @BindView(R.id.mSBSecond)
    public DiscreteSeekBar mSBSecond;
    @BindView(R.id.mSB3Shadow)
    public DiscreteSeekBar mSB3Shadow;
    @BindView(R.id.mIVLayerLock)
    public ImageView mIVLayerLock;
    @BindView(R.id.mSB4Shadow)
    public DiscreteSeekBar mSB4Shadow;
    @BindView(R.id.mIVWatermark)
    public ImageView mIVWatermark;
    public Context mContext;
    public static EditorActivity editorActivity;
    public Bitmap filteredImage;
    public int count = 0;
    public textContainer textContain;
    public boolean ISCHANGE = false;


    public boolean ISShape;
    public boolean ISCHECK = false;
    public boolean ISSnapCHECK = false;
    public GridPanel gridPanel;
    public SnapGridPanel snapGridPanel;

    /**
     * Shared by all instances, it supplies the container width and height used for sizing
     * stickers.
     */
    public static displayInfo helperClass;
    public boolean mIsCutImg = false;
    public Bitmap originalImage;
    public boolean IsWMark = true;
    public Typeface typeface = null;

    /**
     * "none" matches no branch in mSetcolor, so color picks do nothing until a type is set.
     */
    public String type = "none";
    public String mOption = null;

    public History history = new History(this);


    /**
     * Selects the replace path in mSetImageSticker, which clears it on entry.
     */
    public boolean ISEDIT = false;
    /**
     * Selects the replace path in mSetBGSticker. Unlike ISEDIT, it is not cleared there.
     */
    public boolean ISBGEDIT = false;


    public void mSetBGBack() {
        if (Global.mStickerData.size() >= 0) {
            TextComponent v = null;
            ShapeComponent vs = null;
            String referenceBack = null;
            // The top-most child, at the last index, decides which component moves. If it is
            // neither a TextComponent nor a ShapeComponent, both the reference and the component
            // passed below are null.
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
                // Example: with 5 children the loop passes indices 0 and 2, then stops at 4
                // because the bound is count - 1.
                textContain.setObjectIdInLayout(referenceBack, v != null ? v : vs, i++, true);
            }
        }


    }

    /**
     * Moves the shape with this reference to layout position 0. A null reference skips the move.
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
     * Puts the picture at mPath on the background. With ISBGEDIT it replaces the current shape's
     * image. Otherwise it creates a background sticker if none exists, or reuses the existing
     * sticker's size. Sizes are stored as strings and parsed as floats. Any exception, including a
     * bad number, is only printed, and the state is then not saved.
     */
    public void mSetBGSticker(String mPath) {
        try {
            if (ISBGEDIT) {
                StickerInfo mStickerUrl = textContain.getCurrentShape().getTmpStickerInfo();
                String mPathCrop = null;

                if (mStickerUrl != null) {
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
                    // A new background sticker starts at 100 x 100, locked ("1"), flagged as
                    // background and with order "1", whatever the real size of the image.
                    mStickerUrl.setStWidth(String.valueOf(100));
                    mStickerUrl.setStHeight(String.valueOf(100));
                    mStickerUrl.setIsShape("0");
                    mStickerUrl.setLockUnlock("1");
                    mStickerUrl.setIsBg("1");
                    mStickerUrl.setStOrder("1");
                    mStickerUrl.setIsBgImage(true);

                    // The sticker is added to Global.mStickerData before its shape is created, and
                    // only then moved to position 0 by mSetBGBackToo.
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
     * Each call hands a fresh mutable ARGB_8888 copy of originalImage to the selected filter, so
     * this method leaves originalImage itself untouched.
     */
    public void mSetFilter(g.l.a.e.a mFilterSelected) {

        filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
        getSelectedShapeForEdit().setFilterBitmap(mFilterSelected.a(filteredImage), mFilterSelected);
        saveCurrState("mSetFilter");
    }

    /**
     * Sets the font file at path on the current selection of the text at textContainer.curr_id. It
     * then stores the resulting font ids, typeface path and font path on that text.
     * Typeface.createFromFile throws if the file cannot be loaded, and nothing here catches it.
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

    public void mSetImageSticker(String mPath, boolean isSticker) {

        try {
            if (ISEDIT) {
                // The flag is cleared before any work. The edit path therefore runs only once,
                // even if a later step throws and the catch swallows the exception.
                ISEDIT = false;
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
                    // Example: a 2000 px wide thumbnail on a 500 px sticker inside a 1080 px
                    // container gives 2000 * 100 / 500 = 400. A 900 px thumbnail keeps 900 because
                    // it fits the container.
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

                    textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, is,
                            true, width, height);

                } else {
                    // Without a thumbnail the shape keeps the stored sticker width and height.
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

                // The size bound is the shorter container side less 100; for example, 1080 x 1920
                // gives 980.
                int width_height = helperClass.getContainerHeight() > helperClass.getContainerWidth() ? helperClass.getContainerWidth() : helperClass.getContainerHeight();
                width_height -= 100;

                Bitmap mBitmap1 = FileThumbUtils.getThumbnail(mContext, getUri(mContext, new File(mPathCrop)));
                Bitmap mBitmap = getScaledBitMapBaseOnScreenSize(mBitmap1, width_height);

                StickerInfo mStickerUrl = new StickerInfo();
                mStickerUrl.setStImage(mPathCrop);
                mStickerUrl.setSticker(isSticker);

                // If no thumbnail is produced, width and height are left unset on the new sticker.
                if (mBitmap != null) {
                    mStickerUrl.setStWidth(String.valueOf(mBitmap.getWidth()));
                    mStickerUrl.setStHeight(String.valueOf(mBitmap.getHeight()));
                }

                mStickerUrl.setIsShape("0");

                // The first sticker in an empty list gets order "2". A background sticker created
                // by mSetBGSticker uses "1".
                if (Global.mStickerData.size() == 0) {
                    mStickerUrl.setStOrder("2");
                    Global.mStickerData.add(mStickerUrl);
                } else {
                    // Order is built by string concatenation, not arithmetic. After "2" the next
                    // sticker gets "21", then "211", so each value is one character longer than
                    // the last.
                    mStickerUrl.setStOrder(Global.mStickerData.get(Global.mStickerData.size() - 1).getStOrder() + "1");
                    Global.mStickerData.add(mStickerUrl);

                }
                if (mIsCutImg)
                    textContain.mRecreateShape(mStickerUrl, "ADDCUTOUT", false);

                else
                    textContain.mRecreateShape(mStickerUrl, "ADD", false);

                // The tooltip is anchored to the last child of the container.
                mShowTooltip(textContain.getChildAt(textContain.getChildCount() - 1));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locked layers show a red tint; false clears any color filter.
     */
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
     * Applies a picked color according to mOption and type. Only "bgClr" is matched ignoring case.
     * A null mOption or an unmatched type does nothing.
     */
    public void mSetcolor(int color) {
        int alpha;
        int newColor;
        int r, g, b;
        if (mOption != null) {

            if (mOption.equalsIgnoreCase("bgClr")) {


                mSetBGColor(color);

            } else if (mOption.equals("textclr")) {

                // A local selector, separate from the referenceToText field, supplies the
                // selection range that receives the fill.
                textSelector referenceToText = new textSelector(this);
                referenceToText.setShowBackground(true);
                referenceToText.updateText(getSelectedText().returnText());
                getSelectedTextForEdit().setColorFill(color, referenceToText.selectionStart, referenceToText.selectionEnd);


            } else if (mOption.equals("shadow")) {


                if (type.equals("text")) {

                    // The picked color supplies only red, green and blue. Alpha is taken from the
                    // target's current color, so opacity follows that color rather than the picked
                    // one.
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
                    // Shape shadows take their other three values from the seek bars at the moment
                    // the color changes.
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
                // "3dshd" is handled for text, image and stick only. "shape" and "bgimage" leave
                // the 3D shadow unchanged.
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


    @Override
    public void onFilterSelected(g.l.a.e.a filter) {
        setShapeModify();
        mSetFilter(filter);
    }

    /**
     * Maps each style button to a code from 1 to 6. Any other view returns without calling
     * msetColorLayoutStyle. The case labels need R.id values that are compile-time constants.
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

    @Override
    public void onBackPressed() {

        // With an empty canvas the editor resets and closes at once. Otherwise the same reset
        // happens only after the discard dialog confirms.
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



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null)
            db.close();
        // Tooltips are dismissed on pause and on destroy, so none stays attached after the window
        // goes away.
        TooltipClass.dismiss();

    }

    @Override
    public void onFontSelected(String font) {
        mSetFontTypeface(font);
    }

    @Override
    public void onPause() {
        super.onPause();
        TooltipClass.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception is printed, and the remaining resume steps are skipped.
        try {
            // FLAG_SECURE is set on every resume. It keeps the window out of screenshots and
            // non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

            // gridPanel follows ISSnapCHECK and snapGridPanel follows ISCHECK. Neither is hidden
            // here when its flag is false.
            if (gridPanel != null) {
                if (ISSnapCHECK)
                    gridPanel.setVisibility(View.VISIBLE);
            }
            if (snapGridPanel != null) {
                if (ISCHECK)
                    snapGridPanel.toggle();
            }

            // IsWMark changes only when mIVWatermark is bound; otherwise it keeps its previous
            // value.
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
}
