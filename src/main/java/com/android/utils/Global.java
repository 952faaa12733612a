package com.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.MyApp;
import com.android.basehelper.PrefManager;
import com.android.basehelper.RemoteHelper;
import com.android.models.MainCategory;
import com.android.models.collection.CollectionModel;
import com.android.models.fontModel.FontData;
import com.android.models.fontModel.MainFont;
import com.android.models.subcat.StickerInfo;
import com.android.models.subcat.SubCatData;
import com.android.models.subcat.TextStickInfo;
import com.android.productcut.BuildConfig;
import com.android.productcut.EditorActivity;
import com.android.stickerLib.ShapeComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Static helpers and the state the screens hand to each other. The server addresses and keys are
 * not held here: RemoteHelper copies them from Remote Config into PrefManager, and the getters
 * below read them from there.
 */
public final class Global {

    public static ArrayList<MainCategory> CategoryList = new ArrayList<>();
    /**
     * The store id opened by market://details?id=.
     */
    public static String REDIRECT_APP = BuildConfig.APPLICATION_ID;
    /**
     * Set by RemoteHelper from its settings; empty until the first config load.
     */
    public static String UNSPLASH_URL = "";
    public static ArrayList<Object> mBgata = new ArrayList<>();
    /**
     * Unsplash collection ids, filled by RemoteHelper.
     */
    public static ArrayList<String> mCollectionAPI = new ArrayList<>();
    public static ArrayList<CollectionModel> mCollectionModels = new ArrayList<>();
    public static String mDeviceId = "";
    public static Bitmap mFinalBtm;
    public static MainFont mFontList;
    /**
     * Free-cutout count written for a device that has no record yet, as text. It matches the
     * default of CutProductActivity.mCredits.
     */
    public static String mMyCutout = "5";
    public static SubCatData mSaveData;
    public static SubCatData mSubCatData;
    public static ArrayList<StickerInfo> mStickerData = new ArrayList<>();
    public static ArrayList<SubCatData> mSubCatList = new ArrayList<>();
    public static ArrayList<FontData> mSubFontList = new ArrayList<>();
    public static ArrayList<TextStickInfo> mTextData = new ArrayList<>();
    public static ShapeComponent shapeComponent;

    /**
     * The one progress dialog shown at a time.
     */
    public static ProgressDialog mProgressDialog;

    public static void displayProgress(Context context) {
        dismissProgress();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * The dialog's screen may be gone by the time a reply arrives, so a failed dismiss is only
     * printed.
     */
    public static void dismissProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgressDialog = null;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void printLog(String key, String value) {
        Log.d(key, value);
    }

    /**
     * Null, whitespace-only text and the word "null" in any case count as empty.
     */
    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().isEmpty() || str.trim().equalsIgnoreCase("null");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * From Android 10 the app writes only where it needs no WRITE_EXTERNAL_STORAGE.
     */
    public static boolean isLatestVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean appInstalledOrNot(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getHexString(int color) {
        return String.format("#%08X", color);
    }

    public static Drawable mConvertBitoDra(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static String getDataDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The named folder in the app's files dir, created if missing.
     */
    public static File getFolder(Context context, String name) {
        File folder = new File(getDataDirPath(context), name);
        folder.mkdirs();
        return folder;
    }

    /**
     * Exports go to the shared Pictures folder.
     */
    public static File getRootFileForSave() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Root of the shared storage, used for the camera's temporary pictures.
     */
    public static File getRootFileForMoveCopy() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The authority is the package name plus ".provider", as declared in the manifest.
     */
    public static Uri getUri(File file, Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static Uri getContentMediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * A file uri gives its own path; a content uri gives the file path that MediaStore records
     * for it, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    /**
     * The remove.bg key from the settings; empty until RemoteHelper has stored it.
     */
    public static String getRemoveBgKey() {
        return new PrefManager(MyApp.getContext()).getString(RemoteHelper.KEY_REMOVEBG_KEY);
    }

    /**
     * The path segment between the space base and a font file, from the settings.
     */
    public static String getFontPath() {
        return new PrefManager(MyApp.getContext()).getString(RemoteHelper.KEY_FONT_PATH);
    }

    /**
     * Decodes nothing: gives the code as decimal text. Its only caller, com.android.retrofit.APIClient,
     * is unused; the app's addresses come from the settings.
     */
    public static String toDrawing(int code) {
        return String.valueOf(code);
    }

    /**
     * Writes the bitmap to the file and reports whether every byte was written.
     */
    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves as JPEG when isJpg, otherwise as PNG, then reports on the calling thread.
     */
    public static void saveImage(Bitmap bitmap, File file, boolean isJpg, int quality, Callback callback, Context context) {
        if (writeBitmap(bitmap, file, isJpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality)) {
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }

    /**
     * Saves as PNG, whatever the file's extension, so cut-outs keep their transparency.
     */
    public static void savePng(Bitmap bitmap, File file, int quality, Callback callback, Context context) {
        if (writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG, quality)) {
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }

    public static void saveSticker(Bitmap bitmap, File file, Context context) {
        writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * The background is opaque, so it is saved as JPEG.
     */
    public static void saveBGGradinat(Bitmap bitmap, File file, int quality, EditorActivity.OnCallback callback, Context context) {
        if (writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, quality)) {
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }
}
