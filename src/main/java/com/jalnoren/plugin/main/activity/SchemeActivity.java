/*
 * Entry activity for scheme links. It saves the decoded part of the link after the scheme
 * separator to local storage, starts the splash screen only when no game activity exists yet, and
 * finishes itself at once.
 */
package com.jalnoren.plugin.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.app.App;
import com.jalnoren.utils.LocalStorage;
import com.jalnoren.utils.LogUtil2;
import com.ralbetec.jalnoren.SplashAct;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Scheme跳转 启动Activity
 */
public class SchemeActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is stored even when it is empty, overwriting any earlier value.
        LocalStorage.putString("SCHEME_URL_PARAMS", parseSchemeUrl(getIntent()));
        //游戏主界面尚未创建时先启动闪屏页
        if (App.getAppState().gameActivity == null) {
            startActivity(new Intent(SchemeActivity.this, SplashAct.class));
        }
        finish();
    }

    /**
     * 获取 scheme URL
     */
    private String parseSchemeUrl(Intent intent) {
        String schemeUrl = "";
        if (intent != null) {
            String data = intent.getDataString();
            LogUtil2.logMessage("SchemeUrl：" + data);
            if (!TextUtils.isEmpty(data)) {
                //获取跳转路径
                schemeUrl = data.substring(data.indexOf("://") + 3);
                try {
                    schemeUrl = URLDecoder.decode(schemeUrl, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return schemeUrl;
    }

}
