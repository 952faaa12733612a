/*
 * Drives an image layer's option row as a user would, then checks the layer's bitmap, its adjust
 * values, the undo history and its shape size. setUp builds a new editor for each test and adds
 * one 200×100 solid-colour picture as the layer that every test works on. The option helper picks
 * buttons by their position in the row, so the tests depend on that order. The crop helper chains
 * the option tap, the crop activity and its Save.
 */
package com.android.productcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.widget.SeekBar;
import com.android.AppTestSupport;
import com.android.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.android.stickerLib.ShapeComponent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The options of an image layer, on a 200×100 picture added as the cutout screen adds one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageTest {
  private EditorActivity editor;
  /**
   * Held from setUp; after an undo the test looks the layer up again by its reference instead of
   * reusing this field.
   */
  private ShapeComponent shape;

  @Before
  public void setUp() throws Exception {
    AppTestSupport.device();
    editor = AppTestSupport.newPostEditor();
    Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    // With one uniform colour the centre pixel has a known value, so any filter that alters
    // colours alters the pixel read at (100, 50).
    picture.eraseColor(Color.rgb(200, 100, 50));
    shape = AppTestSupport.addImage(editor, picture);
    AppTestSupport.frame(editor);
  }

  /** A tap on the i-th button of the layer's option row. */
  private void option(int i) {
    // Buttons are found by index: the tests use 1 for the filter row, 2 for the adjust panel and 5
    // for the crop screen.
    editor.mLLImgOption.getChildAt(i).findViewById(R.id.mMbtnImage).performClick();
    // Waits half a second so the effects of the tap settle before the caller reads the views.
    AppTestSupport.idle(500);
  }

  /** Moves a slider as the user does (here with the arrow key), in steps of a twentieth of its range. */
  private static void slide(DiscreteSeekBar bar, int steps) {
    // Key events go straight to the SeekBar that is the wrapper's first child, so the same change
    // path runs as for a real key press.
    SeekBar seek = (SeekBar) bar.getChildAt(0);
    for (int i = 0; i < steps; i++) {
      // Worked number: the adjust test expects 4 presses to read 20 and 3 presses to read 30, so
      // each press adds 5.
      seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }
  }

  @Test
  public void filterThumbnailChangesTheLayersPixels() throws Exception {
    // Centre of the 200×100 picture, read before any filter is applied.
    int before = shape.getCurrBitmap().getPixel(100, 50);
    option(1);
    // The thumbnails are made on another thread; wait until the row shows them.
    AppTestSupport.until(() -> editor.recyclerView.getChildCount() > 1, 5000);
    // Child 1 is tapped; the wait above ensures the row has more than one child.
    editor.recyclerView.getChildAt(1).performClick();
    AppTestSupport.idle(500);
    AppTestSupport.frame(editor);
    // Only a change is asserted, not any particular resulting colour.
    assertNotEquals(before, shape.getCurrBitmap().getPixel(100, 50));
  }

  @Test
  public void adjustDoneKeepsWithUndoEntryAndCloseRestores() throws Exception {
    // Done must keep the slider value and push exactly one entry onto the history.
    option(2);
    slide(editor.mSBAdjtSecond, 4);
    int historyBefore = editor.history.history.size();
    editor.findViewById(R.id.mIVCvadjustDone).performClick();
    AppTestSupport.idle(500);
    assertEquals(historyBefore + 1, editor.history.history.size());
    assertEquals(20, shape.getContrast());

    // Brightness on the reopened panel shows on the layer at once, before Done or Close.
    option(2);
    slide(editor.mSBAdjtFirst, 3);
    assertEquals(30, shape.getBrightness());
    // Close reverts only the values from this opening: brightness goes back to 0, while contrast
    // keeps the 20 saved by the earlier Done.
    editor.findViewById(R.id.mIVCvadjustClose).performClick();
    AppTestSupport.idle(500);
    assertEquals(0, shape.getBrightness());
    assertEquals(20, shape.getContrast());
    assertEquals(0, shape.getSaturation());
  }

  /** Crop → a ratio → Save. */
  private void crop(int ratio) throws Exception {
    option(5);
    // Crop runs in its own activity; the editor waits up to 3 s for it to start.
    CropActivity crop = (CropActivity) AppTestSupport.next(editor, 3000);
    AppTestSupport.idle(1000);
    crop.findViewById(ratio).performClick();
    AppTestSupport.idle(500);
    crop.findViewById(R.id.mIVSave).performClick();
    AppTestSupport.idle(1000);
  }

  @Test
  public void cropAtOneToOneGivesASquareLayerAndEachCropIsUndoneAlone() throws Exception {
    crop(R.id.mTxt_1_1);
    RectF portion = shape.getBitmapPortion(true);
    // The portion's sides scale by the picture's 200 and 100 pixels, so a square crop has width ×
    // 200 = height × 100, e.g. 0.5 × 200 = 1.0 × 100.
    assertEquals(portion.width() * 200, portion.height() * 100, 1f);
    assertEquals(shape.getShapeWidth(), shape.getShapeHeight(), 1f);

    // A second crop at 16:9 goes on top of the square one; a single undo must restore the 1:1
    // layer, not the uncropped 200×100 one.
    crop(R.id.mTxt_16_9);
    editor.findViewById(R.id.mIVUndo).performClick();
    AppTestSupport.idle(1000);
    ShapeComponent undone = editor.textContain.getShapeByRef(shape.reference);
    assertEquals(undone.getShapeWidth(), undone.getShapeHeight(), 1f);
  }
}
