package com.ralbetec.jalnoren.bbnetwork.logging;

/**
 * logging控制器
 */

public interface ILoggingController {

    /**
     * 返回解密后的数据
     *
     * @param type
     * @param responseData
     * @return
     */
    String decryption(int type, String responseData);

    /**
     * 添加log 监听器
     *
     * @param loggingListener
     */
    void addListener(ILoggingListener loggingListener);

    /**
     * 去除监听
     *
     * @param loggingListener
     */
    void removeListener(ILoggingListener loggingListener);

    /**
     * log开关
     */
    @interface Switch {
        /**
         * Plain int constants, so nothing limits a value to these two.
         */
        int OFF = 0;
        int ON = 1;
    }

    /**
     * log 等级
     */
    @interface LogLevel {
        /**
         * Levels rise with severity, from 0 upward.
         */
        int VERBOSE = 0;
        int INFO = 1;
        int WARN = 2;
    }

}
