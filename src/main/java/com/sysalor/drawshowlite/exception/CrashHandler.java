/*
 * Process-wide handler for uncaught exceptions: init stores the context and installs the singleton
 * as the thread default. When any thread crashes, uncaughtException writes a text report to a
 * crash folder under the app root path, asks the system to restart at SplashActivity in a new
 * task, and kills the current process. The report combines whatever collectDeviceInfo has put in
 * paramsMap with the full stack trace and the version and device details from DeviceUtil.
 * handleException bundles collection, a toast and the file write into one step.
 */
package com.sysalor.drawshowlite.exception;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.sysalor.drawshowlite.activity.SplashActivity;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.util.DeviceUtil;
import com.sysalor.drawshowlite.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * get one instance.
     */
    private static CrashHandler mInstance;
    private Context mContext;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // 用来存储设备信息和异常信息
    private Map<String, String> paramsMap = new HashMap<String, String>();
    // 用于格式化日期,作为日志文件名的一部分
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

    private String TAG = getClass().getSimpleName();


    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    /**
     * 处理异常
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Device details are collected before writing so that the report includes them in its
        // header lines.
        collectDeviceInfo(mContext);
        addCustomInfo();
        // A Toast needs a Looper on the thread that shows it, so the pool thread prepares one and
        // then runs loop() to process the toast's messages; loop() keeps that worker busy from
        // then on.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, "程序开小差了呢..", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        });
        //保存崩溃信息至文件
        saveCrashInfo2File(ex);

        return true;
    }

    /**
     * 添加自定义信息
     */
    private void addCustomInfo() {}

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashInfo2File(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        // Each map entry becomes one "key=value" line; HashMap gives the lines no fixed order.
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each cause in the chain is also printed as a separate trace after the main one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(
                result
                        + "\n\n"
                        + "\n"
                        + "DrawShow Kids\n"
                        + "软件版本名称:" + DeviceUtil.getAppVersionName() + " - " + DeviceUtil.getAppVersionCode() + "\n"
                        + "\n"
                        + "Android系统版本:" + DeviceUtil.getOSVersion() + "\n"
                        + "\n"
                        + "设备型号:" + DeviceUtil.getDeviceName() + ""
        );
        try {
            long timestamp = System.currentTimeMillis();
            String time = format.format(new Date());
            // The file name joins the formatted time and the raw millisecond count with no
            // separator, which keeps names distinct even within one second.
            String fileName = "crash-" + time + timestamp + ".txt";
            String path = IOHelper.getRootPath() + "crash/";
            File dir = new File(path);
            if (!dir.exists()) {
                // mkdirs creates the crash folder and any missing parents on first use.
                dir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(path + fileName);
            fos.write(sb.toString().getBytes());
            fos.close();
            return fileName;
        } catch (Exception e) {
        }
        // Any I/O failure is swallowed and reported as a null file name.
        return null;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // Version name and code come from the installed package; a null version name is
            // recorded as the string "null".
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                paramsMap.put("versionName", versionName);
                paramsMap.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Every field declared on Build is read reflectively with a null receiver; instance fields
        // and null values throw and are skipped by the empty catch, so only non-null static values
        // land in the map.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                paramsMap.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context;
        // The previous default handler is kept in mDefaultHandler before this instance replaces
        // it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // paramsMap is not refilled here, so it holds only what earlier collectDeviceInfo calls
        // stored; if none ran, the report starts with the stack trace.
        saveCrashInfo2File(ex);
        Intent intent = new Intent(App.getInstance().mContext, SplashActivity.class);
        // NEW_TASK lets the start succeed from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().mContext.startActivity(intent);
        // The restart is requested first, and then the process ends itself so that the crashed
        // state does not keep running.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
