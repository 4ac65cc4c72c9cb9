package com.jalnoren.plugin.cocos2dxpack;

/**
 * The start-up service of the backup game process (:world_game_sub).
 */
public class GameStartUpSubServer extends GameStartUpService {
}
