/*
 * Shows poster categories and sends the user from a chosen poster into the editor, the purchase
 * screen or a custom-size dialog. When the view is created, the fragment fetches categories over
 * Retrofit into Global.CategoryList and fills the recycler. Tapping an item goes through
 * onItemPosition, which may stop at a subscription or no-network dialog; otherwise mGetSubData
 * loads that poster's data into Global.mSubCatList. Every screen change goes through showAd, which
 * may show an interstitial first and then calls manageAction. mCurRatio and mPosWH hold the size
 * chosen for the editor.
 */
package com.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.adapter.CategoryAdapter;
import com.android.adshelper.utils.middle.MiddleHelper;
import com.android.base.BaseFragment;
import com.android.base.MyStaggeredGridLayoutManager;
import com.android.basehelper.PrefManager;
import com.android.basehelper.retrofit.APIClient;
import com.android.dialogs.SubsciptionDialog;
import com.android.models.CategoryResponse;
import com.android.models.MainCategory;
import com.android.models.Poster;
import com.android.models.subcat.SubCatMain;
import com.android.productcut.EditorActivity;
import com.android.productcut.PurchaseActivity;
import com.android.productcut.R;
import com.android.retrofit.APIInterface;
import com.android.utils.Global;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PosterFragment extends BaseFragment implements CategoryAdapter.Listener {
    @BindView(R.id.mRvPoster)
    public RecyclerView mRvPoster;
    /**
     * Set to the most recent instance in onViewCreated and read through getInstance, which the
     * no-network bottom sheet uses to retry the category fetch; it is null until a view has been
     * created.
     */
    public static PosterFragment posterFragment;
    public Context mContext;
    /**
     * Default ratio in width:height form, replaced per poster in mGetSubData or by the custom-size
     * dialog.
     */
    public String mCurRatio = "1:1";
    /**
     * Starts empty; it is set from the poster in mGetSubData or, by the custom-size dialog, to the
     * same width:height text as mCurRatio.
     */
    public String mPosWH = "";

    public static PosterFragment getInstance() {
        return posterFragment;
    }

    /**
     * Assigned in mGetData; mGetSubData reads it without creating it, so a category fetch must
     * have started first.
     */
    public PrefManager mPrefrenceManager;
    public CategoryAdapter categoryAdapter;

    private void mShowSubcriptionDailog() {

        // Dismissing the offer routes to the purchase screen through showAd("purchase"), so an
        // interstitial may appear before it.
        SubsciptionDialog dialog = new SubsciptionDialog(new SubsciptionDialog.OnClickListener() {
            @Override
            public void discardSubscription() {
                showAd("purchase");
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Maps the tag given to showAd to a screen: "purchase" opens PurchaseActivity, "editor" opens
     * EditorActivity, and any other text does nothing.
     */
    private void manageAction(String source) {
        if (source.equals("purchase")) {
            redirectToPurchaseActivity();
        } else if (source.equals("editor")) {
            redirectToEditor();
        }
    }

    private void redirectToEditor() {
        startActivity(new Intent(getContext(), EditorActivity.class));
    }

    private void redirectToPurchaseActivity() {
        startActivity(new Intent(getContext(), PurchaseActivity.class));

    }


    private void setCategotyAdapter(ArrayList<MainCategory> categoryArrayList) {
        // The category response arrives asynchronously, so unbind may already have cleared the
        // recycler or the fragment may be detached; in that case the data stays in
        // Global.CategoryList with no adapter attached.
        if (mRvPoster != null && getContext() != null) {
            mRvPoster.setLayoutManager(new MyStaggeredGridLayoutManager(getContext(), 1));
            categoryAdapter = new CategoryAdapter(getContext(), this, categoryArrayList, prefmanager);
            mRvPoster.setAdapter(categoryAdapter);
        }
    }

    private void showAd(final String source) {
        try {
            // Subscribers skip the ad. For everyone else, each listener outcome (a load failure,
            // the ad closing, or no ad being due) calls manageAction, so navigation happens
            // whether or not an ad is shown.
            if (!prefmanager.getSubscribe()) {
                MiddleHelper.getSharedInstance().checkNShowInterstitialAd(getActivity(), new MiddleHelper.MyMiddleAdsListner() {
                    @Override
                    public void onAdFailedToLoad() {
                        manageAction(source);
                    }

                    @Override
                    public void onAdclosed() {
                        manageAction(source);
                    }

                    @Override
                    public void onNoNeedToShow() {
                        manageAction(source);
                    }
                });
            } else {
                manageAction(source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_poster;
    }

    public void mGetData() {
        // Creates the PrefManager that mGetSubData later uses for the API values and base URL.
        mPrefrenceManager = new PrefManager(getActivity());

        Global.displayProgress(getContext());
        try {
            Global.printLog("apiurl", mPrefrenceManager.getAppAPI());
            APIInterface apiService = APIClient.Companion.getClient(getActivity(), mPrefrenceManager.getApiBase()).create(APIInterface.class);
            Call<CategoryResponse> callbackCall = apiService.getCatData(mPrefrenceManager.getAppAPI(), "getCategoryDetail", 3);
            // enqueue returns at once; the callbacks below run after this method has finished.
            callbackCall.enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    Global.dismissProgress();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Only a non-empty list replaces the global category list. A
                            // successful response with an empty or missing list returns with no
                            // toast and leaves any earlier list in place.
                            if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                                Global.CategoryList.clear();
                                Global.CategoryList.addAll(response.body().getData());
                                // The server order is reversed before display, for example
                                // categories A, B, C show as C, B, A.
                                Collections.reverse(Global.CategoryList);
                                setCategotyAdapter(Global.CategoryList);
                            }
                            return;
                        }
                    }
                    // Reached for an unsuccessful HTTP status or a null body.
                    Global.showToast(getContext(), "Something went wrong..!");
                }

                @Override
                public void onFailure(Call<CategoryResponse> call, Throwable t) {
                    // A network failure only hides the progress; no message is shown.
                    Global.dismissProgress();
                    call.cancel();
                }
            });

        } catch (Exception e) {
            // Only synchronous errors while building or enqueueing the request land here; errors
            // raised inside the callbacks are not caught by this block.
            e.printStackTrace();
            Toast.makeText(mContext, "Something Went Wrong !!!", Toast.LENGTH_SHORT).show();
        }
    }

    public void mGetSubData(final Poster poster, final int pos, final int total) {

        // The shared sub-category list is emptied first, so once the response arrives it holds
        // only this poster's data.
        Global.mSubCatList.clear();
        Global.displayProgress(getContext());

        // A non-numeric id throws NumberFormatException here, before any request is made.
        final int mPostId = Integer.valueOf(poster.getPostId());
        final int mCatId = Integer.valueOf(poster.getCatId());


        Global.printLog("apiurl", mPrefrenceManager.getAppAPI());
        APIInterface apiService = APIClient.Companion.getClient(getActivity(), mPrefrenceManager.getApiBase()).create(APIInterface.class);
        Call<SubCatMain> callbackCall = apiService.getSubCatData(mPrefrenceManager.getAppAPI(), "getPosterCatDetail", mPostId, mCatId);
        callbackCall.enqueue(new Callback<SubCatMain>() {
            @Override
            public void onResponse(Call<SubCatMain> call, Response<SubCatMain> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Unlike in mGetData, an empty list here falls through to the error toast,
                        // because the return sits inside the non-empty branch.
                        if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                            Global.mSubCatList.addAll(response.body().getData());

                            // The poster's own ratio and size replace the previous values before
                            // the editor or the custom dialog is reached.
                            mCurRatio = poster.getEditRatio();
                            mPosWH = poster.getPosterWh();

                            // Category id 6 is handled separately. When pos equals total (say both
                            // are 5), the item opens the custom-size dialog if its thumbnail name
                            // contains "custom_", and otherwise shows "Try Later..!". Any other
                            // position in that category goes on like other categories.
                            if (mCatId == 6) {
                                if (total == pos) {
                                    Global.dismissProgress();
                                    if (poster.getPostThumb().contains("custom_")) {
                                        showCustomSizeDialog();
                                    } else {
                                        Toast.makeText(getContext(), "Try Later..!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (Global.mSubCatList.size() != 0) {
                                        Global.dismissProgress();
                                        showAd("editor");
                                    } else {
                                        Global.dismissProgress();
                                        Toast.makeText(getContext(), "Try Later..!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (Global.mSubCatList.size() != 0) {
                                    Global.dismissProgress();
                                    showAd("editor");
                                } else {
                                    Global.dismissProgress();
                                    Toast.makeText(getContext(), "Try Later..!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            return;
                        }
                    }
                }
                // Reached for an unsuccessful status, a null body or an empty data list; the
                // progress is hidden on each path.
                Global.dismissProgress();
                Global.showToast(getContext(), "Something went wrong..!");
            }

            @Override
            public void onFailure(Call<SubCatMain> call, Throwable t) {
                Global.dismissProgress();
                call.cancel();
            }
        });
    }


    @Override
    public void onItemPosition(Poster poster, int pos, boolean isPremium, int total) {

        if (isPremium) {
            if (!prefmanager.getSubscribe()) {
                mShowSubcriptionDailog();
                return;
            }
        } else {
            if (!Global.isNetworkAvailable(getContext())) {
                ShowNetworkBottomDlgFrag dialog = new ShowNetworkBottomDlgFrag();
                // Not cancelable, so back and outside taps do not close it; its retry button
                // dismisses it once the network is available.
                dialog.setCancelable(false);
                dialog.show(getChildFragmentManager(), dialog.getTag());
                return;

            }
        }
        mGetSubData(poster, pos, total);

    }

    @Override
    public View onViewCreated(View view) {

        // Keeps the context for the toasts and dialogs built later, and publishes this instance
        // for the retry sheet.
        mContext = getContext();
        posterFragment = PosterFragment.this;
        // Without a connection no request is made; the bottom sheet's retry button calls mGetData
        // later.
        if (Global.isNetworkAvailable(getContext())) {
            mGetData();
        } else {
            ShowNetworkBottomDlgFrag dialog = new ShowNetworkBottomDlgFrag();
            dialog.setCancelable(false);
            dialog.show(getChildFragmentManager(), dialog.getTag());
        }


        return view;
    }


    /**
     * Asks for a width and height and, once both are valid, stores them as width:height in
     * mCurRatio and mPosWH, then continues to the editor through showAd.
     */
    public void showCustomSizeDialog() {

        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom, null, false);

            final EditText heightEdit = dialogView.findViewById(R.id.mETHeight);
            final EditText widthEdit = dialogView.findViewById(R.id.mETWidth);
            final MaterialButton btnCreate = (MaterialButton) dialogView.findViewById(R.id.mMbtnCreate);
            ImageView mIVClose = (ImageView) dialogView.findViewById(R.id.mIVClose);

            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Height is checked before width, so an empty height is reported first even
                    // when width is also empty. The zero checks compare text, so only the exact
                    // string "0" is refused for either field.
                    if (heightEdit.getText().toString().length() > 0) {

                        if (heightEdit.getText().toString().equalsIgnoreCase("0")) {
                            Global.showToast(mContext, "Height not be 0...!");
                        } else if (widthEdit.getText().toString().length() > 0) {

                            if (widthEdit.getText().toString().equalsIgnoreCase("0")) {
                                Global.showToast(mContext, "Width not be 0...!");
                            } else {
                                // For width 1080 and height 1920, both fields become "1080:1920".
                                mCurRatio = widthEdit.getText().toString() + ":" + heightEdit.getText().toString();
                                mPosWH = widthEdit.getText().toString() + ":" + heightEdit.getText().toString();
                                alertDialog.dismiss();
                                showAd("editor");

                            }

                        } else {
                            Global.showToast(mContext, "Enter Width value...");
                        }

                    } else {
                        Global.showToast(mContext, "Enter Height value...");
                    }


                }
            });


            mIVClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing with the icon discards the input and leaves mCurRatio and mPosWH as
                    // they were set from the poster.
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
