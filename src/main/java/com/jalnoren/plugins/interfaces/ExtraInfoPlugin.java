/*
 * Contract behind ExtraInfoFacade: it accepts an ExtraInfo record of six public string fields and
 * reports whether it is enabled.
 */
package com.jalnoren.plugins.interfaces;

public interface ExtraInfoPlugin {

    void setInfo(ExtraInfo extra);

    boolean isEnabled();

    class ExtraInfo {
        public String name;
        public String title;
        public String description;
        public String image;
        public String id;
        public String url;
    }
}
