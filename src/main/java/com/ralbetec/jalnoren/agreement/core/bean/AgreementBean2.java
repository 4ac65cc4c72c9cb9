package com.ralbetec.jalnoren.agreement.core.bean;

/**
 * An agreement page to show: its address, title, a bundled page for when it can't be loaded, and
 * the request code the caller waits on (0: none).
 */
public class AgreementBean2 {
    private String url;
    private String title;
    private String path;
    private boolean cache;
    private int viewType;
    private boolean screenAuto;
    private int requestCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isScreenAuto() {
        return screenAuto;
    }

    public void setScreenAuto(boolean screenAuto) {
        this.screenAuto = screenAuto;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
