/*
 * Checks Home's settings sheet and its Back handling on a Robolectric HomeActivity built anew for
 * each test. The row helper opens the sheet each time, taps one row, checks that the sheet was
 * dismissed and returns the next intent Robolectric recorded as started, so each call takes up one
 * started intent. Back on a later tab first returns to tab 0, and only the next Back finishes
 * Home.
 */
package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import com.android.AppTestSupport;
import com.android.adshelper.AdsHelper;
import com.android.fragment.SettingBottomDlgFrag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's settings sheet and leaving the app with Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
  private HomeActivity home;

  @Before
  public void setUp() throws Exception {
    AppTestSupport.device();
    // Static field reset before Home is built, so a value left by another test does not carry into
    // its setup.
    AdsHelper.ads_status = null;
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    AppTestSupport.idle(500);
  }

  /** Opens the settings sheet, taps one row and returns the intent it started. */
  private Intent row(int id) {
    home.findViewById(R.id.mIVSetting).performClick();
    AppTestSupport.idle(500);
    DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof SettingBottomDlgFrag).findFirst().get();
    sheet.getDialog().findViewById(id).performClick();
    AppTestSupport.idle(500);
    // A tapped row must dismiss the sheet as well as start its screen.
    assertFalse(sheet.isAdded());
    return shadowOf(home).getNextStartedActivity();
  }

  @Test
  public void settingsRowsStartTheirScreens() {
    assertEquals(PurchaseActivity.class.getName(), row(R.id.mTxtPro).getComponent().getClassName());

    Intent share = row(R.id.mTxtShareApp);
    // Share wraps an ACTION_SEND in a chooser; the store link is the text of the inner intent.
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    String store = "https://play.google.com/store/apps/details?id=" + home.getPackageName();
    assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));

    Intent review = row(R.id.mTxtReview);
    assertEquals(Intent.ACTION_VIEW, review.getAction());
    // Review opens the market scheme link for this package.
    assertEquals("market://details?id=" + home.getPackageName(), review.getDataString());

    // More apps points at Global.REDIRECT_APP instead of this package; privacy opens the same web
    // store link that the share text carries.
    assertEquals("market://details?id=" + com.android.utils.Global.REDIRECT_APP, row(R.id.mTxtMoreApp).getDataString());
    assertEquals(store, row(R.id.mTxtPrivacy).getDataString());
  }

  @Test
  public void backGoesToFirstTabThenFinishesHome() {
    home.mTabLayout.getTabAt(1).select();
    AppTestSupport.idle(500);
    // The first Back only switches to tab 0.
    home.onBackPressed();
    AppTestSupport.idle(500);
    assertEquals(0, home.mTabLayout.getSelectedTabPosition());
    assertFalse(home.isFinishing());

    home.onBackPressed();
    AppTestSupport.idle(500);
    assertTrue(home.isFinishing());
  }
}
