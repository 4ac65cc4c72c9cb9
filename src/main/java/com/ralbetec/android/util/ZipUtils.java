/*
 * Extracts a zip archive entry by entry and checks that each target path stays inside the
 * destination before writing. Directories and files are created through FileUtils, and file
 * contents are streamed in 8192-byte chunks. Every target, directories included, is added to the
 * returned list in archive order.
 */
package com.ralbetec.android.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Zip archives. */
public final class ZipUtils {

    private ZipUtils() {
    }

    /** Unpacks every entry into destDir and returns the files written. */
    public static List<File> unzipFile(File zipFile, File destDir) throws IOException {
        List<File> files = new ArrayList<>();
        // Null arguments give an empty list rather than an exception.
        if (zipFile == null || destDir == null) return files;
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(destDir, entry.getName());
                String destPath = destDir.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                // Canonical paths resolve .. parts and links, so an entry named ../x resolves
                // outside destDir and aborts the whole extraction; files already written stay on
                // disk.
                if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
                    throw new IOException("entry outside destination: " + entry.getName());
                }
                files.add(file);
                if (entry.isDirectory()) {
                    if (!FileUtils.createOrExistsDir(file)) throw new IOException("cannot create " + file);
                    continue;
                }
                // An existing file is opened for writing from the start, so its old contents are
                // replaced.
                if (!FileUtils.createOrExistsFile(file)) throw new IOException("cannot create " + file);
                try (InputStream in = new BufferedInputStream(zip.getInputStream(entry));
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
        return files;
    }
}
