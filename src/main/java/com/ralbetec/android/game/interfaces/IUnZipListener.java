/*
 * Reports unzip progress and the final result, including the size of each file and a
 * password-error flag.
 */
package com.ralbetec.android.game.interfaces;

import java.util.Map;

public interface IUnZipListener {
    void result(boolean isSuccess, String zipFilePath, String targetDir, Map<String, Long> fileNameSizeMap, boolean isUnzipPasswordError);

    void onProgress(int progress);
}
