package com.ralbetec.jalnoren.pc.fragment.aboutus.bean;

/**
 * A contact row of the about-us tab: openType 0 writes an email to the url, 1 opens it in a
 * browser.
 */
public class ContactBean {
    private String type;
    private String name;
    private String image;
    private String url;
    private int openType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
