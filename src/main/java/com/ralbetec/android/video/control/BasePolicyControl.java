/*
 * Keeps a registry of core controls keyed by player type and tracks which type is active.
 * initControl registers controls, changePlayer selects a type only if a control is registered for
 * it, and getVideoCoreControl() returns the active one. releasePlayer releases every registered
 * control and empties the map, so lookups return null until controls are registered again.
 */
package com.ralbetec.android.video.control;

import android.os.Build;

import com.ralbetec.android.video.interfaces.IPolicyControl;
import com.ralbetec.android.video.interfaces.IVideoCoreControl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class BasePolicyControl implements IPolicyControl {
    private static final String TAG = BasePolicyControl.class.getSimpleName();

    private Map<Integer, IVideoCoreControl> mControlMap = new HashMap<>();
    /**
     * The default active type is 1; until a control is registered under 1 or changePlayer
     * succeeds, getVideoCoreControl() returns null.
     */
    private int player = 1;

    @Override
    public void initControl(int playerType, IVideoCoreControl control) {
        if (control != null) {
            // Registering under an existing type replaces the earlier control; null controls are
            // ignored, so this path never stores a null value.
            mControlMap.put(playerType, control);
        }
    }

    @Override
    public boolean changePlayer(int playerType) {
        // An unregistered type returns false and leaves the active type unchanged; for example,
        // changePlayer(5) with only type 1 registered keeps player at 1.
        if(null == mControlMap.get(playerType)){
            return false;
        }else{
            player = playerType;
            return true;
        }
    }

    @Override
    public int getPlayerType() {
        return player;
    }

    @Override
    public IVideoCoreControl getVideoCoreControl() {
        return mControlMap.get(player);
    }

    @Override
    public IVideoCoreControl getVideoCoreControl(int playerType) {
        return mControlMap.get(playerType);
    }


    @Override
    public void releasePlayer() {
        // Map.forEach is available from API 24 (N), and older devices use the entry-set loop; both
        // paths call releasePlayer once per registered control.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mControlMap.forEach(new BiConsumer<Integer, IVideoCoreControl>() {
                @Override
                public void accept(Integer integer, IVideoCoreControl control) {
                    if(null == mControlMap.get(integer)){
                        return;
                    }
                    mControlMap.get(integer).releasePlayer();
                }
            });
        } else {
            for (Map.Entry<Integer, IVideoCoreControl> integerIVideoCoreControlEntry : mControlMap.entrySet()) {
                if(null == integerIVideoCoreControlEntry.getValue()){
                    continue;
                }
                integerIVideoCoreControlEntry.getValue().releasePlayer();
            }
        }
        // After clearing, player still holds its old type, but getVideoCoreControl() returns null
        // for it.
        mControlMap.clear();
    }
}
