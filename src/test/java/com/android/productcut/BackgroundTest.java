/*
 * Each test opens a new Post editor, reaches the background sheet through openSheet, picks from
 * one pane, and reads the background layer's picture through background. That picture is compared
 * with the expected colour within assertNear's per-channel tolerance. setUp starts the server
 * before loadConfig, and the editor is built last.
 */
package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.android.AppTestSupport;
import com.android.fragment.BGColorBottomDlgFrag;
import com.android.fragment.BgFragment;
import com.android.utils.Global;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The background button on a new Post (white background) → Replace → the sheet's Image, Colour and Gradients panes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
  private EditorActivity editor;

  @Before
  public void setUp() throws Exception {
    server.ContentServer.ensureStarted();
    AppTestSupport.device();
    // The static collection list is emptied so that the count of three the collection test waits
    // for holds only what this test loads.
    Global.mCollectionModels.clear();
    AppTestSupport.loadConfig();
    editor = AppTestSupport.newPostEditor();
  }

  /** The background button selects the existing background; its first option, Replace, opens the sheet. */
  private BGColorBottomDlgFrag openSheet() {
    editor.findViewById(R.id.mIVBgColor).performClick();
    AppTestSupport.idle(500);
    // The option row's first child is the existing background's option set, and its image button
    // is Replace.
    editor.mLLBgOption.getChildAt(0).findViewById(R.id.mMbtnImage).performClick();
    AppTestSupport.idle(1000);
    return (BGColorBottomDlgFrag) editor.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BGColorBottomDlgFrag).findFirst().get();
  }

  /** The picture the background layer shows, once the screen has drawn it. */
  private Bitmap background() {
    // The drawn frame is discarded, because only the draw matters here: after it the layer's
    // current bitmap is read.
    AppTestSupport.frame(editor);
    return editor.textContain.getBGShape().getCurrBitmap();
  }

  /** Same colour but for the saved JPEG's rounding. */
  private static void assertNear(int expected, int actual) {
    // Each channel must lie within 4 on its own. A colour #FF6F3C read back as FD, 71, 3A passes
    // with differences of 2, 2 and 2.
    assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 4
        && Math.abs(Color.green(expected) - Color.green(actual)) <= 4 && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 4);
  }

  @Test
  public void colourSwatchAndHueWheelBecomeTheBackground() throws Exception {
    BGColorBottomDlgFrag sheet = openSheet();
    sheet.mTabLayout.getTabAt(1).select();
    AppTestSupport.idle(500);
    // The fifth swatch, at index 4, is expected to be #FF6F3C.
    AppTestSupport.tap(sheet.mRvColor.getChildAt(4).findViewById(R.id.color_picker_view));
    assertNear(Color.parseColor("#FF6F3C"), background().getPixel(50, 50));

    // A touch on the wheel's right rim picks a red; the sheet shows its code.
    long now = SystemClock.uptimeMillis();
    sheet.hueView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sheet.hueView.getWidth() - 1, sheet.hueView.getHeight() / 2f, 0));
    AppTestSupport.idle(500);
    // The colour picked on the wheel is read from the hex code the sheet shows, not from the touch
    // position.
    int picked = Color.parseColor(sheet.mTxtColor.getText().toString());
    assertTrue(Color.red(picked) == 255 && Color.green(picked) < 80 && Color.blue(picked) < 80);
    assertNear(picked, background().getPixel(50, 50));

    // The middle of the seek bar halves its brightness.
    sheet.sbV.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sheet.sbV.getWidth() / 2f, sheet.sbV.getHeight() / 2f, 0));
    AppTestSupport.idle(500);
    int darker = Color.parseColor(sheet.mTxtColor.getText().toString());
    // Halving the brightness of the red, whose red channel is 255, must bring that channel below
    // 160.
    assertTrue(Color.red(darker) < 160);
    assertNear(darker, background().getPixel(50, 50));
  }

  @Test
  public void gradientBecomesTheBackground() throws Exception {
    BGColorBottomDlgFrag sheet = openSheet();
    sheet.mTabLayout.getTabAt(2).select();
    AppTestSupport.idle(500);
    sheet.recyclerViewColor.getChildAt(1).findViewById(R.id.iv_sticker).performClick(); // #FFFF5722 #FFFFC107
    AppTestSupport.idle(500);
    Bitmap bg = background();
    // The top row must hold the first colour and the bottom row the second, so the gradient runs
    // top to bottom.
    assertNear(Color.parseColor("#FF5722"), bg.getPixel(50, 0));
    assertNear(Color.parseColor("#FFC107"), bg.getPixel(50, bg.getHeight() - 1));
  }

  @Test
  public void unsplashCollectionPhotoBecomesTheBackground() throws Exception {
    // The sheet is opened only after three collections have loaded, so its collection list can
    // show all three.
    AppTestSupport.until(() -> Global.mCollectionModels.size() == 3, 5000);
    BgFragment images = openSheet().bgFragment;
    AppTestSupport.until(() -> images.mRvCollection.getChildCount() == 3, 2000);
    images.mRvCollection.getChildAt(0).performClick();
    AppTestSupport.until(() -> images.mRvSearchImg.getChildCount() > 0, 5000);
    images.mRvSearchImg.getChildAt(0).performClick();
    // The URL is that of the first photo in the tapped collection, the one just clicked.
    String url = images.mCollecCatImagesData.get(0).getUrls().getRegular();
    AppTestSupport.until(() -> editor.textContain.getBGShape().getStickerInfo().isBgImage(), 5000);

    // The /files/ prefix is dropped from the URL path to find the same file in the server's data
    // folder. A path of /files/a.png reads stubs/server/data/files/a.png.
    Bitmap served = BitmapFactory.decodeFile("stubs/server/data/files/" + Uri.parse(url).getPath().substring("/files/".length()));
    Bitmap bg = background();
    // A matching width means the background keeps the served picture's size. A pixel one third in
    // from the corner is compared so that it falls inside the picture.
    assertEquals(served.getWidth(), bg.getWidth());
    assertNear(served.getPixel(served.getWidth() / 3, served.getHeight() / 3), bg.getPixel(bg.getWidth() / 3, bg.getHeight() / 3));
  }
}
