package com.sysalor.drawshowlite.base;

import rx.Subscription;

/**
 * A screen that owns the Rx subscriptions started for it.
 */
public interface IVIew {
    void bindSubscription(Subscription subscription);
}
