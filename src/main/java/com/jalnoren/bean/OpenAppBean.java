package com.jalnoren.bean;

/**
 * 网页请求打开的应用
 */
public class OpenAppBean {
}
