/*
 * The default preferences file, named by DEFAULT_SP_NAME and reached through one shared instance.
 */
package com.ralbetec.jalnoren.base.sp;

/**
 * 应用默认的 SharedPreferences 文件
 */
public class SpHelper extends BaseSp {

    public static final String DEFAULT_SP_NAME = "jalnoren_default_sp";
    private static final SpHelper DEFAULT = new SpHelper();

    public static SpHelper getDefault() {
        return DEFAULT;
    }

    @Override
    public String getSpName() {
        return DEFAULT_SP_NAME;
    }
}
