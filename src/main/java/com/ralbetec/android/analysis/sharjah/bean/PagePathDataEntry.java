/*
 * Holds the four codes of a page path, each set one by one, and prints them as one line for the
 * analysis helpers.
 */
package com.ralbetec.android.analysis.sharjah.bean;

/**
 * 埋点页面路径：栏目、导航、区域、页面
 */
public class PagePathDataEntry {
    private String sectionCode;
    private String navCode;
    private String areaCode;
    private String pageCode;

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setNavCode(String navCode) {
        this.navCode = navCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    @Override
    public String toString() {
        // Unset codes print as null, for example "SectionCode=home, NavCode=null, AreaCode=null,
        // PageCode=null", and EventAssistHelper sends this text.
        return "SectionCode=" + sectionCode + ", NavCode=" + navCode + ", AreaCode=" + areaCode + ", PageCode=" + pageCode;
    }
}
