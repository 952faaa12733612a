/*
 * Lets the user choose a canvas aspect ratio before opening the editor. A preset tap or a valid
 * custom width and height highlights the chosen label pair through mSetColor and reshapes the
 * preview card through setRatio. setRatio also stores the ratio string in mFinalRatio. The create
 * button may first show an interstitial ad to non-subscribers; whether the ad closes, fails or is
 * not needed, manageAction opens EditorActivity with the stored ratio and closes this screen.
 */
package com.android.productcut;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.adshelper.utils.middle.MiddleHelper;
import com.android.base.BaseActivity;
import com.android.utils.Global;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

public class CanvasActivity extends BaseActivity {

    @BindView(R.id.mCardView)
    public MaterialCardView mCardView;
    @BindView(R.id.mConstraintLayout)
    public ConstraintLayout mConstraintLayout;
    /**
     * Each preset has two text views, an mT label and an mTxt label, and mSetColor always recolors
     * them as a pair.
     */
    @BindView(R.id.mTPost)
    public TextView mTPost;
    @BindView(R.id.mTStory)
    public TextView mTStory;
    @BindView(R.id.mTPoster)
    public TextView mTPoster;
    @BindView(R.id.mTBanner)
    public TextView mTBanner;
    @BindView(R.id.mTxtPost)
    public TextView mTxtPost;
    @BindView(R.id.mTxtStory)
    public TextView mTxtStory;
    @BindView(R.id.mTxtPoster)
    public TextView mTxtPoster;
    @BindView(R.id.mTxtBanner)
    public TextView mTxtBanner;
    @BindView(R.id.mTxtCustom)
    public TextView mTxtCustom;
    @BindView(R.id.mTCustom)
    public TextView mTCustom;
    /**
     * Receives the small native ad in initView, but only when the user is not a subscriber.
     */
    @BindView(R.id.mSmallNativeContainer)
    public FrameLayout mSmallNativeContainer;

    /**
     * Width:height string sent to the editor as the RATIO extra; if the user taps create without
     * choosing, the square post ratio is sent.
     */
    public String mFinalRatio = "1080:1080";

    @Override
    public int getLayoutId() {
        return R.layout.activity_canvas;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A failure while loading the ad is printed and ignored, so the screen still opens.
        try{
            if (!prefmanager.getSubscribe()) {
                BannerNativeAdUtils.loadSmallNativeAd(CanvasActivity.this, mSmallNativeContainer);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Each preset maps to a highlight position and a ratio: Post 1 with 1080:1080, Story 2 with
     * 1080:1920, Poster 3 with 1080:1350, Banner 4 with 1920:1080. Custom only opens the dialog;
     * position 5 is applied there once the input is valid.
     */
    @OnClick({R.id.mIVBack, R.id.mTxtPost, R.id.mTxtStory, R.id.mTxtPoster, R.id.mTxtBanner, R.id.mTxtCustom, R.id.mMbtnCreate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mMbtnCreate:
                ShowAd();
                break;
            case R.id.mIVBack:
                finish();
                break;
            case R.id.mTxtPost:
                mSetColor(1);
                setRatio("1080:1080");
                break;
            case R.id.mTxtStory:
                mSetColor(2);
                setRatio("1080:1920");
                break;
            case R.id.mTxtPoster:
                mSetColor(3);
                setRatio("1080:1350");
                break;
            case R.id.mTxtBanner:
                mSetColor(4);
                setRatio("1920:1080");
                break;
            case R.id.mTxtCustom:
                showCustomSizeDialog();
                break;
        }
    }

    /**
     * All three listener callbacks lead to manageAction, so the editor opens whatever the ad
     * outcome; subscribers skip the ad and go straight there.
     */
    private void ShowAd() {
        try{
            if (!prefmanager.getSubscribe()) {
                MiddleHelper.getSharedInstance().checkNShowInterstitialAd(CanvasActivity.this, new MiddleHelper.MyMiddleAdsListner() {
                    @Override
                    public void onAdclosed() {
                        manageAction();
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        manageAction();
                    }

                    @Override
                    public void onNoNeedToShow() {
                        manageAction();
                    }
                });
            } else {
                manageAction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Resets all ten labels to the unselected colors, then paints the chosen pair in the primary
     * color. For example, mSetColor(3) highlights the Poster pair. Any value other than 2 to 5,
     * including 1, highlights Post.
     */
    private void mSetColor(int mPosition) {

        int fillColor = getResources().getColor(R.color.colorOnBackground);
        int strokeColor = getResources().getColor(R.color.color2);
        int selectedColor = getResources().getColor(R.color.colorPrimary);

        mTxtPost.setTextColor(fillColor);
        mTxtStory.setTextColor(fillColor);
        mTxtPoster.setTextColor(fillColor);
        mTxtBanner.setTextColor(fillColor);
        mTxtCustom.setTextColor(fillColor);

        mTPost.setTextColor(strokeColor);
        mTStory.setTextColor(strokeColor);
        mTPoster.setTextColor(strokeColor);
        mTBanner.setTextColor(strokeColor);
        mTCustom.setTextColor(strokeColor);

        if (mPosition == 2) {
            mTxtStory.setTextColor(selectedColor);
            mTStory.setTextColor(selectedColor);
        } else if (mPosition == 3) {
            mTxtPoster.setTextColor(selectedColor);
            mTPoster.setTextColor(selectedColor);
        } else if (mPosition == 4) {
            mTxtBanner.setTextColor(selectedColor);
            mTBanner.setTextColor(selectedColor);
        } else if (mPosition == 5) {
            mTxtCustom.setTextColor(selectedColor);
            mTCustom.setTextColor(selectedColor);
        } else {
            mTxtPost.setTextColor(selectedColor);
            mTPost.setTextColor(selectedColor);
        }
    }

    /**
     * Passes the chosen ratio plus a CANVAS marker to the editor, then finishes, so pressing back
     * in the editor does not return here.
     */
    private void manageAction() {
        Intent intent = new Intent(CanvasActivity.this, EditorActivity.class);
        intent.putExtra("RATIO", mFinalRatio);
        intent.putExtra("CANVAS", "canvas");
        startActivity(intent);
        finish();

    }

    /**
     * Cloning the current constraints means only the card's ratio changes. beginDelayedTransition
     * must run before applyTo, otherwise the new bounds would snap into place instead of animating
     * over 500 ms.
     */
    private void setRatio(String ratio) {
        mFinalRatio = ratio;
        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        constraintSet.clone(mConstraintLayout);
        constraintSet.setDimensionRatio(mCardView.getId(), ratio);
        // animate the card into its new aspect ratio
        Transition changeBounds = new ChangeBounds();
        changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        changeBounds.setDuration(500L);
        TransitionManager.beginDelayedTransition(mConstraintLayout, changeBounds);
        constraintSet.applyTo(mConstraintLayout);
    }

    /**
     * Builds the custom-size dialog, whose create button checks height before width. An empty
     * field shows a toast asking for that value, and the literal text "0" shows a "not be 0"
     * toast. In each of these cases the dialog stays open. Only when both checks pass is the ratio
     * applied and the dialog dismissed.
     */
    public void showCustomSizeDialog() {
        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.dialog_custom, null, false);
            final EditText height = view.findViewById(R.id.mETHeight);
            final EditText width = view.findViewById(R.id.mETWidth);
            final MaterialButton mMbtnCreate = view.findViewById(R.id.mMbtnCreate);
            ImageView mIVClose = view.findViewById(R.id.mIVClose);

            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            // A transparent window background lets only the inflated layout's own shape show
            // behind the content.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mMbtnCreate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    if(height.getText().toString().length()>0){
                        if(height.getText().toString().equalsIgnoreCase("0")){
                            Global.showToast(CanvasActivity.this, "Height not be 0...!");
                        }else if(width.getText().toString().length()>0){
                            if(width.getText().toString().equalsIgnoreCase("0")){
                                Global.showToast(CanvasActivity.this, "Width not be 0...!");
                            }else{
                                // Position 5 highlights the Custom pair.
                                mSetColor(5);
                                // The ratio is width:height, as the presets give it, e.g. width 800
                                // and height 1200 give "800:1200".
                                setRatio(width.getText().toString()+":"+height.getText().toString());
                                alertDialog.dismiss();
                            }
                        }else{
                            Global.showToast(CanvasActivity.this, "Enter Width value...");
                        }
                    }else{
                        Global.showToast(CanvasActivity.this, "Enter Height value...");
                    }
                }
            });
            // Closing discards the input and leaves the current ratio and highlight unchanged.
            mIVClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
