package com.ralbetec.jalnoren.gameassets.base.template;

/**
 * The result of checking one pack: its size, or why the check failed.
 */
public interface IGACheckListener {

    void onSuccess(String packName, long totalBytes);

    void onFailed(String packName, Throwable t);
}
