package com.ralbetec.jalnoren.pc.fragment.aboutus.bean;

import android.text.TextUtils;

import java.io.File;

/** The parent-centre banner: an image already downloaded to a local file, and the page it opens. */
public class ParentBannerBean {
    private String localImagePath;
    private String url;

    public ParentBannerBean() {
    }

    public ParentBannerBean(String localImagePath, String url) {
        this.localImagePath = localImagePath;
        this.url = url;
    }

    public boolean isFileExist() {
        return !TextUtils.isEmpty(localImagePath) && new File(localImagePath).isFile();
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public String getUrl() {
        return url;
    }
}
