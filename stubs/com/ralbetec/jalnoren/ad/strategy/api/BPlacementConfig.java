package com.ralbetec.jalnoren.ad.strategy.api;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the server's settings of one placement.
 * Times: showAdAfteractivatedMinite in minutes, interstitialFirstTime and
 * rewardVideoGiveRewardTime in milliseconds.
 */
public class BPlacementConfig {
    private boolean emptyAdSource;
    private int showAdAfteractivatedMinite;
    private int splashArouseTime;
    private int splashArouseLoadTimeout;
    private boolean interstitialFullViewClick;
    private boolean nativeFullScreenClick;
    private long interstitialFirstTime;
    private int rewardVideoGiveRewardTime;

    public boolean isEmptyAdSource() {
        return emptyAdSource;
    }

    public void setEmptyAdSource(boolean emptyAdSource) {
        this.emptyAdSource = emptyAdSource;
    }

    public int getShowAdAfteractivatedMinite() {
        return showAdAfteractivatedMinite;
    }

    public void setShowAdAfteractivatedMinite(int minutes) {
        this.showAdAfteractivatedMinite = minutes;
    }

    public int getSplashArouseTime() {
        return splashArouseTime;
    }

    public int getSplashArouseLoadTimeout() {
        return splashArouseLoadTimeout;
    }

    public boolean getInterstitialFullViewClick() {
        return interstitialFullViewClick;
    }

    public boolean getNativeFullScreenClick() {
        return nativeFullScreenClick;
    }

    public long getInterstitialFirstTime() {
        return interstitialFirstTime;
    }

    public void setInterstitialFirstTime(long interstitialFirstTime) {
        this.interstitialFirstTime = interstitialFirstTime;
    }

    public int getRewardVideoGiveRewardTime() {
        return rewardVideoGiveRewardTime;
    }

    public void setRewardVideoGiveRewardTime(int millis) {
        this.rewardVideoGiveRewardTime = millis;
    }
}
