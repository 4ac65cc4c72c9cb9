package com.ralbetec.jalnoren.ad.core;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): how a cross-promotion (WeMedia)
 * placement is requested. The SDK hands the page's UI data (e.g. "btnPath") to the
 * {@link IPlaceUiCallback} when a fill carries it.
 */
public class WeMediaAdParam {

    public interface IPlaceUiCallback {
        void updateUiData(Map<String, String> data);
    }

    private int imageType;
    private List<Integer> imageTypeList;
    private String pageCodeStr;
    private int placeId;
    private int processNumber;
    private int audioMode;
    private IPlaceUiCallback placeUiCallback;
    private Map<String, String> utmData;

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public List<Integer> getImageTypeList() {
        return imageTypeList;
    }

    public void setImageTypeList(List<Integer> imageTypeList) {
        this.imageTypeList = imageTypeList;
    }

    public String getPageCodeStr() {
        return pageCodeStr;
    }

    public void setPageCodeStr(String pageCodeStr) {
        this.pageCodeStr = pageCodeStr;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int getProcessNumber() {
        return processNumber;
    }

    public void setProcessNumber(int processNumber) {
        this.processNumber = processNumber;
    }

    public int getAudioMode() {
        return audioMode;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    public IPlaceUiCallback getIPlaceUiCallback() {
        return placeUiCallback;
    }

    public void setIPlaceUiCallback(IPlaceUiCallback callback) {
        this.placeUiCallback = callback;
    }

    public Map<String, String> getUtmData() {
        return utmData;
    }

    public void setUtmData(Map<String, String> utmData) {
        this.utmData = utmData;
    }
}
