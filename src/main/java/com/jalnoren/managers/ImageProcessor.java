/*
 * Runs unzip, copy and image-scale jobs one at a time on one background thread. Each job is then
 * reported to the game script through JsCallbackBridge with the callback name, a fixed key per job
 * such as unZip, and SUCCESS or FAILED. The static helpers do the blocking file work.
 */
package com.jalnoren.managers;

import com.jalnoren.utils.ImageUtil;
import com.jalnoren.utils.JsCallbackBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 耗时的文件与图片处理放到后台线程，完成后用回调名把结果（"1" 成功、"0" 失败）发给游戏脚本
 */
public class ImageProcessor {

    public static final String SUCCESS = "1";
    public static final String FAILED = "0";
    /** unzip 的 mode：先清空目标目录 */
    public static final int MODE_CLEAN = 1;

    private static final ImageProcessor INSTANCE = new ImageProcessor();
    /**
     * One thread keeps jobs in order, so a queued unzip ends before a later copy starts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImageProcessor getInstance() {
        return INSTANCE;
    }

    private interface Job {
        void run() throws IOException;
    }

    private void submit(String callbackName, String key, Job job) {
        executor.execute(() -> {
            String result = SUCCESS;
            try {
                job.run();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                result = FAILED;
            }
            JsCallbackBridge.sendCallback(callbackName, key, result);
        });
    }

    public void unzipAsync(String filePath, String desPath, String callbackName, int mode) {
        // Only mode 1 empties the target first; any other mode unzips over what is already there.
        submit(callbackName, "unZip", () -> unzip(new File(filePath), new File(desPath), mode == MODE_CLEAN));
    }

    public void copyFileAsync(String filePath, String desPath, String callbackName) {
        submit(callbackName, "copyFile", () -> copy(new File(filePath), new File(desPath)));
    }

    public void scaleImage(String pathIn, String pathOut, double width, double height, String callbackName) {
        // Sizes are rounded to whole pixels, e.g. 99.5 gives 100.
        submit(callbackName, "imageScaleBySize",
                () -> ImageUtil.scaleImageBySize(null, pathIn, pathOut, (int) Math.round(width), (int) Math.round(height)));
    }

    /**
     * 解压到 dest；条目路径跑出 dest 之外时失败
     */
    public static void unzip(File zip, File dest, boolean clean) throws IOException {
        // Clearing removes dest itself; writing an entry recreates it, so an empty archive leaves
        // no dest.
        if (clean) {
            delete(dest);
        }
        // The trailing separator keeps a sibling such as out2 from passing the prefix check for
        // out.
        String root = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve .. segments and links, so an entry like ../x stops the
                // unzip with an IOException; files already written stay.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are made because an archive may list a file before its
                    // folder, or leave the folder out.
                    out.getParentFile().mkdirs();
                    write(in, out);
                }
            }
        }
    }

    /**
     * 复制文件或整个目录
     */
    static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            // listFiles gives null for an unreadable folder, which then copies as an empty one.
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
            return;
        }
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from)) {
            write(in, to);
        }
    }

    /**
     * Copies in 8 KB chunks and replaces any existing out file; the caller closes in, and with a
     * ZipInputStream reading ends at the current entry.
     */
    public static void write(InputStream in, File out) throws IOException {
        try (OutputStream stream = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
            }
        }
    }

    /**
     * Children are deleted first, since File.delete cannot remove a non-empty folder.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
