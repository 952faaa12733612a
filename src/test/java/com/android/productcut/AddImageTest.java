/*
 * Drives the editor's image button through each source the select-images screen offers (a gallery
 * folder, stock photos, saved cutouts) and through the sticker catalogue, checking that each ends
 * as a new layer whose centre colour matches the source picture. Every test starts from a fresh
 * 1:1 Post editor, which setUp builds only after the server, the device state, the remote settings
 * and an in-memory MediaStore provider are ready. openSelectImages and fragment reach the pane
 * under test. The private tap waits until a row is bound before clicking it. assertNewLayer reads
 * the editor's current shape and compares its saved image's centre pixel within a small tolerance.
 */
package com.android.productcut;

import static com.android.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.android.AppTestSupport;
import com.android.dialogs.SubsciptionDialog;
import com.android.fragment.GridOptionFragment;
import com.android.fragment.ImagesFragment;
import com.android.fragment.MyCutoutFragment;
import com.android.fragment.StickerFragment;
import com.android.fragment.UnsplashFragment;
import com.android.stickerLib.ShapeComponent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Bitmap compress, decode and getPixel work on real pixels, which every
 * colour assertion here relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddImageTest {
  /** Robolectric has no media provider: this one keeps the image rows inserted into MediaStore, as a device's does. */
  public static class MediaRows extends ContentProvider {
    /**
     * Rows are kept in insertion order, and they last only as long as this provider instance,
     * which setUp registers anew for each test.
     */
    final List<ContentValues> rows = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    @Override public Uri insert(Uri uri, ContentValues values) {
      rows.add(values);
      // The id handed back is the row's 1-based position, so the first insert returns the content
      // URI with /1 appended.
      return ContentUris.withAppendedId(uri, rows.size());
    }

    /**
     * Selection, arguments and order are ignored, so every query returns all rows. Each requested
     * column is filled from the row's value under the same key, or null where the row has none.
     * After the folder test's single insert, a query for DATA and BUCKET_DISPLAY_NAME yields one
     * row holding the photo's path and "Shop".
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(projection);
      for (ContentValues row : rows) {
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
        cursor.addRow(values);
      }
      return cursor;
    }

    /**
     * Deleting and updating change nothing and report zero rows, and every URI is typed as
     * image/png.
     */
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    @Override public String getType(Uri uri) { return "image/png"; }
  }

  /**
   * The editor each test starts from, built anew by setUp.
   */
  EditorActivity editor;

  @Before
  public void setUp() throws Exception {
    // The server starts first, because loadConfig waits for its settings and every later screen
    // fetches from it.
    server.ContentServer.ensureStarted();
    AppTestSupport.device();
    // The screens keep their progress dialogs in statics, which Robolectric carries from test to test.
    ImagesFragment.alertDialog = null;
    UnsplashFragment.alertDialog = null;
    StickerFragment.alertDialog = null;
    // Settings load before Home is built, as the splash does before starting Home.
    AppTestSupport.loadConfig();
    // The provider is registered under the MediaStore authority before any screen queries
    // MediaStore.
    Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    editor = AppTestSupport.newPostEditor();
  }

  @Test
  public void imageFromFolderGoesThroughCutoutScreenToLayer() throws Exception {
    // The photo sits in Pictures/Shop under external storage, and its row's bucket name "Shop" is
    // what the images pane shows as a folder tab.
    File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Shop");
    File photo = png(new File(folder, "bag.png"), Color.rgb(46, 125, 50));
    ContentValues row = new ContentValues();
    row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
    row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Shop");
    editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

    SelectImagesActivity select = openSelectImages();
    ImagesFragment images = fragment(select, ImagesFragment.class);
    // The wait ends once a second tab exists, and that tab at index 1 is expected to be the Shop
    // folder.
    until(() -> images.mTabLayout.getTabCount() == 2, 3000);
    assertEquals("Shop", ((TextView) images.mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.mTxt)).getText());
    images.mTabLayout.getTabAt(1).view.performClick();
    // The pane can hold several grid pages, so the one whose folder path equals the photo's folder
    // is picked.
    GridOptionFragment grid = (GridOptionFragment) images.getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof GridOptionFragment && folder.getPath().equals(((GridOptionFragment) f).mFolderPath)).findFirst().get();
    // Tapping a folder photo must start the cutout screen, which next then builds.
    tap(grid.mRecyclerView, 0);
    Activity cut = AppTestSupport.next(select, 3000);
    assertTrue(cut instanceof CutProductActivity);
    cut.findViewById(R.id.mMbtnGoNextAct).performClick();
    AppTestSupport.idle(500);
    // The layer must keep the photo's green, must not be a sticker, and the select screen must be
    // finishing.
    assertNewLayer(Color.rgb(46, 125, 50), false);
    assertTrue(select.isFinishing());
  }

  @Test
  public void stockPagesOnScrollAndSearchResultIsDownloadedIntoLayer() throws Exception {
    SelectImagesActivity select = openSelectImages();
    select.findViewById(R.id.mChipStockImg).performClick();
    UnsplashFragment stock = fragment(select, UnsplashFragment.class);
    until(() -> stock.unsplashImageAdapter != null && stock.unsplashImageAdapter.getItemCount() > 0, 5000);
    // The first page brings 30 photos. Scrolling to the last one, position 29, must fetch a second
    // page, which raises the count to 40.
    assertEquals(30, stock.unsplashImageAdapter.getItemCount());
    stock.mRvUnsplash.scrollToPosition(29);
    until(() -> stock.unsplashImageAdapter.getItemCount() > 30, 3000);
    assertEquals(40, stock.unsplashImageAdapter.getItemCount());

    search(stock, "coffee");
    until(() -> stock.unsplashImageAdapter.getItemCount() == 5, 3000);
    // "coffee" must narrow the list to five results, with ph03 first. Tapping it downloads the
    // photo into the cutout screen, so the layer's expected colour is the centre of that served
    // file.
    assertEquals("ph03", stock.unsplashImageAdapter.getmFilteredList().get(0).getId());
    tap(stock.mRvUnsplash, 0);
    Activity cut = AppTestSupport.next(select, 5000);
    assertTrue(cut instanceof CutProductActivity);
    cut.findViewById(R.id.mMbtnGoNextAct).performClick();
    AppTestSupport.idle(500);
    assertNewLayer(centre("unsplash/ph03_coffee.png"), false);
  }

  @Test
  public void stockSearchWithNoMatchShowsEmptyList() throws Exception {
    SelectImagesActivity select = openSelectImages();
    select.findViewById(R.id.mChipStockImg).performClick();
    UnsplashFragment stock = fragment(select, UnsplashFragment.class);
    until(() -> stock.mRvUnsplash.getChildCount() > 0, 5000);
    search(stock, "zebra");
    // A cleared progress dialog means the search answer has arrived. Only then can the empty
    // adapter and the empty list be checked.
    until(() -> UnsplashFragment.alertDialog == null, 3000);
    assertEquals(0, stock.unsplashImageAdapter.getItemCount());
    assertEquals(0, stock.mRvUnsplash.getChildCount());
  }

  @Test
  public void myCutoutIsAddedStraightToEditor() throws Exception {
    // A PNG saved in the app's cutout folder is what the My Cutout pane lists. No next call
    // follows the tap, because this source skips the cutout screen.
    png(new File(editor.getFilesDir(), editor.getString(R.string.folder_name) + "/Sticker_1.png"), Color.rgb(200, 40, 40));
    SelectImagesActivity select = openSelectImages();
    select.findViewById(R.id.mChipCutout).performClick();
    tap(fragment(select, MyCutoutFragment.class).mRvMyCutout, 0);
    AppTestSupport.idle(500);
    assertNewLayer(Color.rgb(200, 40, 40), false);
    assertTrue(select.isFinishing());
  }

  @Test
  public void stickerFromCatalogueBecomesStickerLayerAndPremiumOneAsksForSubscription() throws Exception {
    editor.findViewById(R.id.mIVSticker).performClick();
    StickerActivity stickers = (StickerActivity) AppTestSupport.next(editor, 3000);
    until(() -> stickers.mTabLayout.getTabCount() > 0, 3000);
    // The catalogue must show two category tabs, and the layer count taken here proves that the
    // premium tap below adds nothing.
    assertEquals(2, stickers.mTabLayout.getTabCount());
    int layers = editor.textContain.getChildCount();

    stickers.mTabLayout.getTabAt(1).view.performClick();
    AppTestSupport.idle(500);
    tap(stickerPage(stickers, 1).mRecyclerView, 0);
    AppTestSupport.idle(500);
    // The first sticker in category 1 must open the subscription dialog instead of adding a layer.
    assertTrue(stickers.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SubsciptionDialog));
    assertEquals(layers, editor.textContain.getChildCount());

    // The dialogs are dismissed before switching to category 0, whose first sticker must finish
    // the sticker screen and add a sticker layer.
    stickers.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SubsciptionDialog)
        .forEach(f -> ((DialogFragment) f).dismiss());
    stickers.mTabLayout.getTabAt(0).view.performClick();
    AppTestSupport.idle(500);
    tap(stickerPage(stickers, 0).mRecyclerView, 0);
    until(stickers::isFinishing, 5000);
    assertNewLayer(centre("stickers/circle_2101.png"), true);
  }

  private static StickerFragment stickerPage(StickerActivity stickers, int position) {
    // Pages of several categories can be attached at once, so a page is picked by its category
    // position rather than by its type.
    return (StickerFragment) stickers.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof StickerFragment && ((StickerFragment) f).mCatPos == position).findFirst().get();
  }

  /** Types the query into the search box and presses the keyboard's search key. */
  private static void search(UnsplashFragment stock, String query) {
    // The query box is taken as the search view's first child, and onEditorAction with
    // IME_ACTION_SEARCH acts as the keyboard's search key.
    EditText box = (EditText) stock.mSearchView.getChildAt(0);
    box.setText(query);
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  /** The centre colour of a file the server serves. */
  private static int centre(String served) {
    // The path is relative to the test's working directory, so the check compares against the very
    // file the server sends.
    Bitmap image = BitmapFactory.decodeFile("stubs/server/data/files/" + served);
    return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
  }

  private SelectImagesActivity openSelectImages() throws Exception {
    // The editor's image button starts SelectImagesActivity, and next builds it within three
    // seconds.
    editor.findViewById(R.id.mMbtnImage).performClick();
    return (SelectImagesActivity) AppTestSupport.next(editor, 3000);
  }

  private void assertNewLayer(int colour, boolean sticker) {
    // The current shape is the layer the editor selected last. It must not be the background, and
    // its sticker flag must match.
    ShapeComponent layer = editor.textContain.getCurrentShape();
    assertFalse("1".equals(layer.getStickerInfo().getIsBg()));
    assertEquals(sticker, layer.getStickerInfo().isIsticker());
    Bitmap image = BitmapFactory.decodeFile(layer.getStickerInfo().getStImage());
    int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    // The sum of the channel differences must stay under 12. A pixel off by 3 in each channel sums
    // to 9 and passes, while one off by 4 in each sums to 12 and fails. The hex of the pixel read
    // is the failure message.
    assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour))
        + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 12);
  }

  private static File png(File file, int colour) throws Exception {
    // Missing parent folders, such as Pictures/Shop or the cutout folder, are created first.
    file.getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(colour);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Every pixel of the 200 by 100 image has the one colour and PNG is lossless, so the centre
      // at (100, 50) reads back exactly.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  private static <T extends Fragment> T fragment(SelectImagesActivity select, Class<T> type) {
    // get() throws when no attached fragment has the type, which fails the test at once.
    return type.cast(select.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
  }

  /** Taps a row once the list shows it. */
  private static void tap(RecyclerView list, int position) throws Exception {
    until(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
    // If the row still isn't bound after three seconds, this lookup returns null and the test
    // fails here.
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
  }
}
