/*
 * Keeps the editor canvas's text and shape stickers as child views of one layout, each filed in an
 * integer-keyed map and tagged with a random five-character reference string that the undo/redo
 * calls use to find it again. Touches go first to the topmost child that claims the down event,
 * and the rest of that gesture is routed to the same child index. Selection is held in the static
 * ids curr_id and curr_id_shape, and the select methods keep each component's selected flag, the
 * listener callbacks and the editor's lock colour in step. Create, delete, copy and z-order
 * changes report to OnSelectionChangedListener, and child count or order changes report to
 * OnLayersListener.
 */
package com.android.stickerLib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.models.subcat.StickerInfo;
import com.android.models.subcat.TextStickInfo;
import com.android.productcut.EditorActivity;
import com.android.stickerLib.undo.History;
import com.android.stickerLib.undo.HistoryType;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A layout that owns every sticker view, handles their select events, and holds the id counters
 * and current selection used by all create, remove and reorder calls.
 */
public class textContainer extends RelativeLayout implements
		TextComponent.OnSelectEventListener,
		ShapeComponent.OnSelectEventListener_shape {
	/**
	 * Shared by every instance; getRandomString draws one index per character from it.
	 */
	public static SecureRandom rnd = new SecureRandom();
	/**
	 * Equals the length of mRandomStr (10 digits + 26 upper + 26 lower = 62), so nextInt(abLength)
	 * always lands on a valid character index.
	 */
	public static final int abLength = 62;
	public static final String mRandomStr = "0123456789"
			+ "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz";
	/**
	 * Highest text id handed out; each create pre-increments it, so the first text gets key 0. The
	 * undo of a create lowers it only when the removed text held this id.
	 */
	public int lastInserted = -1;
	public static int curr_id = -1;

	/**
	 * Static, so the selected shape id is shared by every container instance; -1 means no shape is
	 * selected.
	 */
	public static int curr_id_shape = -1;

	/**
	 * Highest shape id handed out, used as the next key in shapes after a pre-increment, starting
	 * from 0.
	 */
	public int lastInserted_shape = -1;
	public OnLayersListener layersListener;
	/**
	 * One-shot flag: onSizeChanged rescales the children only while it is true and then clears it.
	 */
	public boolean willResize;

	/**
	 * Per-reference edit state kept across instances; resetAll clears it.
	 */
	public static Map<String, Boolean> mEditflag = new HashMap<>();

	public enum floatObject {
		left, right, bottom, top, center_hor, center_ver
	}

	/**
	 * References created as poster objects; isPosterObject only checks whether a key matches, not
	 * the stored value.
	 */
	public static Map<String, Boolean> mIsPoster = new HashMap<>();

	/**
	 * Key is the shape's assigned_id_shape, which every insert path sets to the same value as the
	 * key.
	 */
	public Map<Integer, ShapeComponent> shapes = new HashMap<Integer, ShapeComponent>();
	public Map<Integer, TextComponent> texts = new HashMap<Integer, TextComponent>();
	/**
	 * Child index (not map id) of the view that accepted the last ACTION_DOWN, or -1 when no child
	 * claimed it.
	 */
	public int touchDownId = -1;

	/**
	 * Children may draw outside their bounds because clipping is turned off, and the drawing cache
	 * is enabled so the composed canvas can be captured as a bitmap.
	 */
	@SuppressLint("NewApi")
	public textContainer(Context context) {
		super(context);
		setClipChildren(false);
		setLayerType(View.LAYER_TYPE_NONE, null);
		setDrawingCacheEnabled(true);
	}

	/**
	 * Returns the selected shape, or the one under key 0 when nothing is selected; null when the
	 * map is empty. A missing key also yields null from the map.
	 */
	private ShapeComponent getCurrentOrFirstShape() {
		if (shapes.size() > 0) {
			ShapeComponent shape;
			if (curr_id_shape != -1) {
				shape = shapes.get(curr_id_shape);
			} else {
				shape = shapes.get(0);
			}
			return shape;
		} else {
			return null;
		}
	}

	/**
	 * Same rule as for shapes: selected text, else key 0, else null for an empty map.
	 */
	private TextComponent getCurrentOrFirstText() {
		if (texts.size() > 0) {

			TextComponent text;
			if (curr_id != -1) {
				text = texts.get(curr_id);
			} else {
				text = texts.get(0);
			}

			return text;
		} else {
			return null;
		}
	}

	/**
	 * Builds a string of mLength characters drawn uniformly from the 62-symbol alphabet; the
	 * five-character references used here give 62^5 = 916,132,832 possible values.
	 */
	public static String getRandomString(int mLength) {
		StringBuilder ret = new StringBuilder(mLength);
		for (int i = 0; i < mLength; i++) {
			ret.append(mRandomStr.charAt(rnd.nextInt(abLength)));
		}
		return ret.toString();
	}

	/**
	 * Marks mId as edited only when some existing key matches it through compareStrings; an id
	 * never passed to addEditFlag stays absent.
	 */
	public static void updateFlag(String mId) {
		for (Map.Entry<String, Boolean> entry : mEditflag.entrySet()) {
			String ref = entry.getKey();
			if (commonFuncs.compareStrings(ref, mId)) {
				mEditflag.put(mId, true);
			}

		}
	}

	/**
	 * Returns the stored flag of the first key that matches mId, and false when no key matches or
	 * the map is empty.
	 */
	public boolean IsEdit(String mId) {
		Iterator it = mEditflag.entrySet().iterator();
		String ref = "";
		boolean Isflag = false;
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			ref = (String) pair.getKey();
			Isflag = (boolean) pair.getValue();

			if (commonFuncs.compareStrings(ref, mId)) {
				return Isflag;
			}

		}
		return false;
	}

	public void addEditFlag(String refId, boolean state) {
		mEditflag.put(refId, state);
	}

	/**
	 * Static lookup that reports true as soon as any key matches ref, whatever boolean was stored
	 * with it.
	 */
	public static boolean isPosterObject(String ref) {
		Iterator it = mIsPoster.entrySet().iterator();
		String refr = "";
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			refr = (String) pair.getKey();
			if (commonFuncs.compareStrings(refr, ref)) {
				return true;
			}

		}
		return false;

	}

	private void removeCurrent() {
		removeText(curr_id, true);
	}

	/**
	 * Text removal takes priority: a shape is removed only when no text is selected. Both paths
	 * record an action and notify the layers listener.
	 */
	public void removeCurrentObject() {
		if (curr_id != -1) {
			removeCurrent();
		} else {
			if (curr_id_shape != -1) {
				removeCurrentShape();
			}
		}
	}

	/**
	 * Finds the shape by reference, removes its view, and steps lastInserted_shape back only if it
	 * was the newest id, so the next create reuses that id. The loop breaks right after removing
	 * the map entry, so the iterator is not advanced over the changed map.
	 */
	public void undoCreateShape(String reference) {
		for (Map.Entry<Integer, ShapeComponent> entry : shapes.entrySet()) {
			int currId = entry.getKey();
			if (shapes.get(currId).reference.equals(reference)) {
				removeView(shapes.get(currId));

				// Example: ids 0..3 exist and 3 is removed, so lastInserted_shape becomes 2 and
				// the next shape is given 3 again.
				if (currId == lastInserted_shape) {
					lastInserted_shape--;
				}
				// Removes by the component's own assigned_id_shape, which equals the key for every
				// shape this class inserts.
				shapes.remove(shapes.get(currId).assigned_id_shape);
				if (currId == curr_id_shape) {
					selectShapeId(-1);
				}
				break;
			}
		}

	}

	/**
	 * Text counterpart of undoCreateShape, with the same id rollback and the same break straight
	 * after removing the entry.
	 */
	public void undoCreateText(String reference) {
		for (Map.Entry<Integer, TextComponent> entry : texts.entrySet()) {
			int currId = entry.getKey();

			if (texts.get(currId).reference.equals(reference)) {
				removeView(texts.get(currId));
				if (currId == lastInserted) {
					lastInserted--;
				}

				texts.remove(texts.get(currId).assigned_id);
				if (currId == curr_id) {
					selectTextId(-1);
				}
				break;
			}
		}

	}

	/**
	 * Rebuilds a deleted text from its saved bundle under a fresh id, not its old one, so later
	 * lookups must use the reference. id is the child index captured at deletion; re-adding at
	 * that index restores its stacking order.
	 */
	public void undoDeleteText(Bundle data, int id, String reference) {
		lastInserted++;

		TextComponent newText = new TextComponent(this.getContext(), data,
				false, reference);
		texts.put(lastInserted, newText);
		newText.assigned_id = lastInserted;
		newText.setTouchEventListener(this);
		// Both selections are cleared so the restored text comes back unselected and the listeners
		// see no selection.
		selectShapeId(-1);
		selectTextId(-1);
		if (id != -1)
			addView(newText, id);
		else
			addView(newText);

	}

	/**
	 * Shape counterpart of undoDeleteText: new id, saved child index for z-order, and no selection
	 * afterwards.
	 */
	public void undoDeleteShape(Bundle data, int id, String reference) {
		lastInserted_shape++;

		ShapeComponent newShape = new ShapeComponent(this.getContext(), data,
				false, reference);

		shapes.put(lastInserted_shape, newShape);
		newShape.assigned_id_shape = lastInserted_shape;
		newShape.setTouchEventListener(this);
		selectTextId(-1);
		selectShapeId(-1);

		if (id != -1) {
			addView(newShape, id);
		} else {
			addView(newShape);
		}
	}

	/**
	 * Searches texts first, then shapes, unless type narrows it to one map. At most one object is
	 * removed because each search stops at its first match; createAction is passed on to decide
	 * whether the layers listener hears about it.
	 */
	public void removeObjectByReference(History.ComponentType type, String reference,
			boolean createAction) {
		// Set when a text matched, so the shape search is skipped for a reference already handled.
		boolean removed = false;
		// remove texts
		if (type == History.ComponentType.unspecified || type == History.ComponentType.text) {
			Iterator<Map.Entry<Integer, TextComponent>> it = texts.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, TextComponent> pair = (Map.Entry<Integer, TextComponent>) it
						.next();
				int currId = pair.getKey();
				if (texts.get(currId).reference.equals(reference)) {
					removeText(currId, createAction);
					removed = true;
					break;
				}

			}
		}
		if (removed) {
			return;
		}
		// remove shapes
		if (type == History.ComponentType.unspecified || type == History.ComponentType.shape) {
			Iterator<Map.Entry<Integer, ShapeComponent>> it = shapes.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, ShapeComponent> pair = (Map.Entry<Integer, ShapeComponent>) it
						.next();
				int currId = pair.getKey();
				if (shapes.get(currId).reference.equals(reference)) {
					removeShape(currId, createAction);
					return;
				}
			}
		}
	}

	public void addPosterFlag(String reference, boolean posterFlag) {
		mIsPoster.put(reference, posterFlag);
	}

	/**
	 * Removes each reference silently (createAction false) and then sends a single
	 * objectCountChanged, even when the list is null or empty.
	 */
	public void removeObjectsByReferences(ArrayList<String> references) {
		if (references != null && references.size() > 0) {
			for (String ref : references) {
				removeObjectByReference(History.ComponentType.unspecified, ref, false);
			}

		}
		if (layersListener != null) {
			layersListener.objectCountChanged();
		}
	}

	/**
	 * Before the view goes, the listener gets the component's bundle, its current child index and
	 * its reference, which is the same data undoDeleteText takes to rebuild it. The index must be
	 * read before removal, because it no longer exists afterwards.
	 */
	private void removeText(int id, boolean createAction) {
		if (id != -1) {
			if (mSelectionListener != null) {
				TextComponent comp = texts.get(id);
				mSelectionListener.onTextDelete(comp.saveToBundle(),
						indexOfChild(comp), comp.reference);

			}

			// createAction picks the removeView overload, so a silent removal skips
			// objectCountChanged.
			removeView(texts.get(id), createAction);
			texts.remove(id);

			// Clearing the selection only when the removed text was the selected one keeps curr_id
			// from pointing at a missing key.
			if (id == curr_id) {
				selectTextId(-1);
			}
		}
	}

	private void removeCurrentShape() {
		removeShape(curr_id_shape, true);
	}

	/**
	 * Shape version of removeText: snapshot for undo first, then remove, then drop the selection
	 * if it pointed here.
	 */
	private void removeShape(int id, boolean createAction) {
		if (id != -1) {
			if (mSelectionListener != null) {
				ShapeComponent comp = shapes.get(id);
				mSelectionListener.onShapeDelete(comp.saveToBundle(),
						indexOfChild(comp), comp.reference);
			}
			removeView(shapes.get(id), createAction);
			shapes.remove(id);

			if (id == curr_id_shape) {
				selectShapeId(-1);
			}
		}
	}

	/**
	 * Every single-view removal through this class notifies the layers listener of the new count.
	 */
	@Override
	public void removeView(View v) {
		super.removeView(v);
		if (layersListener != null) {
			layersListener.objectCountChanged();
		}
	}

	// the layers listener is notified only when notify is set
	public void removeView(View v, boolean notify) {
		if (notify) {
			removeView(v);
		} else {
			super.removeView(v);
		}
	}

	/**
	 * The one place the selection listener is set; every callback site checks it for null, so the
	 * container works without one.
	 */
	public void setSelectionListener(OnSelectionChangedListener listener) {
		mSelectionListener = listener;
	}

	public OnSelectionChangedListener mSelectionListener;

	/**
	 * Averages the centre points (position plus pivot) of every shape and text whose reference is
	 * listed. Example: centres (100,50) and (200,150) give (150,100). With no match, div stays 0
	 * and float 0/0 gives NaN for both coordinates.
	 */
	public PointF computeObjectsCenter(ArrayList<String> references) {
		float avX = 0;
		float avY = 0;
		int div = 0;
		for (Map.Entry<Integer, ShapeComponent> entry : shapes.entrySet()) {
			int currId = entry.getKey();
			if (!references.contains(shapes.get(currId).reference)) {
				continue;
			}
			avX += shapes.get(currId).getPivotX() + shapes.get(currId).getX();
			avY += shapes.get(currId).getPivotY() + shapes.get(currId).getY();
			div++;
		}
		for (Map.Entry<Integer, TextComponent> entry : texts.entrySet()) {
			int currId = entry.getKey();
			if (!references.contains(texts.get(currId).reference)) {
				continue;
			}
			avX += texts.get(currId).getPivotX() + texts.get(currId).getX();
			avY += texts.get(currId).getPivotY() + texts.get(currId).getY();
			div++;
		}
		return new PointF(avX / (float) div, avY / (float) div);
	}

	/**
	 * Centre of a view in this layout's coordinates; for example x 10 and pivotX 40 give 50.
	 */
	public PointF getGlobalCenter(View v) {
		PointF s = new PointF();
		s.x = v.getX() + v.getPivotX();
		s.y = v.getY() + v.getPivotY();
		return s;
	}

	/**
	 * Rebuilds a text from the first TextStickInfo in the bundle's "textStickerInfo" list. The id
	 * counter moves up only when such an entry exists; the view is added on top and nothing is
	 * selected.
	 */
	public void redoCreateText(Bundle data, String reference) {
		ArrayList<TextStickInfo> infos = ((ArrayList<TextStickInfo>) data
				.getSerializable("textStickerInfo"));
		TextStickInfo mTextStickInfo = null;
		if (infos != null && infos.size() > 0) {
			mTextStickInfo = infos.get(0);
		}
		if (mTextStickInfo != null) {
			lastInserted++;

		}
		TextComponent newText = new TextComponent(this.getContext(),
				mTextStickInfo, reference, "EDIT");
		texts.put(lastInserted, newText);
		newText.assigned_id = lastInserted;
		newText.setTouchEventListener(this);
		addView(newText);
	}

	/**
	 * Swaps the selected shape's image source after resetting its crop. The w and h counts are
	 * kept only when tiling; without tiling both become 1, so w 3, h 2 is sent as 1, 1. Nothing
	 * happens when the source fails checkValid or no shape is selected.
	 */
	public void editCurrShape(final int shape_type, ImageSource src,
			boolean tile, int w, int h) {
		if (src.checkValid() && curr_id_shape != -1) {
			int hh = h;
			int ww = w;
			if (!tile) {
				hh = 1;
				ww = 1;
			}

			shapes.get(curr_id_shape).resetCropPortion();
			shapes.get(curr_id_shape).editSrc(shape_type, src, tile, ww, hh);
		}
	}

	/**
	 * Same as the other overload but also passes a target size. Without tiling, w 3, h 2 becomes
	 * 1, 1; with tiling both are kept.
	 */
	public void editCurrShape(final int shape_type, ImageSource src,
			boolean tile, int w, int h, float nWidth, float nHeight) {
		if (src.checkValid() && curr_id_shape != -1) {
			int hh = h;
			int ww = 1;
			if (!tile) {
				hh = 1;
			} else {
				ww = w;
			}
			shapes.get(curr_id_shape).resetCropPortion();
			shapes.get(curr_id_shape).editSrc(shape_type, src, tile, ww, hh,
					nWidth, nHeight);
		}
	}

	/**
	 * Rebuilds a shape from the first StickerInfo in "shapeStickerInfo", adds it on top, and
	 * reports onShapeRedoCreate with the same reference, so the history entry stays linked to it.
	 */
	public void redoCreateShape(Bundle data, String reference) {
		ArrayList<StickerInfo> infos = ((ArrayList<StickerInfo>) data
				.getSerializable("shapeStickerInfo"));
		StickerInfo mStickerInfo = null;
		if (infos != null && infos.size() > 0) {
			mStickerInfo = infos.get(0);
		}
		if (mStickerInfo != null) {
			lastInserted_shape++;
		}
		ShapeComponent newShape = new ShapeComponent(this.getContext(),
				mStickerInfo, reference, "EDIT");
		shapes.put(lastInserted_shape, newShape);
		newShape.assigned_id_shape = lastInserted_shape;
		newShape.setTouchEventListener(this);
		addView(newShape);

		if (mSelectionListener != null) {
			mSelectionListener.onShapeRedoCreate(reference);
		}

	}

	/**
	 * Walks the children in z-order and has each shape or text store its temporary sticker info;
	 * other child types are skipped.
	 */
	public void mGetTmpData() {
		for (int i = 0; i < this.getChildCount(); i++) {

			if (this.getChildAt(i) instanceof ShapeComponent) {
				((ShapeComponent) this.getChildAt(i)).setTmpStickerInfo();
			} else if (this.getChildAt(i) instanceof TextComponent) {
				((TextComponent) this.getChildAt(i)).setTmpStickInfo();
			}
		}
	}

	/**
	 * Asks every shape and text child, in z-order, to resize itself; the tag argument is not read.
	 */
	public void mResize(String tag) {

		for (int i = 0; i < this.getChildCount(); i++) {

			if (this.getChildAt(i) instanceof ShapeComponent) {
				((ShapeComponent) this.getChildAt(i)).mResize();
			} else if (this.getChildAt(i) instanceof TextComponent) {
				((TextComponent) this.getChildAt(i)).mResize();
			}
		}
	}

	/**
	 * Like redoCreateText, but the bundle is also handed to the component, so it is built from
	 * both the info and the saved state.
	 */
	public void redoCopyText(Bundle data, String reference) {
		ArrayList<TextStickInfo> infos = ((ArrayList<TextStickInfo>) data
				.getSerializable("textStickerInfo"));
		TextStickInfo mTextStickInfo = null;
		if (infos != null && infos.size() > 0) {
			mTextStickInfo = infos.get(0);
		}
		if (mTextStickInfo != null) {
			lastInserted++;
		}
		TextComponent newText = new TextComponent(this.getContext(),
				mTextStickInfo, data, false, reference);
		texts.put(lastInserted, newText);
		newText.assigned_id = lastInserted;
		newText.setTouchEventListener(this);
		addView(newText);
	}

	/**
	 * Creates the shape and sets curr_id_shape directly rather than through selectShapeId, so no
	 * selected flag is toggled and no listener or lock-colour callback fires.
	 */
	public void mCreateFirstBGShape(StickerInfo mSticker, String mode,
			boolean fromInitialPoster) {

		curr_id_shape = ++lastInserted_shape;
		String ref = getRandomString(5);
		ShapeComponent newShape = new ShapeComponent(this.getContext(),
				mSticker, ref, mode);
		shapes.put(lastInserted_shape, newShape);
		newShape.assigned_id_shape = lastInserted_shape;
		newShape.setTouchEventListener(this);
		addView(newShape);

		// Only objects from the initial poster are entered in mIsPoster.
		if (fromInitialPoster) {
			addPosterFlag(ref, true);
		}

	}

	/**
	 * The new object's identity is the random ref; the mode argument only steers creation,
	 * and only "ADD" (any case) selects the new text and reports onTextCreate.
	 */
	public void mCreateObject(TextStickInfo mSticker, String mode,
			boolean poster) {

		lastInserted++;
		String ref = getRandomString(5);
		TextComponent newText = new TextComponent(this.getContext(), mSticker,
				ref, mode);
		texts.put(lastInserted, newText);
		newText.assigned_id = lastInserted;
		newText.setTouchEventListener(this);
		addView(newText);
		if (mode.equalsIgnoreCase("ADD")) {
			selectShapeId(-1);
			selectTextId(lastInserted);
			if (mSelectionListener != null) {
				mSelectionListener.onTextCreate(ref);
			}
		}
		if (poster) {
			addPosterFlag(ref, true);
		}

	}

	/**
	 * Always selects the new shape (text selection cleared first) and reports onShapeCreate,
	 * whatever the mode.
	 */
	public void mCreateBGShape(StickerInfo mSticker, String mode,
			boolean poster) {
		curr_id_shape = ++lastInserted_shape;
		String ref = getRandomString(5);
		ShapeComponent newShape = new ShapeComponent(this.getContext(),
				mSticker, ref, mode);
		shapes.put(lastInserted_shape, newShape);
		newShape.assigned_id_shape = lastInserted_shape;
		newShape.setTouchEventListener(this);
		addView(newShape);

		// Clearing texts first keeps text and shape from being selected together; selectShapeId
		// then also fires the shape selection callbacks.
		selectTextId(-1);
		selectShapeId(lastInserted_shape);

		if (mSelectionListener != null) {
			mSelectionListener.onShapeCreate(ref);
		}
		if (poster) {
			addPosterFlag(ref, true);
		}

	}

	/**
	 * Sets curr_id_shape in every case, but toggles selection and reports onShapeCreate only when
	 * the mode is "ADD" in any case.
	 */
	public void mRecreateShape(StickerInfo mSticker, String mode,
			boolean poster) {

		curr_id_shape = ++lastInserted_shape;
		String ref = getRandomString(5);
		ShapeComponent newShape = new ShapeComponent(this.getContext(),
				mSticker, ref, mode);
		shapes.put(lastInserted_shape, newShape);
		newShape.assigned_id_shape = lastInserted_shape;
		newShape.setTouchEventListener(this);
		addView(newShape);

		if (mode.equalsIgnoreCase("ADD")) {
			selectTextId(-1);
			selectShapeId(lastInserted_shape);

			if (mSelectionListener != null) {
				mSelectionListener.onShapeCreate(ref);
			}
		}

		if (poster) {
			addPosterFlag(ref, true);
		}

	}

	/**
	 * Creates a text when text info is given and a shape otherwise. No selection change or
	 * listener callback follows, except that the shape path sets curr_id_shape directly.
	 */
	public void mRecreateShapeText(StickerInfo mStickerInfo,
			TextStickInfo mTextStickInfo, String mode) {

		if (mTextStickInfo == null) {
			curr_id_shape = ++lastInserted_shape;
			String ref = getRandomString(5);
			ShapeComponent newShape = new ShapeComponent(this.getContext(),
					mStickerInfo, ref, mode);
			shapes.put(lastInserted_shape, newShape);
			newShape.assigned_id_shape = lastInserted_shape;
			newShape.setTouchEventListener(this);
			addView(newShape);
		} else {
			lastInserted++;
			String ref = getRandomString(5);
			TextComponent newText = new TextComponent(this.getContext(),
					mTextStickInfo, ref, mode);
			texts.put(lastInserted, newText);
			newText.assigned_id = lastInserted;
			newText.setTouchEventListener(this);
			addView(newText);
		}

	}

	/**
	 * Needs a selected text, since it reads texts.get(curr_id) straight away. The copy gets a
	 * fresh reference and id, stacks on top, becomes the selection and is reported as a new text.
	 */
	public void copyCurrentText() {

		String ref = getRandomString(5);

		lastInserted++;
		TextComponent newText = new TextComponent(this.getContext(), texts.get(
				curr_id).getFinalStickInfo(), ref, "EDIT");
		texts.put(lastInserted, newText);
		newText.assigned_id = lastInserted;
		newText.setTouchEventListener(this);
		addView(newText);
		selectShapeId(-1);
		selectTextId(lastInserted);
		if (mSelectionListener != null) {
			mSelectionListener.onTextCreate(ref);
		}

	}

	/**
	 * Needs a selected shape; the duplicate is built from the final sticker info, placed on top,
	 * selected and reported through onShapeCreate.
	 */
	public void copyCurrentShape() {

		String ref = getRandomString(5);

		lastInserted_shape++;

		ShapeComponent newShape = new ShapeComponent(this.getContext(), shapes
				.get(curr_id_shape).getFinalStickerInfo(), ref, "EDIT");
		shapes.put(lastInserted_shape, newShape);
		newShape.assigned_id_shape = lastInserted_shape;
		newShape.setTouchEventListener(this);
		addView(newShape);
		selectTextId(-1);
		selectShapeId(lastInserted_shape);

		if (mSelectionListener != null) {

			mSelectionListener.onShapeCreate(ref);
		}
	}

	public ShapeComponent getCurrentShape() {
		if (curr_id_shape != -1) {
			return shapes.get(curr_id_shape);
		} else
			return null;
	}

	public TextComponent getCurrentText() {
		if (curr_id != -1) {
			return texts.get(curr_id);
		} else
			return null;
	}

	/**
	 * A selected text wins; otherwise the current shape or null.
	 */
	public AbstractComponent getSelectedComponent() {
		if (curr_id != -1) {
			return texts.get(curr_id);
		} else
			return getCurrentShape();
	}

	/**
	 * Text is checked first, so when both ids are set the answer is text; null means nothing is
	 * selected.
	 */
	public History.ComponentType getCurrentSelectedType() {
		if (curr_id != -1) {
			return History.ComponentType.text;
		} else if (curr_id_shape != -1) {
			return History.ComponentType.shape;
		} else
			return null;
	}

	/**
	 * Texts are searched before shapes, so a reference shared by both resolves to the text.
	 */
	public View getObjectByRef(String ref) {
		TextComponent textRef = getTextByRef(ref);

		if (textRef != null) {
			return textRef;
		} else {
			return getShapeByRef(ref);
		}

	}

	/**
	 * Linear scan using compareStrings; the first match is returned, or null.
	 */
	public ShapeComponent getShapeByRef(String ref) {
		for (Map.Entry<Integer, ShapeComponent> entry : shapes.entrySet()) {
			int currId = entry.getKey();
			if (commonFuncs.compareStrings(shapes.get(currId).reference, ref)) {
				return shapes.get(currId);
			}
		}
		return null;
	}

	public TextComponent getTextByRef(String ref) {
		for (Map.Entry<Integer, TextComponent> entry : texts.entrySet()) {
			int currId = entry.getKey();
			if (commonFuncs.compareStrings(texts.get(currId).reference, ref)) {
				return texts.get(currId);
			}
		}
		return null;
	}

	/**
	 * Probes keys 0 to size-1 only, so shapes stored under higher ids are never looked at. When
	 * several background shapes match, the last one found wins.
	 */
	public ShapeComponent getBGShape() {
		ShapeComponent mShapeComponent = null;
		for (int i = 0; i < shapes.size(); i++) {
			if (shapes.get(i) instanceof ShapeComponent) {
				if (shapes.get(i).getStickerInfo().getIsBg()
						.equalsIgnoreCase("1")) {
					mShapeComponent = shapes.get(i);
				}
			}
		}
		return mShapeComponent;
	}

	/**
	 * Scans the children in z-order for a shape whose info has isBg "1" and StOrder "1". Each
	 * match also becomes curr_id_shape and refreshes its temporary info; the last match's
	 * temporary info is returned, or null.
	 */
	public StickerInfo getBGStickerInfo() {

		StickerInfo mStickerInfo = null;
		for (int i = 0; i < this.getChildCount(); i++) {

			if (this.getChildAt(i) instanceof ShapeComponent) {

				StickerInfo st = ((ShapeComponent) this.getChildAt(i))
						.getStickerInfo();
				if (st != null) {
					if (st.getStOrder() != null) {
						// getIsBg is not null-checked here, unlike getStOrder just above.
						if (st.getIsBg().equalsIgnoreCase("1")
								&& st.getStOrder().equals("1")) {
							curr_id_shape = ((ShapeComponent) this.getChildAt(i)).assigned_id_shape;
							((ShapeComponent) this.getChildAt(i))
									.setTmpStickerInfo();
							mStickerInfo = ((ShapeComponent) this.getChildAt(i))
									.getTmpStickerInfo();
						}
					}
				}

			}
		}

		return mStickerInfo;
	}

	/**
	 * Same key-probing as getBGShape, returning the reference of the last background shape found
	 * or null.
	 */
	public String getBGStickerReference() {
		String ref = null;
		for (int i = 0; i < shapes.size(); i++) {
			if (shapes.get(i) instanceof ShapeComponent) {
				if (shapes.get(i).getStickerInfo().getIsBg()
						.equalsIgnoreCase("1")) {
					ref = shapes.get(i).reference;
				}
			}
		}
		return ref;
	}

	/**
	 * Text has priority; when nothing is selected the string "0" is returned instead of null.
	 */
	public String getSelectedReference() {
		if (curr_id != -1) {
			return texts.get(curr_id).reference;
		} else {
			if (curr_id_shape != -1) {
				return shapes.get(curr_id_shape).reference;
			} else {
				// Callers get "0", not null, as the no-selection value here.
				return "0";
			}
		}
	}

	/**
	 * Checks the shape first, the reverse order of getSelectedReference, and returns null when
	 * nothing is selected.
	 */
	public String getCurrentRef() {
		if (curr_id_shape != -1) {
			return shapes.get(curr_id_shape).reference;
		} else if (curr_id != -1) {
			return texts.get(curr_id).reference;
		} else
			return null;
	}

	/**
	 * pos is a child index saved at ACTION_DOWN; the bounds check drops the event if children were
	 * removed since, instead of failing in getChildAt.
	 */
	private void passEventTo(MotionEvent event, int pos) {
		if (pos < 0 || pos >= getChildCount()) {
			return;
		}

		((AbstractComponent) getChildAt(pos)).OnCustomTouchEvent(new CustomMotionEvent(event, getChildAt(pos)));
	}

	/**
	 * Offers the down event from the top child (highest index) downwards and stops at the first
	 * that returns true, so the visually front-most hit wins. A single CustomMotionEvent is
	 * refilled for each child rather than allocated again.
	 */
	private int passEventToAll(MotionEvent event) {
		CustomMotionEvent cEvent = new CustomMotionEvent();
		for (int index = getChildCount() - 1; index >= 0; index--) {
			cEvent.updateWith(getChildAt(index), event);
			if (((AbstractComponent) getChildAt(index)).OnCustomTouchEvent(cEvent))
				return index;
		}
		return -1;
	}

	// special events
	@Override
	public void onEvent_SelectText(int componentIndex) {
		// A touch on a text clears any shape selection before selecting the text, so only one kind
		// is ever selected.
		if (mSelectionListener != null) {
			mSelectionListener.objectTouch();
		}

		selectShapeId(-1);
		selectTextId(componentIndex);

	}

	/**
	 * Mirrors onEvent_SelectText: reports the touch, then clears text selection and selects the
	 * shape.
	 */
	@Override
	public void onEvent_SelectShape(int componentIndex) {
		if (mSelectionListener != null) {
			mSelectionListener.objectTouch();
		}
		selectTextId(-1);
		selectShapeId(componentIndex);

	}

	/**
	 * Forwards the text's new geometry bundle and reference, letting the listener record it.
	 */
	@Override
	public void onEvent_TextGeometryChanged(Bundle state, String ref) {
		if (mSelectionListener != null) {
			mSelectionListener.onTextGeometryChanged(state, ref);
		}
	}

	@Override
	public void onEvent_ShapeGeometryChanged(Bundle state, String ref) {
		if (mSelectionListener != null) {
			mSelectionListener.onShapeGeometryChanged(state, ref);
		}
	}

	@Override
	public void onEvent_doubleTapText() {
		if (mSelectionListener != null) {
			mSelectionListener.onTextDoubleTap();
		}
	}

	/**
	 * The other ViewGroup.addView overloads route to this one, so every child added by this class
	 * triggers objectCountChanged.
	 */
	@Override
	public void addView(View v, int index,
			ViewGroup.LayoutParams params) {
		super.addView(v, index, params);
		if (layersListener != null) {
			layersListener.objectCountChanged();
		}
	}

	// change render
	public void setRenderMode() {
		// Resets the render mode of every shape, then every text; resetAll calls this before
		// removing the views.
		for (Map.Entry<Integer, ShapeComponent> entry : shapes.entrySet()) {
			int currId = entry.getKey();
			shapes.get(currId).setRenderMode();
		}
		for (Map.Entry<Integer, TextComponent> entry : texts.entrySet()) {
			int currId = entry.getKey();

			texts.get(currId).setRenderMode();
		}
	}

	/**
	 * Passes one quality flag and scale to all children, for example a higher scale for export.
	 */
	public void setRenderMode(boolean highQualityRender, float scale) {
		for (Map.Entry<Integer, ShapeComponent> entry : shapes.entrySet()) {
			int currId = entry.getKey();
			shapes.get(currId).setRenderMode(highQualityRender, scale);
		}
		for (Map.Entry<Integer, TextComponent> entry : texts.entrySet()) {
			int currId = entry.getKey();

			texts.get(currId).setRenderMode(highQualityRender, scale);
		}
	}

	// redraw all
	public void redrawAll() {
		// postInvalidate schedules the redraw, so this may also be called off the UI thread.
		for (Map.Entry<Integer, ShapeComponent> entry : shapes.entrySet()) {
			int currId = entry.getKey();
			shapes.get(currId).postInvalidate();
		}
		for (Map.Entry<Integer, TextComponent> entry : texts.entrySet()) {
			int currId = entry.getKey();
			texts.get(currId).postInvalidate();
		}
	}

	/**
	 * Returning true on every event keeps this view as the target for the whole gesture, which the
	 * down-then-route scheme below needs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ee) {
		// Example: with three children, the down event is tried at index 2, then 1, then 0; if
		// index 1 accepts it, later moves and the up go only to index 1.
		if (ee.getActionMasked() == MotionEvent.ACTION_DOWN) { // first-down
			// pass from top to bottom
			touchDownId = passEventToAll(ee);
		} else if (ee.getActionMasked() == MotionEvent.ACTION_UP
				|| ee.getActionMasked() == MotionEvent.ACTION_CANCEL) { // last-down/all-up
			// pass only id specified
			if (touchDownId == -1) {

				// An up or cancel with no claimed down means a tap on empty canvas, which drops
				// both selections.
				clickedNothing();
			} else {
				passEventTo(ee, touchDownId);
			}
			// Resetting here ends the gesture, so stray moves before the next down are ignored.
			touchDownId = -1;
		} else { // in-between
			// Move and pointer events reach a child only when one claimed the down.
			if (touchDownId != -1) {
				passEventTo(ee, touchDownId);
			}
		}
		return true;
	}

	/**
	 * Clears text then shape selection, so both listener paths report no selection.
	 */
	public void clickedNothing() {
		selectTextId(-1);
		selectShapeId(-1);
	}

	/**
	 * Deselects every shape except shape_id and selects that one. curr_id_shape becomes shape_id
	 * only if it is a key, else -1. With a listener set, it reports onClickNothing for no
	 * selection, updates the editor lock colour from the sticker info, and sends
	 * onShapeSelectionChanged with the shape type and whether isBg is "1".
	 */
	public void selectShapeId(int shape_id) {
		Iterator<Map.Entry<Integer, ShapeComponent>> it = shapes.entrySet()
				.iterator();
		if (shape_id == -1) {
			while (it.hasNext()) {
				Map.Entry<Integer, ShapeComponent> pair = (Map.Entry<Integer, ShapeComponent>) it
						.next();
				int currId = pair.getKey();

				if (shapes.get(currId).isSelected()) {
					shapes.get(currId).toggleSelect(false);
				}

			}
		} else {
			// deselect the others and select the given one
			while (it.hasNext()) {
				Map.Entry<Integer, ShapeComponent> pair = (Map.Entry<Integer, ShapeComponent>) it
						.next();
				int currId = pair.getKey();

				boolean selected = shapes.get(currId).isSelected();
				if (currId != shape_id) { // others
					if (selected) {
						shapes.get(currId).toggleSelect(false);
					}
				} else { // mine
					if (!selected) {
						shapes.get(currId).toggleSelect(true);
					}
				}
			}
		}
		// An unknown id such as a removed shape's old id ends up as no selection rather than a
		// missing key.
		if (shapes.containsKey(shape_id)) {
			curr_id_shape = shape_id;
		} else {
			curr_id_shape = -1;
		}

		// Lock colour and selection callbacks sit inside this listener check, so without a
		// listener only the selected flags and curr_id_shape change.
		if (mSelectionListener != null) {
			int shape_type = (curr_id_shape != -1 ? shapes.get(curr_id_shape)
					.getShapeType() : 0);
			boolean hasSelection = true;
			if (curr_id_shape == -1) {
				mSelectionListener.onClickNothing();
				hasSelection = false;
			}
			// getLockUnlock is parsed with Integer.valueOf, so a non-numeric value would throw
			// NumberFormatException; only 1 counts as locked.
			if (getCurrentShape() != null) {
				if (getCurrentShape().getStickerInfo() != null) {
					boolean value = Integer
							.valueOf(getCurrentShape().getStickerInfo()
									.getLockUnlock()) == 1 ? true : false;
					EditorActivity.getInstance().mSetLockColor(value);
				}
			}
			if (getCurrentShape() != null
					&& getCurrentShape().getStickerInfo() != null) {

				mSelectionListener.onShapeSelectionChanged(hasSelection,
						shape_type, getCurrentShape().getStickerInfo()
								.getIsBg().equals("1"));

			} else {
				mSelectionListener.onShapeSelectionChanged(hasSelection,
						shape_type, false);
			}

		}
	}

	/**
	 * Selection update for undo: same toggling and curr_id_shape rule as selectShapeId, but it
	 * reports only onClickNothing, with no lock colour or onShapeSelectionChanged.
	 */
	public void selectUndoShapeId(int shape_id) {
		Iterator<Map.Entry<Integer, ShapeComponent>> it = shapes.entrySet()
				.iterator();
		if (shape_id == -1) {
			while (it.hasNext()) {
				Map.Entry<Integer, ShapeComponent> pair = (Map.Entry<Integer, ShapeComponent>) it
						.next();
				int currId = pair.getKey();

				if (shapes.get(currId).isSelected()) {
					shapes.get(currId).toggleSelect(false);
				}

			}
		} else {
			// deselect the others and select the given one
			while (it.hasNext()) {
				Map.Entry<Integer, ShapeComponent> pair = (Map.Entry<Integer, ShapeComponent>) it
						.next();
				int currId = pair.getKey();

				boolean selected = shapes.get(currId).isSelected();
				if (currId != shape_id) { // others
					if (selected) {
						shapes.get(currId).toggleSelect(false);
					}
				} else { // mine
					if (!selected) {
						shapes.get(currId).toggleSelect(true);
					}
				}
			}
		}
		if (shapes.containsKey(shape_id)) {
			curr_id_shape = shape_id;
		} else {
			curr_id_shape = -1;
		}

		if (mSelectionListener != null) {
			int shape_type = (curr_id_shape != -1 ? shapes.get(curr_id_shape)
					.getShapeType() : 0);
			if (curr_id_shape == -1) {
				mSelectionListener.onClickNothing();
			}

		}

	}

	/**
	 * Text counterpart of selectShapeId. Unlike the shape version, the lock colour is updated even
	 * when no listener is set, and onTextSelectionChanged follows onClickNothing when nothing is
	 * selected.
	 */
	public void selectTextId(int text_id) {
		Iterator<Map.Entry<Integer, TextComponent>> it = texts.entrySet()
				.iterator();
		if (text_id == -1) {
			while (it.hasNext()) {
				Map.Entry<Integer, TextComponent> pair = (Map.Entry<Integer, TextComponent>) it
						.next();
				int currId = pair.getKey();

				if (texts.get(currId).isSelected()) {
					texts.get(currId).toggleSelect(false);
				}

			}
		} else {
			// deselect the others and select the given one
			while (it.hasNext()) {
				Map.Entry<Integer, TextComponent> pair = (Map.Entry<Integer, TextComponent>) it
						.next();
				int currId = pair.getKey();

				boolean selected = texts.get(currId).isSelected();
				if (currId != text_id) { // others
					if (selected) {
						texts.get(currId).toggleSelect(false);
					}
				} else { // mine
					if (!selected) {
						texts.get(currId).toggleSelect(true);
					}
				}
			}
		}

		// Only ids present in texts become curr_id; any other value, -1 included, clears it.
		if (texts.containsKey(text_id)) {
			curr_id = text_id;
		} else {
			curr_id = -1;
		}
		// Lock state is parsed from the info's lock string; only the integer 1 means locked.
		if (getCurrentText() != null) {
			if (getCurrentText().getTextStickInfo() != null) {
				boolean lock = Integer.valueOf(getCurrentText()
						.getTextStickInfo().getLockUnlock()) == 1 ? true
						: false;
				EditorActivity.getInstance().mSetLockColor(lock);
			}
		}
		if (mSelectionListener != null) {
			boolean hasSelection = true;
			if (curr_id == -1) {
				mSelectionListener.onClickNothing();
				hasSelection = false;
			}
			mSelectionListener.onTextSelectionChanged(hasSelection);

		}
	}

	/**
	 * Looks the reference up in both maps, then calls both select methods. A reference found in
	 * one map leaves -1 for the other, which clears that kind, so exactly the matched object ends
	 * up selected, or neither when nothing matched.
	 */
	public void selectByReference(String reference) {
		int text_id = -1;
		int shape_id = -1;
		for (Map.Entry<Integer, TextComponent> entry : texts.entrySet()) {
			int currId = entry.getKey();
			if (texts.get(currId).reference.equals(reference)) {
				text_id = texts.get(currId).assigned_id;
				break;
			}
		}
		for (Map.Entry<Integer, ShapeComponent> entry : shapes.entrySet()) {
			int currId = entry.getKey();
			if (shapes.get(currId).reference.equals(reference)) {
				shape_id = shapes.get(currId).assigned_id_shape;
				break;
			}
		}
		// Shape first, then text, so a text match is the final state and its callbacks arrive
		// last.
		selectShapeId(shape_id);
		selectTextId(text_id);
	}

	/**
	 * Moves the shape one step up in drawing order, not to the very top. The listener gets its
	 * index before the move so it can be undone. This overload adds no history entry.
	 */
	public void moveCurrShapeToFront(int index) {
		if (index != -1) {
			ShapeComponent shape = shapes.get(index);
			int currIndex = indexOfChild(shape);
			if (mSelectionListener != null) {
				mSelectionListener.onObjectZChanged(shape.reference,
						indexOfChild(shape));
			}
			// The top child cannot move further up, but the listeners are still told of a z
			// change.
			if (currIndex < getChildCount() - 1) {

				// Detach and re-attach move the view without the removeView/addView overrides, so
				// objectCountChanged does not fire for a reorder.
				detachViewFromParent(currIndex);
				attachViewToParent(shape, currIndex + 1,
						shape.getLayoutParams());
			}
			if (layersListener != null) {
				layersListener.objectZChange();
			}
			invalidate();
		}

	}

	/**
	 * Same one-step raise for the selected shape. A history action is added only when the shape
	 * really moved, so a shape already on top adds nothing.
	 */
	public void moveCurrShapeToFront() {
		if (curr_id_shape != -1) {
			ShapeComponent shape = shapes.get(curr_id_shape);
			int currIndex = indexOfChild(shape);
			if (mSelectionListener != null) {

				mSelectionListener.onObjectZChanged(shape.reference,
						indexOfChild(shape));
			}
			if (currIndex < getChildCount() - 1) {

				detachViewFromParent(currIndex);
				attachViewToParent(shape, currIndex + 1,
						shape.getLayoutParams());
				// The shape's bundle and reference are recorded after the move.
				EditorActivity
						.getInstance()
						.history
						.addAction(shape.saveToBundle(),
								HistoryType.shape_front, shape.reference);
			}
			if (layersListener != null) {
				layersListener.objectZChange();
			}
			invalidate();
		}

	}

	/**
	 * Lowers the shape one step; index 0 stays put. No history entry is added by this overload.
	 */
	public void moveCurrShapeToBack(int index) {
		if (index != -1) {
			ShapeComponent shape = shapes.get(index);
			int currIndex = indexOfChild(shape);
			if (mSelectionListener != null) {
				mSelectionListener.onObjectZChanged(shape.reference,
						indexOfChild(shape));
			}
			if (currIndex > 0) {

				detachViewFromParent(currIndex);
				attachViewToParent(shape, currIndex - 1,
						shape.getLayoutParams());
			}
			if (layersListener != null) {
				layersListener.objectZChange();
			}
			invalidate();
		}

	}

	/**
	 * Lowers the selected shape one step and records a shape_back action only when it moved.
	 */
	public void moveCurrShapeToBack() {
		if (curr_id_shape != -1) {
			ShapeComponent shape = shapes.get(curr_id_shape);
			int currIndex = indexOfChild(shape);
			if (mSelectionListener != null) {
				mSelectionListener.onObjectZChanged(shape.reference,
						indexOfChild(shape));
			}
			if (currIndex > 0) {

				detachViewFromParent(currIndex);
				attachViewToParent(shape, currIndex - 1,
						shape.getLayoutParams());
				EditorActivity
						.getInstance()
						.history
						.addAction(shape.saveToBundle(), HistoryType.shape_back,
								shape.reference);
			}
			if (layersListener != null) {
				layersListener.objectZChange();
			}
			invalidate();
		}

	}

	/**
	 * Raises the selected text one step and records text_front only if it moved; the old index
	 * goes to the listener first.
	 */
	public void moveCurrTextToFront() {
		int index = curr_id;
		if (index != -1) {
			TextComponent shape = texts.get(index);
			int currIndex = indexOfChild(shape);
			if (mSelectionListener != null) {
				mSelectionListener.onObjectZChanged(shape.reference,
						indexOfChild(shape));
			}
			if (currIndex < getChildCount() - 1) {

				detachViewFromParent(currIndex);
				attachViewToParent(shape, currIndex + 1,
						shape.getLayoutParams());
				EditorActivity
						.getInstance()
						.history
						.addAction(shape.saveToBundle(), HistoryType.text_front,
								shape.reference);
			}
			if (layersListener != null) {
				layersListener.objectZChange();
			}
			invalidate();
		}

	}

	/**
	 * Raises the text with this id one step without adding a history entry.
	 */
	public void moveCurrTextToFront(int index) {
		if (index != -1) {
			TextComponent shape = texts.get(index);
			int currIndex = indexOfChild(shape);
			if (mSelectionListener != null) {
				mSelectionListener.onObjectZChanged(shape.reference,
						indexOfChild(shape));
			}
			if (currIndex < getChildCount() - 1) {

				detachViewFromParent(currIndex);
				attachViewToParent(shape, currIndex + 1,
						shape.getLayoutParams());
			}
			if (layersListener != null) {
				layersListener.objectZChange();
			}
			invalidate();
		}

	}

	/**
	 * Lowers the selected text one step; text_back is recorded only when it was above index 0.
	 */
	public void moveCurrTextToBack() {
		int index = curr_id;

		if (index != -1) {
			TextComponent shape = texts.get(index);
			int currIndex = indexOfChild(shape);
			if (mSelectionListener != null) {
				mSelectionListener.onObjectZChanged(shape.reference,
						indexOfChild(shape));
			}
			if (currIndex > 0) {

				detachViewFromParent(currIndex);
				attachViewToParent(shape, currIndex - 1,
						shape.getLayoutParams());
				EditorActivity
						.getInstance()
						.history
						.addAction(shape.saveToBundle(), HistoryType.text_back,
								shape.reference);
			}
			if (layersListener != null) {
				layersListener.objectZChange();
			}
			invalidate();
		}

	}

	/**
	 * Restores a saved child index for the object with this reference, texts looked up before
	 * shapes. undo is passed as false, so no new onObjectZChanged is reported while undoing.
	 */
	public void undoObjectZChange(String ref, int currIndex) {
		View v = getObjectByRef(ref);
		if (v != null) {
			if (currIndex > -1) {
				setObjectIdInLayout(ref, v, currIndex, false);
			}
		}
	}

	/**
	 * Lowers the text with this id one step without adding a history entry.
	 */
	public void moveCurrTextToBack(int index) {
		if (index != -1) {
			TextComponent shape = texts.get(index);
			int currIndex = indexOfChild(shape);
			if (mSelectionListener != null) {
				mSelectionListener.onObjectZChanged(shape.reference,
						indexOfChild(shape));
			}
			if (currIndex > 0) {

				detachViewFromParent(currIndex);
				attachViewToParent(shape, currIndex - 1,
						shape.getLayoutParams());
			}
			if (layersListener != null) {
				layersListener.objectZChange();
			}
			invalidate();
		}

	}

	/**
	 * Moves child straight to index target, which may jump several places, unlike the one-step
	 * moves above.
	 */
	public void setObjectIdInLayout(String ref, View child, int target,
			boolean undo) {
		// Targets outside 0..childCount-1 are ignored, so a stale saved index does nothing.
		if (target < 0 || target >= getChildCount())
			return;
		// Only when undo is true is the old index reported, so the move can be reversed later.
		if (undo) {
			int currIndex = indexOfChild(child);
			if (mSelectionListener != null) {
				mSelectionListener.onObjectZChanged(ref, currIndex);
			}
		}
		// Detaching by view rather than by index, then re-attaching with the same layout params,
		// keeps the child's placement.
		detachViewFromParent(child);
		attachViewToParent(child, target, child.getLayoutParams());
		invalidate();
		if (layersListener != null) {
			layersListener.objectZChange();
		}
	}

	public void setLayersListener(OnLayersListener listener) {
		layersListener = listener;
	}

	/**
	 * Callbacks the editor uses to track selection and to record create, delete, geometry and
	 * z-order steps for history; delete callbacks carry the bundle and child index needed to
	 * rebuild.
	 */
	public interface OnSelectionChangedListener {
		void objectTouch();

		void onClickNothing();

		void onObjectZChanged(String ref, int index);

		void onShapeCreate(String ref);

		void onShapeDelete(Bundle state, int index, String ref);

		void onShapeGeometryChanged(Bundle state, String ref);

		void onShapeRedoCreate(String ref);

		void onShapeSelectionChanged(boolean hasSelection, int shapeType, boolean isBg);

		void onTextCreate(String ref);

		void onTextDelete(Bundle state, int index, String ref);

		void onTextDoubleTap();

		void onTextGeometryChanged(Bundle state, String ref);

		void onTextSelectionChanged(boolean hasSelection);
	}

	/**
	 * objectCountChanged follows adds and notifying removes; objectZChange follows every reorder.
	 */
	public interface OnLayersListener {
		void objectCountChanged();

		void objectZChange();
	}

	/**
	 * After a real size change, and only when willResize is set, every shape and text rescales
	 * from the old size to the new one. The flag is then cleared, so later size changes leave
	 * children as they are until it is set again.
	 */
	@Override
	public void onSizeChanged(int w, int h, int wprev, int hprev) {
		super.onSizeChanged(w, h, wprev, hprev);

		if (w != wprev || h != hprev) {
			if (willResize) {
				Iterator<Map.Entry<Integer, ShapeComponent>> it = shapes.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, ShapeComponent> pair = (Map.Entry<Integer, ShapeComponent>) it
							.next();
					int currId = pair.getKey();
					shapes.get(currId).rearrange(w, h, wprev, hprev);
				}

				Iterator<Map.Entry<Integer, TextComponent>> ite = texts.entrySet()
						.iterator();
				while (ite.hasNext()) {
					Map.Entry<Integer, TextComponent> pair = (Map.Entry<Integer, TextComponent>) ite
							.next();
					int currId = pair.getKey();

					texts.get(currId).rearrange(w, h, wprev, hprev);
				}
				// Cleared only on the path that rearranged children; a call with an unchanged size
				// leaves the flag set.
				willResize = false;
			}
		}
	}

	/**
	 * Creates a shape of the given type from src, selects it, places it and returns its new
	 * reference. Selection happens before the view is added, since selectShapeId works on the map;
	 * onShapeCreate is sent after the view is in the layout.
	 */
	public String addNewShape(int shapeType, ImageSource src, boolean edit,
			float senderX, float senderY, float senderPX, float senderPY) {

		lastInserted_shape++;
		String ref = getRandomString(5);
		ShapeComponent nShape = new ShapeComponent(this.getContext(), shapeType,
				src, senderPX, senderPY, ref);
		shapes.put(lastInserted_shape, nShape);
		nShape.assigned_id_shape = lastInserted_shape;
		// Clearing texts first keeps only one kind selected.
		selectTextId(-1);
		selectShapeId(lastInserted_shape);

		nShape.setTouchEventListener(this);
		// edit true puts the shape at the helper's view origin; otherwise senderX and senderY are
		// used, while the pivot values go to the constructor.
		if (edit) {
			PointF relat = EditorActivity.helperClass.getViewOrigin();
			nShape.setX(relat.x);
			nShape.setY(relat.y);
		} else {
			nShape.setX(senderX);
			nShape.setY(senderY);
		}
		// Wrap-content params let the component size itself.
		addView(nShape, new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		if (mSelectionListener != null) {
			mSelectionListener.onShapeCreate(ref);
		}
		return ref;

	}

	/**
	 * Returns the container to its starting state: views removed, both maps and the edit flags
	 * emptied, and the counters and selections back to -1 so the next object gets id 0.
	 */
	public void resetAll() {
		// Render mode is reset while the children are still in the maps, before they are cleared.
		setRenderMode();
		removeAllViews();
		texts.clear();
		shapes.clear();
		// mEditflag is static, so this clears edit flags for every container; mIsPoster is left as
		// is.
		mEditflag.clear();
		lastInserted = -1;
		curr_id = -1;

		lastInserted_shape = -1;
		curr_id_shape = -1;

		// Only asks the runtime to collect; it does not force it.
		System.gc();

	}

	/**
	 * Sets the typeface before the text, then replaces the text of the selected text sticker;
	 * nothing happens when no text is selected.
	 */
	public void editCurrentText(String text, String mFilter) {
		if (curr_id != -1) {
			texts.get(curr_id).settextTypeface(mFilter);
			texts.get(curr_id).setText(text, true);
		}

	}

	/**
	 * Flips the selected text horizontally, or the selected shape when no text is selected.
	 */
	public void mSetFlip() {
		if (curr_id != -1) {
			mFlipTextCurrent();
		} else {

			if (curr_id_shape != -1) {
				mFlipShapeCurrent();
			}

		}
	}

	/**
	 * Toggles the selected shape's lock and mirrors the new state in the editor's lock colour.
	 */
	private void mLockShapeCurrent() {

		if (curr_id_shape != -1) {
			shapes.get(curr_id_shape).setLocked(
					!shapes.get(curr_id_shape).isLocked());

			if (shapes.get(curr_id_shape).isLocked()) {
				EditorActivity.getInstance().mSetLockColor(true);
			} else {
				EditorActivity.getInstance().mSetLockColor(false);
			}

		}

	}

	private void mLockTextCurrent() {

		if (curr_id != -1) {
			texts.get(curr_id).setLocked(!texts.get(curr_id).isLocked());

			if (texts.get(curr_id).isLocked()) {
				EditorActivity.getInstance().mSetLockColor(true);
			} else {
				EditorActivity.getInstance().mSetLockColor(false);
			}

		}

	}

	/**
	 * Text takes priority again: the shape is locked or unlocked only when no text is selected.
	 */
	public void lockUnlock() {
		if (curr_id != -1) {
			mLockTextCurrent();
		} else {

			if (curr_id_shape != -1) {
				mLockShapeCurrent();
			}

		}
	}

	/**
	 * Inverts the horizontal flip: false becomes true and true becomes false.
	 */
	private void mFlipShapeCurrent() {
		if (curr_id_shape != -1) {
			if (!shapes.get(curr_id_shape).isFlipHor()) {
				shapes.get(curr_id_shape).setFlipHor(true);
			} else {
				shapes.get(curr_id_shape).setFlipHor(false);
			}
		}
	}

	private void mFlipTextCurrent() {
		if (curr_id != -1) {
			if (!texts.get(curr_id).isFlipHor()) {
				texts.get(curr_id).setFlipHor(true);
			} else {
				texts.get(curr_id).setFlipHor(false);
			}
		}
	}

}
