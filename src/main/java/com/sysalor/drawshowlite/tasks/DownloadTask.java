/*
 * Downloads a zip over HTTP on a background thread and saves it as a temporary file. It then
 * unpacks the file either into the app root or into a named subfolder of the download folder. A
 * partial wake lock is held from onPreExecute until onPostExecute or onCancelled, and the Callback
 * hears about the start, percentage progress and the final outcome. The background result is null
 * on success and an error message otherwise.
 */
package com.sysalor.drawshowlite.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.TextUtils;

import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.util.xLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * AsyncTask calls all three methods on the UI thread. onPost is not called for a cancelled
     * task.
     */
    public interface Callback {

        void onPre();

        void onPost(boolean success, String extracedPath);

        void onProgUpdate(int prog);
    }

    private Callback mCallback;
    private Context context;
    /**
     * Written on the background thread and read in onPostExecute. It holds the raw argument until
     * it is rewritten to the resolved folder.
     */
    String path;

    public DownloadTask(Context context, Callback callback) {
        this.context = context;
        mCallback = callback;
    }

    private PowerManager.WakeLock mWakeLock;

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        // Expects at least two arguments: the URL, and a subfolder name that may be empty or null.
        path = sUrl[1];

        try {
            URL url = new URL(sUrl[0]);
            xLog.d("DrawingShow", "开始下载 " +url.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "SERVER returned HTTP " + connection.getResponseCode() + " "
                        + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            // download the file
            input = connection.getInputStream();

            // Every download writes to the same tmp.zip in the teacher folder, overwriting any
            // earlier one.
            String zipPath = IOHelper.getTeacherFolder() + "tmp.zip";
            //创建文件
            output = new FileOutputStream(zipPath);
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    input.close();
                    // A cancelled run returns null here, so AsyncTask calls onCancelled instead of
                    // onPostExecute. The finally block still closes the streams and the
                    // connection.
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) {// only if total length is known
                    // For example, 2048 bytes read of 8192 gives 2048*100/8192 = 25. The long
                    // multiply keeps large files from overflowing an int.
                    publishProgress((int) (total * 100 / fileLength));
                    // 输出下载进度
                }
                output.write(data, 0, count);
            }
            output.close();

            Thread.sleep(100);

            if (TextUtils.isEmpty(path)) {
                path = IOHelper.getRootPath();
                xLog.d("DrawingShow", "解压到" + path);
                IOHelper.unZip(zipPath, path);
            } else {
                // For example, the name lesson1 gives the download folder plus "lesson1/", and the
                // archive is then unpacked into that folder's parent.
                path = IOHelper.getDownloadFolder() + path + "/";
                if (!isInsideFolder(new File(IOHelper.getDownloadFolder()), new File(path))) {
                    throw new IOException("Invalid download path: " + path);
                }
                xLog.d("DrawingShow", "解压到" + path);
                IOHelper.unZip(zipPath, new File(path).getParent());
            }
        } catch (Exception e) {
            xLog.w("DrawingShow", "下载或解压失败: " + e.getMessage());
            // The exception text becomes a non-null result, which onPostExecute reports as a
            // failure.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." segments and symlinks, so a name like ../x that escapes the
     * base fails the prefix test.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as download2 from matching a base of
        // download.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,getClass().getName());
        mWakeLock.acquire();
        if (mCallback != null)
            mCallback.onPre();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Progress that arrives after cancellation is dropped.
        if (!isCancelled()) {
            if (mCallback != null)
                mCallback.onProgUpdate(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();

        if (mCallback != null) {
            // On failure, path may still hold the raw argument if the error happened before it was
            // rewritten.
            mCallback.onPost((result == null), path);
        }
    }

    @Override
    protected void onCancelled(String result) {
        // A cancelled task skips onPostExecute, so the wake lock is released here.
        mWakeLock.release();
    }
}
