/*
 * A hook for an item of type T: either exempt it from a check of a given type, or run a check
 * whose result comes back through the parent-check listener.
 */
package com.ralbetec.android.antiaddiction;

import android.content.Context;

public interface IAntiAddictionListener<T> {
    void exemptionAntiAddictionCheck(T itemData, @AntiAddictionMode.Type String type);

    void antiAddictionCheck(Context context, T itemData, @AntiAddictionMode.Type String type, IAntiAddictionParentCheckListener antiAddictionParentCheckListener);
}
