package com.android.productcut;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import com.android.AppTestSupport;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app's start here: the local content server, then the launcher activity under MyApp, on to the screen it reaches; saves the splash's picture and that screen's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    server.ContentServer.ensureStarted();
    android.app.Application app = AppTestSupport.device();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    save(activity);
    for (Activity next; (next = AppTestSupport.next(activity, 10000)) != null; ) activity = next;
    AppTestSupport.idle(3000);
    save(activity);
  }

  /** Draws the screen as a device shows it and saves the picture under target/screenshots. */
  private static void save(Activity activity) throws Exception {
    Bitmap bitmap = AppTestSupport.frame(activity);
    File out = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
    out.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("Reached " + activity.getClass().getSimpleName() + "; picture: " + out);
    assertTrue(out.length() > 0);
  }
}
