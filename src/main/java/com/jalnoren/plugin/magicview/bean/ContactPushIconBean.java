package com.jalnoren.plugin.magicview.bean;

/**
 * One entry of the remote config "matrix_WelcomeScene_Push_Icon": the welcome scene's push icon,
 * the page it opens, and whether a parent check comes first.
 */
public class ContactPushIconBean {
    private boolean show;
    private String icon;
    private String title;
    private String url;
    private boolean verify;

    public boolean showIcon() {
        return show;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean showVerify() {
        return verify;
    }
}
