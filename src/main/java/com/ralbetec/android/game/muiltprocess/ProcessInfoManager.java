/*
 * Tracks a fixed pool of game processes named game0 to game5 and decides which one a game should
 * run in, or which preload service to start next. A singleton, built once, fills static maps with
 * the process info and preload service class name for as many processes as the configured count.
 * It also sets up an LRU cache of processes that currently hold a game. Callers record the running
 * process with initCurProcessInfo; computeNextAvailableProcess then reuses the process already
 * holding a game id, or takes the first process by process id that is absent from the LRU, falling
 * back to game0. Messengers are stored per process name so a game id can be mapped to its
 * process's messenger, and helpers kill processes by name suffix and send diagnostic events. Every
 * Android process gets its own copy of these statics and of the singleton, so this state describes
 * only what the calling process has recorded.
 */
package com.ralbetec.android.game.muiltprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.os.Process;
import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.activity.gamefive.GameFiveActivity;
import com.ralbetec.android.game.activity.gamefive.GameFivePortActivity;
import com.ralbetec.android.game.activity.gamefour.GameFourActivity;
import com.ralbetec.android.game.activity.gamefour.GameFourPortActivity;
import com.ralbetec.android.game.activity.gameone.GameOneActivity;
import com.ralbetec.android.game.activity.gameone.GameOnePortActivity;
import com.ralbetec.android.game.activity.gamethree.GameThreeActivity;
import com.ralbetec.android.game.activity.gamethree.GameThreePortActivity;
import com.ralbetec.android.game.activity.gametwo.GameTwoActivity;
import com.ralbetec.android.game.activity.gametwo.GameTwoPortActivity;
import com.ralbetec.android.game.activity.gamezero.GameZeroActivity;
import com.ralbetec.android.game.activity.gamezero.GameZeroPortActivity;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.game.muiltprocess.interfaces.IRemoveCacheListener;
import com.ralbetec.android.game.preload.GameFiveService;
import com.ralbetec.android.game.preload.GameFourService;
import com.ralbetec.android.game.preload.GameOneService;
import com.ralbetec.android.game.preload.GameThreeService;
import com.ralbetec.android.game.preload.GameTwoService;
import com.ralbetec.android.game.preload.GameZeroService;
import com.ralbetec.android.util.ProcessUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProcessInfoManager {
    private static final String TAG = "自研--" + ProcessInfoManager.class.getSimpleName();
    /**
     * Keyed by the short process name such as game0. Only the constructor fills it, so its size
     * equals the process count fixed at first construction.
     */
    private static final ConcurrentHashMap<String, AppProcessInfo> processInfoMap = new ConcurrentHashMap<>();
    /**
     * Maps the same short process names to the class name of their preload service, which
     * computePreloadProcess returns.
     */
    private static final ConcurrentHashMap<String, String> serviceNameMap = new ConcurrentHashMap<>();
    // 最多可用的游戏进程数量
    public static int MAX_PROCESS_COUNT_AVAILABLE = 6;
    // 游戏进程数量尚未设置
    private static int MAX_PROCESS_COUNT_NOT_SET = -1;
    // 游戏进程数量，应该处于【1，MAX_PROCESS_COUNT_AVAILABLE】之间，不能大于 MAX_PROCESS_COUNT_AVAILABLE
    private static int sMaxProcessCount = MAX_PROCESS_COUNT_NOT_SET;
    /**
     * One messenger per short process name; adding again for the same name replaces the earlier
     * messenger.
     */
    private volatile ConcurrentHashMap<String, Messenger> messengerMap = new ConcurrentHashMap<>();
    /**
     * Created in the constructor with capacity one below the number of registered processes. The
     * comma-joined names it reports drive the search for a free process.
     */
    private LRUCache<String, AppProcessInfo> lruCache;
    /**
     * Set only by a successful initCurProcessInfo, so it stays null in any process that never made
     * that call.
     */
    private AppProcessInfo curProcessInfo;
    /**
     * Filled lazily by isAppForeground and reused on later calls.
     */
    private ActivityManager am;

    private ProcessInfoManager() {
        // The first construction locks the count: if setMaxProcessCount has not run yet, the count
        // becomes 6 and every later setMaxProcessCount call is refused. A custom count must
        // therefore be set before getDefault is first called. The report sent here runs before the
        // maps are filled and before the LRU exists.
        if (sMaxProcessCount == MAX_PROCESS_COUNT_NOT_SET) {
            sMaxProcessCount = MAX_PROCESS_COUNT_AVAILABLE;
            reportProcessInfo("", "", "ProcessInfoManager()构造方法");
        }
        // The cases have no break, so a count of N registers game(N-1) down to game0; for example,
        // 3 registers game2, game1 and game0. The count is always in 1 to 6 here, because only the
        // constructor and the range-checked setter write it.
        switch (sMaxProcessCount) {
            case 6:
                processInfoMap.put("game5", new AppProcessInfo("game5", GameFiveActivity.class, GameFivePortActivity.class));
                serviceNameMap.put("game5", GameFiveService.class.getName());
            case 5:
                processInfoMap.put("game4", new AppProcessInfo("game4", GameFourActivity.class, GameFourPortActivity.class));
                serviceNameMap.put("game4", GameFourService.class.getName());
            case 4:
                processInfoMap.put("game3", new AppProcessInfo("game3", GameThreeActivity.class, GameThreePortActivity.class));
                serviceNameMap.put("game3", GameThreeService.class.getName());
            case 3:
                processInfoMap.put("game2", new AppProcessInfo("game2", GameTwoActivity.class, GameTwoPortActivity.class));
                serviceNameMap.put("game2", GameTwoService.class.getName());
            case 2:
                processInfoMap.put("game1", new AppProcessInfo("game1", GameOneActivity.class, GameOnePortActivity.class));
                serviceNameMap.put("game1", GameOneService.class.getName());
            case 1:
                processInfoMap.put("game0", new AppProcessInfo("game0", GameZeroActivity.class, GameZeroPortActivity.class));
                serviceNameMap.put("game0", GameZeroService.class.getName());
            default:
                break;
        }
        L.e(TAG, "max game process count is " + sMaxProcessCount);
        // With 6 registered processes the capacity is 5; with a count of 1 it is 0.
        int maxSize = getProcessInfoMap().size() - 1;
        lruCache = new LRUCache<>(maxSize);
    }

    public static int getMaxProcessCount() {
        return sMaxProcessCount;
    }

    public static void setMaxProcessCount(int maxProcessCount) {
        // 如果已经设置阈值数量就不再设置，只能设置一次。
        if (sMaxProcessCount != MAX_PROCESS_COUNT_NOT_SET) {
            L.e(TAG, "游戏进程数量只能设置一次！");
        } else {
            // Out-of-range values are only logged and the count stays unset, so the constructor
            // later falls back to 6.
            if (maxProcessCount < 1 || maxProcessCount > MAX_PROCESS_COUNT_AVAILABLE) {
                L.e(TAG, "游戏进程数量必须大于0，小于7");
            } else {
                sMaxProcessCount = maxProcessCount;
            }
        }
    }

    private LRUCache<String, AppProcessInfo> getLruCache() {
        return lruCache;
    }

    public void setRemoveCacheListener(IRemoveCacheListener<String, AppProcessInfo> removeCacheListener) {
        if (getLruCache() != null) {
            getLruCache().setRemoveCacheListener(removeCacheListener);
        }
    }

    /**
     * 为每一个进程保存其对应的messenger信息
     */
    public void addMessengerInfo(String processName, Messenger messenger) {
        // Empty names and null messengers are dropped without any log.
        if (messengerMap == null || TextUtils.isEmpty(processName) || messenger == null) return;
        // 保证其是唯一的。因为如果相同就会替换
        messengerMap.put(processName, messenger);
    }

    /**
     * 通过进程名返回对应的messenger
     */
    public Messenger getMessengerForMap(String processName) {
        if (messengerMap == null || messengerMap.isEmpty()) {
            return null;
        }
        return messengerMap.get(processName);
    }

    /**
     * 删除进程对应的messenger，并从LRU缓存中移除该进程
     */
    public void clearMessenger(String processName) {
        // Both removals are needed: the messenger goes so no stale one is returned, and the LRU
        // entry goes so the process can be picked as free again.
        if (messengerMap != null && !messengerMap.isEmpty()) {
            messengerMap.remove(processName);
        }
        if (getLruCache() != null && getLruCache().getSize() > 0) {
            getLruCache().remove(processName);
        }

    }


    /**
     * The holder class defers construction, and with it the count lock-in and map filling, to the
     * first call of this method.
     */
    public static synchronized ProcessInfoManager getDefault() {
        return SingletonHolder.instance;
    }

    public AppProcessInfo getCurrentProcessInfo() {
        return curProcessInfo;
    }

    public void initCurProcessInfo(String currentProcess, String programId) {
        // The lookup below uses the exact key, so only the short names registered by the
        // constructor get recorded. Any other name containing game is reported and ignored.
        if (!isGameAppProcess(currentProcess)) {
            L.e("process", "processName超出范围");
            return;
        }
        ConcurrentHashMap<String, AppProcessInfo> processInfoMap = getProcessInfoMap();
        if (processInfoMap == null || processInfoMap.isEmpty()) return;
        AppProcessInfo mAppProcessInfo = processInfoMap.get(currentProcess);
        if (mAppProcessInfo == null) {
            // 未登记的进程，上报
            reportProcessInfo(currentProcess, programId, "initCurProcessInfo()");
            return;
        }
        // Putting the process in the LRU marks it as occupied by programId.
        // computeNextAvailableProcess can then reuse it for the same id and skip it for other ids.
        curProcessInfo = mAppProcessInfo;
        mAppProcessInfo.setProgramId(programId);
        getLruCache().put(currentProcess, mAppProcessInfo);
    }

    public static boolean isGameAppProcess(String currentProcess) {
        return !TextUtils.isEmpty(currentProcess) && currentProcess.contains("game");
    }

    /**
     * Entries of processInfoMap sorted by process id, built the first time either compute method
     * sees a non-empty LRU and never rebuilt afterwards. getAppProcessInfo scans it, and uses
     * curProcessInfo instead while it is still null.
     */
    List<Map.Entry<String, AppProcessInfo>> list;

    /**
     * 为游戏选出可用的进程，找不到时使用 game0
     */
    public synchronized AppProcessInfo computeNextAvailableProcess(String gameId) {
        String uniqueProgramId = gameId;
        ConcurrentHashMap<String, AppProcessInfo> processInfoMap = getProcessInfoMap();
        if (processInfoMap == null) {
            return null;
        }
        AppProcessInfo availableProcessInfo = null;
        if (getLruCache() != null) {
            AppProcessInfo mAppProcessInfo;
            // Names of cached processes joined by commas. When this is empty, no process is
            // recorded as busy and the method ends at the game0 fallback.
            String processNameByLru = getLruCache().processNameByLru();
            if (!TextUtils.isEmpty(processNameByLru)) {
                /**
                 * LRU不空，从程序Id中找寻；
                 * 如果程序Id为空或者找不到，就选在一个不在LRU的进程
                 */
                if (list == null || list.isEmpty()) {
                    list = new ArrayList<>(processInfoMap.entrySet());
                    Collections.sort(list, new Comparator<Map.Entry<String, AppProcessInfo>>() {
                        //升序排序
                        @Override
                        public int compare(Map.Entry<String, AppProcessInfo> o1,
                                           Map.Entry<String, AppProcessInfo> o2) {
                            return o1.getValue().getProcessId() - o2.getValue().getProcessId();
                        }
                    });
                }
                // Example: LRU game0,game1 where game1 holds id A. A request for A finds game1 in
                // the first loop and reuses it.
                String[] items = processNameByLru.split(",");
                if (!isEmpty(items)) {
                    if (!TextUtils.isEmpty(uniqueProgramId)) {
                        for (String name : items) {
                            mAppProcessInfo = getLruCache().get(name);
                            if (mAppProcessInfo != null && uniqueProgramId.equals(mAppProcessInfo.getProgramId())) {
                                availableProcessInfo = mAppProcessInfo;
                                break;
                            }
                        }
                    }
                    // For an id held by no cached process, such as B in the example, the first
                    // process in process-id order that is missing from the LRU is taken. If every
                    // registered process is in the LRU, nothing is found here.
                    if (availableProcessInfo == null) {
                        for (Map.Entry<String, AppProcessInfo> entry : list) {
                            if (!contains(items, entry.getKey())) {
                                availableProcessInfo = entry.getValue();
                                break;
                            }
                        }
                    }
                }
            }

        }
        /**
         * 上报使用到 game3、game4、game5 进程的情况
         */
        if (availableProcessInfo != null && (availableProcessInfo.getProcessName().equals("game3") || availableProcessInfo.getProcessName().equals("game4") || availableProcessInfo.getProcessName().equals("game5"))) {
            reportProcessInfo(availableProcessInfo.getProcessName(), availableProcessInfo.getProgramId(), "computeNextAvailableProcess()+getErrorProcess");
        }

        // A chosen info whose name is not a registered key is reported and replaced by game0.
        if (availableProcessInfo != null && getProcessInfoMap().get(availableProcessInfo.getProcessName()) == null) {
            reportProcessInfo(availableProcessInfo.getProcessName(), availableProcessInfo.getProgramId(), "computeNextAvailableProcess()");
            availableProcessInfo = getProcessInfoMap().get("game0");
        }

        // Covers an empty LRU and a pool with no free process; both end in game0.
        if (availableProcessInfo == null && !getProcessInfoMap().isEmpty()) {
            availableProcessInfo = getProcessInfoMap().get("game0");
        }
        return availableProcessInfo;
    }

    /**
     * 上报进程信息
     */
    private void reportProcessInfo(String processName, String programId, String methodName) {
        // Diagnostics only: any exception is swallowed so a failed report does not break the
        // caller.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Method", methodName);
            map.put("ProcessName", TextUtils.isEmpty(processName) ? "processName is empty" : processName);
            map.put("ProgramId", TextUtils.isEmpty(programId) ? "programId is empty" : programId);
            ConcurrentHashMap<String, AppProcessInfo> processInfoMap = getProcessInfoMap();
            map.put("ProcessInfoMapIsNull", String.valueOf(processInfoMap == null));
            map.put("MaxProcessCount", String.valueOf(getMaxProcessCount()));
            if (processInfoMap != null) {
                map.put("ProcessInfoMapSize", String.valueOf(processInfoMap.size()));
                Set<String> keys = processInfoMap.keySet();
                // Adds one entry per registered process, keyed by its short name, beside the fixed
                // keys above.
                for (String key : keys) {
                    map.put(key, processInfoMap.get(key) == null ? "null" : String.valueOf(processInfoMap.get(key).getProcessName()));
                }
            }
            if (getLruCache() != null && !TextUtils.isEmpty(getLruCache().processNameByLru())) {
                map.put("LruCache", getLruCache().processNameByLru());
            }
            String currentProcessName = ProcessUtils.getCurrentProcessName();
            map.put("CurrentProcess", TextUtils.isEmpty(currentProcessName) ? "" : currentProcessName);
            SharjahAssistHelper.eventPot("小程序进程管理", map);
        } catch (Exception e) {

        }

    }

    /**
     * Runs the same free-process search as computeNextAvailableProcess but without reusing by game
     * id, and returns the preload service class name instead of the process info. An empty LRU, or
     * no free process, yields game0's service name.
     */
    public synchronized String computePreloadProcess() {
        ConcurrentHashMap<String, AppProcessInfo> processInfoMap = getProcessInfoMap();
        if (processInfoMap == null) {
            return null;
        }
        String availableProcessName = null;
        if (getLruCache() != null) {
            String processNameByLru = getLruCache().processNameByLru();
            if (!TextUtils.isEmpty(processNameByLru)) {
                /**
                 * LRU不空，选一个不在LRU的进程对应的服务
                 */
                if (list == null || list.isEmpty()) {
                    list = new ArrayList<>(processInfoMap.entrySet());
                    Collections.sort(list, new Comparator<Map.Entry<String, AppProcessInfo>>() {
                        //升序排序
                        @Override
                        public int compare(Map.Entry<String, AppProcessInfo> o1,
                                           Map.Entry<String, AppProcessInfo> o2) {
                            return o1.getValue().getProcessId() - o2.getValue().getProcessId();
                        }
                    });
                }
                // Names are matched exactly against the map keys, so the LRU must report the same
                // short names used in processInfoMap.
                String[] items = processNameByLru.split(",");
                if (!isEmpty(items)) {
                    for (Map.Entry<String, AppProcessInfo> entry : list) {
                        if (!contains(items, entry.getKey())) {
                            availableProcessName = serviceNameMap.get(entry.getKey());
                            break;
                        }
                    }
                }
            }

        }
        if (TextUtils.isEmpty(availableProcessName) && !serviceNameMap.isEmpty()) {
            availableProcessName = serviceNameMap.get("game0");
        }
        return availableProcessName;
    }


    /**
     * Linear search that handles null: a null or empty array gives false, and a null value matches
     * only a null element.
     */
    private <T> boolean contains(final T[] array, final T v) {
        if (!isEmpty(array)) {
            if (v == null) {
                for (final T e : array) {
                    if (e == null) {
                        return true;
                    }
                }
            } else {
                for (final T e : array) {
                    if (v.equals(e)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private <T> boolean isEmpty(final T[] array) {
        if (array == null || array.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * 杀死进程
     *
     * @param processName 进程名中冒号后的部分，如 game0
     */
    public void killProcess(String processName) {
        L.e("process", "kill process");
        // The manager is looked up on each call here, unlike the cached one used by
        // isAppForeground.
        ActivityManager am = (ActivityManager) BBModuleManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessList = am.getRunningAppProcesses();
            if (runningAppProcessList != null && !runningAppProcessList.isEmpty()) {
                BBModuleManager.getContext().getPackageName();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessList) {
                    String name = processInfo.processName;
                    // The match needs the ':' before the suffix, so game0 matches a name such as
                    // package:game0 but not package:game01. Every matching process is killed, not
                    // only the first.
                    if (TextUtils.isEmpty(name) || !name.endsWith(":" + processName))
                        continue;
                    Process.killProcess(processInfo.pid);
                }
            }
        }
    }

    /**
     * 通过游戏ID找到对应进程并杀死
     */
    public void killProcessWithGameId(String gameId) {
        // The process is found through the sorted list or curProcessInfo, so a game id this
        // process never recorded gives the not-found log.
        AppProcessInfo mAppProcessInfo = getAppProcessInfo(gameId);
        if (mAppProcessInfo != null && !TextUtils.isEmpty(mAppProcessInfo.getProcessName())) {
            killProcess(mAppProcessInfo.getProcessName());
            L.d(TAG, "杀死进程 " + mAppProcessInfo.getProcessName());
        } else {
            L.e(TAG, "无该进程 " + gameId);
        }
    }

    public void killAllGameProcessAndRestartGameZeroProcess() {
        ConcurrentHashMap<String, AppProcessInfo> infoMap = getProcessInfoMap();
        if (infoMap != null && infoMap.size() != 0) {
            for (Map.Entry<String, AppProcessInfo> entry : infoMap.entrySet()) {
                // Every registered process is killed by its short name before GameZeroService is
                // started, so the start is not undone by the kill loop.
                if (!(entry.getValue() instanceof AppProcessInfo)
                        || TextUtils.isEmpty(entry.getValue().getProcessName())) continue;
                killProcess(entry.getValue().getProcessName());
            }
        }
        BBModuleManager.getContext().startService(new Intent(BBModuleManager.getContext(), GameZeroService.class));
    }

    /**
     * 通过游戏ID查找对应的进程信息
     */
    public AppProcessInfo getAppProcessInfo(String gameId) {
        // Before the sorted list exists, only this process's own info can match. After that, the
        // list is scanned in process-id order and the first matching program id wins.
        // TextUtils.equals treats two nulls as equal, so a null gameId matches a process whose
        // program id is unset.
        if (list == null || list.isEmpty()) {
            /**
             * 代表游戏可能还没启动
             */
            if (curProcessInfo != null && TextUtils.equals(curProcessInfo.getProgramId(), gameId)) return curProcessInfo;
        } else {
            //遍历list
            for (Map.Entry<String, AppProcessInfo> entry : list) {
                if (entry != null && entry.getValue() != null &&
                        TextUtils.equals(entry.getValue().getProgramId(), gameId)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public ConcurrentHashMap<String, Messenger> getMessengerMap() {
        return messengerMap;
    }

    public boolean isAppForeground() {
        if (am == null) {
            am = (ActivityManager) BBModuleManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        if (null == am) return false;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessList = am.getRunningAppProcesses();
        if (null == runningAppProcessList || runningAppProcessList.isEmpty())
            return false;
        String pkgName = BBModuleManager.getContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessList) {
            // Only processes at foreground importance whose name contains the package name count,
            // so the main process and suffixed ones such as package:game0 both qualify.
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                continue;
            if (!processInfo.processName.contains(pkgName)) continue;
            return true;
        }

        return false;
    }


    private static class SingletonHolder {
        public static final ProcessInfoManager instance = new ProcessInfoManager();
    }

    public ConcurrentHashMap<String, AppProcessInfo> getProcessInfoMap() {
        return processInfoMap;
    }

    public Messenger getMessengerByGameId(String mProgramId) {
        // Goes from game id to process through getAppProcessInfo, then from the short process name
        // to its messenger; the result is null if any step finds nothing.
        if (messengerMap == null || messengerMap.isEmpty() || TextUtils.isEmpty(mProgramId))
            return null;
        AppProcessInfo appProcessInfo = getAppProcessInfo(mProgramId);
        return appProcessInfo != null ? messengerMap.get(appProcessInfo.getProcessName()) : null;
    }
}
