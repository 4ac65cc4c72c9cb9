package com.ralbetec.jalnoren.gameassets.base.template;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicBaseInfo;

import java.util.List;

/**
 * The result of checking several packs: each one's size and state, or why the check failed.
 */
public interface IGACheckListListener {

    void onSuccess(List<DynamicBaseInfo> infos);

    void onFailed(Throwable t);
}
