/*
 * Collects shared constants for the game module in one place. These cover log tags, storage folder
 * names, analytics event ids with their display names and property keys, and preference and
 * database names. There are also error-log limits, anti-addiction defaults, timeouts, memory
 * thresholds and the startup-step labels reported during a game launch. Other classes read the
 * values directly, for example GameAccessHelper builds its log tag from TAG and its fallback
 * version from DEFAULT_VERSION.
 */
package com.ralbetec.android.game;

public class Constant {

    /**
     * Prefix joined to a class's simple name to form per-class log tags, as GameAccessHelper does
     * for its TAG.
     */
    public static final String TAG = "自研--";

    /**
     * 游戏模块对外支持版本
     */
    public static final int MODULE_VERSION = 10000;

    public static final String TAG_COLLECTION_GUIDE_DIALOG = "CollectionGuideDialog";
    /**
     * A plain version number kept beside the other module constants; changing it changes whatever
     * compares against it.
     */
    public static final int NETWORK_SERVICE_VERSION_CODE = 4;

    public static final String BUGLY_KEY = "Game Exception";

    /**
     * Folder names under which game packages, offline packages, per-user data and temporary files
     * are kept; they carry no leading slash, unlike the download folders further down.
     */
    public static final String GAME_FLODER = "game";
    /**
     * Folder name used in place of a game id, so it must not collide with a real id.
     */
    public static final String GAME_FLODER_NO_ID = "undefined";
    public static final String GAME_OFFLINE_FLODER = "gameoffline";
    public static final String GAME_USER_FLODER = "usr";
    public static final String GAME_TMP_FLODER = "tmp";

    public static final int CACHE_GAME_ERROR_LOG_COUNT = 7;//缓存自研小程序运行异常log的数量

    /**
     * XXTEA请求头类名
     */
    public static final String XXTEA_HEADER = "com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader";

    /**
     * Short string labels grouped under the PROGRAM_ prefix; their values are fixed text and
     * should only change together with whatever reads them.
     */
    public static final String PROGRAM_WEBVIEW_SIZE = "WebviewSize";
    public static final String PROGRAM_QUERY_PACKAGE = "PackageInfo";
    public static final String PROGRAM_GAME = "Game";
    public static final String PROGRAM_DWONLOAD = "Download";
    public static final String PROGRAM_UNZIP = "UnZip";
    public static final String PROGRAM_GSON_CONVERTER = "GsonConverter";
    public static final String PROGRAM_EXCEPTION = "z020";
    public static final String PROGRAM_LOG = "LOG";
    public static final String PROGRAM_DISCONNECT = "Interrupt";
    public static final String PROGRAM_TIME_OUT = "TimeOut";

    /**
     * 分析小程序启动
     */
    public static final String ANALIZE_EVENT_START_ID = "D201";
    /**
     * Each analytics event in this block is an id constant followed by its human-readable name,
     * and the two should be changed as a pair.
     */
    public static final String ANALIZE_EVENT_START_NAME = "启动自研小程序";
    /**
     * 分析小程序运行时长
     */
    public static final String ANALIZE_EVENT_PLAY_ID = "D203";
    public static final String ANALIZE_EVENT_PLAY_NAME = "自研小程序时长";
    /**
     * 分析小程序运行报错
     */
    public static final String ANALIZE_EVENT_GAME_ERR_ID = "F202";
    public static final String ANALIZE_EVENT_GAME_ERR_NAME = "自研小程序运行错误";
    /**
     * 分析小程序下载完毕
     */
    public static final String ANALIZE_EVENT_GAME_DOWNLOAD_ID = "F301";
    public static final String ANALIZE_EVENT_GAME_DOWNLOAD_NAME = "下载游戏完整包";
    /**
     * 分析浏览器获取屏幕信息
     */
    public static final String ANALIZE_EVENT_WEBVIEW_SIZE_ID = "F302";
    public static final String ANALIZE_EVENT_WEBVIEW_SIZE_NAME = "浏览器获取屏幕尺寸";
    /**
     * 分析小程序功能点击
     */
    public static final String ANALIZE_EVENT_OPERATE_ID = "F201";
    public static final String ANALIZE_EVENT_OPERATE_NAME = "自研小程序功能点击";
    /**
     * 分析小程序游戏名称
     */
    public static final String ANALIZE_APP_NAME = "AppName";
    /**
     * 分析小程序游戏ID
     */
    public static final String ANALIZE_APP_ID = "AppID";

    /**
     * 分析页面名称
     */
    public static final String ANALIZE_PAGE = "Page";

    /**
     * 分析app语言
     */
    public static final String ANALIZE_RESOURCE_APPLANGUAGE = "AppLanguage";
    /**
     * 分析页面来源
     */
    public static final String ANALIZE_RESOURCE_PAGE = "PageResource";
    /**
     * 分析模块来源
     */
    public static final String ANALIZE_RESOURCE_MODULE = "ModuleResource";
    /**
     * 分析操作名称
     */
    public static final String ANALIZE_OPERATION = "Operation";
    /**
     * 分析启动步骤
     */
    public static final String ANALIZE_START_STEP = "StartupStep";
    /**
     * 分析小程序运行时长(秒)
     */
    public static final String ANALIZE_PLAY_TIME = "playtime";
    /**
     * 分析浏览阅读(秒)
     */
    public static final String ANALIZE_READ_TIME = "ReadSecond";
    /**
     * 分析错误类型
     */
    public static final String ANALIZE_ERROR_TYPE = "ErrorType";
    /**
     * 分析错误详情
     */
    public static final String ERROR_INFO_DETAIL = "ErrorDetail";
    /**
     * 分析错误信息
     */
    public static final String ANALIZE_ERROR_INFO = "ErrorInfo";
    /**
     * 分析屏幕额外信息
     */
    public static final String ANALIZE_SCREEN_EXTRA = "ScreenExtraInfo";
    /**
     * 分析屏幕尺寸信息
     */
    public static final String ANALIZE_SCREEN_SIZE_INFO = "ScreenSizeInfo";
    /**
     * 分析是否在后台
     */
    public static final String IS_BACKGROUND = "IsBackground";
    /**
     * 分析游戏年龄分组
     */
    public static final String ANALIZE_APP_GROUP = "AgeGroup";
    /**
     * 分析设备系统
     */
    public static final String ANALIZE_DEVICE_TYPE = "DeviceType";

    /**
     * 分析版本号
     */
    public static final String ANALIZE_VERSION_CODE = "Versioncode";

    /**
     * 分析游戏屏幕方向
     */
    public static final String ANALIZE_APP_ORIENTATION = "AppOrientation";


    /**
     * 错误类型(框架异常)
     */
    public static final String ERROR_TYPE_FRAMEWORK = "小程序框架异常";
    /**
     * 错误类型(运行报错)
     */
    public static final String ERROR_TYPE_RUNNING = "小程序运行报错";

    /**
     * Preference file name for the game process.
     */
    public static final String SP_NAME = "ProcessGameSP";
    /**
     * Raising the database version is how a schema change is signalled, so it should only grow.
     */
    public static final int GAME_ERROR_DB_VERSION = 2;
    public static final String GAME_ERROR_DB_NAME = "db_game_err";
    /**
     * Error-log limits: a count, a stop threshold of 200 and a batch size of 50. The batch size is
     * smaller than the stop count, so several batches fit under it.
     */
    public static final int GAME_ERROR_LOG_COUNT = 10;
    public static final int GAME_ERROR_LOG_STOP_COUNT = 200;
    public static final int GAME_ERROR_LOG_BATCH_COUNT = 50;
    /**
     * 2 * 1000 evaluates to 2000, which is two seconds when read as milliseconds.
     */
    public static final int GAME_ERROR_LOG_DURATION = 2 * 1000;

    public static final String SP_NAME_GAME_ERROR = "sp_name_game_error";
    public static final String SP_KEY_GAME_ERROR = "sp_key_game_error";
    public static final String TAG_APPLET_SCREEN_ERROR = "tag_applet_screen_error";

    /**
     * At most three retries.
     */
    public static final int VIDEO_POLICY_MAX_RETRY_COUNT = 3;

    /**
     * These folder names begin with a slash, so they are appended directly to a base directory
     * path.
     */
    public static final String GAME_DOWNLOAD_FLODER = "/GameDownload";
    public static final String GAME_UNZIP_TMP_FLODER = "/game-zip-tmp";
    public static final String GAME_RES_UNZIP_TMP_FLODER = "/game-res-zip-tmp";

    public static final int FILE_MANAGER_SERVICE_VERSION_CODE = 2;

    public static final String PERSIST_GAME_LIST = "persist_game_list";
    /**
     * GameAccessHelper uses this as the version for a game that has no local record when checking
     * or updating it.
     */
    public static final String DEFAULT_VERSION = "0.0.1";


    /**
     * 30 * 60 evaluates to 1800, thirty minutes when read as seconds; the sleep default below is 5
     * * 60 = 300, five minutes.
     */
    public static final int DEFAULT_ANTI_ADDICTION_TIME = 30 * 60;
    public static final int DEFAULT_ANTI_ADDICTION_SLEEP_TIME = 5 * 60;
    public static final String PERSIST_ANTI_ADDICTION_TIME_FINISH = "persist_anti_addiction_time_finish";
    public static final String PERSIST_ANTI_ADDICTION_TIME_FINISH_CURRENT_TIME_MILLIS = "persist_anti_addiction_time_finish_current_time_millis";
    /**
     * Night-time window as clock strings; the rise time is written "8:00" without a leading zero,
     * so any parser must accept single-digit hours.
     */
    public static final String DEFAULT_ANTI_ADDICTION_NIGHT_SLEEP_TIME = "22:00";
    public static final String DEFAULT_ANTI_ADDICTION_NIGHT_SLEEP_RISE_TIME = "8:00";

    /**
     * 15 * 1000L evaluates to 15000; the L suffix makes the arithmetic long, which is fifteen
     * seconds in milliseconds.
     */
    public static final long TIME_OUT_DURATION = 15 * 1000L;

    /**
     * 运行时最小内存(200M)
     */
    public static final long MIN_MEMORY = 200 * 1024 * 1024;
    /**
     * 离线解压时最小内存(300M)
     */
    public static final long MIN_OFFLINE_UNZIP_MEMORY = 300 * 1024 * 1024;
    /**
     * 重启阈值(300s)
     */
    public static final int RELEASE_RESTART_THRESHOLD = 5 * 60 * 1000;

    /**
     * Startup-step labels reported while a game is launched; GameAccessHelper passes START_GAME
     * when an open begins.
     */
    public static final String DIRECT_SUCCESS = "无需下载最新小程序包";
    public static final String DOWNLOAD_NEWER = "下载新版本小程序包";
    public static final String DOWNLOAD_FIRST = "首次下载小程序包";
    public static final String UPDATE_FRAMEWORK_START = "框架更新开始";
    public static final String UPDATE_FRAMEWORK_SUCCESS = "框架更新完毕";
    public static final String UPDATE_FRAMEWORK_FAILURE = "框架更新失败";
    public static final String QUERY_PACKAGE_START = "请求包信息-开始";
    public static final String QUERY_PACKAGE_SUCCESS = "请求包信息-请求成功";
    public static final String QUERY_PACKAGE_FAILURE = "请求包信息-请求失败";
    public static final String START_LOAD_START = "启动加载-启动开始";
    public static final String START_LOAD_SUCCESS = "启动加载-启动成功";
    public static final String START_LOAD_FAILURE = "启动加载-启动失败";
    public static final String START_LOAD_INTERCEPT = "启动加载-启动中断";
    public static final String START_GAME = "触发启动自研小程序";
    public static final String START_GAME_SUCCESS = "小程序启动成功";
    public static final String START_GAME_SUCCESS_X5 = "小程序启动成功时-是X5内核";
    public static final String START_GAME_SUCCESS_NOT_X5 = "小程序启动成功时-非X5内核";
    public static final String START_GAME_TIME_OUT_X5 = "游戏加载超时-是X5内核";
    public static final String START_GAME_TIME_OUT_NOT_X5 = "游戏加载超时-非X5内核";
    public static final String START_GAME_WARM_START = "热启动";

    /**
     * Fields in an interface are implicitly public, static and final, so this serves as a
     * namespace for notification type codes.
     */
    public interface NotifyType {
        int TYPE_GAME_APPLET_RUNTIME_ERROR = 1;
    }
}
