/*
 * Plain data holder for a program package's listing, download, pricing and display details. Each
 * field has only a matching getter and setter, and nothing is computed or validated. Unset strings
 * and arrays therefore stay null, and numbers stay zero. The deprecated filedData wraps a
 * ProgramExtralBean, which carries its own direction alongside an app ID, while direction is also
 * a field directly on this class.
 */
package com.ralbetec.android.game.bean;

public class PackageBean {

    private String programName;
    private String programSubName;
    private String logo;
    private int verID;
    private String verCode;
    /**
     * Stored as a double with no unit given here; SimpleGameBean keeps a double field of the same
     * name.
     */
    private double packageSize;
    private String url;
    private String direction;
    private String description;

    /**
     * price and discount are stored independently; nothing here applies the discount to the price
     * or checks either against priceType.
     */
    private double price;
    private double discount;
    private String priceType;
    private String defaultLogo;
    private String markTag;
    private String clientTag;
    private boolean isVip;

    /**
     * The setter and getter store and return the same array reference, so changes a caller makes
     * to that array afterwards show up in this bean.
     */
    private String[] slogan;
    private String startUpImg;

    /**
     * @deprecated 只用于扩展字段
     */
    @Deprecated
    private ProgramExtralBean filedData;


    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDefaultLogo() {
        return defaultLogo;
    }

    public void setDefaultLogo(String defaultLogo) {
        this.defaultLogo = defaultLogo;
    }

    public String getMarkTag() {
        return markTag;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public String getClientTag() {
        return clientTag;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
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

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramSubName() {
        return programSubName;
    }

    public void setProgramSubName(String programSubName) {
        this.programSubName = programSubName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getVerID() {
        return verID;
    }

    public void setVerID(int verID) {
        this.verID = verID;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public double getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(double packageSize) {
        this.packageSize = packageSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Deprecated along with the field; it returns null unless setFiledData was called.
     */
    @Deprecated
    public ProgramExtralBean getFiledData() {
        return filedData;
    }

    @Deprecated
    public void setFiledData(ProgramExtralBean filedData) {
        this.filedData = filedData;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
