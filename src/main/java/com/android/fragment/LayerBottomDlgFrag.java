/*
 * Shows a bottom sheet that lists the text and shape components of the editor's text container as
 * draggable rows, with the topmost layer first, and lets the user delete, lock or reorder them.
 * onCreateView binds the layout and then calls populateLayers. populateLayers walks the
 * container's children in reverse and inflates one row for each component. mSetData fills in each
 * row and attaches delete and lock listeners that act on the component found by its reference. A
 * drag swap maps list positions back to child indices and moves the dragged component. A one-time
 * swipe tooltip, tracked by the "IVSwipe" preference, is shown on the top row and cleared after
 * the first swap or when the sheet is destroyed.
 */
package com.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.models.subcat.StickerInfo;
import com.android.models.subcat.TextStickInfo;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.stickerLib.ShapeComponent;
import com.android.stickerLib.TextComponent;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;
import com.android.utils.TooltipClass;
import com.android.view.DragLinearLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.henley.shadowlayout.ShadowLayout;

import it.sephiroth.android.library.xtooltip.Tooltip;

public class LayerBottomDlgFrag extends BottomSheetDialogFragment {

    @BindView(R.id.container)
    public DragLinearLayout container;
    @BindView(R.id.shadow_view)
    public ShadowLayout shadowView;

    /**
     * Both fields are overwritten for each child visited in populateLayers, so they hold the info
     * of the most recently visited text or shape component.
     */
    public TextStickInfo textStickInfo;
    /**
     * populateLayers sets this just before it calls mSetData for the same shape, so mSetData's
     * isBg check reads the shape whose row is being built.
     */
    public StickerInfo stickerInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it belongs in onCreate for the theme
        // to apply to the sheet.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme1_2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bs_dialog_layer, container, false);
        // Binding must happen before shadowView and container are used below and in
        // populateLayers, because both fields are null until then.
        ButterKnife.bind(this, rootView);
        shadowView.setShadowRadius(100f);

        populateLayers();


        return rootView;
    }

    /**
     * Fills one inflated row for the component with this reference and type. It picks the
     * thumbnail or label and sets the lock tint from the component's current state. The delete and
     * lock listeners keep the reference, so later clicks act on the same component. isTop is true
     * only for the first row, which is the only one that can show the swipe tooltip.
     */
    private void mSetData(final View view, final String reference, final History.ComponentType componentType, boolean isTop) {
        ImageView mIVStick = view.findViewById(R.id.mIVStick);
        ImageView mIVDel = view.findViewById(R.id.mIVDel);
        final ImageView mIVLock = view.findViewById(R.id.mIVLock);
        TextView mTxtType = view.findViewById(R.id.mTxtType);
        ImageView mIVText = view.findViewById(R.id.mIVText);
        ImageView mIVSwipe = view.findViewById(R.id.mIVSwipe);

        if (isTop) {
            // Posting defers the tooltip to a later pass of the UI thread, after the row has been
            // added to the container, so the anchor view exists when the tooltip attaches to it.
            mIVSwipe.post(new Runnable() {
                @Override
                public void run() {
                    // The flag stays true until the first swap or onDestroy sets it to false, so
                    // the hint appears only until the user has dragged once.
                    boolean isShow = EditorActivity.getInstance().prefmanager.getTootlipBoolean("IVSwipe");

                    if (isShow)
                    TooltipClass.mGetTooltip(getContext(), mIVSwipe,
                            "Drag up or down to move layer", Tooltip.Gravity.TOP);
                }
            });
        }


        TextComponent mCurrentText = null;
        ShapeComponent mCurrentShape = null;

        textContainer textContain = EditorActivity.helperClass.getTextContain();

        if (textContain != null) {
            if (componentType == History.ComponentType.shape) {
                mCurrentShape = textContain.getShapeByRef(reference);

                // Shape rows show the component's current bitmap as their thumbnail and hide the
                // text icon. Text rows instead show the text itself as the label.
                mIVStick.setImageBitmap(mCurrentShape.getCurrBitmap());

                mCurrentShape.isSelected();
                mIVText.setVisibility(View.GONE);

                // The label becomes "Background" only when isBg equals "1", ignoring case. Any
                // other value leaves the layout's default label text.
                if (stickerInfo.getIsBg().equalsIgnoreCase("1")) {
                    mTxtType.setText("Background");
                }
            } else if (componentType == History.ComponentType.text) {
                mCurrentText = textContain.getTextByRef(reference);

                mCurrentText.isSelected();
                mIVText.setVisibility(View.VISIBLE);


                // Line breaks are replaced with spaces so that multi-line text reads as one line
                // in the row label, for example "Big\nSale" becomes "Big Sale".
                mTxtType.setText(new StringBuilder().append(mCurrentText.returnText().replace("\n", " ")).toString());
            }
        }


        // The initial tint mirrors the component's lock state: red when locked and no filter when
        // unlocked. The lock listener below keeps the same rule.
        if (mCurrentText != null) {
            if (!mCurrentText.isLocked()) {
                mIVLock.setColorFilter(null);
            } else {
                mIVLock.setColorFilter(Color.RED);

            }
        } else if (mCurrentShape != null) {
            if (!mCurrentShape.isLocked()) {
                mIVLock.setColorFilter(null);
            } else {
                mIVLock.setColorFilter(Color.RED);

            }
        }


        // Deletion removes the component from the editor container first and then removes this row
        // from the drag list. If the container is null, only the row is removed.
        mIVDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               textContainer textContain = EditorActivity.helperClass.getTextContain();
                if (textContain != null) {
                    textContain.removeObjectByReference(componentType, reference, false);
                }
                container.removeDragView(view);
            }
        });


        // Final copies are needed because the anonymous listener below can only capture
        // effectively final locals.
        final TextComponent referencedText = mCurrentText;
        final ShapeComponent referencedShape = mCurrentShape;
        mIVLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the lock state and then re-tints the icon from the new state,
                // so the icon and the component stay in step.
                if (componentType == History.ComponentType.text) {
                    referencedText.setLocked(!referencedText.isLocked());
                    if (referencedText.isLocked()) {
                        mIVLock.setColorFilter(Color.RED);
                    } else {
                        mIVLock.setColorFilter(null);

                    }

                } else if (componentType == History.ComponentType.shape) {
                    referencedShape.setLocked(!referencedShape.isLocked());
                    if (referencedShape.isLocked()) {
                        mIVLock.setColorFilter(Color.RED);
                    } else {
                        mIVLock.setColorFilter(null);

                    }

                }


            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // If the hint was never cleared by a swap, closing the sheet dismisses it and sets the
        // flag to false so it is not shown again.
        if (EditorActivity.getInstance().prefmanager.getTootlipBoolean("IVSwipe")) {
            TooltipClass.dismiss();
            EditorActivity.getInstance().prefmanager.setBoolean("IVSwipe", false);

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside touches no longer close the sheet, and clearing the dim flag keeps the
            // editor behind it at full brightness.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    /**
     * Bound to the Done view. Because onStart disables dismiss-on-outside-touch, this gives the
     * user an explicit close control.
     */
    @OnClick(R.id.mIVDone)
    public void onViewClicked() {
        dismiss();
    }


    /**
     * Builds the drag list from the editor container and installs the swap listener that turns row
     * moves into layer moves.
     */
    public void populateLayers() {
        View favorite;

        RelativeLayout textContain = EditorActivity.helperClass.getTextContain();
        if (textContain != null) {
            int VCcount = textContain.getChildCount();
            // Iterating from the last child down puts the topmost drawn component in the first
            // row. For example, children 0, 1 and 2 become rows for children 2, 1 and 0.
            for (int i = VCcount - 1; i >= 0; i--) {
                String reference = null;

                History.ComponentType typeComp = null;

                if (textContain.getChildAt(i) instanceof TextComponent) {

                     reference = ((TextComponent) textContain.getChildAt(i)).reference;
                     textStickInfo = ((TextComponent) textContain.getChildAt(i)).getTextStickInfo();

                    typeComp = History.ComponentType.text;
                } else if (textContain.getChildAt(i) instanceof ShapeComponent) {
                    reference = ((ShapeComponent) textContain.getChildAt(i)).reference;
                    stickerInfo = ((ShapeComponent) textContain.getChildAt(i)).getStickerInfo();
                    typeComp = History.ComponentType.shape;
                }


                // Children that are neither text nor shape components leave reference null and get
                // no row.
                if (reference != null) {
                    // The row is inflated without a parent because addDragView attaches it to the
                    // container below.
                    favorite = LayoutInflater.from(getContext()).inflate(R.layout.item_layer_object, null);

                    //SET DATA
                    if (i == (VCcount - 1)) {
                        mSetData(favorite, reference, typeComp, true);
                    } else {
                        mSetData(favorite, reference, typeComp, false);
                    }

                    // The swipe icon is registered as the drag handle, so a row is dragged from
                    // that icon.
                    container.addDragView(favorite, favorite.findViewById(R.id.mIVSwipe));
                }

            }
        }


        container.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {

                // The first swap counts as the user having learned the gesture, so the hint is
                // dismissed and turned off for good.
                if (EditorActivity.getInstance().prefmanager.getTootlipBoolean("IVSwipe")) {
                    TooltipClass.dismiss();
                    EditorActivity.getInstance().prefmanager.setBoolean("IVSwipe", false);
                }

                String reference = null;
                textContainer textContain = EditorActivity.helperClass.getTextContain();
                TextComponent mCurrentText = null;
                ShapeComponent mCurrentShape = null;

                // List positions run opposite to child indices. For example, with 4 children, a
                // move from position 0 to position 1 gives firstOrder 3 and secondOrder 2.
                int firstOrder = textContain.getChildCount() - 1 - firstPosition;
                int secondOrder = textContain.getChildCount() - 1 - secondPosition;

                // The child at firstOrder is the component that was dragged. It is resolved again
                // through its reference with the container's lookup methods.
                if (textContain.getChildAt(firstOrder) instanceof TextComponent) {
                    TextComponent referencedText;


                     reference = ((TextComponent) textContain.getChildAt(firstOrder)).reference;
                     referencedText = textContain.getTextByRef(reference);
                     mCurrentText = referencedText;
                } else if (textContain.getChildAt(firstOrder) instanceof ShapeComponent) {
                    ShapeComponent referencedShape;

                    reference = ((ShapeComponent) textContain.getChildAt(firstOrder)).reference;
                    referencedShape = textContain.getShapeByRef(reference);
                    mCurrentShape = referencedShape;

                }


                // Moves the dragged component, text or shape depending on which was found, to the
                // child index that matches its new list position.
                textContain.setObjectIdInLayout(reference, mCurrentText != null ? mCurrentText : mCurrentShape, secondOrder, true);


            }
        });


    }
}
