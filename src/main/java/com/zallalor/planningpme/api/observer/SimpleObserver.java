/*
 * Turns each emitted item into an onDone call and ignores completion; subclasses supply onError.
 */
package com.zallalor.planningpme.api.observer;

import rx.Observer;

public abstract class SimpleObserver<T> implements Observer<T> {
    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onNext(T t) {
        onDone(t);
    }

    public abstract void onDone(T result);
}
