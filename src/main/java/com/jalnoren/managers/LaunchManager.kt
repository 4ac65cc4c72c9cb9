package com.jalnoren.managers

import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.baseservice.manager.StartProcessManager

/**
 * The staged launch flow of the builds outside the home market: the "Loading" stage holds the
 * start chain while the engine loads the game; once it has loaded, the chain goes on.
 */
object LaunchManager {

    const val STAGE_LOADING = "Loading"

    private var flowStarted = false
    private var gameLoaded = false
    private var waitingStage: String? = null

    fun initLaunchFlow() {
        flowStarted = true
        gameLoaded = false
        waitingStage = null
    }

    /** The stage must be waited for: true holds the start chain until the stage is over. */
    fun isStageReady(stage: String): Boolean {
        val wait = flowStarted && stage == STAGE_LOADING && !gameLoaded
        if (wait) waitingStage = stage
        return wait
    }

    fun notifyGameLoaded() {
        gameLoaded = true
        if (waitingStage == STAGE_LOADING) {
            waitingStage = null
            StartProcessManager.getInstance().markDone(STAGE_LOADING, AppContextHolder.getTopActivity(), null)
        }
    }

    fun notifyGameStart() {
        AppStateManager.put("launchFlow", "gameStarted")
    }

    fun resumeHomePage() {
        AppStateManager.put("homePage", "resumed")
    }

    fun pauseHomePage() {
        AppStateManager.put("homePage", "paused")
    }
}
