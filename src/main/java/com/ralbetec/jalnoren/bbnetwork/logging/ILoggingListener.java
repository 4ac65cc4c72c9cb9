package com.ralbetec.jalnoren.bbnetwork.logging;

/** A listener of the network log, added through {@link ILoggingController}. */
public interface ILoggingListener {
}
