/*
 * Lets the user remove the background from one picture given by path and type, then hands either
 * the cutout or the untouched picture on to the editor. initView reads the extras, attaches a
 * Firebase listener that keeps this device's free-cutout count in sync, and shows a thumbnail
 * sized to the picture's aspect ratio. A slide or button press checks credits and network, starts
 * a looping scanner animation and sends the file to RemoveBg. The scanner's repeat callback polls
 * for the returned bitmap, then reveals it, charges one credit and writes the new count back. The
 * next and share actions save the cutout to app storage or reuse the original path.
 */
package com.android.productcut;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.adshelper.utils.AppOpenManager;
import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.base.BaseActivity;
import com.android.database.DAOCutout;
import com.android.dialogs.SubsciptionDialog;
import com.android.library.slidetoact.SlideToActView;
import com.android.models.CutoutInfo;
import com.android.utils.Callback;
import com.android.utils.FileThumbUtils;
import com.android.utils.Global;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.theapache64.removebg.RemoveBg;
import com.theapache64.removebg.utils.ErrorResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Picture state is shared in plain fields between the background-removal callback, the scanner
 * animation and the click handlers, so all of them read and write the same bitmaps and counters.
 */
public class CutProductActivity extends BaseActivity {

    @BindView(R.id.mIVPreview)
    public ImageView mIVPreview;

    @BindView(R.id.mCardView)
    public MaterialCardView mCardView;

    @BindView(R.id.mConstraintLayout)
    public ConstraintLayout mConstraintLayout;

    @BindView(R.id.mIvScanner)
    public ImageView mIvScanner;

    @BindView(R.id.mView)
    public View mView;

    @BindView(R.id.mMbtnCutPro)
    public MaterialButton mMbtnCutPro;

    @BindView(R.id.mTxtCredit)
    public TextView mTxtCredit;

    @BindView(R.id.mSVCutPro)
    public SlideToActView mSVCutPro;

    @BindView(R.id.mProgressBar)
    public ProgressBar mProgressBar;

    @BindView(R.id.mMbtnGoNextAct)
    public MaterialButton mMbtnGoNextAct;

    @BindView(R.id.mIVNext)
    public ImageView mIVNext;

    @BindView(R.id.mFrmNativeAdContainer)
    public FrameLayout mFrmNativeAdContainer;

    public Context context;
    /**
     * mFinalBtm is the bitmap returned by background removal and is what the scanner waits for.
     * mFinalCBtm holds the same bitmap until it is saved; a non-null value is how the next action
     * knows a cutout exists. mOriginalBtm is the thumbnail of the input file.
     */
    public Bitmap mFinalBtm = null, mFinalCBtm = null, mOriginalBtm = null;
    /**
     * Counts scanner half-sweeps since mShowAnimation reset it to -1; the repeat callback compares
     * it to decide when the result may be shown.
     */
    public int mScanRepeatCount = 0;
    public int j = -1;
    /**
     * Remaining free cutouts. It starts at 5 until the Firebase listener overwrites it with the
     * stored value; a value of 0 routes non-subscribers to the subscription dialog or the purchase
     * screen.
     */
    public int mCredits = 5;
    /**
     * mType comes from the "TYPE" extra. The value "unsplash" sends results into the already
     * running editor, and the literal text "null" stops the original picture from being forwarded.
     * mFinaluri keeps the path of the last file written for sharing.
     */
    public String mType = null, mFinaluri = null;
    /**
     * mRatio is "width:height" of the loaded thumbnail, e.g. "1080:1920". It is used both for the
     * preview card and as the RATIO extra when the original is opened in the editor.
     */
    public String mPath,mRatio;
    public int imageHeight,imageWidth;

    public DAOCutout daoCutout;
    /**
     * Kept so that onDestroy can detach the exact listener object registered on this device's
     * node.
     */
    private ValueEventListener mCutoutListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cut_product;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        context = CutProductActivity.this;

        mPath = getIntent().getStringExtra("PATH");
        mType = getIntent().getStringExtra("TYPE");

        // Credit sync is only attempted when a network is present; offline, mCredits keeps its
        // default of 5 and only a toast is shown.
        if (Global.isNetworkAvailable(context)) {
            try {
                daoCutout = new DAOCutout();
                daoCutout.databaseReference
                        .child(Global.mDeviceId).addValueEventListener(mCutoutListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // A missing node yields null, and mCredits then keeps its previous value.
                        if (snapshot.getValue(CutoutInfo.class) != null) {
                            CutoutInfo cutoutInfo = snapshot.getValue(CutoutInfo.class);
                            // The stored count is text and is parsed here, e.g. "3" becomes 3 and
                            // the label reads "3 Free cutout left". Subscribers get an empty label
                            // instead, and their local count is not overwritten.
                            Global.mMyCutout = cutoutInfo.getmCutout();
                            if (!prefmanager.getSubscribe()) {
                                mCredits = Integer.parseInt(Global.mMyCutout);
                                msetCredits(mCredits);
                            } else {
                                mTxtCredit.setText("");
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
        }

        // The thumbnail load does not depend on the listener, and it also sets mRatio for later
        // forwarding.
        loadOriginalImage();

        mSVCutPro.setOnSlideToActAnimationEventListener(new SlideToActView.OnSlideToActAnimationEventListener() {
            @Override
            public void onSlideCompleteAnimationStarted(SlideToActView view, float threshold) {
                mMbtnGoNextAct.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSlideCompleteAnimationEnded(SlideToActView view) {
                // With no credits and no subscription, mClickCutoutAI only opens the subscription
                // dialog. The slider is reset so the user can try again, and the progress bar
                // stays hidden.
                if (mCredits == 0 && !prefmanager.getSubscribe()) {
                    mClickCutoutAI();
                    mSVCutPro.resetSlider();
                    return;
                }
                // Otherwise the slider gives way to the progress bar, which stays visible until
                // mShowImageAfterRemove hides it.
                mSVCutPro.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mClickCutoutAI();
            }

            @Override
            public void onSlideResetAnimationStarted(SlideToActView view) {

            }

            @Override
            public void onSlideResetAnimationEnded(SlideToActView view) {

            }
        });

        try {
            // The small native ad is requested only for non-subscribers; any exception is only
            // logged, so the screen still works without it.
            if (!prefmanager.getSubscribe()) {
                BannerNativeAdUtils.loadSmallNativeAd(this, mFrmNativeAdContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated views and the onViewClicked handler are only connected after this bind
        // call.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops Firebase from calling onDataChange after the activity is
        // gone, because that callback writes to this activity's views.
        if (daoCutout != null && mCutoutListener != null) {
            daoCutout.databaseReference.child(Global.mDeviceId).removeEventListener(mCutoutListener);
        }
        // These lines only drop this activity's references to the bitmaps; the bitmaps are not
        // recycled here.
        if (mFinalBtm != null) {
            mFinalBtm = null;
        }
        if (mFinalCBtm != null) {
            mFinalCBtm = null;
        }
        if (mOriginalBtm != null) {
            mOriginalBtm = null;
        }
    }

    /**
     * One handler serves five views. Back closes the screen, the cut button takes the same path as
     * the slider, next and the arrow both forward a result, and share opens a chooser.
     */
    @OnClick({R.id.mMbtnCutPro, R.id.mMbtnGoNextAct, R.id.mIVNext, R.id.mIVBack, R.id.mIVShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIVBack:
                finish();
                break;
            case R.id.mMbtnCutPro:
                mClickCutoutAI();
                break;
            case R.id.mMbtnGoNextAct:
            case  R.id.mIVNext:
                // A non-null mFinalCBtm means a cutout exists and has not been saved, so it is
                // written to storage and forwarded from the save callback. Otherwise the original
                // path is passed on unchanged.
                if (mFinalCBtm != null) {
                    saveImageToInternalStorage(mFinalCBtm);
                } else {
                    // The original is forwarded only when mType is not the text "null"; in that
                    // case the press does nothing.
                    if (!mType.equalsIgnoreCase("null")) {
                        // For "unsplash", the picture is handed to the running editor as a sticker
                        // and the picker is closed, instead of starting a new editor with the
                        // ratio.
                        if (mType.equalsIgnoreCase("unsplash")) {
                            EditorActivity.getInstance().mSetImageSticker(mPath, false);
                            SelectImagesActivity.getInstance().finish();
                        } else {
                            Intent intent = new Intent(context, EditorActivity.class);
                            intent.putExtra("PATH", mPath);
                            intent.putExtra("RATIO", mRatio);
                            startActivity(intent);
                        }
                        finish();
                    }
                }
                break;
            case R.id.mIVShare:
               mShareImage();
                break;
            default:
                break;
        }
    }

    private void loadOriginalImage() {
        if (mPath != null) {
            try {
                // The thumbnail is built from a Uri for the file at mPath; if any exception
                // occurs, the preview stays empty and mRatio stays null.
                mOriginalBtm = FileThumbUtils.getThumbnail(context, EditorActivity.getUri(context, new File(mPath)));
                if (mOriginalBtm != null) {
                    mSetBitmap(mOriginalBtm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void mClickCutoutAI() {

        // mSetAnlystics is called before any credit or network check, so it runs even when only
        // the dialog appears.
        mSetAnlystics("CutProduct");

        // With zero credits, non-subscribers get SubsciptionDialog, whose discardSubscription
        // callback opens PurchaseActivity. Subscribers continue exactly like the branch that has
        // credits.
        if (mCredits == 0) {
            if (!prefmanager.getSubscribe()) {
                SubsciptionDialog dialog = new SubsciptionDialog(new SubsciptionDialog.OnClickListener() {
                    @Override
                    public void discardSubscription() {
                        Intent intent = new Intent(context, PurchaseActivity.class);
                        startActivity(intent);
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            } else {
                if (Global.isNetworkAvailable(context)) {
                    mMbtnCutPro.setVisibility(View.GONE);
                    // The scanner starts before the request because mShowAnimation clears
                    // mFinalBtm. Swapping the two calls could let a fast result be wiped before
                    // the scanner sees it.
                    mShowAnimation();
                    mRemoveBGProcess();
                } else {
                    Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (Global.isNetworkAvailable(context)) {
                mMbtnCutPro.setVisibility(View.GONE);
                mShowAnimation();
                mRemoveBGProcess();
            } else {
                Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Sends the file at mPath to RemoveBg. With a null path nothing is sent, and the scanner keeps
     * looping with no result to wait for.
     */
    private void mRemoveBGProcess(){
        try {
            if (mPath != null) {
                RemoveBg.INSTANCE.from(new File(mPath), new RemoveBg.RemoveBgCallback() {
                    @Override
                    public void onSuccess(Bitmap output) {
                        // Both fields receive the same bitmap: mFinalBtm ends the scan and
                        // mFinalCBtm marks an unsaved cutout for the next action. No view is
                        // touched here; the scanner's repeat callback picks the bitmap up.
                        mFinalBtm = output;
                        mFinalCBtm = output;
                    }

                    @Override
                    public void onError(List<ErrorResponse.Error> errors) {
                        // The toast and finish are posted to the UI thread; any error response
                        // closes the screen.
                        CutProductActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Something went wrong..!!", Toast.LENGTH_SHORT).show();
                                CutProductActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void onProcessing() {

                    }

                    @Override
                    public void onUploadProgress(float progress) {
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void mSetBitmap(Bitmap mBtm){
        // An 800x600 thumbnail gives "800:600", which the cloned ConstraintSet applies to
        // mCardView so the card keeps the picture's proportions.
        imageHeight = mBtm.getHeight();
        imageWidth = mBtm.getWidth();
        mRatio = imageWidth + ":" + imageHeight;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mConstraintLayout);
        constraintSet.setDimensionRatio(mCardView.getId(), mRatio);
        constraintSet.applyTo(mConstraintLayout);

        if (mPath != null && mPath != "") {
            try {
                mIVPreview.setImageBitmap(mBtm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the scan state and moves mIvScanner from the parent's top edge (0) to its bottom (1.0
     * of parent height) and back, 800 ms per sweep, until cancelled.
     */
    private void mShowAnimation() {
        // Clearing the field here stops a result from an earlier run from ending this scan at its
        // first repeats.
        mFinalBtm = null;
        mScanRepeatCount = -1;
        j = -1;
        mIvScanner.setVisibility(View.VISIBLE);
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT,
                1.0f);
        mAnimation.setDuration(800);
        mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                mScanRepeatCount++;
                // Stop scanning once the cutout has arrived and the scan ran long enough
                if (mFinalBtm != null) {
                    // The first repeat raises the count from -1 to 0, so count 2 is the third
                    // repeat, about 2400 ms in. If the bitmap has not arrived by then, count 3 is
                    // skipped, and the first repeat from count 4 on that finds the bitmap ends the
                    // scan.
                    if (mScanRepeatCount == 2 || mScanRepeatCount > 3) {
                        CutProductActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mShowImageAfterRemove(mFinalBtm);
                                mAnimation.cancel();
                                mIvScanner.setImageDrawable(null);
                            }
                        });
                    }
                }
            }
        });
        mIvScanner.setAnimation(mAnimation);
    }

    /**
     * The parameter shadows the field; callers pass the field's current value.
     */
    private void mShowImageAfterRemove(Bitmap mFinalBtm) {
        try {

            // Non-subscribers with zero credits are sent to PurchaseActivity without seeing the
            // result, and the progress bar is left visible.
            if (mCredits == 0) {
                if (!prefmanager.getSubscribe()) {
                    Intent intent = new Intent(context, PurchaseActivity.class);
                    startActivity(intent);
                } else {
                    if (mFinalBtm != null) {
                        // Charges one credit and stores it as text under "mCutout" for this
                        // device, e.g. 5 becomes 4 and "4" is written. This happens only when a
                        // bitmap is present.
                        mCredits--;
                        HashMap<String, Object> cutMapData = new HashMap<>();
                        cutMapData.put("mCutout", String.valueOf(mCredits));
                        if (daoCutout != null) daoCutout.update(Global.mDeviceId, cutMapData);
                        msetCredits(mCredits);
                        mIVPreview.setImageBitmap(mFinalBtm);
                        mProgressBar.setVisibility(View.GONE);
                        mIVNext.setVisibility(View.VISIBLE);
                    }

                    // The reveal runs whether or not a bitmap was shown.
                    startCircularReveal();
                }
            } else {
                if (mFinalBtm != null) {
                    mCredits--;
                    HashMap<String, Object> cutMapData = new HashMap<>();
                    cutMapData.put("mCutout", String.valueOf(mCredits));
                    if (daoCutout != null) daoCutout.update(Global.mDeviceId, cutMapData);
                    msetCredits(mCredits);
                    mIVPreview.setImageBitmap(mFinalBtm);
                    mProgressBar.setVisibility(View.GONE);
                    mIVNext.setVisibility(View.VISIBLE);
                }

                startCircularReveal();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mShareImage() {
        AppOpenManager.isFromApp = true;
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_SEND);
        mIntent.setType("image/*");
        try {

            if (mFinalBtm != null) {
                // A recycled bitmap ends the share silently.
                if (mFinalBtm.isRecycled()) {
                    return;
                } else {
                    // A mutable ARGB_8888 copy is saved to a new file by getImageUri, which then
                    // opens the chooser. Without a cutout, the original file at mPath is shared
                    // directly.
                    getImageUri(mFinalBtm.copy(Bitmap.Config.ARGB_8888, true));
                }
            } else {
                // API 24 and above need a content Uri from FileProvider with the authority
                // "<package>.provider"; older versions accept a plain file Uri.
                mIntent.putExtra(Intent.EXTRA_STREAM, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, getPackageName() + ".provider", new File(mPath)) : Uri.fromFile(new File(mPath))));
                startActivity(Intent.createChooser(mIntent, "Share Image"));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field; subscribers always see an empty label, whatever count is
     * passed.
     */
    private void msetCredits(int mCredits) {
        if (prefmanager.getSubscribe()) {
            mTxtCredit.setText("");
        } else {
            mTxtCredit.setText(mCredits + " Free cutout left");
        }

    }

    private void saveImageToInternalStorage(Bitmap image) {

        try {

            // The file goes to folder_name under Global.getDataDirPath, named
            // "Sticker<millis>.jpg" and written at quality 100. Forwarding happens only in
            // onSuccess, so a failed save leaves the user on this screen with a toast.
            File path = new File(Global.getDataDirPath(context));
            File wallpaperDirectory = new File(path.getAbsolutePath() + "/" + getResources().getString(R.string.folder_name));
            wallpaperDirectory.mkdirs();

            String timeStamf = "Sticker" + System.currentTimeMillis() + ".jpg";
            File destination = new File(wallpaperDirectory, timeStamf);

            Global.savePng(image, destination, 100, new Callback() {
                @Override
                public void onSuccess() {
                    if (mFinalCBtm != null) {
                        // Clearing the field marks the cutout as saved.
                        mFinalCBtm = null;
                    }
                    if (mType.equalsIgnoreCase("unsplash")) {
                        EditorActivity.getInstance().mSetImageSticker(destination.getAbsolutePath(), false);
                        SelectImagesActivity.getInstance().finish();
                    } else {
                        Intent intent = new Intent(context, EditorActivity.class);
                        intent.putExtra("PATH", destination.getAbsolutePath());
                        // The saved cutout always opens with a fixed "1:1" ratio, not mRatio.
                        intent.putExtra("RATIO", "1:1");
                        startActivity(intent);
                    }

                    finish();
                }

                @Override
                public void onFailed() {
                    Toast.makeText(context, "Something went wrong....", Toast.LENGTH_SHORT).show();
                }
            }, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap the same way as saveImageToInternalStorage. On success it records the path
     * in mFinaluri and opens a share chooser for that file. It returns nothing, so the Uri is only
     * used inside the callback.
     */
    public void getImageUri(Bitmap image) {

        try {

            File path = new File(Global.getDataDirPath(context));
            File wallpaperDirectory = new File(path.getAbsolutePath() + "/" + getResources().getString(R.string.folder_name));
            wallpaperDirectory.mkdirs();

            String timeStamf = "Sticker" + System.currentTimeMillis() + ".jpg";
            File destination = new File(wallpaperDirectory, timeStamf);

            Global.savePng(image, destination, 100, new Callback() {
                @Override
                public void onSuccess() {
                    AppOpenManager.isFromApp = true;
                    Intent mIntent = new Intent();
                    mIntent.setAction(Intent.ACTION_SEND);
                    mIntent.setType("image/*");
                    mFinaluri = destination.getAbsolutePath();

                    mIntent.putExtra(Intent.EXTRA_STREAM, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, getPackageName() + ".provider", new File(mFinaluri)) : Uri.fromFile(new File(mFinaluri))));
                    startActivity(Intent.createChooser(mIntent, "Share Image"));
                }

                @Override
                public void onFailed() {
                    Toast.makeText(context, "Something went wrong....", Toast.LENGTH_SHORT).show();
                }
            }, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCircularReveal() {
        View myView = mIVPreview;
        View cardView = findViewById(R.id.mView);
        // The reveal grows from the centre of mView over 800 ms. For example, mView spanning top
        // 100 to bottom 500 gives cy 300; with a preview height of 1000, the radius is max(300,
        // 700) = 700, which reaches the far edge vertically.
        int cx = (cardView.getLeft() + cardView.getRight()) / 2;
        int cy = (cardView.getTop() + cardView.getBottom()) / 2;
        int finalRadius = Math.max(cy, myView.getHeight() - cy);
        myView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
        anim.setDuration(800);
        myView.setVisibility(View.VISIBLE);
        anim.start();
    }
}
