/*
 * Callback that hands over a name paired with a PackageBean.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.PackageBean;

public interface IBasePackageInfoListener {
    void upateInfo(String name, PackageBean packageBean);
}
