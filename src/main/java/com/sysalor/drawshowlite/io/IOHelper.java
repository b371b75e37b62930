/*
 * Builds and records the app's folder tree under the storage root that FileUtil reports, keeping
 * each folder path in a static field. init must run before any getter, because those fields stay
 * null until it succeeds. Other helpers build file paths inside lesson folders, create and delete
 * folders, and load a folder's properties file. getFileAbsolutePath resolves content and document
 * Uris to file paths through getDataColumn. The two unZip methods extract an asset or a zip file,
 * and both check every entry with getEntryFile so that nothing is written outside the target
 * directory.
 */
package com.sysalor.drawshowlite.io;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.interfaces.UnzipInterface;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.TimeUtil;
import com.sysalor.drawshowlite.util.xLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IOHelper {
    /**
     * File names looked for inside a lesson folder; the teacher variants of the thumbnail and
     * snapshot use the .fpng extension.
     */
    public static final String THUMBNAIL_PNG = "thumbnail.png";
    public static final String TEACHER_THUMBNAIL_PNG = "thumbnail.fpng";
    public static final String TEACHER_SNAPSHOT_PNG = "snapshot.fpng";
    public static final String TMP_NAME = "temp";
    public static final String TEACHER_NAME = "teacher";
    public static final String STUDENT_NAME = "student";
    /**
     * Relative to ROOT, so this temp folder sits inside the student folder.
     */
    public static final String STUDENT_TMP_NAME = "student/temp/";
    public static final String PROJECT = ".project";
    public static final String USER_INFO = ".mine";

    public static final String GUIDE_DIR = "lessons/Catbanben/";

    public static final String BUILD_IN_FOLDER = "z.zip";
    public static final String LESSON_FOLDER = "lessons";
    public static final String ADDITIONALINFO_NAME = "additional.json";
    /**
     * The dot-prefixed names give folders that are hidden from ordinary directory listings on
     * Unix-like systems.
     */
    public static final String DOWNLOADED_TUTORIALS = ".data";
    public static final String SPLASH_IMAGE = ".splash/";
    public static final String DATA_CACHE = ".cache/";

    /**
     * Set by init; after a successful init each of these strings ends with "/", so callers append
     * names directly. If init stops early, the fields after the failing step stay null.
     */
    private static String ROOT;
    private static String DRAWSHOW;
    private static String DOWNLOADED_TUTORIALS_FOLDER;
    private static String MATERIALLIBRARY;
    private static String STUDENT_FOLDER;
    private static String TEACHER_FOLDER;

    private static File studentTmpFolder;

    private static String TMP_FOLDER;
    private static String SPLASH_IMAGE_FOLDER;


    private static String USER_FOLDER;
    private static String CACHE;
    /**
     * Subfolders created inside a given lesson folder by getUndoFolderOf and getRecordFolderOf.
     */
    private static final String UNDO = "undo_selector/";
    private static final String RECORD = "record/";

    /**
     * Creates each folder in a fixed nested order and stops at the first one that neither exists
     * nor can be made; it returns true only when every folder is present. The order matters,
     * because the downloaded-tutorial and user folders are built from TEACHER_FOLDER, so the
     * teacher folder has to be set first.
     */
    public static boolean init(Context context) {
        boolean success = false;
        ROOT = FileUtil.getValidStorePath(context);

        // An empty path means no usable storage was found, so init returns false and all folder
        // fields stay unset.
        if (false == ROOT.isEmpty()) {
            ROOT += "DrawingShow/";
            File root = new File(ROOT);
            if (root.exists() || root.mkdirs()) {
                DRAWSHOW = ROOT + "DrawShow/";
                File drawShow = new File(DRAWSHOW);
                if ((drawShow.exists()) || (drawShow.mkdirs())) {

                    // save material library
                    MATERIALLIBRARY = ROOT + "MaterialLibrary/material/";
                    xLog.e("material root", MATERIALLIBRARY);
                    File materialLibrary = new File(MATERIALLIBRARY);
                    if ((materialLibrary.exists()) || (materialLibrary.mkdirs())) {

                        //save students files
                        STUDENT_FOLDER = ROOT + STUDENT_NAME + "/";
                        File studentFolder = new File(STUDENT_FOLDER);
                        if ((studentFolder.exists()) || (studentFolder.mkdirs())) {
                            // Kept as a File rather than a String, because cleanStudentTempFolder
                            // passes it straight to FileUtil.deleteDir.
                            studentTmpFolder = new File(ROOT, STUDENT_TMP_NAME);
                            if ((studentTmpFolder.exists()) || (studentTmpFolder.mkdirs())) {

                                //save teacher files
                                TEACHER_FOLDER = ROOT + TEACHER_NAME + "/";
                                File teacherFolder = new File(TEACHER_FOLDER);
                                if ((teacherFolder.exists()) || (teacherFolder.mkdirs())) {

                                    //save temporary files
                                    TMP_FOLDER = ROOT + TMP_NAME + "/";
                                    File tmpFolder = new File(TMP_FOLDER);
                                    if ((tmpFolder.exists()) || (tmpFolder.mkdirs())) {
                                        // For a root of R/, this gives
                                        // R/DrawingShow/teacher/lessons/.data/.
                                        DOWNLOADED_TUTORIALS_FOLDER = getTeacherFolder() + LESSON_FOLDER + "/" + DOWNLOADED_TUTORIALS + "/";
                                        File downloadedTutorialsFolder = new File(DOWNLOADED_TUTORIALS_FOLDER);

                                        if (downloadedTutorialsFolder.exists() || downloadedTutorialsFolder.mkdirs()) {
                                            USER_FOLDER = getTeacherFolder() + LESSON_FOLDER + "/" + USER_INFO + "/";
                                            File userFolder = new File(USER_FOLDER);
                                            if (userFolder.exists() || userFolder.mkdirs()) {
                                                CACHE = ROOT + DATA_CACHE;
                                                File cacheFolder = new File(CACHE);
                                                if (cacheFolder.exists() || cacheFolder.mkdirs()) {
                                                    SPLASH_IMAGE_FOLDER = ROOT + SPLASH_IMAGE;
                                                    File splash = new File(SPLASH_IMAGE_FOLDER);
                                                    if (splash.exists() || splash.mkdirs()) {
                                                        success = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return success;
    }

    /**
     * Returns the folder's absolute path without a trailing slash, or null if it could not be
     * created; a folder that already exists is accepted.
     */
    public static String createFolderUnderStudent(String name) {
        return createFolder(STUDENT_FOLDER, name);
    }

    /**
     * The folder is named after TimeUtil.current(), so two calls that get the same value share one
     * folder; File drops the trailing "/".
     */
    public static String createFolderUnderStudent() {
        return createFolderUnderStudent(TimeUtil.current() + "/");
    }

    public static String createFolderUnderTeacher(String name) {
        return createFolder(TEACHER_FOLDER, name);
    }

    /**
     * 		check whether the folder name is already exist
     */
    public static boolean isFolderExistUnderTeacher(String name) {
        // Resolved against TEACHER_FOLDER, so the answer is only meaningful after init.
        return new File(TEACHER_FOLDER, name).exists();
    }

    public static boolean exist(String name) {
        // A null name gives false instead of an exception.
        return (name == null) ? false : new File(name).exists();
    }

    /**
     * These helpers only build paths inside the given folder; none of them checks that the file
     * exists.
     */
    public static String getSavedFilePath(String folder) {
        return getFileInFolder(folder, "final.vg");
    }

    public static String getResumeFilePath(String folder) {
        return getFileInFolder(folder, "resume.vg");
    }

    public static String getProjectFilePath(String folder) {
        return getFileInFolder(folder, PROJECT);
    }

    public static String getSnapshotFilePath(String folder) {
        return getFileInFolder(folder, "snapshot.png");
    }
    public static String getSnapshotFilePath2(String folder) {
        return getFileInFolder(folder, "snapshot.fpng");
    }

    public static String getThumbnailFilePath(String folder) {
        return getFileInFolder(folder, THUMBNAIL_PNG);
    }
    public static String getThumbnailFilePath2(String folder) {
        return getFileInFolder(folder, TEACHER_THUMBNAIL_PNG);
    }
    public static String getAdditionalInfoFilePath(String folder) {
        return getFileInFolder(folder, ADDITIONALINFO_NAME);
    }

    /**
     * Joins the two names and makes the result absolute, resolving a relative folder against the
     * working directory; the path is not canonicalized and has no trailing slash.
     */
    public static String getFileInFolder(String folder, String file) {
        return new File(folder, file).getAbsolutePath();
    }

    /**
     * Splits absFileName on "/", creates every directory segment under baseDir, and returns the
     * File for the last segment. For example, "a/b/c.png" creates baseDir/a/b and returns
     * baseDir/a/b/c.png. When the name contains no "/", baseDir itself is returned.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            // create all of the directories that is one level down from baseDir
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    // Each segment is turned back into bytes with ISO-8859-1, which maps every
                    // char up to 0xFF to one byte, and those bytes are read again as GB2312. If
                    // the charset is unsupported, the segment keeps its original text.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            if (!ret.exists()) {
                // The result of mkdirs is not checked; a failure only shows up later, when the
                // returned file is written.
                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
        }
        return ret;
    }


    public static String getRootPath() {
        return ROOT;
    }

    /**
     * Rebuilt from ROOT on every call rather than taken from TEACHER_FOLDER; it names the same
     * teacher/lessons/ directory and ends with "/".
     */
    public static String getDownloadFolder() {
        return getFileInFolder(getRootPath(), TEACHER_NAME) + "/" + LESSON_FOLDER + "/";
    }

    public static String getDownloadedTutorialsFolder() {
        return DOWNLOADED_TUTORIALS_FOLDER;
    }

    public static String getMaterialLibraryFolder() {
        return MATERIALLIBRARY;
    }

    public static String getStudentFolder() {
        return STUDENT_FOLDER;
    }

    public static String getTeacherFolder() {
        return TEACHER_FOLDER;
    }

    public static String getUserInfoFolder() {
        return USER_FOLDER;
    }

    public static String getSplashImageFolder() {
        return SPLASH_IMAGE_FOLDER;
    }

    /**
     * Only a path; the GIF folder is not created here.
     */
    public static String getGifFolder(String folder) {
        return getFileInFolder(folder, "GIF");
    }

    public static File getStudentTmpFolder() {
        return studentTmpFolder;
    }

    public static void cleanStudentTempFolder() {
        FileUtil.deleteDir(studentTmpFolder, false);
    }

    public static String getTmpFolder() {
        return TMP_FOLDER;
    }

    public static String getCacheForlder() {
        return CACHE;
    }

    /**
     * Loads kidsinfo.properties from the given folder. It returns null when that file is missing
     * or reading it throws an IOException, and returns an empty Properties when the file exists
     * but is empty.
     */
    public static Properties getTeacherFolderProperties(String folder) {
        Properties properties = new Properties();
        File propertiesFile = null;
        boolean bRet = false;
        try {
            propertiesFile = new File(getTeacherFolderPropertiesPath(folder));
            if (propertiesFile.exists()) {
                FileInputStream fis = new FileInputStream(propertiesFile);
                if (fis != null) {
                    bRet = false;
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    if (bis != null) {
                        bRet = false;
                        properties.load(bis);
                        bis.close();
                    }
                    fis.close();
                }
                // Reached only after load and both close calls complete, so a failed read leaves
                // bRet false.
                bRet = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bRet ? properties : null;
    }

    public static String getTeacherFolderPropertiesPath(String folder) {
        return getFileInFolder(folder, "kidsinfo.properties");
    }

    /**
     * 根据uri路径获取文件绝对路径
     * @param context
     * @param uri
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFileAbsolutePath(Context context, Uri uri) {
        // Null input gives null instead of an exception.
        if (context == null || uri == null) {
            return null;
        }
        // 4.4及之后的 提供的是：content://com.android.providers.media.documents/document/video%3A935706
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            if (IOHelper.isExternalStorageDocument(uri)) {// 外部存储文件
                String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:Pictures/a.png" resolves to the external storage
                // directory plus "/Pictures/a.png"; ids for other volumes fall through to the
                // final null.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (IOHelper.isDownloadsDocument(uri)) {// 下载文件
                // A numeric id is looked up in the downloads table. Newer versions may give
                // "raw:" and the file's path instead, or another id (such as "msf:12") that the
                // table does not hold.
                String id = DocumentsContract.getDocumentId(uri);
                if (id.startsWith("raw:")) {
                    // For "raw:/storage/x.pdf", the text after the four-character prefix,
                    // "/storage/x.pdf", is returned.
                    return id.substring(4);
                } else if (!id.matches("\\d+")) {
                    return null;
                }
                 /*
                 * content://downloads/my_downloads 应用沙箱里的下载内容
                 * content://downloads/all_downloads 公有的下载目录
                 */
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);

            } else if (IOHelper.isMediaDocument(uri)) {// 多媒体文件
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                // An id such as "image:42" gives the type "image", and "42" becomes the _ID
                // selection argument below.
                String type = split[0];

                Uri contentUri = null;
                // A type not listed here has no table to look in.
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        return null;
                }
                // The _ID column is "_id" in the image, video and audio tables alike, so the
                // Images constant works for all three.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{split[1]};
                return  getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else { // 4.4以下：file://  content://
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Return the remote address
                if (IOHelper.isGooglePhotosUri(uri)) {
                    // Google Photos content Uris are not queried; their last path segment is
                    // returned instead.
                    return uri.getLastPathSegment();
                }
                return getDataColumn(context, uri, null, null);
            }else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // Any Uri that matched no branch, or a document on a non-primary volume, ends here.
        return null;
    }
    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param contentUri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {

        // Asks the resolver for the DATA column alone and returns the first row's value. It
        // returns null when the query gives no cursor or no rows. The finally block closes the
        // cursor on every path, including the early returns.
        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider's result lacks the column.
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        // equals is called on the constant, so a Uri with no authority gives false.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
    public static boolean deleteDirectory(String directory) {
        File file = new File(directory);
        return deleteDirectory(file);
    }

    /**
     * Deletes depth first. The result of each child deletion is ignored, and only the final delete
     * of file is reported, which fails if anything inside was left behind or if file did not
     * exist. A plain file gets no listing (listFiles returns null) and is simply deleted.
     */
    public static boolean deleteDirectory(File file) {
        if (file.exists()) {
            File files[] = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Accepts an existing path, which covers a plain file of that name as well, since exists() is
     * true for it. Returns the absolute path without a trailing slash, or null when it cannot be
     * created.
     */
    public static String createFolder(String base, String folder) {
        String path = null;
        File file = new File(base, folder);
        if (file.exists() || file.mkdirs()) {
            path = file.getAbsolutePath();
        }
        return path;
    }

    // 解析压缩条目在目标目录下的文件，条目必须位于目标目录之内
    private static File getEntryFile(String outputDir, String entryName) throws IOException {
        // Both paths are made canonical, so "../" segments and symbolic links are resolved before
        // comparing. Appending the separator to the prefix keeps "/x/out2" from passing as inside
        // "/x/out". For example, the entry "../a" under "/x/out" becomes "/x/a" and throws.
        File dir = new File(outputDir);
        File entryFile = new File(outputDir, entryName);
        String dirPath = dir.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        if (!entryPath.equals(dirPath) && !entryPath.startsWith(dirPath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return entryFile;
    }

    // 将当前压缩条目写入指定路径的文件
    private static void extractFile(ZipInputStream zipInputStream, String filePath) throws IOException {
        // Copies only the current entry, because ZipInputStream.read returns -1 at the end of each
        // entry; missing parent folders are created first.
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));
        byte[] buffer = new byte[4096];
        int len;
        while ((len = zipInputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
    }

    /**
     * Extracts a zip from the app's assets. With isReWrite false, existing files and folders are
     * kept as they are. A file entry's parent folder is not created here, so each directory entry
     * must come before the files inside it. Of the listener's hooks only doInBackground is called,
     * once per entry.
     */
    public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite, UnzipInterface listener) throws IOException {
        //创建解压目标目录
        File file = new File(outputDirectory);
        //如果目标目录不存在，则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        //打开压缩文件
        InputStream inputStream = context.getAssets().open(assetName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        //读取一个进入点
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        //使用1Mbuffer
        byte[] buffer = new byte[1024 * 1024];
        //解压时字节计数
        int count = 0;
        int numbers = 0;
        //如果进入点为空说明已经遍历完所有压缩包中文件和目录
        while (zipEntry != null) {
            //如果是一个目录
            if (zipEntry.isDirectory()) {
                file = getEntryFile(outputDirectory, zipEntry.getName());
                if (isReWrite || !file.exists()) {
                    file.mkdir();//新建目录
                }
            } else {//如果是文件
                file = getEntryFile(outputDirectory, zipEntry.getName());
                //文件需要覆盖或者是文件不存在
                if (isReWrite || !file.exists()) {
                    // Creating and writing the file here follows the canonical path check that
                    // getEntryFile applied just above.
                    file.createNewFile();
                    //将压缩文件内容写入到这个文件中
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    count = 0;
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    //关闭字节流
                    fileOutputStream.close();
                }
            }
            //定位到下一个文件入口
            numbers++;
            zipEntry = zipInputStream.getNextEntry();

            if (listener != null) {
                listener.doInBackground(numbers);
            }
        }

        zipInputStream.close();
    }

    /**
     * Extracts a zip file from disk, always overwriting, and logs each entry to standard output.
     */
    public static void unZip(String in, String outputDir) throws IOException {
        File f = new File(outputDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        byte[] buffer = new byte[2048];
        FileInputStream input = new FileInputStream(in);
        ZipInputStream inZip = new ZipInputStream(input);
        ZipEntry zipEntry = inZip.getNextEntry();

        while (zipEntry != null) {
            String zipEntryName = zipEntry.getName();


            File entryFile = getEntryFile(outputDir, zipEntryName);
            System.out.println("Unzip file " + zipEntryName + " to " + entryFile.getAbsolutePath());
            f = new File(entryFile.getAbsolutePath());
            if (zipEntry.isDirectory()) {
                if (!f.exists()) {
                    boolean mkdirSuccess = f.mkdirs();
                    if (!mkdirSuccess) {
                        System.out.println("Problem creating Folder");
                    }
                }
            } else {
                // Creating the parents here lets a file entry come before its directory entry.
                entryFile.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(entryFile);
                int len;
                while ((len = inZip.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.close();
            }
            // closeEntry skips any unread rest of the entry, so getNextEntry starts at the next
            // header.
            inZip.closeEntry();
            zipEntry = inZip.getNextEntry();
        }
        inZip.closeEntry();
        inZip.close();
        input.close();
    }

    public static String getLocalThumbnailPath(String folderName) {
        return "file://" + getFileInFolder(getRootPath(), TEACHER_NAME) + "/" + LESSON_FOLDER + "/" + folderName + "/thumbnail.fpng";
    }

    /**
     * Names a dot-prefixed file inside the downloaded tutorials folder, for example ".data/.42"
     * for an id of 42; nothing is created.
     */
    public static String getTutorialCachePath(TutorialsBean.ListBean bean) {
        return getDownloadedTutorialsFolder()
                + "." + bean.getId();
    }

    /**
     * Creates the subfolder on every call and returns its absolute path, or null on failure.
     */
    public static String getUndoFolderOf(String lessonFolder) {
        return createFolder(lessonFolder, UNDO);
    }

    public static String getRecordFolderOf(String lessonFolder) {
        return createFolder(lessonFolder, RECORD);
    }

    public static String getName(String path) {
        return new File(path).getName();
    }


    public static String getSnapshotPath(String fileName) {
        return getRootPath() + "teacher/" + LESSON_FOLDER + "/" + fileName + "/snapshot.fpng";
    }
    /**
     * 资源相对根目录的资源文件
     */
    public static String getThumbnailPath(String fileName) {
        return getRootPath() + "teacher/" + LESSON_FOLDER + "/" + fileName + "/thumbnail.fpng";
    }
    /**
     * Unlike exist, this has no null guard, and new File(null) throws a NullPointerException.
     */
    public static boolean isFileExists(String path){
        File file = new File(path);
        return file.exists();
    }
}
