package com.jalnoren.plugin.cocos2dxpack;

/**
 * 游戏页（备用 Activity，运行在备用游戏进程 :world_game_sub）
 */
public class GameSubActivity extends GameActivity {
}
