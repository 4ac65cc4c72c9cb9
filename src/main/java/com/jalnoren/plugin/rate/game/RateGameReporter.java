package com.jalnoren.plugin.rate.game;

import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

/**
 * Reports how a rate prompt that a game asked for ended: -1 no network, 0 already shown, 1 rated,
 * 2 closed.
 */
public class RateGameReporter {

    public static final String EVENT_RATE_GAME_RESULT = "rate_game_result";

    public static final RateGameReporter instance = new RateGameReporter();

    private RateGameReporter() {
    }

    /** The result as JSON: {"ifEvaluate": ..., "info": ...}. */
    public String buildResult(String ifEvaluate, String info) {
        JsonObject result = new JsonObject();
        result.addProperty("ifEvaluate", ifEvaluate);
        result.addProperty("info", info);
        return result.toString();
    }

    public void report(String gameId, String gameName, String result) {
        AnalysisManager.recordEvent(EVENT_RATE_GAME_RESULT, gameId, gameName, result);
    }
}
