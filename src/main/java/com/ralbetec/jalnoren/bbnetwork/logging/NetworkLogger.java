package com.ralbetec.jalnoren.bbnetwork.logging;

public interface NetworkLogger {

    /**
     * 添加日志监听器。
     *
     * @param listener 日志监听器对象
     */
    void addListener(NetworkLogListener listener);

    /**
     * 移除日志监听器。
     *
     * @param listener 日志监听器对象
     */
    void removeListener(NetworkLogListener listener);

    /**
     * 获取对应字符串内容。
     *
     * @param resId        字符串编号
     * @param defaultValue 给定默认值
     * @return 字符串内容
     */
    String resolveString(int resId, String defaultValue);

    /**
     * Plain int constants; no method of this interface takes them as a parameter.
     */
    public @interface LogLevel {
        int VALUE_0 = 0;
        int VALUE_1 = 1;
        int VALUE_2 = 2;
    }

    public @interface LogType {
        int VALUE_0 = 0;
        int VALUE_1 = 1;
    }
}
