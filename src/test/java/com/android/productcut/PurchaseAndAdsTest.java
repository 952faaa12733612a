package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import com.android.AppTestSupport;
import com.android.adshelper.AdsHelper;
import com.android.adshelper.AdsIDPrefManager;
import com.android.adshelper.utils.AppOpenManager;
import com.android.adshelper.utils.exit.ExitHelper;
import com.android.adshelper.utils.middle.MiddleHelper;
import com.android.billingclient.api.BillingClient;
import com.android.permissionhelper.Prefmanager;
import com.google.android.gms.ads.AdView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The purchase screen against the billing stand-in and the ads against the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAndAdsTest {
  @Before
  public void setUp() throws Exception {
    AppTestSupport.device();
    BillingClient.setTestPurchase(false);
    AdsHelper.ads_status = null;
    MiddleHelper.mUserClickCounter = 0;
    AppOpenManager.isFromSplashCall = false;
    AppOpenManager.isFromSplashCallTwice = false;
    AppOpenManager.failedWithAdmobID = false;
    AppOpenManager.isFromApp = false;
    AppOpenManager.isAnyOtherFullAdShowing = false;
  }

  @After
  public void tearDown() {
    BillingClient.setTestPurchase(false);
    AdsHelper.ads_status = null;
  }

  private static boolean subscribed() {
    return new Prefmanager(RuntimeEnvironment.getApplication()).getSubscribe();
  }

  private static PurchaseActivity openPurchase(HomeActivity home) throws Exception {
    home.findViewById(R.id.mIVPro).performClick();
    return (PurchaseActivity) AppTestSupport.next(home, 3000);
  }

  private static void buy(PurchaseActivity purchase, int planCard) {
    purchase.findViewById(planCard).performClick();
    AppTestSupport.idle(500);
    purchase.findViewById(R.id.mMbtnPurchase).performClick();
    AppTestSupport.idle(500);
  }

  @Test
  public void onlineStartLoadsNoAdAndGoesOnThroughEveryFailedAd() throws Exception {
    server.ContentServer.ensureStarted();
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    HomeActivity home = (HomeActivity) AppTestSupport.next(splash, 10000);
    AppTestSupport.idle(1000);
    // The server's config switched ads on; the splash's app-open ad was asked for, failed, and Home followed.
    assertTrue(AdsHelper.isShowAds());
    assertTrue(AppOpenManager.failedWithAdmobID);
    // The banner frame holds one ad view, and no ad ever came into it.
    assertEquals(1, home.mFlBanner.getChildCount());
    assertEquals(0, ((AdView) home.mFlBanner.getChildAt(0)).getChildCount());

    // ads_counter 3: this tap is the third, so the interstitial is tried; it fails and Pro goes on.
    assertTrue(openPurchase(home) instanceof PurchaseActivity);
    assertEquals(0, MiddleHelper.mUserClickCounter);
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading instanceof ProgressDialog);
    assertFalse(loading.isShowing());

    // Back on the first tab: the config asks for the exit sheet; its native ad frame stays empty.
    home.onBackPressed();
    AppTestSupport.idle(1000);
    ExitHelper.ExitBottomDlgFrag exit = (ExitHelper.ExitBottomDlgFrag) home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof ExitHelper.ExitBottomDlgFrag).findFirst().get();
    assertTrue(exit.getDialog().isShowing());
    assertEquals(0, exit.mFlBgNative.getChildCount());
    // "Exit" ends the process (System.exit), so only "Cancel" is tapped here: Home stays.
    exit.tv_cancel.performClick();
    AppTestSupport.idle(500);
    assertFalse(exit.isAdded());
    assertFalse(home.isFinishing());
  }

  @Test
  public void planPricesComeFromBillingAndPurchaseLeavesANonSubscriberUnpaid() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    PurchaseActivity purchase = openPurchase(home);
    AppTestSupport.idle(500);
    assertEquals("$2", purchase.mTxt1Plan.getText().toString());
    assertEquals("$9", purchase.mTxt2Plan.getText().toString());
    assertEquals("$14", purchase.mTxt3Plan.getText().toString());
    assertEquals(View.GONE, purchase.mMbtnPurchase.getVisibility());

    buy(purchase, R.id.mMcv2Plan);
    assertFalse(subscribed());
    assertFalse(ShadowToast.showedToast("Subscribed successfully"));

    ConnectivityManager cm = (ConnectivityManager) purchase.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(null);
    purchase.findViewById(R.id.mMbtnPurchase).performClick();
    assertEquals("No Internet..!!", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aPurchaseMakesTheAppASubscriberWithoutAdsOrWatermark() throws Exception {
    BillingClient.setTestPurchase(true);
    AdsHelper.ads_status = "1";
    new AdsIDPrefManager(RuntimeEnvironment.getApplication()).setString(AdsIDPrefManager.ADMOB_BANNER, "placeholder-admob-banner");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.mTabLayout.getTabAt(1).select();
    PurchaseActivity purchase = openPurchase(home);
    AppTestSupport.idle(500);
    buy(purchase, R.id.mMcv3Plan);
    assertTrue(ShadowToast.showedToast("Subscribed successfully"));
    assertTrue(subscribed());
    assertEquals(0, home.mTabLayout.getSelectedTabPosition());

    // No more ad calls: Pro opens the screen straight away, without counting a tap for the interstitial.
    int taps = MiddleHelper.mUserClickCounter;
    buy(openPurchase(home), R.id.mMcv1Plan);
    assertEquals(taps, MiddleHelper.mUserClickCounter);
    assertTrue(ShadowToast.showedToast("Already Subscribed"));
    ViewGroup banner = Robolectric.buildActivity(HomeActivity.class).setup().get().mFlBanner;
    assertEquals(0, banner.getChildCount());

    Intent canvas = new Intent(home, EditorActivity.class).putExtra("RATIO", "1080:1080").putExtra("CANVAS", "canvas");
    EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, canvas).setup().get();
    AppTestSupport.idle(2000);
    assertEquals(View.GONE, editor.mMVWaterM.getVisibility());
    assertEquals(View.GONE, editor.mIVWatermark.getVisibility());
  }
}
