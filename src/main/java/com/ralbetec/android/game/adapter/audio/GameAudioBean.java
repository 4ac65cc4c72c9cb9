/*
 * Creation options parsed from createSync's JSON params; volume is 1 when the field is absent.
 */
package com.ralbetec.android.game.adapter.audio;

/**
 * 游戏音频创建实例
 */
public class GameAudioBean {
    /** 音频路径地址*/
    public String src;

    public boolean isMusic;

    /** 是否自动播放*/
    public boolean autoplay;

    /** 是否循环播放*/
    public boolean loop;

    /** 音量 0~1 */
    public double volume = 1;


}
