package com.ralbetec.jalnoren.network;

import io.reactivex.Observer;

/** An observer of a request's result that the caller fills in whole. */
public abstract class BaseSimpleObserver<T> implements Observer<T> {
}
