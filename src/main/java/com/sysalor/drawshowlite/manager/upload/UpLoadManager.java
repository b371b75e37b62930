/*
 * Uploads image files and form fields as one multipart POST to the share-image endpoint under
 * App.BASE_URL, reporting progress to a listener and the result to a CallBack. upLoadImages builds
 * the body on a worker thread, wraps it with ProgressHelper and enqueues it on a single lazily
 * created client with 100-second timeouts. The server's JSON reply decides the outcome: a
 * "success" field of "000" calls succecc with the raw JSON, and any other value gives
 * failure("001"). Transport and parse errors reach failure, and every callback is delivered
 * through ThreadUtil.runOnMainThread.
 */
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

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片提交管理
 */
public class UpLoadManager {
    /**
     * One client serves every upload and is built once in the constructor.
     */
    private OkHttpClient client;
    private static UpLoadManager sUpLoadManager;

    private UpLoadManager() {
        // 100000 ms is 100 seconds for connect, read and write, ten times the 10 seconds
        // RequestManager uses.
        client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Passes the request on unchanged, so it adds nothing to the chain.
                        return chain.proceed(chain.request());
                    }
                })
                .connectTimeout(100000, TimeUnit.MILLISECONDS)
                .readTimeout(100000, TimeUnit.MILLISECONDS)
                .writeTimeout(100000, TimeUnit.MILLISECONDS)
                .build();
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
                // The fixed string is used as the multipart boundary, so it must not occur inside
                // the content of any part.
                MultipartBody.Builder builder = new MultipartBody.Builder("--------------------------------------------------------------");
                builder.setType(MultipartBody.FORM);
                File file;
                if (paths != null && paths.size() > 0) {
                    // Every file goes under the same part name "file" with its own file name; when
                    // paths is null or empty the body has no file parts.
                    for (int i = 0; i < paths.size(); i++) {
                        file = new File(paths.get(i));
                        // The file's bytes are read when the body is written, not at this point.
                        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        builder.addFormDataPart("file", file.getName(), body);
                    }
                }
                if (fileParams != null && fileParams.size() > 0) {
                    for (String key : fileParams.keySet()) {
                        // Form fields come after the files in the body, in HashMap iteration
                        // order.
                        builder.addFormDataPart(key, fileParams.get(key));
                    }
                }
                MultipartBody body = builder.build();

                xLog.d("url", App.BASE_URL);
                // Because the body is wrapped by ProgressHelper, the listener sees progress while
                // OkHttp writes the multipart body.
                final Request request = new Request.Builder()
                        .url(UrlUtil.urlEncode(App.BASE_URL + "DrawShow/mobile/custInfo/uploadShareImage1"))
                        .post(ProgressHelper.addProgressRequestListener(body, listener))
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null exception produces no callback, and a null message is
                                // passed on as the empty string.
                                if (e != null) {
                                    String message = e.getMessage();
                                    callBack.failure(message == null ? "" : message);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // If reading the body fails, the error is reported as onFailure does.
                        String json = null;
                        try {
                            json = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Calling onFailure directly sends an unreadable body down the same
                            // main-thread failure path as a transport error.
                            onFailure(call, e);
                            return;
                        }
                        final String finalJson = json;
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or null body calls neither succecc nor failure, and the
                                // HTTP status code is never looked at.
                                if (!TextUtils.isEmpty(finalJson)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(finalJson);
                                        String success = GsonUtil.ParseJsonString(jsonObject, "success", "");
                                        // For a reply like {"success":"000"} succecc receives the
                                        // full JSON; any other value, such as "002", reports
                                        // failure with the fixed code "001" rather than the
                                        // server's value.
                                        if ("000".equals(success)) {
                                            callBack.succecc(finalJson);
                                        } else {
                                            callBack.failure("001");
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not a JSON object ends here, and failure
                                        // receives the parser's message.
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
