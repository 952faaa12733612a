/*
 * Lets the user pick an image source from three pager pages (device images, stock images and saved
 * cutouts), switched through three chips, then sends the chosen path on. A picked path arrives
 * through mSetStickerPath. An "add" pick goes straight back to EditorActivity. Any other pick is
 * stored in stickerPath and stickerType, passes through an interstitial step unless the user is
 * subscribed, and then opens CutProductActivity with those two values. A static reference to the
 * live instance lets other classes reach it through getInstance.
 */
package com.android.productcut;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.adshelper.utils.BannerNativeAdUtils;
import com.android.adshelper.utils.middle.MiddleHelper;
import com.android.base.BaseActivity;
import com.android.fragment.ImagesFragment;
import com.android.fragment.MyCutoutFragment;
import com.android.fragment.UnsplashFragment;
import com.android.view.CustomViewPager;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public class SelectImagesActivity extends BaseActivity {

    @BindView(R.id.mSmallNativeContainer)
    public FrameLayout mSmallNativeContainer;
    @BindView(R.id.mChipImages)
    public Chip mChipImages;
    @BindView(R.id.mChipStockImg)
    public Chip mChipStockImg;
    @BindView(R.id.mChipCutout)
    public Chip mChipCutout;
    @BindView(R.id.mViewPager)
    public CustomViewPager mViewPager;

    /**
     * Holds the current instance for getInstance; it is set in initView and cleared in onDestroy.
     */
    public static SelectImagesActivity selectImagesActivity;
    /**
     * Kept in a field because the path and type are read only later, when the ad step finishes and
     * redirectToCutOutActivity builds its intent.
     */
    public String stickerPath;
    public String stickerType;

    public static SelectImagesActivity getInstance() {
        return selectImagesActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_images;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        selectImagesActivity = SelectImagesActivity.this;

        // Insertion order fixes the page indices: 0 is images, 1 is stock images and 2 is cutouts,
        // matching the setCurrentItem values in onViewClicked and setTabIndex.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new ImagesFragment());
        viewPagerAdapter.addFragment(new UnsplashFragment());
        viewPagerAdapter.addFragment(new MyCutoutFragment(true));
        // Scrolling is turned off on the pager, leaving the chip handlers' setCurrentItem calls as
        // the page changes made in this class.
        mViewPager.disableScroll(true);
        mViewPager.setAdapter(viewPagerAdapter);

        // Exceptions from the preference read or the ad load are caught and printed, so the screen
        // still opens without the ad.
        try {
            if (!prefmanager.getSubscribe()) {
                BannerNativeAdUtils.loadSmallNativeAd(SelectImagesActivity.this, mSmallNativeContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler through
        // SelectImagesActivity_ViewBinding once the base onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points at this instance, so a newer
        // instance created before this one is destroyed keeps its registration.
        if (selectImagesActivity == this) {
            selectImagesActivity = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.mIVBack, R.id.mChipImages, R.id.mChipStockImg, R.id.mChipCutout})
    public void onViewClicked(View view) {
        // Always false and used for the two chips being turned off, so exactly one chip stays
        // checked after each chip tap.
        boolean unchecked = false;
        switch (view.getId()) {
            case R.id.mIVBack:
                onBackPressed();
                return;
            case R.id.mChipImages:
                mChipImages.setChecked(true);
                mChipStockImg.setChecked(unchecked);
                mChipCutout.setChecked(unchecked);
                mViewPager.setCurrentItem(0);
                return;
            case R.id.mChipStockImg:
                mChipImages.setChecked(unchecked);
                mChipStockImg.setChecked(true);
                mChipCutout.setChecked(unchecked);
                mViewPager.setCurrentItem(1);
                return;
            case R.id.mChipCutout:
                mChipImages.setChecked(unchecked);
                mChipStockImg.setChecked(unchecked);
                mChipCutout.setChecked(true);
                mViewPager.setCurrentItem(2);
                return;
            default:
                return;
        }
    }

    /**
     * Serves a fixed list of fragments built up front; a page position is simply an index into
     * fragmentArrayList, so getCount equals the number of addFragment calls.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager mFragmentManager;
        public ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        public void addFragment(Fragment fragment) {
            fragmentArrayList.add(fragment);
        }
    }

    public void mSetStickerPath(String path, String cutoutOrAnyother) {
        // The comparison ignores case, so "ADD" or "Add" also take this branch, which hands the
        // path to EditorActivity.mSetImageSticker and closes this screen without any ad.
        if (cutoutOrAnyother.equalsIgnoreCase("add")) {
            EditorActivity.getInstance().mSetImageSticker(path, false);
            finish();
        } else {
            stickerPath = path;
            stickerType = cutoutOrAnyother;
            // Navigation continues in manageAction("cutout") once the ad step reports back.
            showAd("cutout");
        }
    }

    /**
     * Checks the images chip, unchecks the other two and shows page 0.
     */
    public void setTabIndex(int i) {
        mChipImages.setChecked(true);
        mChipStockImg.setChecked(false);
        mChipCutout.setChecked(false);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Every outcome of the interstitial helper (failed load, closed ad or no need to show) leads
     * to the same manageAction call, as does a subscribed user, so navigation happens in each
     * case.
     */
    private void showAd(String from) {
        if (!prefmanager.getSubscribe()) {
            MiddleHelper.getSharedInstance().checkNShowInterstitialAd(SelectImagesActivity.this, new MiddleHelper.MyMiddleAdsListner() {
                @Override
                public void onAdFailedToLoad() {
                    manageAction(from);
                }

                @Override
                public void onAdclosed() {
                    manageAction(from);
                }

                @Override
                public void onNoNeedToShow() {
                    manageAction(from);
                }
            });

        } else {
            manageAction(from);
        }
    }

    private void manageAction(String action) {
        // Only "cutout" has an action; any other string does nothing.
        if (action.equals("cutout")) {
            redirectToCutOutActivity();
        }
    }

    private void redirectToCutOutActivity() {
        Intent intent = new Intent(SelectImagesActivity.this, CutProductActivity.class);
        // CutProductActivity receives the stored path under "PATH" and the picked type under
        // "TYPE".
        intent.putExtra("PATH", stickerPath);
        intent.putExtra("TYPE", stickerType);
        startActivity(intent);
    }
}
