/*
 * Reports the success or failure of a check, tagged with its type.
 */
package com.ralbetec.android.antiaddiction;

public interface IAntiAddictionParentCheckListener {
    void antiAddictionCheckSuccess(String type);

    void antiAddictionCheckFail(String type);
}
