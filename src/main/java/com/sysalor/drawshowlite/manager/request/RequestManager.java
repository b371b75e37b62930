/*
 * Sends HTTP GET and form POST requests through one shared OkHttpClient with 10-second connect,
 * read and write timeouts, and reports results to a CallBack as succecc or failure. Each public
 * request method first checks NetworkUtil.isConnect and, when it reports no connection, returns
 * without calling either callback. The request variants run the blocking execute() inside
 * ThreadUtil.runOnSubThread, while the requestAsyn variants use OkHttp's enqueue. Only the
 * label-based request and requestPostBySyn pass their callbacks through
 * ThreadUtil.runOnMainThread. For the label-based calls the URL is built as url/label?k=v&... with
 * URL-encoded values, either inline or through spliceUrl.
 */
package com.sysalor.drawshowlite.manager.request;

import android.content.Context;

import com.sysalor.drawshowlite.api.CallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.util.NetworkUtil;
import com.sysalor.drawshowlite.util.ThreadUtil;
import com.sysalor.drawshowlite.util.xLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * T is the key and value type of the parameter maps; getInstance returns the raw type, so callers
 * of the singleton get no type check on T.
 */
public class RequestManager<T> {
    /**
     * Created lazily by getInstance; the constructor is public, so other instances, each with its
     * own client, can still be made.
     */
    private static RequestManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Used only by requestPostBySyn as the body type, so POST parameters travel as a URL-encoded
     * form body rather than in the URL.
     */
    private final static MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * The context argument is neither stored nor used; only the client is set up here.
     */
    public RequestManager(Context context) {
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static RequestManager getInstance() {
        if (mInstance == null) {
            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    // The second null check, made while holding the class lock, keeps two threads
                    // that both saw null from each building an instance.
                    mInstance = new RequestManager(App.getInstance().mContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * Every request in this class starts from this builder, so every GET and the POST carry these
     * two headers.
     */
    private Request.Builder addHeaders() {
        return new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("Content-Type", " text/html; charset=UTF-8");
    }


    /**
     * The response is discarded and errors are only printed, so the caller learns nothing about
     * the outcome.
     */
    public void request(final String url) {
        if (NetworkUtil.isConnect(App.getInstance().mContext)) {
            xLog.d("url", url);
            ThreadUtil.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    final Request request = addHeaders().url(url).build();
                    final Call call = mOkHttpClient.newCall(request);
                    try {
                        // Closing the Response releases the connection even though its body is
                        // never read.
                        call.execute().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //可查看返回的错误信息
    public void request(final String url, final CallBack callBack) {
        // Both succecc and failure run on the worker thread started below, not through
        // runOnMainThread, so a callback that touches views must switch threads itself.
        if (NetworkUtil.isConnect(App.getInstance().mContext)) {
            xLog.d("url", url);
            ThreadUtil.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    final Request request = addHeaders().url(url).build();
                    final Call call = mOkHttpClient.newCall(request);
                    try {
                        // string() reads the whole body into memory and closes the response; the
                        // status code is never looked at, so any response whose body can be read
                        // goes to succecc.
                        String json = call.execute().body().string();
                        callBack.succecc(json);
                    } catch (Exception e) {
                        // Any exception, including one thrown by succecc itself, is reported as
                        // its toString(), which is the exception class name followed by its
                        // message.
                        callBack.failure(e.toString());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 通过local,label和params组成URL并且同步请求json数据
     */
    public void request(final String url, final String label, final HashMap<T, T> paramsMap, final CallBack callBack) {
        if (NetworkUtil.isConnect(App.getInstance().mContext)) {
            ThreadUtil.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StringBuilder tempParams = new StringBuilder();
                        int pos = 0;
                        // HashMap iteration order is unspecified, so the parameter order in the
                        // URL can differ from insertion order.
                        for (T key : paramsMap.keySet()) {
                            if (pos > 0) {
                                tempParams.append("&");
                            }
                            // Keys are inserted as they are, while values are URL-encoded as
                            // UTF-8; a null value becomes the text "null" through the string
                            // concatenation. For {page=1, q="a b"} this yields page=1&q=a+b, in
                            // either order.
                            tempParams.append(String.format("%s=%s", key, URLEncoder.encode("" + paramsMap.get(key), "utf-8")));
                            pos++;
                        }
                        String requestUrl = String.format("%s/%s?%s", url, label, tempParams.toString());
                        xLog.d("url", requestUrl);

                        final Request request = addHeaders().url(requestUrl).build();
                        final String json = mOkHttpClient.newCall(request).execute().body().string();

                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Exceptions thrown by succecc are swallowed here, so they never
                                // turn into a failure call.
                                try {
                                    callBack.succecc(json);
                                } catch (Exception ex) {
                                }
                            }
                        });
                    } catch (Exception ex) {
                        // ex is the effectively final catch parameter, which lets the anonymous
                        // class capture it; failure receives its toString().
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.failure(ex.toString());
                            }
                        });
                    }
                }
            });

        }
    }

    //可查看返回的错误信息
    public void requestAsyn(final String url, final CallBack callBack) {
        // A new client with 2-second timeouts is built for each call instead of the shared
        // 10-second one, and succecc receives the Response object itself rather than its body
        // text.
        if (NetworkUtil.isConnect(App.getInstance().mContext)) {
            xLog.d("url", url);
            final Request request = addHeaders().url(url).build();
            new OkHttpClient().newBuilder()
                    .connectTimeout(2, TimeUnit.SECONDS)
                    .readTimeout(2, TimeUnit.SECONDS)
                    .writeTimeout(2, TimeUnit.SECONDS)
                    .build()
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // getMessage() can be null, unlike the toString() passed to failure in
                            // the other methods.
                            callBack.failure(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The Response is passed on unread, so the callback has to read or
                            // close its body; this runs on OkHttp's dispatcher thread.
                            callBack.succecc(response);
                        }
                    });
        }
    }

    /**
     * 通过url,label,params组成URL并且异步请求json数据
     */
    public void requestAsyn(final String url, final String label, final HashMap<T, T> paramsMap, final CallBack callBack) {
        if (NetworkUtil.isConnect(App.getInstance().mContext)) {
            try {
                // Any exception while building the URL or the request is swallowed by the catch
                // below, and then neither callback runs.
                String requestUrl = spliceUrl(url, label, paramsMap);
                final Request request = addHeaders().url(requestUrl).build();
                xLog.d("url", requestUrl);
                Call call = mOkHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.failure(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Both callbacks of this method run on OkHttp's dispatcher thread rather
                        // than through runOnMainThread.
                        String json = response.body().string();
                        callBack.succecc(json);
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds local/label?k=v&... the same way as the label-based request method; on any exception
     * it returns the empty string instead of throwing.
     */
    public String spliceUrl(String local, String label, HashMap<T, T> paramsMap) {
        String requestUrl = "";
        try {
            StringBuilder tempParams = new StringBuilder();
            int pos = 0;
            for (T key : paramsMap.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(paramsMap.get(key) + "", "utf-8")));
                pos++;
            }
            requestUrl = String.format("%s/%s?%s", local, label, tempParams.toString());
        } catch (Exception e) {
        }
        return requestUrl;
    }

    /**
     * post同步请求json
     */
    public void requestPostBySyn(final String label, final HashMap<String, String> paramsMap, final CallBack callBack) {
        // Posts to App.BASE_URL/label with the parameters as a form body, on a worker thread, and
        // delivers both outcomes through runOnMainThread.
        if (NetworkUtil.isConnect(App.getInstance().mContext)) {
            ThreadUtil.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StringBuilder tempParams = new StringBuilder();
                        int pos = 0;
                        for (String key : paramsMap.keySet()) {
                            if (pos > 0) {
                                tempParams.append("&");
                            }
                            String value = paramsMap.get(key);
                            // Values are URL-encoded as UTF-8 but keys are not; for example
                            // {name="a&b"} becomes name=a%26b.
                            tempParams.append(String.format("%s=%s", key, URLEncoder.encode(value, "utf-8")));
                            pos++;
                        }
                        String requestUrl = String.format("%s/%s", App.BASE_URL, label);
                        xLog.d("post:  ", requestUrl);
                        String params = tempParams.toString();
                        xLog.d("post: 参数 ", params);
                        RequestBody body = RequestBody.create(MEDIA_TYPE_FORM, params);


                        final Request request = addHeaders().url(requestUrl).post(body).build();
                        Response response = mOkHttpClient.newCall(request).execute();
                        // The body is read before the status check, so the body of an error
                        // response is also consumed.
                        final String json = response.body().string();

                        // succecc runs only when response.isSuccessful() is true; otherwise the catch
                        // below reports the status through failure.
                        if (response.isSuccessful()) {
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.succecc(json);
                                }
                            });
                        } else {
                            // For a 404 the text passed on would be "HTTP 404 Not Found", with the
                            // reason phrase taken from the server's status line.
                            throw new IOException("HTTP " + response.code() + " " + response.message());
                        }
                    } catch (Exception ex) {
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // getMessage() can be null for exceptions created without a
                                // message, so failure may receive null.
                                callBack.failure(ex.getMessage());
                            }
                        });

                    }
                }
            });
        }
    }
}
