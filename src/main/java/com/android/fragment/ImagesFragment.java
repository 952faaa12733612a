/*
 * Lists every image folder the media store knows of as a tab, after a leading ALL tab, and shows
 * each one as a GridOptionFragment page. onViewCreated starts GetImageData behind a full-screen
 * progress dialog. The task gathers the distinct parent folders of all image paths, keeps those
 * that hold at least one image file, and stores them in mFolderData. On the main thread it
 * dismisses the dialog. If any folder was found, it attaches a ViewPagerAdapter whose page i shows
 * folder i-1, links the tabs to the pager and gives each tab a custom title view.
 */
package com.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.android.base.BaseFragment;
import com.android.library.searchView.MaterialSearchView;
import com.android.models.Data;
import com.android.productcut.R;
import com.android.utils.Global;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ImagesFragment extends BaseFragment {

    public ImagesFragment imagesFragment;
    @BindView(R.id.mTabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;
    @BindView(R.id.mRvUnsplash)
    public RecyclerView mRvUnsplash;
    @BindView(R.id.mSearchView)
    public MaterialSearchView mSearchView;
    @BindView(R.id.mLLImages)
    public LinearLayout mLLImages;
    @BindView(R.id.mLLUnsplash)
    public LinearLayout mLLUnsplash;
    @BindView(R.id.mLLCutout)
    public LinearLayout mLLCutout;
    public boolean mImg = false;
    /**
     * Static, so one dialog is shared by all instances; displayProgress creates or reuses
     * alertDialog, and GetImageData.onPostExecute dismisses it and clears the field.
     */
    public static ProgressDialog dialog;
    /**
     * Folder entries in the order first seen among path-sorted images; pager page i+1 and tab i+1
     * map to index i.
     */
    public ArrayList<Data> mFolderData = new ArrayList<>();
    public static AlertDialog alertDialog;

    public ImagesFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_images;
    }

    @Override
    public View onViewCreated(View mView) {

        imagesFragment = this;
        // Loading starts only when the fragment is attached, because the query and the dialog need
        // the activity's context.
        if (getActivity() != null) {
            /// get local folder
            mGetAlbumData();
        }

        return mView;
    }

    /**
     * mGetAlbumData() : Get local folder from the storage.
     */
    private void mGetAlbumData() {
        // Shows the local-images section before the load begins.
        msetLayoutVisibity(1);
        new GetImageData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * msetLayoutVisibity() : shows the layout for the given identifier and hides the others
     *
     * @param val int identifier
     */
    private void msetLayoutVisibity(int val) {
        // All three sections are hidden first, so exactly one becomes visible for 1, 2 or 3, and
        // none for any other value.
        mLLImages.setVisibility(View.GONE);
        mLLUnsplash.setVisibility(View.GONE);
        mLLCutout.setVisibility(View.GONE);

        switch (val) {
            case 1:
                mLLImages.setVisibility(View.VISIBLE);
                break;

            case 2:
                mLLUnsplash.setVisibility(View.VISIBLE);
                break;

            case 3:
                mLLCutout.setVisibility(View.VISIBLE);
                break;

            default:
                mLLImages.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Must run after setupWithViewPager has created one tab per page; getTabAt(i + 1) expects
     * mFolderData.size() + 1 tabs, matching ViewPagerAdapter.getCount. With two folders, tab 0
     * reads ALL and tabs 1 and 2 show the folders' names.
     */
    private void setupTabIcons() {
        View tabOne = LayoutInflater.from(getContext()).inflate(R.layout.custom_tablayout, null);
        TextView mTxt = tabOne.findViewById(R.id.mTxt);
        mTxt.setText("ALL");
        mTabLayout.getTabAt(0).setCustomView(tabOne);
        for (int i = 0; i < mFolderData.size(); i++) {

            tabOne = LayoutInflater.from(getContext()).inflate(R.layout.custom_tablayout, null);
            mTxt = tabOne.findViewById(R.id.mTxt);
            mTxt.setText("" + mFolderData.get(i).getDataName());
            mTabLayout.getTabAt(i + 1).setCustomView(tabOne);
        }
    }

    /**
     * ViewPagerAdapter : tablayout viewpager adapter
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager mFragmentManager;

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            mFragmentManager = fragmentManager;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 passes "All", which GridOptionFragment treats as the whole-library mode; page
            // n passes the path of folder n-1, so page 2 opens mFolderData.get(1).
            String data = "All";
            if (position != 0) {
                data = mFolderData.get(position - 1).getFilepath();
            }
            return GridOptionFragment.newInstance(data);
        }

        @Override
        public int getCount() {
            // The extra page is for the leading ALL tab.
            return mFolderData.size() + 1;
        }
    }

    /**
     * GetImageData() : Get all folder of storage and bind to adapter.
     */
    public class GetImageData extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            displayProgress();
        }

        @Override
        public Void doInBackground(Void... voids) {
            Cursor cursor = null;
            try {
                if (getActivity() == null) {
                    return null;
                }
                mImg = false;
                // Cleared on the worker thread; if any later step throws, the list stays empty and
                // no pager is set up.
                mFolderData.clear();
                final String[] projection = { android.provider.MediaStore.Images.ImageColumns.DATA};
                // Only the DATA column is read, ordered by path.
                cursor = getContext().getContentResolver().query(Global.getContentMediaUri(), projection, null, null, android.provider.MediaStore.Images.Media.DATA);
                ArrayList<Data> mImageFolder = new ArrayList<>();
                if (cursor != null) {
                    cursor.moveToFirst();

                    int dataColumn = cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);

                    ArrayList<String> listOfAllImages = new ArrayList<>();
                    ArrayList<String> picturePaths = new ArrayList<>();
                    do {
                        String absolutePathOfImage = cursor.getString(dataColumn);
                        // Drops the file name to get its folder, so "/storage/DCIM/Camera/a.jpg"
                        // becomes "/storage/DCIM/Camera". A path without a slash makes substring
                        // throw, and the catch below handles that.
                        listOfAllImages.add(absolutePathOfImage.substring(0, absolutePathOfImage.lastIndexOf("/")));
                        // The contains check adds each folder to picturePaths once, in the order
                        // it is first seen.
                        if (!picturePaths.contains(listOfAllImages.get(listOfAllImages.size() - 1))) {
                            picturePaths.add(listOfAllImages.get(listOfAllImages.size() - 1));
                        }
                    } while (cursor.moveToNext());
                    if (!cursor.isClosed())
                        cursor.close();

                    for (String path : picturePaths) {
                        File dir = new File(path);
                        // The folder's display name is its last path segment, for example
                        // "Camera".
                        String name = path.substring(path.lastIndexOf("/") + 1);
                        File[] files = dir.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                String path = pathname.getName();
                                // This name check is not lower-cased, so "A.JPG" does not match
                                // here even though the grid's own filter accepts it.
                                return (path.contains(".") && path.contains(".bmp") || path.contains(".jpg") || path.contains(".png")
                                        || path.contains(".jpeg") || path.contains(".webp"));
                            }
                        });
                        // Folders with no matching file are skipped. For the rest, the first
                        // listed file's path and the match count go into Data along with the
                        // folder's path and name.
                        if (files != null && files.length > 0) {
                            String mPath = "";
                            if (files.length > 0)
                                mPath = files[0].getAbsolutePath();
                            boolean isFile = new File(path).isFile();
                            boolean isDirectory = new File(path).isDirectory();
                            Data mData = new Data(path, name, mPath, null, isFile, isDirectory, false
                                    , files.length, null);

                            mImageFolder.add(mData);
                        }
                    }
                }
                mFolderData.addAll(mImageFolder);

            } catch (Exception mE) {
                // Failures are only logged; the finally block still closes the cursor if it is
                // open.
                mE.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismisses whichever static dialog is showing and clears its field, so the next
                // displayProgress creates a new one.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }

                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                }
            } catch (Exception m) {
                m.printStackTrace();
            }

            // The pager is built only if the fragment is still attached and at least one folder
            // was found; otherwise the tabs stay empty.
            if (getActivity() != null && isAdded()) {
                if (mFolderData.size() > 0) {
                    // The child fragment manager makes the page fragments belong to this fragment.
                    ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
                    mViewPager.setAdapter(adapter);
                    mTabLayout.setupWithViewPager(mViewPager);
                    // Runs after setupWithViewPager, because the tabs it fills in exist only from
                    // then on.
                    setupTabIcons();
                }
            }
        }
    }

    private void displayProgress() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            int layout = R.layout.progressbar;
            View viewlayout = getActivity().getLayoutInflater().inflate(layout, null);
            builder.setView(viewlayout);
            // A showing static dialog is reused, so the freshly inflated view is used only when
            // no dialog is showing yet.
            if(alertDialog == null || !alertDialog.isShowing()) {
                alertDialog = builder.create();
            }
            // A transparent background, full-window size and a 0.5 dim turn the progress view into
            // an overlay, and setCancelable(false) stops the back key from closing it.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            // This assignment replaces all of the window's existing flags with FLAG_DIM_BEHIND
            // alone, whose strength dimAmount then sets.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            alertDialog.getWindow().setAttributes(lp);
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
