package com.ralbetec.jalnoren.jianmu;

/**
 * 服务版本获取
 */
public interface ServiceVersionGetter {

/**
 * 获取版本号
 */
public int getVersion();
}
