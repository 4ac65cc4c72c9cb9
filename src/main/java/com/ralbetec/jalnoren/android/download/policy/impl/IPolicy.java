/*
 * Policies turn a source string into a definition code, or "none".
 */
package com.ralbetec.jalnoren.android.download.policy.impl;

public interface IPolicy {
    String NONE_RECOMMEND_DEFINITION = "none";

    String assembleDefinition(String source);
}
