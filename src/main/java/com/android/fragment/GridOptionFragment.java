/*
 * Shows a grid of images and hands the path of a tapped image to SelectImagesActivity. The images
 * are either every MediaStore image, newest first, or the files of one folder. newInstance stores
 * a folder path or "All" under PATH, onCreate reads it into mFolderPath, and onViewCreated starts
 * GetAllImageData or GetFolderImageData to match. Each task fills the shared mFolderData list on a
 * background thread. Back on the main thread, it either hides the grid when nothing was found or
 * builds a new AdapterFolderPhotosAdapter from the list. A tap travels from ViewHolder.onClick
 * through the OnSelectFile lambda, which looks the item up in mFolderData by its position.
 */
package com.android.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.BaseFragment;
import com.android.base.MyStaggeredGridLayoutManager;
import com.android.models.Data;
import com.android.productcut.R;
import com.android.productcut.SelectImagesActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Locale;

public class GridOptionFragment extends BaseFragment {
    
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the PATH argument: "All" selects the whole-library query, and any other value is read
     * as a directory path. It must be set before onViewCreated(View) runs, because that method
     * calls equalsIgnoreCase on it.
     */
    public String mFolderPath = null;

    /**
     * The loading tasks fill this list off the main thread, and the click lambda looks items up in
     * it by adapter position. The adapter keeps its own copy, so the two line up only while this
     * list stays unchanged after the adapter is built.
     */
    public ArrayList<Data> mFolderData = new ArrayList<>();
    public AdapterFolderPhotosAdapter mAdapterFolderPhotos;

    public GridOptionFragment() {
    }

    /**
     * Removes MediaStore image rows whose DATA column equals path exactly. The ? placeholder
     * passes path as a selection argument instead of putting it into the query text. A null
     * context makes the call do nothing.
     */
    public static void deleteImage(Context context, String path) {
        if (context != null) {
            context.getContentResolver()
                    .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?",
                            new String[]{path});
        }
    }

    /**
     * Puts the folder path or "All" in the arguments bundle, where onCreate reads it back.
     */
    public static GridOptionFragment newInstance(String param1) {
        GridOptionFragment fragment = new GridOptionFragment();
        Bundle args = new Bundle();
        args.putString("PATH", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grid_images;
    }

    @Override
    public View onViewCreated(View mView) {

        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);

        // Because of equalsIgnoreCase, "all" or "ALL" also select the whole-library query. That
        // query runs through execute(), which queues on AsyncTask's default serial executor, while
        // a folder scan goes to the thread pool.
        if (mFolderPath.equalsIgnoreCase("All")) {
            new GetAllImageData().execute();
        } else {
            new GetFolderImageData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mFolderPath stays null.
        mFolderPath = getArguments() != null ? getArguments().getString("PATH") : null;
    }

    /**
     * msetFolderImageAdapter() : display folder specific image.
     */
    private void msetFolderImageAdapter() {
        // Each call installs a new layout manager and adapter, so a second run of a loading task
        // rebuilds the grid from the current mFolderData instead of updating the old adapter.
        mRecyclerView.setLayoutManager(new MyStaggeredGridLayoutManager
                (getContext(), 4));

        // The callback gets an adapter position, resolves the path from mFolderData at that index
        // and passes it on with the tag "unsplash".
        mAdapterFolderPhotos = new AdapterFolderPhotosAdapter(getContext(), mFolderData, filepath -> {
            String mPath = mFolderData.get(filepath).getFilepath();
            SelectImagesActivity.getInstance().mSetStickerPath(mPath, "unsplash");
        });

        mAdapterFolderPhotos.msetLayout(true);
        mRecyclerView.setAdapter(mAdapterFolderPhotos);
    }

    /**
     * Adapter showing the images of a folder in a grid.
     */
    public static class AdapterFolderPhotosAdapter extends RecyclerView.Adapter<AdapterFolderPhotosAdapter.ViewHolder> {

        /**
         * The adapter's own copy of the items; getItemCount and onBindViewHolder read only this
         * list.
         */
        public ArrayList<Data> m_arrayList = new ArrayList<>();
        public OnSelectFile onSelectFile;
        public Context context;
        public boolean flag = false;
        /**
         * Overwritten with the tapped position on every click.
         */
        public int mPos = 0;

        /**
         * Clears m_arrayList and copies arrayList into it, so the adapter shows a snapshot. Later
         * changes to the caller's list appear only when a new adapter is built, not on
         * notifyDataSetChanged.
         */
        public AdapterFolderPhotosAdapter(Context context, ArrayList<Data> arrayList, OnSelectFile onSelectFile) {
            this.context = context;
            this.onSelectFile = onSelectFile;
            if (m_arrayList != null) {
                m_arrayList.clear();
            }
            m_arrayList.addAll(arrayList);
        }

        /**
         * The one callback receives the adapter position of the tapped cell.
         */
        public interface OnSelectFile {
            void onClick(int filepath);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            Data mData = m_arrayList.get(i);

            // Glide loads the item's first image file into the cell in the background and replaces
            // any earlier request on the same ImageView, so a recycled cell is filled with the new
            // item's image.
            Glide.with(context)
                    .load(mData.getfirstimgFile())
                    .into(viewHolder.mIVIcon);
        }

        public void msetLayout(boolean flag) {
            this.flag = flag;
        }

        @Override
        public int getItemCount() {
            return m_arrayList.size();
        }

        // ViewHolder class
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.mIVIcon)
            public ImageView mIVIcon;

            /**
             * Binds mIVIcon and makes the whole cell the click target. As an inner class, the
             * holder can read and write the enclosing adapter's mPos and onSelectFile.
             */
            public ViewHolder(View mView) {
                super(mView);
                ButterKnife.bind(this, mView);
                mView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                mPos = getAdapterPosition();
                // With a null listener, the tap still updates mPos but notifies no one.
                if (onSelectFile != null) {
                    onSelectFile.onClick(getAdapterPosition());
                }
            }
        }
    }

    /**
     * GetAllImageData() : Get all images from storage.
     */
    public class GetAllImageData extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Starts the spinner before the query; onPostExecute turns it off.
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Returns with mFolderData untouched if the fragment is detached, since the query
            // below needs getContext().
            if (getActivity() == null) {
                return null;
            }

            final String[] projection = new String[]{
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};


            ArrayList<Data> mAllImageFolder = new ArrayList<>();

            // DATE_ADDED DESC puts the newest rows first, and the grid keeps that order.
            Cursor mCursor = getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");

            if (mCursor != null) {
                if (mCursor.moveToFirst()) {
                    do {
                        // Each row's DATA path becomes a File, used to record whether it is a file
                        // or a directory and its length (File.length gives 0 for a missing file).
                        File file = new File(mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA)));
                        boolean isFile = file.isFile();
                        boolean isDirectory = file.isDirectory();

                        Data mData = new Data(mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA)), mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                                mCursor.getString(mCursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA)), null, isFile, isDirectory, false
                                , file.length(), null);

                        File mf = new File(mData.getDataPath());
                        // A row whose file is gone from disk is left out, and getDataName() is
                        // passed to deleteImage, which deletes rows whose DATA equals that string.
                        if (mf.exists()) {
                            mAllImageFolder.add(mData);
                        } else {
                            deleteImage(getContext(), mData.getDataName());
                        }
                    } while (mCursor.moveToNext());
                }

                if (!mCursor.isClosed())
                    mCursor.close();
            }
            // mFolderData is cleared first, as in GetFolderImageData, so a rerun replaces the list.
            mFolderData.clear();
            mFolderData.addAll(mAllImageFolder);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Stops if the fragment was detached while the query ran, so no views are touched.
            if (getActivity() == null || getContext() == null) {
                return;
            }
            if (mSwipeRefreshLayout != null && mRecyclerView != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty result hides the grid; otherwise the grid is shown and rebuilt from
                // mFolderData.
                if (mFolderData.size() == 0) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    msetFolderImageAdapter();
                }
            }
        }
    }

    /**
     * GetFolderImageData() : Get all image of particular folder image.
     */
    public class GetFolderImageData extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public Void doInBackground(Void... voids) {

            // Clears the shared list on the worker thread before scanning, so a rescan replaces
            // the old items instead of adding to them.
            mFolderData.clear();
            ArrayList<Data> mImageFolder = new ArrayList<>();

            // A folder that does not exist skips the scan and leaves mFolderData empty, which
            // hides the grid in onPostExecute.
            File f = new File(mFolderPath);
            if (f.exists()) {
                File[] files = f.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        String path = pathname.getName().toLowerCase(Locale.ROOT);
                        // && binds tighter than ||, so only ".bmp" is paired with the "." check.
                        // Matching is by substring on the lower-cased name: "a.png", "IMG.JPG"
                        // and "x.jpgold" pass.
                        return (path.contains(".") && path.contains(".bmp") || path.contains(".gif") || path.contains(".jpg") || path.contains(".png")
                                || path.contains(".webp") || path.contains(".jpeg"));
                    }
                });
                // listFiles returns null when the path is not a readable directory, hence the
                // guard. Its order is not specified, so the grid shows files in whatever order the
                // file system returns.
                for (int i = 0; files != null && i < files.length; i++) {
                    File file = files[i];
                    boolean isFile = file.isFile();
                    boolean isDirectory = file.isDirectory();
                    // Each match records its absolute path, its name, its file and directory
                    // flags, and its byte length.
                    Data mData = new Data(file.getAbsolutePath(), file.getName(), file.getAbsolutePath(), null, isFile, isDirectory, false
                            , file.length(), null);

                    mImageFolder.add(mData);
                }

            }
            mFolderData.addAll(mImageFolder);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Checks only that the bound views are still set before updating them.
            if (mSwipeRefreshLayout != null && mRecyclerView != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (mFolderData == null || mFolderData.size() == 0) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    msetFolderImageAdapter();
                }
            }

        }
    }
    /**
     * refreshListener : refreshes the adapter and stops the refresh indicator.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Only asks the current adapter to rebind its own copied items. No query or folder
            // scan runs again, so images added or removed since the load do not show up.
            if (mAdapterFolderPhotos != null) {
                mAdapterFolderPhotos.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };
}
