package com.ralbetec.jalnoren.utils;

/**
 * 应用语言（见 com.ralbetec.android.base.util.LanguageUtil）
 */
public class LanguageUtil extends com.ralbetec.android.base.util.LanguageUtil {
}
