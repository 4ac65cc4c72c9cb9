/*
 * Keeps a process-wide list of game error records in memory and mirrors it in a local xUtils
 * database, so records survive restarts and can be removed once handled. init opens the database
 * and loads every stored record into the shared list, which it returns; later calls return that
 * same list. addAll and cache merge new records into the list only, save writes a deduplicated
 * list with saveOrUpdate, and the clear methods delete records from both the database and the
 * list. Duplicate checks rely on GameErrorBean equality through containsAll, retainAll, removeAll
 * and HashSet, and only init is synchronized.
 */
package com.ralbetec.android.game.manager.report;

import android.app.Application;
import android.content.Context;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.Constant;
import com.ralbetec.android.game.bean.GameErrorBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelper {

    private static final String TAG = "自研--DBHelper";

    /**
     * volatile makes the double-checked locking in getInstance sound, so another thread never sees
     * a partly built instance.
     */
    private static volatile DBHelper instance;
    private  DbManager db;

    /**
     * Null until init runs and never null after it; the methods below check for null instead of
     * throwing when init has not been called.
     */
    private List<GameErrorBean> cacheGameErrorList;

    private boolean isFirstClear;

    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so concurrent callers cannot open the database twice. If db stayed null after a
     * failed open, isInit stays false and the next call tries again.
     */
    public synchronized List<GameErrorBean> init(Context context){
       if (isInit()){
           return cacheGameErrorList;
       }
        // xUtils needs the Application, so the application context is cast rather than the
        // caller's context.
        x.Ext.init((Application) context.getApplicationContext());
        try {
            // Bumping the database version triggers the listener; only an upgrade from version 1
            // drops the error table, because that schema is incompatible.
            db = x.getDb(
                    new DbManager.DaoConfig().setDbName("db_game_err").
                            setDbVersion(Constant.GAME_ERROR_DB_VERSION).
                            setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                                @Override
                                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                                    // 旧版本的表结构不兼容，直接删除
                                    if (oldVersion == 1) {
                                        try {
                                            db.dropTable(GameErrorBean.class);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    L.d(TAG, "db oldversion " + oldVersion + " newversion" + newVersion);
                                }
                            }));
            cacheGameErrorList = db.selector(GameErrorBean.class).findAll();
            isFirstClear = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers a null query result or a failed open, so callers always get a non-null list.
        if (cacheGameErrorList == null) {
            cacheGameErrorList = new ArrayList<>();
        }
        return cacheGameErrorList;
    }

    public boolean isInit(){
        return db != null && cacheGameErrorList != null;
    }

    /**
     * The list is emptied even when the database delete throws, so cache and database can drift
     * apart after a failure.
     */
    public void clear() {
        if (cacheGameErrorList != null && cacheGameErrorList.size() > 0) {
            try {
                if (db != null){
                    db.delete(cacheGameErrorList);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            cacheGameErrorList.clear();
        }
    }

    /**
     * Deletes only records present both in the argument and in the cache, and trims the caller's
     * list in place. Example: cache {A, B} and list {B, C} leave list {B}, delete B, and leave
     * cache {A}.
     */
    public void clear(List<GameErrorBean> list) {
        if (cacheGameErrorList != null && cacheGameErrorList.size() > 0
                && list!=null && list.size() >0) {
            list.retainAll(cacheGameErrorList);
            if (list!=null && list.size() >0) {
                try {
                    if (db != null){
                        db.delete(list);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                cacheGameErrorList.removeAll(list);
                L.d(TAG, "cache " + cacheGameErrorList.size() + "clear list " + list.size());
            }else{
                L.d(TAG, "无缓存,无需清除");
            }
        }else if (cacheGameErrorList != null && cacheGameErrorList.size() > 0) {
            try {
                if (db != null){
                    db.delete(cacheGameErrorList);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            cacheGameErrorList.clear();
            L.d(TAG, "cache " + cacheGameErrorList.size());
        }
    }

    /**
     * Updates memory only; nothing is persisted until save. Cached records equal to new ones are
     * removed first and all new ones appended, so fresh copies replace old ones at the end: cache
     * {A, B} plus {B', C} gives {A, B', C}.
     */
    public void addAll(List<GameErrorBean> newList ){
        if (newList != null && newList.size() > 0) {
            if (cacheGameErrorList != null && !cacheGameErrorList.containsAll(newList)) {
                List<GameErrorBean> copyNewList = new ArrayList<>(newList);
                //避免重复添加
                List<GameErrorBean> alreadyCachedList = new ArrayList<>();
                alreadyCachedList.addAll(copyNewList);
                alreadyCachedList.retainAll(cacheGameErrorList);
                if (alreadyCachedList.size() > 0) {
                    cacheGameErrorList.removeAll(alreadyCachedList);
                }
                L.d(TAG, "cache " + cacheGameErrorList.size() + "new list " + copyNewList.size());
                cacheGameErrorList.addAll(copyNewList);
            }
        }
    }

    /**
     * && binds tighter than ||, so records are appended when the cache is empty, or when it is
     * below CACHE_GAME_ERROR_LOG_COUNT and the new list does not already hold every cached record.
     * Example: cache {A} with new {A, B} is skipped; with new {B} it becomes {A, B}. One call can
     * push the size past the limit, and no deduplication happens here.
     */
    public void cache(List<GameErrorBean> newList) {
        if (newList != null && newList.size() > 0) {
            if (cacheGameErrorList != null && ( cacheGameErrorList.size() == 0 ||
                    cacheGameErrorList.size() < Constant.CACHE_GAME_ERROR_LOG_COUNT && !newList.containsAll(cacheGameErrorList))) {
                List<GameErrorBean> copyNewList = new ArrayList<>(newList);
                L.d(TAG, "添加日志到缓存cache 不超过7条. cache " + cacheGameErrorList.size() + "new list " + copyNewList.size());
                cacheGameErrorList.addAll(copyNewList);
            }else{
                L.e(TAG, "已缓存,不需要重新添加");
            }
        }
    }

    /**
     * Passes the cache itself, so the deduplication in save(list) rewrites and may reorder the
     * shared list.
     */
    public void save(){
        L.d(TAG,"缓存cacheGameErrorList");
        save(cacheGameErrorList);
    }

    public void save(List<GameErrorBean> list) {
        L.d(TAG, "缓存List");
        // Needs a non-null cache, so nothing is saved before init even when a separate list is
        // passed.
        if (cacheGameErrorList!= null && list != null && list.size() > 0) {
            try {
                // The HashSet drops equal duplicates but loses order, and the caller's list is
                // replaced in place with the unique records.
                HashSet<GameErrorBean> hashSet = new HashSet<>(list);
                list.clear();
                list.addAll(hashSet);
                L.d(TAG, "list " + list.size());
                if (db != null){
                    db.saveOrUpdate(list);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
