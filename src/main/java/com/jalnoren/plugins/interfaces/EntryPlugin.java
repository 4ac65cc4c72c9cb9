/*
 * A single call that starts the entry flow from the given activity with a label.
 */
package com.jalnoren.plugins.interfaces;

import android.app.Activity;

/**
 * Description： 开通VIP入口
 */
public interface EntryPlugin {

    void startEntry(Activity activity, String label);
}
