/*
 * Shows sticker categories as tabs over a ViewPager, loaded from a Retrofit sticker endpoint when
 * the screen is built. The response list replaces mStCatData. Only then are the adapter, the tab
 * bar and each tab's custom title view created, so page count, tab count and titles all come from
 * the same list. Each page is a StickerFragment made from its index, and mGetStickerCatData
 * returns the category list for that index. mShowSubcriptionDailog opens a subscription dialog
 * whose discard choice leads to PurchaseActivity.
 */
package com.android.productcut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.base.BaseActivity;
import com.android.basehelper.PrefManager;
import com.android.basehelper.retrofit.APIClient;
import com.android.dialogs.SubsciptionDialog;
import com.android.fragment.StickerFragment;
import com.android.models.stickers.Category;
import com.android.models.stickers.StCategoryData;
import com.android.models.stickers.StickerData;
import com.android.retrofit.APIInterface;
import com.android.utils.Global;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StickerActivity extends BaseActivity {

    @BindView(R.id.mTabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;
    @BindView(R.id.mFrmNativeAdContainer)
    public FrameLayout mFrmNativeAdContainer;
    public PrefManager mPrefrenceManager;


    /**
     * Starts empty and is replaced by the response list rather than appended to.
     */
    public ArrayList<StCategoryData> mStCatData = new ArrayList<>();

    public Context context;
    public static StickerActivity stickerActivity;

    public static StickerActivity getInstance() {
        return stickerActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sticker;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        context = this;
        // Stored for getInstance and used as the context when opening PurchaseActivity.
        stickerActivity = StickerActivity.this;

        try {
            // Ad errors are caught and printed so the sticker request below still runs.
            if (!prefmanager.getSubscribe()) {
                BannerNativeAdUtils.loadSmallNativeAd(this, mFrmNativeAdContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGetStickerData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.mIVBack)
    public void onViewClicked() {
        finish();
    }

    /**
     * The page count follows mStCatData at the moment it is asked, and each page gets a new
     * StickerFragment for its position; the adapter is created only after the list has been
     * filled.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager mFragmentManager;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {

            return StickerFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return mStCatData.size();
        }
    }

    /**
     * The index is a page position; an index at or past the list size throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<Category> mGetStickerCatData(int mIndex) {
        return mStCatData.get(mIndex).getCategoryList();
    }

    private void setupTabIcons() {
        for (int i = 0; i < mStCatData.size(); i++) {
            // Builds one custom tab view per category. With three categories, tabs 0 to 2 each get
            // a view showing that category's name; "" + a null name shows "null".
            View view = LayoutInflater.from(context).inflate(R.layout.custom_sticker_tablayout, null);

            TextView tabTxt = view.findViewById(R.id.mTxt);
            String sCatName = mStCatData.get(i).getCatName();
            tabTxt.setText("" + sCatName);
            // getTabAt(i) relies on setupWithViewPager having already created one tab per page,
            // which is why this runs after it.
            mTabLayout.getTabAt(i).setCustomView(view);

        }
    }

    public void mGetStickerData() {
        mPrefrenceManager = new PrefManager(this);

        Global.displayProgress(context);

        try {
            // The base URL and the app API value both come from PrefManager. The call is queued
            // and answered through a callback, so this method returns before any data arrives.
            APIInterface apiInterface = APIClient.Companion.getClient(this, mPrefrenceManager.getApiBase()).create(APIInterface.class);
            Call<StickerData> call = apiInterface.getStickerData(mPrefrenceManager.getAppAPI(), "getCategoryDetail", "all", "1");
            call.enqueue(new Callback<StickerData>() {
                @Override
                public void onResponse(Call<StickerData> call, Response<StickerData> response) {
                    // An unsuccessful response or a null body shows a toast, while a successful
                    // body with null or empty data changes nothing. The progress indicator is
                    // dismissed only in the branch that has data.
                    if (response.isSuccessful() && null != response.body()) {
                        if (null != response.body() && response.body().getData() != null && response.body().getData().size() > 0) {
                            mStCatData = null;
                            mStCatData = response.body().getData();
                            Global.dismissProgress();

                            ViewPagerAdapter propertyViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
                            mViewPager.setAdapter(propertyViewPagerAdapter);
                            mTabLayout.setupWithViewPager(mViewPager);
                            setupTabIcons();
                        }
                    } else {
                        Global.showToast(context, "Something went wrong..!");
                    }
                }

                @Override
                public void onFailure(Call<StickerData> call, Throwable t) {
                    // A network failure cancels the call and shows nothing further.
                    call.cancel();
                }
            });

        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    private void redirectToPurchaseActivity() {
        startActivity(new Intent(stickerActivity, PurchaseActivity.class));
    }

    public void mShowSubcriptionDailog() {
        // Only the discard choice has a callback here, and it opens PurchaseActivity.
        SubsciptionDialog dialog = new SubsciptionDialog(new SubsciptionDialog.OnClickListener() {

            @Override
            public void discardSubscription() {
                redirectToPurchaseActivity();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

}
