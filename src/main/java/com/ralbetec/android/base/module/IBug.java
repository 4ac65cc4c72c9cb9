package com.ralbetec.android.base.module;

import java.util.Map;

/**
 * The crash-report module, registered with BBModuleManager under "bugly".
 */
public interface IBug {

    void reportException(Throwable throwable);

    void reportExceptionMessage(String message, Map<String, String> extraInfo);
}
