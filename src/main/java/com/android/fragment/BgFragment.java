/*
 * Lets the user browse background images in two grids and sends a tapped image to the editor. The
 * first grid shows the shared Global.mCollectionModels. Tapping an entry loads that collection's
 * images page by page into the second grid, and submitting a search query fills the second grid
 * with search results instead. mGetData fetches one page from the Unsplash client obtained through
 * APIClient, appends it to the stored list and refreshes the adapter, and the scroll listener asks
 * for the next page near the end of the grid. A tapped image is downloaded by DownloadImage on a
 * background thread, saved as a file and handed to EditorActivity as the background.
 */
package com.android.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.adapter.CollectionBGAdapter;
import com.android.adapter.CollectionSearchImfAdapter;
import com.android.base.BaseFragment;
import com.android.base.MyStaggeredGridLayoutManager;
import com.android.base.StaggeredGridLayoutManager;
import com.android.basehelper.retrofit.APIClient;
import com.android.library.searchView.MaterialSearchView;
import com.android.models.collection.CollectionModel;
import com.android.models.collection.CollectionSearch;
import com.android.models.collection.CoverPhoto__1;
import com.android.productcut.EditorActivity;
import com.android.productcut.R;
import com.android.retrofit.APIInterface;
import com.android.utils.Callback;
import com.android.utils.Global;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BgFragment extends BaseFragment implements CollectionBGAdapter.SelectImageClickListener, CollectionSearchImfAdapter.SelectImageClickListener {

    @BindView(R.id.mSearchView)
    public MaterialSearchView mSearchView;
    @BindView(R.id.mRvCollection)
    public RecyclerView mRvCollection;
    @BindView(R.id.mRvSearchImg)
    public RecyclerView mRvSearchImg;

    /**
     * SEARCHPAGE and PAGE hold the last page number requested for search results and for a
     * collection, and both start at 1.
     */
    public int SEARCHPAGE = 1, PAGE = 1;
    /**
     * SearchString and CatString hold the last query and the last collection id, which are reused
     * when the scroll listener asks for more pages.
     */
    public String SearchString = null, CatString = null;
    /**
     * ISEARCH selects which endpoint mGetData calls and which list the scroll listener measures.
     */
    public boolean ISEARCH = false;

    public CollectionBGAdapter collectionBGAdapter;
    public CollectionSearchImfAdapter collectionSearchImfAdapter;
    public MyStaggeredGridLayoutManager myStaggeredGridLayoutManager;
    public StaggeredGridLayoutManager mySGridLayoutManager;
    /**
     * loading is true while another page may be fetched. A response that adds items sets it, and
     * the scroll listener clears it before each request so that one scroll does not start several
     * requests.
     */
    public boolean loading = false;
    /**
     * Sized for the two columns of the staggered grid, and replaced on every scroll event.
     */
    public int[] pastVisiblesItems = new int[2];
    /**
     * Search results from all pages fetched since the last query was submitted, which the submit
     * handler empties.
     */
    public ArrayList<CollectionModel> mCollecSearchData = new ArrayList<>();
    /**
     * Collection images from all fetched pages; this same list is given to the search adapter when
     * it is created.
     */
    public ArrayList<CoverPhoto__1> mCollecCatImagesData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bg;
    }

    @Override
    public View onViewCreated(View view) {
        mRvCollection.setVisibility(View.VISIBLE);
        mRvSearchImg.setVisibility(View.GONE);

        myStaggeredGridLayoutManager = new MyStaggeredGridLayoutManager(getContext(), 2);
        mRvCollection.setLayoutManager(myStaggeredGridLayoutManager);
        // The collection grid shows the shared Global.mCollectionModels and reports taps to this
        // fragment.
        collectionBGAdapter = new CollectionBGAdapter(getContext(), Global.mCollectionModels, this);
        mRvCollection.setAdapter(collectionBGAdapter);

        mySGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        mRvSearchImg.setLayoutManager(mySGridLayoutManager);
        // The second grid starts with no search data and with the image list, which is still
        // empty.
        collectionSearchImfAdapter = new CollectionSearchImfAdapter(getContext(), null, mCollecCatImagesData, this);
        mRvSearchImg.setAdapter(collectionSearchImfAdapter);

        mRvSearchImg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // findLastCompletelyVisibleItemPositions returns one position per column, and only
                // the first column's position is checked below.
                pastVisiblesItems = mySGridLayoutManager.findLastCompletelyVisibleItemPositions(null);

                if (loading) {
                    if (ISEARCH) {
                        // The next page is requested once the first column's last fully visible
                        // item is within three items of the end; with 30 results, for example,
                        // position 27 or higher asks for page SEARCHPAGE + 1.
                        if (pastVisiblesItems[0] >= collectionSearchImfAdapter.getmSearchList().size() - 3) {
                            SEARCHPAGE++;
                            loading = false;
                            mGetData(SEARCHPAGE, SearchString);
                        }
                    } else {
                        // Same rule for collection images, measured against the adapter's image
                        // list and counted in PAGE.
                        if (pastVisiblesItems[0] >= collectionSearchImfAdapter.getmImgList().size() - 3) {
                            PAGE++;
                            loading = false;
                            mGetData(PAGE, CatString);
                        }
                    }
                }
            }
        });
        setUpSearchView();
        return view;
    }

    private void setUpSearchView() {
        mSearchView.setHint("Search");
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new query starts again at page 1 with an empty result list, then switches the
                // view to the second grid.
                SEARCHPAGE = 1;
                mCollecSearchData.clear();
                collectionBGAdapter.clearData();
                Global.hideKeyboard(mSearchView);
                ISEARCH = true;
                loading = false;
                SearchString = query;
                mGetData(SEARCHPAGE, query);
                mRvCollection.setVisibility(View.GONE);
                mRvSearchImg.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the search view's own handling, so only a
                // submit starts a request.
                return false;
            }
        });
        mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {

            }
        });
    }

    /**
     * The PAGE parameter hides the field with the same name, and CID carries a collection id or a
     * search query depending on ISEARCH. ISEARCH is read at call time, so it must be set before
     * this method is called.
     */
    public void mGetData(int PAGE, final String CID) {
        // The progress indicator shown here is dismissed in each callback below, whether the
        // request succeeds or fails.
        Global.displayProgress(getContext());
        Call newCInfo;
        // Call is left raw because the two endpoints return different body types; each branch
        // below enqueues a callback typed for its own endpoint.
        if (!ISEARCH)
            newCInfo = APIClient.Companion.getUnsplash().create(APIInterface.class).getCollectionImages(CID, PAGE);
        else
            newCInfo = APIClient.Companion.getUnsplash().create(APIInterface.class).getCollectionSearchData(PAGE, CID);

        if (!ISEARCH) {
            newCInfo.enqueue(new retrofit2.Callback<List<CoverPhoto__1>>() {
                @Override
                public void onResponse(Call<List<CoverPhoto__1>> call, Response<List<CoverPhoto__1>> response) {
                    Global.dismissProgress();
                    if (response.isSuccessful()) {
                        if (response.body() != null && !response.body().isEmpty()) {
                            mCollecCatImagesData.addAll(response.body());
                            loading = true;
                        }
                        // loading is set only when this page added items, so an empty page
                        // stops further paging.
                        if (mCollecCatImagesData != null && mCollecCatImagesData.size() > 0) {
                            collectionSearchImfAdapter.refreshImg(mCollecCatImagesData);
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<CoverPhoto__1>> call, Throwable t) {
                    call.cancel();
                    Global.dismissProgress();
                }
            });
        } else {
            newCInfo.enqueue(new retrofit2.Callback<CollectionSearch>() {
                @Override
                public void onResponse(Call<CollectionSearch> call, Response<CollectionSearch> response) {
                    Global.dismissProgress();
                    if (response.isSuccessful()) {
                        // getResults is read without a null check, so a successful body is
                        // expected to carry a results list.
                        if (response.body() != null && !response.body().getResults().isEmpty()) {
                            mCollecSearchData.addAll(response.body().getResults());
                            loading = true;
                        }
                        if (mCollecSearchData != null && mCollecSearchData.size() > 0) {
                            collectionSearchImfAdapter.refresh(mCollecSearchData);
                        }
                    } else {
                        // Shown only for search, when response.isSuccessful() is false.
                        Global.showToast(getContext(), "Searching went wrong..!");
                    }
                }

                @Override
                public void onFailure(Call<CollectionSearch> call, Throwable t) {
                    t.printStackTrace();
                    call.cancel();
                    Global.dismissProgress();
                }
            });
        }
    }

    @Override
    public void onImageClick(CoverPhoto__1 photo__1) {
        // Downloads the regular-size URL of the tapped photo.
        String url = photo__1.getUrls().getRegular();
        new DownloadImage().execute(url);
    }

    @Override
    public void onSearchImageClick(CollectionModel collectionModel) {
        String url = collectionModel.getCoverPhoto().getUrls().getRegular();
        new DownloadImage().execute(url);
    }

    /**
     * Downloads one image URL off the main thread, then passes the decoded bitmap to
     * saveImageToInternalStorage on the main thread.
     */
    public class DownloadImage extends AsyncTask<String, Bitmap, Bitmap> {

        /**
         * The constructor is private, so only the enclosing fragment creates instances.
         */
        private DownloadImage() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Global.displayProgress(getContext());
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            String url = strings[0];
            URL ur;
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;

            BufferedInputStream bufferedInputStream;
            try {
                ur = new URL(url);
                urlConnection = (HttpURLConnection) ur.openConnection();
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                bufferedInputStream = new BufferedInputStream(inputStream);
                // decodeStream returns null when the bytes are not an image, and an IOException
                // also ends in a null result below.
                return BitmapFactory.decodeStream(bufferedInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the stream and the connection even after the bitmap has
                // been returned.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A failed download reaches this point as null and is passed on unchanged.
            saveImageToInternalStorage(bitmap);
            Global.dismissProgress();
        }
    }

    private void saveImageToInternalStorage(Bitmap bitmap) {
        try {
            File dir = new File(Global.getDataDirPath(getContext()));
            // Files go into a folder named by the background string resource under Global's data
            // directory; mkdirs creates it when absent and does nothing when it already exists.
            File mFile = new File(dir.getAbsolutePath() + "/" + getResources().getString(R.string.background));
            mFile.mkdirs();

            // The pattern has no placeholder, so the name is always bg.jpg and every save writes
            // to the same file.
            String mName = String.format("bg.jpg",
                    System.currentTimeMillis());
            final File file = new File(mFile, mName);
            // Global.savePng writes the bitmap at quality 100 and reports back; on success the
            // editor receives the file's absolute path.
            Global.savePng(bitmap, file, 100, new Callback() {
                @Override
                public void onSuccess() {
                    EditorActivity.getInstance().mSetBGSticker(file.getAbsolutePath());
                }

                @Override
                public void onFailed() {
                    Toast.makeText(getContext(), "Something went wrong....", Toast.LENGTH_SHORT).show();
                }
            }, getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectImageClick(CollectionModel collectionModel) {
        // The getActivity check makes a tap do nothing once the fragment has left its activity.
        if (getActivity() != null) {
            if (Global.isNetworkAvailable(getContext())) {
                loading = false;
                // The collection id is kept in CatString so that the scroll listener can request
                // the collection's later pages.
                CatString = collectionModel.getId();
                mGetData(SEARCHPAGE, CatString);
                mRvCollection.setVisibility(View.GONE);
                mRvSearchImg.setVisibility(View.VISIBLE);
                setUpSearchView();
            } else {
                // When no network is available, a non-cancelable sheet is shown instead of
                // loading.
                ShowNetworkBottomDlgFrag fragment = new ShowNetworkBottomDlgFrag();
                fragment.setCancelable(false);
                fragment.show(getChildFragmentManager(), fragment.getTag());
            }
        }
    }

}
