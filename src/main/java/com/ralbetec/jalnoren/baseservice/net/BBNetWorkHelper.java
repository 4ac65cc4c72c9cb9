package com.ralbetec.jalnoren.baseservice.net;

/**
 * Which server environment the app talks to: "DEV", "DEBUG", "PRE" or "RELEASE". Domains
 * ({@link BBDomain}) answer with their URL for it.
 */
public class BBNetWorkHelper {
    public static final String DEV = "DEV";
    public static final String DEBUG = "DEBUG";
    public static final String PRE = "PRE";
    public static final String RELEASE = "RELEASE";

    public static String getDomainState() {
        return RELEASE;
    }

    /** The environment as handed to the SDKs that pick their own servers by it. */
    public static String getDomainInfo() {
        return getDomainState();
    }
}
