/*
 * Extracts a zip archive (path in params[0]) into a game directory (params[1]) on a background
 * thread, reports percentage progress, and hands the result path and a map of extracted files to
 * an IUnZipListener on the main thread. Entries are first written to a sibling temporary folder,
 * and any entry whose path resolves outside that folder is skipped. If the target directory
 * already exists, files missing from the archive are pruned and the temporary contents are moved
 * over it; otherwise the temporary folder is renamed to gameId. The downloaded zip is deleted
 * afterwards only when it lies under the game download path.
 */
package com.ralbetec.android.game.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

@Deprecated
public class UnzipFileTask extends AsyncTask<String, Integer, String> {
    private final static String TAG = "自研--" + UnzipFileTask.class.getSimpleName();
    /**
     * Highest percentage already sent to the listener; onProgressUpdate forwards only values above
     * it, and onPreExecute resets it for each run.
     */
    private int lastProgress = 0;
    /**
     * Filled during extraction and passed to the listener on success and on failure. Each key is
     * the file's final path (temporary prefix swapped for the game directory path), URL-encoded as
     * UTF-8 or raw if encoding throws; each value is the file's length in bytes.
     */
    private Map<String, Long> fileList = new HashMap<>();
    private IUnZipListener listener;
    /**
     * Name the temporary folder is renamed to when the target is not an existing directory; if
     * empty, the target's own name is used.
     */
    private String gameId;
    /**
     * Set by getZipEntry on an IOException, because that method returns null both at a normal end
     * of archive and on a read error.
     */
    private boolean entryReadFailed;

    public UnzipFileTask(IUnZipListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in the rename branch of doInBackground, so it has to be set before the task is
     * executed.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        L.e("计时:  ", "开始解压");
        // Starting from zero lets the first percentage above zero reach the listener.
        lastProgress = 0;
    }

    /**
     * Returns the directory that holds the extracted game, or null on bad parameters, a missing
     * zip, any I/O failure, cancellation or an empty result.
     */
    @Override
    protected String doInBackground(String... params) {
        L.d(TAG, "解压参数: " + ArrayUtils.toString(params));
        // Both the source zip and the destination directory are required; with fewer than two
        // parameters the failure is reported through upUmeng.
        if (params == null || params.length < 2) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压地址为空");
            return null;
        }
        File outFile;
        String zipPath = params[0];
        // Null here means the zip file could not be opened.
        ZipInputStream zipInputStream = getZipInputStream(zipPath);
        if (zipInputStream == null) {
            return null;
        }
        String gameDirectoryPath = params[1];
        outFile = FileUtils.getFileByPath(gameDirectoryPath);
        if (outFile == null) {
            return null;
        }
        // Entries go to "game-zip-tmp" next to the game directory first, so the current game files
        // stay untouched until the whole archive has been read. Leftovers of an earlier run are
        // cleared first.
        String outTmpPath = getOutTmp(outFile);
        if (FileUtils.isFileExists(outTmpPath)) {
            FileUtils.delete(outTmpPath);
        }
        ZipEntry zipEntry;
        L.d(TAG, zipPath);
        //zip 解压之后的真实大小
        long trueSize = getZipTrueSize(zipPath);
        // One percent of the summed uncompressed size. For example, 250,000 bytes gives 2,500, so
        // 125,000 written bytes report 50. Under 100 bytes in total, perSize is 0 and no progress
        // is published.
        int perSize = (int) (trueSize / 100);
        int _progress, current = 0;
        if (perSize > 0) {
            _progress = 0;
            // This zero update equals lastProgress, so it is not forwarded to the listener.
            publishProgress(_progress, perSize);
        }
        // A read error in getZipEntry returns null and ends the loop; entryReadFailed tells it from
        // a normal end of archive.
        while ((zipEntry = getZipEntry(zipInputStream)) != null) {
            // Cancellation is checked once per entry; after the loop it is reported and null is
            // returned.
            if (isCancelled()) {
                break;
            }
            String szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // Drops the trailing slash of the directory entry name.
                String dirPath = szName.substring(0, szName.length() - 1);
                //获取目录，并在临时解压目录创建全路径
                File unzipDirFile = new File(outTmpPath + File.separator + dirPath);
                // Names such as "../x" resolve outside the temporary folder and are skipped
                // instead of written.
                if (!isInsideDir(unzipDirFile, outTmpPath)) {
                    L.e(TAG, "unZipAssetsFolder skip: " + szName);
                    continue;
                }
                //创建
                boolean mkdirs = unzipDirFile.mkdirs();
                L.i(TAG, "unZipAssetsFolder: " + outTmpPath + File.separator + dirPath);
            } else {
                String outPath = outTmpPath + File.separator + szName;
                L.i(TAG, "unZipAssetsFolder: " + outPath);
                File file = new File(outTmpPath + File.separator + szName);
                if (!isInsideDir(file, outTmpPath)) {
                    L.e(TAG, "unZipAssetsFolder skip: " + szName);
                    continue;
                }
                // If a file can't be created, the temporary contents are cleared and extraction
                // fails.
                if (!FileUtils.createOrExistsFile(file)) {
                    //删除 tmp 文件夹
                    FileUtils.deleteAllInDir(outTmpPath);
                    return null;
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at the end of the current entry, so this loop copies one
                    // entry. current keeps adding across all entries, so progress covers the whole
                    // archive.
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        if (perSize > 0) {
                            current += len;
                            publishProgress(current, perSize);
                        }
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                } catch (Exception e) {
                    // A read or write error abandons the extraction, as a file that can't be
                    // created does.
                    L.e(TAG, e);
                    FileUtils.deleteAllInDir(outTmpPath);
                    return null;
                } finally {
                    // Closing again is a no-op after the close in try; it is needed when an
                    // exception skipped that close.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                    //将解压文件保存到 fileList 中
                    if (FileUtils.isFile(file)) {
                        try {
                            fileList.put(URLEncoder.encode(file.getAbsolutePath().replace(outTmpPath, gameDirectoryPath), "UTF-8"), file.length());
                        } catch (Exception e) {
                            fileList.put(file.getAbsolutePath().replace(outTmpPath, gameDirectoryPath), file.length());
                        }
                    }
                }
            }
        }
        // A read error ends the loop like a normal end of archive; this flag makes it a failure.
        if (entryReadFailed) {
            FileUtils.deleteAllInDir(outTmpPath);
            return null;
        }
        if (isCancelled()) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压取消");
            return null;
        }
        // An empty temporary folder, such as one where every entry was skipped, is treated as a
        // failure.
        if (!FileUtils.isDir(outTmpPath) || FileUtils.getFileByPath(outTmpPath).listFiles() == null || FileUtils.getFileByPath(outTmpPath).listFiles().length == 0) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压出来的游戏包为空");
            return null;
        }
        outFile = FileUtils.getFileByPath(gameDirectoryPath);
        File tmpFiles = FileUtils.getFileByPath(outTmpPath);
        // An existing directory is merged in place; otherwise the temporary folder itself becomes
        // the game directory through a rename.
        if (FileUtils.isDir(outFile)) {
            L.e("计时:  ", "文件解压到 " + outTmpPath);
            //输出文件夹
            deleteRedundant(tmpFiles, outFile);
            L.e("计时:  ", "删除冗余文件");
            // Answers true for every destination file that already exists.
            boolean success = FileUtils.move(outTmpPath, gameDirectoryPath, new FileUtils.OnReplaceListener() {
                @Override
                public boolean onReplace(File srcFile, File destFile) {
                    return true;
                }
            });
            L.e("计时:  ", "移动" + outTmpPath + "到" + gameDirectoryPath);
            // The temporary contents are cleared whether or not the move succeeded.
            FileUtils.deleteAllInDir(outTmpPath);
            L.e("计时:  ", "删除" + outTmpPath);
            if (success) {
                // Only archives under the game download path are deleted; zips elsewhere are left
                // in place.
                if (!TextUtils.isEmpty(BBGame.getInstance().getGameDownloadPath("")) && zipPath.startsWith(BBGame.getInstance().getGameDownloadPath(""))) {
                    FileUtils.delete(zipPath);
                    L.e("计时:  ", "删除" + zipPath);
                }
                return gameDirectoryPath;
            }
        } else {
            //这里是游戏解压到更新里面去了
            if (TextUtils.isEmpty(gameId)) {
                if (outFile != null) {
                    //gameId 通过路径获取
                    gameId = outFile.getName();
                }
            }
            if (!TextUtils.isEmpty(gameId)) {
                // Renames the temporary folder inside its parent, so the result path is that
                // parent joined with gameId.
                if (FileUtils.rename(tmpFiles, gameId)) {//这里真正执行文件夹重命名
                    if (!TextUtils.isEmpty(BBGame.getInstance().getGameDownloadPath("")) && zipPath.startsWith(BBGame.getInstance().getGameDownloadPath(""))) {
                        FileUtils.delete(zipPath);
                        L.e("计时:  ", "删除" + zipPath);
                    }
                    return tmpFiles.getParent() + File.separator + gameId;
                }
            }
        }
        // Reached when the move or rename fails, or when no gameId could be found.
        return null;
    }

    /***
     * 删除输出目录中解压目录里不存在的文件（保留 tmp 和 usr）
     */
    private void deleteRedundant(File decompressionFile, File outputFile) {
        // Compares the two trees level by level by name. Entries present only in the output are
        // deleted, and directories present in both are handled recursively.
        if (!FileUtils.isDir(outputFile)) {
            return;
        }
        if (outputFile.listFiles() == null) {
            return;
        }
        if (outputFile.listFiles().length <= 0) {
            return;
        }
        String[] old = outputFile.list();
        String[] files = decompressionFile.list();
        // When the extracted side is empty, or is not a directory so list() returns null,
        // everything inside the output directory is removed.
        if (files == null || files.length <= 0) {
            FileUtils.deleteAllInDir(outputFile);
            return;
        }
        for (String s : old) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            if (ArrayUtils.contains(files, s)) {
                /*字符串数组包含*/
                File file = new File(outputFile, s);
                if (FileUtils.isDir(file)) {
                    deleteRedundant(new File(decompressionFile, s), file);//递归查询
                }
            } else {
                // Entries named "tmp" or "usr" are kept at every depth, not only at the top level.
                if ("tmp".equals(s) || "usr".equals(s)) {
                    continue;
                }
                FileUtils.delete(new File(outputFile, s));//直接删除
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Integer percentage. For example, current 125,000 with perSize 2,500 gives 50; values
        // that do not rise are dropped below.
        int progress = values[0] / values[1];
        if (progress > lastProgress) {
            L.d(TAG, ArrayUtils.toString(values));
            if (listener != null) {
                listener.onProgress(progress);
            }
            lastProgress = progress;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // A null or empty path means failure; fileList is passed in both cases.
        if (listener != null) {
            if (TextUtils.isEmpty(path)) {
                listener.result(false, null, "文件解压失败", fileList, false);
            } else {
                listener.result(true, path, "文件解压完成", fileList, false);
            }
        }
        L.e("计时:  ", "解压完成");
    }

    /**
     * 获取ZIP解压后真实文件大小
     *
     * @return 文件大小（字节）
     */
    public long getZipTrueSize(String filePath) {
        // Sums each entry's declared uncompressed size from the archive directory. getSize gives
        // -1 for an unknown size, and on an IOException the sum so far is returned (0 if the file
        // cannot be opened).
        long size = 0;
        try {
            ZipFile f = new ZipFile(filePath);
            Enumeration<?> en = f.entries();
            while (en.hasMoreElements()) {
                size += ((ZipEntry) en.nextElement()).getSize();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    private ZipInputStream getZipInputStream(String filePath) {
        ZipInputStream zis = null;
        try {
            // Only FileNotFoundException is caught, and the method then returns null.
            zis = new ZipInputStream(new FileInputStream(new File(filePath)));
        } catch (FileNotFoundException e) {
            L.e(TAG, e);
        }
        return zis;
    }

    private ZipEntry getZipEntry(ZipInputStream zipInputStream) {
        ZipEntry zipEntry = null;
        try {
            if (zipInputStream != null) {
                // getNextEntry returns null at the end of the archive.
                zipEntry = zipInputStream.getNextEntry();
            }
        } catch (IOException e) {
            L.e(TAG, e);
            entryReadFailed = true;
        }
        return zipEntry;
    }

    private String getOutTmp(File gameDir) {
        // Sibling of the game directory; for example, /data/games/abc gives
        // /data/games/game-zip-tmp.
        return gameDir.getParent() + "/game-zip-tmp";
    }

    private boolean isInsideDir(File file, String dirPath) {
        try {
            // Canonical paths resolve ".." and symbolic links. Adding the separator keeps a
            // sibling such as game-zip-tmp2 from passing the prefix test.
            String base = new File(dirPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            L.e(TAG, e);
            return false;
        }
    }
}
