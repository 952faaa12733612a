/*
 * Runs the launch sequence. When the logo slide-in ends, it checks the network. If online, it
 * starts a device record check in Firebase, a subscription query through PurchaseHelper and a
 * remote config load; the config result triggers a fetch of ad data and then the splash
 * interstitial. Offline, the screen shows a toast and moves on after three seconds. Every branch
 * ends in goToNext, which bumps a visit counter and replaces the task with HomeActivity. The
 * purchase callbacks and the ad step run independently, so loadSplashAd reads whatever
 * subscription flag prefmanager holds at that moment.
 */
package com.android.productcut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.MyApp;
import com.android.adshelper.AdApiHelper;
import com.android.adshelper.AdsHelper;
import com.android.adshelper.AdsIDPrefManager;
import com.android.adshelper.utils.AppOpenManager;
import com.android.adshelper.utils.splash.SplashHelper;
import com.android.base.BaseActivity;
import com.android.basehelper.RemoteHelper;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.database.DAOCutout;
import com.android.models.CutoutInfo;
import com.android.purchase.PurchaseHelper;
import com.android.utils.Global;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.theapache64.removebg.RemoveBg;

import java.util.List;

public class SplashActivity extends BaseActivity {

    public Context mContext;
    public static SplashActivity mInstance;
    public FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    public PurchaseHelper purchaseHelper;
    /**
     * Set when the billing service was not yet connected at query time; onServiceConnected then
     * runs the deferred subscription query and clears the flag.
     */
    public boolean isPurchaseQueryPending = false;

    @BindView(R.id.mIvLogo)
    public ImageView mIvLogo;
    @BindView(R.id.mIvTitle)
    public ImageView mIvTitle;

    public static SplashActivity getInstance() {
        if (mInstance == null) {
            mInstance = new SplashActivity();
        }
        return mInstance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        // Initialises the RemoveBg client with the key from Global when the splash screen is
        // built.
        RemoveBg.INSTANCE.init(Global.getRemoveBgKey());
    }

    /**
     * Both outcomes of the ad data fetch continue to loadSplashAd, so a failed fetch still reaches
     * the ad step and then HomeActivity.
     */
    public AdApiHelper.ApiListner apiListner = new AdApiHelper.ApiListner() {
        @Override
        public void onFailure() {
            AdsHelper.printAdsLog("apiListner", "onFailure");
            loadSplashAd();
        }

        @Override
        public void onResponse() {
            AdsHelper.printAdsLog("apiListner", "onResponse");
            loadSplashAd();
        }
    };

    /**
     * Every outcome of the splash interstitial (failed load, closed or not needed) leads to
     * goToNext.
     */
    public SplashHelper.MySplashAdsListner mySplashAdsListner = new SplashHelper.MySplashAdsListner() {
        @Override
        public void onAdFailedToLoad() {
            AdsHelper.printAdsLog("mySplashAdsListner>> ", "onAdFailedToLoad");
            goToNext();
        }

        @Override
        public void onAdclosed() {
            goToNext();
        }

        @Override
        public void onNoNeedToShow() {

            goToNext();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the slide-in, and after it the start-up flow, begins again
        // whenever this screen returns to the foreground.
        startAnimatons();

    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();

    }

    private void mStartAct() {
        // The flag is raised at the start of the flow, and nothing in this class lowers it.
        AppOpenManager.isAnyOtherFullAdShowing = true;
        if (AdsHelper.isNetworkAvailable(mContext)) {
            // These three calls only start asynchronous work; navigation happens later through
            // configListner, apiListner and the splash ad listener.
            mCheckForCutout();
            CheckAdsStatus();
            LoadConfig();
        } else {
            if (MyApp.getInstance() != null) {
                // With no connection, a network receiver is registered on the application instance
                // when one exists, and the user is sent on after a 3000 ms delay.
                MyApp.getInstance().registerNetworkReceiver();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    goToNext();
                }
            }, 3000);
            Toast.makeText(mContext, "Connect to internet..!", Toast.LENGTH_SHORT).show();
        }
    }

    private void goToNext() {

        manageAppVisitCount();
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK makes HomeActivity the only activity in a fresh task, so going
        // back from home does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void manageAppVisitCount() {
        AdsIDPrefManager adsIDPrefManager = new AdsIDPrefManager(SplashActivity.this);
        // The cycle length comes from the stored ad setting "splash_counter" and defaults to 1
        // when that string is empty.
        String str = AdsIDPrefManager.getAdId(SplashActivity.this, "splash_counter");

        int splash_counter = 1;

        if (!AdsHelper.isEmptyStr(str)) {
            // parseInt needs a plain decimal integer string and throws NumberFormatException
            // otherwise.
            splash_counter = Integer.parseInt(str);
        }

        // Keeps appSeenCount cycling from 1 to splash_counter. With splash_counter 3, a stored 2
        // becomes 3; a stored 3 becomes 4, which exceeds 3, so 1 is written instead. With the
        // default of 1, the value written is always 1.
        int count = adsIDPrefManager.getIntOne("appSeenCount");
        count++;
        if (count > splash_counter) {
            adsIDPrefManager.setInt("appSeenCount", 1);
        } else {
            adsIDPrefManager.setInt("appSeenCount", count);
        }

    }

    private void loadSplashAd() {
        // Subscribed users skip the interstitial and go straight on.
        if (!prefmanager.getSubscribe()) {
            SplashHelper.getSharedInstance().checkNShowInterstitialAd(SplashActivity.this, mySplashAdsListner);
        } else {
            goToNext();
        }
    }

    private void getApiUrl(FirebaseRemoteConfig mFirebaseRemoteConfig) {

    }

    private void startAnimatons() {
        {
            // Slides the logo down from 200 pixels above its place over 1700 ms; with fillAfter
            // false, no transformation remains once the animation ends.
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, -200f - 0f, 0f);
            animation.setDuration(1700);
            animation.setFillAfter(false);
            animation.setAnimationListener(new MyAnimationListener());
            mIvLogo.startAnimation(animation);
        }
        {
            // The title rises from 200 pixels below over the same 1700 ms; it has no listener, so
            // only the logo's end starts mStartAct.
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, 200f - 0f, 0f);
            animation.setDuration(1700);
            animation.setFillAfter(false);
            mIvTitle.startAnimation(animation);
        }
    }

    /**
     * Only onAnimationEnd acts, starting mStartAct once the logo has finished sliding in.
     */
    public class MyAnimationListener implements Animation.AnimationListener {

        private MyAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mStartAct();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


    public void LoadConfig() {
        RemoteHelper.Companion.loadConfig(SplashActivity.this, configListner);
    }

    /**
     * Config success and config failure both fetch the latest ad data, so the flow continues
     * either way.
     */
    public RemoteHelper.configListner configListner = new RemoteHelper.configListner() {
        @Override
        public void onLoad() {
            AdsHelper.printAdsLog("configListner", "onLoad");
            AdApiHelper.fetchLatestData(SplashActivity.this, apiListner);
        }

        @Override
        public void onFail() {
            AdsHelper.printAdsLog("configListner", "onFail");
            AdApiHelper.fetchLatestData(SplashActivity.this, apiListner);
        }
    };

    private void CheckAdsStatus() {
        Global.isNetworkAvailable(mContext);


        // The three listeners are handed to PurchaseHelper. If its service is already connected,
        // the subscription query runs now; otherwise isPurchaseQueryPending defers the query to
        // onServiceConnected.
        purchaseHelper = new PurchaseHelper(this, getPurchaseHelperListener(), getConsumeResponseListener(), getAcknowledgePurchaseResponseListener());
        if (purchaseHelper != null && purchaseHelper.isServiceConnected()) {
            purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);
        } else {
            isPurchaseQueryPending = true;
        }

    }

    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {
        PurchaseHelper.PurchaseHelperListener purchaseHelperListener = new PurchaseHelper.PurchaseHelperListener() {


            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
            }

            @Override
            public void onServiceConnected(int value) {
                Log.e("tag:onServiceConnected:", String.valueOf(value));
                try {
                    // Runs the deferred query once for a pending flag, clearing the flag after the
                    // call is made.
                    if (isPurchaseQueryPending) {
                        purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);
                        isPurchaseQueryPending = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSkuQueryResponse(List<ProductDetails> list) {
                try {
                    Log.e("zzzonSkuQueryResponse: ", list.size() + "=");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPurchasehistoryResponse(List purchaseHistoryRecords) {//user purchase history
                try {
                    // A null or empty list sets the subscription flag to false. A non-empty list
                    // sets it to true only when a purchase in PURCHASED state lists the product
                    // "sub_one"; otherwise the stored flag is left unchanged.
                    if (purchaseHistoryRecords == null || purchaseHistoryRecords.size() <= 0) {
                        prefmanager.setSubscribe(false);
                    } else {
                        for (int i = 0; i < purchaseHistoryRecords.size(); i++) {
                            // Each entry is read as a Purchase; any exception inside the loop is
                            // caught and printed.
                            Purchase purchase = (Purchase) purchaseHistoryRecords.get(i);
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                continue;
                            }
                            List<String> products = purchase.getProducts();

                            for (int i2 = 0; i2 < products.size(); i2++) {
                                if (products.get(i2).equals("sub_one")) {
                                    prefmanager.setSubscribe(true);

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        return purchaseHelperListener;
    }

    private AcknowledgePurchaseResponseListener getAcknowledgePurchaseResponseListener() {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            }
        };
        return acknowledgePurchaseResponseListener;
    }

    private ConsumeResponseListener getConsumeResponseListener() {
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

            }
        };
        return consumeResponseListener;
    }

    private void mCheckForCutout() {
        // The device's ANDROID_ID is stored in Global.mDeviceId and becomes the key of this
        // device's node under the DAOCutout reference.
        Global.mDeviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        DAOCutout daoCutout = new DAOCutout();
        // addValueEventListener stays registered, so onDataChange fires with the current value and
        // again on each later change to the node.
        daoCutout.databaseReference.child(Global.mDeviceId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                CutoutInfo post = dataSnapshot.getValue(CutoutInfo.class);

                // A null value means this device has no record yet, so one is created from the
                // device id and Global.mMyCutout; an existing record is left as it is.
                if (post == null) {
                    CutoutInfo cutoutInfo = new CutoutInfo(Global.mDeviceId, Global.mMyCutout);
                    Task<Void> task = daoCutout.add(cutoutInfo);
                    OnSuccessListener<Void> success = new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void o) {

                        }
                    };
                    // Both result listeners run on the main thread and take no action.
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, success);

                    OnFailureListener addOnFailureListener = new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                        }
                    };
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, addOnFailureListener);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
}
