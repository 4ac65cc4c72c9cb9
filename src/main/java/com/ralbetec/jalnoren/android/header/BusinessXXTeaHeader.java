/*
 * Supplies this network layer's request-header policy. It reports an AES encryption type, a
 * product ID and two keys taken from ProjectUtil, and it injects the app ID, channel, platform and
 * any configured extra headers into outgoing header maps. initWebData merges the base header map
 * with a WebData's own headers and encrypts the serialized result into ClientHeaderInfo. It then
 * lets appendedParamsRequest rebuild the request and copies the request's non-empty headers back
 * into the WebData, together with time zone, language and JSON content type. getWebHeaderMap
 * reduces the merged web header map to the three entries it names.
 */
package com.ralbetec.jalnoren.android.header;

import android.text.TextUtils;

import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.security.Core;
import com.ralbetec.jalnoren.bbnetwork.WebData;
import com.ralbetec.jalnoren.bbnetwork.util.HeaderUtil;
import com.ralbetec.jalnoren.bbnetwork.util.LogUtil;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * 支持xxtea加密
 *
 */

public class BusinessXXTeaHeader extends BaseHeader implements IHeaderInject {

    /**
     * Header names written by headerInject; an extra header with the same name replaces these
     * values, since extras are put afterwards.
     */
    private static final String KEY_APP_ID = "AppID";
    private static final String KEY_APP_CH_CODE = "AppCHCode";
    private static final String KEY_APP_PLATFORM = "AppPlatForm";


    @Override
    public void appendOrEditParam(Map<String, String> params) {
        //空实现
    }

    @Override
    public EncryptTypeEnum getEncryptType() {
        return EncryptTypeEnum.AES;
    }

    @Override
    public String getProductID() {
        return String.valueOf(ProjectUtil.getProductId());
    }

    /**
     * @return 服务端解析的AES秘钥
     */
    @Override
    public String getSecretKey() {
        return Core.Companion.stringForMd5();
    }

    /**
     * Builds a fresh map instead of returning the merged one, so only EncryptType,
     * ClientHeaderInfo and ProductID reach the caller. A ProductID missing from the merged map
     * becomes the text "null" through String.valueOf, while a missing ClientHeaderInfo is stored
     * as a null value.
     */
    public Map<String, String> getWebHeaderMap() {
        //拿到合并后的传参
        Map<String, String> clientHeader = getWebMergeHeaderMap();
        //构建服务端规定要的传参
        Map<String, String> encryHeader = new HashMap<>(4);
        //EncryptType,
        encryHeader.put("EncryptType", String.valueOf(getEncryptType().type()));
        //ClientHeaderInfo,
        encryHeader.put("ClientHeaderInfo", clientHeader.get("ClientHeaderInfo"));
        //ProductID
        encryHeader.put("ProductID", String.valueOf(clientHeader.get("ProductID")));
        return encryHeader;
    }

    @Override
    public String getXXteaKey() {
        return ProjectUtil.getSecuredServerKey();

    }
    /**
     * 注入公共的header
     */
    @Override
    public void headerInject(Map<String, String> headers) {
        // A null map is ignored rather than failing.
        if (headers == null) {
            return;
        }
        headers.put(KEY_APP_ID, ProjectUtil.getAppId());
        headers.put(KEY_APP_CH_CODE, ProjectUtil.getChannel());
        headers.put(KEY_APP_PLATFORM, ProjectUtil.getPlatform());

        // Applied after the fixed keys so a configured extra header of the same name wins.
        Map<String, String> extraHeaders = ProjectUtil.getExtraHeaders();
        if (extraHeaders != null && !extraHeaders.isEmpty()) {
            headers.putAll(extraHeaders);
        }

        //封装业务使用的全局通用Header
        HeaderUtil.appendCommonHeaders(headers);
    }

    public void initWebData(WebData webData) {
        Request.Builder builder = new Request.Builder().url(webData.getUrl());
        // Headers from the WebData are added after the merged base headers, so on a shared key the
        // WebData value wins.
        Map<String, String> headers = getMergeHeaderMap();
        if (webData.getHeaders() != null) {
            headers.putAll(webData.getHeaders());
        }
        String headerStr = Header.mapToString(false, headers, true);
        LogUtil.d("header = " + headerStr);
        // The encryption type comes from the global BBNetwork instance, not from getEncryptType;
        // if the encrypted text is empty, no ClientHeaderInfo header is set.
        String encodeData = EncryptHelper.encryptWith(BBNetwork.getInstance().getEncryptTypeEnum(), getXXteaKey(), headerStr);
        if (!TextUtils.isEmpty(encodeData)) {
            builder.header("ClientHeaderInfo", encodeData);
        }

        HashMap<String, String> cacheHeader = new HashMap<String, String>(8);
        try {
            // If building the request or reading its headers throws, the error is only printed,
            // the WebData URL is left unchanged and cacheHeader keeps whatever was copied so far.
            Request request = appendedParamsRequest(encodeData, builder.build());
            webData.setUrl(request.url().toString());
            Headers h = request.headers();
            for (String key : h.names()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = request.header(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                cacheHeader.put(key, value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Added after the copy, so these three values replace any request header with the same
        // name; Accept-Language is only set when a language is available.
        cacheHeader.put("Accept-TimeZone", HeaderUtil.getTimeZone());//设置时区
        String language = LanguageUtil.getAcceptAppLanguage();
        if (!TextUtils.isEmpty(language)) {
            cacheHeader.put("Accept-Language", language);//设置语言，根据业务需求
        }
        cacheHeader.put("Content-Type", "application/json");
        webData.setHeaders(cacheHeader);
    }
}
