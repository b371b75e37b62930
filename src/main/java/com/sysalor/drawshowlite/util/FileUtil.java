/*
 * File helpers built on one 8 KB copy loop and UTF-8 text reads and writes, used for the storage
 * root, the saved user, downloaded tutorials parsed through GsonUtil, recursive copies and
 * deletes, and material images. Most failures come back as null results or printed stack traces,
 * but copyFile2 and the material download pass their IOException on. The material download runs on
 * the io scheduler, delivers to its callback on the main thread, and is registered with the IVIew
 * through bindSubscription.
 */
package com.sysalor.drawshowlite.util;

import android.content.Context;
import android.os.Environment;

import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.IVIew;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.io.IOHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileUtil {

    /**
     * The external storage root with a trailing "/", or "" when it is not mounted.
     */
    public static String getValidStorePath(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        // The trailing slash lets callers append a file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public static boolean fileExist(String path) {
        return new File(path).exists();
    }

    /**
     * Writes text as UTF-8, creating the parent folders.
     */
    public static void writeFile(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent, so no folder is created.
        if (parent != null) {
            parent.mkdirs();
        }
        // FileOutputStream truncates, so old content is replaced; an IOException is printed and
        // the call returns normally.
        try (OutputStream os = new FileOutputStream(file)) {
            // A null text throws NullPointerException here, which the IOException catch does not
            // stop.
            os.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text, or null when it is missing or unreadable.
     */
    public static String readFile(String path) {
        try (InputStream is = new FileInputStream(path)) {
            return readStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The asset's text, or null when there is no such asset.
     */
    public static String readFromAssets(Context context, String name) {
        try (InputStream is = context.getAssets().open(name)) {
            return readStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(is, out);
        // Decoding waits until the whole stream is read, so a multi-byte character split across
        // two buffers is not broken.
        return out.toString("UTF-8");
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }

    public static User readUserInfoFromLocal() {
        // readFile yields null for a missing file, and that null goes to GsonUtil as it is.
        return GsonUtil.changeGsonToBean(readFile(IOHelper.getUserInfoFolder() + ".ui"), User.class);
    }

    /**
     * The downloaded tutorials, one JSON file each in the .data folder.
     */
    public static List<TutorialsBean.ListBean> readLessonsFromLocal() {
        List<TutorialsBean.ListBean> lessons = new ArrayList<>();
        // listFiles returns null when the folder is missing or not a directory, which leaves the
        // list empty; otherwise the order follows listFiles, which promises none.
        File[] files = new File(IOHelper.getDownloadedTutorialsFolder()).listFiles();
        if (files != null) {
            for (File file : files) {
                TutorialsBean.ListBean bean = GsonUtil.changeGsonToBean(readFile(file.getPath()), TutorialsBean.ListBean.class);
                // A bean that comes back null is skipped rather than added.
                if (bean != null) {
                    // Needed because init fills the image paths that callers read from each bean.
                    bean.init();
                    lessons.add(bean);
                }
            }
        }
        return lessons;
    }

    public static void copyFile2(String src, String dest) throws IOException {
        // Both streams close even when copying fails; dest is overwritten, and its folder must
        // already exist.
        try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(dest)) {
            copy(is, os);
        }
    }

    /**
     * Copies the contents of src into dest, creating dest.
     */
    public static void copyDir(File src, File dest) {
        // Created before listing, so an empty or unreadable src still leaves an empty dest.
        dest.mkdirs();
        File[] files = src.listFiles();
        // Null when src is not a directory or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(dest, file.getName());
            if (file.isDirectory()) {
                copyDir(file, target);
            } else {
                try {
                    copyFile2(file.getPath(), target.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteDir(String path) {
        deleteDir(new File(path), true);
    }

    public static void deleteDir(String path, boolean deleteRoot) {
        deleteDir(new File(path), deleteRoot);
    }

    /**
     * Deletes everything under dir, and dir itself (or a plain file) when deleteRoot is true.
     */
    public static void deleteDir(File dir, boolean deleteRoot) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children always go with deleteRoot true; the flag only decides whether dir
                // itself remains as an empty folder.
                deleteDir(file, true);
            }
        }
        if (deleteRoot) {
            // The result is ignored, and File.delete fails on a non-empty folder, so a child that
            // could not be removed keeps dir in place.
            dir.delete();
        }
    }

    public static void deleteDirectory(File dir) {
        deleteDir(dir, true);
    }

    /**
     * Delivers the material image in the material folder, downloading it first unless it is
     * there already.
     */
    public static void getMaterialJumpToDrawActivity(IVIew iVIew, final String fileName, SubscriberCallBack<File> callBack) {
        // fromCallable defers the work until subscription, which happens on the io thread chosen
        // below.
        iVIew.bindSubscription(Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // Slashes in the server name become underscores, so a/b.png is stored flat as
                // a_b.png, one file per name.
                File file = new File(IOHelper.getMaterialLibraryFolder(), fileName.replace('/', '_'));
                // An existing file is returned without any network request.
                if (!file.exists()) {
                    Request request = new Request.Builder().url(UrlUtil.getImageUrlSubmit(fileName)).build();
                    // execute blocks, so this must stay on the io scheduler; closing the response
                    // releases the connection.
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            // The exception reaches the subscriber as an error, on the main
                            // thread.
                            throw new IOException("HTTP " + response.code());
                        }
                        // The download is written to .tmp and then renamed, so file only appears
                        // once it is complete, and an interrupted download never passes the exists
                        // check above.
                        File tmp = new File(file.getPath() + ".tmp");
                        try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(tmp)) {
                            copy(is, os);
                        }
                        // Without this check, a file that was never saved would be returned as if
                        // it existed.
                        if (!tmp.renameTo(file)) {
                            throw new IOException("cannot save " + file);
                        }
                    }
                }
                return file;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack));
    }
}
