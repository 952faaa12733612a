/*
 * Shows one sticker category in a two-column grid; when a sticker is tapped, it downloads the
 * image, saves it as a PNG under the app data directory and hands the file path to the editor.
 * newInstance stores the category position, which onCreate reads into mCatPos, and onViewCreated
 * asks StickerActivity for that category's stickers. onSelected records the URL in mPath and
 * starts DownloadImage, which shows a progress dialog, fetches the bitmap off the main thread and
 * then calls saveImageToInternalStorage. Its success callback passes the path to EditorActivity
 * and closes StickerActivity.
 */
package com.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.adapter.StickerAdapter;
import com.android.base.BaseFragment;
import com.android.base.MyStaggeredGridLayoutManager;
import com.android.models.stickers.Category;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.productcut.StickerActivity;
import com.android.utils.Callback;
import com.android.utils.Global;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class StickerFragment extends BaseFragment implements StickerAdapter.StickerAdapterListener {

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    public StickerAdapter stickerAdapter;
    public int mCatPos = 0;
    public ArrayList<Category> mData = new ArrayList<>();
    /**
     * Last selected sticker URL; saveImageToInternalStorage takes the saved file's name from it.
     */
    public String mPath = null;

    /**
     * Static, so one progress dialog is shared by every StickerFragment instance; displayProgress
     * reuses it while it is non-null, and dismissProgress clears it.
     */
    public static AlertDialog alertDialog;
    public static ProgressDialog dialog;

    /**
     * Set in onCreate to the most recently created instance.
     */
    public static StickerFragment stickerFragment;

    private void dismissProgress() {
        try {
            // A reference is reset to null only when its dialog was showing; a dialog that was
            // built but is hidden stays and is reused by displayProgress.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void displayProgress() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(getActivity().getLayoutInflater().inflate(R.layout.progressbar, null));
            // A new builder is made on each call but is used only when no dialog exists yet.
            if (alertDialog == null) {
                alertDialog = builder.create();
            }
            // Full-screen, non-cancelable and dimmed behind by half, so the user cannot interact
            // until dismissProgress runs.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            WindowManager.LayoutParams wlp = alertDialog.getWindow().getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER;
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wlp.dimAmount = 0.5f;
            alertDialog.getWindow().setAttributes(wlp);
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static StickerFragment getInstance() {
        return stickerFragment;
    }

    /**
     * Stores the category position under "POS"; onCreate falls back to 0 when no arguments were
     * set.
     */
    public static StickerFragment newInstance(int position) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putInt("POS", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sticker;
    }

    public void mSetAdapterData() {
        mData = StickerActivity.getInstance().mGetStickerCatData(mCatPos);
        // With a null or empty category list no adapter is attached, and the grid stays empty.
        if (mData != null && mData.size() > 0) {
            stickerAdapter = new StickerAdapter(getContext(), mData, this);
            MyStaggeredGridLayoutManager gridLayoutManager = new MyStaggeredGridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(stickerAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerFragment = StickerFragment.this;
        mCatPos = getArguments() != null ? getArguments().getInt("POS") : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole list is rebound only when an editor instance exists and its preferences report
        // a subscription.
        if (stickerAdapter != null && EditorActivity.getInstance() != null) {
            if (EditorActivity.getInstance().prefmanager.getSubscribe()) {
                stickerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSelected(String patImg) {
        this.mPath = patImg;
        new DownloadImage().execute(patImg);
    }

    @Override
    public View onViewCreated(View view) {

        mSetAdapterData();
        return view;
    }

    private void saveImageToInternalStorage(Bitmap bitmap) {
        try {

            File rootDir = new File(Global.getDataDirPath(getContext()));

            // Stickers go into a subfolder of the data directory named by the stickerImgs string
            // resource; mkdirs creates it if it is missing and does nothing if it exists.
            File imgDir = new File(rootDir.getAbsolutePath() + "/" + getResources().getString(R.string.stickerImgs));
            imgDir.mkdirs();

            // The saved name is the last path segment of the URL, for example "a/b/star.png" gives
            // "star.png", so stickers with the same file name share one target file.
            File mImg = new File(mPath);
            final File filePath = new File(imgDir, mImg.getName());

            Global.savePng(bitmap, filePath, 100, new Callback() {
                @Override
                public void onFailed() {
                    Toast.makeText(getContext(), "Something went wrong....", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    // Without an open editor the file is still saved, but nothing is applied and
                    // StickerActivity stays open.
                    if (EditorActivity.getInstance() != null) {
                        EditorActivity.getInstance().mSetImageSticker(filePath.getAbsolutePath(), true);
                        StickerActivity.getInstance().finish();
                    }

                }
            }, getContext());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public class DownloadImage extends AsyncTask<String, Bitmap, Bitmap> {

        private DownloadImage() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            displayProgress();

        }

        @Override
        public Bitmap doInBackground(String... URL) {

            // Only the first argument is used.
            String imageURL = URL[0];

            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                // Download Image from URL
                connection = (HttpURLConnection) new URL(imageURL).openConnection();
                connection.connect();
                input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode; an IOException also leaves
                // bitmap null, and that null is passed on to onPostExecute.
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(input));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream and the connection are released on every path, including failure.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap mBitmap) {
            // Runs on the main thread after the download; the progress dialog closes once
            // saveImageToInternalStorage returns, even when the bitmap is null.
            saveImageToInternalStorage(mBitmap);
            dismissProgress();
        }

    }
}
