/*
 * Fetches a region-specific cloud-info configuration from the server, caches it in shared
 * preferences, and hands the cached text back to callers. fetch picks a request code by region and
 * sends it through NetworkHelper.get; when the callback gets a non-empty result, it overwrites the
 * cached value. load only reads that preference key, with the built-in JSON as the fallback value,
 * so a load that runs before any fetch callback has stored data gets the fallback.
 */
package com.ralbetec.jalnoren.jianmu.load;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.jianmu.network.NetworkHelper;

import java.util.HashMap;

public class CloudsInfoLoader {

    private static final String SP_GAME_CLOUDSINFO = "sp_game_cloudsinfo";
    /**
     * Fallback passed to the preference read in load; a successful fetch replaces it under the
     * same key.
     */
    private static final String DEFAULT_CLOUDSINFO = "[{\"index\":1,\"id\":5,\"retry\":2,\"url1\":\"wxgamers.example\",\"url2\":\"wx-xcx-tools.example\"},{\"index\":2,\"id\":3,\"retry\":2,\"url1\":\"wxgame-ali.example\",\"url2\":\"wx-xcx-tools-ali.example\"}]";


    public static final String SP_NAME = "ProcessGameSP";

    public static void fetch(String baseUrl, boolean isOversea) {
        L.e("CloudsInfoLoader", "onResult:fetch-" + baseUrl + ",isOversea:" + isOversea);
        HashMap<String, Object> params = new HashMap<>();

        if (isOversea){
            params.put("Code", "OverseasCloudInfo");
        }else {
            params.put("Code", "CNCloudInfo");
        }

        // With the single Code parameter, NetworkHelper.get builds a URL such as baseUrl +
        // "MiniProgram/Config/Get?Code=CNCloudInfo".
        NetworkHelper.get(baseUrl + "MiniProgram/Config/Get", params, new NetworkHelper.RequestResult() {
            @Override
            public void onResult(String result) {
                L.e("CloudsInfoLoader", "onResult-start");
                // A null or empty result, which NetworkHelper passes on when a success response
                // has no data key, is dropped so the earlier cached value stays in effect.
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                SpUtil.getInstance(SP_NAME).set(SP_GAME_CLOUDSINFO, result);
                L.e("CloudsInfoLoader", "onResult:" + result);
            }

            // Failures are only logged, so the cache keeps its previous content.
            @Override
            public void onError(String code, String message) {
                L.e("CloudsInfoLoader", "onError:" + code + "," + message);
            }
        });
    }

    public static String load() {
        String s = SpUtil.getInstance(SP_NAME).get(SP_GAME_CLOUDSINFO, DEFAULT_CLOUDSINFO);
        L.e("CloudsInfoLoader", "load:" + s);
        return s;
    }
}
