/*
 * Runs the main screen. After a permission check it swaps a poster list and a saved-items list in
 * one content container, opens a creation sheet from the floating button, and sends picked or
 * captured images to CutProductActivity. Ad gating sits in front of the purchase, canvas and exit
 * paths: showAd and showExitAd ask an ad helper, and each listener outcome funnels into
 * manageAction, which starts the matching activity or finishes. The camera target file lives in
 * mFile from launch until onActivityResult and is saved across recreation. initView publishes the
 * instance through the static homeActivity, which getInstance returns.
 */
package com.android.productcut;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.android.adshelper.utils.AppOpenManager;
import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.adshelper.utils.exit.ExitHelper;
import com.android.adshelper.utils.middle.MiddleFullAdUtils;
import com.android.adshelper.utils.middle.MiddleHelper;
import com.android.base.BaseActivity;
import com.android.facebook.ads;
import com.android.fragment.CreateBottomDlgFrag;
import com.android.fragment.MySavedFragment;
import com.android.fragment.PosterFragment;
import com.android.fragment.SettingBottomDlgFrag;
import com.android.library.animation.Techniques;
import com.android.library.animation.YoYo;
import com.android.permissionhelper.PermissionHelperActivity;
import com.android.utils.DownloadZipFile;
import com.android.utils.FileThumbUtils;
import com.android.utils.Global;
import com.android.utils.TooltipClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.tabs.TabLayout;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class HomeActivity extends BaseActivity implements DownloadZipFile.DownloadCompletionInterface {
    /**
     * Set in initView to the most recently created instance and not cleared in onDestroy, so
     * getInstance can return a destroyed activity or null before the first initView.
     */
    public static HomeActivity homeActivity;
    @BindView(R.id.mLottieAnimationView)
    public LottieAnimationView mLottieAnimationView;
    @BindView(R.id.mIVApps)
    public ImageView mIVApps;
    @BindView(R.id.mBottomAppBar)
    public BottomAppBar mBottomAppBar;
    @BindView(R.id.mFab)
    public RapidFloatingActionButton mFab;
    @BindView(R.id.mTabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.mFlBanner)
    public FrameLayout mFlBanner;
    /**
     * mFile holds the capture target made by OpenImageChooser(3) until onActivityResult reads it
     * back; mFileLogo and mPathLogo are filled by mGetLottieLogoData.
     */
    public File mFile, mFileLogo;
    public String mPathLogo, filePath;
    public int count = 0, subCount = 0;
    /**
     * Captured from the start callback of the endlessly repeating icon animation so onDestroy has
     * a handle to cancel it.
     */
    private Animator mAppsAnimator;
    public static final String url = "https://games.example/";

    /**
     * Listener handed to the exit-ad flow: whether the ad is not needed, fails to load or is
     * closed, the result is the same, manageAction("exit"), which finishes the activity.
     */
    public MiddleHelper.MyMiddleAdsListner middleAdsListner = new MiddleHelper.MyMiddleAdsListner() {
        @Override
        public void onNoNeedToShow() {
            manageAction("exit");
        }

        @Override
        public void onAdFailedToLoad() {
            manageAction("exit");
        }

        @Override
        public void onAdclosed() {
            manageAction("exit");
        }
    };

    public static HomeActivity getInstance() {
        return homeActivity;
    }

    //checking camera and storage permissions
    private void mCheckPermission() {
        String[] permissions;
        // When Global.isLatestVersion is true, only camera and read-storage are requested and
        // write-storage is left out of the list.
        if (Global.isLatestVersion())
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        else
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // If every listed permission is already granted, the tabs are wired at once; otherwise the
        // helper asks and calls back, and both kinds of denial show a toast and close the screen,
        // so mStartAct runs only after a grant.
        if (isPermissionsGranted(this, permissions)) {
            mStartAct();
        } else
            askCompactPermissions(permissions, new PermissionHelperActivity.PermissionResult() {
                @Override
                public void permissionGranted() {
                    mStartAct();
                }

                @Override
                public void permissionDenied() {
                    Global.showToast(HomeActivity.this, "Permission Denied..!");
                    finish();
                }

                @Override
                public void permissionForeverDenied() {
                    Global.showToast(HomeActivity.this, "Permission Forever Denied..!");
                    finish();
                }
            });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @OnClick({R.id.mLottieAnimationView, R.id.mIVSetting, R.id.mIVPro, R.id.mIVQureka})
    public void onViewClicked(View view) {
        // The clicked view's id picks the action; mIVPro goes through showAd so the purchase
        // screen opens only after the interstitial step has finished one way or another.
        switch (view.getId()) {
            case R.id.mLottieAnimationView:
                mOpenApps();
                break;
            case R.id.mIVSetting:
                SettingBottomDlgFrag bottomSheetFragment = new SettingBottomDlgFrag();
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                break;
            case R.id.mIVPro:
                showAd("purchase");
                break;
            case R.id.mIVQureka:
                mOpenTab();
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ads.get(this);
        homeActivity = this;
        // Plays the first entry of Techniques on mIVApps, 1300 ms per cycle, repeating forever
        // around the view's center; only the start callback does anything, storing the animator
        // for onDestroy.
        YoYo.with(Techniques.values()[0]).duration(1300).repeat(ValueAnimator.INFINITE).pivot(YoYo.CENTER_PIVOT, YoYo.CENTER_PIVOT).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAppsAnimator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(mIVApps);

        // The banner load does not wait for the permission result, while tab and button setup
        // happen only once permissions are granted.
        mCheckPermission();
        mLoadBannerAd();
    }

    /**
     * Shows PosterFragment in mFlContent straight away, then wires tab switching, the floating
     * button and its first-use tooltip.
     */
    private void mStartAct() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        mTransaction.replace(R.id.mFlContent, new PosterFragment(), "PosterFragment");
        mTransaction.commit();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The transaction is begun here but committed inside a Runnable posted to the main
                // looper, so the swap happens on a later pass. Position 0 shows PosterFragment and
                // position 1 shows MySavedFragment(false); any other position leaves the
                // transaction uncommitted.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                try {
                    switch (tab.getPosition()) {
                        case 0:
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    transaction.replace(R.id.mFlContent, new PosterFragment(), "PosterFragment");
                                    transaction.commit();
                                }
                            });
                            break;
                        case 1:
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    transaction.replace(R.id.mFlContent, new MySavedFragment(false), "MyCutoutFragment");
                                    transaction.commit();
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "FAB" flag marks the first-use tooltip as pending; the first tap dismisses
                // it and clears the flag, so the tooltip posted below is not shown on later
                // launches.
                if (prefmanager.getTootlipBoolean("FAB")) {
                    TooltipClass.dismiss();
                    prefmanager.setBoolean("FAB", false);
                }


                // A tap that FileThumbUtils.isFastClick reports as fast adds nothing. Otherwise
                // the sheet is added with container id 0, so it is placed in no view, and pushed
                // on the back stack so Back removes it.
                if (!FileThumbUtils.isFastClick()) {
                    CreateBottomDlgFrag fragment = new CreateBottomDlgFrag();
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(0, fragment, fragment.getTag());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        // Posted so the tooltip anchors to mFab after it has been laid out; it appears only while
        // the "FAB" flag is still set.
        mFab.post(new Runnable() {
            @Override
            public void run() {
                if (prefmanager.getTootlipBoolean("FAB")) {
                    String mStr = getResources().getString(R.string.fabstr);
                    TooltipClass.mGetTooltip(getApplicationContext(), mFab, mStr, it.sephiroth.android.library.xtooltip.Tooltip.Gravity.TOP);
                }
            }
        });
    }

    private void mLoadBannerAd() {
        // The banner is requested only when getSubscribe is false; subscribers keep mFlBanner
        // empty.
        if (!prefmanager.getSubscribe())
            BannerNativeAdUtils.loadBannerAd(this, mFlBanner);
    }

    /**
     * Builds a Lottie animation from files under the "ZipData" folder. img_0 and img_1 are decoded
     * by Glide and pushed into the view under the asset ids image_0 and image_1; any other asset
     * is decoded by file name from images/images through the delegate below.
     */
    private void mSetLottieAnimation() {
        File mFile0 = new File(Global.getFolder(HomeActivity.this, "ZipData"), "images/images/img_0.png");
        File mFile1 = new File(Global.getFolder(HomeActivity.this, "ZipData"), "images/images/img_1.png");
        RequestBuilder<Bitmap> request = Glide.with(HomeActivity.this)
                .asBitmap()
                .load(mFile0);
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mLottieAnimationView.updateBitmap("image_0", resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        RequestBuilder<Bitmap> request_2 = Glide.with(HomeActivity.this)
                .asBitmap()
                .load(mFile1);
        request_2.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mLottieAnimationView.updateBitmap("image_1", resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        // The composition JSON is read from images/data.json in the same folder, and the stream is
        // opened only when that file exists.
        File mFile = new File(Global.getFolder(this, "ZipData"), "images/data.json");
        FileInputStream fp = null;
        if (mFile.exists()) {
            try {
                fp = new FileInputStream(mFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        mLottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String id = asset.getId();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(Global.getFolder(homeActivity, "ZipData") + File.separator + "images/images" + File.separator + asset.getFileName(), options);
                    mLottieAnimationView.updateBitmap(id, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        OnCompositionLoadedListener rc = new OnCompositionLoadedListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // A null composition is ignored; otherwise it is set and played, and any exception
                // from either step is only printed.
                if (composition != null) {
                    try {
                        mLottieAnimationView.setComposition(composition);
                        mLottieAnimationView.playAnimation();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Lottie parses the stream asynchronously and delivers the result to rc.
        LottieComposition.Factory.fromInputStream(fp, rc);


    }

    /**
     * Required by DownloadZipFile.DownloadCompletionInterface; this activity takes no action when
     * a logo download fails or completes.
     */
    @Override
    public void onDownloadLogoFailed() {
    }

    @Override
    public void onDownloadLogoComplete() {
    }

    /**
     * Stores the logo folder's absolute path and the ZipFolder path under "ZipData" in fields; the
     * DownloadZipFile receives this activity as both its context and its completion listener.
     */
    private void mGetLottieLogoData() {
        mFileLogo = new File(String.valueOf(Global.getFolder(homeActivity, "logo")));
        mPathLogo = mFileLogo.getAbsolutePath();
        DownloadZipFile mDownloadZipFile = new DownloadZipFile(this, this);
        filePath = new File(String.valueOf(Global.getFolder(HomeActivity.this, "ZipData")), "ZipFolder").toString();
    }

    //opens the store page of the promoted app
    private void mOpenApps() {
        try {
            // AppOpenManager.isFromApp is set before handing off to another app, as the camera,
            // gallery and browser-fallback paths also do.
            AppOpenManager.isFromApp = true;
            // Opens the store listing for Global.REDIRECT_APP; if no app handles the market
            // scheme, startActivity throws and the exception is only printed.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Global.REDIRECT_APP)));
        } catch (Exception anfe) {
            anfe.printStackTrace();
        }
    }

    private void mOpenTab() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The tab's toolbar takes colorPrimary before the intent is built, since the builder
        // applies options only at build time.
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        openCustomTab(this, customTabsIntent, Uri.parse(url));
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        // When the named browser package is installed, the intent is pinned to it and launched
        // with the tab's start-animation bundle; otherwise a plain ACTION_VIEW intent lets the
        // system choose a handler, and the custom-tab styling is not used.
        if (Global.appInstalledOrNot(activity, "com.android.chrome")) {
            customTabsIntent.intent.setPackage("com.android.chrome");
            // and launch the desired Url with CustomTabsIntent
            customTabsIntent.intent.setData(uri);
            ContextCompat.startActivity(activity, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
        } else {
            AppOpenManager.isFromApp = true;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }


    /**
     * from selects the source: 3 launches the camera with request code 1, 2 opens the gallery
     * picker with code 22, and any other value starts no picker and goes through showAd("canvas")
     * instead.
     */
    public void OpenImageChooser(int from) {
        Intent intent;
        int PICK_IMAGE_REQUEST_CODE_1 = 0;
        if (from == 3) {
            AppOpenManager.isFromApp = true;
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            String externalParentPath = String.valueOf(Global.getRootFileForMoveCopy().getPath());
            File mFolder = new File(externalParentPath + File.separator + "TempImg");
            if (!mFolder.exists())
                mFolder.mkdirs();
            // Named IMG_ plus the current millisecond time, so repeated captures do not overwrite
            // each other. It is kept in mFile because the camera writes to the "output" extra and
            // returns no path.
            mFile = new File(mFolder, "IMG_" + System.currentTimeMillis() + ".png");
            intent.putExtra("output", Global.getUri(mFile, this));
            PICK_IMAGE_REQUEST_CODE_1 = 1;
        } else if (from == 2) {
            AppOpenManager.isFromApp = true;
            intent = new Intent(Intent.ACTION_PICK, Global.getContentMediaUri());
            intent.setType("image/*");
            PICK_IMAGE_REQUEST_CODE_1 = 22;
        } else {
            showAd("canvas");
            return;
        }
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE_1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = null;
        // Cancelled results are ignored. Request 1 proceeds only if the capture file exists,
        // meaning the camera wrote it, and passes its absolute path. Request 22 turns the picked
        // content URI into a path through Global.getPath. Request 3 only shows a toast.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (mFile.exists()) {
                Uri mUri = getPickImageResultUri(data);
                intent = new Intent(this, CutProductActivity.class);
                intent.putExtra("PATH", mFile.getAbsolutePath());
                intent.putExtra("TYPE", "Images");
                startActivity(intent);
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 22) {
                String path = Global.getPath(this, data.getData());

                intent = new Intent(this, CutProductActivity.class);
                intent.putExtra("PATH", path);
                intent.putExtra("TYPE", "Images");
                startActivity(intent);
            } else if (requestCode == 3) {
                Toast.makeText(this, "Trim video success", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Both a null intent and one carrying the capture action count as a camera result and return
     * the fixed cache URI. With null data, isCamera stays true, so data.getData() is reached only
     * for a non-null intent.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && (action.equals("android.media.action.IMAGE_CAPTURE"));
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Points at profile.png in the external cache directory, or returns null when
     * getExternalCacheDir gives no directory.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }

    private void showExitAd() {
        // The exit-ad flag is raised before ExitHelper decides. If it takes the direct-exit path,
        // the activity finishes and System.exit(0) ends the process; ad outcomes instead finish
        // through middleAdsListner.
        MiddleFullAdUtils.isExitAd = true;
        ExitHelper.getSharedInstance().checkNShowExitAd(HomeActivity.this, getSupportFragmentManager(), middleAdsListner, new ExitHelper.ExitDlgAdsListner() {
            @Override
            public void onDirectExit() {
                finish();
                System.exit(0);
            }
        });
    }


    private void manageAction(String from) {
        // Any other from value matches no branch and does nothing.
        if (from.equals("exit")) {
            finish();
        } else if (from.equals("purchase"))
            startActivity(new Intent(HomeActivity.this, PurchaseActivity.class));
        else if (from.equals("canvas"))
            startActivity(new Intent(HomeActivity.this, CanvasActivity.class));
    }

    private void showAd(final String from) {
        try {
            // Subscribers go straight to the action. Others go through the interstitial helper,
            // and the same action runs whether the ad is not needed, fails or is closed.
            if (!prefmanager.getSubscribe()) {
                MiddleHelper.getSharedInstance().checkNShowInterstitialAd(this, new MiddleHelper.MyMiddleAdsListner() {
                    @Override
                    public void onNoNeedToShow() {
                        manageAction(from);
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        manageAction(from);
                    }

                    @Override
                    public void onAdclosed() {
                        manageAction(from);
                    }
                });
            } else
                manageAction(from);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back on any tab other than the first returns to tab 0 instead of leaving; only from tab
        // 0 does the exit-ad flow start.
        if (mTabLayout.getSelectedTabPosition() != 0) {
            mTabLayout.getTabAt(0).select();
        } else
            showExitAd();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the capture file path is saved, so if the system recreates the activity while the
        // camera is open, onRestoreInstanceState rebuilds mFile and the request-1 result can still
        // find the image.
        if (mFile != null)
            outState.putString("mFile", mFile.getAbsolutePath());
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("mFile");
        if (path != null)
            mFile = new File(path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the infinitely repeating icon animator and dismisses the shared progress dialog
        // and tooltip, so none of them outlive the activity.
        if (mAppsAnimator != null)
            mAppsAnimator.cancel();
        Global.dismissProgress();
        TooltipClass.dismiss();
    }
}
