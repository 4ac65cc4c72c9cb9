package com.ralbetec.jalnoren.network.header;

import android.text.TextUtils;

import com.ralbetec.android.game.adapter.network.header.FrameworkXXTeaHeaderAspect;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.aspectj.runtime.reflect.Factory;

/**
 * A header class named by a request's {@code dynamic-header:<class name>} tag: it gives the
 * headers (merged, then sent encrypted as ClientHeaderInfo), the product id and the keys.
 */
public abstract class BaseHeader {
    /** The tag's header name; its value is a header class name or "independent". */
    public static final String DYNAMIC_HEADER = "dynamic-header";

    public abstract void appendOrEditParam(Map<String, String> params);

    public abstract String getProductID();

    public abstract String getSecretKey();

    public abstract String getXXteaKey();

    /** The type of the web headers' ClientHeaderInfo; the network's type unless a class names its own. */
    public EncryptTypeEnum getEncryptType() {
        return BBNetwork.getInstance().getEncryptTypeEnum();
    }

    /** The aspects' join point: runs on each merged header map after the class's own headers. */
    public void appendHeadAspectMethod(Map<String, String> headers) {
        // FrameworkXXTeaHeaderAspect's @After advice, joined by hand: this build does not weave.
        new FrameworkXXTeaHeaderAspect().afterMethodCall(Factory.makeJP(null, this, this, headers));
    }

    /** The class's headers (IHeaderInject) with what the aspects add. */
    public Map<String, String> getMergeHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        if (this instanceof IHeaderInject) {
            ((IHeaderInject) this).headerInject(headers);
        }
        appendHeadAspectMethod(headers);
        return headers;
    }

    /** ClientHeaderInfo for web pages, encrypted with the class's own type (AES takes the secret key), and ProductID. */
    public Map<String, String> getWebMergeHeaderMap() {
        EncryptTypeEnum type = getEncryptType();
        String key = type == EncryptTypeEnum.AES ? getSecretKey() : getXXteaKey();
        Map<String, String> map = new HashMap<>();
        map.put("ClientHeaderInfo", EncryptHelper.encryptWith(type, key, Header.mapToString(false, getMergeHeaderMap(), true)));
        map.put("ProductID", getProductID());
        return map;
    }

    /**
     * The request with ClientHeaderInfo (the encrypted header text), EncryptType and ProductID set,
     * and appendOrEditParam's parameters in its query.
     */
    public Request appendedParamsRequest(String encoded, Request request) {
        Map<String, String> params = new HashMap<>();
        appendOrEditParam(params);
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.setQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = request.newBuilder().url(url.build())
                .header("EncryptType", String.valueOf(BBNetwork.getInstance().getEncryptTypeEnum().type()));
        if (!TextUtils.isEmpty(encoded)) {
            builder.header("ClientHeaderInfo", encoded);
        }
        String productId = getProductID();
        if (!TextUtils.isEmpty(productId)) {
            builder.header("ProductID", productId);
        }
        return builder.build();
    }

    /** The header class a tag names, or null when it names none. */
    public static BaseHeader forName(String className) {
        try {
            Object header = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
            return header instanceof BaseHeader ? (BaseHeader) header : null;
        } catch (Exception e) {
            return null;
        }
    }
}
