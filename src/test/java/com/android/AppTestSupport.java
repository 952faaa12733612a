package com.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import butterknife.internal.DebouncingOnClickListener;
import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a device gives the app, and the hops between its screens, for the tests and the start. */
public final class AppTestSupport {
  private AppTestSupport() {}

  /** A device has an ANDROID_ID and the permissions its user granted; Robolectric's has neither. */
  public static Application device() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // ButterKnife's debouncer keeps a static flag that Robolectric carries from test to test.
    Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
    enabled.setAccessible(true);
    enabled.setBoolean(null, true);
    return app;
  }

  public static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Runs the main looper until the activity starts another screen (at most the given time), then starts that one.
   * Each step also gives real time to answers coming back from the local server on other threads.
   */
  public static Activity next(Activity from, long millis) throws Exception {
    for (long t = 0; t <= millis; t += 100) {
      Intent intent = shadowOf(from).getNextStartedActivity();
      if (intent != null) {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
      }
      idle(100);
      Thread.sleep(20);
    }
    return null;
  }

  /** Home → FAB → Create → Custom → Canvas → Post → Create: the editor on a blank 1:1 canvas, laid out. */
  public static com.android.productcut.EditorActivity openEditor() throws Exception {
    com.android.productcut.HomeActivity home = Robolectric.buildActivity(com.android.productcut.HomeActivity.class).setup().get();
    home.findViewById(com.android.productcut.R.id.mFab).performClick();
    idle(500);
    androidx.fragment.app.Fragment sheet = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof com.android.fragment.CreateBottomDlgFrag).findFirst().get();
    sheet.getView().findViewById(com.android.productcut.R.id.mTxtCustom).performClick();
    Activity canvas = next(home, 3000);
    canvas.findViewById(com.android.productcut.R.id.mTxtPost).performClick();
    idle(100);
    canvas.findViewById(com.android.productcut.R.id.mMbtnCreate).performClick();
    Activity editor = next(canvas, 3000);
    idle(2000);
    return (com.android.productcut.EditorActivity) editor;
  }
}
