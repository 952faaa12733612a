/*
 * Copies a zip from the app's assets to a destination path on a background thread, then unpacks it
 * into the folder that holds it and reports the outcome to a listener. doInBackground takes the
 * asset name in params[0] and the destination path in params[1], and streams the asset while
 * publishing whole-number percentages. The copy loop keeps the running byte count and the total
 * size in fields that onProgressUpdate reads on the UI thread to draw the bar and a "copied/total"
 * size label. After a successful copy, onPostExecute deletes the entries directly inside the
 * previously extracted top-level folder, calls Global.dismissProgress, unpacks the archive and
 * calls the listener's complete or failed method.
 */
package com.android.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.android.view.CustomHorizontalProgresNoNum;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadFont extends AsyncTask<String, String, Boolean> {

    /**
     * Context, views and listener are only weakly held, so the running task does not keep them
     * reachable, and each get() result is used inside a try block that prints any exception.
     */
    public WeakReference<Context> context;
    /**
     * Asset size taken from available(). It is the divisor of each percentage and the right side
     * of the size label.
     */
    public int lengthOfFile = 0;
    public int i;
    /**
     * Destination of the copied zip. It is set in doInBackground and read by onPostExecute to open
     * and unpack the archive.
     */
    public String filePath;
    /**
     * Bytes copied so far. The background loop writes it and onProgressUpdate reads it for the
     * left side of the size label.
     */
    public long total = 0;
    public WeakReference<CustomHorizontalProgresNoNum> mCustomProgressBar;
    public WeakReference<TextView> mTxtPer;
    public WeakReference<DownloadCompletionInterface> listener;
    /**
     * Top folder of the most recent zip entry, set while unpacking. onCancelled deletes it if it
     * exists.
     */
    public File folderPath;
    /**
     * Binary unit thresholds, each 1024 times the previous, so SPACE_MB is 1,048,576 bytes.
     */
    public static final double SPACE_KB = 1024;
    public static final double SPACE_MB = 1024 * SPACE_KB;
    public static final double SPACE_GB = 1024 * SPACE_MB;
    public static final double SPACE_TB = 1024 * SPACE_GB;

    public DownloadFont(CustomHorizontalProgresNoNum progressBar, TextView txtPer, DownloadCompletionInterface listener, Context context) {
        this.mCustomProgressBar = new WeakReference<>(progressBar);
        this.context = new WeakReference<>(context);
        this.mTxtPer = new WeakReference<>(txtPer);
        this.listener = new WeakReference<>(listener);
    }

    /**
     * 格式化单位
     *
     */
    public static String bytes2String(long size) {
        // Picks the first threshold the size is below and keeps at most two decimals. For example,
        // 1,536 bytes is at least SPACE_KB but below SPACE_MB, so it becomes 1536 / 1024 = "1.5
        // KB", and 1,500,000 bytes becomes "1.43 MB".
        NumberFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        try {
            if (size < SPACE_KB) {
                return  format.format(size) + " Byte(s)";
            } else if (size < SPACE_MB) {
                return  format.format(size / SPACE_KB) + " KB";
            } else if (size < SPACE_GB) {
                return  format.format(size / SPACE_MB) + " MB";
            } else if (size < SPACE_TB) {
                return  format.format(size / SPACE_GB) + " GB";
            } else {
                return  format.format(size / SPACE_TB) + " TB";
            }
        } catch (Exception e) {
            return size + " Byte(s)";
        }
    }

    /**
     * Receives the result of the unpack step. onPostExecute calls at most one of these methods per
     * run.
     */
    public interface DownloadCompletionInterface {
        void onDownloadFontComplete();
        void onDownloadFontFailed();
    }

    /**
     * Returns false only when some process with foreground importance lists this app's package
     * name. Every other case, including finding no such process, counts as background.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * Joins relativePath to baseDir, canonicalises both paths and throws IOException unless the
     * result is baseDir itself or lies beneath it. Adding the separator to the prefix stops a
     * sibling such as /data/fontsX from passing for the base /data/fonts. An entry like "../x"
     * resolves outside the base and is rejected.
     */
    private static File resolveEntry(String baseDir, String relativePath) throws IOException {
        File target = new File(baseDir + "/" + relativePath);
        String basePath = new File(baseDir).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside of target directory: " + relativePath);
        }
        return target;
    }

    /**
     * Extracts every entry into the folder that holds the zip. It returns false on any
     * IOException, including a rejected entry path.
     */
    private boolean unpackZip(String zipLocation) {
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File zipFile = new File(zipLocation);
            String zipParentPath = zipFile.getParentFile().getPath();
            InputStream inputStream = new FileInputStream(zipLocation);
            zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String filename = zipEntry.getName();
                // The part of the name before the first slash is taken as the top folder. For
                // example, "fonts/a.ttf" gives parentDir/fonts, which is created if absent and
                // kept for onCancelled.
                folderPath = resolveEntry(zipParentPath, filename.substring(0, filename.indexOf("/")));
                if (!folderPath.exists()) {
                    folderPath.mkdir();
                }
                // Directory names end in a slash, which is cut off before mkdirs creates the whole
                // chain.
                if (zipEntry.isDirectory()) {
                    filename = zipEntry.getName();
                    filename = filename.substring(0, filename.length() - 1);
                    zipFile = resolveEntry(zipParentPath, filename);
                    zipFile.mkdirs();
                    continue;
                }

                // Folders come only from the top-folder step and from directory entries. A file in
                // a deeper folder therefore needs that folder's directory entry earlier in the
                // archive, otherwise opening its output throws an IOException.
                fileOutputStream = new FileOutputStream(resolveEntry(zipParentPath, zipEntry.getName()));
                while ((count = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
                zipInputStream.closeEntry();
            }
            zipInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes whatever is still open after a failure partway through an entry. Closing an
            // already closed stream again has no further effect.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public Boolean doInBackground(String... params) {
        try {
            i = 0;
            filePath = params[1];

        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadZipFile(params[0], params[1]);
    }

    /**
     * Copies the named asset to desLocation in 4 KB chunks. It returns true when the loop ends and
     * false on any exception.
     */
    public Boolean downloadZipFile(String fileLocation, String desLocation) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.get().getAssets().open(fileLocation);

            File file = new File(desLocation);
            // The destination is created and opened once, which empties any earlier content, then
            // closed and opened again for the copy.
            file.createNewFile();
            outputStream = new FileOutputStream(desLocation);
            lengthOfFile = inputStream.available();
            outputStream.close();
            file = new File(desLocation);
            file.createNewFile();
            outputStream = new FileOutputStream(desLocation);
            byte[] buf = new byte[4 * 1024];
            total = 0;
            int byteCount;
            while (true) {
                if (!((byteCount = inputStream.read(buf)) != -1))
                    break;
                total += byteCount;
                // The percentage is computed in long arithmetic before the cast. For example,
                // 2,048 of 8,192 bytes gives 204,800 / 8,192 = 25, published as "25".
                publishProgress("" + (int) ((total * 100) / lengthOfFile));
                outputStream.write(buf, 0, byteCount);
                // Once the task is cancelled, AsyncTask calls onCancelled instead of
                // onPostExecute, so the partial file is not unpacked.
                if (isCancelled()) {
                    break;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancelled() {
        if (folderPath != null && folderPath.exists()) {
            boolean deleted = folderPath.delete();
            Log.e("folder", deleted ? "deleted" : "delete error");
        }
        super.onCancelled();
    }

    @Override
    public void onPostExecute(Boolean result) {
        try {
            if (result) {
                File zipFile = new File(filePath);
                String zipParentPath = zipFile.getParentFile().getPath();
                InputStream inputStream = new FileInputStream(filePath);
                // This first pass reads only the first entry, to locate the archive's top folder.
                ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
                ZipEntry zipEntry;
                // Clear the files of a previously extracted top-level folder before unpacking
                try {
                    if ((zipEntry = zipInputStream.getNextEntry()) != null) {
                        String filename = zipEntry.getName();
                        File topFolder = resolveEntry(zipParentPath, filename.substring(0, filename.indexOf("/")));
                        if (topFolder.exists() && topFolder.isDirectory()) {
                            // Only the direct children are deleted, and File.delete removes a
                            // child folder only when that folder is empty.
                            String[] children = topFolder.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(topFolder, children[i]).delete();
                            }
                        }
                    }
                } finally {
                    // The stream is closed before unpackZip reopens the same file.
                    zipInputStream.close();
                }

                Global.dismissProgress();
                // Unpacking runs here on the UI thread, and its result decides which listener
                // method is called.
                if (unpackZip(filePath)) {
                    listener.get().onDownloadFontComplete();
                } else {
                    listener.get().onDownloadFontFailed();
                }

            } else {
                listener.get().onDownloadFontFailed();
            }

        } catch (Exception e) {
            // An exception here, including one from the clearing pass, is printed, and in that
            // case no listener method has been called.
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        try {

            // The bar and the label are reset only when the app is in the foreground.
            if (!isAppIsInBackground(context.get())) {
                mCustomProgressBar.get().setProgress(0);
                mTxtPer.get().setText("0 Bytes(s)");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(String... progress) {
        try {
            // progress[0] is the percentage string from downloadZipFile. The label is rebuilt from
            // the shared fields, so 2,048 of 8,192 bytes shows "2 KB/8 KB".
            if (progress[0] != null && mCustomProgressBar != null) {
                mCustomProgressBar.get().setProgress(Integer.parseInt(progress[0]));
            }
            mTxtPer.get().setText(bytes2String(total) + "/" + bytes2String(lengthOfFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onProgressUpdate(progress);
    }
}
