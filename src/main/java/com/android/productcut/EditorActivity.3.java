package com.android.productcut;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.models.fontModel.FontData;
import com.android.models.subcat.StickerInfo;
import com.android.stickerLib.ColorPickWidget;
import com.android.stickerLib.ImageSource;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;
import com.android.utils.Global;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import e.g.c.d_2;
import e.x.b;
import e.x.i_2;
import e.x.m_2;
import java.io.File;
import java.util.ArrayList;

public class EditorActivity extends BaseActivity implements History.OnHistoryListener,
    LayersHolder.OnButtonsListener, textContainer.OnSelectionChangedListener,
    ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {

  public Context mContext;
  public boolean ISCHANGE = false;
  public ArrayList<String> title, mBgtitle;
  public ArrayList<Drawable> icon, mBgicon;
  public Bitmap originalImage;
  public Bitmap filteredImage;
  public textContainer textContain;

  @BindView(R.id.mRvFontlist) public RecyclerView mRvFont;
  @BindView(R.id.mLLImgOption) public LinearLayout mLLImgOption;
  @BindView(R.id.mLLBgOption) public LinearLayout mLLBgOption;
  @BindView(R.id.mCLFontStyle) public CoordinatorLayout mCLFontStyle;
  @BindView(R.id.mCLFilter) public CoordinatorLayout mCLFilter;

  @BindView(R.id.mColorPickWidget) public ColorPickWidget layout;

  public FontAdapter fontAdapter;

  public String mRatio;
  @BindView(R.id.mCVShadow) public MaterialCardView mCVShadow;
  @BindView(R.id.mCVAdjust) public MaterialCardView mCVAdjust;

  @BindView(R.id.mCardView) public MaterialCardView mCardView;
  @BindView(R.id.mConstraintLayout) public ConstraintLayout mConstraintLayout;
  @BindView(R.id.mLLFirstLayout) public LinearLayout mLLFirstLayout;
  public String type = "none";
  public String mEditPosterID = null;
  public String mPath = null;
  public boolean ISShape;
  public int mSelected = -1;
  public boolean ISBGEDIT = false;
  public boolean IsCopy = false;

  /**
   * ISBGEDIT chooses the target. When set, the current shape's sticker image is replaced.
   * Otherwise the background sticker is replaced, and it is created first if none exists. Any
   * exception, including a NumberFormatException from the stored size strings, is only printed,
   * and steps already done stay done.
   */
  private void mSetBGColor(int selectedColor) {
    try {

      if (ISBGEDIT) {

        StickerInfo currSticker = textContain.getCurrentShape().getTmpStickerInfo();

        // A 100x100 gradient in the chosen color is written to storage first. When a sticker is
        // present, that file is rewritten at the sticker's stored width and height.
        String url = saveImageToInternalStorage(addGradient(100, 100, null, selectedColor));
        if (currSticker != null) {
          url = saveEditUriToFile(Global.getUri(new File(url), mContext), mContext,
              Float.parseFloat(currSticker.getStWidth()), Float.parseFloat(currSticker.getStHeight()));
        }


        ImageSource imageSource1 = new ImageSource();
        imageSource1.setLocalFilePath(url);
        currSticker.setStImage(url);
        // This is cleared before mSetBgOption runs below, so the rebuilt background row leaves out
        // the Crop entry.
        textContain.getCurrentShape().setIsBgImage(false);

        textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, imageSource1, true,
            (int) Float.parseFloat(currSticker.getStWidth()), (int) Float.parseFloat(currSticker.getStHeight()));
        ISCHANGE = true;
        ISShape = true;
        saveCurrState("mSetBGSticker");
        mSetBgOption();
      } else {

        StickerInfo BgSticker = textContain.getBGStickerInfo();

        if (BgSticker == null) {
          String url = saveImageToInternalStorage(addGradient(100, 100, null, selectedColor));
          url = saveUriToFile(Global.getUri(new File(url), mContext), mContext);

          ImageSource imageSource = new ImageSource();
          imageSource.setLocalFilePath(url);

          // inJustDecodeBounds fills bounds_opts with the file's dimensions without allocating a
          // bitmap.
          BitmapFactory.Options bounds_opts = new BitmapFactory.Options();
          bounds_opts.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(url, bounds_opts);

          final StickerInfo mStickerId = new StickerInfo();
          mStickerId.setStImage(url);
          // The new background is recorded as 100x100, the size of the generated gradient.
          mStickerId.setStWidth(String.valueOf(100));
          mStickerId.setStHeight(String.valueOf(100));
          mStickerId.setIsShape("0");
          // This background is created locked ("1"). The one from mSetFirstBGColor is created
          // unlocked ("0").
          mStickerId.setLockUnlock("1");
          mStickerId.setIsBg("1");
          mStickerId.setStOrder("1");
          mStickerId.setIsBgImage(false);

          textContain.mCreateBGShape(mStickerId, "NOTADD", false);
          mSetBGBackToo(textContain.getBGStickerReference());
        } else {

          String url = saveImageToInternalStorage(addGradient(100, 100, null, selectedColor));
          url = saveEditUriToFile(Global.getUri(new File(url), mContext), mContext,
              Float.parseFloat(BgSticker.getStWidth()), Float.parseFloat(BgSticker.getStHeight()));

          ImageSource imageSource1 = new ImageSource();
          imageSource1.setLocalFilePath(url);
          BgSticker.setStImage(url);
          BgSticker.setIsBgImage(false);
          textContain.editCurrShape(ShapeComponent.SHAPE_TYPE_GALLERY, imageSource1, true,
              (int) Float.parseFloat(BgSticker.getStWidth()), (int) Float.parseFloat(BgSticker.getStHeight()));
          ISCHANGE = true;
          ISShape = true;
          saveCurrState("mSetBGSticker");
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * mBgtitle and mBgicon are paired by index and must keep the same length and order. Crop is
   * present only for an image background, which shifts the indices. With an image, index 1 is
   * Crop; without one, index 1 is Border.
   */
  private void mSetBgOption() {
    if (textContain.getCurrentShape().getStickerInfo().isBgImage()) {
      mBgtitle = new ArrayList<String>() {
        {
          add(getResources().getString(R.string.replace));
          add(getResources().getString(R.string.crop));
          add(getResources().getString(R.string.border));
          add(getResources().getString(R.string.blur));
          add(getResources().getString(R.string.opacity));
        }
      };

      mBgicon = new ArrayList<Drawable>() {
        {
          add(getResources().getDrawable(R.drawable.ic_img_replace));
          add(getResources().getDrawable(R.drawable.ic_img_crop));
          add(getResources().getDrawable(R.drawable.ic_img_strock));
          add(getResources().getDrawable(R.drawable.ic_img_blur));
          add(getResources().getDrawable(R.drawable.ic_img_opacity));
        }
      };
    } else {
      mBgtitle = new ArrayList<String>() {
        {
          add(getResources().getString(R.string.replace));
          add(getResources().getString(R.string.border));
          add(getResources().getString(R.string.blur));
          add(getResources().getString(R.string.opacity));
        }
      };

      mBgicon = new ArrayList<Drawable>() {
        {
          add(getResources().getDrawable(R.drawable.ic_img_replace));
          add(getResources().getDrawable(R.drawable.ic_img_strock));
          add(getResources().getDrawable(R.drawable.ic_img_blur));
          add(getResources().getDrawable(R.drawable.ic_img_opacity));
        }
      };
    }

    mLLBgOption.removeAllViews();

    for (int i = 0; i < mBgtitle.size(); i++) {
      final int finalI = i;
      View view = LayoutInflater.from(mContext).inflate(R.layout.custom_layout_option, null);
      MaterialButton btnImg = (MaterialButton) view.findViewById(R.id.mMbtnImage);
      TextView textView = (TextView) view.findViewById(R.id.mImgOption);
      textView.setText("" + mBgtitle.get(i));
      btnImg.setIcon(mBgicon.get(i));

      // mSelected is shared by the background and image option rows, so an index chosen in one row
      // also highlights that index in the other.
      if (mSelected == i) {
        btnImg.setBackgroundColor(getResources().getColor(R.color.styleselect));
        btnImg.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
      } else {
        btnImg.setBackgroundColor(getResources().getColor(R.color.optionclr));
        btnImg.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorOnBackground)));
        textView.setTextColor(getResources().getColor(R.color.colorOnBackground));
      }

      mLLBgOption.addView(view);

      btnImg.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          mSelected = finalI;
          // For entries 0 and 1 the image-option row is not cleared, so mSetImgOption appends its
          // buttons after whatever views the row already holds.
          if ((mSelected != 0) && (mSelected != 1)) {
            mLLImgOption.removeAllViews();
          }

          mSetImgOption();
          // The handler receives the localized label, not the index, so its matching follows the
          // string resources.
          mOnBgOptionClick(mBgtitle.get(finalI));
        }
      });
    }
  }

  private void mSetCopySticker() {

    // IsCopy is set before the copy call, for both shape and text.
    IsCopy = true;
    if (ISShape)
      textContain.copyCurrentShape();
    else
      textContain.copyCurrentText();
  }

  private void mSetDown() {
    if (ISShape) {
      textContain.moveCurrShapeToBack();
    } else {
      textContain.moveCurrTextToBack();
    }
  }

  /**
   * This only acts when no background sticker exists; otherwise nothing changes.
   */
  private void mSetFirstBGColor(int selectedColor) {
    try {
      StickerInfo BgSticker = textContain.getBGStickerInfo();

      if (BgSticker == null) {
        String url = saveImageToInternalStorage(addGradient(100, 100, null, selectedColor));
        url = saveUriToFile(Global.getUri(new File(url), mContext), mContext);

        ImageSource imageSource = new ImageSource();
        imageSource.setLocalFilePath(url);

        BitmapFactory.Options bounds_opts = new BitmapFactory.Options();
        bounds_opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, bounds_opts);

        final StickerInfo mStickerId = new StickerInfo();
        mStickerId.setStImage(url);
        mStickerId.setStWidth(String.valueOf(100));
        mStickerId.setStHeight(String.valueOf(100));
        mStickerId.setIsShape("0");
        mStickerId.setLockUnlock("0");
        mStickerId.setIsBg("1");
        mStickerId.setStOrder("1");
        mStickerId.setIsBgImage(false);

        textContain.mCreateFirstBGShape(mStickerId, "NOTADD", false);
        mSetBGBackToo(textContain.getBGStickerReference());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void mSetFlip() {
    textContain.mSetFlip();
  }

  private void mSetFontAdpater() {
    ArrayList<FontData> mArrayList = new ArrayList<>();
    // The adapter gets its own list, so later changes to Global.mSubFontList do not show until
    // this method runs again.
    mArrayList.addAll(Global.mSubFontList);

    mRvFont.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
    fontAdapter = new FontAdapter(mContext, mArrayList, this);
    mRvFont.setAdapter(fontAdapter);
    mResizeLayout();
  }

  private void mSetImgFilter() {
    type = "stick";
    // Both bitmaps are mutable ARGB_8888 copies. Filtering therefore never touches the shape's own
    // bitmap, and filteredImage can be rebuilt from originalImage.
    originalImage = getSelectedShape().getCurrBitmap().copy(Bitmap.Config.ARGB_8888, true);
    filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
    prepareThumbnail(originalImage);
    mImgFilterLoad();
  }

  /**
   * Buttons are appended without clearing the row; callers clear mLLImgOption when needed. title
   * and icon must have equal length.
   */
  private void mSetImgOption() {

    for (int i = 0; i < title.size(); i++) {
      final int finalI = i;
      View view = LayoutInflater.from(mContext).inflate(R.layout.custom_layout_option, null);
      MaterialButton btnImg = (MaterialButton) view.findViewById(R.id.mMbtnImage);
      TextView textView = (TextView) view.findViewById(R.id.mImgOption);
      textView.setText("" + title.get(i));
      btnImg.setIcon(icon.get(i));

      if (mSelected == i) {
        btnImg.setBackgroundColor(getResources().getColor(R.color.styleselect));
        btnImg.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
      } else {
        btnImg.setBackgroundColor(getResources().getColor(R.color.optionclr));
        btnImg.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorOnBackground)));
        textView.setTextColor(getResources().getColor(R.color.colorOnBackground));
      }

      mLLImgOption.addView(view);
      try {
        btnImg.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            try {
              // Order matters here. The selection is stored first so the rebuilt row highlights
              // it, and the action runs next. The row is cleared last, so after any click
              // mLLImgOption ends up empty.
              mSelected = finalI;
              mSetImgOption();
              mOnImageOptionClick(finalI);
              mLLImgOption.removeAllViews();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        });
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private void mSetLayoutParam() {

    // The listener removes itself on its first call, so the panel sizes are set only once. Without
    // that, every later layout pass, including those caused by the new params, would set them
    // again. The height is read here because before layout it is still 0.
    mLLFirstLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        mLLFirstLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int heightt = mLLFirstLayout.getHeight();
        // The panel heights come from the first layout's height. For a height of 1000 px, shadow,
        // adjust and font style get 400 px, and the filter panel gets 357 px (357.14 truncated).
        double mvalue = heightt / 2.5;
        double mvalue1 = heightt / 2.8;
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) mvalue);
        LinearLayout.LayoutParams layoutParams1 =
            new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) mvalue1);
        mCVShadow.setLayoutParams(layoutParams);
        mCVAdjust.setLayoutParams(layoutParams);
        mCLFontStyle.setLayoutParams(layoutParams);
        mCLFilter.setLayoutParams(layoutParams1);
      }
    });
  }

  private void mSetPathData() {
    // getStringExtra returns null for a missing extra, so mRatio, mEditPosterID and mPath may be
    // null.
    mRatio = getIntent().getStringExtra("RATIO");
    getIntent().hasExtra("POSTERID");
    mEditPosterID = getIntent().getStringExtra("POSTERID");
    getIntent().hasExtra("PATH");
    mPath = getIntent().getStringExtra("PATH");

    // Apply the requested aspect ratio to the card with an animated transition
    d_2 constraintSet = new d_2();
    constraintSet.d(mConstraintLayout);
    constraintSet.k(mCardView.getId(), mRatio);
    i_2 transition1 = new b();
    transition1.o = new AnticipateOvershootInterpolator(1.0f);
    transition1.n = 500L;
    m_2.a(mConstraintLayout, transition1);
    constraintSet.b(mConstraintLayout);

    // Only the presence of CANVAS is checked; its value is never read.
    if (getIntent().hasExtra("CANVAS")) {
      Global.dismissProgress();
      mShowTooltip(2);
    }
  }
}
