package com.sysalor.drawshowlite.util;

import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.IVIew;

import rx.a.b.a;
import rx.b.d;
import rx.b_2;
import rx.h;
import rx.i;

public class RxUtil {
    public static <T> void rx(IVIew ivIew, b_2<T> observable, h<T> subscriber) {
        //出错时返回 null
        i s = observable.b(rx.e.a.c())
                .a(a.a())
                .b(new d<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        return null;
                    }
                })
                .b(subscriber);
        // With a view, the subscription is bound to it. With null, the subscription is left
        // unbound.
        if (ivIew != null)
            ivIew.bindSubscription(s);
    }
    public static <T> void rx(b_2<T> observable, h<T> subscriber) {
        // Offline, nothing is subscribed, so no callback on the subscriber ever runs.
        if (NetworkUtil.isConnect(App.getInstance().mContext))
        observable.b(rx.e.a.c())
                .a(a.a())
                .b(new d<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        return null;
                    }
                })
                .b(subscriber);

    }
}
