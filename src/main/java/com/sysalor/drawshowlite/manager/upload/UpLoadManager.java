package com.sysalor.drawshowlite.manager.upload;

import android.text.TextUtils;

import com.sysalor.drawshowlite.api.CallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.ThreadUtil;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.util.xLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.e;
import okhttp3.f;
import okhttp3.u;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;
import okhttp3.z;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片提交管理
 */
public class UpLoadManager {
    private x client;
    private static UpLoadManager sUpLoadManager;

    /**
     * The interceptor passes each request through unchanged. 100000 ms is 100 seconds for each of
     * the three settings.
     */
    private UpLoadManager() {
        client = new x.a()
                .a(new u() {
                    @Override
                    public ab intercept(u.a chain) throws IOException {
                        return chain.proceed(chain.request());
                    }
                })
                .a(100000, TimeUnit.MILLISECONDS)
                .b(100000, TimeUnit.MILLISECONDS)
                .c(100000, TimeUnit.MILLISECONDS)
                .a();
    }

    public static UpLoadManager getInstance() {
        if (sUpLoadManager == null) {
            sUpLoadManager = new UpLoadManager();
        }
        return sUpLoadManager;
    }

    /**
     * 异步方式提交
     * 多张图片和表单数据
     */
    public void upLoadImages(final List<String> paths, final HashMap<String, String> fileParams, UIProgressRequestListener listener, final CallBack callBack) {
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                w.a builder = new w.a("--------------------------------------------------------------");
                builder.a(w.e);
                File file;
                if (paths != null && paths.size() > 0) {
                    // Every file goes under the same part name "file", with its own file name.
                    // Paths are not checked for existence here.
                    for (int i = 0; i < paths.size(); i++) {
                        file = new File(paths.get(i));
                        aa body = aa.create(v.a("application/octet-stream"), file);
                        builder.a("file", file.getName(), body);
                    }
                }
                // Form fields come after the files, in HashMap iteration order.
                if (fileParams != null && fileParams.size() > 0) {
                    for (String key : fileParams.keySet()) {
                        builder.a(key, fileParams.get(key));
                    }
                }
                w body = builder.a();

                xLog.d("url", App.BASE_URL);
                // BASE_URL is joined to the path with no separator, so it must end with "/".
                final z request = new z.a()
                        .a(UrlUtil.urlEncode(App.BASE_URL + "DrawShow/mobile/custInfo/uploadShareImage1"))
                        .a(ProgressHelper.addProgressRequestListener(body, listener))
                        .a();

                client.a(request).a(new f() {
                    @Override
                    public void onFailure(e call, final IOException e) {
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null exception message is passed on as "".
                                if (e != null) {
                                    String message = e.getMessage();
                                    callBack.failure(message == null ? "" : message);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(e call, ab response) throws IOException {
                        // If reading the body fails, json stays null, and the empty check below
                        // then skips both callbacks.
                        String json = null;
                        try {
                            json = response.h().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final String finalJson = json;
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(finalJson)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(finalJson);
                                        String success = GsonUtil.ParseJsonString(jsonObject, "success", "");
                                        // Only the exact string "000" counts as success. A missing
                                        // or different "success" value is reported as "001".
                                        if ("000".equals(success)) {
                                            callBack.succecc(finalJson);
                                        } else {
                                            callBack.failure("001");
                                        }
                                    } catch (JSONException e) {
                                        callBack.failure(e.getMessage().toString());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
