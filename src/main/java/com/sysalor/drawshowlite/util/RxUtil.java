/*
 * Connects an Observable to a Subscriber, with the work on an IO thread and the callbacks on the
 * main thread. Errors are turned into a null item, so the subscriber gets onNext(null) and then
 * onCompleted instead of onError, and it must check for null. The first overload passes the
 * Subscription to the view for binding. The second subscribes only when the network is connected;
 * otherwise the subscriber is never called.
 */
package com.sysalor.drawshowlite.util;

import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.IVIew;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class RxUtil {
    public static <T> void rx(IVIew ivIew, Observable<T> observable, Subscriber<T> subscriber) {
        //出错时返回 null
        Subscription s = observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        return null;
                    }
                })
                .subscribe(subscriber);
        if (ivIew != null)
            ivIew.bindSubscription(s);
    }
    public static <T> void rx(Observable<T> observable, Subscriber<T> subscriber) {
        if (NetworkUtil.isConnect(App.getInstance().mContext))
        observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        return null;
                    }
                })
                .subscribe(subscriber);

    }
}
