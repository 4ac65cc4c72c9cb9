package com.jalnoren.plugin.adbase.welcomerightbottom

/**
 * 欢迎页右下角原生素材元素限制（无额外限制）
 */
internal class NativeElementLimit
