package com.ralbetec.android.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.webkit.WebView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnoren.plugin.webgame.core.callback.WebGlCallback;
import com.jalnoren.server.StandInServer;
import com.jalnoren.server.TestServer;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.game.manager.report.DBHelper;
import com.ralbetec.android.game.muiltprocess.LRUCache;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.game.muiltprocess.ipc.MessengerService;
import com.ralbetec.android.game.views.CapMenuDialog;
import com.ralbetec.android.service.R;
import com.ralbetec.jalnoren.android.download.BBDownload;
import com.ralbetec.jalnoren.android.download.DownloadConfig;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The game module under Robolectric, where one JVM plays the main process and the game processes:
 * the main process's MessengerService is bound by its action as the program binds it (its handler
 * runs under the main process's name), the module starts afresh, a game process as Android starts it (its name set, the
 * application created), and the stand-in server holds the game packages.
 */
public final class GameHarness {
    public static final String PKG = "com.jalnoren";
    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** process: "" for the main process, ":game0" for a game process. */
    public GameHarness(String process) throws Exception {
        if (System.getenv("GAME_LOG") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        ShadowApplication.setProcessName(PKG); // the set-up below is the main process's, until the game process starts
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        server = TestServer.start();
        x.Ext.init(app);
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName(DownloadConfig.getDefault().getDbName()));
        db.dropDb();
        db.close();
        set(EventBus.class, null, "defaultInstance", null);
        set(BBDownload.class, null, "bbDownload", null);
        set(BBGame.class, null, "instance", null);
        set(BBGameImpl.class, null, "gameStrategy", null);
        set(DBHelper.class, null, "instance", null);
        BBModuleManager.removeModule("download");
        BBModuleManager.removeModule("game");
        SpUtil.getInstance().clear();
        ProcessInfoManager pm = ProcessInfoManager.getDefault();
        set(ProcessInfoManager.class, pm, "list", null);
        set(ProcessInfoManager.class, pm, "curProcessInfo", null);
        ((LRUCache<?, ?>) get(ProcessInfoManager.class, pm, "lruCache")).clear();
        pm.getMessengerMap().clear();
        for (AppProcessInfo info : pm.getProcessInfoMap().values()) {
            info.setProgramId(null);
        }
        BBDownload.getInstance(app, true).init(DownloadConfig.getDefault());
        MessengerService service = Robolectric.buildService(MessengerService.class).create().get();
        Intent bind = new Intent("com.ralbetec.android.messenger").setPackage(PKG).addCategory(Intent.CATEGORY_DEFAULT);
        Handler handler = (Handler) get(MessengerService.class, service, "messengerHandler");
        Messenger main = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message message) {
                String before = Application.getProcessName();
                ShadowApplication.setProcessName(PKG);
                try {
                    handler.dispatchMessage(message);
                } finally {
                    ShadowApplication.setProcessName(before);
                }
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessengerService.class),
                main.getBinder());
        if (!process.isEmpty()) {
            start(PKG + process);
        }
    }

    /**
     * Starts a game process as Android does, its name set and its application created (its game module afresh), on a device
     * whose main process found WebGL.
     */
    private void start(String process) throws Exception {
        ShadowApplication.setProcessName(process);
        set(BBGame.class, null, "instance", null);
        BBModuleManager.removeModule("game");
        com.jalnoren.utils.SpUtil.putString(WebGlCallback.WEB_GAME_SUPPORT_WEBGL, "true");
        app.onCreate();
    }

    /** A game package on the server: games/id.json and a zip holding index.html (landscape, with the given head) and a script. */
    public void serveGame(String id, String version, String... head) throws Exception {
        TestServer.write(server.getDataDir(), "games/" + id + ".json", "{\"programName\":\"Game " + id + "\",\"verID\":1,\"verCode\":\""
                + version + "\",\"package\":\"games/" + id + ".zip\"}");
        serveZip("games/" + id + ".zip", "index.html", String.join("", head)
                + "<meta name=\"screen-orientation\" content=\"landscape\"><script src=\"js/game.js\"></script>",
                "js/game.js", "var version = '" + version + "';");
    }

    /** A zip under the server's files/ holding the given names and texts. */
    public void serveZip(String path, String... entries) throws Exception {
        File file = new File(server.getDataDir(), "files/" + path);
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The game screen the program started last, created and resumed (the first one from the main process starts its game
     * process, which then plays every game process); a running single-task screen gets the intent.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T startedScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isFinishing() && !screen.get().isDestroyed() && screen.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                screen.pause().newIntent(intent).resume();
                return (T) screen.get();
            }
        }
        try {
            if (PKG.equals(Application.getProcessName())) {
                start(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).processName);
            }
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
            screens.add(screen);
            return screen.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the host's open call and waits until the started game screen has loaded the package of game id. */
    public Activity openAndLoad(String id, Runnable open) throws Exception {
        open.run();
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity screen = startedScreen();
        String index = "file://" + BBGame.getInstance().getGamePath(id) + "/index.html";
        assertTrue(await(() -> webView(screen) != null && index.equals(shadowOf(webView(screen)).getLastLoadedUrl())));
        return screen;
    }

    /** The web view the game screen loads its package in, or null. */
    public static WebView webView(Activity screen) {
        ViewGroup container = screen.findViewById(R.id.game_container);
        return container.getChildCount() == 0 ? null : (WebView) container.getChildAt(0);
    }

    /** Taps the title's menu button, then the capsule menu's item. */
    public static void tapMenu(Activity screen, int item) {
        screen.findViewById(R.id.btn_menu).performClick();
        Fragment menu = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(CapMenuDialog.class.getName());
        menu.getView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (the clock running) for the parent-check screen the game screen starts for a result, runs it and hands its result back. */
    public static int parentCheck(Activity screen) throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            for (ShadowActivity.IntentForResult next; found[0] == null && (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                found[0] = next.requestCode < 0 ? null : next; // skip screens the program started, not for a result
            }
            return found[0] != null;
        });
        ShadowActivity.IntentForResult started = found[0];
        Activity check = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        int code = shadowOf(check).getResultCode();
        shadowOf(screen).receiveResult(started.intent, code, shadowOf(check).getResultIntent());
        return code;
    }

    /** TestServer.await with three times its patience, for a machine under load. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            if (TestServer.await(condition)) {
                return true;
            }
        }
        return false;
    }

    /** The controller that runs a started game screen through its lifecycle. */
    public ActivityController<?> controller(Activity screen) {
        return screens.stream().filter(controller -> controller.get() == screen).findFirst().get();
    }

    /** Closes a game screen as the system does when its process goes. */
    public void close(Activity screen) {
        controller(screen).pause().stop().destroy();
    }

    public void stop() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        server.stop();
    }

    static Object get(Class<?> cls, Object target, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
