/*
 * Downloads a zip from a URL to a destination path on a background thread, then unpacks it into
 * the folder that holds it and reports the outcome to a logo listener. doInBackground takes the
 * URL in params[0] and the destination in params[1], and keeps the path for onPostExecute.
 * Percentages are published, but onProgressUpdate only passes them to the superclass, so nothing
 * is displayed. Unlike DownloadFont, it does not delete an earlier extraction before unpacking.
 * The path check and the extraction steps otherwise match.
 */
package com.android.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadZipFile extends AsyncTask<String, String, Boolean> {

    public WeakReference<Context> context;
    public WeakReference<DownloadCompletionInterface> listener;
    public int i;
    public String filePath;
    /**
     * Application context of the given context, or null when none was passed.
     */
    public Context con;
    public File folderPath;

    public DownloadZipFile(DownloadCompletionInterface listener, Context context) {
        this.context = new WeakReference<>(context);
        this.listener = new WeakReference<>(listener);
        con = context != null ? context.getApplicationContext() : null;

    }

    /**
     * onPostExecute calls at most one of these methods per run.
     */
    public interface DownloadCompletionInterface {
        void onDownloadLogoComplete();

        void onDownloadLogoFailed();
    }



    /**
     * Same containment check as in DownloadFont. It throws IOException unless baseDir + "/" +
     * relativePath canonicalises to baseDir or to a path beneath it.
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
     * Writes each entry into the folder that holds the zip, creating the entry's top folder and
     * any directory entries. It returns false on any IOException.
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
                // For "logo/img.png" the top folder is parentDir/logo. It is created if absent and
                // recorded in folderPath for onCancelled.
                folderPath = resolveEntry(zipParentPath, filename.substring(0, filename.indexOf("/")));
                if (!folderPath.exists()) {
                    folderPath.mkdir();
                }
                if (zipEntry.isDirectory()) {
                    filename = zipEntry.getName();
                    // The trailing slash of a directory name is cut off before mkdirs creates the
                    // whole chain.
                    filename = filename.substring(0, filename.length() - 1);
                    zipFile = resolveEntry(zipParentPath, filename);
                    zipFile.mkdirs();
                    continue;
                }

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
            // Releases whatever is still open after a failure partway through an entry. Closing an
            // already closed stream again has no further effect.
            closeQuietly(fileOutputStream);
            closeQuietly(zipInputStream);
        }
        return true;
    }

    /**
     * Null-safe close that prints an IOException instead of throwing it.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean doInBackground(String... params) {

        i = 0;
        // The destination is kept for onPostExecute, which unpacks it.
        filePath = params[1];
        return downloadZipFile(params[0], params[1]);
    }

    /**
     * Streams the HTTP response body to desLocation in 4 KB chunks. It returns true when the loop
     * ends and false on any exception, such as a malformed URL or a failed connection.
     */
    private Boolean downloadZipFile(String url, String desLocation) {
        OutputStream output = null;
        InputStream input = null;
        HttpURLConnection con = null;
        try {
            URL url1 = new URL(url);
            con = (HttpURLConnection) url1.openConnection();
            con.connect();

            // Content length reported by the server, used as the divisor of each percentage. For
            // example, 1,024 of 4,096 bytes publishes "25".
            int fileLength = con.getContentLength();

            con.getResponseCode();

            input = con.getInputStream();

            File file = new File(desLocation);
            file.createNewFile();
            output = new FileOutputStream(desLocation);
            byte[] buffer = new byte[4 * 1024];
            int read;
            long total = 0;
            while ((read = input.read(buffer)) != -1) {
                total += read;
                publishProgress("" + (int) ((total * 100) / fileLength));
                output.write(buffer, 0, read);
                // Once the task is cancelled, AsyncTask runs onCancelled instead of onPostExecute,
                // so the partial file is not unpacked.
                if (isCancelled()) {
                    break;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The streams are closed before the connection is disconnected.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }

            if (con != null) {
                con.disconnect();
            }
        }
    }

    @Override
    public void onCancelled() {
        // Deletes the top folder from the last unpack if one was recorded and still exists, then
        // logs whether delete succeeded.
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
                // Unpacking runs on the UI thread, and its boolean result decides which listener
                // method is called.
                if (unpackZip(filePath))
                    listener.get().onDownloadLogoComplete();
                else
                    listener.get().onDownloadLogoFailed();
            } else {
                listener.get().onDownloadLogoFailed();
            }

        } catch (Exception e) {
            // A runtime exception from unpacking or from the listener is printed here instead of
            // propagating.
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
    }
}
