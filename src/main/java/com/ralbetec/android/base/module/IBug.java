package com.ralbetec.android.base.module;

import java.util.Map;

/**
 * The crash-report module, registered with BBModuleManager under "bugly".
 */
public interface IBug {

    void reportException(Throwable throwable);

    void reportExceptionMessage(String message, Map<String, String> extraInfo);

    /** A message at a log level (5: error) under a tag, with an optional stack trace and extras. */
    void reportExceptionMessage(int level, String tag, String message, String stackTrace, Map<String, String> extraInfo);

    /** A log line kept with the next crash report. */
    void e(String tag, String message);
}
