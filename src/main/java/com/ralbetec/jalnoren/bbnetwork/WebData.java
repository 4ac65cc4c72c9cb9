package com.ralbetec.jalnoren.bbnetwork;

import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * A page to load in a web view with the business headers: made from the URL and the page's own
 * headers, it holds the URL and headers to load with (ClientHeaderInfo encrypted).
 */
public class WebData {
    private String url;
    private Map<String, String> headers;

    public WebData(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        new BusinessXXTeaHeader().initWebData(this);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }
}
