/*
 * Lists saved output images from a folder under Global.getRootFileForSave() in a two-column
 * staggered grid, and acts on the one the user taps. onViewCreated calls mGetAlbumData. That
 * method shows the cutout section, opens the database and starts LoadSaveImages. The task scans
 * the folder in the background, skips hidden files and, unless ISADD is set, keeps only files
 * whose name id exists in the database. A tap either returns the path to SelectImagesActivity or
 * loads the stored data and opens EditorActivity. The UI steps of the task are wrapped so that
 * exceptions are printed rather than thrown.
 */
package com.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.android.adapter.MySavedAdapter;
import com.android.base.BaseFragment;
import com.android.database.Data;
import com.android.database.DatabaseHelper;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.productcut.SelectImagesActivity;
import com.android.utils.Global;

import java.io.File;
import java.util.ArrayList;

public class MySavedFragment extends BaseFragment {
    @BindView(R.id.mLLImages)
    public LinearLayout mLLImages;

    @BindView(R.id.mLLUnsplash)
    public LinearLayout mLLUnsplash;

    @BindView(R.id.mLLCutout)
    public LinearLayout mLLCutout;
    @BindView(R.id.mRvMyCutout)
    public RecyclerView mRvMyCutout;
    @BindView(R.id.mLLNoImg)
    public LinearLayout mLLNoImg;

    public ArrayList<String> mImageList = new ArrayList<>();
    public File[] mFileList;
    public MySavedAdapter mySavedAdapter;
    public String string;
    /**
     * True lists every visible file and returns a tapped path as a sticker. False filters by
     * database id and reopens the design in the editor.
     */
    public boolean ISADD = false;
    public DatabaseHelper db;

    /**
     * Both constructors set this, so getInstance returns the most recently constructed instance
     * even before its view exists.
     */
    public static MySavedFragment mySavedFragment;

    public MySavedFragment(boolean isLoad) {
        ISADD = isLoad;
        mySavedFragment = this;
    }


    public MySavedFragment() {
        mySavedFragment = this;
    }

    public static MySavedFragment getInstance() {
        return mySavedFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_images;
    }

    @Override
    public View onViewCreated(View view) {
        if (getActivity() != null) {
            mGetAlbumData();
        }
        return view;
    }

    public void mSetVisibility() {
        mLLNoImg.setVisibility(View.VISIBLE);
        mRvMyCutout.setVisibility(View.GONE);
    }

    /**
     * Hides all three sections and then shows the one chosen by the code: 1 for images, 2 for
     * Unsplash and 3 for cutouts. Any other value leaves all three hidden.
     */
    private void msetLayoutVisibity(int visibity) {
        mLLImages.setVisibility(View.GONE);
        mLLUnsplash.setVisibility(View.GONE);
        mLLCutout.setVisibility(
                View.GONE
        );

        switch (visibity) {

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

    private void mGetAlbumData() {
        // Only the cutout section is shown here. The grid and placeholder fields used by the task
        // belong to that section's layout.
        msetLayoutVisibity(3);

            // The database is opened before the task starts because getAllImages and
            // onImageSelected both read from it.
            db = new DatabaseHelper(getContext());

            new LoadSaveImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public ArrayList<String> getAllImages() {

        ArrayList<String> myData = new ArrayList<>();
        try {
            // The folder is created on first use, so a fresh install shows the placeholder instead
            // of failing.
            File file = new File(Global.getRootFileForSave(), getResources().getString(R.string.pixcut_folder_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.isDirectory()) {
                mFileList = file.listFiles();
                for (File currentFile : mFileList) {
                    // Hidden files are skipped, so dot-files in the folder never reach the grid or
                    // the id parsing.
                    if (currentFile.exists() && !currentFile.isHidden()) {
                        if (!ISADD) {
                            String nameFile = currentFile.getName();
                            // The id lies between the first "_" and the first ".", so
                            // "design_7.jpg" gives "7". A name missing either character throws,
                            // and the catch below empties the whole list.
                            String subNameFile = nameFile.substring(nameFile.indexOf("_") + 1, nameFile.indexOf("."));
                            /*because if
                            id is unavaible or not exit then not show*/
                            if (db.is_available(subNameFile)) {
                                myData.add(currentFile.getAbsolutePath());
                            }
                        } else {
                            myData.add(currentFile.getAbsolutePath());
                        }

                    }


                }
            }
        } catch (Exception e) {
            // Any failure during the scan returns an empty list, which onPostExecute shows as the
            // no-image placeholder.
            myData.clear();
        }
        return myData;
    }


    public interface DisplayListner {
        void onImageSelected(String path, int pos);

    }

    public class LoadSaveImages extends AsyncTask<Void, Void, Boolean> implements MySavedFragment.DisplayListner, MySavedAdapter.DisplayListner {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // The try block keeps a failure to show the progress dialog from stopping the
                // scan.
                Global.displayProgress(getContext());
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public Boolean doInBackground(Void... strings) {
            mImageList.clear();
            // The background thread replaces the list reference, and onPostExecute reads it after
            // the task finishes.
            mImageList = getAllImages();
            return false;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try {
                Global.dismissProgress();
                if (mImageList != null && mImageList.size() > 0) {
                    mLLNoImg.setVisibility(View.GONE);
                    mRvMyCutout.setVisibility(View.VISIBLE);
                    // The grid uses the project's com.android.base.StaggeredGridLayoutManager,
                    // held through the androidx type it is assigned to.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new com.android.base.StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                    mRvMyCutout.setLayoutManager(staggeredGridLayoutManager);
                    mRvMyCutout.setItemAnimator(new DefaultItemAnimator());


                    // The task is the adapter's listener, so taps are handled by onImageSelected
                    // below.
                    mySavedAdapter = new MySavedAdapter(getContext(), mImageList, this);
                    mRvMyCutout.setAdapter(mySavedAdapter);
                } else {
                    mLLNoImg.setVisibility(View.VISIBLE);
                    mRvMyCutout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onImageSelected(String path, int pos) {
            String nameFile;
            String subNameFile;
            Global.displayProgress(getContext());

            File file = new File(path);
            nameFile = file.getName();
            subNameFile = nameFile.substring(nameFile.indexOf("_") + 1, nameFile.indexOf("."));


            System.gc();

            // In add mode the tapped path goes straight back to SelectImagesActivity, and no
            // database lookup happens.
            if (ISADD) {
                SelectImagesActivity.getInstance().mSetStickerPath(path, "ADD");
                Global.dismissProgress();

            } else {
                // The id taken from the file name selects the stored record. A record with null
                // data shows an error toast instead of opening the editor.
                Data data = db.getData(subNameFile);
                db.close();

                if (data.getData() != null) {
                    Global.mSubCatData =null;
                    // The record's data is placed in Global.mSubCatData for EditorActivity, and
                    // the id and watermark flag travel as intent extras.
                    Global.mSubCatData = data.getData();

                    while (Global.mSubCatData==null)
                    {}
                    Intent intent = new Intent(getContext(), EditorActivity.class);
                    intent.putExtra("POSTERID", subNameFile);
                    intent.putExtra("IsWMARK", data.getWmark());
                    startActivity(intent);
                    Global.dismissProgress();
                } else {
                    Global.dismissProgress();
                    Global.showToast(getContext(), "Something went wrong..!");

                }


            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // db is only created in mGetAlbumData, so the null check covers a fragment destroyed
        // before it was attached.
        if (db != null)
            db.close();
    }

}
