/*
 * Route-provided service that deletes one download identified by its URL and returns a boolean
 * result.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IYoukuDownloadManager extends IProvider {
     boolean deleteDownLoad(String url) ;
}
