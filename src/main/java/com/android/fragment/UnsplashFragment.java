/*
 * Shows a paged, searchable grid of Unsplash photos and turns a tapped photo into a saved sticker
 * file. Two seconds after the view is created, it sets up a two-column staggered grid, a scroll
 * listener and a search listener, then fetches the first page through Retrofit. Each response is
 * appended to unsplashData or unsplashSearchData, and the whole list is handed to the adapter. The
 * loading flag gates paging: it is cleared before each request and set again only when a response
 * yields data or restorePage rolls a failed page back. A tap runs DownloadImage, which fetches the
 * bitmap off the main thread, writes it under the sticker folder and passes the file path to
 * SelectImagesActivity.
 */
package com.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.adapter.UnsplashImageAdapter;
import com.android.base.BaseFragment;
import com.android.base.StaggeredGridLayoutManager;
import com.android.basehelper.retrofit.APIClient;
import com.android.library.searchView.MaterialSearchView;
import com.android.models.unsplash.UnsplashMainModel;
import com.android.models.unsplash.UnsplashSearchMainModel;
import com.android.productcut.R;
import com.android.productcut.SelectImagesActivity;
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

public class UnsplashFragment extends BaseFragment implements UnsplashImageAdapter.SelectImageClickListener {

    public boolean mImg = false;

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

    /**
     * Static, so one progress dialog is shared by every instance. dismissProgress nulls it after
     * dismissing, so the next displayProgress builds a new one against the current context.
     */
    public static AlertDialog alertDialog;
    public static ProgressDialog dialog;
    public ArrayList<UnsplashMainModel> unsplashData = new ArrayList<>();
    public ArrayList<UnsplashMainModel> unsplashSearchData = new ArrayList<>();
    /**
     * Next page number for the plain listing and for the current search. Both start at 1, and
     * restorePage steps one back when that page's request fails.
     */
    public int PAGE = 1;
    public int SEARCHPAGE = 1;
    public String SearchString = null;
    /**
     * Chooses which endpoint mGetData calls and which counter the scroll listener advances. It is
     * set true by a submitted query and never reset in this class.
     */
    public boolean ISEARCH = false;
    /**
     * True only while another page may be requested. It keeps repeated scroll events from firing a
     * second request while one is in flight.
     */
    public boolean loading = false;
    public StaggeredGridLayoutManager sgManager;
    public UnsplashImageAdapter unsplashImageAdapter;
    /**
     * Last completely visible position for each span; the scroll listener reads only index 0.
     */
    public int[] pastVisiblesItems = new int[2];


    @Override
    public void onSelectImageClick(UnsplashMainModel unsplash) {
        // The regular-size URL is the one downloaded and saved as the sticker.
        String url = unsplash.getUrls().getRegular();
        new DownloadImage().execute(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_images;
    }

    @Override
    public void onSearching(boolean cursor) {

    }

    @Override
    public View onViewCreated(View rootView) {
        // Delays the first fetch by 2000 ms. The getActivity check skips it if the fragment has
        // been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    mGetAlbumData();
            }
        }, 2000);
        return rootView;
    }


    @SuppressLint("InflateParams")
    private void displayProgress() {
        try {
            // A builder and a freshly inflated view are made on every call, but they are used only
            // when no dialog exists yet; an existing dialog keeps its earlier view.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            LayoutInflater a = getActivity().getLayoutInflater();
            View v = a.inflate(R.layout.progressbar, null);
            builder.setView(v);
            if (alertDialog == null)
                alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            // Assigning flags replaces every existing window flag with just the dim flag; 0.5
            // darkens the screen behind by half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5F;
            alertDialog.getWindow().setAttributes(lp);
            // Skips a second show when a page load and a download overlap.
            if (!alertDialog.isShowing())
                alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgress() {
        try {
            // Only a dialog that is still showing is dismissed and cleared; a hidden one keeps its
            // reference.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mGetAlbumData() {
        // Case 2 shows only the Unsplash panel.
        msetLayoutVisibity(2);
        if (Global.isNetworkAvailable(getContext())) {
            // Two columns laid out vertically.
            sgManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRvUnsplash.setLayoutManager(sgManager);
            unsplashImageAdapter = new UnsplashImageAdapter(getContext(), unsplashData, this);
            mRvUnsplash.setAdapter(unsplashImageAdapter);
            mRvUnsplash.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // With null, the layout manager allocates a new array sized to its span count.
                    pastVisiblesItems = sgManager.findLastCompletelyVisibleItemPositions(null);
                    // Load the next page once the list is scrolled close to its end
                    if (loading && pastVisiblesItems[0] >= unsplashImageAdapter.getmFilteredList().size() - 3) {
                        // Example: with 20 items loaded, the next page is requested once column
                        // 0's last fully visible position reaches 17. loading is cleared first, so
                        // later scroll events do not request again before the response arrives.
                        if (ISEARCH) {
                            SEARCHPAGE++;
                            loading = false;
                            mGetData(SEARCHPAGE, SearchString);
                        } else {
                            PAGE++;
                            loading = false;
                            mGetData(PAGE, null);
                        }
                    }
                }
            });
            // Cleared so that scrolling cannot trigger paging until page 1 has loaded.
            loading = false;
            mGetData(PAGE, null);
            setUpSearchView();
        } else {
            // With no network, a non-cancelable bottom dialog is shown and all grid setup is
            // skipped, so the adapter and listeners stay unset.
            ShowNetworkBottomDlgFrag dialogFragment = new ShowNetworkBottomDlgFrag();
            dialogFragment.setCancelable(false);
            dialogFragment.show(getChildFragmentManager(), dialogFragment.getTag());
        }
    }

    /**
     * Hides all three panels, then shows the one picked by which: 1 for images, 2 for Unsplash, 3
     * for cutout. Any other value leaves all of them hidden.
     */
    private void msetLayoutVisibity(int which) {
        mLLImages.setVisibility(View.GONE);
        mLLUnsplash.setVisibility(View.GONE);
        mLLCutout.setVisibility(View.GONE);
        switch (which) {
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
     * Fetches one page asynchronously; ISEARCH, not whether searchString is null, picks the
     * listing or the search endpoint. Both callbacks dismiss the progress dialog first. On success
     * the page is appended to the matching list and the whole list goes to the adapter. On an
     * error response or a failure, restorePage rolls the counter back.
     */
    public void mGetData(final int page, String searchString) {
        displayProgress();
        if (!ISEARCH) {
            Call<List<UnsplashMainModel>> call = APIClient.Companion.getUnsplash().create(APIInterface.class).getUnsplashData(page);
            call.enqueue(new retrofit2.Callback<List<UnsplashMainModel>>() {
                @Override
                public void onResponse(Call<List<UnsplashMainModel>> call, Response<List<UnsplashMainModel>> response) {
                    dismissProgress();
                    if (response.isSuccessful()) {
                        List<UnsplashMainModel> mResponse = response.body();
                        if (mResponse != null)
                            unsplashData.addAll(mResponse);
                        // loading is re-armed only when the accumulated list is non-empty, so an
                        // empty first page leaves paging off.
                        if (unsplashData != null && unsplashData.size() > 0) {
                            loading = true;
                            setUnsplash(unsplashData);
                        }
                    } else {
                        restorePage(false, page);
                    }
                }

                @Override
                public void onFailure(Call<List<UnsplashMainModel>> call, Throwable e) {
                    call.cancel();
                    dismissProgress();
                    restorePage(false, page);
                }
            });
        } else {
            Call<UnsplashSearchMainModel> call = APIClient.Companion.getUnsplash().create(APIInterface.class).getUnsplashSearchData(page, searchString);
            call.enqueue(new retrofit2.Callback<UnsplashSearchMainModel>() {
                @Override
                public void onResponse(Call<UnsplashSearchMainModel> call, Response<UnsplashSearchMainModel> response) {
                    dismissProgress();
                    if (response.isSuccessful()) {
                        UnsplashSearchMainModel mResponse = response.body();
                        if (mResponse != null)
                            unsplashSearchData.addAll(mResponse.getUnsplashSearchResults());
                        if (unsplashSearchData != null && unsplashSearchData.size() > 0) {
                            loading = true;
                            setUnsplash(unsplashSearchData);
                        }
                    } else {
                        Global.showToast(getContext(), "Searching went wrong..!");
                        restorePage(true, page);
                    }
                }

                @Override
                public void onFailure(Call<UnsplashSearchMainModel> call, Throwable t) {
                    t.printStackTrace();
                    call.cancel();
                    dismissProgress();
                    restorePage(true, page);
                }
            });
        }
    }

    private void setUnsplash(List<UnsplashMainModel> data) {
        unsplashImageAdapter.refresh(data);
    }

    /**
     * Undoes the page increment of a failed request and re-arms loading, so the same page is
     * retried on the next scroll. It acts only if the failed page is still the current counter of
     * the active mode; for example, a late failure for search page 3 after a new query reset
     * SEARCHPAGE to 1 does nothing. Page 1 is never rolled back, so a failed first load leaves
     * loading false.
     */
    private void restorePage(boolean search, int page) {
        if (page > 1 && search == ISEARCH && page == (search ? SEARCHPAGE : PAGE)) {
            if (search) SEARCHPAGE--;
            else PAGE--;
            loading = true;
        }
    }

    private void setUpSearchView() {
        mSearchView.setHint("Search");
        mSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String query) {
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                // A submitted query resets search paging, the search list and the adapter,
                // switches to search mode and fetches page 1.
                SEARCHPAGE = 1;
                unsplashSearchData.clear();
                unsplashImageAdapter.clearData();
                Global.hideKeyboard(mSearchView);
                ISEARCH = true;
                loading = false;
                SearchString = query;
                mGetData(SEARCHPAGE, SearchString);
                return true;
            }
        });
        mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            public void onSearchViewShown() {
            }

            public void onSearchViewClosed() {
            }
        });
    }


    /**
     * The download runs on a background thread. The pre and post steps run on the main thread: the
     * progress dialog is shown before, and afterwards the image is saved and the dialog dismissed.
     */
    public class DownloadImage extends AsyncTask<String, Bitmap, Bitmap> {

        private DownloadImage() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            displayProgress();
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            String url = strings[0];
            // Stays null if the connection or read throws; decodeStream also returns null for data
            // it cannot decode.
            Bitmap bitmap = null;
            HttpURLConnection conn = null;
            InputStream in = null;
            try {
                URL ur = new URL(url);
                conn = (HttpURLConnection) ur.openConnection();
                conn.connect();
                in = conn.getInputStream();
                BufferedInputStream bin = new BufferedInputStream(in);
                bitmap = BitmapFactory.decodeStream(bin);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null)
                    conn.disconnect();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            saveImageToInternalStorage(bitmap);
            dismissProgress();
        }
    }


    /**
     * Writes the bitmap into a sticker subfolder of the app data directory. On success it hands
     * the absolute path to SelectImagesActivity, tagged "unsplash"; on failure it shows a toast.
     * mkdirs leaves an existing folder as it is.
     */
    private void saveImageToInternalStorage(Bitmap bitmap) {
        try {

            final File file;
            File path = new File(Global.getDataDirPath(getContext()));
            File newDir = new File(path.getAbsolutePath() + "/" + getResources().getString(R.string.sticker));
            newDir.mkdirs();
            String fileName = String.format("Sticker.jpg", System.currentTimeMillis());
            file = new File(newDir, fileName);
            // Quality 100 is passed along with the target file and the context.
            Global.savePng(bitmap, file, 100, new Callback() {
                @Override
                public void onSuccess() {
                    SelectImagesActivity.getInstance().mSetStickerPath(file.getAbsolutePath(), "unsplash");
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

}
