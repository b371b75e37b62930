/*
 * Does its work on a pool thread: finds the teacher folder, calling IOHelper.init once if it is
 * not yet available, reads the "lite_version" value stored in the lessons folder's properties and
 * compares it with the app version code. Only a folder older than the app gets the bundled "z.zip"
 * extracted into it, after which the app version is written back so later starts skip the work.
 * The optional UnzipInterface gets onPreExecute just before extraction and onPostExecute(true)
 * only once both the archive and the properties file are written. Every other outcome reports
 * false, except a teacher folder that cannot be created, which returns with no callback.
 */
package com.sysalor.drawshowlite.util;

import android.content.Context;

import com.sysalor.drawshowlite.interfaces.UnzipInterface;
import com.sysalor.drawshowlite.io.IOHelper;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 解压帮助类
 * 可添加回调，解压在线程池中异步执行
 */
public class UnzipUtil {

    private UnzipInterface mZipInterface = null;
    private Context mContext;

    public UnzipUtil(Context context) {
        this(context, null);
    }

    public UnzipUtil(Context context, UnzipInterface unzipInterface) {
        this.mContext = context;
        this.mZipInterface = unzipInterface;
    }

    public void startUnZip() {
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                String teacherPath = IOHelper.getTeacherFolder();
                //判断teacher目录是否存在
                if (teacherPath == null) {
                    IOHelper.init(mContext);
                    teacherPath = IOHelper.getTeacherFolder();
                }
                if (teacherPath == null) {
                    xLog.e("DrawingShow", "teacher目录创建失败！");
                    return;
                }
                // The lessons subfolder is both the extraction target and the place whose
                // properties file records the version.
                teacherPath += "lessons/";
                //从文件夹中获得版本信息
                Properties properties = IOHelper.getTeacherFolderProperties(teacherPath);
                if (properties == null) {
                    properties = new Properties();
                }
                // A missing key reads as -1, so a fresh folder is older than any app version code
                // of zero or more. A non-numeric stored value throws here, outside the try, and no
                // callback fires.
                int teacherFolderVersion = Integer.parseInt(properties.getProperty("lite_version", "-1"));//teacher文件夹版本
                int appVersion = DeviceUtil.getAppVersionCode();
                if (teacherFolderVersion == appVersion) {
                    xLog.d("DrawingShow", String.format("版本都是%d,无需解压", appVersion));
                    if (mZipInterface != null)
                        mZipInterface.onPostExecute(false);
                } else if (teacherFolderVersion > appVersion) {
                    xLog.d("DrawingShow", String
                            .format("文件夹版本%d高于app版本%d, 无需解压", teacherFolderVersion,
                                    appVersion));
                    if (mZipInterface != null)
                        mZipInterface.onPostExecute(false);
                } else {
                    // Folders at version 8 or below, including the missing case of -1, are wiped
                    // before extraction; newer ones get the archive added over their current
                    // contents. Example: stored 5 with app 12 deletes then extracts, stored 10
                    // with app 12 only extracts.
                    if (teacherFolderVersion <= 8) {
                        FileUtil.deleteDir(teacherPath);
                    }
                    xLog.d("DrawingShow",
                            String.format("文件夹版本%d低于app版本%d, 追加app内部的资源", teacherFolderVersion,
                                    appVersion));
                    if (mZipInterface != null)
                        mZipInterface.onPreExecute();
                    try {
                        IOHelper.unZip(mContext, "z.zip", teacherPath, true, mZipInterface);

                        //解压成功后，修改文件夹版本配置信息
                        properties.put("lite_version",
                                String.valueOf(appVersion));
                        // Reached only if unZip returned without throwing, so a failed extraction
                        // keeps the old version and the whole check runs again on the next call.
                        FileOutputStream os = new FileOutputStream(
                                IOHelper.getTeacherFolderPropertiesPath(teacherPath));
                        BufferedOutputStream bos = new BufferedOutputStream(os);
                        properties.store(bos, "Information about this folder");
                        bos.close();
                        os.close();
                        if (mZipInterface != null)
                            mZipInterface.onPostExecute(true);
                    } catch (Exception e) {
                        xLog.e("DrawingShow", "解压异常：" + e);
                        if (mZipInterface != null)
                            mZipInterface.onPostExecute(false);
                    }
                }
            }
        });
    }
}
