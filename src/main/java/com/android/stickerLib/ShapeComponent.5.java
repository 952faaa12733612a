package com.android.stickerLib;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.android.models.subcat.StickerInfo;
import com.android.productcut.EditorActivity;
import java.util.ArrayList;

public class ShapeComponent extends AbstractComponent {

	public boolean frozen;

	public float width_f, height_f;

	public static int SHAPE_TYPE_STICKER = 1;

	public int shapeType;

	//Layers listeners
	public interface OnShapeNotifyLayers {
		void imageChanged(boolean renderMode);

		void selectionChanged(boolean selected);
	}

	public Bitmap currBitmap;

	public StickerInfo mTmpstickerInfo;

	public boolean isSelected, isModify;

	public boolean hidden;

	public boolean tmpHidden;

	public boolean locked;

	public boolean perspectiveEnabled;

	public ImageSource imgSource;

	//Shadow properties

	public int shadow_3d_expand;

	public int shadow_3d_transparency;

	public int shadow_3d_color;

	public int shadow_3d_radius;

	public boolean shadow_3d_enabled;

	public int shadow_color;

	public int shadow_dx, shadow_dy, RotationX = 0, RotationY = 0;

	public float shadow_radius;

	public Boolean shadow_enabled;

	public int shapeOpacity;

	public boolean shapeOpacityShadowInclude;

	public ImageSource textureSrc;

	public boolean textureMaintainAspect;

	public int textureScale;

	//Text stroke properties

	public int strokeColor, strokeRadius;

	public boolean strokeEnabled;

	public boolean EmbossEnabled = false;

	//Bezier curve mask
	public boolean bezierMaskEnabled = false;
	public boolean bezierMaskIn = true;

	//Remove color option
	public static class ColorTolerance {
		public int c;
		public int t;

		public ColorTolerance(int c, int t) {
			this.c = c;
			this.t = t;
		}

		/**
		 * Returns an independent entry so that edits to a copied list do not reach the original.
		 */
		public ColorTolerance copy() {
			return new ColorTolerance(this.c, this.t);
		}
	}

	public ArrayList<ColorTolerance> removeColorColors;
	public boolean removeColorEnabled;


	/**
	 * Left, top, right and bottom are percentages of the source bitmap. The default covers the
	 * whole image.
	 */
	public RectF bitmapPortion = new RectF(0f, 0f, 100f, 100f);

	//Render resolution
	public boolean renderMode;
	public float renderScaleF;

	//Circular crop
	public boolean circularCrop = false;

	public int threeDDepthFillType;
	public int threeDDepthColorFill;
	public int threeDDepth;
	public int threeDDepthDarken;
	public int threeDLightingIntensity;
	public int threeDLightingShadow;
	public int threeDObliqueAngle;
	public int threeDQuality;
	public int threeDViewType;
	public int threeDLightingSpecularHardness;
	public boolean threeDLightingEnabled;
	public boolean threeDStokeInclude;
	public GradientMaker.GradientFill threeDDepthGradientFill;
	public boolean threeDDepthColorAutomatic;
	public boolean threeDEnabled;

	//Color overlay
	public boolean colorOverlayEnabled = false;

	public OnShapeNotifyLayers layersListener;

	public String realPath = null;
	public boolean flipHor = false;
	public boolean flipVer = false;

	public StickerInfo stickerInfo;

	public int getShadow_3d_expand() {
		return shadow_3d_expand;
	}

	public int getShadow_3d_transparency() {
		return shadow_3d_transparency;
	}

	public int getShadow_3d_color() {
		return shadow_3d_color;
	}

	public int getShadow_3d_radius() {
		return shadow_3d_radius;
	}

	public boolean isShadow_3d_enabled() {
		return shadow_3d_enabled;
	}

	/**
	 * With copy false the live list is returned, so changes to it affect this shape. With copy
	 * true every entry is copied as well.
	 */
	public ArrayList<ColorTolerance> getRemoveColorsTolerances(boolean copy) {
		if (!copy) return removeColorColors;
		ArrayList<ColorTolerance> newArray = new ArrayList<>(removeColorColors.size());
		for (ColorTolerance t : removeColorColors)
			newArray.add(t.copy());
		return newArray;
	}

	/**
	 * Outside render mode the scale is always 1, whatever renderScaleF holds.
	 */
	public float getRenderScaleF() {
		if(renderMode) return renderScaleF;
		else return 1f;
	}

	public int getSaturation() {
		return saturation;
	}

	public int saturation;

	public int getShadowColor() {
		return shadow_color;
	}

	/**
	 * shadow_enabled is a Boolean, so unboxing it throws NullPointerException while it is unset.
	 */
	public boolean getShadowEnabled() {
		return shadow_enabled;
	}

	public int getShadow_dx() {
		return shadow_dx;
	}

	public int getShadow_dy() {
		return shadow_dy;
	}

	/**
	 * The float radius is truncated toward zero. Example: 2.9 becomes 2.
	 */
	public int getShadow_radius() {
		return (int) shadow_radius;
	}

	public float getShapeHeight() {
		return (float) this.height_f;
	}
	public int getShapeOpacity() {
		return shapeOpacity;
	}

	public int getShapeType() {
		return shapeType;
	}

	public float getShapeWidth() {
		return (float) this.width_f;
	}

	public StickerInfo getStickerInfo() {
		return this.stickerInfo;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public boolean getStrokeEnabled() {
		return strokeEnabled;
	}

	public int getStrokeRadius() {
		return strokeRadius;
	}

	public int getTextRotationX() {
		return RotationX;
	}

	public int getTextRotationY() {
		return RotationY;
	}

	public int getTextureScale() {
		return textureScale;
	}

	/**
	 * Returns a copy, so callers cannot change the texture source through it.
	 */
	public ImageSource getTextureSrc() {
		return textureSrc.copy();
	}

	public int getThreeDDepth() {
		return threeDDepth;
	}

	public int getThreeDDepthColorFill() {
		return threeDDepthColorFill;
	}

	public int getThreeDDepthDarken() {
		return threeDDepthDarken;
	}

	public int getThreeDDepthFillType() {
		return threeDDepthFillType;
	}

	public GradientMaker.GradientFill getThreeDDepthGradientFill() {
		return threeDDepthGradientFill;
	}

	public int getThreeDLightingIntensity() {
		return threeDLightingIntensity;
	}

	public int getThreeDLightingShadow() {
		return threeDLightingShadow;
	}

	public int getThreeDLightingSpecularHardness() {
		return threeDLightingSpecularHardness;
	}

	public int getThreeDObliqueAngle() {
		return threeDObliqueAngle;
	}

	public int getThreeDQuality() {
		return threeDQuality;
	}

	public int getThreeDViewType() {
		return threeDViewType;
	}

	public StickerInfo getTmpStickerInfo() {
		return this.mTmpstickerInfo;
	}

	/**
	 * xPer is a percentage. Example: 25 of a width of 800 gives 200.
	 */
	public float getXpos(float xPer, float widthF) {
		return (float) (xPer * widthF) / 100.0f;
	}

	public float getYpos(float yPer, float heightF) {
		return (float) (yPer * heightF) / 100.0f;
	}

	public float getZoomFactor() {
		return EditorActivity.helperClass.getZoomFactor();
	}

	/**
	 * tmpHidden is set only when this call did the hiding. A shape that was already hidden is left
	 * unmarked.
	 */
	public void hideTemp() {
		if (!hidden){
			setHidden(true);
			tmpHidden = true;
		}
	}
	public PointF invertVector(PointF pointF) {
		return new PointF(-1.0f * pointF.x, -1.0f * pointF.y);
	}

	/**
	 * While frozen, neither this view nor its parent is invalidated. The parent is invalidated
	 * after this view.
	 */
	@Override
	public void invalidate() {
		if (!frozen) {
			super.invalidate();
			invalidateParent();
		}
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		if (!frozen) {
			super.invalidate(l, t, r, b);
			invalidateParent();
		}
	}

	@Override
	public void invalidate(Rect dirty) {
		if (!frozen) {
			super.invalidate(dirty);
			invalidateParent();
		}
	}

	public boolean isBezierMaskEnabled() { return bezierMaskEnabled; }
	public boolean isBezierMaskIn() { return bezierMaskIn; }

	public boolean isBitmapCircularCrop() {
		return circularCrop;
	}

	public boolean isColorOverlayEnabled() { return colorOverlayEnabled; }

	public boolean isEmbossEnabled() {
		return EmbossEnabled;
	}

	public boolean isEmptySticker() {
		// checkValid is tested first, so the path is read only from a valid source.
		return this.imgSource.checkValid()
				&& this.imgSource.getPath().equals("misc/empty")
				&& this.getShapeType() == SHAPE_TYPE_STICKER;

	}

	public boolean isFlipHor() {
		return flipHor;
	}

	public boolean isFlipVer() {
		return flipVer;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isIsticker() {
		return this.stickerInfo.isIsticker();
	}

	public boolean isLocked() {
		return locked;
	}


	public boolean isModify() {
		return isModify;
	}

	/**
	 * Returns false, meaning visible, when the helper's safety check fails. Otherwise it returns
	 * true only when none of the four corners lies inside the container. Rect.contains treats the
	 * right and bottom edges as outside.
	 */
	public boolean isNotVisible() {
		if (!EditorActivity.helperClass.safetyCheck()) return false;
		Rect rectf = new Rect(0, 0,
				EditorActivity.helperClass.getContainerWidth(),
				EditorActivity.helperClass.getContainerHeight());
		Point lt = new Point(getLeft(), getTop());
		Point lb = new Point(getLeft(), getBottom());
		Point rt = new Point(getRight(), getTop());
		Point rb = new Point(getRight(), getBottom());
		return !rectf.contains(lt.x, lt.y) && !rectf.contains(lb.x, lb.y)
				&& !rectf.contains(rt.x, rt.y) && !rectf.contains(rb.x, rb.y);
	}

	public boolean isPerspectiveEnabled() {
		return this.perspectiveEnabled;
	}

	public boolean isRemoveColorEnabled() { return this.removeColorEnabled; }

	@Override
	public boolean isSelected() {
		return this.isSelected;
	}

	public boolean isShapeOpacityShadowInclude() {
		return shapeOpacityShadowInclude;
	}

	public boolean isTextureMaintainAspect() {
		return textureMaintainAspect;
	}

	public boolean isThreeDDepthColorAutomatic() {
		return threeDDepthColorAutomatic;
	}

	public boolean isThreeDEnabled() {
		return threeDEnabled;
	}

	public boolean isThreeDLightingEnabled() {
		return threeDLightingEnabled;
	}

	public boolean isThreeDStokeInclude() {
		return threeDStokeInclude;
	}

	/**
	 * Any exception while loading leaves currBitmap null, and realPath and the sticker image are
	 * updated only after a successful load. The layers listener is notified in every case,
	 * including an invalid source, so it must handle a null bitmap.
	 */
	public void loadResources() {
		if(this.imgSource.checkValid()) {
			try {
				if (this.imgSource.getSourceType() == ImageSource.SourceType.assets) {
					currBitmap = commonFuncs.loadBitmapFromAsset(this.getContext(),
							this.imgSource.getPath(), 1);
					realPath = this.imgSource.getPath();
					stickerInfo.setStImage(realPath);
				} else if (this.imgSource.getSourceType() == ImageSource.SourceType.local_file) {
					int[] size = commonFuncs.getDimensionsFromPath(this.imgSource
							.getPath());
					// The compound assignment casts back to int, so the cropped size is truncated.
					// Example: a 4000 px wide file with a 50% portion gives 2000. Outside render
					// mode the full file size is used.
					size[0] *= (renderMode ? (bitmapPortion.width() / 100f) : 1f);
					size[1] *= (renderMode ? (bitmapPortion.height() / 100f) : 1f);
					// The target size is scaled by the render scale, so render mode may decode at
					// a higher resolution than the on-screen size.
					int inSampleSize = commonFuncs.getInSampleSize(size[0], size[1],
							(int) (width_f * getRenderScaleF()), (int) (height_f * getRenderScaleF()));
					currBitmap = commonFuncs.getBitmapFromPath(this.imgSource.getPath(), inSampleSize);
					realPath = this.imgSource.getPath();
					stickerInfo.setStImage(realPath);
				}
			} catch (Exception e) {
				currBitmap = null;
			}
		}
		else
			currBitmap = null;
		if(layersListener != null) layersListener.imageChanged(renderMode);
	}

	/**
	 * Does nothing when either stored width or height is empty. Any other non-numeric value makes
	 * Float.parseFloat throw NumberFormatException, and the X/Y positions are not checked for
	 * emptiness.
	 */
	public void mResize() {
		if (!mTmpstickerInfo.getStWidth().equals("")
				&& !mTmpstickerInfo.getStHeight().equals("")) {
			// Background shapes scale each axis by its own container ratio. Other shapes scale
			// both axes by the shorter container side, which keeps their aspect ratio. Example:
			// container 1080x1920 with previous width 540 and stored size 100x50 gives 200x100.
			if (this.stickerInfo.getIsBg().equalsIgnoreCase("1")) {
				this.width_f = EditorActivity.helperClass.getWidth()
						* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
						/ (float) EditorActivity.helperClass.getmPreWidth();
				this.height_f = EditorActivity.helperClass.getHeight()
						* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
						/ (float) EditorActivity.helperClass.getmPreHeight();
			} else {
				if (EditorActivity.helperClass.getWidth() < EditorActivity.helperClass
						.getHeight()) {
					this.width_f = EditorActivity.helperClass.getWidth()
							* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
							/ (float) EditorActivity.helperClass.getmPreWidth();

				} else {
					this.width_f = EditorActivity.helperClass.getHeight()
							* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
							/ (float) EditorActivity.helperClass.getmPreHeight();

				}
				if (EditorActivity.helperClass.getWidth() < EditorActivity.helperClass
						.getHeight()) {
					this.height_f = EditorActivity.helperClass.getWidth()
							* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
							/ (float) EditorActivity.helperClass.getmPreWidth();

				} else {
					this.height_f = EditorActivity.helperClass.getHeight()
							* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
							/ (float) EditorActivity.helperClass.getmPreHeight();

				}
			}

			// The stored position is scaled per axis. The shift below moves it by half the size
			// difference, so the shape keeps the center it would have at per-axis size. Example:
			// scaled width 200 against width_f 160 moves X right by 20.
			float scaledWidth = EditorActivity.helperClass.getWidth()
					* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
					/ (float) EditorActivity.helperClass.getmPreWidth();
			float scaledHeight = EditorActivity.helperClass.getHeight()
					* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
					/ (float) EditorActivity.helperClass.getmPreHeight();
			float scaledXPos = EditorActivity.helperClass.getWidth()
					* Float.parseFloat(this.mTmpstickerInfo.getStXPos())
					/ (float) EditorActivity.helperClass.getmPreWidth();
			float scaledYPos = EditorActivity.helperClass.getHeight()
					* Float.parseFloat(this.mTmpstickerInfo.getStYPos())
					/ (float) EditorActivity.helperClass.getmPreHeight();
			if (scaledWidth > width_f) {
				scaledXPos += (scaledWidth - width_f) / 2;
			} else {
				scaledXPos -= (width_f - scaledWidth) / 2;
			}

			if (scaledHeight > height_f) {
				scaledYPos += (scaledHeight - height_f) / 2;
			} else {
				scaledYPos -= (height_f - scaledHeight) / 2;
			}

			this.setXdata(scaledXPos);
			this.setYdata(scaledYPos);
			fullRedraw();
		}
	}

	/**
	 * The position is centered against the per-axis size computed first. The shorter-side resize
	 * for non-background shapes is applied afterwards, so the position is not re-centered for it.
	 */
	public void mResize(int Top, int Left, int height, int Width) {
		this.width_f = EditorActivity.helperClass.getWidth()
				* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
				/ (float) EditorActivity.helperClass.getmPreWidth();
		this.height_f = EditorActivity.helperClass.getHeight()
				* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
				/ (float) EditorActivity.helperClass.getmPreHeight();

		float scaledWidth = EditorActivity.helperClass.getWidth()
				* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
				/ (float) EditorActivity.helperClass.getmPreWidth();
		float scaledHeight = EditorActivity.helperClass.getHeight()
				* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
				/ (float) EditorActivity.helperClass.getmPreHeight();
		float scaledXPos = EditorActivity.helperClass.getWidth()
				* Float.parseFloat(this.mTmpstickerInfo.getStXPos())
				/ (float) EditorActivity.helperClass.getmPreWidth();
		float scaledYPos = EditorActivity.helperClass.getHeight()
				* Float.parseFloat(this.mTmpstickerInfo.getStYPos())
				/ (float) EditorActivity.helperClass.getmPreHeight();

		float oldWidth = scaledWidth / 2;
		float newWidth = width_f / 2;
		float diffWidth = 0;
		if (oldWidth > newWidth) {
			diffWidth = (oldWidth - newWidth);
			scaledXPos += diffWidth;
		} else {
			diffWidth = (newWidth - oldWidth);
			// When the offset exceeds the position, the difference is taken the other way so the
			// result stays non-negative. Example: offset 30 at position 10 gives 20.
			if (diffWidth > scaledXPos)
				scaledXPos = diffWidth - scaledXPos;
			else
				scaledXPos = scaledXPos - diffWidth;
		}

		float oldHeight = scaledHeight / 2;
		float newHeight = height_f / 2;
		float diffHeight = 0;
		if (oldHeight > newHeight) {
			diffHeight = (oldHeight - newHeight);
			scaledYPos += diffHeight;
		} else {
			diffHeight = (newHeight - oldHeight);
			if (diffHeight > scaledYPos)
				scaledYPos = diffHeight - scaledYPos;
			else
				scaledYPos = scaledYPos - diffHeight;
		}

		if (!this.stickerInfo.getIsBg().equalsIgnoreCase("1")) {
			if (EditorActivity.helperClass.getWidth() < EditorActivity.helperClass
					.getHeight()) {
				this.width_f = EditorActivity.helperClass.getWidth()
						* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
						/ (float) EditorActivity.helperClass.getmPreWidth();
				this.height_f = EditorActivity.helperClass.getWidth()
						* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
						/ (float) EditorActivity.helperClass.getmPreWidth();

			} else {
				this.width_f = EditorActivity.helperClass.getHeight()
						* Float.parseFloat(this.mTmpstickerInfo.getStWidth())
						/ (float) EditorActivity.helperClass.getmPreHeight();
				this.height_f = EditorActivity.helperClass.getHeight()
						* Float.parseFloat(this.mTmpstickerInfo.getStHeight())
						/ (float) EditorActivity.helperClass.getmPreHeight();

			}
		}

		this.setXdata(scaledXPos);
		this.setYdata(scaledYPos);
		fullRedraw();
	}
}
