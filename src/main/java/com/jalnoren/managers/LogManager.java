/*
 * Sends every line to logcat. After start has found the app's files folder, it also appends each
 * line with a timestamp and level to files/logs/app.log. A file past the size limit is renamed to
 * app.log.1 before the next write, so that line starts a fresh file.
 */
package com.jalnoren.managers;

import android.content.Context;
import android.util.Log;

import com.ralbetec.jalnoren.base.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用日志：start 之后每条日志追加到 files/logs/app.log，超过 1 MB 时换新文件（旧的改名为 app.log.1）
 */
public class LogManager {

    private static final String TAG = "LogManager";
    private static final long MAX_SIZE = 1024 * 1024;
    private static final LogManager INSTANCE = new LogManager();

    private File logFile;

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        Context context = AppContextHolder.getContext();
        // Calling start again does nothing; without a context no file is set, and later lines
        // reach logcat only.
        if (context != null && logFile == null) {
            File dir = new File(context.getFilesDir(), "logs");
            dir.mkdirs();
            logFile = new File(dir, "app.log");
        }
    }

    public void log(String message) {
        write("D", message);
    }

    public void info(String message) {
        write("I", message);
    }

    private synchronized void write(String level, String message) {
        Log.println("I".equals(level) ? Log.INFO : Log.DEBUG, TAG, String.valueOf(message));
        if (logFile == null) {
            return;
        }
        // The size is checked before writing, so the file can pass 1 MB by one line; e.g. at
        // 1,048,577 bytes it is moved aside.
        if (logFile.length() > MAX_SIZE) {
            logFile.renameTo(new File(logFile.getPath() + ".1"));
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + level + " " + message + "\n");
        } catch (IOException e) {
            Log.w(TAG, "cannot write log", e);
        }
    }
}
