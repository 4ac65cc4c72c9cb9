package com.ralbetec.jalnoren.bbnetwork;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Observer of a request: the answer goes to {@link #onSuccess}, a failure to {@link #onFail} with the
 * HTTP response when the server answered with an error status.
 */
public abstract class BBResponseObserver<T> implements Observer<T> {

    public void onSuccess(T t) {
    }

    public void onFail(Response<T> response, Throwable throwable) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Throwable e) {
        onFail(e instanceof HttpException ? (Response<T>) ((HttpException) e).response() : null, e);
    }

    @Override
    public void onComplete() {
    }
}
