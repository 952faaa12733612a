/*
 * Runs Home against a local content server and checks the categories it lists and what a tap on a
 * poster opens: the editor with the template's layers, the custom size dialog, the subscription
 * offer or the network sheet. setUp starts the server, clears the global lists that Home fills,
 * and runs the config load that points the app at the server, waiting until it succeeds. home()
 * then builds Home and waits for three category rows. Every wait polls for up to 15 s and fails
 * the test on timeout. The tall screen qualifier lets the RecyclerView lay out all rows as
 * children, which rows() relies on.
 */
package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.android.AppTestSupport;
import com.android.adapter.CategoryAdapter;
import com.android.basehelper.RemoteHelper;
import com.android.dialogs.SubsciptionDialog;
import com.android.fragment.PosterFragment;
import com.android.fragment.ShowNetworkBottomDlgFrag;
import com.android.permissionhelper.Prefmanager;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.utils.Global;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's poster templates from the local server, and what a tap on one opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class PosterTemplateTest {
  /**
   * Kept so the offline test can switch the active network off and back on.
   */
  private ConnectivityManager cm;

  @Before
  public void setUp() throws Exception {
    server.ContentServer.ensureStarted();
    Context app = AppTestSupport.device();
    // Static lists; clearing them keeps categories from an earlier test out of this one.
    Global.CategoryList.clear();
    Global.mSubCatList.clear();
    cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The splash's config load, which points the app at the local server.
    boolean[] loaded = {false};
    RemoteHelper.Companion.loadConfig(app, new RemoteHelper.configListner() {
      @Override public void onLoad() { loaded[0] = true; }
      // A failed load leaves the flag false, so waitFor fails setUp when it times out.
      @Override public void onFail() {}
    });
    waitFor(() -> loaded[0]);
  }

  private static void waitFor(BooleanSupplier done) throws Exception {
    // Polls until done or 15 s pass, running idle(100) each round and sleeping 20 ms so background
    // threads can progress.
    for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
      AppTestSupport.idle(100);
      Thread.sleep(20);
    }
    // Checked once more after the loop so a timeout fails with an assertion instead of returning
    // quietly.
    assertTrue(done.getAsBoolean());
  }

  private static HomeActivity home() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Three titled rows; the ad row has no title view and is not counted.
    waitFor(() -> rows().size() == 3);
    return home;
  }

  /** The category rows shown on Home. */
  private static List<View> rows() {
    List<View> rows = new ArrayList<>();
    // PosterFragment is reached through its static instance; before one exists the result is an
    // empty list.
    RecyclerView list = PosterFragment.getInstance() == null ? null : PosterFragment.getInstance().mRvPoster;
    for (int i = 0; list != null && i < list.getChildCount(); i++) {
      // Only children that have a title view count as category rows.
      if (list.getChildAt(i).findViewById(R.id.mTxtFileName) != null) rows.add(list.getChildAt(i));
    }
    return rows;
  }

  private static String title(View row) {
    return ((TextView) row.findViewById(R.id.mTxtFileName)).getText().toString();
  }

  private static RecyclerView posters(String category) {
    // Takes the first row with a matching title and throws if there is none; its inner
    // RecyclerView holds that category's posters.
    return rows().stream().filter(r -> title(r).equals(category)).findFirst().get().findViewById(R.id.mRecyclerView);
  }

  private static <T extends Fragment> T shown(Class<T> type) {
    // Searches PosterFragment's child fragments, where the offer and the network sheet are shown;
    // null if none matches.
    return PosterFragment.getInstance().getChildFragmentManager().getFragments().stream()
        .filter(type::isInstance).map(type::cast).findFirst().orElse(null);
  }

  @Test
  public void homeShowsEveryCategoryAndPosterFromTheServer() throws Exception {
    home();
    List<View> rows = rows();
    // The server's order reversed, the ad row (which never loads) after the second.
    assertEquals("Fashion", title(rows.get(0)));
    assertEquals("Food & Drink", title(rows.get(1)));
    assertEquals("Sale", title(rows.get(2)));
    // Four adapter items: three categories plus the ad row.
    assertEquals(4, PosterFragment.getInstance().categoryAdapter.getItemCount());
    // Children of each category's inner list, as served.
    assertEquals(3, posters("Sale").getChildCount());
    assertEquals(2, posters("Fashion").getChildCount());
  }

  @Test
  public void templateOpensWithItsBackgroundStickersAndTextsInItsRatio() throws Exception {
    HomeActivity home = home();
    posters("Food & Drink").getChildAt(0).performClick();
    // Waits up to 20 s for the editor to start.
    EditorActivity editor = (EditorActivity) AppTestSupport.next(home, 20000);
    // Four layers, used below as the background, the cup and two texts.
    waitFor(() -> editor.textContain != null && editor.textContain.getChildCount() == 4);
    int w = editor.mCardView.getWidth(), h = editor.mCardView.getHeight();
    // A 4:5 card: w × 5 equals h × 4 within 5 px, e.g. 400 × 5 = 500 × 4.
    assertEquals(w * 5, h * 4, 5);
    List<ShapeComponent> shapes = new ArrayList<>();
    List<TextComponent> texts = new ArrayList<>();
    // Splitting by type keeps stacking order, so shapes[0] is the background and shapes[1] is the
    // cup.
    for (int i = 0; i < editor.textContain.getChildCount(); i++) {
      View layer = editor.textContain.getChildAt(i);
      if (layer instanceof ShapeComponent) shapes.add((ShapeComponent) layer);
      if (layer instanceof TextComponent) texts.add((TextComponent) layer);
    }
    // The background layer, downloaded from the server: its colour, over the whole card.
    ShapeComponent bg = shapes.get(0);
    // One pixel of the served file is compared with the file the layer points at, which shows the
    // layer uses the downloaded image.
    int served = BitmapFactory.decodeFile("stubs/server/data/files/posters/bg_701.png").getPixel(5, 5);
    assertEquals(served, BitmapFactory.decodeFile(bg.getStickerInfo().getStImage()).getPixel(5, 5));
    assertEquals(w, bg.getWidth());
    // The cup at 30 % / 20 %, 40 % wide.
    ShapeComponent cup = shapes.get(1);
    // Worked numbers: on a 400 px by 500 px card the cup sits at x 120, y 100 and is 160 px wide.
    assertEquals(0.30f * w, cup.getX(), 1);
    assertEquals(0.20f * h, cup.getY(), 1);
    assertEquals(0.40f * w, cup.getWidth(), 1);
    assertEquals("Fresh Coffee", texts.get(0).getTextStickInfo().getText());
    assertEquals("Every morning", texts.get(1).getTextStickInfo().getText());
    // Size 110 on the 1080-wide poster, in the server's font.
    assertEquals(110f * w / 1080, texts.get(0).getTextSize(), 0.5f);
    assertTrue(texts.get(0).getTextStickInfo().getFontFamily().endsWith("DejaVuSerif-Bold.ttf"));
    // More than 100 000 bytes, so an actual font file was stored at that path.
    assertTrue(new java.io.File(texts.get(0).getTextStickInfo().getFontFamily()).length() > 100000);
  }

  @Test
  public void customSizeRefusesZeroThenOpensTheEditorInTheGivenRatio() throws Exception {
    HomeActivity home = home();
    // Child 2 in Sale opens the custom size dialog rather than a template.
    posters("Sale").getChildAt(2).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mETHeight) != null);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText height = dialog.findViewById(R.id.mETHeight), width = dialog.findViewById(R.id.mETWidth);
    height.setText("0");
    width.setText("600");
    dialog.findViewById(R.id.mMbtnCreate).performClick();
    assertEquals("Height not be 0...!", ShadowToast.getTextOfLatestToast());
    // The refused size starts no activity.
    assertNull(shadowOf(home).getNextStartedActivity());
    height.setText("1200");
    dialog.findViewById(R.id.mMbtnCreate).performClick();
    EditorActivity editor = (EditorActivity) AppTestSupport.next(home, 20000);
    AppTestSupport.idle(1000);
    // Worked numbers: 600 by 1200 gives mRatio "600:1200" and a card twice as tall as it is wide;
    // the new canvas holds only the background.
    assertEquals("600:1200", editor.mRatio);
    assertEquals(editor.mCardView.getHeight(), editor.mCardView.getWidth() * 2, 2);
    assertEquals(1, editor.textContain.getChildCount());
  }

  @Test
  public void premiumPosterOpensTheSubscriptionOfferNotTheEditor() throws Exception {
    HomeActivity home = home();
    // Fashion's child 1 is a premium poster; a non-subscriber gets the SubsciptionDialog and no
    // activity starts.
    posters("Fashion").getChildAt(1).performClick();
    AppTestSupport.idle(1000);
    SubsciptionDialog offer = shown(SubsciptionDialog.class);
    assertNull(shadowOf(home).getNextStartedActivity());
    offer.mMbtnSubscription.performClick();
    Activity next = AppTestSupport.next(home, 2000);
    assertTrue(next instanceof PurchaseActivity);
  }

  @Test
  public void subscriberSeesEveryCategoryWithoutTheAdRowAndOpensPremiumPosters() throws Exception {
    // Marked as subscribed before Home is built, so the list comes without the ad row.
    new Prefmanager(RuntimeEnvironment.getApplication()).setSubscribe(true);
    HomeActivity home = home();
    assertEquals("Sale", title(rows().get(2)));
    assertEquals(3, PosterFragment.getInstance().categoryAdapter.getItemCount());
    posters("Fashion").getChildAt(1).performClick();
    EditorActivity editor = (EditorActivity) AppTestSupport.next(home, 20000);
    // Its layers come from the server: the background, its stickers and its texts.
    waitFor(() -> editor.textContain != null && editor.textContain.getChildCount() >= 3);
  }

  @Test
  public void offlineTapAsksForNetworkAndTryFetchesAgain() throws Exception {
    HomeActivity home = home();
    NetworkInfo online = cm.getActiveNetworkInfo();
    // With no active network the tap is handled as offline.
    shadowOf(cm).setActiveNetworkInfo(null);
    posters("Food & Drink").getChildAt(0).performClick();
    AppTestSupport.idle(500);
    ShowNetworkBottomDlgFrag sheet = shown(ShowNetworkBottomDlgFrag.class);
    assertNull(shadowOf(home).getNextStartedActivity());
    shadowOf(cm).setActiveNetworkInfo(online);
    // The old adapter is kept so that a new one proves the categories were fetched again after
    // Try.
    CategoryAdapter before = PosterFragment.getInstance().categoryAdapter;
    sheet.getView().findViewById(R.id.mMbtnTry).performClick();
    waitFor(() -> PosterFragment.getInstance().categoryAdapter != before);
    // Try also dismisses the network sheet.
    assertNull(shown(ShowNetworkBottomDlgFrag.class));
  }
}
