/*
 * Shows the finished edit in a card, lets the user save it as a JPG or PNG, and shares the saved
 * file through a chooser or a specific app. On startup it sizes the card from the "RATIO" extra,
 * displays Global.mFinalBtm, and after the first layout builds a scaled image of the watermark
 * card for non-subscribers. Saving draws the whole preview layout, watermark included, into a
 * bitmap, writes it under the app folder and records a database row. The field file caches the
 * last written file so the share buttons can skip saving. It is cleared when the format or the
 * watermark state changes, and onResume then also picks a new random base name.
 */
package com.android.productcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.adshelper.utils.AppOpenManager;
import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.base.BaseActivity;
import com.android.database.DatabaseHelper;
import com.android.models.subcat.SubCatData;
import com.android.utils.Callback;
import com.android.utils.Global;
import com.google.android.material.card.MaterialCardView;
import com.henley.shadowlayout.ShadowLayout;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import java.io.File;
import java.security.SecureRandom;

public class SavedActivity extends BaseActivity {
    @BindView(R.id.mIVWatermark)
    public ImageView mIVWatermark;

    @BindView(R.id.mMVWaterM)
    public MaterialCardView mMVWaterM;

    @BindView(R.id.mLayoutLiner)
    public RelativeLayout mLayoutLiner;
    @BindView(R.id.mCardView)
    public ShadowLayout mCardView;
    @BindView(R.id.mLLRemoveWm)
    public LinearLayout mLLRemoveWm;
    @BindView(R.id.mConstraintLayout)
    public ConstraintLayout mConstraintLayout;
    @BindView(R.id.mIVMain)
    public ImageView mIVMain;
    public Bitmap bitmap = null;
    public boolean ISSAVED = false;
    /**
     * Assigned once a save has written the file or found it already written. The share buttons
     * treat any non-null value as already saved and skip saving.
     */
    public File file = null;
    public File mTmpFile;
    /**
     * mRatio is a ConstraintLayout dimension ratio string, applied to the card in initView;
     * mSaveFile is the base name that mSaveImage wraps as "Pixcut_" + name + extension.
     */
    public String mRatio, mSaveFile;
    public boolean Iset = false;
    /**
     * Starts as JPG; mRBJpg and mRBPng flip it, and mSaveImage reads it for both the extension and
     * the background.
     */
    public boolean IsJPG = true;
    /**
     * Opened in initView and closed in onDestroy; createNote writes through it.
     */
    public DatabaseHelper db;
    public Context mContext;
    @BindView(R.id.mFrmNativeAdContainer)
    public FrameLayout mFrmNativeAdContainer;

    /**
     * Takes a package name and asks the package manager for its info; a NameNotFoundException
     * means the package is absent, so the method returns false instead of throwing.
     */
    private boolean appInstalledOrNot(String url) {
        try {
            getPackageManager().getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Stores the save data with the current base name and the editor's watermark flag as the
     * string "true" or "false". It needs a live EditorActivity instance.
     */
    private void createNote(SubCatData mSaveData) {
        db.insertData(mSaveData, mSaveFile, String.valueOf(EditorActivity.getInstance().IsWMark));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_saved;
    }


    /**
     * Builds each character by picking uniformly from 62 letters and digits with SecureRandom.
     * With length 5 that gives 62^5 = 916,132,832 possible names; a length of 0 returns an empty
     * string.
     */
    public static String getRandomString(int length) {
        String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb =
                new StringBuilder(length);
        for (int i = 0;
             i < length; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }


    /**
     * Applies the card ratio, loads the final bitmap, opens the database and sets up the watermark
     * and ad depending on subscription.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        mRatio = getIntent().getStringExtra("RATIO");
        mSaveFile = getIntent().getStringExtra("FILENAME");
        ConstraintSet constraintSet1 = new ConstraintSet();
        constraintSet1.clone(mConstraintLayout);
        // Only the card's ratio changes in the cloned set; every other constraint stays as in the
        // layout.
        constraintSet1.setDimensionRatio(mCardView.getId(), mRatio);
        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(500L);
        // The transition has to begin before applyTo, so that the bounds change caused by the new
        // ratio animates over 500 ms instead of jumping.
        TransitionManager.beginDelayedTransition(mConstraintLayout, transition);
        constraintSet1.applyTo(mConstraintLayout);
        mCardView.setShadowRadius(28);
        db = new DatabaseHelper(this);
        try {
            // When no final bitmap was left by the editor, the preview stays empty and no
            // exception reaches the caller.
            if (Global.mFinalBtm != null) {
                bitmap = Bitmap.createBitmap(Global.mFinalBtm);
                mIVMain.setImageBitmap(Global.mFinalBtm);
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subscribers lose both the remove-watermark row and the watermark views, so the saved
        // snapshot carries no mark.
        if (prefmanager.getSubscribe()) {
            mLLRemoveWm.setVisibility(View.GONE);
            mHideWatermark();
        }
        // Runs after the visibility changes above; the watermark image is built only after the
        // first layout pass.
        mSetLayoutParam();
        try {
            if (!prefmanager.getSubscribe()) {
                BannerNativeAdUtils.loadSmallNativeAd(this,mFrmNativeAdContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers a destroy before initView created the helper.
        if (db != null)
            db.close();
    }

    /**
     * Re-checks the subscription each time the screen returns, for example after PurchaseActivity.
     * It keeps the editor's IsWMark flag and the views in step with it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefmanager.getSubscribe()) {
                if ((mLLRemoveWm != null) && (mIVWatermark != null)) {
                    // When the watermark state flips, a new base name and a cleared file force the
                    // next save to write a separate file. Without this, the file saved in the
                    // other state would be found as "Already Saved" or shared again.
                    if (!EditorActivity.getInstance().IsWMark) {
                        mSaveFile = getRandomString(5);
                        file = null;
                    }
                    EditorActivity.getInstance().IsWMark = true;
                    mLLRemoveWm.setVisibility(View.GONE);
                    mHideWatermark();
                }
            } else {
                if ((mLLRemoveWm != null) && (mIVWatermark != null)) {
                    if (EditorActivity.getInstance().IsWMark) {
                        mSaveFile = getRandomString(5);
                        file = null;
                    }
                    EditorActivity.getInstance().IsWMark = false;
                    mLLRemoveWm.setVisibility(View.VISIBLE);
                    mSetWatermarkVisibility(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mHideWatermark() {
        mIVWatermark.setVisibility(View.GONE);
        mMVWaterM.setVisibility(View.GONE);
    }

    /**
     * Draws the preview layout into a bitmap and writes it as Pixcut_<base>.jpg or .png in the app
     * folder. It then records the file in the database and, if isShare, hands the file to the
     * share target chosen by intentType.
     */
    private void mSaveImage(boolean isShare, final int intentType) {
        String mSavedFile;
        // JPEG has no alpha, so a white background is set first; PNG clears the background so
        // transparent areas stay transparent. This must happen before the snapshot below, which
        // captures the background as drawn.
        if (IsJPG) {
            mLayoutLiner.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            mSavedFile = "Pixcut_" + mSaveFile + ".jpg";
        } else {
            mLayoutLiner.setBackground(null);
            mSavedFile = "Pixcut_" + mSaveFile + ".png";
        }
        final String fileName = mSavedFile;
        // Returns null if the layout has not been measured yet.
        Bitmap selectedBitmap = save(mLayoutLiner);
        Global.displayProgress(this);
        File folder = Global.getRootFileForSave();
        File imgFile = new File(folder.getAbsolutePath() + "/" + getResources().getString(R.string.pixcut_folder_name));
        imgFile.mkdirs();
        final File target = new File(imgFile, fileName);
        // An existing file of the same name is reused and only cached, not rewritten. A second
        // Save with the same name and format only shows "Already Saved..!".
        if (target.exists()) {
            file = target;
            Toast.makeText(mContext, "Already Saved..!", Toast.LENGTH_SHORT).show();
            Global.dismissProgress();
        } else {
            if (selectedBitmap != null) {
                // Writes at quality 100. Callbacks come back through the anonymous Callback, and
                // file is set only on success, so a failed write leaves the share buttons trying
                // to save again.
                Global.saveImage(selectedBitmap, target, IsJPG, 100, new Callback() {
                    @Override
                    public void onSuccess() {
                        file = target;
                        Global.dismissProgress();
                        System.gc();
                        createNote(Global.mSaveData);
                        if (isShare) {
                            ISSAVED = true;
                            // Codes match the buttons in onViewClicked: 1 for the general chooser,
                            // 2 for Instagram, 3 for Facebook and 4 for WhatsApp. Any other value
                            // saves without sharing.
                            switch (intentType) {
                                case 1:
                                    shareImage(file);
                                    break;
                                case 2:
                                    shareInInstagram(file);
                                    break;
                                case 3:
                                    shareInFb(file);
                                    break;
                                case 4:
                                    shareInWhatsapp(file);
                                    break;
                            }
                        } else {
                            ISSAVED = true;
                            Toast.makeText(mContext, "Saved successfully..!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed() {
                        Global.dismissProgress();
                        Toast.makeText(mContext, "Something went wrong....", Toast.LENGTH_SHORT).show();
                    }
                }, mContext);
            }
        }

    }

    /**
     * Defers the watermark scaling until the preview layout has real sizes, since before layout
     * both are 0.
     */
    private void mSetLayoutParam() {
        mLayoutLiner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the scaling runs a single time and not on every later layout
                // pass.
                mLayoutLiner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Both bounds come from the layout's height, divided as ints before conversion to
                // float; a height of 803 gives 200 for each.
                int originalWidth = mLayoutLiner.getHeight();
                int originalHeight = mLayoutLiner.getHeight();
                float newWidth = originalWidth / 4;
                float newHeight = originalHeight / 4;
                imageBitmap = save(mMVWaterM);
                // calculate the max newWidth and newHeight according to the max newWidth/height of placeholder  while keeping aspect ratio of image.
                if ((newWidth > 0) && (newHeight > 0) && (imageBitmap != null)) {
                    // The ratio is the watermark snapshot's width over its height. Example: bounds
                    // 200 and 200 with a 300 by 100 snapshot give a ratio of 3. Since 200/200 = 1
                    // is not above 3, the else branch keeps newHeight at 200 and sets newWidth to
                    // 200/3 = 66.
                    float widthRatio = (float) imageBitmap.getWidth() / (float) imageBitmap.getHeight();
                    if (newHeight / newWidth > widthRatio) {
                        newHeight = (int) (newWidth * widthRatio);
                        newWidth = (int) newWidth;
                    } else {
                        newHeight = (int) newHeight;
                        newWidth = (int) (newHeight / widthRatio);
                    }
                    // Continuing the example, the call receives 200 then 66, producing a 200 by 66
                    // bitmap that replaces the snapshot in imageBitmap.
                    imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) newHeight, (int) newWidth, true);
                    if (imageBitmap != null) {
                        mIVWatermark.setImageBitmap(imageBitmap);
                        mSetWatermarkVisibility(true);
                    } else {
                        mSetWatermarkVisibility(false);
                    }
                }
            }
        });
    }

    /**
     * Has an effect only for non-subscribers. The image watermark is shown when requested and
     * imageBitmap exists; otherwise the card watermark is shown instead.
     */
    private void mSetWatermarkVisibility(boolean isVisible) {
        if (!prefmanager.getSubscribe()) {
            if (isVisible && (imageBitmap != null)) {
                mMVWaterM.setVisibility(View.GONE);
                mIVWatermark.setImageBitmap(imageBitmap);
                mIVWatermark.setVisibility(View.VISIBLE);
            } else {
                mMVWaterM.setVisibility(View.VISIBLE);
                mIVWatermark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scaled snapshot of the watermark card; it stays null until the first layout pass produces
     * one.
     */
    public Bitmap imageBitmap = null;

    /**
     * Routes every clickable control on the screen. The share buttons reuse the cached file when
     * there is one and otherwise save first, passing their share code.
     */
    @OnClick({R.id.mIVBack, R.id.mIVHome, R.id.mIVShare, R.id.mTxtRemoveWm, R.id.mTxtSave, R.id.mIVInsta, R.id.mIVFb, R.id.mIVWApp, R.id.mRBJpg, R.id.mRBPng})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIVBack:
                finish();
                break;
            case R.id.mIVHome:
                // Home closes the editor as well as this screen.
                EditorActivity.getInstance().finish();
                finish();
                break;
            case R.id.mIVShare:
                if (file != null) {
                    shareImage(file);
                } else {
                    mSaveImage(true, 1);
                }
                break;
            case R.id.mTxtRemoveWm:
                startActivity(new Intent(this, PurchaseActivity.class));
                break;
            case R.id.mTxtSave:
                mSaveImage(false, 0);
                break;
            case R.id.mIVInsta:
                if (file != null) {
                    shareInInstagram(file);
                } else {
                    mSaveImage(true, 2);
                }
                break;
            case R.id.mIVFb:
                if (file != null) {
                    shareInFb(file);
                } else {
                    mSaveImage(true, 3);
                }
                break;
            case R.id.mIVWApp:
                if (file != null) {
                    shareInWhatsapp(file);
                } else {
                    mSaveImage(true, 4);
                }
                break;
            case R.id.mRBJpg:
                // The cache is cleared only on a real format change, so a second tap on the
                // selected format keeps the saved file.
                if (!IsJPG)
                    file = null;
                IsJPG = true;
                break;
            case R.id.mRBPng:
                if (IsJPG)
                    file = null;
                IsJPG = false;
                break;
        }
    }

    /**
     * Offers the file to any app that accepts images, through a content URI rather than a file
     * path.
     */
    private void shareImage(File file) {
        AppOpenManager.isFromApp = true;
        // The authority must equal a FileProvider declared with this package name plus
        // ".provider", and the file must be under one of its configured paths, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    /**
     * Sends the image straight to the Facebook package when it is installed and shows a toast when
     * it is not. The URI is built first, so a file outside the provider's paths throws before the
     * check.
     */
    private void shareInFb(File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        if (appInstalledOrNot("com.facebook.katana")) {
            AppOpenManager.isFromApp = true;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share Picture"));
        } else {
            Toast.makeText(this, "Facebook have not been installed", Toast.LENGTH_LONG).show();
        }
    }

    private void shareInInstagram(File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        if (appInstalledOrNot("com.instagram.android")) {
            AppOpenManager.isFromApp = true;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Make more pics with app link \n https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.setType("image/*");
            // Grants the receiving app read access to the content URI for the duration of the
            // share.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share Picture"));
        } else {
            Toast.makeText(this, "Instagram have not been installed", Toast.LENGTH_LONG).show();
        }
    }

    private void shareInWhatsapp(File file) {
        // The try catches the IllegalArgumentException getUriForFile throws for a file outside the
        // provider's paths, along with a failed start of the chooser.
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            if (appInstalledOrNot("com.whatsapp")) {
                AppOpenManager.isFromApp = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Make more pics with app link \n https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Select"));
            } else {
                Toast.makeText(this, "Whatsapp have not been installed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the view's current drawing into a new bitmap and returns null for a view with zero
     * width or height.
     */
    public Bitmap save(View v) {
        if ((v.getWidth() <= 0) || (v.getHeight() <= 0)) {
            return null;
        }

        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1080 view needs 4,665,600 bytes.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }
}
