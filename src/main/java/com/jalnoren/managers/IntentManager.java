package com.jalnoren.managers;

import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.utils.LocalStorage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A link the app was opened with (the path after "://") waits until the home page can take it,
 * then goes where the scheme links go: LocalStorage "SCHEME_URL_PARAMS".
 */
public class IntentManager {

    private static final IntentManager instance = new IntentManager();
    private String pending;

    public static IntentManager getInstance() {
        return instance;
    }

    public synchronized void handleIntent(Intent intent) {
        String data = intent == null ? null : intent.getDataString();
        if (TextUtils.isEmpty(data) || !data.contains("://")) {
            return;
        }
        String path = data.substring(data.indexOf("://") + 3);
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        pending = path;
    }

    public synchronized void processPending() {
        if (pending != null) {
            LocalStorage.putString("SCHEME_URL_PARAMS", pending);
            pending = null;
        }
    }
}
