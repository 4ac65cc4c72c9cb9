/*
 * Reports a parent check's success, or its failure along with whether it led to a lock.
 */
package com.jalnoren.listeners;

/**
 * 家长验证结果
 */
public interface VerifyListener {

    void onVerifySuccess();

    void onVerifyFailed(boolean isLock);
}
