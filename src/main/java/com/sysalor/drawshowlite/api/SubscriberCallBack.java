package com.sysalor.drawshowlite.api;

import rx.Subscriber;

/**
 * A subscriber whose callbacks do nothing until a caller overrides the ones it needs.
 */
public class SubscriberCallBack<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
