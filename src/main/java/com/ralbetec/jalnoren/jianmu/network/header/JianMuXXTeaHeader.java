/*
 * Header class for H5 runtime requests. It fills the header map with the app id, channel code and
 * platform plus the shared common headers, and it adds no query parameters. Its product id, secret
 * key and XXTEA key come from ProjectHelper's business values, and BaseHeader merges these headers
 * and encrypts them into ClientHeaderInfo.
 */
package com.ralbetec.jalnoren.jianmu.network.header;

import com.ralbetec.jalnoren.bbnetwork.util.HeaderUtil;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

/** Headers and keys of the H5 runtime's requests (NetworkHelper), with the framework's XXTEA key. */
public class JianMuXXTeaHeader extends BaseHeader implements IHeaderInject {

    @Override
    public void headerInject(Map<String, String> headers) {
        headers.put("AppID", ProjectUtil.getAppId());
        headers.put("AppCHCode", ProjectHelper.getChCode());
        headers.put("AppPlatForm", ProjectUtil.getPlatform());
        HeaderUtil.appendCommonHeaders(headers);
    }

    @Override
    public void appendOrEditParam(Map<String, String> params) {
    }

    @Override
    public String getProductID() {
        return String.valueOf(ProjectHelper.getBusinessProductID());
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getBusinessSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getBusinessXxteaKey();
    }
}
