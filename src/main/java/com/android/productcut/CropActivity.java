/*
 * Shows a crop screen for the image of the shape component held in Global, where the user picks a
 * free or fixed aspect ratio, rotates, mirrors or flips, then hands the resulting crop back to the
 * editor. initView copies the component's current portion, rotation, circular flag and flips. It
 * then defers loading until the preview view can report its size, so that size drives downsampling
 * of the decoded bitmap. Every tap goes through onViewClicked: ratio labels recolor themselves via
 * mSetSelector and lock the preview's aspect, and the transform buttons change the preview's state
 * directly. Save reads the crop state back from the preview and passes it to
 * EditorActivity.getInstance().cropDone before finishing.
 */
package com.android.productcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.base.BaseActivity;
import com.android.library.crop.ImageCropPreview;
import com.android.stickerLib.ImageSource;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.ZoomWidget;
import com.android.stickerLib.commonFuncs;
import com.android.utils.Global;

public class CropActivity extends BaseActivity {

    @BindView(R.id.cropper_preview)
    public ImageCropPreview imagePreview;
    @BindView(R.id.cropper_zoomWidget)
    public ZoomWidget cropperZoomWidget;
    @BindView(R.id.mTxtCustom)
    public TextView mTxtCustom;
    @BindView(R.id.mTxt_1_1)
    public TextView mTxt11;
    @BindView(R.id.mTxt_3_4)
    public TextView mTxt34;
    @BindView(R.id.mTxt_4_3)
    public TextView mTxt43;
    @BindView(R.id.mTxt_9_16)
    public TextView mTxt916;
    @BindView(R.id.mTxt_16_9)
    public TextView mTxt169;

    public Context context;

    /**
     * Dimensions read from the image file in loadImage; its first two entries go, in order, to
     * getInSampleSize next to the preview's width and height.
     */
    public int[] actualImSize;
    /**
     * Always two entries; this class only allocates it and hands it to cropDone on save.
     */
    public int[] actualImSizeCropped = new int[2];

    /**
     * The null check skips the call once the binding's unbind has cleared imagePreview.
     */
    private void mSetAspectRation(int aspectX, int aspectY) {
        if (this.imagePreview != null) {
            this.imagePreview.setAspectAndLock(aspectX, aspectY);
        }
    }

    // Resets every ratio label to the default color and highlights the selected one.
    private void mSetSelector(int selected) {
        this.mTxtCustom.setTextColor(this.context.getResources().getColor(R.color.colorOnSurface));
        this.mTxt11.setTextColor(this.context.getResources().getColor(R.color.colorOnSurface));
        this.mTxt34.setTextColor(this.context.getResources().getColor(R.color.colorOnSurface));
        this.mTxt43.setTextColor(this.context.getResources().getColor(R.color.colorOnSurface));
        this.mTxt916.setTextColor(this.context.getResources().getColor(R.color.colorOnSurface));
        this.mTxt169.setTextColor(this.context.getResources().getColor(R.color.colorOnSurface));
        setTextViewDrawableColor(mTxtCustom, R.color.colorOnSurface);
        setTextViewDrawableColor(mTxt11, R.color.colorOnSurface);
        setTextViewDrawableColor(mTxt34, R.color.colorOnSurface);
        setTextViewDrawableColor(mTxt43, R.color.colorOnSurface);
        setTextViewDrawableColor(mTxt916, R.color.colorOnSurface);
        setTextViewDrawableColor(mTxt169, R.color.colorOnSurface);
        TextView txt = mTxtCustom;
        // Indexes follow the order in onViewClicked: 0 custom, 1 is 1:1, 2 is 3:4, 3 is 4:3, 4 is
        // 9:16, 5 is 16:9; any other value returns before the final tint, leaving every label in
        // the default color.
        switch (selected) {
            case 0:
                txt = mTxtCustom;
                mTxtCustom.setTextColor(this.context.getResources().getColor(R.color.colorOnBackground));
                break;
            case 1:
                txt = mTxt11;
                mTxt11.setTextColor(this.context.getResources().getColor(R.color.colorOnBackground));
                break;
            case 2:
                txt = mTxt34;
                mTxt34.setTextColor(this.context.getResources().getColor(R.color.colorOnBackground));
                break;
            case 3:
                txt = mTxt43;
                mTxt43.setTextColor(this.context.getResources().getColor(R.color.colorOnBackground));
                break;
            case 4:
                txt = mTxt916;
                mTxt916.setTextColor(this.context.getResources().getColor(R.color.colorOnBackground));
                break;
            case 5:
                txt = mTxt169;
                this.mTxt169.setTextColor(this.context.getResources().getColor(R.color.colorOnBackground));
                break;
            default:
                return;
        }
        setTextViewDrawableColor(txt, R.color.colorOnBackground);
    }

    /**
     * Tints each non-null compound drawable of the label with colorId; SRC_IN keeps the icon's
     * alpha outline and replaces its colors, so icons match the text color set in mSetSelector.
     */
    private void setTextViewDrawableColor(TextView textView, int colorId) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorId), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Downsampled bitmap decoded by loadImage; stays null when the source fails checkValid, which
     * makes the posted runnable skip setImage.
     */
    public Bitmap image;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop;
    }

    /**
     * Taken from Global.shapeComponent in initView; source of the image path and of the crop state
     * the preview starts from.
     */
    public ShapeComponent shapeComponent;

    @Override
    public void initView(Bundle bundle) {
        this.context = this;

        // The field is replaced only when Global holds a component.
        ShapeComponent globalComponent = Global.shapeComponent;
        if (globalComponent != null) {
            this.shapeComponent = globalComponent;
        }

        final ImageSource imageSource = shapeComponent.getImageSource();
        // Captured before the deferred load so the preview restores the component's existing crop,
        // rotation, circular mode and flips instead of starting fresh.
        final RectF bitmapPortion = shapeComponent.getBitmapPortion(true);
        final int bitmapRotation = shapeComponent.getBitmapInRotation();
        final boolean circularCrop = shapeComponent.isBitmapCircularCrop();
        final boolean flipHor = shapeComponent.isFlipHor();
        final boolean flipVer = shapeComponent.isFlipVer();

        // Posted to the preview so it runs after the view is attached and laid out; reading
        // getWidth and getHeight directly in initView could give 0 and break the sample size
        // calculation.
        imagePreview.post(new Runnable() {
            @Override
            public void run() {
                loadImage(imageSource, imagePreview.getWidth(), imagePreview.getHeight());
                if (image != null) {
                    imagePreview.setImage(image, bitmapPortion, bitmapRotation, circularCrop, flipHor, flipVer);
                }
            }
        });

    }

    /**
     * Decodes in three steps: read the file's dimensions, pick a sampling factor for the given
     * target size, then decode at that factor to limit memory use. An invalid source returns
     * silently with image unchanged; any exception shows a toast and finishes the activity.
     */
    public void loadImage(ImageSource source, int width, int height) {
        try {
            if (!source.checkValid()) {
                return;
            }
            actualImSize = commonFuncs.getDimensionsFromPath(source.getPath());
            int sampling = commonFuncs.getInSampleSize(actualImSize[0], actualImSize[1], width, height);
            this.image = commonFuncs.getBitmapFromPath(source.getPath(), sampling);
        } catch (Exception ex) {
            Toast.makeText(this.context, "Error loading image..!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Forwards to the editor only when the bounds exist and have positive width and height; the
     * activity finishes either way, so an empty crop behaves like going back.
     */
    public void mImageCroppedImage(View view) {
        RectF cropBounds = this.imagePreview.getCropBounds();
        if (cropBounds != null && cropBounds.width() > 0.0F && cropBounds.height() > 0.0F) {
            // Rotation, circular mode and flip flags are read from the preview, so they reflect
            // every rotate, mirror and flip tap made on this screen.
            EditorActivity.getInstance().cropDone(cropBounds, this.imagePreview.getImageRotation(),
                    this.imagePreview.circularCrop, this.imagePreview.flipH, this.imagePreview.flipV, this.actualImSizeCropped);
        }
        this.finish();
    }

    @OnClick({R.id.mTxtCustom, R.id.mTxt_1_1, R.id.mTxt_3_4, R.id.mTxt_4_3, R.id.mTxt_9_16,
            R.id.mTxt_16_9, R.id.mIVBack, R.id.mIVSave, R.id.mIvLeftRotate, R.id.mIvRightRotate,
            R.id.mIvMirror, R.id.mIvFlip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIVBack:
                finish();
                break;
            case R.id.mIVSave:
                mImageCroppedImage(view);
                break;
            case R.id.mTxtCustom:
                mSetSelector(0);
                // Custom maximizes the crop rectangle and calls toggleLockAspect(true) instead of
                // setting a ratio through mSetAspectRation.
                imagePreview.maximize();
                imagePreview.toggleLockAspect(true);
                break;
            case R.id.mTxt_1_1:
                mSetSelector(1);
                mSetAspectRation(1, 1);
                break;
            case R.id.mTxt_3_4:
                mSetSelector(2);
                mSetAspectRation(3, 4);
                break;
            case R.id.mTxt_4_3:
                mSetSelector(3);
                mSetAspectRation(4, 3);
                break;
            case R.id.mTxt_9_16:
                mSetSelector(4);
                mSetAspectRation(9, 16);
                break;
            case R.id.mTxt_16_9:
                mSetSelector(5);
                mSetAspectRation(16, 9);
                break;
            case R.id.mIvLeftRotate:
                // The boolean picks the direction: false for the left button, true for the right.
                imagePreview.rotateImg(false);
                break;
            case R.id.mIvRightRotate:
                imagePreview.rotateImg(true);
                break;
            case R.id.mIvMirror:
                // Mirror and flip toggle public flags on the preview and invalidate it so it
                // redraws; the same flags are passed to cropDone on save.
                imagePreview.flipH = !imagePreview.flipH;
                imagePreview.invalidate();
                break;
            case R.id.mIvFlip:
                imagePreview.flipV = !imagePreview.flipV;
                imagePreview.invalidate();
                break;
        }
    }
}
