/*
 * Wraps java.io.File for common file chores, taking either a path string or a File. Every string
 * overload turns a blank path into null through getFileByPath, and every File method answers
 * false, empty, "" or -1 for null or missing input rather than throwing. Copy and move share one
 * recursive routine, copyOrMove, which walks folders child by child and asks an optional
 * OnReplaceListener before overwriting. Delete, list and length walk folders recursively in the
 * same way.
 */
package com.ralbetec.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** File and folder helpers: existence, create, copy, move, rename, delete, list and sizes. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Decides whether an existing destination file is overwritten. */
    public interface OnReplaceListener {
        /**
         * Return true to overwrite destFile, false to keep it; a refused file still counts as
         * done.
         */
        boolean onReplace(File srcFile, File destFile);
    }

    public static File getFileByPath(String filePath) {
        // Null, empty or whitespace-only paths give null, which the callers treat as absent.
        return isSpace(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isDir(String dirPath) {
        return isDir(getFileByPath(dirPath));
    }

    public static boolean isDir(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean isFile(String filePath) {
        return isFile(getFileByPath(filePath));
    }

    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsDir(File file) {
        // An existing plain file at the path gives false; otherwise mkdirs also creates missing
        // parent folders.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(String filePath) {
        return createOrExistsFile(getFileByPath(filePath));
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        // An existing folder at the path gives false, not true.
        if (file.exists()) return file.isFile();
        // Parent folders are created first so createNewFile does not fail on a missing parent; an
        // IOException gives false.
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Renames the file or folder in place; false when the new name is taken. */
    public static boolean rename(String filePath, String newName) {
        return rename(getFileByPath(filePath), newName);
    }

    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists() || isSpace(newName)) return false;
        // Renaming to the current name succeeds without touching the disk.
        if (newName.equals(file.getName())) return true;
        File newFile = new File(file.getParent(), newName);
        // An existing target is never overwritten; the rename stays in the same parent folder.
        return !newFile.exists() && file.renameTo(newFile);
    }

    public static boolean copy(String srcPath, String destPath) {
        return copy(getFileByPath(srcPath), getFileByPath(destPath), null);
    }

    public static boolean copy(String srcPath, String destPath, OnReplaceListener listener) {
        return copy(getFileByPath(srcPath), getFileByPath(destPath), listener);
    }

    public static boolean copy(File src, File dest) {
        return copy(src, dest, null);
    }

    /** Copies a file or a whole folder; existing files are replaced unless the listener says no. */
    public static boolean copy(File src, File dest, OnReplaceListener listener) {
        return copyOrMove(src, dest, listener, false);
    }

    public static boolean move(String srcPath, String destPath) {
        return move(getFileByPath(srcPath), getFileByPath(destPath), null);
    }

    public static boolean move(String srcPath, String destPath, OnReplaceListener listener) {
        return move(getFileByPath(srcPath), getFileByPath(destPath), listener);
    }

    public static boolean move(File src, File dest) {
        return move(src, dest, null);
    }

    /** Moves a file or a whole folder (copy, then delete the source). */
    public static boolean move(File src, File dest, OnReplaceListener listener) {
        return copyOrMove(src, dest, listener, true);
    }

    private static boolean copyOrMove(File src, File dest, OnReplaceListener listener, boolean move) {
        // One routine serves both copy and move; move also removes the source after each file is
        // written.
        if (src == null || dest == null || !src.exists()) return false;
        if (src.isDirectory()) {
            String destPath = dest.getAbsolutePath() + File.separator;
            // Refuses copying a folder into itself or below itself; the added separator stops
            // "/a/bc" being taken as inside "/a/b". Example: src "/a/b", dest "/a/b/c" gives
            // "/a/b/c/" starting with "/a/b/", so false.
            if (destPath.startsWith(src.getAbsolutePath() + File.separator)) return false;
            if (!createOrExistsDir(dest)) return false;
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first failing child; children handled before it stay copied or
                    // moved.
                    if (!copyOrMove(child, new File(dest, child.getName()), listener, move)) return false;
                }
            }
            // For a move the emptied source folder is deleted; if that fails but entries remain,
            // such as files the listener chose to keep, the move still counts as done.
            if (!move || src.delete()) return true;
            String[] left = src.list();
            return left != null && left.length > 0;
        }
        // A file copied onto itself fails.
        if (src.equals(dest)) return false;
        if (dest.exists()) {
            // A declined replace returns success and leaves both files as they are, even for a
            // move.
            if (listener != null && !listener.onReplace(src, dest)) return true;
            // Without a listener an existing destination is always replaced.
            if (!dest.delete()) return false;
        }
        if (!createOrExistsDir(dest.getParentFile())) return false;
        // A move tries a plain rename first and falls back to copying bytes and deleting the
        // source.
        if (move && src.renameTo(dest)) return true;
        // Both streams are closed by try-with-resources; any read or write error gives false and
        // keeps the source.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        // A copy succeeds here; a move succeeds only if the source is then deleted.
        return !move || src.delete();
    }

    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    /** Deletes a file or a folder with its content; true when it is gone. */
    public static boolean delete(File file) {
        if (file == null) return false;
        if (file.isDirectory()) return deleteDir(file);
        // A missing file counts as deleted.
        return !file.exists() || file.delete();
    }

    private static boolean deleteDir(File dir) {
        return deleteAllInDir(dir) && dir.delete();
    }

    public static boolean deleteAllInDir(String dirPath) {
        return deleteAllInDir(getFileByPath(dirPath));
    }

    /** Deletes the content of a folder and keeps the folder. */
    public static boolean deleteAllInDir(File dir) {
        if (dir == null) return false;
        // A missing folder counts as already empty, while a plain file gives false; deleting stops
        // at the first entry that cannot be removed.
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!delete(f)) return false;
            }
        }
        return true;
    }

    public static List<File> listFilesInDir(String dirPath) {
        return listFilesInDir(getFileByPath(dirPath), false);
    }

    public static List<File> listFilesInDir(File dir) {
        return listFilesInDir(dir, false);
    }

    public static List<File> listFilesInDir(String dirPath, boolean isRecursive) {
        return listFilesInDir(getFileByPath(dirPath), isRecursive);
    }

    public static List<File> listFilesInDir(String dirPath, Comparator<File> comparator) {
        return listFilesInDir(getFileByPath(dirPath), comparator);
    }

    public static List<File> listFilesInDir(File dir, Comparator<File> comparator) {
        List<File> list = listFilesInDir(dir, false);
        // Only the top level is listed and sorted, never subfolders.
        if (comparator != null) Collections.sort(list, comparator);
        return list;
    }

    /** The files and folders in a folder (and below, when recursive); empty when it is none. */
    public static List<File> listFilesInDir(File dir, boolean isRecursive) {
        List<File> list = new ArrayList<>();
        if (!isDir(dir)) return list;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                list.add(f);
                // Each folder is followed directly by its own content, so parents come before
                // children.
                if (isRecursive && f.isDirectory()) list.addAll(listFilesInDir(f, true));
            }
        }
        return list;
    }

    public static String getFileName(String filePath) {
        if (isSpace(filePath)) return "";
        int last = filePath.lastIndexOf(File.separator);
        // A path without a separator is returned whole; one ending in a separator gives "".
        return last == -1 ? filePath : filePath.substring(last + 1);
    }

    public static String getFileName(File file) {
        return file == null ? "" : getFileName(file.getAbsolutePath());
    }

    public static long getLength(String filePath) {
        return getLength(getFileByPath(filePath));
    }

    /** Bytes of a file, or of everything in a folder; -1 when it does not exist. */
    public static long getLength(File file) {
        if (file == null || !file.exists()) return -1;
        // A folder's size is the sum of the files below it, so an empty folder gives 0.
        if (file.isFile()) return file.length();
        long len = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                len += f.isDirectory() ? getLength(f) : f.length();
            }
        }
        return len;
    }

    public static String getSize(String filePath) {
        return getSize(getFileByPath(filePath));
    }

    /** {@link #getLength} as text, e.g. "1.500MB"; "" when it does not exist. */
    public static String getSize(File file) {
        long len = getLength(file);
        if (len < 0) return "";
        // Decimal units use Locale.US so the point stays a dot; e.g. 1536 bytes is under 1048576,
        // so 1536 / 1024 gives "1.500KB".
        if (len < 1024) return String.format(Locale.US, "%dB", len);
        if (len < 1024 * 1024) return String.format(Locale.US, "%.3fKB", len / 1024d);
        // The long literal keeps 1024^3 from overflowing int arithmetic.
        if (len < 1024L * 1024 * 1024) return String.format(Locale.US, "%.3fMB", len / 1048576d);
        return String.format(Locale.US, "%.3fGB", len / 1073741824d);
    }

    private static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
