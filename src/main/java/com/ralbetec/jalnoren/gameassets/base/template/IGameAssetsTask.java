package com.ralbetec.jalnoren.gameassets.base.template;

/**
 * Work on a pack that runs when executed.
 */
public interface IGameAssetsTask {
    void execute();
}
