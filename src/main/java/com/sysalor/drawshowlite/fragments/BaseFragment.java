/*
 * Base fragment that collects RxJava subscriptions and cancels them together when the fragment is
 * destroyed, so pending work stops delivering to a destroyed fragment.
 */
package com.sysalor.drawshowlite.fragments;

import android.support.v4.app.Fragment;

import com.sysalor.drawshowlite.base.IVIew;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment implements IVIew {

    public static final int STYLE_TAG = 100;
    public static final int STYLE_NO_TAG = 101;
    public static final int STYLE_LIST = 102;

    /** 以下两个方法用于对订阅生命周期的绑定 */
    private CompositeSubscription mCompositeSubscription;

    @Override
    public void bindSubscription(Subscription subscription) {
        // The composite is created on the first bind, so fragments that never subscribe allocate
        // nothing.
        if(mCompositeSubscription == null){
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once unsubscribed, a CompositeSubscription also unsubscribes anything added later
        // straight away.
        if(mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
    }
}
