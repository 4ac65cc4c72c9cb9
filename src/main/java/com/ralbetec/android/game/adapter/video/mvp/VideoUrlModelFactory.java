/*
 * Singleton that hands out IUrlControl instances cached by id. The first request for an id creates
 * an OwnServerVideoModel, and later requests for that id return the same object. Every id,
 * whatever its value, gets the same kind of model.
 */
package com.ralbetec.android.game.adapter.video.mvp;

import com.ralbetec.android.game.adapter.video.control.IUrlControl;

import java.util.HashMap;
import java.util.Map;

public class VideoUrlModelFactory{

    public static final String URL_CONTROL_ID = "1";

    private static VideoUrlModelFactory instance;
    private Map<String,IUrlControl> mCache;//缓存

    private VideoUrlModelFactory(){
        mCache = new HashMap<>();
    }

    public static VideoUrlModelFactory getInstance(){

        // Locks on every call, so concurrent first calls create only one factory.
        synchronized (VideoUrlModelFactory.class){
            if(instance == null){
                instance = new VideoUrlModelFactory();
            }
            return instance;
        }
    }

    public IUrlControl getUrlControl(String id){
        IUrlControl control;
        if(mCache.get(id) == null){
            control =  new OwnServerVideoModel();
            mCache.put(id, control);
        }else{
            control = mCache.get(id);
        }

        return  control;

    }

}
