package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.exception.NoDataException;
import com.ralbetec.jalnoren.network.exception.ServerErrorException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Observer of an enveloped answer: every answer the server sends goes to {@link #onData} (the
 * caller reads its code), a failed request to {@link #onError(ErrorEntity)}; {@link #onAfter} runs
 * last either way.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    public abstract void onError(ErrorEntity errorEntity);

    public abstract void onData(BaseResponse<T> response);

    public abstract void onAfter();

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        onData(response);
    }

    /** Codes: 1000 timeout, 1002 no data, 1003 server or HTTP error, 1004 no connection, 1001 other. */
    @Override
    public void onError(Throwable e) {
        String message = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
        if (e instanceof SocketTimeoutException) {
            onError(new ErrorEntity("1000", "timeout", message));
        } else if (e instanceof NoDataException) {
            onError(new ErrorEntity("1002", "data is null", message));
        } else if (e instanceof ServerErrorException || e instanceof HttpException) {
            onError(new ErrorEntity("1003", "server is error", message));
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onError(new ErrorEntity("1004", "server is error", message));
        } else {
            onError(new ErrorEntity("1001", message, message));
        }
        onAfter();
    }

    @Override
    public void onComplete() {
        onAfter();
    }
}
