/*
 * Outcomes of an offline-download permission check, plus the concurrent-task limits it uses.
 * GameOfflineManager.checkDownloadAccess returns an OfflineDownAccess value, and OfflineModeHelper
 * maps each value to a user message.
 */
package com.ralbetec.android.game.offline;

/**
 * 说明: 一些常量
 */
public class OfflineConstant {

    public enum OfflineDownAccess {
        /**
         * 正在下载
         */
        DOWNLOADING,
        /**
         * 已经是最新
         */
        CURRENT_NEWEST,
        /**
         * 可以下载
         */
        IS_AVAILABLE,
        /**
         * 需要等待一个任务
         */
        NEED_WAIT_OTHER_ONE,
        /**
         * 需要等待两个任务
         */
        NEED_WAIT_OTHER_TWO,
        /**
         * 未知错误
         */
        ERROR_UNKNOWN,
        /**
         * 尚未支持
         */
        ERROR_NONE_URL,
        /**
         * 无法使用内存卡
         */
        ERROR_MEMORY_ACCESS,
        /**
         * 网络不稳定
         */
        ERROR_NET_UNAVAILABLE,
        /**
         * 无可用内存
         */
        UN_AVAILABLE_MEMORY,

    }

    /**
     * Limit on unfinished offline downloads: one when scaled free storage is 1024 or less, two
     * when it is above.
     */
    public static final int COUNT_DOWNLOAD_TASK_ONE = 1;
    public static final int COUNT_DOWNLOAD_TASK_TWO = 2;
}
