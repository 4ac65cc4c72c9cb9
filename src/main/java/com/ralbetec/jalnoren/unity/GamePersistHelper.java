/*
 * Static key-value accessors for game data, backed by the GameSpUtil singleton. Getters fall back
 * to the caller's default on any exception, while setters let exceptions propagate. Doubles are
 * stored and read as floats.
 */
package com.ralbetec.jalnoren.unity;

import com.ralbetec.jalnoren.engine.GameSpUtil;

public class GamePersistHelper {

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        try {
            // Any exception thrown by the store returns defaultValue instead.
            return GameSpUtil.getInstance().get(key, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }
    }

    public static double getDoubleForKey(String key, double defaultValue) {
        try {
            // Narrowed to float before the lookup, so precision beyond float is lost; for example,
            // a stored 0.1 comes back as 0.10000000149011612.
            return GameSpUtil.getInstance().get(key, (float)defaultValue);
        }catch (Exception e){
            return defaultValue;
        }
    }

    public static float getFloatForKey(String key, float defaultValue) {
        try {
            return GameSpUtil.getInstance().get(key, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        try {
            return GameSpUtil.getInstance().get(key, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }
    }

    public static String getStringForKey(String key, String defaultValue) {
        try {
            return GameSpUtil.getInstance().get(key, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }
    }

    public static void setBoolForKey(String key, boolean b){
        // Unlike the getters, this has no try/catch, so store failures reach the caller.
        GameSpUtil.getInstance().set(key,b);
    }

    public static void setDoubleForKey(String key , double d){
        // This applies the same narrowing as getDoubleForKey, so the value reads back as a float
        // widened to double.
        GameSpUtil.getInstance().set(key,(float)d);
    }

    public static void setFloatForKey(String key,float f){
        GameSpUtil.getInstance().set(key, f);
    }

    public static void setIntegerForKey(String key, int i){
        GameSpUtil.getInstance().set(key,i);
    }

    public static void setStringForKey(String key , String s){
        GameSpUtil.getInstance().set(key,s);
    }

}
