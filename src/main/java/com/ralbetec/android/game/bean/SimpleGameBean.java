/*
 * Extends the download layer's GameBean with display, pricing, tag and local file details. Both
 * constructors pass the ID, file and version code up to GameBean and then also assign the
 * inherited version field. setName writes the name both here and into GameBean's game name. copy
 * builds a new instance by converting to JSON and parsing it back, and hasSubjectTag tests
 * clientTag for a subject marker.
 */
package com.ralbetec.android.game.bean;

import android.text.TextUtils;

import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.android.download.bean.GameBean;

import java.util.Map;

public class SimpleGameBean extends GameBean {

    private String name;
    private String simpleName;
    private double packageSize;
    private String description;
    private String reportId;

    private String customLogo;
    private String logo;

    private String clientTag;
    private String markTag;
    private String priceType;
    /**
     * 是否限免
     */
    private boolean isFreeLimit;

    /**
     * 是否是启蒙
     */
    private boolean isEnlightenment;

    /**
     * 横竖屏方向
     */
    private String orientation;

    /**
     * 扩展参数
     */
    private String params;

    private String[] slogan;
    private String startUpImg;

    /**
     * vip字段
     */
    private boolean isVip;

    /**
     * 是否支持宿主购买页
     */
    private boolean isSupportHostPurchasePage = false;

    private Map<String, Long> fileMap;

    private long openTime;

    /**
     * 游戏目录大小
     */
    private long gameDirSize;

    /**
     * Leaves game name, name, MD5 and URL null, size and type zero and need2Down false in
     * GameBean, so this form carries only the ID, file and version code.
     */
    public SimpleGameBean(String gameID, String gameFile, String versionCode) {
        super(gameID, null, gameFile, null, null, null, 0, false, 0, 0, versionCode);
        this.version = versionCode;
    }

    /**
     * gameName and name are passed separately, so getName and the inherited game name can differ
     * until setName is called.
     */
    public SimpleGameBean(String gameID, String gameName, String gameFile, String name, String md5, String url, long size, boolean need2Down, int type, String versionCode) {
        super(gameID, gameName, gameFile, name, md5, url, size, need2Down, type, 0, versionCode);
        this.name = name;
        this.version = versionCode;
    }

    public boolean isFreeLimit() {
        return isFreeLimit;
    }

    public void setFreeLimit(boolean freeLimit) {
        isFreeLimit = freeLimit;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getCustomLogo() {
        return customLogo;
    }

    public void setCustomLogo(String customLogo) {
        this.customLogo = customLogo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public long getGameDirSize() {
        return gameDirSize;
    }

    public void setGameDirSize(long gameDirSize) {
        this.gameDirSize = gameDirSize;
    }

    public String getClientTag() {
        return clientTag;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public String getMarkTag() {
        return markTag;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public boolean isEnlightenment() {
        return isEnlightenment;
    }

    public void setEnlightenment(boolean enlightenment) {
        isEnlightenment = enlightenment;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String[] getSlogan() {
        return slogan;
    }

    public void setSlogan(String[] slogan) {
        this.slogan = slogan;
    }

    public String getStartUpImg() {
        return startUpImg;
    }

    public void setStartUpImg(String startUpImg) {
        this.startUpImg = startUpImg;
    }

    public double getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(double packageSize) {
        this.packageSize = packageSize;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    /**
     * Also updates the inherited game name so both reads agree; assigning the field alone would
     * let them drift apart.
     */
    public void setName(String name) {
        this.name = name;
        this.setGameName(name);
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public Map<String, Long> getFileMap() {
        return fileMap;
    }

    public void setFileMap(Map<String, Long> fileMap) {
        this.fileMap = fileMap;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isSupportHostPurchasePage() {
        return isSupportHostPurchasePage;
    }

    public void setSupportHostPurchasePage(boolean supportHostPurchasePage) {
        isSupportHostPurchasePage = supportHostPurchasePage;
    }

    /**
     * The result is a separate object: fileMap and slogan are rebuilt rather than shared. Any
     * field that GsonUtils does not write comes back at its default value, and the cost grows with
     * the sizes of those collections.
     */
    public SimpleGameBean copy() {
        return GsonUtils.fromJson(GsonUtils.toJson(this), SimpleGameBean.class);
    }

    /**
     * False for a null or empty clientTag. Otherwise true when the Chinese word for subject
     * appears anywhere in the text, not only as the whole tag.
     */
    public boolean hasSubjectTag(){
        return !TextUtils.isEmpty(clientTag) && clientTag.contains("学科");
    }

}
