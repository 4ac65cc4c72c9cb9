package com.ralbetec.jalnoren.network.util;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/** The header map as the text that ClientHeaderInfo encrypts: {@code key=value&key=value}. */
public class Header {

    /**
     * Entries with a null value are left out.
     *
     * @param urlEncode encode each value as in a URL query
     * @param sortByKey write the keys in alphabetical order
     */
    public static String mapToString(boolean urlEncode, Map<String, String> map, boolean sortByKey) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : (sortByKey ? new TreeMap<>(map) : map).entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue();
            try {
                sb.append(entry.getKey()).append('=').append(urlEncode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (java.io.UnsupportedEncodingException e) {
                sb.append(entry.getKey()).append('=').append(value);
            }
        }
        return sb.toString();
    }
}
