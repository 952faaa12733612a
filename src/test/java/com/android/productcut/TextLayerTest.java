package com.android.productcut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import com.android.AppTestSupport;
import com.android.basehelper.RemoteHelper;
import com.android.dialogs.AddTextDailog;
import com.android.dialogs.SubsciptionDialog;
import com.android.fragment.ColorBottomDlgFrag;
import com.android.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.android.stickerLib.TextComponent;
import com.android.utils.Global;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayerTest {
  private EditorActivity editor;

  @Before
  public void setUp() throws Exception {
    server.ContentServer.ensureStarted();
    android.app.Application app = AppTestSupport.device();
    boolean[] loaded = {false};
    // The launcher's config load, which tells the app the local server's address.
    RemoteHelper.Companion.loadConfig(app, new RemoteHelper.configListner() {
      @Override public void onLoad() { loaded[0] = true; }
      @Override public void onFail() {}
    });
    for (int t = 0; t < 50 && !loaded[0]; t++) {
      AppTestSupport.idle(100);
      Thread.sleep(20);
    }
    assertTrue(loaded[0]);
    Global.mSubFontList.clear();
    Global.mFontList = null;
    editor = AppTestSupport.newPostEditor();
    editor.findViewById(R.id.mIVText).performClick();
    AppTestSupport.idle(500);
  }

  /** Opens the font option and waits until the server's list is shown and every face is downloaded. */
  private RecyclerView fonts() throws Exception {
    textOption(1);
    for (int t = 0; t < 100 && (Global.mSubFontList.isEmpty() || !Global.mSubFontList.stream()
        .allMatch(family -> family.getFontList().stream().allMatch(face -> new File(face.getFonts()).isAbsolute()))); t++) {
      AppTestSupport.idle(100);
      Thread.sleep(50);
    }
    AppTestSupport.idle(500);
    return editor.findViewById(R.id.mRvFont);
  }

  /** Types into the text dialog the editor has open and presses its add button. */
  private AddTextDailog type(String text) {
    AddTextDailog dialog = (AddTextDailog) editor.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof AddTextDailog).reduce((a, b) -> b).get();
    dialog.mATVAddText.setText(text);
    dialog.getView().findViewById(R.id.mIVAddText).performClick();
    AppTestSupport.idle(500);
    return dialog;
  }

  private void textOption(int i) {
    LinearLayout row = editor.findViewById(R.id.mLLTxtOption);
    row.getChildAt(i).findViewById(R.id.mMbtnImage).performClick();
    AppTestSupport.idle(500);
  }

  @Test
  public void addTextRefusesEmptyThenAddsAndEdits() throws Exception {
    AddTextDailog dialog = type("");
    assertEquals("Add Text..!!", ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isAdded());
    assertTrue(editor.textContain.texts.isEmpty());
    type("Hello");
    TextComponent text = editor.textContain.getCurrentText();
    assertEquals("Hello", text.returnText());
    int historyBefore = editor.history.count;
    textOption(0);
    type("World");
    assertEquals(1, editor.textContain.texts.size());
    assertEquals("World", editor.textContain.getCurrentText().returnText());
    assertTrue(editor.history.count > historyBefore);
  }

  @Test
  public void styleAndSizeReachTheText() throws Exception {
    type("Hello");
    TextComponent text = editor.textContain.getCurrentText();
    int historyBefore = editor.history.count;
    textOption(3);
    editor.findViewById(R.id.mMbtnBold).performClick();
    editor.findViewById(R.id.mMbtnUnderline).performClick();
    editor.findViewById(R.id.mIVStyleDone).performClick();
    AppTestSupport.idle(300);
    assertTrue(text.getBold());
    assertTrue(text.getUnderline());
    assertTrue(editor.history.count > historyBefore);
    historyBefore = editor.history.count;
    float size = text.getTextSize();
    textOption(5);
    DiscreteSeekBar slider = editor.findViewById(R.id.mSBSize);
    SeekBar bar = (SeekBar) slider.getChildAt(0);
    for (int k = 0; k < 3; k++) {
      bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }
    assertEquals(slider.getProgress(), text.getTextSize(), 0f);
    assertTrue(text.getTextSize() > size);
    editor.findViewById(R.id.mIVSizeDone).performClick();
    AppTestSupport.idle(300);
    assertTrue(editor.history.count > historyBefore);
    // The row's own Done closes it; each option stays in it once, however often it is closed.
    LinearLayout row = editor.findViewById(R.id.mLLTxtOption);
    int options = row.getChildCount();
    for (int k = 0; k < 2; k++) {
      textOption(5);
      editor.findViewById(R.id.mIVTxtOptDone).performClick();
      AppTestSupport.idle(300);
    }
    assertEquals(options, row.getChildCount());
  }

  @Test
  public void touchedSwatchColoursTheText() throws Exception {
    type("Hello");
    TextComponent text = editor.textContain.getCurrentText();
    textOption(2);
    ColorBottomDlgFrag sheet = (ColorBottomDlgFrag) editor.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof ColorBottomDlgFrag).findFirst().get();
    AppTestSupport.tap(sheet.mRvColor.getChildAt(4).findViewById(R.id.color_picker_view));
    assertEquals(String.valueOf(Color.parseColor("#FF6F3C")), text.getTextStickInfo().getTxtColor());
  }

  @Test
  public void serverFontIsDownloadedAndApplied() throws Exception {
    type("Hello");
    TextComponent text = editor.textContain.getCurrentText();
    int historyBefore = editor.history.count;
    RecyclerView list = fonts();
    assertEquals(2, list.getAdapter().getItemCount());
    list.getChildAt(0).findViewById(R.id.linerlayout).performClick();
    AppTestSupport.idle(300);
    File folder = new File(editor.getFilesDir(), editor.getString(R.string.downloadAPIfont));
    File regular = new File(folder, "DejaVuSerif-Regular.ttf");
    assertEquals(regular.getAbsolutePath(), text.returnTypeface());
    assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/fonts/DejaVuSerif-Regular.ttf").toPath()), Files.readAllBytes(regular.toPath()));
    assertTrue(editor.history.count > historyBefore);
    // A second tap on the chosen family lists its faces; picking one applies it.
    list.getChildAt(0).findViewById(R.id.linerlayout).performClick();
    AppTestSupport.idle(300);
    LinearLayout faces = ShadowDialog.getLatestDialog().findViewById(R.id.mLLSubFont);
    assertEquals(2, faces.getChildCount());
    faces.getChildAt(1).performClick();
    AppTestSupport.idle(300);
    assertEquals(new File(folder, "DejaVuSerif-Bold.ttf").getAbsolutePath(), text.returnTypeface());
  }

  @Test
  public void premiumFontFamilyOpensSubscriptionForNonSubscriber() throws Exception {
    type("Hello");
    TextComponent text = editor.textContain.getCurrentText();
    String face = text.returnTypeface();
    RecyclerView list = fonts();
    list.getChildAt(1).findViewById(R.id.linerlayout).performClick();
    AppTestSupport.idle(300);
    assertTrue(editor.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SubsciptionDialog));
    assertEquals(face, text.returnTypeface());
  }
}
