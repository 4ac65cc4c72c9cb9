package com.jalnoren.bean;

/**
 * 联运活动
 */
public class CampaignBean {
}
