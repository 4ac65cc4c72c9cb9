package com.jalnoren.plugins.interfaces

/**
 * 插件module模块
 */
interface PluginModule
