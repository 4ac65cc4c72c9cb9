package com.ralbetec.jalnoren.network;

import java.util.Map;

/** A header class that puts its own headers into the request's header map. */
public interface IHeaderInject {
    void headerInject(Map<String, String> headers);
}
