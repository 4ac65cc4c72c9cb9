// Stand-in for Play asset delivery (com.google.android.play:asset-delivery, not served in a form
// that fits): Play's servers and installer are a host that is not rebuilt. Here the packs offered
// for download are the folders under the app's files/asset_pack_store/<pack>; a fetch copies one
// to files/assetpacks/<pack>/assets on a worker thread and reports pending, downloading (bytes),
// transferring and completed, or canceled and failed, to the listeners on the main thread, going on
// once they have heard each.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Play's asset delivery library declares AssetPackManager as an interface; in this stub it is a
 * concrete class with a package-private constructor, reached through AssetPackManagerFactory.
 */
public class AssetPackManager {

    final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, AssetPackState> running = new ConcurrentHashMap<>();
    private final Set<String> canceled = ConcurrentHashMap.newKeySet();

    AssetPackManager(Context context) {
        this.context = context;
    }

    private File store(String pack) {
        return new File(context.getFilesDir(), "asset_pack_store/" + pack);
    }

    private File installed(String pack) {
        return new File(context.getFilesDir(), "assetpacks/" + pack);
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public Task<AssetPackStates> getPackStates(List<String> packs) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String pack : packs) {
            if (!store(pack).isDirectory() && !installed(pack).isDirectory()) {
                // An unknown pack fails the task with a plain IOException in this stub, where Play
                // fails it with an AssetPackException carrying the PACK_UNAVAILABLE error code;
                // fetch does the same below.
                return Tasks.forException(new IOException("asset pack unavailable: " + pack));
            }
            AssetPackState state = running.get(pack);
            states.put(pack, state != null ? state : new AssetPackState(pack,
                    installed(pack).isDirectory() ? AssetPackState.COMPLETED : AssetPackState.NOT_INSTALLED,
                    AssetPackState.NO_ERROR, 0, size(store(pack))));
        }
        return Tasks.forResult(new AssetPackStates(states));
    }

    public Task<AssetPackStates> fetch(List<String> packs) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String pack : packs) {
            if (!store(pack).isDirectory()) {
                return Tasks.forException(new IOException("asset pack unavailable: " + pack));
            }
            if (!running.containsKey(pack)) {
                canceled.remove(pack);
                report(new AssetPackState(pack, AssetPackState.PENDING, AssetPackState.NO_ERROR, 0, size(store(pack))));
                worker.execute(() -> download(pack));
            }
            states.put(pack, running.get(pack));
        }
        return Tasks.forResult(new AssetPackStates(states));
    }

    /** Stops the packs' downloads; they report canceled. */
    public AssetPackStates cancel(List<String> packs) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String pack : packs) {
            AssetPackState state = running.get(pack);
            if (state != null) {
                canceled.add(pack);
                states.put(pack, state);
            }
        }
        return new AssetPackStates(states);
    }

    public Task<Void> removePack(String pack) {
        delete(installed(pack));
        return Tasks.forResult(null);
    }

    /** The installed pack's location, or null. */
    public AssetPackLocation getPackLocation(String pack) {
        File dir = installed(pack);
        return dir.isDirectory() ? new AssetPackLocation(new File(dir, "assets").getPath()) : null;
    }

    /** Nothing to confirm: no pack here waits for Wi-Fi. */
    public boolean showConfirmationDialog(Activity activity) {
        return false;
    }

    private void download(String pack) {
        File target = new File(installed(pack) + ".part");
        long total = size(store(pack));
        long[] done = {0};
        delete(target);
        try {
            copy(pack, store(pack), new File(target, "assets"), done, total);
            report(new AssetPackState(pack, AssetPackState.TRANSFERRING, AssetPackState.NO_ERROR, total, total));
            delete(installed(pack));
            if (!target.renameTo(installed(pack))) {
                throw new IOException("cannot install " + pack);
            }
            finish(pack, AssetPackState.COMPLETED, AssetPackState.NO_ERROR, total, total);
        } catch (IOException e) {
            delete(target);
            boolean stopped = canceled.remove(pack);
            finish(pack, stopped ? AssetPackState.CANCELED : AssetPackState.FAILED,
                    stopped ? AssetPackState.NO_ERROR : AssetPackState.NETWORK_ERROR, done[0], total);
        }
    }

    private void copy(String pack, File from, File to, long[] done, long total) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                copy(pack, child, new File(to, child.getName()), done, total);
            }
            return;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (canceled.contains(pack)) {
                    throw new IOException("canceled");
                }
                out.write(buffer, 0, n);
                done[0] += n;
                report(new AssetPackState(pack, AssetPackState.DOWNLOADING, AssetPackState.NO_ERROR, done[0], total));
            }
        }
    }

    /** A download goes on once the listeners have heard its state. */
    private void report(AssetPackState state) {
        running.put(state.name(), state);
        CountDownLatch heard = new CountDownLatch(1);
        main.post(() -> {
            for (AssetPackStateUpdateListener listener : listeners) {
                listener.onStateUpdate(state);
            }
            heard.countDown();
        });
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                heard.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void finish(String pack, int status, int errorCode, long done, long total) {
        report(new AssetPackState(pack, status, errorCode, done, total));
        running.remove(pack);
    }

    private static long size(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += size(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
