package com.android.productcut;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.models.subcat.StickerInfo;
import com.android.stickerLib.BackgroundImageHolder;
import com.android.stickerLib.ColorPickWidget;
import com.android.stickerLib.CropInfo;
import com.android.stickerLib.CurrImage;
import com.android.stickerLib.GradientMaker;
import com.android.stickerLib.ImageSource;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.commonFuncs;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;
import com.android.stickerLib.undo.HistoryType;
import com.android.utils.Global;
import com.android.utils.ThumbnailsManager;
import com.google.android.material.button.MaterialButton;
import lib.imaging.tools.core.filters.FilterUtils;
import lib.photo.filters.effects.FilterItem;
import lib.photo.filters.thumbs.ThumbnailItem;
import lib.photo.filters.thumbs.ThumbnailList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen: keeps undo history for text and shape components, applies background gradients,
 * builds filter thumbnails and saves poster JSON.
 */
public class EditorActivity extends BaseActivity implements History.OnHistoryListener, LayersHolder.OnButtonsListener, textContainer.OnSelectionChangedListener, ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {
    public boolean ISShape;
    @BindView(R.id.bg_layout)
    public BackgroundImageHolder bg_layout;
    @BindView(R.id.layout)
    public ColorPickWidget layout;
    public ThumbnailsAdapter mAdapter;
    public Context mContext;
    public int poster;
    public textContainer textContain;
    public boolean ISCHANGE = false;
    public CurrImage usedImage = null;
    /**
     * The activity is the history listener, so it gets callbacks on undo and redo changes.
     */
    public History history = new History(this);
    public boolean ISBGEDIT = false;
    public List<ThumbnailItem> thumbnailItemList = new ArrayList<>();

    /**
     * Records the current shape or text depending on ISShape; str is not read.
     */
    public void saveCurrClrState(String str) {
        if (this.ISShape) {
            saveCurrShapeState(this.textContain.getCurrentShape());
        } else {
            saveCurrTextState(this.textContain.getCurrentText());
        }
    }

    public File save(String str) throws IOException {
        File dataDirPath;
        try {
            dataDirPath = new File(Global.getDataDirPath(this.mContext));
        } catch (Exception e) {
            e.printStackTrace();
            dataDirPath = null;
        }
        // One folder per poster, e.g. poster 7 gives <dataDir>/<jsonFolder>/7/file_7.json.
        File file = new File(dataDirPath.getAbsolutePath() + "/" + getResources().getString(R.string.jsonFolder) + "/" + this.poster);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, "file_" + this.poster + ".json");
        // Only one JSON file is kept per poster; a new save replaces the previous one.
        if (file2.exists()) {
            file2.delete();
        }
        FileWriter fileWriter = new FileWriter(file2);
        fileWriter.write(str);
        fileWriter.close();
        return file2;
    }

    public Bitmap save(View view) {
        // Bitmap.createBitmap rejects zero sizes, so an unmeasured view gives null.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, e.g. 1080x1920 needs about 8.3 MB.
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    public void recreatePreviewBg(Bundle bundle) {
        // A null bundle leaves the current background unchanged.
        if (bundle != null) {
            int i = bundle.getInt("bgType", 1);
            int i2 = bundle.getInt("bgWidth", 1);
            int i3 = bundle.getInt("bgHeight", 1);
            int i4 = bundle.getInt("bgColor", -1);
            String string = bundle.getString("bgGradientV2");
            // A "bgGradientV2" string takes precedence; the separate type, start and end ints with
            // their defaults are read only when it is absent.
            GradientMaker.GradientFill gradientFill = string != null ? new GradientMaker.GradientFill(string) : new GradientMaker.GradientFill(bundle.getInt("bgGradientType", 1), bundle.getInt("bgGradientStart", -3355444), bundle.getInt("bgGradientEnd", -12303292));
            int i5 = bundle.getInt("bgRotation", 0);
            // "bgPhotoV2" selects the source-and-crop bundles; otherwise the background is rebuilt
            // from a plain "bgPhotoPath".
            if (bundle.getBoolean("bgPhotoV2")) {
                ImageSource imageSource = new ImageSource(bundle.getBundle("bgPhotoSrc"));
                CropInfo cropInfo = new CropInfo(bundle.getBundle("bgPhotoCrop"));
                // usedImage starts as null, so it must be assigned before a bundle is restored
                // here.
                this.usedImage.setOptions(imageSource, i4, gradientFill, i, i2, i3, bundle.getInt("bgActualWidth"), bundle.getInt("bgActualHeight"), bundle.getBoolean("bgPhotoForcedDim"), i5, cropInfo.getPortion(), cropInfo.isCircular(), cropInfo.isFlipH(), cropInfo.isFlipV());
            } else {
                this.usedImage.setOptions(bundle.getString("bgPhotoPath"), i4, gradientFill, i, i2, i3, i5);
            }
            bundle.getBoolean("effectVignetteEnabled", false);
            bundle.getBoolean("effectNoiseEnabled", false);
            bundle.getBoolean("effectStripesEnabled", false);
            // Effect values default to 0 when their keys are missing.
            this.bg_layout.setEffectsNoUpdate(bundle.getInt("effectBrightnessVal", 0), bundle.getInt("effectContrastVal", 0), bundle.getInt("effectSaturationVal", 0), bundle.getInt("effectHueVal", 0));
        }
    }

    /**
     * Copies the content behind uri into a new cache file. Returns its path, or null if the stream
     * cannot be opened or the copy fails. The resolver comes from the application context; context
     * only picks the cache location.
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
                // Copies in 1024-byte chunks.
                byte[] bArr = new byte[1024];
                if (inputStream != null) {
                    // copy only the bytes actually read in each chunk
                    int read;
                    while ((read = inputStream.read(bArr)) != -1) {
                        bufferedOutputStream.write(bArr, 0, read);
                    }
                } else {
                    // A provider that returns no stream gives a null result.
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
     * Copies the same way as saveUriToFile; f and f2 do not change the bytes written.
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
     * Records one update entry per modification run: the first call saves state, sets the modify
     * flag and returns false; later calls return true without recording. A null shape returns
     * false.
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
     * Unlike setShapeModify, records an update entry on every call.
     */
    public boolean setShapeTouchModify() {
        saveUpdateShapeState(getCurShape());
        return false;
    }

    /**
     * Same one-entry-per-run rule as setShapeModify, but with no null check, so a current text is
     * required.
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
     * Filters are applied off the UI thread; a null bitmap does nothing.
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap2 = bitmap;
                if (bitmap2 == null) {
                    return;
                }
                // Old thumbnails are cleared before any new ones are added, so stale filters never
                // mix in.
                ThumbnailsManager.clearThumbs();
                EditorActivity.this.thumbnailItemList.clear();
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = bitmap2;
                thumbnailItem.title = EditorActivity.this.getString(R.string.filter_normal);
                // The unfiltered "normal" entry goes straight into ThumbnailList.items; the
                // filtered ones go through ThumbnailsManager.
                ThumbnailList.items.add(thumbnailItem);
                ArrayList<FilterItem> filters = (ArrayList<FilterItem>) (ArrayList) FilterUtils.getFilters(EditorActivity.this.mContext);
                for (int i2 = 0; i2 < filters.size(); i2++) {
                    FilterItem filterItem = filters.get(i2);
                    ThumbnailItem thumbnailItem2 = new ThumbnailItem();
                    thumbnailItem2.image = bitmap;
                    thumbnailItem2.filter = filterItem;
                    thumbnailItem2.title = filterItem.name;
                    ThumbnailsManager.addThumb(thumbnailItem2);
                }
                EditorActivity.this.thumbnailItemList.addAll(ThumbnailsManager.processThumbs(EditorActivity.this.mContext, bitmap.getWidth(), bitmap.getHeight()));
                // The adapter may only be touched on the UI thread, so the refresh is posted
                // there.
                EditorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditorActivity.this.mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    public void saveCurrState(String str) {
        if (this.ISShape) {
            saveCurrShapeState(this.textContain.getCurrentShape());
        } else {
            saveCurrTextState(this.textContain.getCurrentText());
        }
    }

    /**
     * "action" entries record a full component state; the update variants below record edits. A
     * null component is ignored.
     */
    public void saveCurrShapeState(ShapeComponent shapeComponent) {
        if (shapeComponent != null) {
            this.history.addAction(shapeComponent.saveToBundle(), HistoryType.shape_action, shapeComponent.reference);
        }
    }

    /**
     * str3 holds space-separated colors that Color.parseColor accepts, e.g. "#FF0000 #0000FF";
     * only the first two build the gradient, so at least two are needed. str, str2 and i are not
     * read here.
     */
    public void setBgGradiant(String str, String str2, String str3, int i) {
        String[] split;
        String str4;
        if (str3 == null || (split = str3.split(" ")) == null || split.length <= 0) {
            return;
        }
        int[] iArr = new int[split.length];
        for (int i3 = 0; i3 < split.length; i3++) {
            iArr[i3] = Color.parseColor(split[i3]);
        }
        GradientMaker.GradientFill gradientFill = new GradientMaker.GradientFill(iArr[0], iArr[1]);
        try {
            // Three paths: with no background sticker, create a new one; with one, replace its
            // image; in background-edit mode, update the current shape's temporary sticker info.
            if (!this.ISBGEDIT) {
                StickerInfo bGStickerInfo = this.textContain.getBGStickerInfo();
                if (bGStickerInfo == null) {
                    // The gradient is rendered at 100x100, matching the "100" width and height
                    // stored on the new sticker.
                    Bitmap addGradient = addGradient(100, 100, gradientFill, -2);
                    if (addGradient == null) {
                        return;
                    }
                    String saveImageToInternalStorage = saveImageToInternalStorage(addGradient);
                    String saveUriToFile = saveUriToFile(Global.getUri(new File(saveImageToInternalStorage), this.mContext), this.mContext);
                    new ImageSource().setLocalFilePath(saveUriToFile);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes only the image bounds into options, without allocating pixels.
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
                    // The sticker is registered in the global list before the shape is built from
                    // it.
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
                // Stored sizes are strings parsed as float, then truncated, e.g. "720.6" becomes
                // 720.
                this.textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, imageSource, true, (int) Float.parseFloat(bGStickerInfo.getStWidth()), (int) Float.parseFloat(bGStickerInfo.getStHeight()));
                // ISShape must be true before saveCurrState so the change is recorded as a shape
                // action, not a text action.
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

    public void showNewFolderDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_custom, null, false);
            // The height field is read first; checks run height, then width, and the first failure
            // shows its toast and keeps the dialog open.
            final EditText editText = (EditText) inflate.findViewById(R.id.mETHeight);
            final EditText editText2 = (EditText) inflate.findViewById(R.id.mETWidth);
            MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.mMbtnCreate);
            ImageView imageView2 = (ImageView) inflate.findViewById(R.id.mIVClose);
            builder.setView(inflate);
            final AlertDialog create = builder.create();
            // A transparent window background lets the custom layout's own shape show.
            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            materialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditorActivity editorActivity;
                    String str;
                    if (editText.getText().toString().length() > 0) {
                        // Only the exact text "0" is rejected; values such as "00" pass.
                        if (editText.getText().toString().equalsIgnoreCase("0")) {
                            editorActivity = EditorActivity.this;
                            str = "Height not be 0...!";
                        } else if (editText2.getText().toString().length() > 0) {
                            if (!editText2.getText().toString().equalsIgnoreCase("0")) {
                                EditorActivity.this.mSetcanvasColor(5);
                                // The ratio is "height:width", e.g. 16 and 9 give "16:9".
                                EditorActivity.this.setRatio(editText.getText().toString() + ":" + editText2.getText().toString(), true);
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
}
