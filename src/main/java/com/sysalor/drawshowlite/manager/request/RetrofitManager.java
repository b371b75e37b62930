/*
 * Supplies Retrofit-backed ApiService proxies for two hosts, App.BASE_URL and App.BASE_SOURCE_URL,
 * each from its own lazily built Retrofit that converts JSON with Gson and returns RxJava types.
 * Both Retrofit instances take their client from getsOKHttpClient, so they share the same
 * 20-second timeouts but each holds its own OkHttpClient.
 */
package com.sysalor.drawshowlite.manager.request;

import com.sysalor.drawshowlite.api.ApiService;
import com.sysalor.drawshowlite.base.App;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static Retrofit sRetrofit;
    private static Retrofit sRetrofit_Source;
    private static OkHttpClient.Builder sOkHttpClientBuilder;
    private static final int DEFAULT_TIME_OUT = 20;

    /**
     * create() runs on every call, so each call returns a new proxy over the same cached Retrofit.
     */
    public static ApiService getService() {
        return getInstance().create(ApiService.class);
    }

    public static ApiService getSourceService() {
        return getInstance_Source().create(ApiService.class);
    }

    /**
     * The second null check under the class lock builds one Retrofit for BASE_URL; it reads
     * BASE_URL only once, so later changes to it do not affect this instance.
     */
    public static Retrofit getInstance() {
        if (sRetrofit == null) {
            synchronized (RetrofitManager.class) {
                if (sRetrofit == null) {
                    sRetrofit = new Retrofit.Builder()
                            .baseUrl(App.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(getsOKHttpClient()).build();
                }
            }
        }
        return sRetrofit;
    }

    /**
     * Same pattern as getInstance but for BASE_SOURCE_URL; both lock on RetrofitManager.class, so
     * building one blocks the other while it runs.
     */
    public static Retrofit getInstance_Source() {
        if (sRetrofit_Source == null) {
            synchronized (RetrofitManager.class) {
                if (sRetrofit_Source == null) {
                    sRetrofit_Source = new Retrofit.Builder()
                            .baseUrl(App.BASE_SOURCE_URL)
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(getsOKHttpClient()).build();
                }
            }
        }
        return sRetrofit_Source;
    }

    /**
     * Only the builder is cached. build() is called on it each time this method runs, and all three
     * settings use DEFAULT_TIME_OUT seconds (20).
     */
    public static OkHttpClient getsOKHttpClient() {
        if (sOkHttpClientBuilder == null) {
            synchronized (RetrofitManager.class) {
                if (sOkHttpClientBuilder == null) {
                    sOkHttpClientBuilder = new OkHttpClient.Builder();
                    sOkHttpClientBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    sOkHttpClientBuilder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    sOkHttpClientBuilder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                }
            }
        }
        return sOkHttpClientBuilder.build();
    }

}
