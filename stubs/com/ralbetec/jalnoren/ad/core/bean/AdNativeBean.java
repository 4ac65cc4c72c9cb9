package com.ralbetec.jalnoren.ad.core.bean;

import android.webkit.WebView;

import com.ralbetec.jalnoren.ad.core.AdProviderType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): one creative of a fill. {@code mode} 1
 * is an image creative, 0 a video one. Own (OWN) creatives carry {@code ownPicType}: 1/2 normal or
 * irregular image, 3 text and image, 4 an H5 page ({@code ownBean} holds its config). A click on an
 * API or own creative opens {@code link} ({@code openType} "1" in the browser); a click on a
 * cross-promotion (WEMEDIA) creative runs {@code actionType} for {@code appKey}.
 */
public class AdNativeBean {
    private AdProviderType adProviderType;
    private int mode;
    private Content content = new Content();

    public AdNativeBean() {
    }

    public AdNativeBean(AdProviderType adProviderType, Content content) {
        this.adProviderType = adProviderType;
        this.content = content;
    }

    public AdProviderType getAdProviderType() {
        return adProviderType;
    }

    public void setAdProviderType(AdProviderType adProviderType) {
        this.adProviderType = adProviderType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String id;
        private String title;
        private String description;
        private List<String> imgList = new ArrayList<>();
        private String icon;
        private String invokeTypeCode;
        private String btnText;
        private String btnPic;
        private Integer ownPicType;
        private Object ownBean;
        private transient WebView webView;
        private Integer inAppH5ShowTime;
        private boolean hasVideo;
        private float videoAspectRatio;
        private int width;
        private int height;
        private String link;
        private String openType;
        private int actionType;
        private String appKey;
        private String appName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getInvokeTypeCode() {
            return invokeTypeCode;
        }

        public void setInvokeTypeCode(String invokeTypeCode) {
            this.invokeTypeCode = invokeTypeCode;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public String getBtnPic() {
            return btnPic;
        }

        public void setBtnPic(String btnPic) {
            this.btnPic = btnPic;
        }

        public Integer getOwnPicType() {
            return ownPicType;
        }

        public void setOwnPicType(Integer ownPicType) {
            this.ownPicType = ownPicType;
        }

        public Object getOwnBean() {
            return ownBean;
        }

        public void setOwnBean(Object ownBean) {
            this.ownBean = ownBean;
        }

        public WebView getWebView() {
            return webView;
        }

        public void setWebView(WebView webView) {
            this.webView = webView;
        }

        public Integer getInAppH5ShowTime() {
            return inAppH5ShowTime;
        }

        public void setInAppH5ShowTime(Integer inAppH5ShowTime) {
            this.inAppH5ShowTime = inAppH5ShowTime;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }

        public void setHasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        public float getVideoAspectRatio() {
            return videoAspectRatio;
        }

        public void setVideoAspectRatio(float videoAspectRatio) {
            this.videoAspectRatio = videoAspectRatio;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getOpenType() {
            return openType;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        @Override
        public String toString() {
            return "Content{title=" + title + ", ownPicType=" + ownPicType + ", imgList=" + imgList + "}";
        }
    }
}
