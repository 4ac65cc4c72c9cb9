/*
 * Activity built on PluginActivity that reports engine type 2 when App.get().newEngine is set and
 * 0 otherwise. On creation it sets AppState.started and registers its own toString() with
 * ActivityRegistry. If either the surface-view destroy or the activity destroy times out, it ends
 * the whole process after the superclass handler runs.
 */
package com.ralbetec.jalnoren;

import android.os.Bundle;

import com.jalnoren.app.App;
import com.jalnoren.app.AppState;
import com.jalnoren.managers.ActivityRegistry;
import com.jalnoren.plugin.main.activity.PluginActivity;

public class Main extends PluginActivity {
    @Override
    protected int getEngineType() {
        return App.get().newEngine ? 2 : 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppState.started = true;
        ActivityRegistry.INSTANCE.register(toString());
    }

    @Override
    protected void onSurfaceViewDestroyTimeOut() {
        super.onSurfaceViewDestroyTimeOut();
        System.exit(0);
    }

    @Override
    protected void onDestroyTimeOut() {
        super.onDestroyTimeOut();
        System.exit(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
