/*
 * Contract for a plugin that builds a BBWebView from a context and a JsBridge, with boxed cache
 * and loading flags.
 */
package com.jalnoren.plugins.interfaces;

import android.content.Context;

import com.jalnoren.base.JsBridge;
import com.jalnoren.bbwebview.BBWebView;

/**
 * Description： webview功能
 */
public interface WebViewFactoryPlugin {

    BBWebView createWebView(Context context, JsBridge jsBridge, Boolean showCache, Boolean loading);
}
