/*
 * Exercises layer order, the quick bar on the selected layer, the layers sheet, the grid switches
 * and undo / redo. Each test starts from a new editor whose canvas holds only the background, at
 * index 0. Order is read as the index in textContain, where a higher index is further up, and the
 * sheet lists the same layers topmost first. Several tests delete a layer and then add or copy
 * one, then check that later moves and deletions still reach the right layer after the indices
 * shift. Taps go through click with a 300 ms wait; drags are fed in as raw MotionEvents.
 */
package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.android.AppTestSupport;
import com.android.fragment.LayerBottomDlgFrag;
import com.android.library.customswitch.SwitchButton;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.undo.History;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Arranging layers and undo / redo in the editor reached from Home → Create → Custom. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLayersTest {
  private EditorActivity editor;

  @Before
  public void setUp() throws Exception {
    AppTestSupport.device();
    editor = AppTestSupport.newPostEditor();
  }

  private void click(int id) {
    editor.findViewById(id).performClick();
    AppTestSupport.idle(300);
  }

  private int index(View layer) {
    // Returns -1 once the layer is no longer a child; the deletion checks use this.
    return editor.textContain.indexOfChild(layer);
  }

  /** A finger drag on the canvas, from the middle of the layer's box. */
  private void drag(View layer, float dx, float dy) {
    // Starts at the centre of the layer's box, in the container's coordinates.
    float x = layer.getX() + layer.getWidth() / 2f, y = layer.getY() + layer.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    for (int i = 0; i < actions.length; i++) {
      // f runs 0, 0.5, 1, 1: down at the start, a move halfway, a move to the end, then up there;
      // dx 40 gives x, x+20, x+40, x+40.
      float f = Math.min(i, 2) / 2f;
      // Events go to the container rather than to the layer, so the container decides which layer
      // gets them; each event is 50 ms after the last.
      editor.textContain.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], x + f * dx, y + f * dy, 0));
      AppTestSupport.idle(100);
    }
  }

  @Test
  public void quickBarMovesFlipsDeletesCopiesAndLocksTheSelectedLayer() {
    // Two texts over the background sit at indices 1 and 2; the second is the one the quick bar
    // acts on.
    AppTestSupport.addText(editor, "first text layer");
    TextComponent second = AppTestSupport.addText(editor, "second text layer");
    click(R.id.mIVLayerFlip);
    assertTrue(second.isFlipHor());
    click(R.id.mIVLayerDel);
    // The delete removes the second text, leaving the background and the first.
    assertEquals(2, editor.textContain.getChildCount());
    // After a deletion the new text's id equals the top child index; it must still move both ways.
    TextComponent third = AppTestSupport.addText(editor, "third text layer");
    // The third text starts on top at index 2; Down makes it 1 and Up returns it to 2.
    click(R.id.mIVLayerDown);
    assertEquals(1, index(third));
    click(R.id.mIVLayerUp);
    assertEquals(2, index(third));

    click(R.id.mIVLayerCopy);
    // The copy becomes the current text, carries the same words and lands on top at index 3.
    TextComponent copy = editor.textContain.getCurrentText();
    assertNotEquals(third, copy);
    assertEquals("third text layer", copy.returnText());
    assertEquals(3, index(copy));
    click(R.id.mIVLayerLock);
    assertTrue(copy.isLocked());
    float copyX = copy.getX(), thirdX = third.getX();
    // A locked layer stays put under a drag, while the layer beneath it moves the full 40 px.
    drag(copy, 40, 0);
    assertEquals(copyX, copy.getX(), 0.01f);
    assertEquals(thirdX + 40, third.getX(), 1f); // the touch went through to the layer beneath
  }

  @Test
  public void layersSheetListsTopmostFirstReordersByDragAndLocksAndDeletesRows() {
    TextComponent first = AppTestSupport.addText(editor, "first");
    TextComponent second = AppTestSupport.addText(editor, "second");
    // Rows are named by their type text, topmost first.
    LayerBottomDlgFrag sheet = openSheet();
    assertEquals("second first Background", rows(sheet));

    // The top row's handle moves down in four steps of a third of a row height (1/3, 2/3, 1, 4/3)
    // and is released at one height, which swaps the first two rows.
    View top = sheet.container.getChildAt(0), handle = top.findViewById(R.id.mIVSwipe);
    long t = SystemClock.uptimeMillis();
    handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    for (int k = 1; k <= 4; k++) {
      handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * k, MotionEvent.ACTION_MOVE, 5, 5 + k * top.getHeight() / 3f, 0));
      AppTestSupport.idle(50);
    }
    handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5 + top.getHeight(), 0));
    AppTestSupport.idle(300);
    // The swap is mirrored in textContain: first is now at 2 and second at 1.
    assertEquals("first second Background", rows(sheet));
    assertEquals(2, index(first));
    assertEquals(1, index(second));

    // Row 0 is now first, so its lock locks that layer.
    sheet.container.getChildAt(0).findViewById(R.id.mIVLock).performClick();
    assertTrue(first.isLocked());
    // Row 1 is second; deleting it removes it from both the sheet and the canvas.
    sheet.container.getChildAt(1).findViewById(R.id.mIVDel).performClick();
    assertEquals("first Background", rows(sheet));
    assertEquals(-1, index(second));
  }

  @Test
  public void aLayerAddedAfterASheetDeletionLeavesTheOthersDeletable() {
    AppTestSupport.addText(editor, "first");
    TextComponent second = AppTestSupport.addText(editor, "second");
    LayerBottomDlgFrag sheet = openSheet();
    // In "second first Background", row 1 is the first text, so the layer added first is deleted.
    sheet.container.getChildAt(1).findViewById(R.id.mIVDel).performClick();
    sheet.getView().findViewById(R.id.mIVDone).performClick();
    AppTestSupport.idle(300);
    // The new layer is added after the deletion has shifted the indices.
    AppTestSupport.addText(editor, "third");
    sheet = openSheet();
    assertEquals("third second Background", rows(sheet));
    // Row 1 is now second, which must still be removable.
    sheet.container.getChildAt(1).findViewById(R.id.mIVDel).performClick();
    assertEquals(-1, index(second));
  }

  @Test
  public void upRaisesACopiedImageWhoseIdIsNotBelowTheLayerCount() throws Exception {
    Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    red.eraseColor(Color.RED);
    ShapeComponent image = AppTestSupport.addImage(editor, red);
    // Two copies give three image layers above the background; the current shape is the last copy.
    click(R.id.mIVLayerCopy);
    click(R.id.mIVLayerCopy);
    ShapeComponent copy = editor.textContain.getCurrentShape();
    LayerBottomDlgFrag sheet = openSheet();
    // Rows read copy, copy, image, Background, so row 2 is the original image.
    sheet.container.getChildAt(2).findViewById(R.id.mIVDel).performClick();
    sheet.getView().findViewById(R.id.mIVDone).performClick();
    AppTestSupport.idle(300);
    assertEquals(-1, index(image));
    // Worked number: three layers remain, and the copy's id is at least 3, so it is not a valid
    // index into the container.
    assertTrue(copy.assigned_id_shape >= editor.textContain.getChildCount());
    // Tapping selects the copy so the quick bar acts on it.
    AppTestSupport.tap(copy);
    click(R.id.mIVLayerDown);
    // The copy starts on top at index 2; Down, Up and a further Up check both moves and the top
    // limit.
    assertEquals(1, index(copy));
    click(R.id.mIVLayerUp);
    assertEquals(2, index(copy));
    click(R.id.mIVLayerUp); // already on top
    assertEquals(2, index(copy));
  }

  private LayerBottomDlgFrag openSheet() {
    // reduce keeps the last match, so after a second openSheet the newest sheet is used rather
    // than an earlier one.
    click(R.id.mIVLayer);
    return (LayerBottomDlgFrag) editor.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof LayerBottomDlgFrag).reduce((a, b) -> b).get();
  }

  private static String rows(LayerBottomDlgFrag sheet) {
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < sheet.container.getChildCount(); i++) {
      // Names are joined by single spaces, topmost row first, e.g. "second first Background".
      names.append(i == 0 ? "" : " ").append(((TextView) sheet.container.getChildAt(i).findViewById(R.id.mTxtType)).getText());
    }
    return names.toString();
  }

  @Test
  public void layerBalloonSwitchesShowAndHideTheGrids() {
    click(R.id.mIVSLayer);
    editor.balloon.getContentView().findViewById(R.id.mSMChangeIcon).performClick();
    editor.balloon.getContentView().findViewById(R.id.mSMSnapCenter).performClick();
    assertEquals(View.VISIBLE, editor.snapGridPanel.getVisibility());
    assertEquals(View.VISIBLE, editor.gridPanel.getVisibility());
    click(R.id.mIVSLayer); // closes the balloon
    click(R.id.mIVSLayer); // a new balloon shows the switches as they were left
    SwitchButton grid = editor.balloon.getContentView().findViewById(R.id.mSMChangeIcon);
    assertTrue(grid.isChecked());
    // Turning this switch off hides snapGridPanel, so this switch drives that panel.
    grid.performClick();
    assertEquals(View.GONE, editor.snapGridPanel.getVisibility());
  }

  @Test
  public void undoAndRedoStepThroughAddingFlippingMovingAndDeletingALayer() {
    View undo = editor.findViewById(R.id.mIVUndo), redo = editor.findViewById(R.id.mIVRedo);
    // A new editor has no history, so undo starts disabled.
    assertFalse(undo.isEnabled());
    TextComponent text = AppTestSupport.addText(editor, "text");
    assertTrue(undo.isEnabled());
    assertTrue(editor.findViewById(R.id.mLLSecond).isShown());
    assertFalse(redo.isEnabled());
    click(R.id.mIVLayerFlip);
    click(R.id.mIVLayerDown);
    // Four history entries now: add, flip, down (index 1 to 0, below the background) and delete.
    click(R.id.mIVLayerDel);
    assertEquals(1, editor.textContain.getChildCount());

    // Each undo steps back one entry: the delete returns the text at 0, the move puts it back at
    // 1, then the flip and the add are undone.
    click(R.id.mIVUndo);
    // The restored layer is found again by reference.
    TextComponent back = editor.textContain.getTextByRef(text.reference);
    assertEquals(0, index(back));
    assertTrue(redo.isEnabled());
    click(R.id.mIVUndo);
    assertEquals(1, index(back));
    click(R.id.mIVUndo);
    assertFalse(back.isFlipHor());
    click(R.id.mIVUndo);
    assertNull(editor.textContain.getTextByRef(text.reference));
    assertFalse(undo.isEnabled());

    // Redo replays the same order: add at 1, flip, move to 0, delete; after the last, redo is
    // disabled and undo enabled.
    click(R.id.mIVRedo);
    TextComponent again = editor.textContain.getTextByRef(text.reference);
    assertEquals(1, index(again));
    click(R.id.mIVRedo);
    assertTrue(again.isFlipHor());
    click(R.id.mIVRedo);
    assertEquals(0, index(again));
    click(R.id.mIVRedo);
    assertNull(editor.textContain.getTextByRef(text.reference));
    assertFalse(redo.isEnabled());
    assertTrue(undo.isEnabled());
  }

  @Test
  public void undoAfterMoreEditsThanTheHistoryHoldsRevertsTheLastEdit() {
    TextComponent text = AppTestSupport.addText(editor, "text");
    // One flip more than the history holds, so the oldest entries drop out; undo must still revert
    // only the latest flip.
    for (int i = 0; i <= History.HISTORY_LIMIT; i++) {
      click(R.id.mIVLayerFlip);
    }
    assertTrue(text.isFlipHor());
    click(R.id.mIVUndo);
    assertFalse(editor.textContain.getTextByRef(text.reference).isFlipHor());
  }
}
