/*
 * Checks the canvas-size panel, the custom size dialog, the watermark's purchase path, Back with
 * and without layers, and the shape tool's gradient fill, each on a new editor. The billing test
 * flag is cleared before and after every test, so the purchase switched on in the watermark test
 * is off for all the others. Canvas size is read from mCardView's width and height.
 * assertLayersFit checks that layers follow a resize: the background must fill the card, and text
 * must keep its size relative to the card's shorter side.
 */
package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.test.platform.app.InstrumentationRegistry;
import com.android.AppTestSupport;
import com.android.billingclient.api.BillingClient;
import com.android.dialogs.DiscardDialog;
import com.android.fragment.LayerBottomDlgFrag;
import com.android.stickerLib.GradientMaker;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.shape.BoundedShape;
import com.android.stickerLib.shape.ShapesCreator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Canvas size, watermark, the shape tool and leaving the editor, from Home → Create → Custom. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorCanvasTest {
  private EditorActivity editor;

  @Before
  public void setUp() throws Exception {
    AppTestSupport.device();
    // Every test starts as a non-subscriber; the watermark test needs this to see the watermark at
    // first.
    BillingClient.setTestPurchase(false);
    editor = AppTestSupport.newPostEditor();
  }

  @After
  public void tearDown() {
    // Cleared again because the watermark test turns the flag on partway through.
    BillingClient.setTestPurchase(false);
  }

  private void click(int id) {
    editor.findViewById(id).performClick();
    AppTestSupport.idle(1000);
  }

  /** The ratio row of the layer balloon opens the canvas panel (the top-bar button is gone once there is history). */
  private void openCanvasPanel() {
    click(R.id.mIVSLayer);
    // This balloon row opens the canvas panel; the assert below fails at once if the panel did not
    // appear.
    editor.balloon.getContentView().findViewById(R.id.mTxtRFirst).performClick();
    AppTestSupport.idle(1000);
    assertEquals(View.VISIBLE, editor.findViewById(R.id.mLLCanvas).getVisibility());
  }

  private float aspect() {
    // Height over width: a square card gives 1, Story 1920/1080 ≈ 1.78, Banner 1080/1920 = 0.5625.
    return editor.mCardView.getHeight() / (float) editor.mCardView.getWidth();
  }

  /** The background fills the canvas and the text keeps its size against the canvas's shorter side. */
  private void assertLayersFit(TextComponent text, float textPerSide) {
    ShapeComponent bg = editor.textContain.getBGShape();
    // The background's float size must match the card within one pixel in both directions.
    assertEquals(editor.mCardView.getWidth(), bg.width_f, 1f);
    assertEquals(editor.mCardView.getHeight(), bg.height_f, 1f);
    int side = Math.min(editor.mCardView.getWidth(), editor.mCardView.getHeight());
    // Worked example: a text that is 0.1 of the side on a 600 px square must be 48 px once the
    // shorter side becomes 480 px.
    assertEquals(textPerSide, text.getTextSize() / side, 0.002f);
  }

  @Test
  public void presetsResizeCanvasAndLayersCloseRestoresDoneKeeps() {
    TextComponent text = AppTestSupport.addText(editor, "text");
    // Measured on the square starting card (Close below returns to aspect 1), so width is also the
    // shorter side that assertLayersFit divides by.
    float textPerSide = text.getTextSize() / editor.mCardView.getWidth();
    openCanvasPanel();
    // A preset resizes the card at once, before Done or Close.
    click(R.id.mTxtStory);
    assertEquals(1920 / 1080f, aspect(), 0.02f);
    assertLayersFit(text, textPerSide);
    // Close discards the preview: the card is square again, the panel hidden, and the layers
    // rescaled back.
    click(R.id.mIVCvsClose);
    assertEquals(1f, aspect(), 0.01f);
    assertEquals(View.GONE, editor.findViewById(R.id.mLLCanvas).getVisibility());
    assertLayersFit(text, textPerSide);

    openCanvasPanel();
    click(R.id.mTxtBanner);
    // Done keeps the preset; mRatio records it as width:height, "1920:1080", while aspect() reads
    // height over width.
    click(R.id.mIVCvsDone);
    assertEquals(1080 / 1920f, aspect(), 0.02f);
    assertEquals("1920:1080", editor.mRatio);
    assertLayersFit(text, textPerSide);
    // Renders mLayoutLiner to a bitmap; the pixel two in from the right edge, halfway down, must
    // be white on the wide canvas.
    Bitmap shot = editor.save(editor.mLayoutLiner);
    assertEquals(Color.WHITE, shot.getPixel(shot.getWidth() - 2, shot.getHeight() / 2));
  }

  @Test
  public void customSizeRefusesZeroAndResizes() {
    openCanvasPanel();
    click(R.id.mTxtCustom);
    // The custom size dialog is a plain Dialog, so it is read from ShadowDialog rather than from
    // the fragment manager.
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.mETHeight)).setText("0");
    ((EditText) dialog.findViewById(R.id.mETWidth)).setText("4");
    dialog.findViewById(R.id.mMbtnCreate).performClick();
    // A zero height is refused with a toast, and the dialog stays open for another try.
    assertEquals("Height not be 0...!", ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
    ((EditText) dialog.findViewById(R.id.mETHeight)).setText("5");
    dialog.findViewById(R.id.mMbtnCreate).performClick();
    AppTestSupport.idle(1000);
    // With 4 by 5 the dialog closes, but the size takes effect only after Done.
    assertFalse(dialog.isShowing());
    click(R.id.mIVCvsDone);
    // Worked numbers: width 4 and height 5 give mRatio "4:5" and a card 1.25 times as tall as it
    // is wide.
    assertEquals("4:5", editor.mRatio);
    float w = editor.mCardView.getWidth(), h = editor.mCardView.getHeight();
    assertEquals(1.25f, h / w, 0.02f);
  }

  @Test
  public void watermarkOffersPurchaseAndHidesOnlyForSubscriber() throws Exception {
    View watermark = editor.findViewById(R.id.mIVWatermark);
    // A non-subscriber sees the watermark.
    assertTrue(watermark.isShown());
    watermark.performClick();
    // The tap shows a popup window, fetched through the application's shadow.
    PopupWindow popup = Shadows.shadowOf(editor.getApplication()).getLatestPopupWindow();
    popup.getContentView().findViewById(R.id.mTxtRemoveWm).performClick();
    Activity purchase = AppTestSupport.next(editor, 3000);
    assertTrue(purchase instanceof PurchaseActivity);
    // Opening the purchase screen alone leaves the watermark visible.
    assertTrue(watermark.isShown());

    AppTestSupport.idle(1000); // the plans load
    // Turns the billing test flag on so the plan purchase below succeeds; the toast then confirms
    // the subscription.
    BillingClient.setTestPurchase(true);
    purchase.findViewById(R.id.mMcv1Plan).performClick();
    AppTestSupport.idle(100);
    purchase.findViewById(R.id.mMbtnPurchase).performClick();
    AppTestSupport.idle(1000);
    assertEquals("Subscribed successfully", ShadowToast.getTextOfLatestToast());
    purchase.findViewById(R.id.mIVBack).performClick();
    // The editor is resumed by hand, as on return from the purchase screen; both watermark views
    // must be hidden afterwards.
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
    assertFalse(watermark.isShown());
    assertFalse(editor.mMVWaterM.isShown());
  }

  @Test
  public void backOnNonEmptyCanvasAsksAndDiscardClearsAndCloses() {
    // A new editor already holds one layer, the background, so Back shows the DiscardDialog
    // instead of finishing.
    click(R.id.mIVBack);
    assertFalse(editor.isFinishing());
    DiscardDialog discard = (DiscardDialog) editor.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof DiscardDialog).findFirst().get();
    discard.mMbtnDiscard.performClick();
    AppTestSupport.idle(300);
    // Discard empties textContain and then finishes the editor.
    assertEquals(0, editor.textContain.getChildCount());
    assertTrue(editor.isFinishing());
  }

  @Test
  public void backOnEmptyCanvasClosesAtOnce() {
    click(R.id.mIVLayer);
    LayerBottomDlgFrag sheet = (LayerBottomDlgFrag) editor.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof LayerBottomDlgFrag).findFirst().get();
    // Deletes the only row, the background, leaving the canvas with no layers.
    sheet.container.getChildAt(0).findViewById(R.id.mIVDel).performClick();
    sheet.getView().findViewById(R.id.mIVDone).performClick();
    AppTestSupport.idle(300);
    assertEquals(0, editor.textContain.getChildCount());
    click(R.id.mIVBack);
    assertTrue(editor.isFinishing());
    // With nothing on the canvas, no discard prompt is added.
    assertFalse(editor.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DiscardDialog));
  }

  @Test
  public void shapeToolFillsWithThePickedGradient() {
    ShapesCreator tool = editor.shapesCreatorTool;
    tool.setShape(BoundedShape.ShapeLabel.rect, true, false);
    // Bounds set directly to cover the whole 100×100 bitmap.
    tool.bounds = new RectF(0, 0, 100, 100);
    // Red to blue; the checks below find red at the top and blue at the bottom, so the fill runs
    // top to bottom.
    tool.setFillGradient(new GradientMaker.GradientFill(Color.RED, Color.BLUE));
    Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    tool.drawShape(new Canvas(drawn));
    // Sampled in the middle column, just inside the top and bottom edges.
    int top = drawn.getPixel(50, 2), bottom = drawn.getPixel(50, 97);
    assertTrue(Color.red(top) > 200 && Color.blue(top) < 50);
    assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 50);
  }
}
