/*
 * Checks the app's first screens: a launch from the launcher intent, a launch with no network, and
 * the walk to the new-Post editor. setUp gives each test only the device state. Just the launcher
 * test starts the local server. The other two run without it.
 */
package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import com.android.AppTestSupport;
import com.google.android.material.tabs.TabLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
  @Before
  public void setUp() throws Exception {
    AppTestSupport.device();
  }

  @Test
  public void launcherReachesHomeWithItsTabs() throws Exception {
    server.ContentServer.ensureStarted();
    android.app.Application app = RuntimeEnvironment.getApplication();
    Activity splash = Robolectric.buildActivity(SplashActivity.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    Activity home = AppTestSupport.next(splash, 10000);
    assertTrue(home instanceof HomeActivity);
    assertEquals(2, ((TabLayout) home.findViewById(R.id.mTabLayout)).getTabCount());
  }

  @Test
  public void offlineSplashSaysSoAndStillReachesHome() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the device look offline. The splash must then toast that message
    // and still reach Home within six seconds.
    shadowOf(cm).setActiveNetworkInfo(null);
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Activity home = AppTestSupport.next(splash, 6000);
    assertEquals("Connect to internet..!", ShadowToast.getTextOfLatestToast());
    assertTrue(home instanceof HomeActivity);
    assertEquals(2, ((TabLayout) home.findViewById(R.id.mTabLayout)).getTabCount());
  }

  @Test
  public void createCustomPostOpensEditorWithWhiteSquare() throws Exception {
    EditorActivity editor = AppTestSupport.newPostEditor();
    // The Post canvas passes a 1080:1080 ratio. Its background layer must be white at (50, 50),
    // and the card must be laid out square with a nonzero size.
    assertEquals("1080:1080", editor.getIntent().getStringExtra("RATIO"));
    com.android.stickerLib.ShapeComponent bg = editor.textContain.getBGShape();
    android.graphics.Bitmap white = android.graphics.BitmapFactory.decodeFile(bg.getStickerInfo().getStImage());
    assertEquals(android.graphics.Color.WHITE, white.getPixel(50, 50));
    assertTrue(editor.mCardView.getWidth() > 0);
    assertEquals(editor.mCardView.getWidth(), editor.mCardView.getHeight());
  }
}
