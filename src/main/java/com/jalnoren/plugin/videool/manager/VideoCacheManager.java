/*
 * Persists three kinds of video state as Gson JSON strings in LocalStorage: cached lists per list
 * URL, the last played path and position per id, and downloaded item beans per id. Each getter
 * parses its stored string into an in-memory map, clears the stored string when parsing fails, and
 * falls back to an empty HashMap. Each writer updates the map and writes the whole map back.
 * getCacheKey names an item's cached file, and getCachePath and isCached resolve that name through
 * DownloadUrlHelper.
 */
package com.jalnoren.plugin.videool.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.jalnoren.plugin.downloadmanager.helper.DownloadUrlHelper;
import com.jalnoren.plugin.videool.bean.VideoOlItemBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LocalStorage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.LanguageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCacheManager {
    public static final String LIST_CACHE_KEY = "VIDEO_OL_LIST_CACHE"; //视频列表的缓存
    public static final String LAST_POSITION_KEY = "VIDEO_OL_LAST_POSITION"; //上一次播放的视频
    public static final String FILE_CACHE_KEY = "VIDEO_OL_FILE_CACHE"; //文件缓存的缓存

    private static VideoCacheManager instance;
    /**
     * getListCache loads this from LIST_CACHE_KEY once and reuses it afterwards; putVideoList
     * changes this same map before writing it out.
     */
    private Map<String, List<VideoOlItemBean>> listCache = null;
    private Map<String, Pair<String, Long>> lastPositionCache = null;
    /**
     * Unlike the other two maps, getFileCache parses this one from storage again on every call
     * while the stored string is not empty.
     */
    private Map<String, VideoOlItemBean> fileCache = null;

    private VideoCacheManager() {
    }

    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    public List<VideoOlItemBean> getVideoList(String list_url) {
        return getListCache().get(list_url);
    }

    /**
     * A null argument clears both the stored JSON and the held map; a non-null map is only written
     * to storage, and the next getFileCache reads it back.
     */
    public void saveFileCache(Map<String, VideoOlItemBean> cacheFileList) {
        if (cacheFileList == null) {
            LocalStorage.putString(FILE_CACHE_KEY, "");
            fileCache = null;
        } else {
            LocalStorage.putString(FILE_CACHE_KEY, new Gson().toJson(cacheFileList));
        }
    }

    public Map<String, VideoOlItemBean> getFileCache() {
        String cacheJsonStr = LocalStorage.getString(FILE_CACHE_KEY, "");
        if (!TextUtils.isEmpty(cacheJsonStr)) {
            try {
                fileCache = new Gson().fromJson(cacheJsonStr, new TypeToken<Map<String, VideoOlItemBean>>() {
                }.getType());
            } catch (Exception e) {
                // When parsing fails, the stored string is cleared, and the method returns the map
                // that was held before, or a new empty one.
                LocalStorage.putString(FILE_CACHE_KEY, "");
            }
        }
        if (fileCache == null) {
            fileCache = new HashMap<>();
        }
        return fileCache;
    }

    public Map<String, List<VideoOlItemBean>> getListCache() {
        if (listCache == null) {
            String listCacheStr = LocalStorage.getString(LIST_CACHE_KEY, "");
            if (!TextUtils.isEmpty(listCacheStr)) {
                try {
                    listCache = new Gson().fromJson(listCacheStr, new TypeToken<Map<String, List<VideoOlItemBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    LocalStorage.putString(LIST_CACHE_KEY, "");
                }
            }
        }
        if (listCache == null) {
            listCache = new HashMap<>();
        }
        return listCache;
    }

    public void putVideoItem(VideoOlItemBean item) {
        Map<String, VideoOlItemBean> cacheFileList = getFileCache();
        // The item is stamped with the current time and replaces any earlier item with the same
        // id.
        item.setPlayTime(System.currentTimeMillis());
        cacheFileList.put(item.getId(), item);
        LocalStorage.putString(FILE_CACHE_KEY, new Gson().toJson(cacheFileList));
    }

    public Pair<String, Long> getLastPosition(String id) {
        return getLastPositionMap().get(id);
    }

    public Map<String, Pair<String, Long>> getLastPositionMap() {
        if (lastPositionCache == null) {
            String lastPositionStr = LocalStorage.getString(LAST_POSITION_KEY, "");
            if (!TextUtils.isEmpty(lastPositionStr)) {
                try {
                    lastPositionCache = new Gson().fromJson(lastPositionStr, new TypeToken<Map<String, Pair<String, Long>>>() {
                    }.getType());
                } catch (Exception e) {
                    LocalStorage.putString(LAST_POSITION_KEY, "");
                }
            }
        }
        if (lastPositionCache == null) {
            lastPositionCache = new HashMap<>();
        }
        return lastPositionCache;
    }

    public String getCachePath(VideoOlItemBean item) {
        if (item == null) return null;
        // A null item or an empty id gives a null path, which isCached treats as not cached.
        if (item.getId().isEmpty()) return null;
        return DownloadUrlHelper.getFilePath(null, getCacheKey(item));
    }

    public boolean isCached(VideoOlItemBean videoBean) {
        String cachePath = getCachePath(videoBean);
        return !TextUtils.isEmpty(cachePath) && new File(cachePath).exists();
    }

    public void saveLastPosition(String id, String path, Long pos) {
        Map<String, Pair<String, Long>> lastPositionMap = getLastPositionMap();
        lastPositionMap.put(id, new Pair<>(path, pos));
        LocalStorage.putString(LAST_POSITION_KEY, new Gson().toJson(lastPositionMap));
    }

    /**
     * International builds add the current language, so if getLanguage returns "en", id "42" maps
     * to "42_en"; a file cached under another language is then not found.
     */
    public String getCacheKey(VideoOlItemBean bean) {
        if (ApkUtil.isInternationalApp()) {
            return bean.getId() + "_" + LanguageUtil.getLanguage();
        }
        return bean.getId();
    }

    public void putVideoList(String url, List<VideoOlItemBean> list) {
        Map<String, List<VideoOlItemBean>> listCache = getListCache();
        listCache.put(url, list);
        LocalStorage.putString(LIST_CACHE_KEY, new Gson().toJson(listCache));
    }
}
