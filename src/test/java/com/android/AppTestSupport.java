package com.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import butterknife.internal.DebouncingOnClickListener;
import com.android.basehelper.RemoteHelper;
import com.android.fragment.CreateBottomDlgFrag;
import com.android.productcut.EditorActivity;
import com.android.productcut.HomeActivity;
import com.android.productcut.R;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** What a device gives the app, and the hops between its screens, for the tests and the start. */
public final class AppTestSupport {
  private AppTestSupport() {}

  /** A device has an ANDROID_ID and the permissions its user granted; Robolectric's has neither. */
  public static Application device() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // A device's Pictures folder lies inside its external storage; Robolectric puts the two apart.
    ShadowEnvironment.setExternalStorageDirectory(
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    // ButterKnife's debouncer keeps a static flag that Robolectric carries from test to test.
    Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
    enabled.setAccessible(true);
    enabled.setBoolean(null, true);
    // So does the app's double-tap guard, which would take a first tap in this test for the second of the last one.
    Field lastClick = com.android.utils.FileThumbUtils.class.getDeclaredField("lastClickTime");
    lastClick.setAccessible(true);
    lastClick.setLong(null, 0);
    // Retrofit answers on the main thread only on Android, which it tells by this name; elsewhere on OkHttp's threads.
    System.setProperty("java.vm.name", "Dalvik");
    // FileProvider keeps the roots it read (the folders of the test that ran first) in a static map.
    Field roots = FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
    return app;
  }

  /** What the splash does before Home: loads the settings that point the app at its servers, and waits for them. */
  public static void loadConfig() throws Exception {
    boolean[] done = {false};
    RemoteHelper.Companion.loadConfig(RuntimeEnvironment.getApplication(), new RemoteHelper.configListner() {
      @Override public void onLoad() { done[0] = true; }
      @Override public void onFail() { done[0] = true; }
    });
    until(() -> done[0], 5000);
  }

  /** Home → FAB → Create sheet → Custom → Canvas "Post" → Create: the editor on a 1:1 canvas. */
  public static EditorActivity newPostEditor() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.findViewById(R.id.mFab).performClick();
    idle(500);
    Fragment sheet = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof CreateBottomDlgFrag).findFirst().get();
    sheet.getView().findViewById(R.id.mTxtCustom).performClick();
    Activity canvas = next(home, 3000);
    canvas.findViewById(R.id.mTxtPost).performClick();
    idle(100);
    canvas.findViewById(R.id.mMbtnCreate).performClick();
    Activity editor = next(canvas, 3000);
    idle(2000);
    return (EditorActivity) editor;
  }

  /** Runs the main looper and gives the server's answers real time, until the condition holds (at most the given time). */
  public static void until(BooleanSupplier condition, long millis) throws Exception {
    for (long t = 0; !condition.getAsBoolean() && t <= millis; t += 100) {
      idle(100);
      Thread.sleep(50);
    }
  }

  public static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** A finger's tap (a down and an up) at the middle of the view, given to its window where the screen shows it. */
  public static void tap(android.view.View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
    long now = android.os.SystemClock.uptimeMillis();
    view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    idle(500);
  }

  /** Draws the activity's window once, as a device's screen does, and gives the picture; Robolectric lays views out but never draws them. */
  public static android.graphics.Bitmap frame(Activity activity) {
    android.view.View root = activity.getWindow().getDecorView();
    android.graphics.Bitmap screen =
        android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(screen));
    return screen;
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
      Thread.sleep(50);
    }
    return null;
  }

  /** The editor's text button → AddTextDailog → Done: a new text layer, which the editor then selects. */
  public static com.android.stickerLib.TextComponent addText(EditorActivity editor, String text) {
    editor.findViewById(R.id.mIVText).performClick();
    idle(500);
    com.android.dialogs.AddTextDailog dialog = (com.android.dialogs.AddTextDailog) editor.getSupportFragmentManager()
        .getFragments().stream().filter(f -> f instanceof com.android.dialogs.AddTextDailog).reduce((a, b) -> b).get();
    dialog.mATVAddText.setText(text);
    dialog.getView().findViewById(R.id.mIVAddText).performClick();
    idle(500);
    return editor.textContain.getCurrentText();
  }

  /** Writes the picture to a file and hands it to the editor as a new image layer, as the cutout screen does. */
  public static com.android.stickerLib.ShapeComponent addImage(EditorActivity editor, android.graphics.Bitmap picture) throws Exception {
    java.io.File file = new java.io.File(editor.getFilesDir(), "picture.png");
    try (java.io.FileOutputStream os = new java.io.FileOutputStream(file)) {
      picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
    }
    editor.mSetImageSticker(file.getAbsolutePath(), false);
    idle(1000);
    return editor.textContain.getCurrentShape();
  }
}
