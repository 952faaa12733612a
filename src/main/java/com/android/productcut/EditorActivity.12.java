package com.android.productcut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.basehelper.PrefManager;
import com.android.basehelper.retrofit.APIClient;
import com.android.models.collection.CollectionModel;
import com.android.models.fontModel.Font;
import com.android.models.fontModel.FontData;
import com.android.models.subcat.StickerInfo;
import com.android.models.subcat.SubCatData;
import com.android.models.subcat.TextStickInfo;
import com.android.retrofit.APIInterface;
import com.android.stickerLib.ColorPickWidget;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;
import com.android.stickerLib.undo.UndoAction;
import com.android.utils.Global;
import com.android.utils.TooltipClass;
import com.skydoves.balloon.Balloon;
import e.p.j_2;
import g.i.a.n_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import m.g0;

public class EditorActivity extends BaseActivity implements History.OnHistoryListener,
        LayersHolder.OnButtonsListener, textContainer.OnSelectionChangedListener,
        ThumbnailsAdapter.ThumbnailsAdapterListener,
        FontAdapter.FontsAdapterListener {

    public PrefManager mPrefrenceManager;
    public File mFileFont, mFileSticker;
    public Context mContext;
    public int count = 0, subCount = 0;
    public int mTxtcount = 0;
    public int total = 0;
    public boolean ISPoster = false;

    @BindView(R.id.activity_main_layout)
    public ColorPickWidget layout;
    @BindView(R.id.activity_main_layout_liner)
    public RelativeLayout mLayoutLiner;
    public textContainer textContain;
    @BindView(R.id.iv_undo)
    public ImageView mIVUndo;
    @BindView(R.id.iv_redo)
    public ImageView mIVRedo;
    @BindView(R.id.ll_second)
    public LinearLayout mLLSecond;
    @BindView(R.id.ll_first)
    public LinearLayout mLLFirst;

    public File fileBGPath;


    public static EditorActivity editorActivity;
    public String mRatio;
    public final ArrayList<StickerInfo> stickerInfoList = new ArrayList<>();
    public ArrayList<TextStickInfo> textStickInfoArrayList = new ArrayList();
    /**
     * Float math, then truncation: toNum(250, 30) is 75, and toNum(7, 50) is 3 because 3.5 is cut
     * down.
     */
    public int toNum(int whole, int percent) {
        return (int) ((float) whole * percent / 100.0F);
    }

    /**
     * toPercent(1, 3) is 33. A whole of 0 does not throw: a positive part gives Integer.MAX_VALUE
     * and a zero part gives 0.
     */
    public int toPercent(int part, int whole) {
        return (int) ((float) part / whole * 100.0F);
    }

    public interface OnCallback {
        String onFailed();

        String onSuccess();
    }

    @Override
    public void updateRedoButtonEnabled(Boolean enable) {
        if (enable) {
            mIVRedo.setEnabled(true);
            mIVRedo.animate().alpha(1.0f)
                    .setDuration(100)
                    .setListener(null)
                    .start();
        } else {
            // Disabling redo also resets UndoAction.IsCreate.
            UndoAction.IsCreate = false;
            mIVRedo.setEnabled(false);
            mIVRedo.animate().alpha(0.5f)
                    .setDuration(100)
                    .setListener(null)
                    .start();
        }
    }

    @Override
    public void updateUndoButtonEnabled(final Boolean enable) {
        // Posted to the UI thread so history callbacks from any thread can call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    // The first enable swaps ll_first for ll_second and dismisses the tooltip.
                    // Later enables skip this because ll_second is already visible.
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
     * Downloads every font in Global.mSubFontList that is not already on disk into the
     * downloadAPIfont folder under the data directory.
     */
    public class LoadFonts extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The whole loop runs on the UI thread. Only the per-font downloads below move to the
            // thread pool.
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
                    final File mFileFonts = new File(mFile.getAbsolutePath() + "/" + getResources().getString(R.string.downloadAPIfont));
                    try {
                        if (Global.mSubFontList != null && Global.mSubFontList.size() > 0) {
                            for (int i = 0; i < Global.mSubFontList.size(); i++) {
                                final int finalI1 = i;
                                final FontData mSubCatList = Global.mSubFontList.get(finalI1);
                                // mkdirs runs for each group but creates the folder only the first
                                // time.
                                mFileFonts.mkdirs();
                                final ArrayList<Font> mfont = new ArrayList<>();
                                mfont.addAll(mSubCatList.getFontList());
                                for (int j = 0; j < mfont.size(); j++) {
                                    final int finalJ1 = j;
                                    // Only the last segment of the remote path is kept, so fonts
                                    // whose paths end in the same file name share one local file.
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
                                            // A file already on disk is reused as is, and no
                                            // request is made for it.
                                            if (!filePath.exists()) {
                                                try {
                                                    URL url = new URL(mPrefrenceManager.getSpaceBase() + mfont.get(finalJ).getFonts());
                                                    URLConnection conection = url.openConnection();
                                                    conection.connect();
                                                    int lenghtOfFile = conection.getContentLength();
                                                    InputStream input = new BufferedInputStream(url.openStream(),
                                                            8192);
                                                    OutputStream output = new FileOutputStream(filePath.getAbsoluteFile());
                                                    byte data[] = new byte[1024];
                                                    int count;
                                                    while ((count = input.read(data)) != -1) {
                                                        output.write(data, 0, count);
                                                    }
                                                    output.flush();
                                                    output.close();
                                                    input.close();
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
                                            // local file path.
                                            Global.mSubFontList.get(finalI).getFontList().get(finalJ).setFonts(filePath.getAbsolutePath());

                                        }
                                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                                try {
                                    // downloads for the last font group have been queued
                                    if (i + 1 == Global.mSubFontList.size()) {
                                        Global.dismissProgress();
                                        // The adapter is set as soon as the last group is queued,
                                        // before its downloads finish. Entries switch to local
                                        // paths one by one afterwards.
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
     * Fetches every collection in Global.mCollectionAPI into Global.mCollectionModels.
     */
    public class CollectionData extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // One request is made per entry. Models are added in the order responses arrive, not
            // list order, and only after this method has returned.
            for (int i = 0; i < Global.mCollectionAPI.size(); i++) {
                APIInterface mService = APIClient.useThis.getUnsplash().b(APIInterface.class);
                mService.getCollectionData(Global.mCollectionAPI.get(i)).T(new m.f_2<CollectionModel>() {
                    @Override
                    public void onResponse(m.d_2<CollectionModel> call, g0<CollectionModel> response) {
                        CollectionModel data;
                        // Unsuccessful responses and null bodies add nothing.
                        if (response.a()) {
                            data = response.b;
                            if (data != null)
                                Global.mCollectionModels.add(data);
                        }
                    }

                    @Override
                    public void onFailure(m.d_2<CollectionModel> call, Throwable t) {
                        // A failed request adds nothing for that entry.
                        call.cancel();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Loads the selected sub-category by downloading its sticker images and text fonts, then
     * builds the stickers and the text once each set is complete.
     */
    public class PosterSet extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Set before any download, so the flag is true even when the sub-category has no
            // stickers or text.
            ISPoster = true;
            if (Global.mSubCatData.getStickerInfo() != null && Global.mSubCatData.getStickerInfo().size() > 0) {
                // Stickers are copied in reverse order, and the loop below walks that copy from
                // its end. So for a source list A, B, C, the copy is C, B, A and downloads start
                // with A.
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
                        // The file name comes from the sticker order, so two stickers with the
                        // same order write to the same file.
                        final String mFileName = "Sticker_" + Global.mStickerData.get(finalJ).getStOrder() + ".jpg";
                        final File filePath = new File(mFileSticker, mFileName);
                        // The URL is the space base plus the sticker's image path. Once the
                        // download completes, the stored image path is replaced by the local file.
                        String mStickerURL = mPrefrenceManager.getSpaceBase() + Global.mStickerData.get(finalJ).getStImage();
                        g.d.n.d_2 request = new g.d.n.d_2(mStickerURL, mFileSticker.getAbsolutePath(), mFileName);
                        g.d.n.a downloader = new g.d.n.a(request);
                        downloader.m = new g.d.e_2() {
                            @Override
                            public void onStartOrResume() {

                            }
                        };
                        downloader.n = new g.d.c() {
                            @Override
                            public void onPause() {
                            }
                        };
                        new Object() {
                            public void onCancel() {
                            }
                        };
                        downloader.k = new g.d.d_2() {
                            @Override
                            public void onProgress(g.d.g_2 progress) {

                            }
                        };
                        downloader.d(new g.d.b() {
                            @Override
                            public void onDownloadComplete() {
                                Global.mStickerData.get(finalJ).setStImage(filePath.getAbsolutePath());
                                count++;
                                // msetData runs only when count reaches total. count is the same
                                // field LoadFonts increments, and a download that ends in onError
                                // never increments it.
                                if (total == count) {
                                    msetData();
                                }
                            }

                            @Override
                            public void onError(g.d.a e) {
                            }
                        });
                    }
                }
            }

            if (Global.mSubCatData.getTextStickInfo() != null && Global.mSubCatData.getTextStickInfo().size() > 0) {

                for (int k = 0; k < Global.mSubCatData.getTextStickInfo().size(); k++) {
                    final TextStickInfo textInfo = Global.mSubCatData.getTextStickInfo().get(k);

                    // Each text item is appended here and later looked up by its loop index in
                    // Global.mTextData. That list must therefore be empty when this task starts,
                    // or the path update below lands on an earlier entry.
                    Global.mTextData.add(Global.mSubCatData.getTextStickInfo().get(k));
                    //download font file
                    final int finalK = k;
                    mFileFont.mkdirs();
                    String mPath = new File(textInfo.getFontFamily()).getName();
                    final File filePath = new File(mFileFont, mPath);

                    // An AsyncTask has to be started from the main thread, so each font download
                    // is posted there and then run on the thread pool.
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
                                            Global.printLog("fonturl", mPrefrenceManager.getSpaceBase() + Global.getString() + textInfo.getFontFamily());
                                            // Unlike sticker URLs, font URLs put
                                            // Global.getString() between the space base and the
                                            // font family path.
                                            URL url = new URL(mPrefrenceManager.getSpaceBase() + Global.getString() + textInfo.getFontFamily());
                                            URLConnection conection = url.openConnection();
                                            conection.connect();
                                            int lenghtOfFile = conection.getContentLength();
                                            InputStream input = new BufferedInputStream(url.openStream(),
                                                    8192);
                                            OutputStream output = new FileOutputStream(filePath.getAbsoluteFile());
                                            byte data[] = new byte[1024];
                                            int count;
                                            while ((count = input.read(data)) != -1) {
                                                output.write(data, 0, count);
                                            }
                                            output.flush();
                                            output.close();
                                            input.close();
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
                                    Global.mTextData.get(finalK).setFontFamily(filePath.getAbsolutePath());
                                    // msetTextData runs once, when every font task has reported. A
                                    // failed download still counts, and its entry still gets the
                                    // local path.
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
     * Captures the editor into Global.mSaveData and Global.mFinalBtm, with progress shown for the
     * whole save.
     */
    public class SaveAsyntask extends AsyncTask<Void, Void, Void> {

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
                    // Both lists are rebuilt from the current children on every save. Children
                    // that are neither TextComponent nor ShapeComponent are left out.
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
                    // Without a chosen background, the saved data carries no back image.
                    if (fileBGPath != null) {
                        Global.mSaveData.setBackImage(fileBGPath.getAbsolutePath());
                    }
                    Global.mSaveData.setStickerInfo(stickerInfoList);
                    Global.mSaveData.setTextStickInfo(textStickInfoArrayList);
                    Global.mSaveData.setRatio(mRatio);
                    // The background is removed only while the bitmap is captured, so the saved
                    // image leaves it out. It is put back right after.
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
            // The posted capture runnable was queued before this callback, so it has finished by
            // now. The background is set again and the layout resized after it.
            textContain.setBackground(getResources().getDrawable(R.drawable.bg));
            mResizeLayout();
            Global.dismissProgress();
            showAd("save");
        }
    }

    /**
     * Rebuilds stickers and text from Global.mSubCatData for editing, with all recreation running
     * on the UI thread.
     */
    public class SetEditData extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            ISPoster = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // These calls append rather than replace, so anything already in the global
                    // lists is recreated too. Stickers are recreated before text.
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
            // The recreation runnable was queued before this callback, so progress is dismissed
            // only after every item is rebuilt.
            Global.dismissProgress();
            mShowTooltip(1);
        }
    }

    /**
     * Builds the balloon from layout_custom_layer. The lifecycle argument is not used.
     */
    public final class ProfileBalloonFactory extends Balloon.b {
        @Override
        public Balloon create(Context context, j_2 lifecycle) {
            Balloon.a builder = new Balloon.a(context);
            builder.W = R.layout.layout_custom_layer;
            builder.n = g.f.b.c.j0.i_2.C(builder.D0, 20);
            builder.a(g.i.a.a.TOP);
            builder.o_2 = 0.5f;
            builder.b_3 = 0.55f;
            builder.C = g.f.b.c.j0.i_2.B(builder.D0, 12F);
            builder.A = e.i.e.a.c(mContext, R.color.colorWhite);
            builder.r0 = n_2.CIRCULAR;
            builder.B0 = false;
            builder.i0 = true;
            return new Balloon(builder.D0, builder);
        }
    }

    /**
     * Same settings as ProfileBalloonFactory except for the layout, 10 in place of 20, and BOTTOM
     * in place of TOP.
     */
    public final class TextBalloonFactory extends Balloon.b {
        @Override
        public Balloon create(Context context, j_2 lifecycle) {
            Balloon.a builder = new Balloon.a(context);
            builder.W = R.layout.item_font_add;
            builder.n = g.f.b.c.j0.i_2.C(builder.D0, 10);
            builder.a(g.i.a.a.BOTTOM);
            builder.o_2 = 0.5f;
            builder.b_3 = 0.55f;
            builder.C = g.f.b.c.j0.i_2.B(builder.D0, 12F);
            builder.A = e.i.e.a.c(mContext, R.color.colorWhite);
            builder.r0 = n_2.CIRCULAR;
            builder.B0 = false;
            builder.i0 = true;
            return new Balloon(builder.D0, builder);
        }
    }

}
