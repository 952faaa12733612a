package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.android.AppTestSupport;
import com.android.database.DatabaseHelper;
import com.android.dialogs.AddTextDailog;
import com.android.models.subcat.StickerInfo;
import com.android.models.subcat.SubCatData;
import com.android.permissionhelper.Prefmanager;
import com.android.stickerLib.ShapeComponent;
import com.android.utils.Global;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveDesignTest {
  private Prefmanager prefs;
  private EditorActivity editor;
  private ActivityController<SavedActivity> savedScreen;

  @Before
  public void setUp() throws Exception {
    prefs = new Prefmanager(AppTestSupport.device());
    // The save, the saved list and the reopen each run an AsyncTask; run their work in order, not on a racing thread.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    prefs.setSubscribe(false);
    Global.mSaveData = null;
    Global.mFinalBtm = null;
  }

  /** Custom post canvas with a text typed in the text dialog and a red image added as the cutout screen adds it. */
  private void design(boolean keepBackground) throws Exception {
    editor = AppTestSupport.newPostEditor();
    if (!keepBackground) {
      editor.findViewById(R.id.mIVBgColor).performClick();
      AppTestSupport.idle(100);
      editor.findViewById(R.id.mIVLayerDel).performClick();
      AppTestSupport.idle(100);
      editor.findViewById(R.id.mIVSave).performClick();
      AppTestSupport.idle(100);
      assertEquals("Add Layers Firstly..!", ShadowToast.getTextOfLatestToast());
    }
    editor.findViewById(R.id.mIVText).performClick();
    AppTestSupport.idle(500);
    AddTextDailog dialog = (AddTextDailog) editor.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof AddTextDailog).findFirst().get();
    dialog.mATVAddText.setText("Sale");
    dialog.getView().findViewById(R.id.mIVAddText).performClick();
    AppTestSupport.idle(500);
    Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    red.eraseColor(Color.RED);
    File cut = new File(editor.getCacheDir(), "cut.png");
    try (FileOutputStream out = new FileOutputStream(cut)) {
      red.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    editor.mSetImageSticker(cut.getAbsolutePath(), false);
    AppTestSupport.idle(500);
    AppTestSupport.frame(editor);
  }

  private SavedActivity openSaved() throws Exception {
    editor.findViewById(R.id.mIVSave).performClick();
    AppTestSupport.idle(1500);
    savedScreen = Robolectric.buildActivity(SavedActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
    AppTestSupport.idle(500);
    return savedScreen.get();
  }

  private Bitmap export(SavedActivity saved, int format) {
    saved.findViewById(format).performClick();
    AppTestSupport.idle(100);
    saved.findViewById(R.id.mTxtSave).performClick();
    AppTestSupport.idle(100);
    assertEquals("Saved successfully..!", ShadowToast.getTextOfLatestToast());
    return BitmapFactory.decodeFile(saved.file.getAbsolutePath());
  }

  /** Pixels of the export's bottom-right corner (where the watermark sits) that are not white. */
  private static int marked(Bitmap export) {
    int n = 0;
    for (int x = export.getWidth() * 3 / 4; x < export.getWidth(); x++) {
      for (int y = export.getHeight() * 7 / 8; y < export.getHeight(); y++) {
        if (Color.red(export.getPixel(x, y)) < 200) n++;
      }
    }
    return n;
  }

  @Test
  public void pngKeepsEmptyCornersTransparentJpgPaintsThemWhiteEachGetsItsRowAndShares() throws Exception {
    design(false);
    SavedActivity saved = openSaved();
    assertEquals(2, Global.mSaveData.getStickerInfo().size() + Global.mSaveData.getTextStickInfo().size());

    Bitmap png = export(saved, R.id.mRBPng);
    assertEquals("Pixcut_" + saved.mSaveFile + ".png", saved.file.getName());
    assertEquals(0, Color.alpha(png.getPixel(1, 1)));
    Bitmap jpg = export(saved, R.id.mRBJpg);
    assertEquals("Pixcut_" + saved.mSaveFile + ".jpg", saved.file.getName());
    assertEquals(Color.WHITE, jpg.getPixel(1, 1) | 0x0f0f0f);

    SubCatData row = new DatabaseHelper(saved).getData(saved.mSaveFile).getData();
    assertEquals(1, row.getStickerInfo().size());
    assertEquals("Sale", row.getTextStickInfo().get(0).getText());

    saved.findViewById(R.id.mIVShare).performClick();
    AppTestSupport.idle(100);
    Intent send = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("content://com.android.productcut.provider/external/Pictures/ProductCut/" + saved.file.getName(),
        send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
    whatsapp.packageName = "com.whatsapp";
    shadowOf(saved.getPackageManager()).installPackage(whatsapp);
    saved.findViewById(R.id.mIVWApp).performClick();
    send = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("com.whatsapp", send.getPackage());
  }

  @Test
  public void nonSubscriberExportCarriesWatermarkUntilSubscribed() throws Exception {
    design(true);
    SavedActivity saved = openSaved();
    assertEquals(View.VISIBLE, saved.mLLRemoveWm.getVisibility());
    assertTrue(marked(export(saved, R.id.mRBJpg)) > 0);

    saved.findViewById(R.id.mTxtRemoveWm).performClick();
    assertEquals(PurchaseActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
    savedScreen.pause();
    prefs.setSubscribe(true);
    savedScreen.resume();
    AppTestSupport.idle(100);
    assertEquals(View.GONE, saved.mLLRemoveWm.getVisibility());
    assertEquals(0, marked(export(saved, R.id.mRBJpg)));
  }

  @Test
  public void savedDesignIsListedOnHomeAndReopensWithItsLayers() throws Exception {
    design(true);
    SavedActivity saved = openSaved();
    export(saved, R.id.mRBJpg);
    new File(saved.file.getParentFile(), "Pixcut_norow.jpg").createNewFile();
    saved.findViewById(R.id.mIVHome).performClick();
    assertTrue(editor.isFinishing());

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.mTabLayout.getTabAt(1).select();
    AppTestSupport.idle(1000);
    RecyclerView list = home.findViewById(R.id.mRvMyCutout);
    assertEquals(1, list.getAdapter().getItemCount());
    list.getChildAt(0).performClick();
    EditorActivity reopened = (EditorActivity) AppTestSupport.next(home, 3000);
    AppTestSupport.idle(2000);
    assertEquals(saved.mSaveFile, reopened.getIntent().getStringExtra("POSTERID"));
    assertEquals(3, reopened.textContain.getChildCount());
    assertEquals("Sale", reopened.textContain.texts.values().iterator().next().returnText());
    for (StickerInfo stored : Global.mSaveData.getStickerInfo()) {
      ShapeComponent layer = reopened.textContain.shapes.values().stream()
          .filter(s -> stored.getIsBg().equals(s.getStickerInfo().getIsBg())).findFirst().get();
      assertEquals(Float.parseFloat(stored.getStWidth()), layer.width_f, 1f);
      assertEquals(Float.parseFloat(stored.getStXPos()), layer.mPosX, 1f);
      assertEquals(Float.parseFloat(stored.getStYPos()), layer.mPosY, 1f);
    }
  }
}
