/*
 * Subscriber whose item, completion and error callbacks all do nothing, so subscribing with it
 * only triggers the Observable.
 */
package com.valvivio.share.util;

import rx.Subscriber;

/**
 * Observable的空Subscriber
 */
public class EmptySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
