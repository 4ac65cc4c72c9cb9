/*
 * Base for preference files: each call opens the subclass's named file in private mode through the
 * application context, then reads or writes a single key.
 */
package com.ralbetec.jalnoren.base.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * SharedPreferences 存取基类，子类给出文件名
 */
public abstract class BaseSp {

    public abstract String getSpName();

    protected SharedPreferences getSp() {
        return AppContextHolder.getContext().getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        getSp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }
}
