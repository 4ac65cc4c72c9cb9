/*
 * Checks that free storage reaches a required number of bytes, deleting cached game folders to
 * free space. checkMemory reads the available size. If that is short and deletion is allowed, it
 * first clears the download directory, oldest first, and then, only if still short, the game root.
 * Offline zips, the current game's folder and the folders of games open in other processes are
 * skipped. The running free-space figure is kept in a one-element array so deleteLruGame can add
 * the bytes it frees. A toast reports failures when requested.
 */
package com.ralbetec.android.game.helper;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.Constant;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ToastUtil;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MemoryChecker {

    private static final String TAG = "自研--GameStrategy";

    /**
     * 检测用户磁盘空间是否足够
     */
    public static boolean checkMemoryByUser(String gameId) {
        // 200M
        // 1024 * 1024 * 200 = 209,715,200 bytes. Deletion is allowed, with no toast and no delete
        // listener.
        return MemoryChecker.checkMemory(gameId, Constant.MIN_MEMORY, true, false, null);
    }

    /**
     * 判断当前小游戏文件夹空间是否足够
     * 计算可用空间大小
     * 不足就删除游戏缓存
     *
     * @param gameId          -
     * @param needMemory      -
     * @param isCanDeleteGame -
     * @param isToast         -
     * @param deleteListener  -
     * @return -
     */
    public static boolean checkMemory(String gameId,
                                      long needMemory,
                                      boolean isCanDeleteGame,
                                      boolean isToast,
                                      IDeleteListener deleteListener) {
        //判断SD卡可用
        if (!SDCardUtils.isSDCardEnable()) {
            // Unavailable storage fails before any deletion is tried.
            L.e(TAG, "存储空间无法访问");
            if (isToast) {
                ToastUtil.showToast(BBModuleManager.getContext(), BBModuleManager.getContext().getString(R.string.service_progress_open_memory_empty));
            }
            return false;
        }

        File appletGameRootFile = FileUtils.getFileByPath(BBGame.getInstance().getGameRoot());
        // When the game root path gives no File, the check fails with the same toast as
        // unavailable storage.
        if (appletGameRootFile == null) {
            if (isToast) {
                ToastUtil.showToast(BBModuleManager.getContext(), BBModuleManager.getContext().getString(R.string.service_progress_open_memory_empty));
            }
            return false;
        }

        // A one-element array so deleteLruGame can raise the count in place. After deletions it is
        // an estimate built from deleted sizes and is not re-read from the card.
        long[] size = {0};
        size[0] = SDCardUtils.getSDAvailSize();

        //空间不足且允许删除时,先删除下载目录的缓存,仍不足再删除游戏目录
        if (size[0] < needMemory && isCanDeleteGame) {
            // A null gameId means download-cache entries are not checked for being in use. A true
            // result means space is still short, which starts the game-root pass.
            boolean result = deleteLruGame(null, FileUtils.getFileByPath(BBGame.getInstance().getGameDownloadPath("")), size, null, needMemory);
            if (result) {
                deleteLruGame(gameId, appletGameRootFile, size, deleteListener, needMemory);
            }
        }

        //判断空间是否足够
        if (size[0] < needMemory) {
            if (isToast) {
                ToastUtil.showToast(BBModuleManager.getContext(), BBModuleManager.getContext().getString(R.string.service_offline_download_memory_empty));
            }
            return false;
        }
        return true;

    }


    /**
     * 最近最少使用的游戏文件夹deleteLruGame
     * 注意是整个Applet文件夹
     *
     * @param gameId         -
     * @param appletGameRoot -
     * @param size           -
     * @param deleteListener -
     * @return true 表示删除后空间仍不足
     */
    private static boolean deleteLruGame(String gameId,
                                         File appletGameRoot,
                                         long[] size,
                                         IDeleteListener deleteListener,
                                         long needMemory) {
        long needTotal = needMemory;
        //按最后修改时间正序排序
        List<File> fileList = FileUtils.listFilesInDir(appletGameRoot, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Null entries sort before any file.
                if (file1 == null && file2 == null) {
                    return 0;
                } else if (file1 == null) {
                    return -1;
                } else if (file2 == null) {
                    return 1;
                } else {
                    if (file1.lastModified() > file2.lastModified()) {
                        return 1;
                    } else if (file1.lastModified() < file2.lastModified()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        });

        // An empty listing returns true, meaning still short, so an empty download directory still
        // lets the game-root pass run.
        if (fileList.size() > 0) {
            Iterator<File> iterator = fileList.iterator();
            long releaseMemory = 0;
            boolean isCanDelete = true;
            while (iterator.hasNext()) {
                File appletGameFile = iterator.next();
                // Files with the "doffline_" prefix are kept in both passes.
                if (isFileOfflineZip(appletGameFile)) {
                    continue;
                }
                // The in-use check applies only when a gameId is given, that is, in the game-root
                // pass.
                if (gameId != null && !isFileCanDelete(appletGameFile, gameId)) {
                    continue;
                }

                if (gameId != null) {
                    L.d(TAG, "删除游戏: " + "fileName : " + appletGameFile.getName() + "  gameId : " + gameId + "  downloadRoot : " + appletGameRoot);
                } else {
                    L.d(TAG, "删除游戏: " + "fileName : " + appletGameFile.getName() + "  gameBean isNull" + "  downloadRoot : " + appletGameRoot);
                }
                // The size is read before deleting, since the file is gone afterwards. If the
                // delete fails, the size is not counted.
                long fileMemory = FileUtils.getLength(appletGameFile);
                boolean result = FileUtils.delete(appletGameFile);
                if (result) {
                    iterator.remove();
                    releaseMemory += fileMemory;
                    L.d(TAG, "delete file " + appletGameFile.getAbsolutePath());
                    if (deleteListener != null) {
                        deleteListener.delete(appletGameFile);
                    }
                } else {
                    L.e(TAG, "delete file failure " + appletGameFile.getAbsolutePath());
                }
                // Checked after every candidate, including failed deletes. The loop stops only
                // when the estimate strictly exceeds the need. For example, 150 MB free plus 60 MB
                // freed against 200 MB stops with false. Reaching exactly 200 MB keeps deleting.
                if (size[0] + releaseMemory > needTotal) {
                    isCanDelete = false;
                    break;
                }
            }
            // Freed bytes are added even when the list runs out, so checkMemory's final comparison
            // sees the new estimate.
            size[0] = size[0] + releaseMemory;
            return isCanDelete;
        }

        return true;

    }


    /**
     * Directories are never treated as offline zips. Only regular files whose name starts with the
     * prefix count.
     */
    private static boolean isFileOfflineZip(File file) {
        if (!file.isFile())
            return false;

        if (TextUtils.isEmpty(file.getName()))
            return false;

        return file.getName().startsWith("doffline_");
    }

    /**
     * 根据小游戏ID判断对应Folder是否可以删除
     * 1. 当前打开的Applet不允许删除
     * 2. 当前已经打开的子进程对应Applet文件夹不允许删除
     *
     * @param file     --Applet文件夹
     * @param programId --小游戏ID
     * @return --是否可以删除
     */
    private static boolean isFileCanDelete(File file, String programId) {
        // 当前Applet不允许删除
        if (TextUtils.equals(file.getAbsolutePath(), BBGame.getInstance().getGamePath(programId))) {
            return false;
        }
        //子进程对应的ProgramId
        for (AppProcessInfo processInfo : ProcessInfoManager.getDefault().getProcessInfoMap().values()) {
            // Compares absolute path strings exactly against each game path that
            // ProcessInfoManager currently tracks.
            if (TextUtils.equals(file.getAbsolutePath(), BBGame.getInstance().getGamePath(processInfo.getProgramId()))) {
                return false;
            }
        }
        return true;
    }

}
