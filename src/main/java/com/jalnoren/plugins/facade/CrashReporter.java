/*
 * Appends exception records to crash/exceptions.log under the app's files directory, making the
 * folder when needed; getLogFile gives readers the same path. Writes are synchronized on the
 * class, so records from different threads do not interleave. A missing app context or a failed
 * write drops the record.
 */
package com.jalnoren.plugins.facade;

import android.content.Context;

import com.ralbetec.jalnoren.base.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 本地异常记录：追加到应用目录 crash/exceptions.log，每条一行摘要加堆栈
 */
public class CrashReporter {

    public static File getLogFile(Context context) {
        return new File(new File(context.getFilesDir(), "crash"), "exceptions.log");
    }

    public static synchronized void reportException(int type, String name, String reason, String stackTrace) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        File file = getLogFile(context);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " type=" + type + " " + name + ": " + reason + "\n" + stackTrace + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
