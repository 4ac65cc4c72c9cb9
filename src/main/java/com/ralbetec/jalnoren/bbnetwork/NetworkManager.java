/*
 * Holds the app-wide OkHttp client and converter list that every Retrofit made by newRetrofit
 * shares. Each Retrofit gets one delegating converter factory that rebuilds the lookup list on
 * each lookup, added factories first and then the encrypt and Gson defaults, and the first
 * non-null converter wins. Every request passes through intercept, which may move it to the
 * configured server host and then expands the dynamic-header tag into headers and an encrypted
 * value that the header class attaches.
 */
package com.ralbetec.jalnoren.bbnetwork;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.converter.EncryptConverterFactory;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The network's shared set-up: one OkHttp client and the converter factories every Retrofit of
 * the app asks, in the order they were added, before the network's own (encrypted calls) and
 * plain Gson. A factory added later still serves services created earlier.
 *
 * <p>The client turns a {@code dynamic-header:<header class>} tag into that class's headers and
 * the encrypted ClientHeaderInfo; {@code dynamic-header:independent} goes plain. When the server
 * host is set (manifest meta-data named by {@code bb_network_meta_data_server_host}, or
 * {@link #setServerHost}), every call goes to that host instead of the one in its URL.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    /**
     * Copy-on-write, so addConverterFactory may run while requests copy the list in all().
     */
    private final List<Converter.Factory> factories = new CopyOnWriteArrayList<>();
    private final List<Converter.Factory> defaults = new ArrayList<>();
    /**
     * intercept reads serverHost at request time, so setServerHost affects later requests on this
     * already built client.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(this::intercept).build();
    /**
     * Null means not yet loaded; an empty string means loaded with no host, so the meta-data is
     * read once.
     */
    private String serverHost;

    private NetworkManager() {
        defaults.add(EncryptConverterFactory.create());
        defaults.add(GsonConverterFactory.create());
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public NetworkManager addConverterFactory(Converter.Factory factory) {
        factories.add(factory);
        return this;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    /** A Retrofit on the shared client and converter factories, with RxJava 2 calls. */
    public Retrofit newRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
                        // The list is asked afresh on each lookup; Gson's factory answers any
                        // type, so a converter is found by the end of the list.
                        for (Converter.Factory factory : all()) {
                            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
                            if (converter != null) {
                                return converter;
                            }
                        }
                        return null;
                    }

                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        for (Converter.Factory factory : all()) {
                            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, retrofit);
                            if (converter != null) {
                                return converter;
                            }
                        }
                        return null;
                    }
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private List<Converter.Factory> all() {
        // Added factories come in add order, then the encrypt factory, then Gson, so a type that
        // an added factory handles never reaches the defaults.
        List<Converter.Factory> all = new ArrayList<>(factories);
        all.addAll(defaults);
        return all;
    }

    private String serverHost() {
        Context context = BBHelper.getAppContext();
        // Without an app context nothing is loaded and null is returned, so the next call tries
        // again; a missing meta-data value is stored as empty to stop further reads.
        if (serverHost == null && context != null) {
            Object host = ProjectHelper.loadMetaData(context, context.getString(R.string.bb_network_meta_data_server_host));
            serverHost = host == null ? "" : String.valueOf(host);
        }
        return serverHost;
    }

    private Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // HttpUrl.parse needs a full http or https URL; a host value without a scheme parses to
        // null, and the request keeps its own URL.
        HttpUrl to = TextUtils.isEmpty(serverHost()) ? null : HttpUrl.parse(serverHost());
        if (to != null) {
            // Only the scheme, host and port are replaced; a call to /album?id=1 keeps /album?id=1
            // on the new host.
            request = request.newBuilder().url(request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
        }
        String tag = request.header(BaseHeader.DYNAMIC_HEADER);
        if (tag == null) {
            return chain.proceed(request);
        }
        // The tag header is removed before anything else, so it is not sent even when the name
        // matches no header class.
        request = request.newBuilder().removeHeader(BaseHeader.DYNAMIC_HEADER).build();
        BaseHeader header = BaseHeader.forName(tag);
        if (header == null) {
            return chain.proceed(request);
        }
        Map<String, String> headers = header.getMergeHeaderMap();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Empty names or values are skipped as HTTP headers, and header() replaces any
            // same-named header; the encrypted text below is still built from the whole merged
            // map.
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        String encoded = EncryptHelper.encryptWith(BBNetwork.getInstance().getEncryptTypeEnum(), header.getXXteaKey(),
                Header.mapToString(false, headers, true));
        return chain.proceed(header.appendedParamsRequest(encoded, builder.build()));
    }
}
