/*
 * Covers the cutout screen reached from Home's Photo option in three cases: a cut with credit, an
 * attempt with no credit left, and a picked file that is no image. Credits are written through
 * DAOCutout under the device id and read back by storedCredit with a single-value listener.
 * pickPhoto writes the picked file, walks Home to the gallery request and answers that request
 * itself. tearDown turns off the real animations and draws that the first test enables, so later
 * tests run without them.
 */
package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.android.AppTestSupport;
import com.android.database.DAOCutout;
import com.android.dialogs.SubsciptionDialog;
import com.android.fragment.CreateBottomDlgFrag;
import com.android.models.CutoutInfo;
import com.android.permissionhelper.Prefmanager;
import com.android.utils.Global;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutProductTest {
  @Before
  public void setUp() throws Exception {
    AppTestSupport.device();
    // What the splash sets for this device; the test starts from Home.
    Global.mDeviceId = "test-device";
    // Each test starts unsubscribed, so the stored credit alone decides whether a cut runs.
    new Prefmanager(RuntimeEnvironment.getApplication()).setSubscribe(false);
  }

  @After
  public void tearDown() {
    ShadowView.setUseRealViewAnimations(false);
    ShadowView.setUseRealDrawTraversals(false);
  }

  private static void credit(String n) {
    // The credit is stored as a string under the device id, so it must be set before the cutout
    // screen reads it.
    new DAOCutout().add(new CutoutInfo(Global.mDeviceId, n));
  }

  private static String storedCredit() {
    String[] stored = new String[1];
    // A one-element array carries the value out of the anonymous listener.
    new DAOCutout().databaseReference.child(Global.mDeviceId).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        stored[0] = snapshot.getValue(CutoutInfo.class).getmCutout();
      }

      @Override
      public void onCancelled(DatabaseError error) {}
    });
    // The idle gives the answer time to arrive. If it hasn't arrived yet, the method returns null.
    AppTestSupport.idle(100);
    return stored[0];
  }

  /** Home's FAB → Create → Photo, answered by the gallery with a white PNG holding a red square (or a file that is no image). */
  private static CutProductActivity pickPhoto(boolean image) throws Exception {
    File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
    Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    bmp.eraseColor(Color.WHITE);
    // The red square spans 30 to 69 on both axes, a 40 by 40 block in the middle. Its centre (50,
    // 50) is red, while (5, 5) lies outside it on the white.
    for (int x = 30; x < 70; x++) for (int y = 30; y < 70; y++) bmp.setPixel(x, y, Color.RED);
    try (FileOutputStream out = new FileOutputStream(photo)) {
      // Passing false writes text under a .png name, so decoding fails in the cutout screen.
      if (image) bmp.compress(Bitmap.CompressFormat.PNG, 100, out); else out.write("not an image".getBytes());
    }
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.findViewById(R.id.mFab).performClick();
    AppTestSupport.idle(500);
    androidx.fragment.app.Fragment sheet = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof CreateBottomDlgFrag).findFirst().get();
    sheet.getView().findViewById(R.id.mTxtPhoto).performClick();
    // Photo must start a pick request for a result. The test answers it with RESULT_OK and the
    // file's Uri, and next builds the cutout screen within one second.
    ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    CutProductActivity cut = (CutProductActivity) AppTestSupport.next(home, 1000);
    AppTestSupport.idle(100);
    return cut;
  }

  @Test
  public void cutPhotoTakesOneCreditAndOpensEditorWithCutoutLayer() throws Exception {
    credit("5");
    // The result shows after the scanner animation repeats, which only real draws drive.
    ShadowView.setUseRealViewAnimations(true);
    ShadowView.setUseRealDrawTraversals(true);
    CutProductActivity cut = pickPhoto(true);
    TextView creditText = cut.findViewById(R.id.mTxtCredit);
    assertEquals("5 Free cutout left", creditText.getText().toString());
    cut.mSVCutPro.performClick();
    // The loop runs at most 100 rounds of 20 ms sleep and 100 ms of looper time, and ends as soon
    // as the next button shows.
    for (int t = 0; t < 100 && cut.mIVNext.getVisibility() != View.VISIBLE; t++) {
      Thread.sleep(20);
      AppTestSupport.idle(100);
    }
    ShadowView.setUseRealViewAnimations(false);
    ShadowView.setUseRealDrawTraversals(false);
    // The white around the square must turn transparent while the red stays.
    assertEquals(0, Color.alpha(cut.mFinalCBtm.getPixel(5, 5)));
    assertEquals(Color.RED, cut.mFinalCBtm.getPixel(50, 50));
    // The cut must use exactly one credit, both in the text shown and in the stored value.
    assertEquals("4 Free cutout left", creditText.getText().toString());
    assertEquals("4", storedCredit());

    cut.findViewById(R.id.mIVNext).performClick();
    EditorActivity editor = (EditorActivity) AppTestSupport.next(cut, 1000);
    AppTestSupport.idle(2000);
    // Exactly one cutout file must be saved, and its path must be what the editor received with a
    // 1:1 ratio.
    File[] cutouts = new File(Global.getDataDirPath(cut), cut.getString(R.string.folder_name)).listFiles();
    assertEquals(1, cutouts.length);
    assertEquals(cutouts[0].getAbsolutePath(), editor.getIntent().getStringExtra("PATH"));
    assertEquals("1:1", editor.getIntent().getStringExtra("RATIO"));
    assertTrue(editor.mCardView.getWidth() > 0);
    assertEquals(editor.mCardView.getWidth(), editor.mCardView.getHeight());
    // The editor must hold one sticker whose image has red at its centre and transparency at (1,
    // 1).
    assertEquals(1, Global.mStickerData.size());
    Bitmap layer = BitmapFactory.decodeFile(Global.mStickerData.get(0).getStImage());
    assertEquals(Color.RED, layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));
    assertEquals(0, Color.alpha(layer.getPixel(1, 1)));
  }

  @Test
  public void noCreditLeftOpensSubscriptionDialogInsteadOfCutting() throws Exception {
    credit("0");
    CutProductActivity cut = pickPhoto(true);
    cut.mSVCutPro.performClick();
    AppTestSupport.idle(500);
    assertTrue(cut.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SubsciptionDialog));
    // No cut took place: there is no final bitmap, the cut button still shows, and the progress
    // bar stays hidden.
    assertEquals(null, cut.mFinalCBtm);
    assertEquals(View.VISIBLE, cut.mSVCutPro.getVisibility());
    assertEquals(View.GONE, cut.mProgressBar.getVisibility());
  }

  @Test
  public void unreadablePhotoSaysSomethingWentWrongAndKeepsTheCredit() throws Exception {
    credit("5");
    CutProductActivity cut = pickPhoto(false);
    cut.mSVCutPro.performClick();
    // The loop runs at most 50 rounds, ending as soon as the cutout screen finishes after the
    // failed decode.
    for (int t = 0; t < 50 && !cut.isFinishing(); t++) {
      Thread.sleep(20);
      AppTestSupport.idle(100);
    }
    assertEquals("Something went wrong..!!", ShadowToast.getTextOfLatestToast());
    assertTrue(cut.isFinishing());
    // The stored credit stays at "5", so a failed cut costs nothing.
    assertEquals("5", storedCredit());
  }
}
