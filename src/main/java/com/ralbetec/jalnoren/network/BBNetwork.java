package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.bbnetwork.NetworkManager;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

/**
 * The app servers' Retrofit: services tagged {@code dynamic-header:<header class>} get that class's
 * headers and encrypted bodies (see {@link NetworkManager}). Calls pass their full URL.
 */
public class BBNetwork {
    private static final String BASE_URL = "https://spg.example/";
    private static volatile BBNetwork instance;

    private final EncryptTypeEnum encryptTypeEnum = EncryptTypeEnum.XXTEA;
    private final retrofit2.Retrofit retrofit = NetworkManager.getInstance().newRetrofit(BASE_URL);

    public static BBNetwork getInstance() {
        if (instance == null) {
            synchronized (BBNetwork.class) {
                if (instance == null) {
                    instance = new BBNetwork();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public EncryptTypeEnum getEncryptTypeEnum() {
        return encryptTypeEnum;
    }
}
