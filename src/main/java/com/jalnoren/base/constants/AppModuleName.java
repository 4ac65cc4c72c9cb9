/*
 * Holds the names of three modules as string constants.
 */
package com.jalnoren.base.constants;

/**
 * 按功能选择的模块名称
 */
public class AppModuleName {
    public static final String WEBGAME = "WebGame";
    public static final String GoogleUpdate = "GoogleUpdate";
    public static final String JalnorenUpdate = "JalnorenUpdate";
}
