/*
 * Lists saved cutout images from a folder in the app's data directory in a two-column staggered
 * grid, and acts on the one the user taps. onViewCreated registers the instance, opens the
 * database and starts LoadSaveImages. That task scans the folder on a background thread and builds
 * the adapter on the UI thread. Unless ISADD is set, a file is listed only if the id in its name
 * exists in the database. A tap either hands the path to SelectImagesActivity or loads the stored
 * data for that id and opens EditorActivity.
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
import butterknife.OnClick;

import com.android.adapter.MyCutoutAdapter;
import com.android.base.BaseFragment;
import com.android.database.Data;
import com.android.database.DatabaseHelper;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.productcut.SelectImagesActivity;
import com.android.utils.Global;

import java.io.File;
import java.util.ArrayList;

public class MyCutoutFragment extends BaseFragment {
    @BindView(R.id.mLLCutout)
    public LinearLayout mLLCutout;
    @BindView(R.id.mRvMyCutout)
    public RecyclerView mRvMyCutout;
    @BindView(R.id.mLLNoImg)
    public LinearLayout mLLNoImg;

    public ArrayList<String> mImageList = new ArrayList<>();
    public File[] mFileList;
    public MyCutoutAdapter myCutoutAdapter;
    public String string;
    /**
     * Chooses the mode. True lists every file and returns a tapped path as a sticker, while false
     * filters by database id and reopens the saved design in the editor.
     */
    public boolean ISADD = false;
    public DatabaseHelper db;

    /**
     * Set in onViewCreated only when the fragment is attached to an activity, so getInstance
     * returns null before that.
     */
    public static MyCutoutFragment myCutoutFragment;

    public MyCutoutFragment(boolean isLoad) {
        ISADD = isLoad;
    }

    public MyCutoutFragment() {
    }

    public static MyCutoutFragment getInstance() {
        return myCutoutFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cutout;
    }

    @Override
    public View onViewCreated(View view) {

        if (getActivity() != null) {
            myCutoutFragment = this;
            db = new DatabaseHelper(getContext());

            mLoadDataRefresh();
        }


        return view;
    }

    public void mSetVisibility() {
        mLLNoImg.setVisibility(View.VISIBLE);
        mRvMyCutout.setVisibility(View.GONE);
    }

    public ArrayList<String> getAllImages() {

        ArrayList<String> myData = new ArrayList<>();
        try {


            // The folder is created on first use, so an empty listing shows the placeholder
            // instead of failing.
            File file = new File(Global.getDataDirPath(getContext()), getResources().getString(R.string.folder_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.isDirectory()) {
                mFileList = file.listFiles();

                for (File currentFile : mFileList) {
                    if (!ISADD) {
                        String nameFile = currentFile.getName();
                        // The id is the text between the first "_" and the first ".". For example,
                        // "poster_42.png" gives substring(7, 9), which is "42". A name missing
                        // either character makes substring throw, and the catch below empties the
                        // whole list.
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
        } catch (Exception e) {
            // Any failure during the scan returns an empty list, which onPostExecute shows as the
            // no-image placeholder.
            myData.clear();
        }

        return myData;
    }

    public class LoadSaveImages extends AsyncTask<Void, Void, Boolean> implements MyCutoutFragment.DisplayListner, MyCutoutAdapter.DisplayListner {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Global.displayProgress(getContext());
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
            Global.dismissProgress();

            // A non-empty result shows the grid with a fresh adapter. Otherwise the no-image view
            // is shown and the grid is hidden.
            if (mImageList != null && mImageList.size() > 0) {
                mLLNoImg.setVisibility(View.GONE);
                mRvMyCutout.setVisibility(View.VISIBLE);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                mRvMyCutout.setLayoutManager(staggeredGridLayoutManager);
                mRvMyCutout.setItemAnimator(new DefaultItemAnimator());


                // The task itself is passed as the adapter's listener, so taps arrive in
                // onImageSelected below.
                myCutoutAdapter = new MyCutoutAdapter(getContext(), mImageList, this);
                mRvMyCutout.setAdapter(myCutoutAdapter);
            } else {
                mLLNoImg.setVisibility(View.VISIBLE);
                mRvMyCutout.setVisibility(View.GONE);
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

            // In add mode the path goes straight back to SelectImagesActivity, and no database
            // lookup happens.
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

    @OnClick(R.id.mMbtnAddCutout)
    public void onViewClicked() {
        // The add button switches the host activity to tab 0.
        SelectImagesActivity.getInstance().setTabIndex(0);
    }


    public void mLoadDataRefresh() {
        // Using the thread pool executor lets the scan run alongside other AsyncTasks instead of
        // waiting on the default serial executor.
        new LoadSaveImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null)
            db.close();
    }

    public interface DisplayListner {
        void onImageSelected(String path, int pos);

    }
}
