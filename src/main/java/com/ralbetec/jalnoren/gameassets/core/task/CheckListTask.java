/*
 * Keeps a list of pack names and a list listener; checkPacks hands both to the GameAssetsImpl
 * singleton, so the check and any callback to the listener happen there.
 */
package com.ralbetec.jalnoren.gameassets.core.task;

import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListListener;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsImpl;

import java.util.List;

/**
 * Checks several packs' sizes and states.
 */
public class CheckListTask {

    private final List<String> packNames;
    private final IGACheckListListener listener;

    public CheckListTask(List<String> packNames, IGACheckListListener listener) {
        this.packNames = packNames;
        this.listener = listener;
    }

    public void checkPacks() {
        GameAssetsImpl.getInstance().checkPacks(packNames, listener);
    }
}
